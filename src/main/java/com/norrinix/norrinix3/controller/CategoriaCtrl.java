/*
 * Passes each Categoria operation straight to a CategoriaDAO built from the ConexaoSQLite given to
 * the constructor, with no logic of its own. The no-argument constructor leaves the DAO unset, so
 * only instances created with a connection can use these methods.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.CategoriaDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Categoria;

import java.util.ArrayList;

public class CategoriaCtrl {

    private CategoriaDAO daoCategoria;

    public CategoriaCtrl(){

    }

    public CategoriaCtrl(ConexaoSQLite conn){
        daoCategoria = new CategoriaDAO(conn);
    }

    public long salvarCategoriaCtrl (Categoria categoria){
        return daoCategoria.salvarCategoriaDAO(categoria);
    }

    public Categoria getCategoriaCtrl (long id){
        return daoCategoria.getCategoriaDAO(id);
    }

    /**
     * The option string is forwarded unchanged; its meaning is decided by CategoriaDAO.
     */
    public ArrayList<Categoria> getListaCategoriaCtrl(String opcao){
        return daoCategoria.getListaCategoriaDAO(opcao);
    }

    public boolean excluirCategoriaCtrl(long id){
        return daoCategoria.excluirCategoriaDAO(id);
    }

    public long ultimaCategoriaCadastradoCtrl(){
        return daoCategoria.ultimaCategoriaCadastrado();
    }

    public boolean updateCategoriaCtrl (Categoria categoria){
        return daoCategoria.updateCategoriaDAO(categoria);
    }

    /**
     * Makes the same DAO call as updateCategoriaCtrl, so either method can be used.
     */
    public boolean alterarCategoriaCtrl(Categoria categoria){

        return daoCategoria.updateCategoriaDAO(categoria);
    }

    /**
     * Deletes every category.
     */
    public boolean excluirTodasCategoriaCtrl(){

        return daoCategoria.excluirTodasCategoriaDAO();
    }
}

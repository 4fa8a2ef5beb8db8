/*
 * Delegates Subcategoria operations to a SubcategoriaDAO made from the ConexaoSQLite passed to the
 * constructor, and returns each DAO value as is. Callers must build it with a connection, since
 * the no-argument constructor sets no DAO and every method dereferences it.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.SubcategoriaDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Subcategoria;

import java.util.ArrayList;

public class SubcategoriaCtrl {

    /**
     * Assigned once in the connection constructor and used by all methods; it stays null
     * otherwise.
     */
    private SubcategoriaDAO daoSubcategoria;

    public SubcategoriaCtrl(){

    }

    public SubcategoriaCtrl(ConexaoSQLite conexaoSQLite){
        this.daoSubcategoria = new SubcategoriaDAO(conexaoSQLite);
    }

    public long salvarSubcategoriaCtrl(Subcategoria s){
        return daoSubcategoria.salvarSubcategoriaDAO(s);
    }

    public Subcategoria getSubcategoriaCtrl(long id){
        return daoSubcategoria.getSubcategoriaDAO(id);
    }

    /**
     * The search text is forwarded untouched, so null or empty text reaches the DAO as given.
     */
    public ArrayList<Subcategoria> getListaSubcategoriaCtrl(String valorDigitado){
        return daoSubcategoria.getListaSubcategoriaDAO(valorDigitado);
    }

    public boolean excluirSubcategoriaCtrl(long id){
        return daoSubcategoria.excluirSubcategoriaDAO(id);
    }

    public long ultimaSubcategoriaCadastradoCtrl(){
        return daoSubcategoria.ultimaSubcategoriaCadastrado();
    }

    public boolean updateSubcategoriaCtrl(Subcategoria s){
        return daoSubcategoria.updateSubcategoriaDAO(s);
    }

    /**
     * Same as updateSubcategoriaCtrl: both forward to updateSubcategoriaDAO and return its
     * boolean.
     */
    public boolean alterarSubcategoriaCtrl(Subcategoria subcategoria) {
        return this.daoSubcategoria.updateSubcategoriaDAO(subcategoria);
    }

    /**
     * Deletes all Subcategoria records through excluirTodasSubcategoriaDAO.
     */
    public boolean excluirTodasSubcategoriaCtrl() {
        return this.daoSubcategoria.excluirTodasSubcategoriaDAO();
    }
}

/*
 * Passes each Estoque operation straight to an EstoqueDAO built from the ConexaoSQLite given to
 * the constructor, with no logic of its own. The no-argument constructor leaves the DAO unset, so
 * only instances created with a connection can use these methods.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.EstoqueDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Estoque;

import java.util.ArrayList;

public class EstoqueCtrl {

    private EstoqueDAO daoEstoque;

    public EstoqueCtrl() {

    }

    public EstoqueCtrl(ConexaoSQLite conn) {

        this.daoEstoque = new EstoqueDAO(conn);
    }

    public long salvarEstoqueCtrl(Estoque estoque) {

        return daoEstoque.salvarEstoqueDAO(estoque);
    }

    /**
     * Takes an int id, while excluirEstoqueCtrl takes a long.
     */
    public Estoque getEstoqueCtrl(int id) {

        return daoEstoque.getEstoqueDAO(id);
    }

    /**
     * Lists stock entries for one product id.
     */
    public ArrayList<Estoque> getListaEstoqueCtrl(long idProduto) {

        return daoEstoque.getListaEstoqueDAO(idProduto);
    }

    public boolean excluirEstoqueCtrl(long id) {

        return daoEstoque.excluirEstoqueDAO(id);
    }

    public boolean alterarEstoqueCtrl(Estoque estoque) {

        return daoEstoque.updateEstoqueDAO(estoque);
    }

    /**
     * Makes the same DAO call as alterarEstoqueCtrl, so the two methods are interchangeable.
     */
    public boolean updateEstoqueCtrl(Estoque estoque) {

        return daoEstoque.updateEstoqueDAO(estoque);
    }

    public boolean excluirTodosEstoqueCtrl(){
        return daoEstoque.excluirTodosEstoqueDAO();
    }

    public long ultimoEstoqueCadastradoCtrl() {

        return daoEstoque.ultimoEstoqueCadastrado();
    }

    /**
     * Looks stock up by its web id alone.
     */
    public Estoque validarEstoqueCtrl(long idWebEstoque) {

        return daoEstoque.validarEstoqueDAO(idWebEstoque);
    }

    /**
     * Looks stock up by product and variation together, unlike validarEstoqueCtrl, which uses the
     * web id alone.
     */
    public Estoque validarEstoqueSemWebCtrl(long idProduto, long idVariacao){

        return daoEstoque.validarEstoqueSemWebDAO(idProduto, idVariacao);
    }
}

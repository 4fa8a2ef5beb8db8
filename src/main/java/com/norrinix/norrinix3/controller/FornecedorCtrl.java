/*
 * Passes each Fornecedor operation straight through to a FornecedorDAO created from the
 * ConexaoSQLite given to the constructor, and returns the DAO's result unchanged without adding
 * logic of its own. Callers must use the connection constructor. The no-argument constructor
 * leaves the DAO unset, so any later method call dereferences null.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.FornecedorDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Fornecedor;

import java.util.ArrayList;

public class FornecedorCtrl {

    /**
     * Set only by the connection constructor and never reassigned, so every method reads the same
     * DAO instance.
     */
    private FornecedorDAO daoFornecedor;

    public FornecedorCtrl(){

    }

    public FornecedorCtrl(ConexaoSQLite conexaoSQLite){
        this.daoFornecedor = new FornecedorDAO(conexaoSQLite);
    }

    public long salvarFornecedorCtrl(Fornecedor f){
        return daoFornecedor.salvarFornecedorDAO(f);
    }

    public Fornecedor getFornecedorCtrl(long id){
        return daoFornecedor.getFornecedorDAO(id);
    }

    public ArrayList<Fornecedor> getListaFornecedorCtrl(String valorDigitado){
        return daoFornecedor.getListaFornecedorDAO(valorDigitado);
    }

    public boolean excluirFornecedorCtrl(long id){
        return daoFornecedor.excluirFornecedorDAO(id);
    }

    public long ultimoFornecedorCadastradoCtrl(){
        return daoFornecedor.ultimoFornecedorCadastrado();
    }

    public boolean updateFornecedorCtrl(Fornecedor f){
        return daoFornecedor.updateFornecedorDAO(f);
    }

    /**
     * Calls the same updateFornecedorDAO as updateFornecedorCtrl, so both names give identical
     * results.
     */
    public boolean alterarFornecedorCtrl(Fornecedor fornecedor) {
        return this.daoFornecedor.updateFornecedorDAO(fornecedor);
    }

    public boolean excluirTodosFornecedorCtrl() {
        return this.daoFornecedor.excluirTodosFornecedorDAO();
    }

    public Fornecedor validarFornecedorCtrl(long idWebFornecedor){
        return this.daoFornecedor.validarFornecedorDAO(idWebFornecedor);
    }

    public ArrayList<Fornecedor> getFornecedoresParaServidorCtrl(){
        return this.daoFornecedor.getFornecedoresParaServidorDAO();
    }
}

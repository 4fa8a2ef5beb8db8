/*
 * Passes each FormaPagamento operation straight to a FormaPagamentoDAO built from the
 * ConexaoSQLite given to the constructor, with no logic of its own. The no-argument constructor
 * leaves the DAO unset, so only instances created with a connection can use these methods.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.FormaPagamentoDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.FormaPagamento;

import java.util.ArrayList;

public class FormaPagamentoCtrl {

    private FormaPagamentoDAO daoFormPag;

    public FormaPagamentoCtrl(){

    }

    public FormaPagamentoCtrl(ConexaoSQLite conn){
        daoFormPag = new FormaPagamentoDAO(conn);
    }

    public long salvarFormaPagamentoCtrl (FormaPagamento pagamento){
        return daoFormPag.salvarFormaPagamentoDAO(pagamento);
    }

    /**
     * Takes an int id, while excluirFormaPagamentoCtrl takes a long.
     */
    public FormaPagamento getFormaPagamentoCtrl (int id){
        return daoFormPag.getFormaPagamentoDAO(id);
    }

    public ArrayList<FormaPagamento> getListaFormaPagamentoCtrl(){
        return daoFormPag.getListaFormaPagamentoDAO();
    }

    public boolean excluirFormaPagamentoCtrl(long id){
        return daoFormPag.excluirFormaPagamentoDAO(id);
    }

    public long ultimaFormaPagamentoCadastradaCtrl(){
        return daoFormPag.ultimaFormaPagamentoCadastrada();
    }

    public boolean excluirTodosFormaPagamentoCtrl(){
        return daoFormPag.excluirTodosFormaPagamentoDAO();
    }

    /**
     * This is the only update path here; it calls updateFormaPagamentoDAO.
     */
    public boolean alterarFormaPagamentoCtrl(FormaPagamento pagamento){
        return daoFormPag.updateFormaPagamentoDAO(pagamento);
    }

    /**
     * The value passed as venCodigo goes unchanged to validarFormaPagamentoDAO, which decides how
     * it is matched.
     */
    public FormaPagamento validarFormaPagamentoCtrl(long venCodigo){

        return daoFormPag.validarFormaPagamentoDAO(venCodigo);
    }
}

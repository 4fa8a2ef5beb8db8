/*
 * Passes each Caixa operation straight to a CaixaDAO built from the ConexaoSQLite given to the
 * constructor, and adds no logic of its own. The no-argument constructor leaves the DAO unset, so
 * its methods can only be called on instances created with a connection.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.CaixaDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Caixa;

import java.util.ArrayList;

public class CaixaCtrl {

    private CaixaDAO daoCaixa;

    public CaixaCtrl() {

    }


    public CaixaCtrl(ConexaoSQLite conn) {

        daoCaixa = new CaixaDAO(conn);

    }

    public long salvarCaixaCtrl(Caixa caixa) {

        return daoCaixa.salvarCaixaDAO(caixa);
    }

    public Caixa getCaixaCtrl(long id) {

        return daoCaixa.getCaixaDAO(id);
    }

    /**
     * The date string and user id are forwarded unchanged; how they filter the list is decided by
     * CaixaDAO.
     */
    public ArrayList<Caixa> getListaCaixaCtrl(String dataAtual, int idUsuario) {

        return daoCaixa.getListaCaixaDAO(dataAtual, idUsuario);
    }

    public boolean excluirCaixaCtrl(long id) {

        return daoCaixa.excluirCaixaDAO(id);
    }

    public long ultimaCaixaCadastradoCtrl() {

        return daoCaixa.ultimaCaixaCadastrado();
    }

    public boolean updateCaixaCtrl(Caixa caixa) {

        return daoCaixa.updateCaixaDAO(caixa);
    }

    /**
     * Makes the same DAO call as updateCaixaCtrl, so the two methods are interchangeable.
     */
    public boolean alterarCaixaCtrl(Caixa caixa) {

        return daoCaixa.updateCaixaDAO(caixa);
    }

    public boolean excluirTodosCaixaCtrl(){

        return daoCaixa.excluirTodasCaixaDAO();
    }

    /**
     * Looks a Caixa up by its web id through the DAO.
     */
    public Caixa validarCaixaCtrl(long idWebCaixa) {

        return daoCaixa.validarCaixaDAO(idWebCaixa);
    }


    public ArrayList<Caixa> getCaixasParaServidorCtrl() {

        return daoCaixa.getCaixasParaServidorDAO();
    }
}

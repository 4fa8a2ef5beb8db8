/*
 * Passes each DadosEmpresa operation straight to a DadosEmpresaDAO built from the ConexaoSQLite
 * given to the constructor, with no logic of its own. The no-argument constructor leaves the DAO
 * unset, so only instances created with a connection can use these methods.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.DadosEmpresaDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.DadosEmpresa;

import java.util.ArrayList;

public class DadosEmpresaCtrl {

    private DadosEmpresaDAO daoDadosEmpresa;

    public DadosEmpresaCtrl() {

    }

    public DadosEmpresaCtrl(ConexaoSQLite conn) {

        daoDadosEmpresa = new DadosEmpresaDAO(conn);
    }

    public long salvarDadosEmpresaCtrl(DadosEmpresa dadosEmpresa) {

        return daoDadosEmpresa.salvarDadosEmpresaDAO(dadosEmpresa);
    }

    /**
     * Takes an int id, while excluirDadosEmpresaCtrl takes a long.
     */
    public DadosEmpresa getDadosEmpresaCtrl(int id) {

        return daoDadosEmpresa.getDadosEmpresaDAO(id);
    }

    public ArrayList<DadosEmpresa> getListaDadosEmpresaCtrl() {

        return daoDadosEmpresa.getListaDadosEmpresaDAO();
    }

    public boolean excluirDadosEmpresaCtrl(long id) {

        return daoDadosEmpresa.excluirDadosEmpresaDAO(id);
    }

    public long ultimoDadosEmpresaCadastradaCtrl() {

        return daoDadosEmpresa.ultimoDadosEmpresaCadastrada();
    }

    public boolean updateDadosEmpresaCtrl(DadosEmpresa dadosEmpresa) {

        return daoDadosEmpresa.updateDadosEmpresaDAO(dadosEmpresa);
    }

    /**
     * Makes the same DAO call as updateDadosEmpresaCtrl, so the two methods are interchangeable.
     */
    public boolean alterarDadosEmpresaCtrl(DadosEmpresa dadosEmpresa) {

        return daoDadosEmpresa.updateDadosEmpresaDAO(dadosEmpresa);
    }

    public boolean excluirTodosDadosEmpresaCtrl(){

        return daoDadosEmpresa.excluirTodosDadosEmpresaDAO();
    }

    /**
     * The lookup key here is a user id, not a company record id.
     */
    public DadosEmpresa validarDadosEmpresaCtrl(long idUsuario) {

        return daoDadosEmpresa.validarDadosEmpresaDAO(idUsuario);
    }
}

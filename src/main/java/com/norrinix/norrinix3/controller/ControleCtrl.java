/*
 * Passes each Controle operation straight to a ControleDAO built from the ConexaoSQLite given to
 * the constructor, with no logic of its own. The no-argument constructor leaves the DAO unset, so
 * only instances created with a connection can use these methods.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.ControleDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Controle;

import java.util.ArrayList;

public class ControleCtrl {

    private ControleDAO daoControle;

    public ControleCtrl() {

    }

    public ControleCtrl(ConexaoSQLite conn) {

        daoControle = new ControleDAO(conn);
    }

    public long salvarControleCtrl(Controle controle) {

        return daoControle.salvarControleDAO(controle);
    }

    public Controle getControleCtrl(long id) {

        return daoControle.getControleDAO(id);
    }

    public ArrayList<Controle> getListaControleCtrl(String filtro) {

        return daoControle.getListaControleDAO(filtro);
    }

    public boolean excluirControleCtrl(long id) {

        return daoControle.excluirControleDAO(id);
    }

    public long ultimoControleCadastradoCtrl() {

        return daoControle.ultimoControleCadastrado();
    }

    public boolean updateControleCtrl(Controle controle) {

        return daoControle.updateControleDAO(controle);
    }

    /**
     * Makes the same DAO call as updateControleCtrl, so the two methods are interchangeable.
     */
    public boolean alterarControleCtrl(Controle controle) {

        return daoControle.updateControleDAO(controle);
    }

    /**
     * Finds a record by its description text rather than by id; the matching is done in
     * ControleDAO.
     */
    public Controle getControlePorDescricaoCtrl(String desc) {

        return daoControle.getControlePorDescricaoDAO(desc);
    }


    public boolean excluirTodosControleCtrl(){
        return daoControle.excluirTodosControleDAO();
    }
}

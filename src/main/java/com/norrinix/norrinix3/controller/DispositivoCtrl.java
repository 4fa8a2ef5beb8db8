/*
 * Passes each Dispositivo operation straight to a DispositivoDAO built from the ConexaoSQLite
 * given to the constructor, with no logic of its own. The no-argument constructor leaves the DAO
 * unset, so only instances created with a connection can use these methods.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.DispositivoDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Dispositivo;

import java.util.ArrayList;

public class DispositivoCtrl {

    private DispositivoDAO daoDispositivo;

    public DispositivoCtrl() {

    }

    public DispositivoCtrl(ConexaoSQLite conn) {

        daoDispositivo = new DispositivoDAO(conn);
    }

    public long salvarDispositivoCtrl(Dispositivo dispositivo) {

        return daoDispositivo.salvarDispositivoDAO(dispositivo);
    }

    public Dispositivo getDispositivoCtrl(long id) {

        return daoDispositivo.getDispositivoDAO(id);
    }

    /**
     * The filter string goes to DispositivoDAO unchanged.
     */
    public ArrayList<Dispositivo> getListaDispositivoCtrl(String filtro) {

        return daoDispositivo.getListaDispositivoDAO(filtro);
    }

    public boolean excluirDispositivoCtrl(long id) {

        return daoDispositivo.excluirDispositivoDAO(id);
    }

    public long ultimoDispositivoCadastradoCtrl() {

        return daoDispositivo.ultimoDispositivoCadastrado();
    }

    public boolean updateDispositivoCtrl(Dispositivo dispositivo) {

        return daoDispositivo.updateDispositivoDAO(dispositivo);
    }

    /**
     * Makes the same DAO call as updateDispositivoCtrl, so the two methods are interchangeable.
     */
    public boolean alterarDispositivoCtrl(Dispositivo dispositivo) {

        return daoDispositivo.updateDispositivoDAO(dispositivo);
    }

    public boolean excluirTodosDispositivoCtrl(){
        return daoDispositivo.excluirTodosDispositivoDAO();
    }
}

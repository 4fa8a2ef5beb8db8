/*
 * Forwards Sincronizar save, lookup, search, delete and delete-all calls to a SincronizarDAO built
 * over the constructor's ConexaoSQLite, and returns the DAO's results unchanged. There is no
 * update method. The DAO exists only after the connection constructor runs.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.SincronizarDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Sincronizar;

import java.util.ArrayList;

public class SincronizarCtrl {

    private SincronizarDAO daoSincronizar;

    public SincronizarCtrl(){

    }

    public SincronizarCtrl(ConexaoSQLite conexaoSQLite){
        this.daoSincronizar = new SincronizarDAO(conexaoSQLite);
    }

    public long salvarSincronizarCtrl(Sincronizar s){
        return daoSincronizar.salvarSincronizarDAO(s);
    }

    /**
     * Takes an int id while the delete method takes a long, so ids above Integer.MAX_VALUE cannot
     * be fetched through this method.
     */
    public Sincronizar getSincronizarCtrl(int id){
        return daoSincronizar.getSincronizarDAO(id);
    }

    public ArrayList<Sincronizar> getListaSincronizarCtrl(String valorDigitado){
        return daoSincronizar.getListaSincronizarDAO(valorDigitado);
    }

    public boolean excluirSincronizarCtrl(long id){
        return daoSincronizar.excluirSincronizarDAO(id);
    }

    public boolean excluirTodasSincronizarCtrl(){
        return daoSincronizar.excluirTodasSincronizarDAO();
    }

    public long ultimaSincronizarCadastradaCtrl(){
        return daoSincronizar.ultimaSincronizarCadastrada();
    }
}

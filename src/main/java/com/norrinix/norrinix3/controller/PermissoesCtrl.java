/*
 * Wraps a PermissoesDAO, created from the ConexaoSQLite passed to the constructor, behind methods
 * that save, fetch by id, search by typed text, update and delete Permissoes records. Each method
 * returns the DAO's value unchanged. The no-argument constructor builds no DAO, so an instance
 * made with it cannot serve any call.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.PermissoesDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Permissoes;

import java.util.ArrayList;

public class PermissoesCtrl {

    private PermissoesDAO daoPermissoes;

    public PermissoesCtrl(){

    }

    public PermissoesCtrl(ConexaoSQLite conexaoSQLite){
        this.daoPermissoes = new PermissoesDAO(conexaoSQLite);
    }

    public long salvarPermissoesCtrl(Permissoes p){
        return this.daoPermissoes.salvarPermissoesDAO(p);
    }

    public Permissoes getPermissoesCtrl(long id){
        return this.daoPermissoes.getPermissoesDAO(id);
    }

    /**
     * No trimming or null check is done here, so empty or null text reaches the DAO exactly as
     * given.
     */
    public ArrayList<Permissoes> getListaPermissoesCtrl(String valorDigitado){
        return this.daoPermissoes.getListaPermissoesDAO(valorDigitado);
    }

    public boolean excluirPermissoesCtrl(long id){
        return this.daoPermissoes.excluirPermissoesDAO(id);
    }

    public long ultimaPermissoesCadastradoCtrl(){
        return this.daoPermissoes.ultimaPermissoesCadastrado();
    }

    public boolean updatePermissoesCtrl(Permissoes p){
        return this.daoPermissoes.updatePermissoesDAO(p);
    }

    public boolean alterarPermissoesCtrl(Permissoes permissoes) {
        return this.daoPermissoes.updatePermissoesDAO(permissoes);
    }

    public boolean excluirTodasPermissoesCtrl() {
        return this.daoPermissoes.excluirTodasPermissoesDAO();
    }
}

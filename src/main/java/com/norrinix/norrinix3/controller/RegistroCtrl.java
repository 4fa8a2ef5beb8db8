/*
 * Passes Registro operations to a RegistroDAO created from the ConexaoSQLite given to the
 * constructor, and returns each result unchanged with no validation in between. The no-argument
 * constructor leaves the DAO null, so only connection-built instances can handle calls.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.RegistroDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Registro;

import java.util.ArrayList;

public class RegistroCtrl {

    private RegistroDAO daoRegistro;

    public RegistroCtrl(){

    }

    public RegistroCtrl(ConexaoSQLite conexaoSQLite){
        this.daoRegistro = new RegistroDAO(conexaoSQLite);
    }

    public long salvarRegistroCtrl(Registro r){
        return this.daoRegistro.salvarRegistroDAO(r);
    }

    public Registro getRegistroCtrl(long id){
        return this.daoRegistro.getRegistroDAO(id);
    }

    public ArrayList<Registro> getListaRegistroCtrl(String valorDigitado){
        return this.daoRegistro.getListaRegistroDAO(valorDigitado);
    }

    public boolean excluirRegistroCtrl(long id){
        return this.daoRegistro.excluirRegistroDAO(id);
    }

    /**
     * Returns whatever long the DAO reports for the last saved Registro, and chooses no fallback
     * value here.
     */
    public long ultimoRegistroCadastradoCtrl(){
        return this.daoRegistro.ultimoRegistroCadastrado();
    }

    public boolean updateRegistroCtrl(Registro r){
        return this.daoRegistro.updateRegistroDAO(r);
    }

    /**
     * Same DAO call as updateRegistroCtrl under a second name, so both return updateRegistroDAO's
     * boolean.
     */
    public boolean alterarRegistroCtrl(Registro registro) {
        return this.daoRegistro.updateRegistroDAO(registro);
    }

    public boolean excluirTodosRegistroCtrl() {
        return this.daoRegistro.excluirTodosRegistroDAO();
    }
}

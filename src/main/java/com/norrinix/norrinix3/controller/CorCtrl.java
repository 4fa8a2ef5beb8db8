/*
 * Passes each Cor operation straight to a CorDAO built from the ConexaoSQLite given to the
 * constructor, with no logic of its own. The no-argument constructor leaves the DAO unset.
 * VariacaoSpinnerAdapter builds one of these for each row.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.CorDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Cor;

import java.util.ArrayList;

public class CorCtrl {

    private CorDAO daoCor;

    public CorCtrl(){

    }

    public CorCtrl(ConexaoSQLite conn){
        daoCor = new CorDAO(conn);
    }

    public long salvarCorCtrl (Cor cor){
        return daoCor.salvarCorDAO(cor);
    }

    /**
     * Takes an int id; VariacaoSpinnerAdapter casts a variation's color value to int before
     * calling it.
     */
    public Cor getCorCtrl (int id){
        return daoCor.getCorDAO(id);
    }

    public ArrayList<Cor> getListaCorCtrl(String filtro){
        return daoCor.getListaCorDAO(filtro);
    }

    public boolean excluirCorCtrl(long id){
        return daoCor.excluirCorDAO(id);
    }

    public boolean excluirTodasCorCtrl(){
        return daoCor.excluirTodasCorDAO();
    }

    public long ultimaCorCadastradaCtrl(){
        return daoCor.ultimaCorCadastrada();
    }

    public boolean alterarCorCtrl(Cor cor){
        return daoCor.updateCorDAO(cor);
    }

    /**
     * Looks a color up by its web id, which is passed as a long.
     */
    public Cor validarCorCtrl(long idCorWeb){
        return daoCor.validarCorDAO(idCorWeb);
    }

    public ArrayList<Cor> getCoresParaServidorCtrl(){

        return daoCor.getCoresParaServidorDAO();
    }
}

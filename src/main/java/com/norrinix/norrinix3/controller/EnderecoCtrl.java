/*
 * Passes each Endereco operation straight to an EnderecoDAO built from the ConexaoSQLite given to
 * the constructor, with no logic of its own. The no-argument constructor leaves the DAO unset, so
 * only instances created with a connection can use these methods.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.EnderecoDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Endereco;

import java.util.ArrayList;

public class EnderecoCtrl {

    private EnderecoDAO daoEndereco;

    public EnderecoCtrl(){

    }

    public EnderecoCtrl(ConexaoSQLite conn){
        daoEndereco = new EnderecoDAO(conn);
    }

    public long salvarEnderecoCtrl (Endereco endereco){

        return daoEndereco.salvarEnderecoDAO(endereco);
    }

    public Endereco getEnderecoCtrl (long id){

        return daoEndereco.getEnderecoDAO(id);
    }

    /**
     * Takes no filter and returns whatever list EnderecoDAO builds.
     */
    public ArrayList<Endereco> getListaEnderecoCtrl(){

        return daoEndereco.getListaEnderecoDAO();
    }

    public boolean excluirEnderecoCtrl(long id){

        return daoEndereco.excluirEnderecoDAO(id);
    }

    public boolean updateEnderecoCtrl (Endereco endereco){

        return daoEndereco.updateEnderecoDAO(endereco);
    }

    /**
     * Makes the same DAO call as updateEnderecoCtrl, so the two methods are interchangeable.
     */
    public boolean alterarEnderecoCtrl(Endereco endereco){

        return daoEndereco.updateEnderecoDAO(endereco);
    }

    public boolean excluirTodosEnderecoCtrl(){

        return daoEndereco.excluirTodosEnderecosDAO();
    }
}

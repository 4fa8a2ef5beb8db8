/*
 * Passes each Cliente operation straight to a ClienteDAO built from the ConexaoSQLite given to the
 * constructor, with no logic of its own. The no-argument constructor leaves the DAO unset, so only
 * instances created with a connection can use these methods.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.ClienteDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Cliente;

import java.util.ArrayList;

public class ClienteCtrl {

    private ClienteDAO daoCliente;

    public ClienteCtrl(){

    }

    public ClienteCtrl(ConexaoSQLite conn){
        daoCliente = new ClienteDAO(conn);
    }

    public long salvarClienteCtrl(Cliente cliente){

        return daoCliente.salvarClienteDAO(cliente);
    }

    public Cliente getClienteCtrl(long id){
        return daoCliente.getClienteDAO(id);
    }

    /**
     * The filter string goes to ClienteDAO unchanged.
     */
    public ArrayList<Cliente> getListaClienteCtrl(String filtro){
        return daoCliente.getListaClienteDAO(filtro);
    }

    public boolean excluirClienteCtrl(long id){
        return daoCliente.excluirClienteDAO(id);
    }

    public long ultimoClienteCadastradoCtrl(){
        return daoCliente.ultimoClienteCadastrado();
    }

    public boolean updateClienteCtrl(Cliente cliente){
        return daoCliente.updateClienteDAO(cliente);
    }

    /**
     * Makes the same DAO call as updateClienteCtrl, so the two methods are interchangeable.
     */
    public boolean alterarClienteCtrl (Cliente cliente){

        return daoCliente.updateClienteDAO(cliente);
    }

    public boolean excluirTodosClienteCtrl(){

        return daoCliente.excluirTodosClienteDAO();
    }

    /**
     * Looks a client up by its web id; getClienteCtrl instead takes the local id.
     */
    public Cliente validarClienteCtrl(long idWebCliente) {

        return daoCliente.validarClienteDAO(idWebCliente);
    }


    public ArrayList<Cliente> getClientesParaServidorCtrl(){
        return daoCliente.getClientesParaServidorDAO();
    }
}

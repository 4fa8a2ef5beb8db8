/*
 * Forwards Tamanho operations to a TamanhoDAO created from the constructor's ConexaoSQLite, and
 * returns each result unchanged. These include lookup by web id and the list of sizes to send to
 * the server. Only the connection constructor sets the DAO, so instances must be built with it.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.TamanhoDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Tamanho;

import java.util.ArrayList;

public class TamanhoCtrl {

    private TamanhoDAO daoTamanho;

    public TamanhoCtrl(){

    }

    public TamanhoCtrl(ConexaoSQLite conexaoSQLite){
        this.daoTamanho = new TamanhoDAO(conexaoSQLite);
    }

    public long salvarTamanhoCtrl(Tamanho t){
        return daoTamanho.salvarTamanhoDAO(t);
    }

    /**
     * The id is an int here but a long for deletion and web lookup, so this method cannot reach
     * ids beyond Integer.MAX_VALUE.
     */
    public Tamanho getTamanhoCtrl(int id){
        return daoTamanho.getTamanhoDAO(id);
    }

    public ArrayList<Tamanho> getListaTamanhoCtrl(String valorDigitado){
        return daoTamanho.getListaTamanhoDAO(valorDigitado);
    }

    public boolean excluirTamanhoCtrl(long id){
        return daoTamanho.excluirTamanhoDAO(id);
    }

    public boolean excluirTodosTamanhoCtrl() {
        return daoTamanho.excluirTodosTamanhoDAO();
    }

    public long ultimoTamanhoCadastradoCtrl(){
        return daoTamanho.ultimoTamanhoCadastrado();
    }

    public boolean alterarTamanhoCtrl(Tamanho tamanho) {
        return this.daoTamanho.updateTamanhoDAO(tamanho);
    }

    /**
     * Looks up by idTamanhoWeb rather than the local id, and returns whatever the DAO gives for a
     * miss.
     */
    public Tamanho validarTamanhoCtrl(long idTamanhoWeb){
        return this.daoTamanho.validarTamanhoDAO(idTamanhoWeb);
    }


    /**
     * Busca uma lista de tamanhos que serão enviados para o servidor.
     */
    public ArrayList<Tamanho> getTamanhosParaServidorCtrl(){
        return this.daoTamanho.getTamanhosParaServidorDAO();
    }
}

/*
 * Forwards each Marca operation to a MarcaDAO made from the constructor's ConexaoSQLite and
 * returns its result as is. Only the connection constructor sets the DAO, so it must be the one
 * used before calling any method.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.MarcaDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Marca;

import java.util.ArrayList;

public class MarcaCtrl {

    private MarcaDAO daoMarca;

    public MarcaCtrl(){

    }

    public MarcaCtrl(ConexaoSQLite conexaoSQLite){
        this.daoMarca = new MarcaDAO(conexaoSQLite);
    }

    public long salvarMarcaCtrl(Marca m){
        return daoMarca.salvarMarcaDAO(m);
    }

    public Marca getMarcaCtrl(long id){
        return daoMarca.getMarcaDAO(id);
    }

    public ArrayList<Marca> getListaMarcaCtrl(String valorDigitado){
        return daoMarca.getListaMarcaDAO(valorDigitado);
    }

    public boolean excluirMarcaCtrl(long id){
        return daoMarca.excluirMarcaDAO(id);
    }

    public long ultimoMarcaCadastradoCtrl(){
        return daoMarca.ultimaMarcaCadastrado();
    }

    public boolean updateMarcaCtrl(Marca m){
        return daoMarca.updateMarcaDAO(m);
    }

    /**
     * alterarMarcaCtrl and updateMarcaCtrl both end in updateMarcaDAO, so a change to update
     * behaviour made in the DAO affects both.
     */
    public boolean alterarMarcaCtrl(Marca marca) {
        return this.daoMarca.updateMarcaDAO(marca);
    }

    /**
     * Deletes all Marca records through excluirTodasMarcasDAO.
     */
    public boolean excluirTodasMarcasCtrl() {
        return this.daoMarca.excluirTodasMarcasDAO();
    }
}

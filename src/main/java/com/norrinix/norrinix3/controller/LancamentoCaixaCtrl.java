/*
 * Delegates saving, reading, searching, updating and deleting LancamentoCaixa records to one
 * LancamentoCaixaDAO built over the ConexaoSQLite passed in, and returns each DAO result
 * unchanged. The DAO exists only after the connection constructor runs. An instance from the
 * no-argument constructor holds null and fails on the first call.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.LancamentoCaixaDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.LancamentoCaixa;

import java.util.ArrayList;

public class LancamentoCaixaCtrl {

    private LancamentoCaixaDAO daoLancamentoCaixa;

    public LancamentoCaixaCtrl(){

    }

    public LancamentoCaixaCtrl(ConexaoSQLite conexaoSQLite){
        this.daoLancamentoCaixa = new LancamentoCaixaDAO(conexaoSQLite);
    }

    public long salvarLancamentoCaixaCtrl(LancamentoCaixa lc){
        return this.daoLancamentoCaixa.salvarLancamentoCaixaDAO(lc);
    }

    public LancamentoCaixa getLancamentoCaixaCtrl(long id){
        return this.daoLancamentoCaixa.getLancamentoCaixaDAO(id);
    }

    public ArrayList<LancamentoCaixa> getListaLancamentoCaixaCtrl(String valorDigitado){
        return this.daoLancamentoCaixa.getListaLancamentoCaixaDAO(valorDigitado);
    }

    public boolean excluirLancamentoCaixaCtrl(long id){
        return this.daoLancamentoCaixa.excluirLancamentoCaixaDAO(id);
    }

    public long ultimaLancamentoCaixaCadastradoCtrl(){
        return this.daoLancamentoCaixa.ultimaLancamentoCaixaCadastrado();
    }

    public boolean updateLancamentoCaixaCtrl(LancamentoCaixa lc){
        return this.daoLancamentoCaixa.updateLancamentoCaixaDAO(lc);
    }

    /**
     * Makes the same DAO call as updateLancamentoCaixaCtrl, so the two methods are
     * interchangeable.
     */
    public boolean alterarLancamentoCaixaCtrl(LancamentoCaixa lancamentoCaixa) {
        return this.daoLancamentoCaixa.updateLancamentoCaixaDAO(lancamentoCaixa);
    }

    /**
     * Forwards to excluirTodasLancamentoCaixaDAO, the DAO's bulk delete, so the result is that
     * call's boolean and not a count of deleted records.
     */
    public boolean excluirTodosLancamentoCaixaCtrl() {
        return this.daoLancamentoCaixa.excluirTodasLancamentoCaixaDAO();
    }
}

/*
 * Forwards VariacaoDoProduto operations to a VariacaoProdutoDAO built over the constructor's
 * ConexaoSQLite, and returns the DAO's results unchanged. Variations are listed per product id
 * rather than by typed text. For validation they are matched on three ids together. The DAO is set
 * only by the connection constructor, which must be used before any call.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.VariacaoProdutoDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.VariacaoDoProduto;

import java.util.ArrayList;

public class VariacaoProdutoCtrl {

    private VariacaoProdutoDAO daoVariacaoProduto;

    public VariacaoProdutoCtrl(){

    }

    public VariacaoProdutoCtrl(ConexaoSQLite conexaoSQLite){
        this.daoVariacaoProduto = new VariacaoProdutoDAO(conexaoSQLite);
    }

    /**
     * This is the only update entry point in the class, and it calls updateVariacaoProdutoDAO.
     */
    public boolean alterarVariacaoProdutoCtrl(VariacaoDoProduto variacaoDoProduto) {
        return this.daoVariacaoProduto.updateVariacaoProdutoDAO(variacaoDoProduto);
    }

    public long salvarVariacaoProdutoCtrl(VariacaoDoProduto vp){
        return this.daoVariacaoProduto.salvarVariacaoProdutoDAO(vp);
    }

    public VariacaoDoProduto getVariacaoProdutoCtrl(long id){
        return this.daoVariacaoProduto.getVariacaoProdutoDAO(id);
    }

    /**
     * Passes the product id as the only filter, since there is no text search for variations.
     */
    public ArrayList<VariacaoDoProduto> getListaVariacaoProdutoCtrl(long idProduto){
        return this.daoVariacaoProduto.getListaVariacaoProdutoDAO(idProduto);
    }

    public boolean excluirVariacaoProdutoCtrl(long id){
        return this.daoVariacaoProduto.excluirVariacaoProdutoDAO(id);
    }

    public long ultimaVariacaoProdutoCadastradoCtrl(){
        return this.daoVariacaoProduto.ultimaVariacaoProdutoCadastrado();
    }

    public boolean excluirTodosVariacaoProdutoCtrl() {
        return this.daoVariacaoProduto.excluirTodosVariacaoProdutoDAO();
    }

    /**
     * A variation is identified by the combination of colour, size and product ids, passed in that
     * order.
     */
    public VariacaoDoProduto validarVariacaoCtrl(long idCor, long idTamanho, long idProduto) {
        return this.daoVariacaoProduto.validarVariacaoDAO(idCor, idTamanho, idProduto);
    }
}

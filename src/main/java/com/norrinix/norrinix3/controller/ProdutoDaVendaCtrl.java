/*
 * Forwards ProdutoDaVenda operations to a ProdutoDaVendaDAO made from the constructor's
 * ConexaoSQLite, and also computes a line total from price and quantity. The list method takes no
 * filter text, and the validation lookup needs both keys together. The DAO is set only by the
 * connection constructor. calcularValorTotal is the one method that does not need it.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.ProdutoDaVendaDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.ProdutoDaVenda;

import java.util.ArrayList;

public class ProdutoDaVendaCtrl {

    private ProdutoDaVendaDAO daoProdutoDaVenda;

    public ProdutoDaVendaCtrl(){

    }

    public ProdutoDaVendaCtrl(ConexaoSQLite conexaoSQLite){
        this.daoProdutoDaVenda = new ProdutoDaVendaDAO(conexaoSQLite);
    }

    public long salvarProdutoDaVendaCtrl(ProdutoDaVenda pv){
        return this.daoProdutoDaVenda.salvarProdutoDaVendaDAO(pv);
    }

    public ProdutoDaVenda getProdutoDaVendaCtrl(long id){
        return this.daoProdutoDaVenda.getProdutoDaVendaDAO(id);
    }

    /**
     * Pesquisar produtos vendidos
     */
    public ArrayList<ProdutoDaVenda> getListaProdutoDaVendaCtrl(){
        return this.daoProdutoDaVenda.getListaProdutoDaVendaDAO();
    }

    public boolean excluirProdutosDaVendaCtrl(long id){
        return this.daoProdutoDaVenda.excluirProdutosDaVendaDAO(id);
    }

    public long ultimoProdutoVendaCadastradoCtrl(){
        return this.daoProdutoDaVenda.ultimoProdutoVendaCadastrado();
    }

    public boolean updateProdutoVendaCtrl(ProdutoDaVenda pv){
        return this.daoProdutoDaVenda.updateProdutoVendaDAO(pv);
    }

    public boolean alterarProdutoVendaCtrl(ProdutoDaVenda produtosDaVenda) {
        // Same DAO call as updateProdutoVendaCtrl, so the two names give identical results.
        return this.daoProdutoDaVenda.updateProdutoVendaDAO(produtosDaVenda);
    }

    public boolean excluirTodosProdutosVendaCtrl() {
        return this.daoProdutoDaVenda.excluirTodosProdutosVendaDAO();
    }

    /**
     * Looks up a sale item by the pair of stock id and sale id, in that order.
     */
    public ProdutoDaVenda validarProdutosVendaCtrl(long idEstoque, long idVenda) {
        return this.daoProdutoDaVenda.validarProdutosVendaDAO(idEstoque, idVenda);
    }

    /**
     * Calcular o valor do produto de acordo com a quantidade
     */
    public float calcularValorTotal(float preco, int quantidade){
        // A plain float multiply, so price 2.5 and quantity 4 give 10.0. A zero or negative
        // quantity gives a zero or negative total, and float rounding applies to large or
        // fractional prices.
        return preco * quantidade;
    }
}

/*
 * Routes Produto operations to a ProdutoDAO built over the given ConexaoSQLite. These cover save
 * and update, lookup by id, typed text, barcode or web id, deletion, and the list of products to
 * send to the server. Every method is a single DAO call whose result is returned unchanged. The
 * DAO is only created by the connection constructor, so that constructor must be used before any
 * call.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.ProdutoDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Produto;

import java.util.ArrayList;

public class ProdutoCtrl {

    private ProdutoDAO daoProduto;

    public ProdutoCtrl(){

    }

    public ProdutoCtrl(ConexaoSQLite conexaoSQLite){
        this.daoProduto = new ProdutoDAO(conexaoSQLite);
    }

    /**
     * Identical to updateProdutoCtrl below, since both call updateProdutoDAO.
     */
    public boolean alterarProdutoCtrl(Produto produto) {
        return this.daoProduto.updateProdutoDAO(produto);
    }

    public long salvarProdutoCtrl(Produto p){
        return this.daoProduto.salvarProdutoDAO(p);
    }

    public boolean updateProdutoCtrl(Produto p){
        return this.daoProduto.updateProdutoDAO(p);
    }

    public Produto getProdutoCtrl(long id){
        return this.daoProduto.getProdutoDAO(id);
    }

    public ArrayList<Produto> getListaProdutoCtrl(String valorDigitado){
        return this.daoProduto.getListaProdutoDAO(valorDigitado);
    }

    public boolean excluirProdutoCtrl(long id){
        return this.daoProduto.excluirProdutoDAO(id);
    }

    public long ultimoProdutoCadastradoCtrl(){
        return this.daoProduto.ultimoProdutoCadastrado();
    }

    public boolean excluirTodosProdutosCtrl() {
        return this.daoProduto.excluirTodosProdutoDAO();
    }


    /**
     * Validação sendo tratado um nível abaixo no DAO
     */
    public Produto validarProdutoCtrl(Long idWebProduto){

        // The boxed Long is forwarded without unboxing, so a null id reaches the DAO instead of
        // throwing here.
        return this.daoProduto.validarProdutoDAO(idWebProduto);
    }

    /**
     * Busca um produto pelo seu respectivo código de barras
     */
    public Produto getProdutoCodigoBarraCtrl(String codigoBarras){
        return this.daoProduto.getProdutoCodigoBarraDAO(codigoBarras);
    }

    /**
     * Busca uma lista de produtos que serão enviados para o servidor.
     */
    public ArrayList<Produto> getProdutosParaServidorCtrl(){
        return this.daoProduto.getProdutosParaServidorDAO();
    }
}

/*
 * Forwards Venda operations to a VendaDAO built from the constructor's ConexaoSQLite. These
 * include filtered and sorted listing, a date-range query, lookup by web id and the list of sales
 * to send to the server. It also computes a percentage discount without touching the DAO. The DAO
 * is set only by the connection constructor.
 */
package com.norrinix.norrinix3.controller;

import com.norrinix.norrinix3.DAO.VendaDAO;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Venda;

import java.util.ArrayList;
import java.util.Date;

public class VendaCtrl {

    private VendaDAO daoVenda;

    public VendaCtrl(){

    }

    public VendaCtrl(ConexaoSQLite conexaoSQLite){
        this.daoVenda = new VendaDAO(conexaoSQLite);
    }

    public long salvarVendaCtrl(Venda v){
        return daoVenda.salvarVendaDAO(v);
    }

    /**
     * Takes an int id while deletion takes a long, so ids beyond Integer.MAX_VALUE cannot be
     * fetched here.
     */
    public Venda getVendaCtrl(int id){
        return daoVenda.getVendaDAO(id);
    }

    public ArrayList<Venda> getListaVendaCtrl(String filtro, int tipoOrdenacao){
        return daoVenda.getListaVendaDAO(filtro, tipoOrdenacao);
    }

    public boolean excluirVendaCtrl(long id){
        return daoVenda.excluirVendaDAO(id);
    }

    public long ultimaVendaCadastradaCtrl(){
        return daoVenda.ultimaVendaCadastrada();
    }

    public boolean excluirTodasVendasCtrl() {
        return this.daoVenda.excluirTodasVendasDAO();
    }

    public boolean alterarVendaCtrl(Venda venda) {
        return this.daoVenda.updateVendaDAO(venda);
    }

    /**
     * Buscar vendas realizadas entre duas datas
     */
    public ArrayList<Venda> getListaVendaPorDataCtrl(Date dataInicial, Date dataFinal) {
        return this.daoVenda.getListaVendaPorDataDAO(dataInicial, dataFinal);
    }

    /**
     * Validar venda
     */
    public Venda validarVendaCtrl(long idWebVenda){
        return this.daoVenda.validarVendaDAO(idWebVenda);
    }

    /**
     * Busca uma lista de vendas que serão enviadas para o servidor.
     */
    public ArrayList<Venda> getVendasParaServidorCtrl(){
        return this.daoVenda.getVendasParaServidorDAO();
    }

    /**
     * Aplicar um desconto percentual em um valor
     */
    public float calcularValorComDesconto(float valor, float desconto) {
        // desconto is a percentage, so 15 becomes 0.15. Because desconto is a float, dividing it
        // by 100 keeps the fraction instead of truncating it.
        float porcentagem = (desconto / 100);

        // Subtracts that share of the value, so 200 with 15 gives 200 - 30 = 170. A discount of 0
        // leaves the value unchanged, 100 gives 0, and anything above 100 gives a negative result.
        return valor - (porcentagem * valor);

    }
}

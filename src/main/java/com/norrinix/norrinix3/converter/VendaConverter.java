/*
 * Serialises sales and their related records into one JSON text shaped as
 * {"list":[{"venda":[...]}]}. converteParaJSON walks each venda and joins the other lists to it by
 * code, using a linear scan for each join. Each sale's items go under produto_venda, and every
 * item is enriched with its estoque, produto, variation, cor and tamanho. Money values are written
 * as two-decimal strings, while codes, quantities and installment counts keep their own types. No
 * state is kept between calls; each call builds a fresh JSONStringer.
 */
package com.norrinix.norrinix3.converter;

import com.norrinix.norrinix3.model.Cliente;
import com.norrinix.norrinix3.model.Cor;
import com.norrinix.norrinix3.model.Estoque;
import com.norrinix.norrinix3.model.FormaPagamento;
import com.norrinix.norrinix3.model.Produto;
import com.norrinix.norrinix3.model.ProdutoDaVenda;
import com.norrinix.norrinix3.model.Tamanho;
import com.norrinix.norrinix3.model.VariacaoDoProduto;
import com.norrinix.norrinix3.model.Venda;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONStringer;

public class VendaConverter {

    /**
     * Every lookup scans its whole list for each sale or item, so the cost grows with vendas ×
     * items × the sizes of the lookup lists. Any list may be empty, in which case the keys filled
     * from it are simply not written.
     */
    public String converteParaJSON(List<Venda> listaVendas,List<ProdutoDaVenda> listaProdutoDaVenda, List<Estoque> listaEstoque,List<VariacaoDoProduto>     listaVariacaoDosProdutos,List<FormaPagamento> listaFormaPagamento,List<Cliente> listaCliente,List<Produto> listaProdutos,List<Tamanho> listaTamanho, List<Cor> listaCores){

        JSONStringer jsonStringer = new JSONStringer();
        try {
            // Opens the outer object, the list array, and the single object holding the venda
            // array. These four opens are closed in reverse order after the loop.
            jsonStringer.object().key("list").array().
                    object().key("venda").array();
                    for (Venda venda : listaVendas) {
                        jsonStringer.object();
                        jsonStringer.key("codigo").value(venda.getVenCodigo());
                        jsonStringer.key("venda_web").value(venda.getIdWebVenda());
                        jsonStringer.key("observação").value(venda.getObservacao());
                        jsonStringer.key("tipo_venda").value(venda.getTipo());
                        jsonStringer.key("cliente").value(venda.getCliCodigo());
                        // cliente_web and cliente_nome are written once per cliente whose code
                        // equals the sale's, so a sale with no matching cliente carries only the
                        // raw cliente code.
                        for (Cliente cliente : listaCliente){
                            if(cliente.getCliCodigo() == venda.getCliCodigo()){
                                jsonStringer.key("cliente_web").value(cliente.getIdWebCliente());
                                jsonStringer.key("cliente_nome").value(cliente.getCliNome());
                            }
                        }
                        jsonStringer.key("data").value(venda.getVenDataVenda());
                        // Locale.US fixes the decimal point whatever the device locale: a discount
                        // of 12.5 is written as the string "12.50", and 3.456 as "3.46".
                        jsonStringer.key("desconto_produto").value(String.format(Locale.US, "%.2f",venda.getVenDesconto()));
                        jsonStringer.key("valor_total_venda").value(String.format(Locale.US, "%.2f",venda.getVenValorTotal()));
                        jsonStringer.key("status").value(venda.getStatus());
                        // The payment fields come from forma de pagamento rows whose ven code
                        // equals the sale's; a sale with no such row gets none of these keys.
                        for (FormaPagamento formaPagamento : listaFormaPagamento) {
                            if(formaPagamento.getVenCodigo() ==  venda.getVenCodigo() ){
                                jsonStringer.key("taxa_de_entrega").value(String.format(Locale.US, "%.2f",formaPagamento.getTaxaEntrega()));
                                jsonStringer.key("desconto_pagamento").value(String.format(Locale.US, "%.2f",formaPagamento.getDesconto()));
                                jsonStringer.key("dinheiro").value(String.format(Locale.US, "%.2f",formaPagamento.getDinheiro()));
                                jsonStringer.key("debito").value(String.format(Locale.US, "%.2f",formaPagamento.getDebito()));
                                jsonStringer.key("credito").value(String.format(Locale.US, "%.2f",formaPagamento.getCredito()));
                                jsonStringer.key("parcelas").value(formaPagamento.getParcelas_credito());
                                jsonStringer.key("troco").value(String.format(Locale.US, "%.2f",formaPagamento.getTroco()));
                            }
                        }
                        // Opened for every sale, so a sale without items still gets an empty
                        // produto_venda array.
                        jsonStringer.key("produto_venda").array();

                        for (ProdutoDaVenda produtoDaVenda : listaProdutoDaVenda){
                           if(produtoDaVenda.getVenCodigo() == venda.getVenCodigo()) {
                               jsonStringer.object();
                               jsonStringer.key("item_venda").value(produtoDaVenda.getProVenCodigo());
                               jsonStringer.key("produto_venda_web").value(produtoDaVenda.getIdWebProdutoVenda());
                               // The estoque row is the bridge from an item to its produto and its
                               // variation. An item whose etq code matches nothing keeps only
                               // item_venda, produto_venda_web, quantidade and
                               // valor_total_produto.
                               for (Estoque estoque : listaEstoque) {
                                   if(estoque.getEtqCodigo() == produtoDaVenda.getEtqCodigo()) {
                                       jsonStringer.key("estoque_web").value(estoque.getEtqIdWeb());
                                       jsonStringer.key("produto").value(estoque.getEtqProCodigo());
                                       for (Produto produto : listaProdutos){
                                           if(produto.getProCodigo()== estoque.getEtqProCodigo()){
                                               jsonStringer.key("produto_web").value(produto.getIdWebProduto());
                                               jsonStringer.key("produto_nome").value(produto.getProNome());
                                           }
                                       }
                                       for (VariacaoDoProduto variacaoDoProduto : listaVariacaoDosProdutos){
                                           // The variation is found by the code stored in the
                                           // estoque row. Cor and tamanho are then resolved from
                                           // the variation's codes: the raw code is written first,
                                           // then the web id and description if a match exists.
                                           if(estoque.getEtqVarProCodigo() == variacaoDoProduto.getvProCodigo()) {
                                               jsonStringer.key("cor").value(variacaoDoProduto.getvProCor());
                                               for (Cor cor : listaCores){
                                                  if(cor.getCorCodigo() == variacaoDoProduto.getvProCor()){
                                                      jsonStringer.key("cor_web").value(cor.getIdCorWeb());
                                                      jsonStringer.key("cor_nome").value(cor.getCorDescricao());
                                                  }
                                               }
                                               jsonStringer.key("tamanho").value(variacaoDoProduto.getvProTamanho());
                                               for (Tamanho tamanho : listaTamanho){
                                                  if(tamanho.getTamCodigo() == variacaoDoProduto.getvProTamanho()){
                                                      jsonStringer.key("tamanho_web").value(tamanho.getIdTamanhoWeb());
                                                      jsonStringer.key("tamanho_nome").value(tamanho.getTamDescricao());

                                                  }
                                               }
                                           }
                                       }
                                   }
                               }
                               // Written after all lookups, so every item object ends with its
                               // quantity and two-decimal total whatever matched above.
                               jsonStringer.key("quantidade").value(produtoDaVenda.getProVenQuantidade());
                               jsonStringer.key("valor_total_produto").value(String.format(Locale.US, "%.2f",produtoDaVenda.getProVenValorTotal()));
                               jsonStringer.endObject();
                           }
                    }
                        jsonStringer.endArray();
                        jsonStringer.endObject();
                }
            // Closes, in order, the venda array, the wrapping object, the list array and the outer
            // object.
            jsonStringer.endArray().endObject().endArray().endObject();
        } catch (JSONException e) {
            // The exception is printed and not rethrown, so callers get whatever toString yields
            // for the partly built JSON instead of an error.
            e.printStackTrace();
        }
        return jsonStringer.toString();

    }
}

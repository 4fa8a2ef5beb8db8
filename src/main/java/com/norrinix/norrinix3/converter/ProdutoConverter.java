/*
 * Serializes products into {"list":[{"produto":[...]}]}, joining each product with five lookup
 * lists passed in by the caller. For every product it writes the product's own fields and prices
 * and adds the supplier's web id. It then builds a "variacoes" array of the product's variations,
 * each enriched with the colour and size web ids and the matching stock entry. All joins are
 * linear scans over the full lists, so the cost grows with the product of the list sizes.
 */
package com.norrinix.norrinix3.converter;

import com.norrinix.norrinix3.model.Cor;
import com.norrinix.norrinix3.model.Estoque;
import com.norrinix.norrinix3.model.Fornecedor;
import com.norrinix.norrinix3.model.Produto;
import com.norrinix.norrinix3.model.Tamanho;
import com.norrinix.norrinix3.model.VariacaoDoProduto;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONStringer;

public class ProdutoConverter {



    public String converteParaJSON(List<Produto> pListaProduto, List<VariacaoDoProduto> pListaVariacao, List<Estoque> pListaEstoque,
                                   List<Fornecedor> pListaFornecedor, List<Cor> pListaCor, List<Tamanho> pListaTamanho) {


        JSONStringer vStringer = new JSONStringer();
        try {
            vStringer.object().key("list").array().object().key("produto").array();

            for (Produto produto : pListaProduto){

                vStringer.object();

                    vStringer.key("codigo").value(produto.getProCodigo());
                    vStringer.key("produto_web").value(produto.getIdWebProduto());
                    vStringer.key("produto_interno").value(produto.getProCodInterno());
                    vStringer.key("codigo_barra").value(produto.getProCodBarra());
                    vStringer.key("nome").value(produto.getProNome());
                    // Prices go out as two-decimal strings in Locale.US; for example, 19.9 becomes
                    // "19.90".
                    vStringer.key("valor").value(String.format(Locale.US,"%.2f",produto.getProValor()));
                    vStringer.key("valor_custo").value(String.format(Locale.US, "%.2f", produto.getProValorCusto()));
                    vStringer.key("valor_varejo").value(String.format(Locale.US, "%.2f", produto.getProValorVarejo()));
                    vStringer.key("valor_atacado").value(String.format(Locale.US, "%.2f", produto.getProValorAtacado()));
                    vStringer.key("codigo_fornecedor").value(produto.getForCodigo());
                    vStringer.key("codigo_marca").value(produto.getProMarca());
                    vStringer.key("codigo_categoria").value(produto.getProCategoria());
                    vStringer.key("codigo_subcategoria").value(produto.getProSubcategoria());

                // The supplier key is written once per matching supplier: with no match,
                // fornecedor_web is left out of the object, and with two matches the key is
                // written twice.
                for (Fornecedor fornecedor : pListaFornecedor){
                    if( fornecedor.getForCodigo() == produto.getForCodigo()){
                        vStringer.key("fornecedor_web").value(fornecedor.getIdWebFornecedor());
                    }
                }

                vStringer.key("variacoes").array();
                for (VariacaoDoProduto v_pro : pListaVariacao){
                    // Only variations whose product code equals this product's code are included;
                    // a product without variations gets an empty array.
                    if(v_pro.getProCodigo() == produto.getProCodigo()){

                        vStringer.object();

                            vStringer.key("id_variacao").value(v_pro.getvProCodigo());
                            vStringer.key("cor").value(v_pro.getvProCor());

                            // Same lookup pattern as for the supplier: cor_web is written for each
                            // colour whose code equals the variation's colour, and omitted when
                            // none does.
                            for(Cor cor : pListaCor){
                                if(cor.getCorCodigo() == v_pro.getvProCor()){
                                    vStringer.key("cor_web").value(cor.getIdCorWeb());
                                }
                            }

                            vStringer.key("tamanho").value(v_pro.getvProTamanho());

                            // tamanho_web follows the same rule, matched on the variation's size
                            // code.
                            for(Tamanho tamanho : pListaTamanho){
                                if(tamanho.getTamCodigo() == v_pro.getvProTamanho()){
                                    vStringer.key("tamanho_web").value(tamanho.getIdTamanhoWeb());
                                }
                            }

                            vStringer.key("valor_variacao").value(String.format(Locale.US,"%.2f", v_pro.getvProValor()));
                            vStringer.key("codigo_barra").value(v_pro.getCodBarra());

                            // A stock entry must match both the product code and the variation
                            // code; with no match, the variation has no estoque, estoque_web or
                            // quantidade keys.
                            for (Estoque etq : pListaEstoque){
                                if(etq.getEtqProCodigo() == produto.getProCodigo() &&
                                   etq.getEtqVarProCodigo() == v_pro.getvProCodigo()){

                                    vStringer.key("estoque").value(etq.getEtqCodigo());
                                    vStringer.key("estoque_web").value(etq.getEtqIdWeb());
                                    vStringer.key("quantidade").value(etq.getEtqQuantidade());
                                }
                            }

                        vStringer.endObject();
                    }
                }
                // Closes variacoes before the product object; the endArray and endObject calls
                // must follow the reverse of the opening order.
                vStringer.endArray();

                vStringer.endObject();
            }
            // Unwinds the produto array, its wrapping object, the list array and the root object.
            vStringer.endArray().endObject().endArray().endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vStringer.toString();
    }
}

/*
 * Serializes sale items into {"list":[{"produto_venda":[...]}]}, one object per item. Each object
 * gives the item's code, the stock code under the key produto, the sale code, the quantity, the
 * total value and the item discount.
 */
package com.norrinix.norrinix3.converter;

import com.norrinix.norrinix3.model.ProdutoDaVenda;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONStringer;

public class ProdutoDaVendaConverter {

    public String converteParaJSON(List<ProdutoDaVenda> pListaProdutoDaVenda) {

        JSONStringer vStringer = new JSONStringer();
        try {
            vStringer.object().key("list").array().object().key("produto_venda").array(); //Produto da venda

            for (ProdutoDaVenda proVenda : pListaProdutoDaVenda){
                vStringer.object();
                    vStringer.key("codigo").value(proVenda.getProVenCodigo());
                    // The produto key carries getEtqCodigo, the stock entry code, not a product
                    // code.
                    vStringer.key("produto").value(proVenda.getEtqCodigo());
                    vStringer.key("venda").value(proVenda.getVenCodigo());
                    vStringer.key("quantidade").value(proVenda.getProVenQuantidade());
                    // Totals and discounts are sent as two-decimal Locale.US strings, so a total
                    // of 13.5 is sent as "13.50".
                    vStringer.key("valor_total").value(String.format(Locale.US,"%.2f",proVenda.getProVenValorTotal()));
                    vStringer.key("desconto_produto").value(String.format(Locale.US,"%.2f",proVenda.getDescontoPro()));
                vStringer.endObject();
            }
            vStringer.endArray().endObject().endArray().endObject(); //Produto da venda

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vStringer.toString();
    }
}

/*
 * Serializes payment records into {"list":[{"venda":[...]}]}, one object per record. Each object
 * links the record's own code to the sale code and lists the amounts paid in cash, debit and
 * credit, the credit instalments, the discount, the delivery fee and the change.
 */
package com.norrinix.norrinix3.converter;

import com.norrinix.norrinix3.model.FormaPagamento;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONStringer;

public class FormaPagamentoConverter {

    public String converteParaJSON(List<FormaPagamento> pListaFormaPagamento) {

        JSONStringer vStringer = new JSONStringer();
        try {
            // The inner array is keyed "venda", the same name as each record's sale-code field.
            vStringer.object().key("list").array().object().key("venda").array(); //venda

            for (FormaPagamento formPag : pListaFormaPagamento){
                vStringer.object();
                    vStringer.key("codigo").value(formPag.getFormPagCodigo());
                    vStringer.key("venda").value(formPag.getVenCodigo());
                    // Amounts are sent as two-decimal strings in Locale.US, so a cash value of 50
                    // becomes "50.00" and 7.456 becomes "7.46"; only parcelas goes out as the raw
                    // value.
                    vStringer.key("dinheiro").value(String.format(Locale.US,"%.2f",formPag.getDinheiro()));
                    vStringer.key("debito").value(String.format(Locale.US,"%.2f",formPag.getDebito()));
                    vStringer.key("credito").value(String.format(Locale.US,"%.2f",formPag.getCredito()));
                    vStringer.key("parcelas").value(formPag.getParcelas_credito());
                    vStringer.key("desconto").value(String.format(Locale.US,"%.2f",formPag.getDesconto()));
                    vStringer.key("taxa_entrega").value(String.format(Locale.US, "%.2f", formPag.getTaxaEntrega()));
                    vStringer.key("troco").value(String.format(Locale.US,"%.2f",formPag.getTroco()));
                vStringer.endObject();
            }
            vStringer.endArray().endObject().endArray().endObject(); //venda
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vStringer.toString();
    }
}

/*
 * Serializes cash-register sessions and their entries into one JSON string under a "caixa" array.
 * Each session object carries its own "lancamentos" array, filled by scanning the whole entry list
 * for entries whose session code matches, so the entry list is walked once per session. For each
 * matching entry it also reads the local database through the two controllers. It adds the web
 * user id from the company data found by the entry's user code, and the web sale id from the sale
 * found by its sale code.
 */
package com.norrinix.norrinix3.converter;

import android.content.Context;

import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Caixa;
import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.model.LancamentoCaixa;
import com.norrinix.norrinix3.model.Venda;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONStringer;

public class CaixaConverter {

    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private VendaCtrl vendaCtrl;

    public String converteParaJSON(Context pContext, List<Caixa> listaCaixa, List<LancamentoCaixa> listaLancamentoCaixa) {

        // Both controllers are rebuilt on every call from the SQLite connection obtained with the
        // given context; the fields only carry them into the loop below.
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(pContext));
        vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(pContext));
        JSONStringer vStringer = new JSONStringer();

        try {
            vStringer.object().key("caixa").array();

            for (Caixa caixa : listaCaixa){

                vStringer.object();
                    vStringer.key("codigo_caixa").value(caixa.getCaixaCodigo());
                    vStringer.key("data").value(caixa.getData());
                    vStringer.key("hora_inicio").value(caixa.getHoraInicio());
                    vStringer.key("hora_fechamento").value(caixa.getHoraFechamento());
                    // Money values go out as strings with two decimals and Locale.US, so 12.5
                    // becomes "12.50" with a dot even on devices whose locale uses a decimal
                    // comma.
                    vStringer.key("valor_inicial").value(String.format(Locale.US,"%.2f",caixa.getValorInicial()));
                    vStringer.key("valor_total").value(String.format(Locale.US,"%.2f",caixa.getValorTotal()));
                    vStringer.key("valor_fechamento").value(String.format(Locale.US,"%.2f",caixa.getValorFechamento()));
                    vStringer.key("status_caixa").value(caixa.getStatusCaixa());
                    vStringer.key("id_web_caixa").value(caixa.getIdWebCaixa());
                    vStringer.key("lancamentos").array();

                for (LancamentoCaixa lancamentoCaixa : listaLancamentoCaixa) {
                    if(lancamentoCaixa.getCaixaCodigo() == caixa.getCaixaCodigo()){

                        vStringer.object();
                            vStringer.key("codigo_lancamento").value(lancamentoCaixa.getLancamentoCodigo());
                            vStringer.key("tipo_transacao").value(lancamentoCaixa.getTipoTransacao());
                            vStringer.key("valor").value(String.format(Locale.US,"%.2f",lancamentoCaixa.getValor()));
                            vStringer.key("hora").value(lancamentoCaixa.getHora());
                            vStringer.key("usuario").value(lancamentoCaixa.getUsuarioCodigo());
                        // The long user code is narrowed to int for the lookup, and the returned
                        // company record supplies the web user id.
                        DadosEmpresa empresa = dadosEmpresaCtrl.getDadosEmpresaCtrl((int) lancamentoCaixa.getUsuarioCodigo());
                            vStringer.key("usuario_web").value(empresa.getIdUsuario());
                            vStringer.key("venda").value(lancamentoCaixa.getVendaCodigo());
                        Venda venda = vendaCtrl.getVendaCtrl((int) lancamentoCaixa.getVendaCodigo());
                            vStringer.key("venda_web").value(venda.getIdWebVenda());
                        vStringer.endObject();
                    }
                }

                    // Closes this session's entry array and its object; a session with no matching
                    // entries still gets an empty "lancamentos" array.
                    vStringer.endArray().endObject();
            }
            vStringer.endArray().endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vStringer.toString();
    }
}

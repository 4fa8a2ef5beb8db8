/*
 * Serializes colours into {"lista":[{"cor":[...]}]}, one object per colour carrying its local
 * code, its web id and its description under the key nome.
 */
package com.norrinix.norrinix3.converter;

import com.norrinix.norrinix3.model.Cor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class CorConverter {

    public String converteParaJSON(List<Cor> pListaCores) {

        JSONStringer vStringer = new JSONStringer();
        try {
            vStringer.object()
                    .key("lista").array().object().key("cor").array();

            for (Cor cor : pListaCores){
                vStringer.object();
                    vStringer.key("codigo").value(cor.getCorCodigo());
                    vStringer.key("cor_web").value(cor.getIdCorWeb());
                    vStringer.key("nome").value(cor.getCorDescricao());
                vStringer.endObject();
            }
            // The closing calls unwind the nesting in reverse: inner array, inner object, outer
            // array, root object.
            vStringer.endArray().endObject().endArray().endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vStringer.toString();
    }
}

/*
 * Serializes sizes into {"lista":[{"tamanho":[...]}]}, writing one object per size with its local
 * code, its web id and its description under the key nome.
 */
package com.norrinix.norrinix3.converter;

import com.norrinix.norrinix3.model.Tamanho;

import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class TamanhoConverter {

    public String converteParaJSON(List<Tamanho> pLista) {

        JSONStringer vStringer = new JSONStringer();
        try {
            vStringer.object()
                    .key("lista").array().object().key("tamanho").array();

            // An empty list still yields the full wrapper with an empty tamanho array.
            for (Tamanho tamanho : pLista){
                vStringer.object();
                    vStringer.key("codigo").value(tamanho.getTamCodigo());
                    vStringer.key("tamanho_web").value(tamanho.getIdTamanhoWeb());
                    vStringer.key("nome").value(tamanho.getTamDescricao());
                vStringer.endObject();
            }
            vStringer.endArray().endObject().endArray().endObject();
        } catch (JSONException e) {
            // Errors are printed, and the stringer's text is returned regardless.
            e.printStackTrace();
        }

        return vStringer.toString();
    }
}

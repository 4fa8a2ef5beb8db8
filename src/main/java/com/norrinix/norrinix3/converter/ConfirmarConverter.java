/*
 * Builds a confirmation JSON string with a "status" array holding one object per sync record,
 * pairing its description with its device-side id and server-side id.
 */
package com.norrinix.norrinix3.converter;

import com.norrinix.norrinix3.model.Sincronizar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class ConfirmarConverter {
    public String converteParaJSON(List<Sincronizar> listaSincronizacao) {

        JSONStringer vStringer = new JSONStringer();
        try {
            vStringer.object().key("status").array();
            // An empty list yields {"status":[]}.
            for (Sincronizar sincronizar : listaSincronizacao) {
                vStringer.object();
                vStringer.key("Confirmou").value(sincronizar.getSinDescricao());
                vStringer.key("Id_Dispositivo").value(sincronizar.getIdDispositivo());
                vStringer.key("Id_Servidor").value(sincronizar.getIdWeb());
                vStringer.endObject();
            }
            vStringer.endArray().endObject();
        } catch (JSONException e) {
            // Errors are only printed; the caller gets the stringer's text either way.
            e.printStackTrace();
        }
        return vStringer.toString();
    }
}

/*
 * Builds the password-recovery request as a JSON string: a "senha_esquecida" array with one object
 * holding the given email.
 */
package com.norrinix.norrinix3.converter;

import org.json.JSONException;
import org.json.JSONStringer;

public class EsqueceuSenhaConverter {

    public String converteParaJSON(String pEmail) {

        JSONStringer vStringer = new JSONStringer();

        try {
            vStringer.object().key("senha_esquecida").array();

            vStringer.object();
                vStringer.key("email").value(pEmail);
            vStringer.endObject();

            vStringer.endArray().endObject();
        } catch (JSONException e) {
            // A JSONException is printed, not passed to the caller.
            e.printStackTrace();
        }

        return vStringer.toString();
    }
}

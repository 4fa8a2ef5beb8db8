/*
 * Builds the login request body as JSON: a "login" array with one object carrying the given email,
 * password and device IMEI.
 */
package com.norrinix.norrinix3.converter;

import org.json.JSONException;
import org.json.JSONStringer;

public class LoginConverter {

    public String converteParaJSON(String pEmail, String pSenha, String pImei) {

        JSONStringer vStringer = new JSONStringer();

        try {
            vStringer.object().key("login").array();

            vStringer.object();
                vStringer.key("email").value(pEmail);
                vStringer.key("senha").value(pSenha);
                vStringer.key("imei").value(pImei);
            vStringer.endObject();

            vStringer.endArray().endObject();
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the stringer's text is still returned.
            e.printStackTrace();
        }

        return vStringer.toString();
    }
}

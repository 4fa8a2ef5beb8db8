/*
 * Builds the sign-up request body as a JSON string: a one-element "cadastro" array holding a
 * single object with the given name, email, password and mobile number.
 */
package com.norrinix.norrinix3.converter;

import org.json.JSONException;
import org.json.JSONStringer;

public class CadastroConverter {

    public String converteParaJSON(String pNome, String pEmail, String pSenha, String pCelular) {

        JSONStringer vStringer = new JSONStringer();

        try {
            vStringer.object().key("cadastro").array();

            vStringer.object();
                vStringer.key("nome").value(pNome);
                vStringer.key("email").value(pEmail);
                vStringer.key("senha").value(pSenha);
                vStringer.key("celular").value(pCelular);
            vStringer.endObject();

            vStringer.endArray().endObject();
        } catch (JSONException e) {
            // A JSONException is only printed, so the method still returns the stringer's text.
            e.printStackTrace();
        }

        return vStringer.toString();
    }
}

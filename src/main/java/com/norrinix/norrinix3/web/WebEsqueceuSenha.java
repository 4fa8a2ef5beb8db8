package com.norrinix.norrinix3.web;

/**
 * Asks the shop's server to send the password of an account to its e-mail: a blocking POST of the
 * JSON body to {servidor}/senha/recuperar with the e-mail as query parameter.
 */
public class WebEsqueceuSenha {

    public String post(String json, String email) {
        String url = WebClient.servidor() + "/senha/recuperar?" + WebClient.parametros("email", email);
        return WebClient.enviar(url, json, WebClient.FALHA);
    }
}

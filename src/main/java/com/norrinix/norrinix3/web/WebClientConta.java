package com.norrinix.norrinix3.web;

/**
 * Client for the account routes that need only token and device id (excluirconta, excluirdados).
 * Same transport as {@link WebClient}: a blocking POST of the JSON body to {servidor}/{rota}/{acao}.
 */
public class WebClientConta {

    /** Answer when the server cannot be reached: the callers then show their failure toast. */
    static final String FALHA = "{\"status\":\"falha\",\"erro\":\"Falha de conexão com o servidor\"}";

    public String post(String json, String rota, String acao, String token, String imei) {
        String url = WebClient.servidor() + "/" + WebClient.codificar(rota) + "/" + WebClient.codificar(acao)
                + "?" + WebClient.parametros("token", token, "imei", imei);
        return WebClient.enviar(url, json, FALHA);
    }
}

package com.norrinix.norrinix3.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the shop's server. Each call is a blocking POST of a UTF-8 JSON body to
 * {servidor}/{rota}/{acao}; token, device id, user id, sync marker, page size and page number go
 * as URL-encoded query parameters (null is sent as ""). The server address is the system property
 * "norrinix.servidor". Call it only from a background thread (doInBackground).
 */
public class WebClient {

    /** Answer used when the server cannot be reached: callers show "erro" as a toast. */
    static final String FALHA = "{\"erro\":\"Falha de conexão com o servidor\",\"exibir\":\"1\"}";

    public String post(String json, String rota, String acao, String token, String imei, String usuario,
                       String ultimaSincronizacao, String limite, String pagina) {
        String url = servidor() + "/" + codificar(rota) + "/" + codificar(acao) + "?" + parametros(
                "token", token, "imei", imei, "usuario", usuario, "ultima_sincronizacao", ultimaSincronizacao,
                "limite", limite, "pagina", pagina);
        return enviar(url, json, FALHA);
    }

    /** Base address of the shop's server, without a trailing slash. */
    static String servidor() {
        return System.getProperty("norrinix.servidor", "http://127.0.0.1:8085");
    }

    /** Joins name/value pairs into a query string. */
    static String parametros(String... pares) {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < pares.length; i += 2) {
            query.append(i == 0 ? "" : "&").append(pares[i]).append('=').append(codificar(pares[i + 1]));
        }
        return query.toString();
    }

    static String codificar(String valor) {
        try {
            return URLEncoder.encode(valor == null ? "" : valor, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts the body and returns the answer, or {@code falha} when there is no usable answer. */
    static String enviar(String url, String corpo, String falha) {
        try {
            String resposta = postar(url, corpo);
            return resposta.trim().isEmpty() ? falha : resposta;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return falha;
        }
    }

    /** Posts the body; throws IOException on a network failure or a status outside 2xx. */
    static String postar(String url, String corpo) throws IOException {
        HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
        try {
            conexao.setConnectTimeout(10000);
            conexao.setReadTimeout(30000);
            conexao.setRequestMethod("POST");
            conexao.setDoOutput(true);
            conexao.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conexao.setRequestProperty("Accept", "application/json");
            byte[] bytes = (corpo == null ? "" : corpo).getBytes("UTF-8");
            conexao.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream saida = conexao.getOutputStream()) {
                saida.write(bytes);
            }
            int status = conexao.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " em " + url);
            }
            try (InputStream entrada = conexao.getInputStream()) {
                ByteArrayOutputStream lido = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = entrada.read(buffer)) != -1; ) {
                    lido.write(buffer, 0, n);
                }
                return lido.toString("UTF-8");
            }
        } finally {
            conexao.disconnect();
        }
    }
}

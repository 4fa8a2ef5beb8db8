package com.norrinix.norrinix3.web;

import java.io.IOException;

/**
 * Looks up the address of a postal code (CEP). The lookup service address is the system property
 * "norrinix.cep" (by default {servidor}/cep); the CEP, as typed, is appended to it as a path
 * segment. The answer has "endereco", "bairro", "cidade" and "uf", or "error".
 */
public class WebEndereco {

    /** Blocking POST; throws IOException when the service cannot be reached. */
    public String post(String cep) throws IOException {
        String base = System.getProperty("norrinix.cep", WebClient.servidor() + "/cep");
        return WebClient.postar(base + "/" + WebClient.codificar(cep == null ? "" : cep.trim()), "");
    }
}

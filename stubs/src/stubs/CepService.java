/*
 * Stands in for the postal-code (CEP) lookup service that the app asks for a street address
 * (com.norrinix.norrinix3.web.WebEndereco). ShopServer serves it at /cep/{cep}. It knows the
 * invented codes listed in stubs/ceps.txt (path set by the system property "norrinix.ceps"),
 * one "cep|endereco|bairro|cidade|uf" per line.
 */
package stubs;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class CepService {

    private final Map<String, String[]> enderecos = new HashMap<>();

    /** Reads the data file; a missing file leaves the lookup empty (every CEP is then unknown). */
    public static CepService carregar() {
        CepService servico = new CepService();
        Path arquivo = Paths.get(System.getProperty("norrinix.ceps", "stubs/ceps.txt"));
        try {
            for (String linha : Files.readAllLines(arquivo, StandardCharsets.UTF_8)) {
                String[] campos = linha.split("\\|");
                if (!linha.startsWith("#") && campos.length == 5) {
                    servico.enderecos.put(campos[0].trim().replace("-", ""), campos);
                }
            }
        } catch (IOException e) {
            System.err.println("CepService: no CEP data at " + arquivo.toAbsolutePath() + " (" + e + ")");
        }
        return servico;
    }

    /** The address of a CEP given as "#####-###" or 8 digits, or {"error": ...}. */
    public JSONObject buscar(String cep) throws JSONException {
        String chave = cep == null ? "" : cep.trim();
        String[] campos = chave.matches("\\d{5}-?\\d{3}") ? enderecos.get(chave.replace("-", "")) : null;
        if (campos == null) {
            return new JSONObject().put("error", "CEP não encontrado");
        }
        return new JSONObject().put("endereco", campos[1].trim()).put("bairro", campos[2].trim())
                .put("cidade", campos[3].trim()).put("uf", campos[4].trim());
    }
}

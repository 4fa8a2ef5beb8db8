/*
 * Serializes addresses into {"list":[{"endereco":[...]}]}, one object per address in list order
 * with no filtering. Each object holds the address fields plus the three owner codes, cliente,
 * fornecedor and usuario, taken from the address itself rather than written as fixed strings.
 */
package com.norrinix.norrinix3.converter;

import com.norrinix.norrinix3.model.Endereco;

import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class EnderecoConverter {

    public String converteParaJSON(List<Endereco> pListaEnderecos) {

        JSONStringer vStringer = new JSONStringer();
        try {
            vStringer.object().key("list").array().object().key("endereco").array();

            for (Endereco endereco : pListaEnderecos){
                vStringer.object();
                    vStringer.key("codigo").value(endereco.getEndCodigo());
                    vStringer.key("rua").value(endereco.getEndRua());
                    vStringer.key("numero").value(endereco.getEndNumero());
                    vStringer.key("bairro").value(endereco.getEndBairro());
                    vStringer.key("cep").value(endereco.getEndCep());
                    vStringer.key("cidade").value(endereco.getEndCidade());
                    vStringer.key("uf").value(endereco.getEndUf());
                    // All three owner codes are written for every address, whichever of them the
                    // address actually uses.
                    vStringer.key("cliente").value(endereco.getEndCodigoCliente());
                    vStringer.key("fornecedor").value(endereco.getEndCodigoFornecedor());
                    vStringer.key("usuario").value(endereco.getEndCodigoUsuario());
                vStringer.endObject();
            }
            // Closes the inner array, inner object, outer array and root object.
            vStringer.endArray().endObject().endArray().endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vStringer.toString();
    }
}

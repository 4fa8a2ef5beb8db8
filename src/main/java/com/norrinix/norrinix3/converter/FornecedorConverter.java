/*
 * Serializes suppliers with their addresses into {"pessoa":[{"fornecedor":[...]}]}, joining the
 * two lists by the supplier code. One object is written for each matching supplier-address pair. A
 * supplier without an address is skipped, and one with several addresses is sent once per address.
 */
package com.norrinix.norrinix3.converter;

import com.norrinix.norrinix3.model.Endereco;
import com.norrinix.norrinix3.model.Fornecedor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class FornecedorConverter {

    public String converteParaJSON(List<Fornecedor> pListaFornecedores, List<Endereco> pListaEndereco) {

        JSONStringer vStringer = new JSONStringer();
        try {
            vStringer.object().key("pessoa").array().object().key("fornecedor").array();

            for (Fornecedor fornecedor : pListaFornecedores){
                for (Endereco endereco : pListaEndereco){
                    // Every address is compared with every supplier, so 4 suppliers and 6
                    // addresses give 24 checks.
                    if(endereco.getEndCodigoFornecedor() ==  fornecedor.getForCodigo()){
                        vStringer.object();
                        vStringer.key("codigo").value(fornecedor.getForCodigo());
                        vStringer.key("pessoa_web").value(fornecedor.getIdWebFornecedor());
                        vStringer.key("nome").value(fornecedor.getForNome());
                        vStringer.key("telefone").value(fornecedor.getForTelefone());
                        vStringer.key("celular").value(fornecedor.getForCelular());
                        vStringer.key("observacao").value(fornecedor.getForObservacao());
                        vStringer.key("fantasia").value(fornecedor.getForFantasia());
                        // Suppliers carry a single cnpj key, where the client converter sends
                        // cnpj_cpf and tipo_pessoa.
                        vStringer.key("cnpj").value(fornecedor.getForCnpj());
                        vStringer.key("email").value(fornecedor.getForEmail());
                        vStringer.key("rua").value(endereco.getEndRua());
                        vStringer.key("numero").value(endereco.getEndNumero());
                        vStringer.key("bairro").value(endereco.getEndBairro());
                        vStringer.key("cep").value(endereco.getEndCep());
                        vStringer.key("cidade").value(endereco.getEndCidade());
                        vStringer.key("uf").value(endereco.getEndUf());
                        // Role flags are fixed strings, "0" for cliente and "-1" for fornecedor,
                        // mirroring the client converter with the values swapped.
                        vStringer.key("cliente").value("0");
                        vStringer.key("fornecedor").value("-1");
                        vStringer.endObject();
                    }
                }

            }
            // Unwinds the inner array and object before the outer array and root object.
            vStringer.endArray().endObject().endArray().endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vStringer.toString();
    }
}

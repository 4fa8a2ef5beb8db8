/*
 * Serializes clients together with their addresses into a JSON string shaped as
 * {"pessoa":[{"cliente":[...]}]}. Clients and addresses are joined by nested loops on the client
 * code, so one object is written per matching client-address pair. A client with no address is
 * left out, and a client with two addresses appears twice.
 */
package com.norrinix.norrinix3.converter;

import com.norrinix.norrinix3.model.Cliente;
import com.norrinix.norrinix3.model.Endereco;

import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class ClienteConverter {

    public String converteParaJSON(List<Cliente> pListaClientes, List<Endereco> pListaEndereco) {


        JSONStringer vStringer = new JSONStringer();
        try {
            vStringer.object().key("pessoa").array().object().key("cliente").array();

            for (Cliente cliente : pListaClientes){

                for (Endereco endereco : pListaEndereco){
                    // Every address is checked against every client, so 3 clients and 5 addresses
                    // mean 15 comparisons.
                    if(endereco.getEndCodigoCliente() ==  cliente.getCliCodigo()){
                        vStringer.object();
                        vStringer.key("codigo").value(cliente.getCliCodigo());
                        vStringer.key("pessoa_web").value(cliente.getIdWebCliente());
                        vStringer.key("nome").value(cliente.getCliNome());
                        vStringer.key("telefone").value(cliente.getCliTelefone());
                        vStringer.key("data_nascimento").value(cliente.getCliDataNascimentoNovo());
                        vStringer.key("observacao").value(cliente.getCliObservacao());
                        vStringer.key("fantasia").value(cliente.getCliFantasia());
                        vStringer.key("cnpj_cpf").value(cliente.getCliCnpjCpf());
                        vStringer.key("tipo_pessoa").value(cliente.getCliTipoPessoa());
                        vStringer.key("email").value(cliente.getCliEmail());
                        vStringer.key("celular").value(cliente.getCliCelular());
                        vStringer.key("rua").value(endereco.getEndRua());
                        vStringer.key("numero").value(endereco.getEndNumero());
                        vStringer.key("bairro").value(endereco.getEndBairro());
                        vStringer.key("cep").value(endereco.getEndCep());
                        vStringer.key("cidade").value(endereco.getEndCidade());
                        vStringer.key("uf").value(endereco.getEndUf());
                        // The role fields are fixed strings here, "-1" for cliente and "0" for
                        // fornecedor, the reverse of what the supplier converter writes.
                        vStringer.key("cliente").value("-1");
                        vStringer.key("fornecedor").value("0");
                        vStringer.endObject();
                    }
                }
        }
            // Closes the inner array and object, then the outer "pessoa" array and root object, in
            // reverse order of opening.
            vStringer.endArray().endObject().endArray().endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vStringer.toString();
    }
}

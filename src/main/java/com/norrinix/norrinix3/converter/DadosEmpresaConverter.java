/*
 * Serializes the company profile into a "dados_empresa" array, writing one object for each address
 * whose user code equals the profile's id, merged with the profile fields. If no address matches,
 * the array stays empty and no profile data is sent; with two matching addresses the profile is
 * written twice.
 */
package com.norrinix.norrinix3.converter;

import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.model.Endereco;

import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class DadosEmpresaConverter {

    public String converteParaJSON(DadosEmpresa pDadosEmpresa, List<Endereco> pListaEndereco) {

        JSONStringer vStringer = new JSONStringer();
        try {
            vStringer.object()
                    .key("dados_empresa")
                    .array();

            for (Endereco endereco : pListaEndereco){
                // The address is matched on getIdDadosEmpresa, while the id_empresa key below is
                // filled from getIdUsuario, so the two ids come from different getters.
                if(endereco.getEndCodigoUsuario() == pDadosEmpresa.getIdDadosEmpresa()){
                    vStringer.object();
                        vStringer.key("id_empresa").value(pDadosEmpresa.getIdUsuario());
                        vStringer.key("nome_empresa").value(pDadosEmpresa.getNomeEmpresa());
                        vStringer.key("cnpj").value(pDadosEmpresa.getCnpfEmpresa());
                        vStringer.key("nome").value(pDadosEmpresa.getSeuNome());
                        vStringer.key("celular").value(pDadosEmpresa.getCelular());
                        vStringer.key("telefone").value(pDadosEmpresa.getTelefone());
                        vStringer.key("email").value(pDadosEmpresa.getEmail());
                        vStringer.key("senha").value(pDadosEmpresa.getSenha());
                        vStringer.key("imei").value(pDadosEmpresa.getImei());
                        vStringer.key("token").value(pDadosEmpresa.getToken());
                        vStringer.key("ramo_atividade").value(pDadosEmpresa.getRamoAtividade());
                        // Only street, number, district, postcode and city are taken from the
                        // address; uf is not written here, unlike in the client and supplier
                        // converters.
                        vStringer.key("rua").value(endereco.getEndRua());
                        vStringer.key("numero").value(endereco.getEndNumero());
                        vStringer.key("bairro").value(endereco.getEndBairro());
                        vStringer.key("cep").value(endereco.getEndCep());
                        vStringer.key("cidade").value(endereco.getEndCidade());
                    vStringer.endObject();
                }
            }

            vStringer.endArray().endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vStringer.toString();
    }
}

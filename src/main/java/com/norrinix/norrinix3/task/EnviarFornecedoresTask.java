/*
 * Exports suppliers that are pending for the server, along with the stored addresses, to the
 * "pessoa" endpoint, and records the server ids that come back. doInBackground builds the
 * controllers, converts the pending suppliers to JSON and posts them with the latest company
 * record's credentials. onPostExecute marks each accepted supplier as synchronised. Then, on
 * success or failure, verificarDadosParaServidor starts the product, sale or cash export that has
 * pending rows, or PageCoresTask when none does. Client and colour rows are not checked again.
 */
package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.controller.FornecedorCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.converter.FornecedorConverter;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Endereco;
import com.norrinix.norrinix3.model.Fornecedor;
import com.norrinix.norrinix3.pages.PageCoresTask;
import com.norrinix.norrinix3.web.WebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnviarFornecedoresTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private ProgressDialog dialog;

    /**
     * These controllers are created in doInBackground and then read on the UI thread by
     * onPostExecute and verificarDadosParaServidor.
     */
    private FornecedorCtrl fornecedorCtrl;
    private ProdutoCtrl produtoCtrl;
    private VendaCtrl vendaCtrl;
    private CaixaCtrl caixaCtrl;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private EnderecoCtrl enderecoCtrl;

    private List<Fornecedor> listaFornecedores;
    private List<Endereco> listaEnderecos;


    public EnviarFornecedoresTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute(){
        // The dialog is indeterminate and cancelable, and onPostExecute dismisses it before
        // parsing.
        dialog = ProgressDialog.show(this.context, "Aguarde", "Exportando Fornecedores...", true, true);
    }

    @Override
    protected String doInBackground(Void... arg0) {
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(this.context));
        fornecedorCtrl = new FornecedorCtrl(ConexaoSQLite.getInstancia(this.context));
        produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(this.context));
        vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(this.context));
        caixaCtrl = new CaixaCtrl(ConexaoSQLite.getInstancia(this.context));
        enderecoCtrl = new EnderecoCtrl(ConexaoSQLite.getInstancia(this.context));

        listaFornecedores = fornecedorCtrl.getListaFornecedorCtrl("");// obtem fornecedores pelo nome, nesse caso é vazio pois é necessário obter todos os fornecedores
        listaEnderecos = enderecoCtrl.getListaEnderecoCtrl();

        FornecedorConverter fornecedorConverter = new FornecedorConverter();
        // Only the suppliers returned by getFornecedoresParaServidorCtrl are sent, paired with
        // every address from getListaEnderecoCtrl.
        String json = fornecedorConverter.converteParaJSON(fornecedoresAtt(),listaEnderecos);

        WebClient webClient = new WebClient();
        // The endpoint is "pessoa"/"cadastrar". The credential record is looked up once for each
        // of token, IMEI and user id.
        String resposta = webClient.post(
                json,
                "pessoa",
                "cadastrar",
                dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getToken(),
                dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getImei(),
                String.valueOf(dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getIdUsuario()),
                "",
                "",
                "");
        return resposta;
    }

    @Override
    protected void onPostExecute(String json){
        dialog.dismiss();

        try {

            // A reply that is not a JSON object throws JSONException and ends in the generic error
            // toast.
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.has("erro")){

                // The server's error text is shown unless "exibir" is "0". If "exibir" is missing,
                // the catch below runs instead.
                if(!(jsonObject.getString("exibir").equals("0"))) {
                    Toast.makeText(context, jsonObject.getString("erro"), Toast.LENGTH_LONG).show();
                }

            }else{
                // The reply lists suppliers under "pessoa". Each entry maps IDDispositivo to
                // IDServidor, and both are read as long.
                JSONArray jsonArray = jsonObject.getJSONArray("pessoa");
                int len = jsonArray.length();

                for (int i = 0; i < len; i++) {

                    JSONObject line = jsonArray.getJSONObject(i);
                    //procura o fornecedor pelo id passado
                    // A null IDServidor (not accepted) leaves the supplier pending, to be sent again.
                    if(line.getLong("IDDispositivo") != 0 && !line.isNull("IDServidor")) {
                        // For example, {IDDispositivo: 7, IDServidor: 301} sets supplier 7's web
                        // id to 301, alterou to 0 and sincronizou to 1. {IDDispositivo: 7,
                        // IDServidor: null} leaves supplier 7 unchanged.
                        Fornecedor fornecedor = fornecedorCtrl.getFornecedorCtrl((line.getLong("IDDispositivo")));
                        fornecedor.setAlterou(0);
                        fornecedor.setSincronizou(1);
                        fornecedor.setIdWebFornecedor(line.getLong("IDServidor"));
                        fornecedorCtrl.alterarFornecedorCtrl(fornecedor);
                    }

                }

            }


        } catch (JSONException e) {
            // Suppliers updated before the failing entry keep their changes. Later entries are not
            // applied.
            e.printStackTrace();
            Toast.makeText(context, "Erro ao exportar fornecedor", Toast.LENGTH_LONG).show();
        }finally {
            //assim que terminar de exportar os fornecedores, chama a função pdr verificar se existe coisas para serem exportadas
            verificarDadosParaServidor();
        }
    }

    private void verificarDadosParaServidor(){

        // Checks products first, then sales, then cash registers. Only the first kind with pending
        // rows is started from here.
        if(produtoCtrl.getProdutosParaServidorCtrl().size() != 0){

            new EnviarProdutosTask(context).execute();

        }else if(vendaCtrl.getVendasParaServidorCtrl().size() != 0){

            new EnviarVendaTask(context).execute();

        }else if(caixaCtrl.getCaixasParaServidorCtrl().size() != 0){

            new EnviarCaixaTask(context).execute();

        }else{//caso não tenha mais nada para exportar, chama a PageCoresTask
            new PageCoresTask(this.context).execute();
        }
    }

    //gera uma lista com todas os fornecedores que não foram exportadas para o servidor
    private List<Fornecedor> fornecedoresAtt(){
        List<Fornecedor> listFornecedores = new ArrayList<>();
        listFornecedores = fornecedorCtrl.getFornecedoresParaServidorCtrl();
        return listFornecedores;
    }
}

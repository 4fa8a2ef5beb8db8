/*
 * Exports colours that are pending for the server in the background and then moves on to the next
 * part of the sync. onPreExecute shows a progress dialog. doInBackground builds the controllers on
 * the shared SQLite connection, converts the pending colours to JSON and posts them with the
 * credentials of the latest company record. onPostExecute reads the reply and writes each returned
 * server id back onto the matching local colour. On success or failure, verificarDadosParaServidor
 * then starts the first export task that has pending rows, or PageCoresTask when none has any.
 */
package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.CorCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.FornecedorCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.converter.CorConverter;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Cor;
import com.norrinix.norrinix3.pages.PageCoresTask;
import com.norrinix.norrinix3.web.WebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnviarCorTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private ProgressDialog dialog;

    /**
     * These controllers are created in doInBackground but are also used later on the UI thread, by
     * onPostExecute and verificarDadosParaServidor. They are null until doInBackground has run.
     */
    private CorCtrl corCtrl;
    private ClienteCtrl clienteCtrl;
    private FornecedorCtrl fornecedorCtrl;
    private ProdutoCtrl produtoCtrl;
    private VendaCtrl vendaCtrl;
    private CaixaCtrl caixaCtrl;
    private DadosEmpresaCtrl dadosEmpresaCtrl;

    private List<Cor> listaCores;


    public EnviarCorTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute(){
        // The dialog is indeterminate and cancelable. The field must be set here because
        // onPostExecute dismisses it unconditionally.
        dialog = ProgressDialog.show(this.context, "Aguarde", "Exportando Cores...", true, true);
    }

    @Override
    protected String doInBackground(Void... arg0) {

        // Every controller has to be built here, including the client, supplier, product, sale and
        // cash ones that this export never sends. verificarDadosParaServidor needs all of them to
        // decide which task to start next.
        corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(this.context));
        clienteCtrl = new ClienteCtrl(ConexaoSQLite.getInstancia(this.context));
        fornecedorCtrl = new FornecedorCtrl(ConexaoSQLite.getInstancia(this.context));
        produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(this.context));
        vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(this.context));
        caixaCtrl = new CaixaCtrl(ConexaoSQLite.getInstancia(this.context));
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(this.context));

        listaCores = corCtrl.getListaCorCtrl("");// obtem cores pelo nome, nesse caso é vazio pois é necessário obter to das cores

        CorConverter corConverter = new CorConverter();
        // coresAtt supplies only the colours that getCoresParaServidorCtrl returns, so the JSON
        // carries the pending colours rather than listaCores.
        String json = corConverter.converteParaJSON(coresAtt());

        WebClient webClient = new WebClient();
        // Posts to the "cor"/"cadastrar" endpoint. The credential record is looked up three times,
        // once each for token, IMEI and user id, using the id from
        // ultimoDadosEmpresaCadastradaCtrl cast to int.
        String resposta = webClient.post(
                json,
                "cor",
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
        // The dialog is dismissed before parsing, so it closes even when the reply is not valid
        // JSON.
        dialog.dismiss();
        try {

            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.has("erro")){

                // The server message is shown unless "exibir" is "0". If "exibir" is missing,
                // getString throws and the generic error toast is shown instead.
                if(!(jsonObject.getString("exibir").equals("0"))) {
                    Toast.makeText(context, jsonObject.getString("erro"), Toast.LENGTH_LONG).show();
                }

            }else{

                // Each entry in the "cor" array pairs a local id (IDDispositivo) with a server id
                // (IDServidor).
                JSONArray jsonArray = jsonObject.getJSONArray("cor");
                int len = jsonArray.length();

                for (int i = 0; i < len; i++) {

                    JSONObject line = jsonArray.getJSONObject(i);
                    //procura a cor pelo id passado
                    if(line.getInt("IDDispositivo") != 0) {
                        // For example, {IDDispositivo: 5, IDServidor: 120} gives local colour 5
                        // the web id 120 and clears its alterou flag. Entries with IDDispositivo 0
                        // never reach this point.
                        Cor cor = corCtrl.getCorCtrl((line.getInt("IDDispositivo")));
                        cor.setAlterou(0);
                        cor.setIdCorWeb(line.getLong("IDServidor"));
                        corCtrl.alterarCorCtrl(cor);
                    }

                }

            }


        } catch (JSONException e) {
            // Entries saved before a parse failure stay saved. The remaining entries are not
            // applied.
            e.printStackTrace();
            Toast.makeText(context, "Erro ao exportar cor", Toast.LENGTH_LONG).show();
        }finally {
            //assim que terminar de exportar as cores, chama a função pdr verificar se existe coisas para serem exportadas
            verificarDadosParaServidor();
        }

    }

    //metodo para veriiftcar se tem dados no celular para serem exportados, e exporta todos os dados, vendas, caixas e etc.
    private void verificarDadosParaServidor(){

        // Checks clients, suppliers, products, sales and cash registers in that fixed order. Only
        // the first kind with pending rows gets a task started here; every later kind is left for
        // that task to handle.
        if(clienteCtrl.getClientesParaServidorCtrl().size() != 0){

            new EnviarClientesTask(context).execute();

        }else if(fornecedorCtrl.getFornecedoresParaServidorCtrl().size() != 0){

            new EnviarFornecedoresTask(context).execute();

        }else if(produtoCtrl.getProdutosParaServidorCtrl().size() != 0){

            new EnviarProdutosTask(context).execute();

        }else if(vendaCtrl.getVendasParaServidorCtrl().size() != 0){

            new EnviarVendaTask(context).execute();

        }else if(caixaCtrl.getCaixasParaServidorCtrl().size() != 0){

            new EnviarCaixaTask(context).execute();

        }else{//caso não tenha mais nada para exportar, chama a PageCoresTask
            new PageCoresTask(this.context).execute();
        }
    }

    //gera uma lista com todos as cor que não foram exportadas para o servidor
    private List<Cor> coresAtt(){
        List<Cor> listCor = new ArrayList<>();
        listCor = corCtrl.getCoresParaServidorCtrl();
        return listCor;
    }
}

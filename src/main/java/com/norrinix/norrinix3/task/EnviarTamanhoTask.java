/*
 * Uploads the sizes waiting to be sent to the server, records the server ids that come back, and
 * then starts the next pending upload. doInBackground builds the controllers on the shared SQLite
 * connection, turns the rows marked for the server into JSON, and posts them with the credentials
 * of the last company record. onPostExecute runs on the UI thread and reads the reply. Its finally
 * block always calls verificarDadosParaServidor, so one pending upload always leads into the next.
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
import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.converter.TamanhoConverter;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.model.Tamanho;
import com.norrinix.norrinix3.pages.PageCoresTask;
import com.norrinix.norrinix3.web.WebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnviarTamanhoTask extends AsyncTask<Void, Void, String> {

    //Variaveis Globais
    private Context context;
    private ProgressDialog dialog;

    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private TamanhoCtrl tamanhoCtrl;
    private CorCtrl corCtrl;
    private ClienteCtrl clienteCtrl;
    private FornecedorCtrl fornecedorCtrl;
    private ProdutoCtrl produtoCtrl;
    private VendaCtrl vendaCtrl;
    private CaixaCtrl caixaCtrl;

    private List<Tamanho> listaTamanho;

    public EnviarTamanhoTask(Context ctx) {
        this.context = ctx;
    }

    @Override
    protected void onPreExecute() {
        // The two true flags make the dialog indeterminate and cancelable, and onPostExecute
        // closes it first.
        this.dialog = ProgressDialog.show(context, "Aguarde", "Exportando Tamanhos...", true, true);
    }

    @Override
    protected String doInBackground(Void... params) {

        // The controllers are created here, not in the constructor, but verificarDadosParaServidor
        // also uses corCtrl to caixaCtrl after the background work ends. So these fields must all
        // be set before onPostExecute runs.
        tamanhoCtrl = new TamanhoCtrl(ConexaoSQLite.getInstancia(context));
        corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(context));
        clienteCtrl = new ClienteCtrl(ConexaoSQLite.getInstancia(context));
        fornecedorCtrl = new FornecedorCtrl(ConexaoSQLite.getInstancia(context));
        produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(context));
        vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(context));
        caixaCtrl = new CaixaCtrl(ConexaoSQLite.getInstancia(context));

        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));

        listaTamanho = tamanhoCtrl.getListaTamanhoCtrl("");

        String json = "";
        TamanhoConverter converter = new TamanhoConverter();
        // The JSON is built only from tamanhoAtt, which holds the rows pending upload, not from
        // the full listaTamanho.
        json = converter.converteParaJSON(tamanhoAtt());

        WebClient cliente = new WebClient();

        DadosEmpresa dadosEm;

        // The id of the last registered company record is narrowed to int and used to load the
        // token, IMEI and user id sent with the request.
        dadosEm = dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl());

        // The request goes to resource "tamanho" with action "cadastrar", followed by three empty
        // trailing arguments, and the raw reply string is handed to onPostExecute.
        String dados = cliente.post(json, "tamanho", "cadastrar", dadosEm.getToken(),dadosEm.getImei(),String.valueOf(dadosEm.getIdUsuario()),"","","");

        return dados;
    }

    @Override
    protected void onPostExecute(String resposta) {
        dialog.dismiss();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(resposta);

            // If the reply is {"erro":"x","exibir":"0"}, nothing is shown, and any other exibir
            // value shows x. If "exibir" is missing, getString throws and the generic toast below
            // is shown.
            if (jsonObject.has("erro")) {
                if (!jsonObject.getString("exibir").equals("0")) {
                    Toast.makeText(context, jsonObject.getString("erro"), Toast.LENGTH_LONG).show();
                }
            } else {
                JSONArray jsonTamanho = jsonObject.getJSONArray("tamanho");
                JSONObject jsonTamanhoProduto;
                int len = jsonTamanho.length();

                for (int i = 0; i < len; i++) {
                    jsonTamanhoProduto = jsonTamanho.getJSONObject(i);

                    // An IDDispositivo of 0 is skipped, and any other value is treated as the
                    // local size id to load.
                    if (jsonTamanhoProduto.getInt("IDDispositivo") != 0) {

                        Tamanho tam = tamanhoCtrl.getTamanhoCtrl(jsonTamanhoProduto.getInt("IDDispositivo"));

                        // The change flag is reset and the server id is stored before the row is
                        // saved back through the controller.
                        tam.setAlterou(0);
                        tam.setIdTamanhoWeb(jsonTamanhoProduto.getLong("IDServidor"));

                        tamanhoCtrl.alterarTamanhoCtrl(tam);
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that cannot be parsed only shows a toast, and the finally block still moves
            // on to the next upload.
            Toast.makeText(context, "Erro ao exportar tamanhos", Toast.LENGTH_LONG).show();
        } finally {
            //Segue para o proximo envio pendente
            verificarDadosParaServidor();
        }

    }

    /**
     * Only one task is started. For example, if there are no pending colours but there are pending
     * clients, EnviarClientesTask runs and the later checks are skipped here. PageCoresTask runs
     * only when all six lists are empty.
     */
    private void verificarDadosParaServidor() {
        if (corCtrl.getCoresParaServidorCtrl().size() != 0) {
            new EnviarCorTask(context).execute();
        } else if (clienteCtrl.getClientesParaServidorCtrl().size() != 0) {
            new EnviarClientesTask(context).execute();
        } else if (fornecedorCtrl.getFornecedoresParaServidorCtrl().size() != 0) {
            new EnviarFornecedoresTask(context).execute();
        } else if (produtoCtrl.getProdutosParaServidorCtrl().size() != 0) {
            new EnviarProdutosTask(context).execute();
        } else if (vendaCtrl.getVendasParaServidorCtrl().size() != 0) {
            new EnviarVendaTask(context).execute();
        } else if (caixaCtrl.getCaixasParaServidorCtrl().size() != 0) {
            new EnviarCaixaTask(context).execute();
        } else
            new PageCoresTask(context).execute();
    }

    /**
     * The empty ArrayList is replaced at once, so the caller gets exactly what
     * getTamanhosParaServidorCtrl returns.
     */
    private List<Tamanho> tamanhoAtt() {
        List<Tamanho> listTamanho = new ArrayList<>();
        listTamanho = tamanhoCtrl.getTamanhosParaServidorCtrl();
        return listTamanho;
    }
}

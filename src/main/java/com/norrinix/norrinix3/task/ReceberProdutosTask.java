/*
 * Fetches one page of products from the server on a worker thread and passes the reply to
 * LoadProduto. onPreExecute shows a blocking dialog, doInBackground reads the stored last-sync
 * value and company credentials and posts the request, and onPostExecute closes the dialog and
 * parses the reply.
 */
package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.Load.LoadProduto;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.web.WebClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceberProdutosTask extends AsyncTask<Void, Void, String> {
    private ProgressDialog dialog;
    private Context context;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private String ultimaSincronizacao = "";
    private Controle controle;
    private ControleCtrl controleCtrl;
    private String limite;
    private String pageAtual;

    public ReceberProdutosTask(Context context, int pageAtual, String limite) {
        this.context = context;
        // The page is kept as text because the post call takes strings; page 3 is sent as "3", and
        // limite is sent unchanged.
        this.pageAtual = String.valueOf(pageAtual);
        this.limite = limite;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setTitle("Aguarde");
        dialog.setMessage("Importando produtos...");
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
        controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));
        controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincroniza\u00e7\u00e3o");
        // A Controle whose code is 0 counts as having no recorded sync, so ultimaSincronizacao
        // stays the empty string.
        if (controle.getConCodigo() != 0) {
            ultimaSincronizacao = controle.getInformacao();
        }
        // Token, IMEI and user id each come from the company record whose id
        // ultimoDadosEmpresaCadastradaCtrl returns, cast to int; that record is fetched once for
        // each of the three values.
        return new WebClient().post("", "produtos", "listar", dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getToken(), dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getImei(), String.valueOf(dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getIdUsuario()), ultimaSincronizacao, limite, pageAtual);
    }

    @Override
    protected void onPostExecute(String resultado) {
        dialog.dismiss();
        try {
            JSONObject objeto = new JSONObject(resultado);
            JSONObject paginas = objeto.getJSONObject("pages");
            JSONArray arrayResultado = objeto.getJSONArray("data");
            int length = arrayResultado.length();
            // The erro key is checked only after pages and data have been read, so a reply missing
            // either one goes to the catch and shows the generic message instead of the server's
            // text.
            if (objeto.has("erro")) {
                Toast.makeText(context, objeto.getString("erro"), Toast.LENGTH_LONG).show();
            } else {
                // length is the number of rows on this page, and it is passed along with the
                // unparsed response string.
                new LoadProduto(context, length, "produtos").execute(resultado);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Erro ao importar produto", Toast.LENGTH_LONG).show();
        }

    }
}

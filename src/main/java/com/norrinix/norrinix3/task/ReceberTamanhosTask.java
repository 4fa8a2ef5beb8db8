/*
 * Downloads one page of sizes ("tamanho") from the server and passes the reply to LoadTamanho for
 * import. The AsyncTask steps run in order: the dialog is shown on the UI thread, the credentials
 * and request are handled on a worker thread, and the reply is parsed back on the UI thread. The
 * caller chooses the page and page size through the constructor.
 */
package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.Load.LoadTamanho;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.model.Tamanho;
import com.norrinix.norrinix3.web.WebClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceberTamanhosTask extends AsyncTask<Void, Void, String> {
    private ProgressDialog dialog;
    private Context context;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private TamanhoCtrl tamanhoCtrl;
    private List<Tamanho> listaTamanhos;
    private String ultimaSincronizacao = "";
    private Controle controle;
    private ControleCtrl controleCtrl;
    private String limite;
    private String pageAtual;

    public ReceberTamanhosTask(Context context, int pageAtual, String limite) {
        this.context = context;
        this.pageAtual = String.valueOf(pageAtual);
        this.limite = limite;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        // The dialog cannot be cancelled, so the user stays blocked until onPostExecute dismisses
        // it.
        dialog.setCancelable(false);
        dialog.setTitle("Aguarde");
        dialog.setMessage("Importando tamanho...");
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        // The controllers are built here, not in the constructor, so that their database access
        // runs on the worker thread.
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
        controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));
        controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincroniza\u00e7\u00e3o");
        // Code 0 means no last-sync entry exists, so an empty string is sent in its place.
        if (controle.getConCodigo() != 0) {
            ultimaSincronizacao = controle.getInformacao();
        }

        // The resource is "tamanho" and the action is "listar"; the body is empty, and all request
        // data travels as the other arguments, including the page and limit from the constructor.
        return new WebClient().post("", "tamanho", "listar", dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getToken(), dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getImei(), String.valueOf(dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getIdUsuario()), ultimaSincronizacao, limite, pageAtual);
    }

    @Override
    protected void onPostExecute(String resultado) {
        dialog.dismiss();
        try {
            JSONObject objeto = new JSONObject(resultado);
            JSONObject paginas = objeto.getJSONObject("pages");
            JSONArray arrayResultado = objeto.getJSONArray("data");
            int length = arrayResultado.length();
            // A reply that parses as JSON but has no pages object or data array throws before this
            // check and shows "Erro ao importar tamanhos".
            if (objeto.has("erro")) {
                Toast.makeText(context, objeto.getString("erro"), Toast.LENGTH_LONG).show();
            } else {
                // The row count from data and the raw response go to LoadTamanho; "tamanho" is the
                // same resource name used in the request.
                new LoadTamanho(context, length, "tamanho").execute(resultado);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Erro ao importar tamanhos", Toast.LENGTH_LONG).show();
        }

    }
}

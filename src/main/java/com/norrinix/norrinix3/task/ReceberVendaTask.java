/*
 * Imports one page of sales: it shows a blocking dialog, posts a "venda"/"listar" request with the
 * stored credentials and last-sync value, and hands the reply to LoadVenda. The request runs on a
 * worker thread, and the dialog and reply handling run on the UI thread. The page number and limit
 * come from the constructor.
 */
package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.Load.LoadVenda;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.web.WebClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceberVendaTask extends AsyncTask<Void, Void, String> {
    private ProgressDialog dialog;
    private Context context;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private String ultimaSincronizacao = "";
    private Controle controle;
    private ControleCtrl controleCtrl;
    private String limite;
    private String pageAtual;

    public ReceberVendaTask(Context context, int pageAtual, String limite) {
        this.context = context;
        // For example, new ReceberVendaTask(ctx, 2, "50") sends "2" as the page and "50" as the
        // limit.
        this.pageAtual = String.valueOf(pageAtual);
        this.limite = limite;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setTitle("Aguarde");
        dialog.setMessage("Importando vendas...");
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
        controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));
        controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincroniza\u00e7\u00e3o");

        // The sync date is read only when a matching Controle row exists, meaning its code is not
        // 0.
        if (controle.getConCodigo()!=0){
            ultimaSincronizacao = controle.getInformacao();
        }

        // Credentials come from one company record chosen by ultimoDadosEmpresaCadastradaCtrl: its
        // token, IMEI and user id, with the id converted to a string.
        return new WebClient().post("", "venda", "listar", dadosEmpresaCtrl.getDadosEmpresaCtrl((int)dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getToken(),dadosEmpresaCtrl.getDadosEmpresaCtrl((int)dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getImei(), String.valueOf(dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getIdUsuario()),ultimaSincronizacao, limite, pageAtual);
    }

    @Override
    protected void onPostExecute(String resultado) {
        // The dialog is dismissed first so that it closes even when parsing fails.
        dialog.dismiss();
        try {
            JSONObject objeto = new JSONObject(resultado);
            JSONObject paginas = objeto.getJSONObject("pages");
            JSONArray arrayResultado = objeto.getJSONArray("data");
            int length = arrayResultado.length();
            // A reply holding erro shows the server's message and starts no import, but the check
            // is reached only if pages and data are present.
            if (objeto.has("erro")) {
                Toast.makeText(context, objeto.getString("erro"), Toast.LENGTH_LONG).show();
            } else {
                // LoadVenda receives "vendas", not the "venda" resource name used in the request.
                new LoadVenda(context, length, "vendas").execute(resultado);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Erro ao importar vendas", Toast.LENGTH_LONG).show();
        }

    }
}

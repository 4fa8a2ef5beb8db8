/*
 * Downloads one page of records for the supplier import from the pessoa/listar route, the same
 * route the client import calls, and passes the raw reply to LoadFornecedor. doInBackground reads
 * the last-sync marker and the latest company record's token, IMEI and user id, then posts them
 * with limit and page. onPostExecute verifies the reply has pages and data and shows the server's
 * erro text if present. Otherwise it starts LoadFornecedor with the item count and the
 * "fornecedor" label.
 */
package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.Load.LoadFornecedor;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.web.WebClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceberFornecedoresTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private ControleCtrl controleCtrl;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private ProgressDialog dialog;
    private String ultimaSincronizacao = "";
    private String pageAtual;
    private String limite;

    public ReceberFornecedoresTask(Context context, int pageAtual, String limite) {
        this.context = context;
        // Converted to text so post can take it directly; for example, 4 becomes "4".
        this.pageAtual = String.valueOf(pageAtual);
        this.limite = limite;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        dialog.setCancelable(false);
        dialog.setTitle("Aguarde");
        dialog.setMessage("Importando fornecedor...");
        dialog.show();

    }

    @Override
    protected String doInBackground(Void... voids) {
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
        controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));
        // When the marker is missing, the lookup returns a Controle with code 0 and
        // ultimaSincronizacao stays at its initial value.
        Controle controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincronização");
        if (controle.getConCodigo() != 0){
            ultimaSincronizacao = controle.getInformacao();
        }

        // Token, IMEI and user id are read from three separate fetches of the same company record.
        // The first argument is the request body.
        String resposta = new WebClient().post("", "pessoa", "listar",
                dadosEmpresaCtrl.getDadosEmpresaCtrl(
                        (int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getToken(),
                dadosEmpresaCtrl.getDadosEmpresaCtrl(
                        (int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getImei(),
                String.valueOf(dadosEmpresaCtrl.getDadosEmpresaCtrl(
                        (int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getIdUsuario()),
                ultimaSincronizacao,
                limite,
                pageAtual
        );

        return resposta;
    }

    @Override
    protected void onPostExecute(String resposta) {
        dialog.dismiss();

        try {
            JSONObject json = new JSONObject(resposta);
            // The value is discarded; the call only makes a reply without a pages object throw and
            // fall through to the catch block.
            json.getJSONObject("pages");
            JSONArray jsonArr = json.getJSONArray("data");
            // The count passed on is the number of items received, not limite; for example, 9
            // items on a last page yields 9.
            int limit = jsonArr.length();
            // Evaluated after pages and data are read, so an error reply lacking those keys shows
            // "Erro ao importar fornecedor" rather than the server's message.
            if (json.has("erro")) {
                Toast.makeText(context, json.getString("erro"), Toast.LENGTH_LONG).show();
            } else {
                new LoadFornecedor(context, limit, "fornecedor").execute(resposta);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Erro ao importar fornecedor", Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Downloads one page of pessoa records for the client import and passes the raw reply to
 * LoadCliente. doInBackground takes the last-sync marker from the control table and the token,
 * IMEI and user id from the latest company record, then posts to the pessoa/listar route with
 * limit and page. onPostExecute checks the reply's structure, shows the server's erro text if
 * present, and otherwise starts LoadCliente with the item count of the data array.
 */
package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.Load.LoadCliente;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.web.WebClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceberClientesTask extends AsyncTask<Void,Void,String> {

    private Context context;
    private String ultimaSincronizacao = "";
    private ProgressDialog dialog;
    private ControleCtrl controleCtrl;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private String pageAtual;
    private String limite;

    public ReceberClientesTask(Context context, int pageAtual, String limite) {
        this.context = context;
        // Stored as text so it can be passed to post unchanged; for example, page 3 becomes "3".
        this.pageAtual = String.valueOf(pageAtual);
        this.limite = limite;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        dialog.setCancelable(false);
        dialog.setTitle("Aguarde");
        dialog.setMessage("Importando clientes...");
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
        controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));
        // A missing marker comes back as a Controle with code 0, so ultimaSincronizacao keeps its
        // initial value.
        Controle controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincronização");
        if (controle.getConCodigo() != 0){
            ultimaSincronizacao = controle.getInformacao();
        }

        // Token, IMEI and user id each come from a separate fetch of the same latest company
        // record. The first argument is the request body.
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
            // The result is discarded. The call only makes a reply without a pages object throw
            // JSONException and reach the catch block.
            json.getJSONObject("pages");
            JSONArray jsonArr = json.getJSONArray("data");
            // This count of items actually received is what LoadCliente gets; for example, 12
            // items yields 12 even if limite asked for 50.
            int limit = jsonArr.length();
            // Checked only after pages and data were read, so an error reply lacking those keys
            // shows the generic message from the catch block.
            if (json.has("erro")) {
                Toast.makeText(context,json.getString("erro"), Toast.LENGTH_LONG).show();
            } else {
                new LoadCliente(context,limit,"cliente").execute(resposta);//Pegar todos os dados de cliente de uma vez
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context,"Erro ao importar cliente", Toast.LENGTH_LONG).show();
        }

    }
}

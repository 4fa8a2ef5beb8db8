/*
 * Downloads one page of caixa records from the server and hands the raw response to LoadCaixa.
 * doInBackground reads the stored "Ultima Sincronização" marker and the latest company record,
 * then posts to the caixa/listar route with token, IMEI, user id, last sync, limit and page.
 * onPostExecute parses the reply, shows the server's erro text if present, and otherwise starts
 * LoadCaixa with the item count of the data array.
 */
package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.Load.LoadCaixa;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.web.WebClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceberCaixaTask extends AsyncTask<Void,Void,String> {

    private ControleCtrl controleCtrl;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private ProgressDialog dialog;
    private String ultimaSincronizacao = "";
    private Context context;
    private String pageAtual;
    private String limite;

    public ReceberCaixaTask(Context context, int pageAtual, String limite) {
        this.context = context;
        // The page number is turned into text so it can be passed to post as is; for example, 2
        // becomes "2".
        this.pageAtual = String.valueOf(pageAtual);
        this.limite = limite;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        dialog.setCancelable(false);
        dialog.setTitle("Aguarde");
        dialog.setMessage("Importando Caixas...");
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
        controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));
        // When no marker exists, the lookup yields a Controle with code 0 and ultimaSincronizacao
        // keeps its initial value.
        Controle controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincronização");
        if (controle.getConCodigo() != 0){
            ultimaSincronizacao = controle.getInformacao();
        }

        // The company record is fetched three times, once each for the token, IMEI and user id.
        // The first argument is the request body.
        String resposta = new WebClient().post("", "caixa", "listar",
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
            JSONArray jsonArr = json.getJSONArray("data");
            // limit is the number of items on this page, not the requested limite. For example, a
            // last page holding 7 of 50 items passes 7 to LoadCaixa.
            int limit = jsonArr.length();

            // data is read before this check, so a reply without a data array throws and reaches
            // the catch block's generic message instead.
            if (json.has("erro")) {
                Toast.makeText(context, json.getString("erro"), Toast.LENGTH_LONG).show();
            } else {
                new LoadCaixa(context, limit, "caixa").execute(resposta);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Erro ao importar caixa", Toast.LENGTH_LONG).show();
        }
    }
}

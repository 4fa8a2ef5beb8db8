/*
 * Downloads one page of color (cor) records and hands the raw reply to LoadCor for local storage.
 * doInBackground reads the "Ultima Sincronização" marker and the latest company record's token,
 * IMEI and user id. It then posts to the cor/listar route with last sync, limit and page.
 * onPostExecute parses the reply, shows the server's erro text if there is one, and otherwise
 * starts LoadCor with the number of items in the data array.
 */
package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.Load.LoadCor;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.CorCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.model.Cor;
import com.norrinix.norrinix3.web.WebClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceberCoresTask extends AsyncTask<Void,Void,String> {

    private Context context;
    private ControleCtrl controleCtrl;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private ProgressDialog dialog;
    private String ultimaSincronizacao = "";
    private String pageAtual;
    private String limite;
    private List<Cor> listaCores;
    private CorCtrl corCtrl;

    public ReceberCoresTask(Context context, int pageAtual, String limite) {
        this.context = context;
        // Kept as text so it can be passed to post as is; for example, 1 becomes "1".
        this.pageAtual = String.valueOf(pageAtual);
        this.limite = limite;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        dialog.setCancelable(false);
        dialog.setTitle("Aguarde");
        dialog.setMessage("Importando cor...");
        dialog.show();

    }

    @Override
    protected String doInBackground(Void... voids) {
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
        corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(context));
        controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));
        // If no marker is stored, the lookup yields a Controle with code 0 and ultimaSincronizacao
        // keeps its initial value.
        Controle controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincronização");
        if (controle.getConCodigo() != 0){
            ultimaSincronizacao = controle.getInformacao();
        }

        // The company record is loaded three separate times to supply the token, IMEI and user id.
        // The first argument is the request body.
        String resposta = new WebClient().post("", "cor", "listar",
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
            // Number of items actually returned on this page; this, not limite, is what LoadCor
            // receives. For example, 4 items yields 4.
            int limit = jsonArr.length();
            // data is parsed first, so a reply that has erro but no data array throws and shows
            // "Erro ao importar cores" instead of the server's text.
            if (json.has("erro")) {
                Toast.makeText(context,json.getString("erro"), Toast.LENGTH_LONG).show();
            } else {
                new LoadCor(context,limit,"cor").execute(resposta);
            }

        } catch (JSONException e) {
            // Any malformed or unexpected reply ends here, with the stack trace printed and a
            // fixed message shown.
            e.printStackTrace();
            Toast.makeText(context,"Erro ao importar cores", Toast.LENGTH_LONG).show();
        }

    }
}

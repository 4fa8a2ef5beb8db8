/*
 * Sends the latest company record, together with the stored address list, to the server's
 * "dadosempresa"/"cadastrar" endpoint behind a progress dialog. doInBackground loads the record
 * whose id comes from ultimoDadosEmpresaCadastradaCtrl, converts it with the addresses into JSON,
 * and posts it using that same record's token, IMEI and user id. onPostExecute only closes the
 * dialog: it ignores the reply and starts no further task.
 */
package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.converter.DadosEmpresaConverter;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.model.Endereco;
import com.norrinix.norrinix3.web.WebClient;

import java.util.List;

public class EnviarDadosEmpresaTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private ProgressDialog dialog;

    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private EnderecoCtrl enderecoCtrl;
    private DadosEmpresa dadosEmpresa;
    private List<Endereco> listaEnderecos;

    /**
     * The context is used both to show the dialog and to obtain the shared SQLite connection.
     */
    public EnviarDadosEmpresaTask(Context context){this.context = context;}

    @Override
    protected void onPreExecute(){
        // The dialog is indeterminate and cancelable, and it is dismissed once the post returns.
        dialog = ProgressDialog.show(this.context, "Aguarde", "Sincronizando...", true, true);
    }

    @Override
    protected String doInBackground(Void... arg0) {
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(this.context));
        enderecoCtrl = new EnderecoCtrl(ConexaoSQLite.getInstancia(this.context));

        dadosEmpresa = dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl());
        listaEnderecos = enderecoCtrl.getListaEnderecoCtrl();

        DadosEmpresaConverter dadosEmpresaConverter = new DadosEmpresaConverter();
        // The converter receives every address that getListaEnderecoCtrl returns. That call takes
        // no filter argument.
        String json = dadosEmpresaConverter.converteParaJSON(dadosEmpresa,listaEnderecos);

        WebClient webClient = new WebClient();
        // The same company record is fetched again for each credential argument. The last three
        // arguments are empty strings.
        String resposta = webClient.post(
                json,
                "dadosempresa",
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
    }


}

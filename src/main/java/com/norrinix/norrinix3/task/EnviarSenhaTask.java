/*
 * Requests a password-recovery email for the address given to the constructor, in the background
 * and behind a progress dialog. doInBackground converts the email to JSON and posts it through
 * WebEsqueceuSenha, which receives the email again as a separate argument. onPostExecute closes
 * the dialog and decides the toast from the reply.
 */
package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.converter.EsqueceuSenhaConverter;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.web.WebEsqueceuSenha;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the email for password recovery; an error in the response is shown instead of success.
 */
public class EnviarSenhaTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private ProgressDialog dialog;
    private String email;

    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private EnderecoCtrl enderecoCtrl;

    public EnviarSenhaTask(Context context, String email) {
        this.context = context;
        this.email = email;
    }

    @Override
    protected void onPreExecute(){
        // The dialog is indeterminate and cancelable, and onPostExecute dismisses it before
        // reading the reply.
        dialog = ProgressDialog.show(this.context, "Aguarde", "Enviando para o email...", true, true);
    }

    @Override
    protected String doInBackground(Void... arg0) {
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(this.context));
        enderecoCtrl = new EnderecoCtrl(ConexaoSQLite.getInstancia(this.context));


        EsqueceuSenhaConverter esqueceuSenhaConverter = new EsqueceuSenhaConverter();
        String json = esqueceuSenhaConverter.converteParaJSON(email);

        WebEsqueceuSenha webEsqueceuSenha = new WebEsqueceuSenha();
        String resposta = webEsqueceuSenha.post(json,
                email);
        return resposta;
    }

    @Override
    protected void onPostExecute(String resposta){
        dialog.dismiss();
        // Only a reply that parses and contains "erro" suppresses the success message. A parse
        // failure is just printed, and execution falls through to "email enviado".
        try {
            JSONObject json = new JSONObject(resposta);
            if (json.has("erro")) {
                Toast.makeText(context, json.getString("erro"), Toast.LENGTH_LONG).show();
                // Returning here keeps the success toast from appearing after the error toast.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This toast is reached when the reply has no "erro" key or could not be parsed.
        Toast.makeText(context, "email enviado", Toast.LENGTH_LONG).show();
    }


}

/*
 * Imports cor records from one JSON page into the local SQLite store as an AsyncTask, with a
 * progress dialog on the UI thread. Each record is looked up by its web ID: a lookup whose
 * description is "Vazio" means no local copy, so the cor is inserted; otherwise the local row is
 * updated under its existing code. Progress is published per record, and the dialog closes at the
 * last record, on error, or in onPostExecute.
 */
package com.norrinix.norrinix3.Load;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.CorCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Cor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadCor extends AsyncTask<String, String, String> {
    private Context context;
    private ProgressDialog dialog;
    private Integer max;
    private String tipo;

    private CorCtrl corCtrl;

    public LoadCor(Context context, Integer max, String tipo) {

        this.context = context;
        this.max = max;
        this.tipo = tipo;
    }


    protected void onPreExecute() {

        dialog = new ProgressDialog(this.context);
        dialog.setCancelable(false);
        dialog.setTitle("Aguarde");
        dialog.setMessage("Importando " + this.tipo + "...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(max);
        dialog.setProgress(0);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {

        corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(context));
        corCtrl.getListaCorCtrl("");
        try {
            JSONObject json = new JSONObject(params[0]);
            JSONArray jsonArray = json.getJSONArray("data");
            Integer max = jsonArray.length();


            for (int i = 0; i < max; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Cor cor = new Cor();
                // "ID" is read as a string and parsed, so a non-numeric value throws
                // NumberFormatException, which ends the import as a failure.
                cor.setIdCorWeb(Long.parseLong(obj.getString("ID")));
                cor.setCorDescricao(obj.getString("Cor"));

                // Both branches set alterou to 0 and sincronizou to 1 before writing.
                if(corCtrl.validarCorCtrl(cor.getIdCorWeb()).getCorDescricao().equals("Vazio")) { // verifica se ja foi sincronizado ou se é um registro novo
                    cor.setAlterou(0);
                    cor.setSincronizou(1);

                    long codigoCor = corCtrl.salvarCorCtrl(cor);
                    // The new local code is read back with ultimaCorCadastradaCtrl only when the
                    // insert returns a positive value.
                    if(codigoCor > 0){
                        cor.setCorCodigo(corCtrl.ultimaCorCadastradaCtrl());
                    }
                }else{
                    // The update keeps the code from the lookup, so alterarCorCtrl changes the
                    // existing row instead of adding one.
                    cor.setCorCodigo((corCtrl.validarCorCtrl(cor.getIdCorWeb()).getCorCodigo()));
                    cor.setAlterou(0);
                    cor.setSincronizou(1);
                    corCtrl.alterarCorCtrl(cor);
                }
                publishProgress(new String[]{String.valueOf(i + 1), String.valueOf(max)});
            }
        } catch (JSONException | NumberFormatException e) {
            dialog.dismiss();
            e.printStackTrace();
            return "ERRO";
        }
        return "DONE";
    }


    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        Float valor = Float.valueOf(values[0]);
        Float max = Float.valueOf(values[1]);
        // Example: record 2 of 8 with this.max 80 gives 2/8 * 80 = 20.
        Float v = (valor / max) * this.max;
        int mv = (int) ((double) v);
        dialog.setProgress(mv);
        if (values[0].equals(values[1])) {
            dialog.dismiss();
        }
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // An empty page publishes no progress, so the dialog is also closed here.
        dialog.dismiss();
        // Any result other than "DONE" shows the failure toast.
        if (!result.equals("DONE")) {
            Toast.makeText(context, "Erro ao importar " + tipo, Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Imports sizes from a JSON string on a background thread, updating a horizontal progress dialog
 * on the UI thread. For each element of "data" it builds a Tamanho from "ID" and "Tamanho". It
 * inserts the size when the lookup by web id returns the description "Vazio", and otherwise
 * updates the found row, marking the size as synced and not altered in both cases. A missing key
 * or a non-numeric ID stops the loop with "ERRO" after the earlier sizes are stored, and
 * onPostExecute then shows an error toast.
 */
package com.norrinix.norrinix3.Load;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Tamanho;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadTamanho  extends AsyncTask<String, String, String> {

    private ProgressDialog dialog;
    private Context context;
    private TamanhoCtrl tamanhoCtrl;
    private Integer max;
    private String tipo;

    public LoadTamanho(Context context, Integer max, String tipo) {
        this.context = context;
        this.max = max;
        this.tipo = tipo;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setTitle("Aguarde");
        dialog.setMessage("Importando "+ tipo +"...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(max);
        dialog.setProgress(0);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        tamanhoCtrl = new TamanhoCtrl(ConexaoSQLite.getInstancia(context));
        tamanhoCtrl.getListaTamanhoCtrl("");

        try {
            // strings[0] must be the text of a JSON object with a "data" array.
            JSONObject objectJsonTamanho = new JSONObject(strings[0]);
            JSONArray jsonArrayTamanho = objectJsonTamanho.getJSONArray("data");
            int final_i = jsonArrayTamanho.length();
            for (int i = 0; i < final_i; i++) {
                JSONObject objTamanhoJson = jsonArrayTamanho.getJSONObject(i);
                Tamanho tamanho = new Tamanho();
                // ID arrives as a string parsed as a long. A non-numeric value throws
                // NumberFormatException and ends the import.
                tamanho.setIdTamanhoWeb(Long.parseLong(objTamanhoJson.getString("ID")));
                tamanho.setTamDescricao(objTamanhoJson.getString("Tamanho"));
                if(tamanhoCtrl.validarTamanhoCtrl(tamanho.getIdTamanhoWeb()).getTamDescricao().equals("Vazio")){
                    tamanho.setAlterou(0);
                    tamanho.setSincronizou(1);
                    // A save result above 0 counts as success. The new code is then read as the
                    // last inserted size.
                    if(tamanhoCtrl.salvarTamanhoCtrl(tamanho) > 0){
                        long retorno = tamanhoCtrl.ultimoTamanhoCadastradoCtrl();
                        tamanho.setTamCodigo(retorno);
                    }
                }else{
                    // Runs the lookup a second time to get the local code of the existing row.
                    tamanho.setTamCodigo(tamanhoCtrl.validarTamanhoCtrl(tamanho.getIdTamanhoWeb()).getTamCodigo());
                    tamanho.setAlterou(0);
                    tamanho.setSincronizou(1);
                    // The update result is not checked, so the loop moves on whether or not the
                    // update succeeded.
                    tamanhoCtrl.alterarTamanhoCtrl(tamanho);
                }
                publishProgress(String.valueOf(i + 1), String.valueOf(final_i));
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
        Float valor=Float.valueOf(values[0]);
        Float total=Float.valueOf(values[1]);
        // Same scaling as the product import: done / count × max, e.g. 3 of 6 with max 100 gives
        // 50.
        dialog.setProgress((int) ((valor/total)*max));
        // Closes the dialog when the last size is reported. The two values are compared as
        // strings.
        if(values[0].equals(values[1])){
            dialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // An empty page publishes no progress, so the dialog is also closed here.
        dialog.dismiss();
        if(!s.equals("DONE")){
            Toast.makeText(context, "Erro ao importar " + tipo, Toast.LENGTH_LONG).show();
        }
    }
}

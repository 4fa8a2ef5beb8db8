/*
 * Imports a page of suppliers, given as a JSON string, into the local SQLite database on a
 * background thread while a non-cancelable horizontal progress dialog is shown. onPreExecute
 * builds the dialog from the constructor's max and tipo. doInBackground walks the "data" array
 * and, for each item whose "Fornecedor" is "-1", either inserts a new supplier with its address or
 * updates the existing pair, then saves a sync record linking the local code to the web ID.
 * Per-item progress is scaled in onProgressUpdate, and onPostExecute closes the dialog and shows
 * an error toast unless the result is "DONE".
 */
package com.norrinix.norrinix3.Load;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.controller.FornecedorCtrl;
import com.norrinix.norrinix3.controller.SincronizarCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Endereco;
import com.norrinix.norrinix3.model.Fornecedor;
import com.norrinix.norrinix3.model.Sincronizar;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadFornecedor extends AsyncTask<String, String, String> {

    /**
     * Used to build the dialog, to obtain the database connection and to show the error toast.
     */
    private Context context;
    /**
     * Both the dialog's upper bound and the scale factor in onProgressUpdate; a null value would
     * throw NullPointerException when unboxed in onPreExecute.
     */
    private Integer max;
    /**
     * Label shown in the dialog message and in the error toast.
     */
    private String tipo;
    /**
     * Created in onPreExecute; it can be dismissed more than once, by the last progress update, by
     * the error path and again in onPostExecute.
     */
    private ProgressDialog dialog;
    private FornecedorCtrl fornecedorCtrl;
    private EnderecoCtrl enderecoCtrl;
    private SincronizarCtrl sincronizarCtrl;
    /**
     * One instance is reused for every item, and its fields are overwritten before each save.
     */
    private Sincronizar sincronizar;

    public LoadFornecedor(Context context, Integer max, String tipo) {
        this.context = context;
        this.max = max;
        this.tipo = tipo;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        // The back button cannot close the dialog, so only this task's dismiss calls close it.
        dialog.setCancelable(false);
        dialog.setTitle("Aguarde");
        dialog.setMessage("Importando " + this.tipo +  "...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(this.max);
        dialog.setProgress(0);
        dialog.show();

    }


    @Override
    protected String doInBackground(String... strings) {

        // The controllers are built on the worker thread, each from
        // ConexaoSQLite.getInstancia(context).
        fornecedorCtrl = new FornecedorCtrl(ConexaoSQLite.getInstancia(context));
        enderecoCtrl = new EnderecoCtrl(ConexaoSQLite.getInstancia(context));
        sincronizarCtrl = new SincronizarCtrl(ConexaoSQLite.getInstancia(context));
        sincronizar = new Sincronizar();

        // Only the first argument is read, as the raw JSON response; calling execute with no
        // arguments throws ArrayIndexOutOfBoundsException, which the catch below does not handle.
        String retorno = strings[0];

        try{
            JSONObject retornoJson = new JSONObject(retorno);
            // A missing or non-array "data" key raises JSONException, which ends the task with
            // "ERRO".
            JSONArray dados = retornoJson.getJSONArray("data");

            int totalIteracoes = dados.length();
            for(int i = 0; i < totalIteracoes; i++) {
                JSONObject item = dados.getJSONObject(i);

                // Items whose "Fornecedor" value is anything other than "-1" are not saved, but
                // they are still counted in the progress.
                if (item.getString("Fornecedor").equals("-1")) {

                    // The branch below depends on this lookup by web ID: a returned supplier named
                    // "Vazio" leads to an insert, and any other result leads to an update of that
                    // supplier.
                    Fornecedor fornecedor_valido = fornecedorCtrl.validarFornecedorCtrl(Long.parseLong(item.getString("ID")));

                    if (fornecedor_valido.getForNome().equals("Vazio")) {
                        Endereco endereco = new Endereco();
                        Fornecedor fornecedor = new Fornecedor();

                        // A non-numeric ID throws NumberFormatException, which stops the loop;
                        // items saved before it stay in the database.
                        fornecedor.setIdWebFornecedor(Long.parseLong(item.getString("ID")));

                        // Each optional key is copied only when present, so an absent key leaves
                        // that field as the new model object set it.
                        if (item.has("Razao Social")){
                            fornecedor.setForNome(item.getString("Razao Social"));
                        }
                        if (item.has("Fantasia")){
                            fornecedor.setForFantasia(item.getString("Fantasia"));
                        }
                        if (item.has("CNPJ_CPF")){
                            fornecedor.setForCnpj(item.getString("CNPJ_CPF"));
                        }
                        if (item.has("Email")){
                            fornecedor.setForEmail(item.getString("Email"));
                        }
                        if (item.has("Celular")){
                            fornecedor.setForCelular(item.getString("Celular"));
                        }
                        if (item.has("Telefone")){
                            fornecedor.setForTelefone(item.getString("Telefone"));
                        }
                        // The code "1" maps to "Pessoa Fisica" and "2" to "Pessoa Juridica"; any
                        // other value leaves the person type unset.
                        if (item.has("TipoPessoa")){
                            if (item.getString("TipoPessoa").equals("1")){
                                fornecedor.setForTipoPessoa("Pessoa Fisica");
                            } else if (item.getString("TipoPessoa").equals("2")) {
                                fornecedor.setForTipoPessoa("Pessoa Juridica");
                            }
                        }

                        // Every imported supplier gets an empty observation, with alterou set to 0
                        // and sincronizou set to 1.
                        fornecedor.setForObservacao("");
                        fornecedor.setAlterou(0);
                        fornecedor.setSincronizou(1);

                        if (item.has("Endereco")){
                            endereco.setEndRua(item.getString("Endereco"));
                        }
                        if (item.has("Numero")){
                            endereco.setEndNumero(item.getString("Numero"));
                        }
                        if (item.has("Bairro")){
                            endereco.setEndBairro(item.getString("Bairro"));
                        }
                        if (item.has("CEP")){
                            endereco.setEndCep(item.getString("CEP"));
                        }
                        if (item.has("Cidade")){
                            endereco.setEndCidade(item.getString("Cidade"));
                        }
                        if (item.has("UF")){
                            endereco.setEndUf(item.getString("UF"));
                        }

                        // The sync record and the address are written only when the insert returns
                        // a positive value.
                        if (fornecedorCtrl.salvarFornecedorCtrl(fornecedor) > 0){

                            sincronizar.setSinDescricao("fornecedor");
                            // The new local code is read back with ultimoFornecedorCadastradoCtrl
                            // after the insert, and the address link below uses the same call.
                            sincronizar.setIdDispositivo(fornecedorCtrl.ultimoFornecedorCadastradoCtrl());
                            sincronizar.setIdWeb(Long.parseLong(item.getString("ID")));

                            sincronizarCtrl.salvarSincronizarCtrl(sincronizar);

                            // The address belongs only to the supplier, so the client and user
                            // codes are set to zero.
                            endereco.setEndCodigoCliente(0L);
                            endereco.setEndCodigoUsuario(0L);
                            endereco.setEndCodigoFornecedor(fornecedorCtrl.ultimoFornecedorCadastradoCtrl());

                            enderecoCtrl.salvarEnderecoCtrl(endereco);
                        }

                    } else {
                        // Every stored address is loaded and the last one whose supplier code
                        // matches this supplier's local code is kept; if none match, the fresh
                        // Endereco is updated instead.
                        List<Endereco> listaEndereco = enderecoCtrl.getListaEnderecoCtrl();
                        Endereco endereco = new Endereco();
                        Fornecedor fornecedor = new Fornecedor();

                        for (int j = 0; j < listaEndereco.size(); j++){
                            if (listaEndereco.get(j).getEndCodigoFornecedor() == fornecedorCtrl.validarFornecedorCtrl(Long.parseLong(item.getString("ID"))).getForCodigo()){
                                endereco = listaEndereco.get(j);
                            }
                        }

                        // Copying the local code makes alterarFornecedorCtrl target the existing
                        // row, not a new one.
                        fornecedor.setForCodigo(fornecedorCtrl.validarFornecedorCtrl(Long.parseLong(item.getString("ID"))).getForCodigo());

                        fornecedor.setIdWebFornecedor(Long.parseLong(item.getString("ID")));
                        if (item.has("Razao Social")){
                            fornecedor.setForNome(item.getString("Razao Social"));
                        }
                        if (item.has("Fantasia")){
                            fornecedor.setForFantasia(item.getString("Fantasia"));
                        }
                        if (item.has("CNPJ_CPF")){
                            fornecedor.setForCnpj(item.getString("CNPJ_CPF"));
                        }
                        if (item.has("Email")){
                            fornecedor.setForEmail(item.getString("Email"));
                        }
                        if (item.has("Celular")){
                            fornecedor.setForCelular(item.getString("Celular"));
                        }
                        if (item.has("Telefone")){
                            fornecedor.setForTelefone(item.getString("Telefone"));
                        }
                        if (item.has("TipoPessoa")){
                            if (item.getString("TipoPessoa").equals("1")){
                                fornecedor.setForTipoPessoa("Pessoa Fisica");
                            } else if (item.getString("TipoPessoa").equals("2")) {
                                fornecedor.setForTipoPessoa("Pessoa Juridica");
                            }
                        }

                        fornecedor.setForObservacao("");
                        fornecedor.setAlterou(0);
                        fornecedor.setSincronizou(1);

                        if (item.has("Endereco")){
                            endereco.setEndRua(item.getString("Endereco"));
                        }
                        if (item.has("Numero")){
                            endereco.setEndNumero(item.getString("Numero"));
                        }
                        if (item.has("Bairro")){
                            endereco.setEndBairro(item.getString("Bairro"));
                        }
                        if (item.has("CEP")){
                            endereco.setEndCep(item.getString("CEP"));
                        }
                        if (item.has("Cidade")){
                            endereco.setEndCidade(item.getString("Cidade"));
                        }
                        if (item.has("UF")){
                            endereco.setEndUf(item.getString("UF"));
                        }

                        // Because of the short-circuit, a false supplier update skips both the
                        // address update and the sync record.
                        if (fornecedorCtrl.alterarFornecedorCtrl(fornecedor) && enderecoCtrl.alterarEnderecoCtrl(endereco)){

                            sincronizar.setSinDescricao("fornecedor");
                            // The local code is looked up again by web ID for the sync record.
                            sincronizar.setIdDispositivo(fornecedorCtrl.validarFornecedorCtrl(Long.parseLong(item.getString("ID"))).getForCodigo());
                            sincronizar.setIdWeb(Long.parseLong(item.getString("ID")));

                            sincronizarCtrl.salvarSincronizarCtrl(sincronizar);

                        }
                    }
                }
                // Progress is reported as the items done and the total, both as strings, and
                // converted back in onProgressUpdate.
                publishProgress(String.valueOf(i + 1), String.valueOf(totalIteracoes));
            }
        } catch (JSONException | NumberFormatException e) {
            // Any parse or number error stops the remaining items, and "ERRO" makes onPostExecute
            // show the error toast.
            dialog.dismiss();
            e.printStackTrace();
            return "ERRO";
        }
        return "DONE";
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // The done/total ratio is scaled to the dialog's max. For example, 5 done, total=20 and
        // max=100 gives 25.
        Float progresso = ((Float.valueOf(values[0]) / Float.valueOf(values[1])) * this.max);
        // intValue truncates toward zero; for example 1 done of 3 with max=10 gives 3.33, set as
        // 3.
        dialog.setProgress(progresso.intValue());
        // Comparing the two strings closes the dialog after the last item; for example "20" equals
        // "20" when all 20 are processed.
        if(values[0].equals(values[1])){
            dialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // An empty page publishes no progress, so the dialog is also closed here.
        dialog.dismiss();
        // Any result other than "DONE", which here means "ERRO", shows the error toast for tipo.
        if(!s.equals("DONE")){
            Toast.makeText(context, "Erro ao importar " + tipo, Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Imports clientes and their addresses from one JSON page into the local SQLite store as an
 * AsyncTask, with a progress dialog on the UI thread. Only records whose "Cliente" field is "-1"
 * are written. Each is looked up by its web ID: a match (name not "Vazio") is updated together
 * with its first matching address, while a miss is inserted with a new address. Each successful
 * write stores a Sincronizar row linking the local code to the web ID. Progress is published for
 * every record, written or skipped.
 */
package com.norrinix.norrinix3.Load;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.controller.SincronizarCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Cliente;
import com.norrinix.norrinix3.model.Endereco;
import com.norrinix.norrinix3.model.Sincronizar;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadCliente extends AsyncTask<String, String, String> {
    private Context context;
    private ProgressDialog 	dialog;
    /**
     * Dialog scale; the local max in doInBackground is the page's record count instead.
     */
    private Integer 		max;
    private String 			tipo;

    private ClienteCtrl clienteCtrl;
    private EnderecoCtrl enderecoCtrl;
    private SincronizarCtrl sincronizarCtrl;
    /**
     * One Sincronizar object is reused for every saved link; description, device ID and web ID are
     * all set again before each save.
     */
    private Sincronizar sincronizar;

    public LoadCliente(Context context, Integer max, String tipo){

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

        clienteCtrl = new ClienteCtrl(ConexaoSQLite.getInstancia(context));
        enderecoCtrl = new EnderecoCtrl(ConexaoSQLite.getInstancia(context));
        sincronizarCtrl = new SincronizarCtrl(ConexaoSQLite.getInstancia(context));
        sincronizar = new Sincronizar();

        try {
            // params[0] must be JSON text with a "data" array; malformed text, a missing required
            // key or a non-numeric "ID" makes the task return "ERRO".
            JSONObject json = new JSONObject(params[0]);
            JSONArray jsonArray = json.getJSONArray("data");
            Integer max = jsonArray.length();

            for(int i = 0; i < max; i++){
                JSONObject obj = jsonArray.getJSONObject(i);

                // Records with any other "Cliente" value are skipped and only count toward
                // progress.
                if(obj.getString("Cliente").equals("-1")){


                    // cliente ja existe no dispositivo: atualiza
                    if(!clienteCtrl.validarClienteCtrl(Long.parseLong(obj.getString("ID"))).getCliNome().equals("Vazio")){


                        // Scans the whole address list for the first address whose client code
                        // equals this client's local code; if none matches, the blank Endereco is
                        // updated with only the fields from this record.
                        List<Endereco> listaEndereco = enderecoCtrl.getListaEnderecoCtrl();
                        Endereco endereco = new Endereco();
                        Cliente cliente = clienteCtrl.validarClienteCtrl(Long.parseLong(obj.getString("ID")));
                        for(int i_endereco = 0; i_endereco < listaEndereco.size(); i_endereco++){
                            if(listaEndereco.get(i_endereco).getEndCodigoCliente().longValue() == cliente.getCliCodigo()){
                                endereco = listaEndereco.get(i_endereco);
                                break;
                            }
                        }
                        cliente.setCliCodigo(clienteCtrl.validarClienteCtrl(Long.parseLong(obj.getString("ID"))).getCliCodigo());
                        // Optional fields are overwritten only when their key is present, so the
                        // stored value stays otherwise.
                        if(obj.has("Razao Social")){
                            cliente.setCliNome(obj.getString("Razao Social"));
                        }
                        if(obj.has("Fantasia")){
                            cliente.setCliFantasia(obj.getString("Fantasia"));
                        }
                        // CNPJ_CPF is required; a missing key throws a JSONException and ends the
                        // import as a failure.
                        cliente.setCliCnpjCpf(obj.getString("CNPJ_CPF"));
                        if(obj.has("Email")){
                            cliente.setCliEmail(obj.getString("Email"));
                        }
                        if(obj.has("Celular")){
                            cliente.setCliCelular(obj.getString("Celular"));
                        }
                        if(obj.has("Telefone")){
                            cliente.setCliTelefone(obj.getString("Telefone"));
                        }
                        // "1" maps to Pessoa Fisica and "2" to Pessoa Juridica; any other value
                        // leaves the stored type unchanged.
                        if(obj.has("TipoPessoa")){
                            if(obj.getString("TipoPessoa").equals("1")){
                                cliente.setCliTipoPessoa("Pessoa Fisica");
                            }else if(obj.getString("TipoPessoa").equals("2")){
                                cliente.setCliTipoPessoa("Pessoa Juridica");
                            }
                        }
                        // On every update the observation is cleared and the birth date reset to
                        // the current date; this branch never reads DataNascimento.
                        cliente.setCliObservacao("");
                        cliente.setCliDataNascimento(new Date());
                        cliente.setAlterou(0);
                        cliente.setSincronizou(1);


                        if(obj.has("Endereco")) {
                            endereco.setEndRua(obj.getString("Endereco"));
                        }
                        if(obj.has("Numero")) {
                            endereco.setEndNumero(obj.getString("Numero"));
                        }
                        if(obj.has("Bairro")) {
                            endereco.setEndBairro(obj.getString("Bairro"));
                        }
                        if(obj.has("CEP")) {
                            endereco.setEndCep(obj.getString("CEP"));
                        }
                        if(obj.has("Cidade")) {
                            endereco.setEndCidade(obj.getString("Cidade"));
                        }
                        if(obj.has("UF")) {
                            endereco.setEndUf(obj.getString("UF"));
                        }
                        // The address is updated only if the client update succeeds, and the
                        // Sincronizar row is saved only if both succeed; a failed update is
                        // skipped and the import goes on.
                        if(clienteCtrl.alterarClienteCtrl(cliente)){

                            if(enderecoCtrl.alterarEnderecoCtrl(endereco)){
                                sincronizar.setSinDescricao("cliente");
                                // The device ID is looked up again by web ID rather than taken
                                // from cliente.
                                sincronizar.setIdDispositivo(clienteCtrl.validarClienteCtrl(Long.parseLong(obj.getString("ID"))).getCliCodigo());
                                sincronizar.setIdWeb(Long.parseLong(obj.getString("ID")));
                                sincronizarCtrl.salvarSincronizarCtrl(sincronizar);
                            }
                        }
                    }else{



                            // No local client has this web ID, so a new client and address are
                            // built from the record.
                            Cliente cliente = new Cliente();
                            Endereco endereco = new Endereco();
                            cliente.setIdWebCliente(Long.parseLong(obj.getString("ID")));
                            if(obj.has("Razao Social")){
                                cliente.setCliNome(obj.getString("Razao Social"));
                            }
                            if(obj.has("Fantasia")){
                                cliente.setCliFantasia(obj.getString("Fantasia"));
                            }
                            cliente.setCliCnpjCpf(obj.getString("CNPJ_CPF"));
                            if(obj.has("Email")){
                                cliente.setCliEmail(obj.getString("Email"));
                            }
                            if(obj.has("Celular")){
                                cliente.setCliCelular(obj.getString("Celular"));
                            }
                            if(obj.has("Telefone")){
                                cliente.setCliTelefone(obj.getString("Telefone"));
                            }
                            // Only the insert branch reads DataNascimento, into
                            // setCliDataNascimentoNovo; setCliDataNascimento still gets the
                            // current date.
                            if(obj.has("DataNascimento")){
                                cliente.setCliDataNascimentoNovo(obj.getString("DataNascimento"));
                            }
                            if(obj.has("TipoPessoa")){
                                if(obj.getString("TipoPessoa").equals("1")){
                                    cliente.setCliTipoPessoa("Pessoa Fisica");
                                }else if(obj.getString("TipoPessoa").equals("2")){
                                    cliente.setCliTipoPessoa("Pessoa Juridica");
                                }
                            }
                            cliente.setCliObservacao("");
                            cliente.setCliDataNascimento(new Date());
                            cliente.setAlterou(0);
                            cliente.setSincronizou(1);


                            if(obj.has("Endereco")) {
                                endereco.setEndRua(obj.getString("Endereco"));
                            }
                            if(obj.has("Numero")) {
                                endereco.setEndNumero(obj.getString("Numero"));
                            }
                            if(obj.has("Bairro")) {
                                endereco.setEndBairro(obj.getString("Bairro"));
                            }
                            if(obj.has("CEP")) {
                                endereco.setEndCep(obj.getString("CEP"));
                            }
                            if(obj.has("Cidade")) {
                                endereco.setEndCidade(obj.getString("Cidade"));
                            }
                            if(obj.has("UF")) {
                                endereco.setEndUf(obj.getString("UF"));
                            }
                            // A positive return means the insert worked; the new local code is
                            // then read from ultimoClienteCadastradoCtrl and used for the
                            // Sincronizar row and as the address's client code, with the usuario
                            // and fornecedor codes set to 0.
                            long codCliente = clienteCtrl.salvarClienteCtrl(cliente);
                            if(codCliente > 0){
                                sincronizar.setSinDescricao("cliente");
                                sincronizar.setIdDispositivo(clienteCtrl.ultimoClienteCadastradoCtrl());
                                sincronizar.setIdWeb(Long.parseLong(obj.getString("ID")));
                                sincronizarCtrl.salvarSincronizarCtrl(sincronizar);
                                endereco.setEndCodigoCliente(clienteCtrl.ultimoClienteCadastradoCtrl());
                                endereco.setEndCodigoUsuario(0L);
                                endereco.setEndCodigoFornecedor(0L);
                                enderecoCtrl.salvarEnderecoCtrl(endereco);
                            }

                    }
                }
                publishProgress(new String[] { String.valueOf(i + 1), String.valueOf(max) });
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
        // Example: with 10 records and this.max 100, record 4 gives 4/10 * 100 = 40.
        Float valor = Float.valueOf(values[0]);
        Float max = Float.valueOf(values[1]);
        Float v = (valor / max) * this.max;
        int mv = (int) ((double) v);
        dialog.setProgress(mv);
        // Only the last record's values match, so the dialog closes when the bar is full.
        if(values[0].equals(values[1])){
            dialog.dismiss();
        }
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // An empty page publishes no progress, so the dialog is also closed here.
        dialog.dismiss();
        // Any result other than "DONE" shows the failure toast, named after tipo.
        if(!result.equals("DONE")){
            Toast.makeText(context, "Erro ao importar " + tipo, Toast.LENGTH_LONG).show();
        }
    }
}

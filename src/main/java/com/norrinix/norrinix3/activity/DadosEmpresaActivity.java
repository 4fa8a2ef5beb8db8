/*
 * Edits a company's profile and its single address, both read from and written to local SQLite
 * through DadosEmpresaCtrl and EnderecoCtrl. onCreate loads the company by the id in the
 * "usuario_logado" extra and loads the whole address list, then sets up input masks and click
 * handlers before filling the form. A CEP lookup runs on a background thread through WebEndereco
 * and fills street, district, city and state from its JSON reply. Saving or skipping both close
 * this screen and open MainActivity, passing the most recently registered company record as
 * "usuario_logado".
 */
package com.norrinix.norrinix3.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norrinix.norrinix3.MainActivity;
import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.mask.MaskEditUtil;
import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.model.Endereco;
import com.norrinix.norrinix3.task.EnviarDadosEmpresaTask;
import com.norrinix.norrinix3.web.WebEndereco;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DadosEmpresaActivity extends AppCompatActivity {

    /**
     * edtIdDadosEmpresa is disabled in onCreate and is never read back on save, so it only
     * displays a value.
     */
    private EditText
            edtIdDadosEmpresa, edtNomeEmpresa,
            edtDadosCep, edtDadosEndNumero, edtDadosEndBairro, edtDadosEndCidade, edtDadosEndereco, edtDadosEndUf,
            edtDadosCnpj, edtDadosTelefone, edtDadosCelular, edtDadosEmail, edtDadosNome, edtDadosRamoAtividade;

    private Button btnCepEmp, btnDadosEmpresaSalvar, btnDadosEmpresaPular;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private EnderecoCtrl enderecoCtrl;
    /**
     * usuarioLogado is the object passed in the intent; usuarioAtualizado is reloaded from the
     * database by its id, and the save handler edits that reloaded object in place.
     */
    private DadosEmpresa usuarioLogado, usuarioAtualizado;
    /**
     * Loaded once in onCreate and not refreshed, so address rows saved while the screen is open
     * are not in it.
     */
    private List<Endereco> enderecoList;
    /**
     * Written inside doInBackground from the CEP field; doInBackground does not read the value
     * given to execute.
     */
    private String cep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dados_empresa);


        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(this));
        enderecoCtrl = new EnderecoCtrl(ConexaoSQLite.getInstancia(this));

        // The caller must put a serializable DadosEmpresa under "usuario_logado". getExtras()
        // returns null when the intent has no extras, which would throw here.
        usuarioLogado = (DadosEmpresa) getIntent().getExtras().getSerializable("usuario_logado");
        // The company id is narrowed to int for the controller lookup.
        usuarioAtualizado = dadosEmpresaCtrl.getDadosEmpresaCtrl((int) usuarioLogado.getIdDadosEmpresa());
        enderecoList = enderecoCtrl.getListaEnderecoCtrl();


        edtIdDadosEmpresa = (EditText) findViewById(R.id.edtIdDadosEmpresa);
        edtNomeEmpresa = (EditText) findViewById(R.id.edtNomeEmpresa);

        edtDadosCep = (EditText) findViewById(R.id.edtDadosCep);
        edtDadosEndNumero = (EditText) findViewById(R.id.edtDadosEndNumero);
        edtDadosEndBairro = (EditText) findViewById(R.id.edtDadosEndBairro);
        edtDadosEndCidade = (EditText) findViewById(R.id.edtDadosEndCidade);
        edtDadosEndereco = (EditText) findViewById(R.id.edtDadosEndereco);
        edtDadosEndUf = (EditText) findViewById(R.id.edtDadosEndUf);

        edtDadosCnpj = (EditText) findViewById(R.id.edtDadosCnpj);
        edtDadosTelefone = (EditText) findViewById(R.id.edtDadosTelefone);
        edtDadosCelular = (EditText) findViewById(R.id.edtDadosCelular);
        edtDadosEmail = (EditText) findViewById(R.id.edtDadosEmail);
        edtDadosNome = (EditText) findViewById(R.id.edtDadosNome);
        edtDadosRamoAtividade = (EditText) findViewById(R.id.edtDadosRamoAtividade);

        btnDadosEmpresaSalvar = (Button) findViewById(R.id.btnDadosEmpresaSalvar);
        btnDadosEmpresaPular = (Button) findViewById(R.id.btnDadosEmpresaPular);

        btnCepEmp = (Button) findViewById(R.id.btnCepEmp);

        edtIdDadosEmpresa.setEnabled(false);
        // The CEP mask "#####-###" is nine characters long, which is the length the lookup button
        // checks for before searching.
        edtDadosEndUf.addTextChangedListener(MaskEditUtil.mask(edtDadosEndUf, "##"));
        edtDadosCelular.addTextChangedListener(MaskEditUtil.mask(edtDadosCelular, "(##)# ####-####"));
        edtDadosTelefone.addTextChangedListener(MaskEditUtil.mask(edtDadosTelefone, "(##) ####-####"));
        edtDadosCep.addTextChangedListener(MaskEditUtil.mask(edtDadosCep, "#####-###"));
        edtDadosCnpj.addTextChangedListener(MaskEditUtil.mask(edtDadosCnpj, "##.###.###/####-##"));


        //EVENTOS DE CLIQUE

        btnCepEmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a fully typed CEP (nine characters including the dash) starts a lookup;
                // anything shorter just shows a toast.
                if (edtDadosCep.length() == 9) {
                    pesquisarEndereco();
                } else {
                    Toast.makeText(DadosEmpresaActivity.this, "Preencha o CEP", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnDadosEmpresaPular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DadosEmpresaActivity.this, MainActivity.class);
                Bundle parametro = new Bundle();
                // Skipping passes the last registered company from the database, not
                // usuarioAtualizado, so edits typed on this screen are dropped.
                parametro.putSerializable("usuario_logado", dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()));
                intent.putExtras(parametro);
                // finish() closes this screen so that Back from MainActivity does not return to
                // the form.
                finish();
                startActivity(intent);
                finish();
            }
        });

        btnDadosEmpresaSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not a copy: the setters below change usuarioAtualizado itself, even if the save
                // later fails.
                DadosEmpresa dadosEmpresa = usuarioAtualizado;
                Endereco endereco = new Endereco();

                // The loop does not stop at the first match, so if several addresses share the
                // company id, the last one wins. If none match, a fresh Endereco with the typed
                // fields is saved as the company's address.
                for (int i = 0; i < enderecoList.size(); i++) {
                    if (enderecoList.get(i).getEndCodigoUsuario() == usuarioAtualizado.getIdDadosEmpresa()) {
                        endereco = enderecoList.get(i);
                    }
                }
                dadosEmpresa.setIdDadosEmpresa(usuarioAtualizado.getIdDadosEmpresa());
                dadosEmpresa.setSeuNome(edtDadosNome.getText().toString());
                dadosEmpresa.setRamoAtividade(edtDadosRamoAtividade.getText().toString());
                dadosEmpresa.setEmail(edtDadosEmail.getText().toString());
                dadosEmpresa.setCelular(edtDadosCelular.getText().toString());
                dadosEmpresa.setTelefone(edtDadosTelefone.getText().toString());
                dadosEmpresa.setCnpfEmpresa(edtDadosCnpj.getText().toString());
                dadosEmpresa.setNomeEmpresa(edtNomeEmpresa.getText().toString());

                endereco.setEndRua(edtDadosEndereco.getText().toString());
                endereco.setEndCep(edtDadosCep.getText().toString());
                endereco.setEndUf(edtDadosEndUf.getText().toString());
                endereco.setEndCidade(edtDadosEndCidade.getText().toString());
                endereco.setEndBairro(edtDadosEndBairro.getText().toString());
                endereco.setEndNumero(edtDadosEndNumero.getText().toString());
                // Ties the address row to the company id, which is also the key used to find it in
                // enderecoList.
                endereco.setEndCodigoUsuario(usuarioAtualizado.getIdDadosEmpresa());

                // The && short-circuits, so the address is written only after the company update
                // returns true. An endereco with a code other than 0 counts as an existing row and
                // is updated; a code of 0 means it is inserted, and the insert counts as success
                // only when the returned id is above 0.
                if (dadosEmpresaCtrl.alterarDadosEmpresaCtrl(dadosEmpresa) && (endereco.getEndCodigo() != 0
                        ? enderecoCtrl.alterarEnderecoCtrl(endereco) : enderecoCtrl.salvarEnderecoCtrl(endereco) > 0)) {
                    Toast.makeText(DadosEmpresaActivity.this, "Salvo com sucesso!", Toast.LENGTH_SHORT).show();
                    // The upload task starts only after both local writes succeed. It is not
                    // awaited, so the screen closes while it runs.
                    new EnviarDadosEmpresaTask(DadosEmpresaActivity.this).execute();
                    Intent intent = new Intent(DadosEmpresaActivity.this, MainActivity.class);
                    Bundle parametro = new Bundle();
                    parametro.putSerializable("usuario_logado", dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()));
                    intent.putExtras(parametro);
                    finish();
                    startActivity(intent);
                    finish();
                } else {
                    // Both kinds of failure show this one message. If the company update worked
                    // but the address write failed, the company change stays in the database.
                    Toast.makeText(DadosEmpresaActivity.this, "Erro ao Salvar", Toast.LENGTH_LONG).show();
                }
            }
        });

        //POPULAR EDITTEXT
        if (usuarioLogado.getIdDadosEmpresa() != 0) {
            // The company fields are filled whether or not an address row matches, so a save
            // never writes blanks over them. The disabled id field shows the user id, not the
            // company id used for matching.
            edtIdDadosEmpresa.setText(String.valueOf(usuarioAtualizado.getIdUsuario()));
            edtDadosNome.setText(usuarioAtualizado.getSeuNome());
            edtDadosEmail.setText(usuarioAtualizado.getEmail());
            edtDadosCelular.setText(usuarioAtualizado.getCelular());
            edtDadosTelefone.setText(usuarioAtualizado.getTelefone());
            edtDadosCnpj.setText(usuarioAtualizado.getCnpfEmpresa());
            edtNomeEmpresa.setText(usuarioAtualizado.getNomeEmpresa());
            edtDadosRamoAtividade.setText(usuarioAtualizado.getRamoAtividade());

            for (int i = 0; i < enderecoList.size(); i++) {

                // Uses the same match as the save handler, so when several rows share the company
                // id the last one fills the fields.
                if (enderecoList.get(i).getEndCodigoUsuario() == usuarioAtualizado.getIdDadosEmpresa()) {
                    edtDadosEndereco.setText(enderecoList.get(i).getEndRua());
                    edtDadosEndUf.setText(enderecoList.get(i).getEndUf());
                    edtDadosEndCidade.setText(enderecoList.get(i).getEndCidade());
                    edtDadosEndBairro.setText(enderecoList.get(i).getEndBairro());
                    edtDadosEndNumero.setText(enderecoList.get(i).getEndNumero());
                    edtDadosCep.setText(enderecoList.get(i).getEndCep());
                }
            }


        }
    }

    /**
     * Runs the network call in doInBackground and touches the views only in onPreExecute and
     * onPostExecute, which run on the main thread.
     */
    public void pesquisarEndereco() {
        new AsyncTask<String, Void, String>() {

            // Created in onPreExecute, and every path through onPostExecute dismisses it, so the
            // dialog cannot stay open after the task ends.
            ProgressDialog progressDialog;

            @Override
            protected String doInBackground(String... strings) {
                // The CEP is read straight from the EditText while on the background thread.
                cep = edtDadosCep.getText().toString();
                try {
                    String endereco;
                    WebEndereco webEndereco = new WebEndereco();
                    endereco = webEndereco.post(cep);
                    return endereco;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = ProgressDialog.show(DadosEmpresaActivity.this, "Aguarde", "Procurando endereço...");
            }

            @Override
            protected void onPostExecute(String endereco) {
                super.onPostExecute(endereco);
                // A falha na consulta devolve null
                if (endereco == null) {
                    Toast.makeText(DadosEmpresaActivity.this, "Json invalida", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    return;
                }
                try {
                    JSONObject objeto = new JSONObject(endereco);
                    // When the reply carries an "error" key, its text is shown to the user as is
                    // and the address fields are left untouched.
                    if (objeto.has("error")) {
                        Toast.makeText(DadosEmpresaActivity.this, objeto.getString("error"), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    } else {
                        // Only street, district, city and state come from the lookup; the number
                        // and the CEP keep what the user typed. A missing key makes getString
                        // throw a JSONException, which lands in the catch below.
                        edtDadosEndereco.setText(objeto.getString("endereco"));
                        edtDadosEndBairro.setText(objeto.getString("bairro"));
                        edtDadosEndCidade.setText(objeto.getString("cidade"));
                        edtDadosEndUf.setText(objeto.getString("uf"));
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not a JSON object ends here too, with the same message used
                    // for a failed request.
                    Toast.makeText(DadosEmpresaActivity.this, "Json invalida", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }

            }
        }.execute(cep);
    }
}

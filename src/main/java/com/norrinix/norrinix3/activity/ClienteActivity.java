/*
 * Screen for creating, editing and deleting one client and its address in the local SQLite store,
 * through ClienteCtrl and EnderecoCtrl. The client passed in the launching intent sets the mode: a
 * nonzero code fills the form and makes both save buttons update that record, while zero makes
 * them insert a client and then an address linked to the last registered client code. The two save
 * buttons share the same logic and differ only in the ending: one clears the form and stays open,
 * the other closes the screen. A radio group switches person type, changing labels and the
 * CPF/CNPJ mask, and the CEP button fills the address fields from a web lookup run off the UI
 * thread.
 */
package com.norrinix.norrinix3.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.mask.Mask;
import com.norrinix.norrinix3.mask.MaskEditUtil;
import com.norrinix.norrinix3.model.Cliente;
import com.norrinix.norrinix3.model.Datas;
import com.norrinix.norrinix3.model.Endereco;
import com.norrinix.norrinix3.web.WebEndereco;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClienteActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Several of these fields get mask watchers in onCreate, so the text read back and saved
     * includes the mask punctuation.
     */
    private EditText edtCliNome, edtCliDataNascimento, edtCliTele, edtCliCelular, edtCliCnpjCpf,
            edtCliFantasia, edtCliObservacao, edtCliEmail;
    private EditText edtEndRua, edtEndNumero, edtEndBairro, edtEndCidade,
            edtEndUf, edtEndCep;

    /**
     * Its code decides every button's branch: nonzero updates that record and zero inserts. It is
     * replaced by a fresh Cliente after a save-and-new edit or a delete.
     */
    private Cliente clienteRecebido;
    private Datas datas;
    private RadioGroup radioGroup;
    /**
     * Scratch reference reassigned by each save and by verificarTipoCliente; at save time the
     * checked button's text becomes the stored person type.
     */
    private RadioButton radioButton;

    private TextView tvCliNome;
    private TextView tvCliFantasia;
    private TextView tvCliCnpjCpf;
    /**
     * Both watchers are bound to the same CNPJ/CPF field and are swapped by the radio listener.
     */
    private TextWatcher cpfMask, cnpjMask;

    private LinearLayout linearCpf;
    private Button btnSalvar, btnCliSalvarNovo, btnCepCli;

    /**
     * Loaded once in onCreate and never reloaded, so an address inserted on this screen is not in
     * it.
     */
    private List<Endereco> enderecoList;
    private ClienteCtrl clienteCtrl;
    private EnderecoCtrl enderecoCtrl;

    /**
     * Written from the worker thread of the CEP lookup.
     */
    private String cep;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliente);

        // Both controllers share the connection returned by ConexaoSQLite.getInstancia.
        clienteCtrl = new ClienteCtrl(ConexaoSQLite.getInstancia(this));
        enderecoCtrl = new EnderecoCtrl(ConexaoSQLite.getInstancia(this));
        // The launching intent must carry extras holding "cliente_selecionado"; with no extras,
        // getExtras() returns null and this line throws NullPointerException.
        clienteRecebido = (Cliente) getIntent().getExtras().getSerializable("cliente_selecionado");
        // Every stored address is loaded here, and each lookup below scans this list by client
        // code.
        enderecoList = enderecoCtrl.getListaEnderecoCtrl();


        linearCpf = (LinearLayout) findViewById(R.id.linearCpf);
        radioGroup = (RadioGroup) findViewById(R.id.radioGrup);
        tvCliNome = (TextView) findViewById(R.id.tvCliNome);
        tvCliCnpjCpf = (TextView) findViewById(R.id.tvCliCnpjCpf);
        tvCliFantasia = (TextView) findViewById(R.id.tvCliFantasia);

        edtCliNome = (EditText) findViewById(R.id.edtCliNome);
        edtCliEmail = (EditText) findViewById(R.id.edtCliEmail);
        edtCliObservacao = (EditText) findViewById(R.id.edtCliObservacao);
        edtCliFantasia = (EditText) findViewById(R.id.edtCliFantasia);
        edtCliCnpjCpf = (EditText) findViewById(R.id.edtCliCnpjCpf);

        edtCliDataNascimento = (EditText) findViewById(R.id.edtCliDataNascimento);
        // In each MaskEditUtil pattern a '#' is a digit slot and the other characters are inserted
        // as the user types.
        edtCliDataNascimento.addTextChangedListener(MaskEditUtil.mask(edtCliDataNascimento, "##/##/####"));

        // Only the CPF watcher is attached at first, once the stored number is filled in below so
        // that a CNPJ is not cut to a CPF. The CNPJ watcher is built now but attached only when the
        // radio listener swaps it in, so exactly one mask is active on the field at a time.
        cpfMask = Mask.insert(Mask.CPF_MASK, edtCliCnpjCpf);
        cnpjMask = Mask.insert(Mask.CNPJ_MASK, edtCliCnpjCpf);

        radioButton = (RadioButton) findViewById(R.id.rdbPJ);
        edtCliTele = (EditText) findViewById(R.id.edtCliTele);
        edtCliTele.addTextChangedListener(MaskEditUtil.mask(edtCliTele, "(##) ####-####"));
        edtCliCelular = (EditText) findViewById(R.id.edtCliCelular);
        edtCliCelular.addTextChangedListener(MaskEditUtil.mask(edtCliCelular, "(##)# ####-####"));

        edtEndCep = (EditText) findViewById(R.id.edtEndCep);
        // The pattern is 9 characters long, 8 digits plus the hyphen, which is why the CEP button
        // below demands a length of 9.
        edtEndCep.addTextChangedListener(MaskEditUtil.mask(edtEndCep, "#####-###"));

        edtEndRua = (EditText) findViewById(R.id.edtEndRua);
        edtEndUf = (EditText) findViewById(R.id.edtEndUf);
        edtEndUf.addTextChangedListener(MaskEditUtil.mask(edtEndUf, "##"));
        edtEndCidade = (EditText) findViewById(R.id.edtEndCidade);
        edtEndBairro = (EditText) findViewById(R.id.edtEndBairro);
        edtEndNumero = (EditText) findViewById(R.id.edtEndNumero);

        btnSalvar = (Button) findViewById(R.id.btnCliSalvar);
        btnCliSalvarNovo = (Button) findViewById(R.id.btnCliSalvarNovo);
        btnCepCli = (Button) findViewById(R.id.btnCepCli);

        btnCepCli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A complete entry such as "12345-678" has 9 characters and starts the lookup; a
                // partial one such as "1234-5" shows the toast instead.
                if (edtEndCep.length() == 9) {
                    pesquisarEndereco();

                } else {
                    Toast.makeText(ClienteActivity.this, "Preencha o CEP", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnCliSalvarNovo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A nonzero code means an update of the received client; otherwise a new client
                // and address are inserted.
                if (clienteRecebido.getCliCodigo() != 0) {
                    // An edit needs a name too.
                    if (!validaFormulario()) {
                        return;
                    }
                    Cliente cliente = new Cliente();
                    Endereco endereco = new Endereco();
                    // A button must be checked: with none, the id is -1, findViewById returns null
                    // and getText below throws.
                    int selectid = radioGroup.getCheckedRadioButtonId();
                    radioButton = (RadioButton) findViewById(selectid);


                    // Takes the first address whose client code matches; with no match, the blank
                    // Endereco created above is passed to the update.
                    for (int i = 0; i < enderecoList.size(); i++) {
                        if (enderecoList.get(i).getEndCodigoCliente() == clienteRecebido.getCliCodigo()) {
                            endereco = enderecoList.get(i);
                            break;
                        }
                    }
                    cliente.setCliCodigo(clienteRecebido.getCliCodigo());
                    cliente.setCliNome(edtCliNome.getText().toString());
                    cliente.setCliTelefone(edtCliTele.getText().toString());
                    cliente.setCliCelular(edtCliCelular.getText().toString());
                    // The Date field gets the current moment, while the typed dd/MM/yyyy text goes
                    // into the Novo string field.
                    cliente.setCliDataNascimento(new Date());
                    cliente.setCliDataNascimentoNovo(edtCliDataNascimento.getText().toString());
                    cliente.setCliCnpjCpf(edtCliCnpjCpf.getText().toString());
                    cliente.setCliFantasia(edtCliFantasia.getText().toString());
                    cliente.setCliEmail(edtCliEmail.getText().toString());
                    cliente.setCliObservacao(edtCliObservacao.getText().toString());
                    cliente.setCliTipoPessoa(radioButton.getText().toString());
                    // The web id and sync flag are carried over from the received record, and
                    // alterou set to 1 marks the row as changed.
                    cliente.setIdWebCliente(clienteRecebido.getIdWebCliente());
                    cliente.setSincronizou(clienteRecebido.getSincronizou());
                    cliente.setAlterou(1);


                    endereco.setEndRua(edtEndRua.getText().toString());
                    endereco.setEndCep(edtEndCep.getText().toString());
                    endereco.setEndUf(edtEndUf.getText().toString());
                    endereco.setEndCidade(edtEndCidade.getText().toString());
                    endereco.setEndBairro(edtEndBairro.getText().toString());
                    endereco.setEndNumero(edtEndNumero.getText().toString());


                    // && short-circuits, so the address update runs only after the client update
                    // returns true; if the client succeeds and the address fails, the client
                    // change stays and the error toast shows.
                    if (clienteCtrl.alterarClienteCtrl(cliente) && enderecoCtrl.alterarEnderecoCtrl(endereco)) {
                        // "Salvar novo" clears the form and stays open for another entry, while
                        // btnSalvar closes the screen instead. The next save is a new client.
                        limparFormulario();
                        clienteRecebido = new Cliente();
                        edtCliNome.requestFocus();
                        Toast.makeText(ClienteActivity.this, "Cliente alterado com sucesso!", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(ClienteActivity.this, "Erro ao atualizar Cliente", Toast.LENGTH_LONG).show();
                    }

                } else {
                    if (validaFormulario()) {
                        Endereco endereco = new Endereco();
                        Cliente cliente = new Cliente();
                        try {
                            // getDadosFormulario never parses anything, but if it threw, the empty
                            // Cliente created above would be saved.
                            cliente = getDadosFormulario();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        endereco = getDadosEndereco();
                        // A positive result means the insert succeeded. The address is then linked
                        // to the code from ultimoClienteCadastradoCtrl, so that call must return
                        // the client inserted just now.
                        if (clienteCtrl.salvarClienteCtrl(cliente) > 0) {
                            endereco.setEndCodigoCliente(clienteCtrl.ultimoClienteCadastradoCtrl());
                            // Zero supplier and user codes leave the address tied only to the
                            // client.
                            endereco.setEndCodigoFornecedor(Long.valueOf(0));
                            endereco.setEndCodigoUsuario(Long.valueOf(0));
                            // If the address insert fails, no message appears and the form keeps
                            // its contents.
                            if (enderecoCtrl.salvarEnderecoCtrl(endereco) > 0) {
                                Toast.makeText(ClienteActivity.this, "Cliente cadastrado com sucesso!", Toast.LENGTH_SHORT).show();
                                limparFormulario();
                                edtCliNome.requestFocus();
                            }
                        } else {
                            Toast.makeText(ClienteActivity.this, "Erro ao cadastrar cliente", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }

        });

        // Same logic as the save-and-new button, except that each success path closes the screen.
        btnSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clienteRecebido.getCliCodigo() != 0) {
                    // An edit needs a name too.
                    if (!validaFormulario()) {
                        return;
                    }
                    Cliente cliente = new Cliente();
                    Endereco endereco = new Endereco();
                    int selectid = radioGroup.getCheckedRadioButtonId();
                    radioButton = (RadioButton) findViewById(selectid);


                    for (int i = 0; i < enderecoList.size(); i++) {
                        if (enderecoList.get(i).getEndCodigoCliente() == clienteRecebido.getCliCodigo()) {
                            endereco = enderecoList.get(i);
                            break;
                        }
                    }
                    cliente.setCliCodigo(clienteRecebido.getCliCodigo());
                    cliente.setCliNome(edtCliNome.getText().toString());
                    cliente.setCliTelefone(edtCliTele.getText().toString());
                    cliente.setCliCelular(edtCliCelular.getText().toString());
                    cliente.setCliDataNascimento(new Date());
                    cliente.setCliDataNascimentoNovo(edtCliDataNascimento.getText().toString());
                    cliente.setCliCnpjCpf(edtCliCnpjCpf.getText().toString());
                    cliente.setCliFantasia(edtCliFantasia.getText().toString());
                    cliente.setCliEmail(edtCliEmail.getText().toString());
                    cliente.setCliObservacao(edtCliObservacao.getText().toString());
                    cliente.setCliTipoPessoa(radioButton.getText().toString());
                    cliente.setIdWebCliente(clienteRecebido.getIdWebCliente());
                    cliente.setSincronizou(clienteRecebido.getSincronizou());
                    cliente.setAlterou(1);


                    endereco.setEndRua(edtEndRua.getText().toString());
                    endereco.setEndCep(edtEndCep.getText().toString());
                    endereco.setEndUf(edtEndUf.getText().toString());
                    endereco.setEndCidade(edtEndCidade.getText().toString());
                    endereco.setEndBairro(edtEndBairro.getText().toString());
                    endereco.setEndNumero(edtEndNumero.getText().toString());


                    if (clienteCtrl.alterarClienteCtrl(cliente) && enderecoCtrl.alterarEnderecoCtrl(endereco)) {
                        limparFormulario();
                        Toast.makeText(ClienteActivity.this, "Cliente alterado com sucesso!", Toast.LENGTH_SHORT).show();
                        finish();

                    } else {
                        Toast.makeText(ClienteActivity.this, "Erro ao atualizar Cliente", Toast.LENGTH_LONG).show();
                    }

                } else {
                    if (validaFormulario()) {
                        Endereco endereco = new Endereco();
                        Cliente cliente = new Cliente();
                        try {
                            cliente = getDadosFormulario();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        endereco = getDadosEndereco();
                        if (clienteCtrl.salvarClienteCtrl(cliente) > 0) {
                            endereco.setEndCodigoCliente(clienteCtrl.ultimoClienteCadastradoCtrl());
                            endereco.setEndCodigoFornecedor(Long.valueOf(0));
                            endereco.setEndCodigoUsuario(Long.valueOf(0));
                            if (enderecoCtrl.salvarEnderecoCtrl(endereco) > 0) {
                                Toast.makeText(ClienteActivity.this, "Cliente cadastrado com sucesso!", Toast.LENGTH_SHORT).show();
                                // finish() does not end this method, so the clear below still runs
                                // on the closing screen.
                                finish();

                                limparFormulario();
                            }
                        } else {
                            Toast.makeText(ClienteActivity.this, "Erro ao cadastrar cliente", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }

        });


        // The client fields are filled for any stored client, the address fields only when a
        // matching address exists.
        if (clienteRecebido.getCliCodigo() != 0) {
            edtCliNome.setText(clienteRecebido.getCliNome());
            edtCliObservacao.setText(clienteRecebido.getCliObservacao());
            edtCliFantasia.setText(clienteRecebido.getCliFantasia());
            edtCliDataNascimento.setText(clienteRecebido.getCliDataNascimentoNovo());
            edtCliCnpjCpf.setText(clienteRecebido.getCliCnpjCpf());
            edtCliCelular.setText(clienteRecebido.getCliCelular());
            edtCliEmail.setText(clienteRecebido.getCliEmail());
            edtCliTele.setText(clienteRecebido.getCliTelefone());
            // There is no break, so if several addresses match, the last one's values stay in the
            // fields. The masks attached above reformat each value as it is set.
            for (int i = 0; i < enderecoList.size(); i++) {
                if (enderecoList.get(i).getEndCodigoCliente() == clienteRecebido.getCliCodigo()) {

                    edtEndRua.setText(enderecoList.get(i).getEndRua());
                    edtEndUf.setText(enderecoList.get(i).getEndUf());
                    edtEndCidade.setText(enderecoList.get(i).getEndCidade());
                    edtEndBairro.setText(enderecoList.get(i).getEndBairro());
                    edtEndNumero.setText(enderecoList.get(i).getEndNumero());
                    edtEndCep.setText(enderecoList.get(i).getEndCep());

                }
            }

        }
        // The CPF mask is attached only after the stored number is filled in; see the comment at
        // the mask setup.
        edtCliCnpjCpf.addTextChangedListener(cpfMask);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Pessoa Juridica selected: company labels and CNPJ mask
                if (radioGroup.getCheckedRadioButtonId() == R.id.rdbPJ) {

                    tvCliNome.setText("Razão Social");
                    tvCliFantasia.setText("Fantasia");
                    tvCliCnpjCpf.setText("CNPJ");
                    // The date field is disabled, not cleared, so any text it holds is still saved
                    // for a company.
                    edtCliDataNascimento.setEnabled(false);
                    edtCliCnpjCpf.removeTextChangedListener(cpfMask);
                    edtCliCnpjCpf.addTextChangedListener(cnpjMask);

                } else {
                    tvCliNome.setText("Nome");
                    tvCliFantasia.setText("Apelido");
                    tvCliCnpjCpf.setText("CPF");
                    edtCliDataNascimento.setEnabled(true);
                    edtCliCnpjCpf.removeTextChangedListener(cnpjMask);
                    edtCliCnpjCpf.addTextChangedListener(cpfMask);

                }
            }
        });

        // Runs after the listener is registered, so the check() call inside fires it and applies
        // the labels and mask for the stored type.
        verificarTipoCliente();

    }

    private void verificarTipoCliente() {
        // A null type leaves the radio group as the layout sets it.
        if (clienteRecebido.getCliTipoPessoa() != null) {
            // The stored type is a radio button's text, and any value other than exactly "Pessoa
            // Fisica" selects the company button.
            if (clienteRecebido.getCliTipoPessoa().equals("Pessoa Fisica")) {
                radioButton = (RadioButton) findViewById(R.id.rdbPF);
                // RadioGroup.check ignores the id that is already checked, so in that case no
                // change event fires and the labels and mask stay as they are.
                if (!radioButton.isChecked()) {
                    radioGroup.check(radioButton.getId());
                }
            } else {
                radioButton = (RadioButton) findViewById(R.id.rdbPJ);
                if (!radioButton.isChecked()) {
                    radioGroup.check(radioButton.getId());
                }
            }
        }

    }

    /**
     * Builds a client with no code for an insert. sincronizou 0 and alterou 1 mark it as unsynced
     * and changed, and the birth date is handled as in the update paths.
     */
    private Cliente getDadosFormulario() throws ParseException {
        Cliente cliente = new Cliente();
        int selectid = radioGroup.getCheckedRadioButtonId();
        radioButton = (RadioButton) findViewById(selectid);

        cliente.setCliNome(edtCliNome.getText().toString());
        cliente.setCliTelefone(edtCliTele.getText().toString());
        cliente.setCliCelular(edtCliCelular.getText().toString());
        cliente.setCliDataNascimento(new Date());
        cliente.setCliDataNascimentoNovo(edtCliDataNascimento.getText().toString());
        cliente.setCliCnpjCpf(edtCliCnpjCpf.getText().toString());
        cliente.setCliFantasia(edtCliFantasia.getText().toString());
        cliente.setCliObservacao(edtCliObservacao.getText().toString());
        cliente.setCliEmail(edtCliEmail.getText().toString());
        cliente.setCliTipoPessoa(radioButton.getText().toString());
        cliente.setAlterou(1);
        cliente.setSincronizou(0);


        return cliente;
    }

    /**
     * Parses dd/MM/yyyy and returns null on failure. SimpleDateFormat is lenient by default, so a
     * day past the month's end rolls into the next month instead of failing.
     */
    private Date string2date(String data) {
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        Date data_format = null;
        try {
            data_format = formato.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return data_format;
    }

    /**
     * The address has no client, supplier or user code; the insert path sets them after the client
     * is saved.
     */
    private Endereco getDadosEndereco() {
        Endereco endereco = new Endereco();

        endereco.setEndRua(edtEndRua.getText().toString());
        endereco.setEndNumero(edtEndNumero.getText().toString());
        endereco.setEndBairro(edtEndBairro.getText().toString());
        endereco.setEndCidade(edtEndCidade.getText().toString());
        endereco.setEndUf(edtEndUf.getText().toString());
        endereco.setEndCep(edtEndCep.getText().toString());

        return endereco;

    }

    /**
     * The name is trimmed, so a name made only of spaces fails. No other field is checked.
     */
    private boolean validaFormulario() {
        if (edtCliNome.getText().toString().trim().length() == 0) {
            Toast.makeText(ClienteActivity.this, "Campo Nome deve ser preenchido!", Toast.LENGTH_LONG).show();
            edtCliNome.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * setText(null) leaves each field empty, and the attached mask watchers see the change. The
     * radio selection and clienteRecebido are left as they are; the callers reset clienteRecebido
     * where needed.
     */
    private void limparFormulario() {
        edtCliNome.setText(null);
        edtCliTele.setText(null);
        edtCliCelular.setText(null);
        edtCliCnpjCpf.setText(null);
        edtCliDataNascimento.setText(null);
        edtCliFantasia.setText(null);
        edtCliObservacao.setText(null);
        edtCliEmail.setText(null);

        edtEndCep.setText(null);
        edtEndNumero.setText(null);
        edtEndBairro.setText(null);
        edtEndCidade.setText(null);
        edtEndUf.setText(null);
        edtEndRua.setText(null);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cliente, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.excluir_cliente) {
            // Deletes by code; after a delete the cleared form is for a new client.
            if (clienteRecebido.getCliCodigo() != 0
                    && clienteCtrl.excluirClienteCtrl(clienteRecebido.getCliCodigo())) {
                limparFormulario();
                clienteRecebido = new Cliente();
                Toast.makeText(ClienteActivity.this, "Cliente Excluido com sucesso!", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(ClienteActivity.this, "Erro ao excluir cliente", Toast.LENGTH_LONG).show();
            }
        }

        // The superclass result is returned for every item, including after a delete.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selecionado = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    //Pesquisa Endereco por CEP
    public void pesquisarEndereco() {
        // onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
        // thread.
        new AsyncTask<String, Void, String>() {
            ProgressDialog progressDialog;

            @Override
            protected String doInBackground(String... params) {
                // The CEP is read from the field on the UI thread and passed to execute(), mask
                // hyphen included.
                cep = params[0];
                WebEndereco webEndereco = new WebEndereco();
                try {
                    // post returns the response body as a string; any exception is printed and
                    // turns into a null result.
                    return webEndereco.post(cep);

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
                // Every branch of onPostExecute dismisses this dialog.
                progressDialog = ProgressDialog.show(ClienteActivity.this, "Aguarde", "Procurando endereço...");
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // No response when the lookup request failed
                if (s == null) {
                    Toast.makeText(ClienteActivity.this, "Json invalida", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // When the response has an "error" key, its message is shown and the fields
                    // are left unchanged.
                    if (jsonObject.has("error")) {
                        Toast.makeText(ClienteActivity.this, jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    } else {
                        // getString throws JSONException on a missing key, so fields set before
                        // that key keep their new values. The number and CEP fields are never
                        // touched.
                        edtEndRua.setText(jsonObject.getString("endereco"));
                        edtEndBairro.setText(jsonObject.getString("bairro"));
                        edtEndCidade.setText(jsonObject.getString("cidade"));
                        edtEndUf.setText(jsonObject.getString("uf"));
                        progressDialog.dismiss();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ClienteActivity.this, "Json invalida", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }

        }.execute(edtEndCep.getText().toString());
    }

}

/*
 * Runs a form that creates, edits and deletes one fornecedor together with one address, storing
 * both through FornecedorCtrl and EnderecoCtrl over the shared ConexaoSQLite instance. onCreate
 * reads the fornecedor passed in the intent. A forCodigo of 0 means a new record. Any other value
 * opens edit mode, which fills the form from that fornecedor and from the address in enderecoList
 * whose fornecedor code matches. Both save buttons branch on that code: a new record is inserted
 * and its address is then linked to the last inserted fornecedor, while an existing one is updated
 * in place. A radio group swaps the labels and the CPF/CNPJ mask on one shared field, and a CEP
 * button fills in the street fields from a web lookup on a background task.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.controller.FornecedorCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.mask.Mask;
import com.norrinix.norrinix3.mask.MaskEditUtil;
import com.norrinix.norrinix3.model.Endereco;
import com.norrinix.norrinix3.model.Fornecedor;
import com.norrinix.norrinix3.web.WebEndereco;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FornecedorActivity extends AppCompatActivity {

    private EditText edtForNome, edtForTele, edtForCelular, edtForCnpj, edtForFantasia, edtForObservacao, edtForEmail;
    private EditText edtEndForRua, edtEndForUf, edtEndForCidade, edtEndForBairro, edtEndForNumero, edtEndForCep;
    private Button btnSalvar, btnForSalvarNovo, btnCepFor;
    private RadioButton radioButton;
    private RadioGroup radioGroup;
    /**
     * Written by doInBackground on the worker thread from the value passed to execute, not read
     * from the field there.
     */
    private String cep;
    private TextView tvForNome, tvForCnpj, tvForFantasia;

    private FornecedorCtrl fornecedorCtrl;
    /**
     * The record being edited, or an empty one for a new record. Every branch tests its forCodigo
     * against 0. It is replaced with a new Fornecedor after a save-and-new edit and after a
     * delete, so the next save inserts instead of updating.
     */
    private Fornecedor fornecedorRecebido;

    private EnderecoCtrl enderecoCtrl;
    /**
     * Loaded once in onCreate. Both edit paths and the form filling in onCreate search it by
     * getEndCodigoFornecedor to find this fornecedor's address.
     */
    private List<Endereco> enderecoList;

    /**
     * Exactly one of these two watchers is meant to be attached to edtForCnpj at any moment; the
     * radio group listener removes one before adding the other.
     */
    private TextWatcher cnpjMask;
    private TextWatcher cpfMask;

    /**
     * Wires the views, masks and listeners, then fills the form when editing. The order of the
     * last steps matters: the stored values are set before the CPF mask is attached, and
     * verificarTipoFornecedor runs last so that checking the stored type fires the already
     * registered radio listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fornecedor);

        // Both controllers are built on the same getInstancia connection, so the fornecedor and
        // its address go through one database.
        fornecedorCtrl = new FornecedorCtrl(ConexaoSQLite.getInstancia(this));
        enderecoCtrl = new EnderecoCtrl(ConexaoSQLite.getInstancia(this));

        // The caller must always put a Fornecedor under this key; a new record is signalled by a
        // Fornecedor whose forCodigo is 0, not by a missing extra.
        fornecedorRecebido = (Fornecedor) getIntent().getExtras().getSerializable("fornecedor_selecionado");

        // Every stored address is loaded here, not only this fornecedor's; the matching is done
        // later by fornecedor code.
        enderecoList = enderecoCtrl.getListaEnderecoCtrl();

        //Obtendo componentes
        edtForNome = (EditText) findViewById(R.id.edtForNome);
        edtForEmail = (EditText) findViewById(R.id.edtForEmail);
        edtForObservacao = (EditText) findViewById(R.id.edtForObservacao);
        radioGroup = (RadioGroup) findViewById(R.id.radioGrupFornecedor);
        edtForFantasia = (EditText) findViewById(R.id.edtForFantasia);
        tvForCnpj = (TextView) findViewById(R.id.tvForCnpj);
        tvForNome = (TextView) findViewById(R.id.tvForNome);
        tvForFantasia = (TextView) findViewById(R.id.tvForFantasia);

        edtForCnpj = (EditText) findViewById(R.id.edtForCnpj);

        edtForTele = (EditText) findViewById(R.id.edtForTele);
        // The landline pattern has 10 # slots and the mobile pattern below has 11.
        edtForTele.addTextChangedListener(MaskEditUtil.mask(edtForTele, "(##) ####-####"));

        edtForCelular = (EditText) findViewById(R.id.edtForCelular);
        edtForCelular.addTextChangedListener(MaskEditUtil.mask(edtForCelular, "(##)# ####-####"));

        edtEndForCep = (EditText) findViewById(R.id.edtEndForCep);
        // The pattern is 9 characters long, which is the exact length the CEP button checks before
        // searching.
        edtEndForCep.addTextChangedListener(MaskEditUtil.mask(edtEndForCep, "#####-###"));

        edtEndForRua = (EditText) findViewById(R.id.edtEndForRua);

        edtEndForUf = (EditText) findViewById(R.id.edtEndForUf);
        // Two slots, for the two-letter UF returned by the CEP lookup.
        edtEndForUf.addTextChangedListener(MaskEditUtil.mask(edtEndForUf, "##"));

        edtEndForCidade = (EditText) findViewById(R.id.edtEndForCidade);
        edtEndForBairro = (EditText) findViewById(R.id.edtEndForBairro);
        edtEndForNumero = (EditText) findViewById(R.id.edtEndForNumero);

        //mascara de cpf e cnpj
        cpfMask = Mask.insert(Mask.CPF_MASK, edtForCnpj);
        // Built here but not attached: only one of the two document masks may be listening on
        // edtForCnpj at a time, and the radio group listener swaps them. CPF is attached to match
        // a form that opens as pessoa fisica, once the stored number is filled in below, so that
        // a CNPJ is not cut to a CPF.
        cnpjMask = Mask.insert(Mask.CNPJ_MASK, edtForCnpj);

        // Starts as the PJ button, but the save paths and getDadosFormulario always reassign it to
        // the checked button before reading its text.
        radioButton = (RadioButton) findViewById(R.id.rdbPjFornecedor);

        //Obtendo componentes
        btnSalvar = (Button) findViewById(R.id.btnForSalvar);
        btnForSalvarNovo = (Button) findViewById(R.id.btnForSalvarNovo);
        btnCepFor = (Button) findViewById(R.id.btnCepFor);

        btnCepFor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length counts the mask's hyphen, so a complete CEP such as "12345-678" is 9
                // characters and a partly typed "1234" is not searched.
                if (edtEndForCep.length() == 9) {
                    pesquisarEndereco();
                } else {
                    Toast.makeText(FornecedorActivity.this, "Preencha o CEP", Toast.LENGTH_LONG).show();
                }
            }
        });

        //Clique btn salva e limpa o formulario para novo cadastro
        btnForSalvarNovo.setOnClickListener(new View.OnClickListener() {
            // Saves and keeps the activity open for another entry. A new record is inserted; an
            // existing one is updated and the form then switches to new-record mode.
            @Override
            public void onClick(View v) {
                // forCodigo 0 means the fornecedor is not stored yet, so this branch inserts; any
                // other code takes the update branch below.
                if (fornecedorRecebido.getForCodigo() == 0) {
                    if (validaFormulario()) {
                        Fornecedor fornecedor = new Fornecedor();
                        Endereco endereco = new Endereco();

                        fornecedor = getDadosFormulario();
                        endereco = getDadosEndereco();

                        // A result above 0 is treated as a successful insert. Only then is the
                        // address stored, because it needs the new fornecedor's code.
                        if (fornecedorCtrl.salvarFornecedorCtrl(fornecedor) > 0) {
                            //vincula o endereco ao ultimo fornecedor cadastrado
                            endereco.setEndCodigoFornecedor(fornecedorCtrl.ultimoFornecedorCadastradoCtrl());
                            // The address belongs only to the fornecedor, so the client and user
                            // owner codes are set to 0L.
                            endereco.setEndCodigoCliente(0L);
                            endereco.setEndCodigoUsuario(0L);

                            if (enderecoCtrl.salvarEnderecoCtrl(endereco) > 0) {
                                Toast.makeText(FornecedorActivity.this, "Fornecedor cadastrado com sucesso!", Toast.LENGTH_SHORT).show();
                                //Limpar formulario
                                limparFormulario();
                                //Habilitando o cursor no campo nome do fornecedor
                                edtForNome.requestFocus();
                            }
                        } else {
                            Toast.makeText(FornecedorActivity.this, "Erro ao cadastrar fornecedor", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (validaFormulario()) {
                    Fornecedor fornecedor = new Fornecedor();
                    Endereco endereco = new Endereco();
                    //recuperando o id do radiogrup
                    int selectedID = radioGroup.getCheckedRadioButtonId();
                    //descobrindo qual radiobtn foi selecionado pelo seu id
                    radioButton = (RadioButton) findViewById(selectedID);

                    //Recuperar dados do endereco por meio do fornecedor_id
                    for (int i = 0; i < enderecoList.size(); i++) {
                        // When several addresses carry this fornecedor code, the last one in the
                        // list wins. When none do, endereco stays the fresh Endereco built above.
                        if (enderecoList.get(i).getEndCodigoFornecedor() == fornecedorRecebido.getForCodigo()) {
                            endereco = enderecoList.get(i);
                        }
                    }

                    // This is the same object as fornecedorRecebido, not a copy, so the setters
                    // below change the received fornecedor itself. The next line writes back the
                    // same code it already holds.
                    fornecedor = fornecedorRecebido;
                    fornecedor.setForCodigo(fornecedorRecebido.getForCodigo());
                    fornecedor.setForNome(edtForNome.getText().toString());
                    fornecedor.setForTelefone(edtForTele.getText().toString());
                    fornecedor.setForCelular(edtForCelular.getText().toString());
                    fornecedor.setForCnpj(edtForCnpj.getText().toString());
                    fornecedor.setForFantasia(edtForFantasia.getText().toString());
                    fornecedor.setForEmail(edtForEmail.getText().toString());
                    fornecedor.setForObservacao(edtForObservacao.getText().toString());
                    fornecedor.setForTipoPessoa(radioButton.getText().toString());
                    //MySync
                    fornecedor.setAlterou(1);

                    // Only the address text fields are overwritten. Its own code and its owner
                    // codes come from the stored record found above.
                    endereco.setEndRua(edtEndForRua.getText().toString());
                    endereco.setEndCep(edtEndForCep.getText().toString());
                    endereco.setEndUf(edtEndForUf.getText().toString());
                    endereco.setEndCidade(edtEndForCidade.getText().toString());
                    endereco.setEndBairro(edtEndForBairro.getText().toString());
                    endereco.setEndNumero(edtEndForNumero.getText().toString());

                    // && short-circuits: the address update only runs when the fornecedor update
                    // returned true, and the success message needs both.
                    if (fornecedorCtrl.alterarFornecedorCtrl(fornecedor)
                            && enderecoCtrl.alterarEnderecoCtrl(endereco)) {
                        //Limpar formulario
                        limparFormulario();
                        // The next save is a new fornecedor, not another edit of this one.
                        fornecedorRecebido = new Fornecedor();
                        //Habilitando o cursor no campo nome do fornecedor
                        edtForNome.requestFocus();

                        Toast.makeText(FornecedorActivity.this, "Fornecedor alterado com sucesso!", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(FornecedorActivity.this, "Erro ao atualizar Fornecedor", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        //Clique btn salva e fecha activity
        btnSalvar.setOnClickListener(new View.OnClickListener() {
            // Same insert and update flow as the save-and-new button, but a successful save closes
            // the activity with finish() instead of preparing the form for the next entry.
            @Override
            public void onClick(View v) {
                if (fornecedorRecebido.getForCodigo() == 0) {
                    if (validaFormulario()) {
                        Fornecedor fornecedor = new Fornecedor();
                        Endereco endereco = new Endereco();

                        fornecedor = getDadosFormulario();
                        endereco = getDadosEndereco();

                        if (fornecedorCtrl.salvarFornecedorCtrl(fornecedor) > 0) {
                            //vincula o endereco ao ultimo fornecedor cadastrado
                            endereco.setEndCodigoFornecedor(fornecedorCtrl.ultimoFornecedorCadastradoCtrl());
                            endereco.setEndCodigoCliente(0L);
                            endereco.setEndCodigoUsuario(0L);

                            // finish() is reached only when both inserts succeed. A failed
                            // fornecedor insert shows an error and leaves the activity open.
                            if (enderecoCtrl.salvarEnderecoCtrl(endereco) > 0) {
                                Toast.makeText(FornecedorActivity.this, "Fornecedor cadastrado com sucesso!", Toast.LENGTH_SHORT).show();
                                //Limpar formulario
                                limparFormulario();
                                finish();
                            }
                        }
                        else {
                            Toast.makeText(FornecedorActivity.this, "Erro ao cadastrar fornecedor", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if (validaFormulario()) {
                    Fornecedor fornecedor = new Fornecedor();
                    Endereco endereco = new Endereco();
                    //recuperando o id do radiogrup
                    int selectedID = radioGroup.getCheckedRadioButtonId();
                    //descobrindo qual radiobtn foi selecionado pelo seu id
                    radioButton = (RadioButton) findViewById(selectedID);

                    //Recuperar dados do endereco por meio do fornecedor_id
                    for (int i = 0; i < enderecoList.size(); i++) {
                        if (enderecoList.get(i).getEndCodigoFornecedor() == fornecedorRecebido.getForCodigo()) {
                            endereco = enderecoList.get(i);
                        }
                    }

                    fornecedor = fornecedorRecebido;
                    fornecedor.setForCodigo(fornecedorRecebido.getForCodigo());
                    fornecedor.setForNome(edtForNome.getText().toString());
                    fornecedor.setForTelefone(edtForTele.getText().toString());
                    fornecedor.setForCelular(edtForCelular.getText().toString());
                    fornecedor.setForCnpj(edtForCnpj.getText().toString());
                    fornecedor.setForFantasia(edtForFantasia.getText().toString());
                    fornecedor.setForEmail(edtForEmail.getText().toString());
                    fornecedor.setForObservacao(edtForObservacao.getText().toString());
                    fornecedor.setForTipoPessoa(radioButton.getText().toString());
                    //MySync
                    fornecedor.setAlterou(1);

                    endereco.setEndRua(edtEndForRua.getText().toString());
                    endereco.setEndCep(edtEndForCep.getText().toString());
                    endereco.setEndUf(edtEndForUf.getText().toString());
                    endereco.setEndCidade(edtEndForCidade.getText().toString());
                    endereco.setEndBairro(edtEndForBairro.getText().toString());
                    endereco.setEndNumero(edtEndForNumero.getText().toString());

                    // As in the other button, the address update is skipped when the fornecedor
                    // update fails.
                    if (fornecedorCtrl.alterarFornecedorCtrl(fornecedor)
                            && enderecoCtrl.alterarEnderecoCtrl(endereco)) {
                        //Limpar formulario
                        limparFormulario();
                        Toast.makeText(FornecedorActivity.this, "Fornecedor alterado com sucesso!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(FornecedorActivity.this, "Erro ao atualizar Fornecedor", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        //Definindo dados nos atributos para serem visualizados
        if (fornecedorRecebido.getForCodigo() != 0) {
            // The fornecedor's own fields are filled even when no address is stored for it.
            edtForNome.setText(fornecedorRecebido.getForNome());
            edtForObservacao.setText(fornecedorRecebido.getForObservacao());
            edtForFantasia.setText(fornecedorRecebido.getForFantasia());
            edtForCnpj.setText(fornecedorRecebido.getForCnpj());
            edtForCelular.setText(fornecedorRecebido.getForCelular());
            edtForEmail.setText(fornecedorRecebido.getForEmail());
            edtForTele.setText(fornecedorRecebido.getForTelefone());
            // Same last-match rule as the save paths. When no address matches, the address fields
            // stay empty while the fornecedor's own fields above are still filled.
            for (int i = 0; i < enderecoList.size(); i++) {
                if (enderecoList.get(i).getEndCodigoFornecedor() == fornecedorRecebido.getForCodigo()) {
                    edtEndForRua.setText(enderecoList.get(i).getEndRua());
                    edtEndForUf.setText(enderecoList.get(i).getEndUf());
                    edtEndForCidade.setText(enderecoList.get(i).getEndCidade());
                    edtEndForBairro.setText(enderecoList.get(i).getEndBairro());
                    // A synced address may have no numero; setText takes the null as empty.
                    edtEndForNumero.setText(enderecoList.get(i).getEndNumero());
                    // The CEP is set last, through its "#####-###" mask listener, which was
                    // attached earlier in onCreate.
                    edtEndForCep.setText(enderecoList.get(i).getEndCep());
                }
            }
        }
        edtForCnpj.addTextChangedListener(cpfMask);

        //Verificar o marcador de radiobtn para PF ou PJ
        radioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Reads the group's checked id instead of the checkedId argument; both
                        // name the button that was just checked.
                        if (radioGroup.getCheckedRadioButtonId() == R.id.rdbPjFornecedor) {
                            //Daqui pra baixo altero caixas de texto
                            //Troco Campo NOME pra Razao Social
                            tvForNome.setText("Razão Social");
                            //Troco Campo Apelido pra fantasia
                            tvForFantasia.setText("Fantasia");
                            //Troco campo CPF pra CNPJ
                            tvForCnpj.setText("CNPJ");
                            // Removing before adding keeps a single document mask on the field.
                            // With both attached they would each rewrite the same text.
                            edtForCnpj.removeTextChangedListener(cpfMask);
                            edtForCnpj.addTextChangedListener(cnpjMask);

                        } else {
                            //Daqui pra baixo altero caixas de texto
                            //Troco Campo Razao Social pra Nome
                            tvForNome.setText("Nome");
                            //Troco Campo fantasia pra Apelido
                            tvForFantasia.setText("Apelido");
                            //Troco campo CNPJ pra CPF
                            tvForCnpj.setText("CPF");
                            // The mirror of the PJ case: the CNPJ watcher is removed and the CPF
                            // watcher restored, with the labels switched back to Nome, Apelido and
                            // CPF.
                            edtForCnpj.removeTextChangedListener(cnpjMask);
                            edtForCnpj.addTextChangedListener(cpfMask);
                        }
                    }
                }
        );

        // Called after the listener is registered, so selecting the stored type also switches the
        // labels and the mask. For a new record the type is null and the group keeps its layout
        // default.
        verificarTipoFornecedor();
    }

    /**
     * Selects the radio button for the stored tipo pessoa. The comparison is exact and
     * case-sensitive: only "Pessoa Fisica" picks PF, and any other non-null text, for example
     * "Pessoa Juridica", picks PJ. A null type changes nothing.
     */
    private void verificarTipoFornecedor() {
        if (fornecedorRecebido.getForTipoPessoa() != null) {
            if (fornecedorRecebido.getForTipoPessoa().equals("Pessoa Fisica")) {
                radioButton = (RadioButton) findViewById(R.id.rdbPfFornecedor);
                // Checking only when the button is not already checked avoids a redundant check
                // call; when the button is already selected the labels and mask come from whatever
                // set them before.
                if (!radioButton.isChecked()) {
                    radioGroup.check(radioButton.getId());
                }
            } else {
                radioButton = (RadioButton) findViewById(R.id.rdbPjFornecedor);
                if (!radioButton.isChecked()) {
                    radioGroup.check(radioButton.getId());
                }
            }
        }
    }

    /**
     * Builds a new, unsaved Fornecedor from the form. No forCodigo is set, so this suits only the
     * insert paths, and the flags alterou 1 and sincronizou 0 mark it as changed and not yet
     * synchronised.
     */
    private Fornecedor getDadosFormulario() {
        Fornecedor fornecedor = new Fornecedor();

        //recuperando o id do radiogrup
        int selectedID = radioGroup.getCheckedRadioButtonId();
        //descobrindo qual radiobtn foi selecionado pelo seu id
        radioButton = (RadioButton) findViewById(selectedID);

        fornecedor.setForNome(edtForNome.getText().toString());
        fornecedor.setForTelefone(edtForTele.getText().toString());
        fornecedor.setForCelular(edtForCelular.getText().toString());
        fornecedor.setForCnpj(edtForCnpj.getText().toString());
        fornecedor.setForFantasia(edtForFantasia.getText().toString());
        fornecedor.setForObservacao(edtForObservacao.getText().toString());
        fornecedor.setForEmail(edtForEmail.getText().toString());
        fornecedor.setForTipoPessoa(radioButton.getText().toString());

        fornecedor.setAlterou(1);
        fornecedor.setSincronizou(0);

        return fornecedor;
    }

    /**
     * Builds an address from the form with no owner codes; the insert paths set the fornecedor,
     * client and user codes after the fornecedor has been saved.
     */
    private Endereco getDadosEndereco() {
        Endereco endereco = new Endereco();

        endereco.setEndRua(edtEndForRua.getText().toString());
        endereco.setEndNumero(edtEndForNumero.getText().toString());
        endereco.setEndBairro(edtEndForBairro.getText().toString());
        endereco.setEndCidade(edtEndForCidade.getText().toString());
        endereco.setEndUf(edtEndForUf.getText().toString());
        endereco.setEndCep(edtEndForCep.getText().toString());

        return endereco;
    }

    /**
     * Only the name is required. The text is trimmed first, so "   " counts as empty, shows the
     * toast, moves focus to the name field and returns false; every other field may be blank.
     */
    private boolean validaFormulario() {
        if (edtForNome.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Campo Nome deve ser preenchido!", Toast.LENGTH_LONG).show();
            edtForNome.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Clears the fornecedor and address fields through setText(null). The radio group and labels
     * are left as they are, so the next entry keeps the last chosen person type.
     */
    private void limparFormulario() {
        //Limpar formulario
        edtForNome.setText(null);
        edtForTele.setText(null);
        edtForCelular.setText(null);
        edtForCnpj.setText(null);
        edtForFantasia.setText(null);
        edtForObservacao.setText(null);
        edtForEmail.setText(null);

        edtEndForCep.setText(null);
        edtEndForNumero.setText(null);
        edtEndForBairro.setText(null);
        edtEndForCidade.setText(null);
        edtEndForUf.setText(null);
        edtEndForRua.setText(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fornecedor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Deletes only a stored fornecedor. Because of &&, excluirFornecedorCtrl is never called
        // when the code is 0, and that case shows the same error toast as a failed delete.
        if (id == R.id.excluir_fornecedor) {
            //Verificar se o fornecedor existe
            // After a delete the cleared form is for a new fornecedor.
            if (fornecedorRecebido.getForCodigo() != 0
                    && fornecedorCtrl.excluirFornecedorCtrl(fornecedorRecebido.getForCodigo())){
                limparFormulario();
                // Resetting to an empty Fornecedor puts the save buttons back on the insert path
                // for the cleared form.
                fornecedorRecebido = new Fornecedor();
                Toast.makeText(this, "Fornecedor Excluido com sucesso!",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, "Erro ao excluir fornecedor",Toast.LENGTH_LONG).show();
            }
        }
        // The delete item is handled above, and every item, including that one, is then also
        // passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /* busca o endereco pelo CEP */
    public void pesquisarEndereco() {
        // The type arguments are the CEP as the parameter, no progress values, and the raw
        // response text as the result handed to onPostExecute.
        new AsyncTask<String, Void, String>() {
            //progress dialog
            ProgressDialog progressDialog;

            @Override
            protected String doInBackground(String... params) {
                // The CEP is read from the field on the UI thread and passed to execute.
                cep = params[0];
                try {

                    // Any exception during the request is printed and turns into a null result,
                    // which onPostExecute reports as "Json invalida".
                    return new WebEndereco().post(cep);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before doInBackground. The dialog shown here is dismissed
                // on each of the three onPostExecute outcomes: null, an error key, or a parsed
                // address, including the JSONException path.
                super.onPreExecute();
                //inicializa o progress dialog
                progressDialog = ProgressDialog.show(FornecedorActivity.this, "Aguarde", "Procurando endereço...");
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                JSONObject jsonObject;

                //sem resposta do servico de CEP
                if (s == null) {
                    Toast.makeText(FornecedorActivity.this, "Json invalida", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    return;
                }

                try {
                    jsonObject = new JSONObject(s);

                    // A response with an "error" key has its message shown as it is, and the
                    // address fields stay unchanged.
                    if (jsonObject.has("error")) {
                        Toast.makeText(FornecedorActivity.this, jsonObject.getString("error"), Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();

                    } else {
                        // Only rua, bairro, cidade and UF are filled. Numero and the CEP typed by
                        // the user stay as they are. getString throws JSONException for a missing
                        // key, so a response without, say, "uf" ends in the catch below after the
                        // earlier fields were already set.
                        edtEndForRua.setText(jsonObject.getString("endereco"));
                        edtEndForBairro.setText(jsonObject.getString("bairro"));
                        edtEndForCidade.setText(jsonObject.getString("cidade"));
                        edtEndForUf.setText(jsonObject.getString("uf"));

                        progressDialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FornecedorActivity.this, "Json invalida", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }
        }.execute(edtEndForCep.getText().toString());
    }
}

/*
 * Signs a user in against the remote service through WebClient and caches the returned user,
 * company, address, token and device data in the local SQLite store. Every controller is built on
 * the connection from ConexaoSQLite.getInstancia. A successful login and onResume follow the same
 * routing: a stored company with a non-empty name goes to MainActivity, otherwise to
 * DadosEmpresaActivity. onResume also runs when the screen first opens, so a device that already
 * holds a DadosEmpresa row skips the form entirely. The login itself runs in an AsyncTask: a
 * progress dialog, the network call in the background, then parsing and saving on the UI thread.
 */
package com.norrinix.norrinix3.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinix.norrinix3.MainActivity;
import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.CorCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.DispositivoCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.FormaPagamentoCtrl;
import com.norrinix.norrinix3.controller.FornecedorCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.ProdutoDaVendaCtrl;
import com.norrinix.norrinix3.controller.RegistroCtrl;
import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.controller.VariacaoProdutoCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.converter.LoginConverter;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.model.Dispositivo;
import com.norrinix.norrinix3.model.Endereco;
import com.norrinix.norrinix3.model.Registro;
import com.norrinix.norrinix3.web.WebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private Button btnEntrar, btnCadastrar;
    private EditText edtEmail, edtSenha;
    private TextInputLayout txtlayout_email, txtlayout_senha;
    /**
     * Filled inside doInBackground just before the request; dispositivoLogado carries the stored
     * device id, or "" when none exists.
     */
    private String login, senha,dispositivoLogado;
    private TextView tvLinkSenha;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private EnderecoCtrl enderecoCtrl;
    private RegistroCtrl registroCtrl;
    private ClienteCtrl clienteCtrl;
    private CorCtrl corCtrl;
    private EstoqueCtrl estoqueCtrl;
    private FormaPagamentoCtrl formaPagamentoCtrl;
    private FornecedorCtrl fornecedorCtrl;
    private ProdutoCtrl produtoCtrl;
    private ProdutoDaVendaCtrl produtoDaVendaCtrl;
    private TamanhoCtrl tamanhoCtrl;
    private VariacaoProdutoCtrl variacaoProdutoCtrl;
    private VendaCtrl vendaCtrl;
    private DispositivoCtrl dispositivoCtrl;
    private List<DadosEmpresa> listaUsuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Each controller gets its own wrapper around the connection from
        // ConexaoSQLite.getInstancia(this). The login save path and deletarTudo use them on the UI
        // thread.
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(this));
        enderecoCtrl = new EnderecoCtrl(ConexaoSQLite.getInstancia(this));
        registroCtrl = new RegistroCtrl(ConexaoSQLite.getInstancia(this));
        clienteCtrl = new ClienteCtrl(ConexaoSQLite.getInstancia(this));
        corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(this));
        estoqueCtrl = new EstoqueCtrl(ConexaoSQLite.getInstancia(this));
        formaPagamentoCtrl = new FormaPagamentoCtrl(ConexaoSQLite.getInstancia(this));
        fornecedorCtrl = new FornecedorCtrl(ConexaoSQLite.getInstancia(this));
        produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(this));
        produtoDaVendaCtrl = new ProdutoDaVendaCtrl(ConexaoSQLite.getInstancia(this));
        tamanhoCtrl = new TamanhoCtrl(ConexaoSQLite.getInstancia(this));
        variacaoProdutoCtrl = new VariacaoProdutoCtrl(ConexaoSQLite.getInstancia(this));
        vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(this));
        dispositivoCtrl = new DispositivoCtrl(ConexaoSQLite.getInstancia(this));
        listaUsuario = new ArrayList<>();

        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtSenha = (EditText) findViewById(R.id.edtSenha);
        btnCadastrar = (Button) findViewById(R.id.btnCadastrar);
        btnEntrar = (Button) findViewById(R.id.btnEntrar);
        tvLinkSenha = (TextView) findViewById(R.id.tvLinkSenha);
        txtlayout_email = (TextInputLayout) findViewById(R.id.txtlayout_email);
        txtlayout_senha = (TextInputLayout) findViewById(R.id.txtlayout_senha);

        //ao pressionar na esqueceu a senha
        tvLinkSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limparFormulario();
                Intent intent = new Intent(LoginActivity.this, EsqueceuSenhaActivity.class);
                startActivity(intent);
            }
        });
        //ao pressionar na cadastrar
        btnCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limparFormulario();
                Intent intent = new Intent(LoginActivity.this, CadastroActivity.class);
                startActivity(intent);
            }
        });
        //ao pressionar na entrar
        btnEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validateForm shows inline errors on the TextInputLayouts and stops at the first
                // empty field. The request starts only when both fields have text.
                if(validateForm()) {
                    // onPreExecute and onPostExecute run on the UI thread and doInBackground runs
                    // on a worker thread. The string returned by doInBackground, the server reply
                    // or null, is the argument onPostExecute receives.
                    new AsyncTask<String, Void, String>() {
                        ProgressDialog progressDialog;
                        int aux = 0;


                        @Override
                        protected String doInBackground(String... strings) {

                            login = edtEmail.getText().toString();
                            senha = edtSenha.getText().toString();
                            dispositivoLogado = "";

                            try {
                                String json = new LoginConverter().converteParaJSON(login, senha, "");
                                // A last device id of 0 is treated as no stored device, so the
                                // request goes out with an empty device value. Otherwise the imei
                                // saved by an earlier login is sent.
                                if (dispositivoCtrl.ultimoDispositivoCadastradoCtrl() != 0) {
                                    dispositivoLogado = dispositivoCtrl.getDispositivoCtrl(dispositivoCtrl.ultimoDispositivoCadastradoCtrl()).getImeiDispositivo();
                                }
                                // The raw reply string becomes onPostExecute's argument; all
                                // parsing is done there.
                                return new WebClient().post(json , "login", "", "0",dispositivoLogado, "", "", "", "");
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                                gerarToast(e.getMessage());
                            }
                            return null;
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // The dialog is modal until dismissed, so each branch of onPostExecute
                            // has to dismiss it.
                            progressDialog = ProgressDialog.show(LoginActivity.this, "Aguarde", "Efetuando login...");
                        }

                        @Override
                        protected void onPostExecute(String resposta) {
                            super.onPostExecute(resposta);
                            if (aux == 0) {
                                try {
                                    if (resposta != null) {
                                        // The reply is either an object with an "erro" message or
                                        // one with "usuario" and "empresa" arrays. If either array
                                        // is missing, getJSONArray throws and the catch below
                                        // shows "Json Invalida".
                                        JSONObject json = new JSONObject(resposta);
                                        if (json.has("erro")) {
                                            Toast.makeText(LoginActivity.this, json.getString("erro"), Toast.LENGTH_LONG).show();
                                            progressDialog.dismiss();
                                        } else {
                                            //cria um array para receber o usuario ou empresa
                                            JSONArray arrayUsuario = json.getJSONArray("usuario");
                                            JSONArray arrayEmpresa = json.getJSONArray("empresa");
                                            // The number of passes is taken from the length of the
                                            // "usuario" array.
                                            int jsonLenght = arrayUsuario.length();
                                            for (int i = 0; i < jsonLenght; i++) {
                                                JSONObject objectUsuario = arrayUsuario.getJSONObject(0);
                                                JSONObject objectEmpresa = arrayEmpresa.getJSONObject(0);

                                                //instanciar usuario que receberar dados do servidor
                                                DadosEmpresa dadosUsuario = new DadosEmpresa();
                                                Endereco end = new Endereco();
                                                Registro res = new Registro();
                                                Dispositivo disp = new Dispositivo();

                                                // The user fields (name, password, email, company
                                                // token) come from the usuario object. Phones, imei,
                                                // company name, CNPJ, the "Comprado" flag, the user
                                                // id and the address come from the empresa object.
                                                // "Comprado" and "usuario" arrive as text and are
                                                // parsed to int.
                                                dadosUsuario.setSeuNome(objectUsuario.getString("Nome"));
                                                dadosUsuario.setCelular(objectEmpresa.getString("Celular"));
                                                dadosUsuario.setTelefone(objectEmpresa.getString("TelefoneFixo"));
                                                dadosUsuario.setSenha(objectUsuario.getString("Senha"));
                                                dadosUsuario.setEmail(objectUsuario.getString("Email"));
                                                dadosUsuario.setToken(objectUsuario.getString("TokenEmpresa"));
                                                dadosUsuario.setImei(objectEmpresa.getString("imei"));
                                                dadosUsuario.setNomeEmpresa(objectEmpresa.getString("NOMEEMPRESA"));
                                                dadosUsuario.setCnpfEmpresa(objectEmpresa.getString("CNPJ"));
                                                dadosUsuario.setComprou(Integer.parseInt(objectEmpresa.getString("Comprado")));
                                                dadosUsuario.setIdUsuario(Integer.parseInt(objectEmpresa.getString("usuario")));
                                                end.setEndRua(objectEmpresa.getString("Endereco"));
                                                end.setEndCidade(objectEmpresa.getString("Cidade"));
                                                end.setEndUf(objectEmpresa.getString("Estado"));
                                                end.setEndCep(objectEmpresa.getString("CEP"));
                                                end.setEndBairro(objectEmpresa.getString("Bairro"));
                                                end.setEndNumero(objectEmpresa.getString("Numero"));
                                                // The same imei is stored three times: in the
                                                // company record, in the Registro token pair and as
                                                // the Dispositivo row that the next login reads back
                                                // in doInBackground.
                                                res.setResTokenEmpresa(objectUsuario.getString("TokenEmpresa"));
                                                res.setResTokenDispositivo(objectEmpresa.getString("imei"));
                                                disp.setImeiDispositivo(objectEmpresa.getString("imei"));

                                                //salvar dados institucionais
                                                if (dadosEmpresaCtrl.salvarDadosEmpresaCtrl(dadosUsuario) > 0) {
                                                    end.setEndCodigoCliente(0);
                                                    // The address is tied to the company row just
                                                    // inserted, found as the last saved id; the client
                                                    // and supplier codes are set to 0.
                                                    end.setEndCodigoUsuario(dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl());
                                                    end.setEndCodigoFornecedor(0);

                                                    //salvar endereco e token
                                                    if (enderecoCtrl.salvarEnderecoCtrl(end) > 0 && registroCtrl.salvarRegistroCtrl(res) > 0) {
                                                        dispositivoCtrl.salvarDispositivoCtrl(disp);
                                                    }

                                                }
                                                // The routing checks the company name parsed from
                                                // the reply. The screen opened next, however,
                                                // receives the row re-read from the database by the
                                                // last saved id, not the parsed object.
                                                if (dadosUsuario.getNomeEmpresa() != null && !dadosUsuario.getNomeEmpresa().isEmpty()) {
                                                    //chamar a tela main
                                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("usuario_logado", dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()));
                                                    intent.putExtras(bundle);

                                                    // Only the MainActivity branch finishes this screen.
                                                    // In the registration branch the login screen stays
                                                    // underneath, so returning to it runs onResume's
                                                    // check again.
                                                    finish();
                                                    startActivity(intent);
                                                } else {
                                                    //chamar a tela de cadastro da empresa
                                                    Intent intent = new Intent(LoginActivity.this, DadosEmpresaActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("usuario_logado", dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()));
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);

                                                }

                                            }
                                            progressDialog.dismiss();
                                        }
                                    } else {
                                        Toast.makeText(LoginActivity.this, "Erro ao realizar o login", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(LoginActivity.this, "Json Invalida", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                }
                            } else {
                                progressDialog.dismiss();
                            }
                        }
                    }.execute(login);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //verificar se tem cadastro na tabela dadosempresa do banco, se houver abrir tela principal ou a de cadastro da empresa
        if(!dadosEmpresaCtrl.getListaDadosEmpresaCtrl().isEmpty()){
            DadosEmpresa dadosEmpresa = new DadosEmpresa();
            dadosEmpresa = dadosEmpresaCtrl.getDadosEmpresaCtrl((int)dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl());
            // Same routing as a fresh login: a non-empty company name goes to MainActivity and
            // finishes this screen. Otherwise DadosEmpresaActivity opens again, for example after
            // coming back from it with the name still empty.
            if (dadosEmpresa.getNomeEmpresa() != null && !dadosEmpresa.getNomeEmpresa().isEmpty()) {
                //chamar a tela main
                Intent intent = new Intent(this, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("usuario_logado", dadosEmpresa);
                intent.putExtras(bundle);

                finish();
                startActivity(intent);
            } else {
                //chamar a tela de cadastro da empresa
                Intent intent = new Intent(this, DadosEmpresaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("usuario_logado", dadosEmpresa);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        }

    }

    /**
     * Toast-based check: both fields are trimmed, so "   " counts as empty. The email is checked
     * first, and the failing field gets focus. It returns true only when both have non-blank text.
     */
    private boolean validaFormulario() {
        String mensagem = "";
        boolean validar = true;
        if (edtEmail.getText().toString().trim().length() == 0) {
            mensagem = "Campo Email deve ser preenchido!";
            Toast.makeText(LoginActivity.this, mensagem, Toast.LENGTH_LONG).show();
            edtEmail.requestFocus();
            return false;
        }
        if (edtSenha.getText().toString().trim().length() == 0) {
            mensagem = "Campo Senha deve ser preenchido!";
            Toast.makeText(LoginActivity.this, mensagem, Toast.LENGTH_LONG).show();
            edtSenha.requestFocus();
            return false;
        }
        return validar;
    }

    /**
     * Toasts must be created on the UI thread; this posts the message there so doInBackground can
     * report errors.
     */
    private void gerarToast(final String mensagem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, mensagem, Toast.LENGTH_LONG).show();
            }
        });
    }

    //excluir todos os dados locais
    private void deletarTudo(){
        clienteCtrl.excluirTodosClienteCtrl();
        corCtrl.excluirTodasCorCtrl();
        dadosEmpresaCtrl.excluirTodosDadosEmpresaCtrl();
        enderecoCtrl.excluirTodosEnderecoCtrl();
        estoqueCtrl.excluirTodosEstoqueCtrl();
        formaPagamentoCtrl.excluirTodosFormaPagamentoCtrl();
        fornecedorCtrl.excluirTodosFornecedorCtrl();
        produtoCtrl.excluirTodosProdutosCtrl();
        produtoDaVendaCtrl.excluirTodosProdutosVendaCtrl();
        tamanhoCtrl.excluirTodosTamanhoCtrl();
        variacaoProdutoCtrl.excluirTodosVariacaoProdutoCtrl();
        vendaCtrl.excluirTodasVendasCtrl();
    }

    //limpar campo usuario e senha do formulario de login
    private void limparFormulario(){
        edtEmail.setText(null);
        edtSenha.setText(null);
    }

    //valida o formulario de login
    private Boolean validateForm(){
        Boolean valid = false;
        if (edtEmail.getText().toString().isEmpty()) {
            txtlayout_email.setErrorEnabled(true);
            txtlayout_email.setError("Preencha com seu email");
            return valid;
        } else {
            txtlayout_email.setErrorEnabled(false);
        }
        if (edtSenha.getText().toString().isEmpty()) {
            txtlayout_senha.setErrorEnabled(true);
            txtlayout_senha.setError("Preencha com sua senha");
            return valid;
        } else {
            txtlayout_senha.setErrorEnabled(false);
        }

        valid = true;
        return valid;
    }

}//class fim

/*
 * Collects a sign-up form (name, email, password typed twice, mobile number and acceptance of the
 * terms) and passes the values to EnviarCadastroTask. A mask listener on the mobile field formats
 * that number as it is typed. Saving runs three checks in order: required fields and terms, email
 * format with Android's Patterns.EMAIL_ADDRESS, then matching passwords. The first check that
 * fails shows a toast and stops the save. A text view opens the terms page in a browser, and the
 * exit button closes the screen.
 */
package com.norrinix.norrinix3.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.mask.MaskEditUtil;
import com.norrinix.norrinix3.task.EnviarCadastroTask;

public class CadastroActivity extends AppCompatActivity {

    private EditText edtCadastroNome;
    private EditText edtCadastroEmail;
    private EditText edtCadastroSenha;
    private EditText edtCadastroConfirmaSenha;
    private EditText edtCadastroCelular;

    private Button btnCadastroSalvar;
    private Button btnCadastroSair;

    private CheckBox checkTermos;
    private TextView tvLinkTermos;

    private EnderecoCtrl enderecoCtrl;
    private DadosEmpresaCtrl dadosEmpresaCtrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro);

        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(this));
        enderecoCtrl     = new EnderecoCtrl(ConexaoSQLite.getInstancia(this));

        tvLinkTermos  = (TextView) findViewById(R.id.tvLinkTermos);
        checkTermos   = (CheckBox) findViewById(R.id.checkTermos);

        edtCadastroNome  = (EditText) findViewById(R.id.edtCadastroNome);
        edtCadastroEmail = (EditText) findViewById(R.id.edtCadastroEmail);
        edtCadastroSenha = (EditText) findViewById(R.id.edtCadastroSenha);
        edtCadastroConfirmaSenha = (EditText) findViewById(R.id.edtCadastroConfirmaSenha);
        edtCadastroCelular = (EditText) findViewById(R.id.edtCadastroCelular);

        btnCadastroSalvar = (Button) findViewById(R.id.btnCadastroSalvar);
        btnCadastroSair   = (Button) findViewById(R.id.btnCadastroSair);

        //seta a mascara do EditText
        edtCadastroCelular.addTextChangedListener(MaskEditUtil.mask(edtCadastroCelular, "(##)# ####-####"));

        tvLinkTermos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An ACTION_VIEW intent with a web address lets the system choose an app to show
                // the page. startActivity throws ActivityNotFoundException if no app can handle
                // it.
                Intent chamadaNavegador = new Intent(Intent.ACTION_VIEW);
                chamadaNavegador.setData(Uri.parse("https://privacy-portal.example/politicaprivacidade/"));
                startActivity(chamadaNavegador);
            }
        });

        btnCadastroSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These values are read before any check runs. The checks below read the fields
                // again, so what reaches the task is this raw text, without trimming.
                String nome    = edtCadastroNome.getText().toString();
                String email   = edtCadastroEmail.getText().toString();
                String senha   = edtCadastroSenha.getText().toString();
                // The mobile number is taken as shown in the field, so whatever format the mask
                // produces is what EnviarCadastroTask receives.
                String celular = edtCadastroCelular.getText().toString();

                if(validaFormulario()){
                    if(validateEmailFormat(email)){

                        // The comparison is exact, with no trim, so "abc " and "abc" are refused
                        // as different. A blank confirmation field is caught only here, because
                        // validaFormulario does not check it.
                        if(edtCadastroSenha.getText().toString().equals(edtCadastroConfirmaSenha.getText().toString())){

                            // The listener does nothing after execute(). Sending, result handling
                            // and any closing of the screen are left to EnviarCadastroTask.
                            new EnviarCadastroTask(CadastroActivity.this, nome, email, senha,
                                                   "listar", celular).execute();
                        }else{
                            Toast.makeText(CadastroActivity.this, "As senhas estão diferentes", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(CadastroActivity.this, "Formato de email invalido", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        btnCadastroSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checks name, email, password, mobile and then the terms box, stopping at the first failure.
     * Text fields are trimmed only for the emptiness test, so a password of spaces counts as
     * blank. A terms failure moves no focus, since the check box is not a text field.
     */
    private boolean validaFormulario(){

        if (edtCadastroNome.getText().toString().trim().length() == 0) {

            Toast.makeText(CadastroActivity.this, "Campo Nome deve ser preenchido!", Toast.LENGTH_LONG).show();
            edtCadastroNome.requestFocus();
            return false;
        }
        else if (edtCadastroEmail.getText().toString().trim().length() == 0) {

            Toast.makeText(CadastroActivity.this, "Campo Email deve ser preenchido!", Toast.LENGTH_LONG).show();
            edtCadastroEmail.requestFocus();
            return false;
        }
        else if (edtCadastroSenha.getText().toString().trim().length() == 0) {

            Toast.makeText(CadastroActivity.this, "Campo Senha deve ser preenchido!", Toast.LENGTH_LONG).show();
            edtCadastroSenha.requestFocus();
            return false;
        }
        else if (edtCadastroCelular.getText().toString().trim().length() == 0) {

            Toast.makeText(CadastroActivity.this, "Campo Celular deve ser preenchido!", Toast.LENGTH_LONG).show();
            edtCadastroCelular.requestFocus();
            return false;
        }
        else if (!checkTermos.isChecked()){

            Toast.makeText(CadastroActivity.this, "Deve aceitar os termos de uso para realizar o cadastro", Toast.LENGTH_LONG).show();
            return false;
        }else{
            return true;
        }
    }

    //Método para validar o formato do email
    private boolean validateEmailFormat(String email) {

        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            return true;

        }else{
            return false;
        }
    }
}

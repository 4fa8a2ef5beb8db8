/*
 * Asks for an email address twice. When it is non-blank, well-formed in both fields and identical,
 * it starts EnviarSenhaTask with it; otherwise a toast names the check that failed.
 */
package com.norrinix.norrinix3.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.task.EnviarSenhaTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EsqueceuSenhaActivity extends AppCompatActivity {

    private EditText edtEmailEsqueceu,edtEmailConfEsqueceu;
    private Button btnEsqueceuSair, btnEsqueceuEnviar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esqueceu_senha);

        edtEmailEsqueceu = (EditText)findViewById(R.id.edtEmailEsqueceu);
        edtEmailConfEsqueceu = (EditText)findViewById(R.id.edtEmailConfEsqueceu);

        btnEsqueceuSair = (Button)findViewById(R.id.btnEsqueceuSair);
        btnEsqueceuEnviar = (Button)findViewById(R.id.btnEsqueceuEnviar);

        btnEsqueceuSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnEsqueceuEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = edtEmailEsqueceu.getText().toString();
                String emailConf = edtEmailConfEsqueceu.getText().toString();
                if(validaFormulario()) {
                    if (validateEmailFormat(email) && validateEmailFormat(emailConf)) {
                        if (email.equals(emailConf)) {
                            // The fields are cleared right after the task starts; the task was
                            // already given the email string.
                            new EnviarSenhaTask(EsqueceuSenhaActivity.this,email).execute();
                            edtEmailEsqueceu.setText(null);
                            edtEmailConfEsqueceu.setText(null);
                        } else {
                            Toast.makeText(EsqueceuSenhaActivity.this, "Os emails estão diferentes", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(EsqueceuSenhaActivity.this, "Formato do email esta invalido", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    /**
     * Only the first field is checked for blankness, and spaces alone count as blank. An empty
     * second field is caught by the format check instead.
     */
    private boolean validaFormulario() {

        if (edtEmailEsqueceu.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Campo Email deve ser preenchido!", Toast.LENGTH_LONG).show();
            edtEmailEsqueceu.requestFocus();
            return false;
        }
        return true;
    }
    /**
     * matches() requires the whole string to fit Patterns.EMAIL_ADDRESS, so leading or trailing
     * spaces make it fail.
     */
    private boolean validateEmailFormat(String email){
        Pattern pat;
        Matcher mat;
        pat = Patterns.EMAIL_ADDRESS;
        boolean email_check;
        mat = pat.matcher(email);
        email_check = mat.matches();
        if(email_check != true){
            return false;
        }
        else
            return true;
    }

}

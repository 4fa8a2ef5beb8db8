/*
 * Creates, edits and deletes a single Categoria identified by its name. The Categoria arrives in
 * the Intent under "categoria_selecionado". Code 0 leads to an insert through salvarCategoriaCtrl,
 * and any other code to an update through alterarCategoriaCtrl. Both save buttons require a name
 * that is not blank: the plain save closes the screen on success, while save-and-new clears the
 * form and stays open. The menu's delete item removes the stored Categoria by its code.
 */
package com.norrinix.norrinix3.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.controller.CategoriaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Categoria;

public class CategoriaActivity extends AppCompatActivity {
    private CategoriaCtrl categoriaCtrl;
    /**
     * Replaced with a fresh Categoria after a save-and-new edit or a delete. Every button reads
     * its code to choose between insert and update.
     */
    private Categoria categoriaRecebido;

    private EditText edtCategoriaNome;

    private Button btnCategoriaSalvar;
    private Button btnCategoriaSalvarNovo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categoria);

        categoriaCtrl = new CategoriaCtrl(ConexaoSQLite.getInstancia(CategoriaActivity.this));

        // Extras are used without a null check, so the caller has to pass a Categoria under
        // "categoria_selecionado".
        Bundle extras = getIntent().getExtras();

        // Recebendo a categoria selecionada
        categoriaRecebido = (Categoria) extras.getSerializable("categoria_selecionado");

        // Objetos
        edtCategoriaNome = (EditText) findViewById(R.id.edtCategoriaNome);
        btnCategoriaSalvar = (Button) findViewById(R.id.btnCategoriaSalvar);
        btnCategoriaSalvarNovo = (Button) findViewById(R.id.btnCategoriaSalvarNovo);

        //Codigo do botao SALVAR NOVO
        btnCategoriaSalvarNovo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validaFormulario already shows its own message and moves focus when the name is
                // blank, so a failed check needs no else branch here.
                if (categoriaRecebido.getCategoriaCodigo() == 0) {
                    if (validaFormulario()) {
                        Categoria categoria = new Categoria();
                        categoria = getDadosFormulario();

                        // A result above zero counts as inserted. The form is then cleared and
                        // focused for the next name while the screen stays open.
                        if (categoriaCtrl.salvarCategoriaCtrl(categoria) > 0) {
                            Toast.makeText(CategoriaActivity.this, "Categoria cadastrada com sucesso!", Toast.LENGTH_SHORT).show();
                            limparFormulario();
                            edtCategoriaNome.requestFocus();
                        } else {
                            Toast.makeText(CategoriaActivity.this, "Erro ao cadastrar categoria", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (validaFormulario()) {
                    // An edit needs a name too. After a successful edit the cleared form is for a
                    // new category.
                    Categoria categoria = new Categoria();
                    // The update carries only the received code and the typed name.
                    categoria.setCategoriaCodigo(categoriaRecebido.getCategoriaCodigo());
                    categoria.setCategoriaNome(edtCategoriaNome.getText().toString());
                    if (categoriaCtrl.alterarCategoriaCtrl(categoria)) {
                        limparFormulario();
                        categoriaRecebido = new Categoria();
                        edtCategoriaNome.requestFocus();

                        Toast.makeText(CategoriaActivity.this, "Categoria alterado com sucesso!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CategoriaActivity.this, "Erro ao atualizar Categoria", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // codigo do botao salvar
        btnCategoriaSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the same insert-or-update choice as the save-and-new button, but on
                // success it ends the screen instead of clearing the form.
                if (categoriaRecebido.getCategoriaCodigo() == 0) {
                    if (validaFormulario()) {
                        Categoria categoria = new Categoria();
                        categoria = getDadosFormulario();

                        if (categoriaCtrl.salvarCategoriaCtrl(categoria) > 0) {
                            Toast.makeText(CategoriaActivity.this, "Categoria cadastrado com sucesso!", Toast.LENGTH_SHORT).show();
                            limparFormulario();
                            finish();
                        } else {
                            Toast.makeText(CategoriaActivity.this, "Erro ao cadastrar categoria", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (validaFormulario()) {
                    Categoria categoria = new Categoria();
                    categoria.setCategoriaCodigo(categoriaRecebido.getCategoriaCodigo());
                    categoria.setCategoriaNome(edtCategoriaNome.getText().toString());
                    if (categoriaCtrl.alterarCategoriaCtrl(categoria)) {
                        limparFormulario();
                        Toast.makeText(CategoriaActivity.this, "Categoria alterado com sucesso!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(CategoriaActivity.this, "Erro ao atualizar Categoria", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // An existing Categoria opens with its name already filled in, while a new one leaves the
        // field empty.
        if (categoriaRecebido.getCategoriaCodigo() != 0) {
            edtCategoriaNome.setText(categoriaRecebido.getCategoriaNome());
        }
    }

    /**
     * Only the name is set here, for the insert paths. The edit paths build their own object that
     * also carries the code.
     */
    private Categoria getDadosFormulario() {
        Categoria categoria  = new Categoria();
        categoria.setCategoriaNome(edtCategoriaNome.getText().toString());

        return categoria;
    }

    /**
     * A name made only of spaces fails, because it is trimmed before the length check. The toast
     * and focus happen here, so callers only need to test the result.
     */
    private boolean validaFormulario() {
        if (edtCategoriaNome.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Campo Nome deve ser preenchido!", Toast.LENGTH_LONG).show();
            edtCategoriaNome.requestFocus();
            return false;
        }
        return true;
    }

    private void limparFormulario() {
        // Passing null to setText empties the field, the same as an empty string.
        edtCategoriaNome.setText(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.categoria, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Deletion needs a saved Categoria with a non-zero code. The screen stays open afterwards,
        // and after a delete the cleared form is for a new category.
        if (id == R.id.excluir_categoria) {
            // Categoria existente no Banco
            if (categoriaRecebido.getCategoriaCodigo() != 0
                    && categoriaCtrl.excluirCategoriaCtrl(categoriaRecebido.getCategoriaCodigo())) {
                limparFormulario();
                categoriaRecebido = new Categoria();
                Toast.makeText(CategoriaActivity.this, "Categoria Excluida com sucesso!", Toast.LENGTH_LONG).show();
            } else {
                // Categoria não existente
                Toast.makeText(CategoriaActivity.this, "Erro ao excluir Categoria", Toast.LENGTH_LONG).show();
            }
        }

        // Returns the superclass result even after the delete item has been handled.
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Creates, edits or deletes one subcategory by name, based on the Subcategoria received under
 * "subcategoria_selecionado". A code of 0 in that object means create, and any other code means
 * edit of that record; both buttons and the delete menu read this shared field. The "salvar novo"
 * button keeps the screen open and, after an edit, resets to create mode. The "salvar" button
 * closes the screen after success. After a delete, later saves insert new records.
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
import com.norrinix.norrinix3.controller.SubcategoriaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Subcategoria;

public class SubcategoriaActivity extends AppCompatActivity {

    private EditText edtSubcategoriaNome;
    private Button btnSubcategoriaSalvarNovo;
    private Button btnSubcategoriaSalvar;

    private SubcategoriaCtrl subcategoriaCtrl;
    private Subcategoria subcategoriaRecebido;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategoria);

        subcategoriaCtrl = new SubcategoriaCtrl(ConexaoSQLite.getInstancia(this));

        Bundle bundle = getIntent().getExtras();
        // The caller must supply this extra; its code decides the mode of every later button
        // press.
        subcategoriaRecebido = (Subcategoria) bundle.getSerializable("subcategoria_selecionado");

        edtSubcategoriaNome = (EditText) findViewById(R.id.edtSubcategoriaNome);

        btnSubcategoriaSalvar = (Button) findViewById(R.id.btnSubcategoriaSalvar);
        btnSubcategoriaSalvarNovo = (Button) findViewById(R.id.btnSubcategoriaSalvarNovo);

        btnSubcategoriaSalvarNovo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code of 0 means the form is creating; otherwise the name replaces the name of
                // the received record.
                if (subcategoriaRecebido.getSubCodigo() == 0) {
                    if (validaFormulario()) {
                        Subcategoria objSubcategoria = new Subcategoria();
                        // getDadosFormulario sets only the name, so no code is given to the
                        // insert.
                        objSubcategoria = getDadosFormulario();

                        if (subcategoriaCtrl.salvarSubcategoriaCtrl(objSubcategoria) > 0) {
                            Toast.makeText(SubcategoriaActivity.this, "Subcategoria cadastrada com sucesso!", Toast.LENGTH_SHORT).show();
                            limparFormulario();
                            edtSubcategoriaNome.requestFocus();
                        } else {
                            Toast.makeText(SubcategoriaActivity.this, "Erro ao cadastrar subcategoria", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (validaFormulario()) {
                    // The edit path needs a name too.
                    Subcategoria subcategoriaAlterado = new Subcategoria();
                    // Only the code and the new name are copied; no other field of the received
                    // record is carried into the update.
                    subcategoriaAlterado.setSubCodigo(subcategoriaRecebido.getSubCodigo());
                    subcategoriaAlterado.setSubNome(edtSubcategoriaNome.getText().toString());

                    if (subcategoriaCtrl.alterarSubcategoriaCtrl(subcategoriaAlterado)) {
                        limparFormulario();
                        // Resetting to a blank Subcategoria makes the next press insert instead of
                        // editing the same record again.
                        subcategoriaRecebido = new Subcategoria();
                        edtSubcategoriaNome.requestFocus();
                        Toast.makeText(SubcategoriaActivity.this, "Subcategoria alterado com sucesso!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SubcategoriaActivity.this, "Erro ao atualizar Subcategoria", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        btnSubcategoriaSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subcategoriaRecebido.getSubCodigo() == 0) {
                    if (validaFormulario()) {
                        Subcategoria objSubcategoria = new Subcategoria();
                        objSubcategoria = getDadosFormulario();

                        if (subcategoriaCtrl.salvarSubcategoriaCtrl(objSubcategoria) > 0) {
                            Toast.makeText(SubcategoriaActivity.this, "Subcategoria cadastrado com sucesso!", Toast.LENGTH_SHORT).show();
                            limparFormulario();
                            // Closing happens only after a successful insert; a failed insert
                            // leaves the typed name in place.
                            finish();
                        } else {
                            Toast.makeText(SubcategoriaActivity.this, "Erro ao cadastrar subcategoria", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (validaFormulario()) {
                    // Same update as in the other button, but here success closes the screen
                    // instead of resetting to create mode.
                    Subcategoria subcategoriaAlterar = new Subcategoria();
                    subcategoriaAlterar.setSubCodigo(subcategoriaRecebido.getSubCodigo());
                    subcategoriaAlterar.setSubNome(edtSubcategoriaNome.getText().toString());

                    if (subcategoriaCtrl.alterarSubcategoriaCtrl(subcategoriaAlterar)) {
                        limparFormulario();
                        Toast.makeText(SubcategoriaActivity.this, "Subcategoria alterado com sucesso!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(SubcategoriaActivity.this, "Erro ao atualizar Subcategoria", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // The name is filled in only in edit mode; in create mode the field starts empty.
        if (subcategoriaRecebido.getSubCodigo() != 0){
            edtSubcategoriaNome.setText(subcategoriaRecebido.getSubNome());
        }
    }

    /**
     * Builds an object holding the typed name only, used for inserts.
     */
    private Subcategoria getDadosFormulario() {
        Subcategoria objSubcategoria = new Subcategoria();
        objSubcategoria.setSubNome(edtSubcategoriaNome.getText().toString());

        return objSubcategoria;
    }

    private boolean validaFormulario() {
        if (edtSubcategoriaNome.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Campo Nome deve ser preenchido!", Toast.LENGTH_LONG).show();
            edtSubcategoriaNome.requestFocus();

            return false;
        } else {
            return true;
        }
    }

    private void limparFormulario() {
        // Setting null empties the field, ready for the next entry.
        edtSubcategoriaNome.setText(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu must contain the excluir_subcategoria item handled below.
        getMenuInflater().inflate(R.menu.subcategoria, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.excluir_subcategoria) {
            // Deletion is allowed only for a record that already has a code; after a delete the
            // cleared form is for a new subcategory.
            if (subcategoriaRecebido.getSubCodigo() != 0
                    && subcategoriaCtrl.excluirSubcategoriaCtrl(subcategoriaRecebido.getSubCodigo())){
                limparFormulario();
                subcategoriaRecebido = new Subcategoria();
                Toast.makeText(this, "Subcategoria Excluida com sucesso!", Toast.LENGTH_LONG).show();
            } else{
                // This message also shows in create mode, because a code of 0 stops the check
                // before any delete is tried.
                Toast.makeText(this, "Erro ao excluir Subcategoria", Toast.LENGTH_LONG).show();
            }

        }
        // The call falls through to the superclass even after a delete was handled.
        return super.onOptionsItemSelected(item);
    }
}

package com.norrinix.norrinix3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.adapter.spinner.FornecedorSpinnerAdapter;
import com.norrinix.norrinix3.controller.CategoriaCtrl;
import com.norrinix.norrinix3.controller.FornecedorCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.SubcategoriaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Categoria;
import com.norrinix.norrinix3.model.Fornecedor;
import com.norrinix.norrinix3.model.Produto;
import com.norrinix.norrinix3.model.Subcategoria;

import java.util.ArrayList;

/**
 * Form for creating or editing a Produto. A received product with code 0 means create, and any
 * other code means edit that record. Saving opens VariacaoProdutoActivity for the saved product.
 */
public class ProdutoActivity extends AppCompatActivity {

    private EditText edtProNome, edtProCodBarra, edtProCodInterno, edtProValor, edtProValorCusto,
            edtProValorVarejo, edtProValorAtacado;

    private TextView tvProCategoria, tvProSubcategoria;
    private Spinner spProFornecedor;
    private Button btnProSalvar;

    private Produto produtoRecebido;
    private ArrayList<Fornecedor> listaFornecedor;

    private ProdutoCtrl produtoCtrl;
    private FornecedorCtrl fornecedorCtrl;
    private CategoriaCtrl categoriaCtrl;
    private SubcategoriaCtrl subcategoriaCtrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produto);

        produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(this));
        fornecedorCtrl = new FornecedorCtrl(ConexaoSQLite.getInstancia(this));
        categoriaCtrl = new CategoriaCtrl(ConexaoSQLite.getInstancia(this));
        subcategoriaCtrl = new SubcategoriaCtrl(ConexaoSQLite.getInstancia(this));
        // The launching intent must carry a Produto under "produto_selecionado". A product with
        // code 0 opens the screen for a new registration.
        produtoRecebido = (Produto) getIntent().getExtras().getSerializable("produto_selecionado");

        edtProNome = (EditText) findViewById(R.id.edtProNome);
        edtProCodBarra = (EditText) findViewById(R.id.edtProCodBarra);
        edtProCodInterno = (EditText) findViewById(R.id.edtProCodInterno);
        edtProValor = (EditText) findViewById(R.id.edtProValor);
        edtProValorCusto = (EditText) findViewById(R.id.edtProValorCusto);
        edtProValorVarejo = (EditText) findViewById(R.id.edtProValorVarejo);
        edtProValorAtacado = (EditText) findViewById(R.id.edtProValorAtacado);

        tvProCategoria = (TextView) findViewById(R.id.tvProCategoria);
        tvProSubcategoria = (TextView) findViewById(R.id.tvProSubcategoria);
        spProFornecedor = (Spinner) findViewById(R.id.spProFornecedor);
        btnProSalvar = (Button) findViewById(R.id.btnProSalvar);

        listaFornecedor = fornecedorCtrl.getListaFornecedorCtrl("");
        // The first entry, with code 0, stands for "no supplier".
        listaFornecedor.add(0, new Fornecedor(0, "", "", "", "", "", "", ""));
        spProFornecedor.setAdapter(new FornecedorSpinnerAdapter(this, R.layout.support_simple_spinner_dropdown_item, listaFornecedor));

        // The pickers return result 4 with "cat_selecionado" and 5 with "sub_selecionado"; the
        // request codes are the same numbers.
        tvProCategoria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProdutoActivity.this, ListaCategoriaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("att", false);
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
            }
        });

        tvProSubcategoria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProdutoActivity.this, ListaSubcategoriaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("att", false);
                intent.putExtras(bundle);
                startActivityForResult(intent, 5);
            }
        });

        btnProSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validaFormulario()) {
                    Produto produto = getDadosFormulario();
                    // A code other than 0 means an existing product is being edited.
                    if (produtoRecebido.getProCodigo() != 0) {
                        if (produtoCtrl.alterarProdutoCtrl(produto)) {
                            Toast.makeText(ProdutoActivity.this, "Produto alterado com sucesso!", Toast.LENGTH_SHORT).show();
                            abrirVariacao(produto);
                        } else {
                            Toast.makeText(ProdutoActivity.this, "Erro ao atualizar Produto", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (produtoCtrl.salvarProdutoCtrl(produto) > 0) {
                            // The variations need the code of the product just inserted.
                            produto.setProCodigo(produtoCtrl.ultimoProdutoCadastradoCtrl());
                            Toast.makeText(ProdutoActivity.this, "Produto cadastrado com sucesso!", Toast.LENGTH_SHORT).show();
                            abrirVariacao(produto);
                        } else {
                            Toast.makeText(ProdutoActivity.this, "Erro ao cadastrar produto", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Fills the form only when editing, so a new product starts empty.
        if (produtoRecebido.getProCodigo() != 0) {
            edtProNome.setText(produtoRecebido.getProNome());
            edtProCodBarra.setText(produtoRecebido.getProCodBarra());
            edtProCodInterno.setText(produtoRecebido.getProCodInterno());
            edtProValor.setText(String.valueOf(produtoRecebido.getProValor()));
            edtProValorCusto.setText(String.valueOf(produtoRecebido.getProValorCusto()));
            edtProValorVarejo.setText(String.valueOf(produtoRecebido.getProValorVarejo()));
            edtProValorAtacado.setText(String.valueOf(produtoRecebido.getProValorAtacado()));

            for (int i = 0; i < listaFornecedor.size(); i++) {
                if (listaFornecedor.get(i).getForCodigo() == produtoRecebido.getForCodigo()) {
                    spProFornecedor.setSelection(i);
                }
            }
            if (produtoRecebido.getProCategoria() != 0) {
                tvProCategoria.setText(categoriaCtrl.getCategoriaCtrl(produtoRecebido.getProCategoria()).getCategoriaNome());
            }
            if (produtoRecebido.getProSubcategoria() != 0) {
                tvProSubcategoria.setText(subcategoriaCtrl.getSubcategoriaCtrl(produtoRecebido.getProSubcategoria()).getSubNome());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back on a picker returns an empty object, whose code 0 stands for "none".
        if (requestCode == 4) {
            Categoria categoria = (Categoria) data.getExtras().getSerializable("cat_selecionado");
            produtoRecebido.setProCategoria((int) categoria.getCategoriaCodigo());
            tvProCategoria.setText(categoria.getCategoriaNome());
        }
        if (requestCode == 5) {
            Subcategoria subcategoria = (Subcategoria) data.getExtras().getSerializable("sub_selecionado");
            produtoRecebido.setProSubcategoria((int) subcategoria.getSubCodigo());
            tvProSubcategoria.setText(subcategoria.getSubNome());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the variations of the saved product, priced by default at its sale value, and closes
     * the form.
     */
    private void abrirVariacao(Produto produto) {
        Intent intent = new Intent(ProdutoActivity.this, VariacaoProdutoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("produto", produto);
        bundle.putFloat("valor", produto.getProValor());
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Copies the form into the received product, so the fields the form does not show (web id,
     * unit, description, brand, sync flag...) keep their stored values on an edit. Marked as
     * changed.
     */
    private Produto getDadosFormulario() {
        Produto produto = produtoRecebido;
        Fornecedor fornecedor = (Fornecedor) spProFornecedor.getSelectedItem();

        produto.setProNome(edtProNome.getText().toString());
        produto.setProCodBarra(edtProCodBarra.getText().toString());
        produto.setProCodInterno(edtProCodInterno.getText().toString());
        produto.setProValor(getValor(edtProValor));
        produto.setProValorCusto(getValor(edtProValorCusto));
        produto.setProValorVarejo(getValor(edtProValorVarejo));
        produto.setProValorAtacado(getValor(edtProValorAtacado));
        // The "no supplier" entry leaves the code at 0.
        produto.setForCodigo(fornecedor == null ? 0 : fornecedor.getForCodigo());
        produto.setAlterou(1);

        return produto;
    }

    /**
     * An empty price field counts as 0.
     */
    private float getValor(EditText campo) {
        if (campo.getText().toString().trim().length() == 0) {
            return 0;
        }
        return Float.parseFloat(campo.getText().toString());
    }

    /**
     * Only the name is required, and a name made only of spaces counts as empty.
     */
    private boolean validaFormulario() {
        if (edtProNome.getText().toString().trim().length() == 0) {
            Toast.makeText(ProdutoActivity.this, "Campo Nome deve ser preenchido!", Toast.LENGTH_LONG).show();
            edtProNome.requestFocus();
            return false;
        }
        return true;
    }
}

package com.norrinix.norrinix3.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.adapter.list.ProdutoListAdapter;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Produto;

import java.util.List;

/**
 * Lists products. With "att" true it opens ProdutoActivity for editing; with false it acts as a
 * picker that returns the tapped product to its caller under "pro_selecionado".
 */
public class ListaProdutoActivity extends AppCompatActivity {

    private ListView listViewProduto;
    private ProdutoCtrl produtoCtrl;
    private ProdutoListAdapter adapterProduto;
    private List<Produto> listaProdutos;
    public Produto produtoAlterar;
    private TextView txtProTotal;
    private Boolean att;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_produto);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabAddProduto);
        produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(this));
        produtoAlterar = null;
        txtProTotal = findViewById(R.id.tvProTotal);

        // Both callers send "produto_selecionado" and "att"; only "att" is read here.
        att = getIntent().getExtras().getBoolean("att");

        listViewProduto = findViewById(R.id.listViewProduto);

        listarProdutos(produtoCtrl.getListaProdutoCtrl(""));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent produtoIntent = new Intent(ListaProdutoActivity.this, ProdutoActivity.class);

                produtoAlterar = new Produto();
                Bundle produtoAlterarBundle = new Bundle();
                produtoAlterarBundle.putSerializable("produto_selecionado", produtoAlterar);

                produtoIntent.putExtras(produtoAlterarBundle);
                startActivity(produtoIntent);

            }
        });

        listViewProduto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if(att) {
                        Produto produtoSelecionado = (Produto) parent.getItemAtPosition(position);
                        Intent produtoIntent = new Intent(ListaProdutoActivity.this, ProdutoActivity.class);

                        Bundle produtoAlterarBundle = new Bundle();
                        produtoAlterarBundle.putSerializable("produto_selecionado", produtoSelecionado);

                        produtoIntent.putExtras(produtoAlterarBundle);
                        startActivity(produtoIntent);
                    }
                    if(!att)
                    {
                        Produto produtoSelecionado = (Produto) parent.getItemAtPosition(position);

                        Intent produtoIntent = new Intent();

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("pro_selecionado", produtoSelecionado);

                        produtoIntent.putExtras(bundle);

                        // The stock screen reads "pro_selecionado" on its request code 2 without
                        // looking at the result code.
                        setResult(2,produtoIntent);

                        finish();
                    }

            }
        });

        listViewProduto.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                final Produto produtoSelecionado = (Produto) parent.getItemAtPosition(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaProdutoActivity.this);
                builder.setTitle("Excluir");
                builder.setMessage("Deseja excluir o produto \n" + produtoSelecionado.getProNome() +"?");
                builder.setNegativeButton("Cancelar", null);
                builder.setPositiveButton("Excluir", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Only products with a sync flag of 0 may be deleted; synchronized ones are
                        // refused before the database is touched.
                        if(produtoSelecionado.getSincronizou() == 0) {
                            if (produtoCtrl.excluirProdutoCtrl(produtoSelecionado.getProCodigo())) {
                                listaProdutos.remove(produtoSelecionado);
                                txtProTotal.setText("Total de Produtos: " + String.valueOf(produtoCtrl.getListaProdutoCtrl("").size()));
                                adapterProduto.notifyDataSetChanged();
                                Toast.makeText(ListaProdutoActivity.this, "Produto Excluido com sucesso!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ListaProdutoActivity.this, "Erro ao excluir produto", Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(ListaProdutoActivity.this, "Produtos sincronizados não podem ser excluidos!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                builder.show();

                return true;
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after returning from ProdutoActivity so additions and edits appear; any search
        // text is ignored.
        listarProdutos(produtoCtrl.getListaProdutoCtrl(""));
        txtProTotal.setText("Total de Produtos: "+String.valueOf(produtoCtrl.getListaProdutoCtrl("").size()));
    }

    private void listarProdutos(List<Produto> list){
        this.listaProdutos = list;
        adapterProduto = new ProdutoListAdapter(this, R.layout.list_view_produto, listaProdutos);
        listViewProduto.setAdapter(adapterProduto);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lista_produtos, menu);
        MenuItem mSearch = menu.findItem(R.id.pesquisa_produto);

        SearchView mSearchView = (SearchView) mSearch.getActionView();
        mSearchView.setOnQueryTextListener(new SearchFiltro());

        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The category and subcategory lists open in their edit mode ("att" true): a tap opens
        // the form that renames the row.
        if (item.getItemId() == R.id.categorias_produto) {
            startActivity(new Intent(this, ListaCategoriaActivity.class).putExtra("att", true));
        }
        if (item.getItemId() == R.id.subcategorias_produto) {
            startActivity(new Intent(this, ListaSubcategoriaActivity.class).putExtra("att", true));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
            // In picker mode, back returns an empty Produto so the caller always finds
            // "pro_selecionado"; in edit mode no result is set.
            if(!att) {
                produtoAlterar = new Produto();

                Intent produtoIntent = new Intent();

                Bundle bundle = new Bundle();
                bundle.putSerializable("pro_selecionado", produtoAlterar);

                produtoIntent.putExtras(bundle);

                setResult(2, produtoIntent);
            }
            finish();
    }

    /**
     * Filters by re-querying the database (name, barcode or internal code) on every text change
     * or submit and replacing the adapter.
     */
    private class SearchFiltro implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            Log.i("Script", "onQueryTextSubmit "+query);

            listarProdutos(produtoCtrl.getListaProdutoCtrl(query));

            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            Log.i("Script", "onQueryTextChange "+newText);

            listarProdutos(produtoCtrl.getListaProdutoCtrl(newText));
            return false;
        }
    }
}

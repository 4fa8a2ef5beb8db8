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
import com.norrinix.norrinix3.adapter.list.FornecedorListAdapter;
import com.norrinix.norrinix3.controller.FornecedorCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Fornecedor;

import java.util.List;

/**
 * Lists suppliers. The add button opens FornecedorActivity with a new Fornecedor and a tap opens
 * it with the tapped one for editing; a long press deletes a supplier that was never synced.
 */
public class ListaFornecedorActivity extends AppCompatActivity {

    private ListView listViewFornecedor;
    private FornecedorCtrl fornecedorCtrl;
    private FornecedorListAdapter adapterFornecedor;
    private List<Fornecedor> listaFornecedores;
    public Fornecedor fornecedorAlterar;
    private TextView txtForTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_fornecedor);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabAddFornecedor);
        fornecedorCtrl = new FornecedorCtrl(ConexaoSQLite.getInstancia(this));
        fornecedorAlterar = null;
        txtForTotal = findViewById(R.id.tvForTotal);

        listViewFornecedor = findViewById(R.id.listViewFornecedor);

        listarFornecedores(fornecedorCtrl.getListaFornecedorCtrl(""));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent fornecedorIntent = new Intent(ListaFornecedorActivity.this, FornecedorActivity.class);

                // A Fornecedor with code 0 opens the form for a new registration.
                fornecedorAlterar = new Fornecedor();
                Bundle fornecedorAlterarBundle = new Bundle();
                fornecedorAlterarBundle.putSerializable("fornecedor_selecionado", fornecedorAlterar);

                fornecedorIntent.putExtras(fornecedorAlterarBundle);
                startActivity(fornecedorIntent);

            }
        });

        listViewFornecedor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Fornecedor fornecedorSelecionado = (Fornecedor) parent.getItemAtPosition(position);
                Intent fornecedorIntent = new Intent(ListaFornecedorActivity.this, FornecedorActivity.class);

                Bundle fornecedorAlterarBundle = new Bundle();
                fornecedorAlterarBundle.putSerializable("fornecedor_selecionado", fornecedorSelecionado);

                fornecedorIntent.putExtras(fornecedorAlterarBundle);
                startActivity(fornecedorIntent);

            }
        });

        listViewFornecedor.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                final Fornecedor fornecedorSelecionado = (Fornecedor) parent.getItemAtPosition(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaFornecedorActivity.this);
                builder.setTitle("Excluir");
                builder.setMessage("Deseja excluir o fornecedor \n" + fornecedorSelecionado.getForNome() + "?");
                builder.setNegativeButton("Cancelar", null);
                builder.setPositiveButton("Excluir", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Only suppliers with a sync flag of 0 may be deleted; synchronized ones are
                        // refused before the database is touched.
                        if (fornecedorSelecionado.getSincronizou() == 0) {
                            if (fornecedorCtrl.excluirFornecedorCtrl(fornecedorSelecionado.getForCodigo())) {
                                listaFornecedores.remove(fornecedorSelecionado);
                                txtForTotal.setText("Total de Fornecedores: " + String.valueOf(fornecedorCtrl.getListaFornecedorCtrl("").size()));
                                adapterFornecedor.notifyDataSetChanged();
                                Toast.makeText(ListaFornecedorActivity.this, "Fornecedor Excluido com sucesso!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ListaFornecedorActivity.this, "Erro ao excluir fornecedor", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(ListaFornecedorActivity.this, "Fornecedores sincronizados não podem ser excluidos!", Toast.LENGTH_LONG).show();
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
        // Reloads after returning from FornecedorActivity so additions, edits and deletes appear.
        listarFornecedores(fornecedorCtrl.getListaFornecedorCtrl(""));
        txtForTotal.setText("Total de Fornecedores: " + String.valueOf(fornecedorCtrl.getListaFornecedorCtrl("").size()));
    }

    private void listarFornecedores(List<Fornecedor> list) {
        this.listaFornecedores = list;
        adapterFornecedor = new FornecedorListAdapter(this, R.layout.list_view_fornecedor, listaFornecedores);
        listViewFornecedor.setAdapter(adapterFornecedor);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lista_fornecedor, menu);
        MenuItem mSearch = menu.findItem(R.id.pesquisa_fornecedor);

        SearchView mSearchView = (SearchView) mSearch.getActionView();
        mSearchView.setOnQueryTextListener(new SearchFiltro());

        return true;
    }

    /**
     * Filters by re-querying the database on every text change or submit and replacing the
     * adapter.
     */
    private class SearchFiltro implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            Log.i("Script", "onQueryTextSubmit " + query);

            listarFornecedores(fornecedorCtrl.getListaFornecedorCtrl(query));

            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            Log.i("Script", "onQueryTextChange " + newText);

            listarFornecedores(fornecedorCtrl.getListaFornecedorCtrl(newText));
            return false;
        }
    }
}

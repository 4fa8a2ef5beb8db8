/*
 * Lists clients with search, delete and two tap behaviours chosen by the int extra "venda". With
 * venda 0, a tap opens ClienteActivity for the tapped client. With venda 1, the tapped client goes
 * back to the caller as result code 1 under "cli_selecionado" and the screen closes. Any other
 * value makes taps do nothing. A long press asks for confirmation, then deletes only clients whose
 * getSincronizou() is 0, updating the list, total label and adapter in place. onResume reloads the
 * full list and total, and the search view reloads the list filtered by the typed text.
 */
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
import com.norrinix.norrinix3.adapter.list.ClienteListAdapter;
import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Cliente;

import java.util.List;

public class ListaClientesActivity extends AppCompatActivity {

    private ListView listViewCliente;
    private ClienteCtrl clienteCtrl;
    private ClienteListAdapter adapterCliente;
    private List<Cliente> listaClientes;
    public Cliente clienteAlterar;
    private TextView txtCliTotal;
    /**
     * venda is 0 for edit mode and 1 for pick mode; it is read once in onCreate.
     */
    private int venda;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_clientes);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabAddCliente);
        clienteCtrl = new ClienteCtrl(ConexaoSQLite.getInstancia(this));
        clienteAlterar = null;
        txtCliTotal = findViewById(R.id.tvCliTotal);

        // Bundle.getInt returns 0 when the key is absent, so an intent with extras but no "venda"
        // behaves as edit mode.
        venda = getIntent().getExtras().getInt("venda");

        listViewCliente = findViewById(R.id.listViewCliente);

        // Loads every client with an empty filter. The total label is first filled by onResume,
        // which runs right after this and loads again.
        listarClientes(clienteCtrl.getListaClienteCtrl(""));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent clienteIntent = new Intent(ListaClientesActivity.this, ClienteActivity.class);

                // An empty Cliente under "cliente_selecionado" asks ClienteActivity to create,
                // using the same key as editing.
                clienteAlterar = new Cliente();
                Bundle clienteAlterarBundle = new Bundle();
                clienteAlterarBundle.putSerializable("cliente_selecionado", clienteAlterar);

                clienteIntent.putExtras(clienteAlterarBundle);
                startActivity(clienteIntent);

            }
        });

        listViewCliente.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if(venda==0) {
                        Cliente clienteSelecionado = (Cliente) parent.getItemAtPosition(position);
                        Intent clienteIntent = new Intent(ListaClientesActivity.this, ClienteActivity.class);

                        Bundle clienteAlterarBundle = new Bundle();
                        clienteAlterarBundle.putSerializable("cliente_selecionado", clienteSelecionado);

                        clienteIntent.putExtras(clienteAlterarBundle);
                        startActivity(clienteIntent);
                    }
                    if(venda==1)
                    {
                        // The list item itself is put in the bundle, not a copy with selected
                        // fields.
                        Cliente clienteSelecionado = (Cliente) parent.getItemAtPosition(position);

                        Intent clienteIntent = new Intent();

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("cli_selecionado", clienteSelecionado);

                        clienteIntent.putExtras(bundle);

                        // The caller must check for result code 1 to read "cli_selecionado".
                        setResult(1,clienteIntent);

                        finish();
                    }

            }
        });

        listViewCliente.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                final Cliente clienteSelecionado = (Cliente) parent.getItemAtPosition(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaClientesActivity.this);
                builder.setTitle("Excluir");
                builder.setMessage("Deseja excluir o cliente \n" + clienteSelecionado.getCliNome() +"?");
                builder.setNegativeButton("Cancelar", null);
                builder.setPositiveButton("Excluir", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Only clients with getSincronizou() == 0 are deleted. For any other value
                        // the controller is not called and a toast explains that synced clients
                        // cannot be removed.
                        if(clienteSelecionado.getSincronizou() == 0) {
                            if (clienteCtrl.excluirClienteCtrl(clienteSelecionado.getCliCodigo())) {
                                // Removes the tapped object from the adapter's list and notifies
                                // it, instead of reloading. The total is recounted with a fresh
                                // unfiltered query.
                                listaClientes.remove(clienteSelecionado);
                                txtCliTotal.setText("Total de Clientes: " + String.valueOf(clienteCtrl.getListaClienteCtrl("").size()));
                                adapterCliente.notifyDataSetChanged();
                                Toast.makeText(ListaClientesActivity.this, "Cliente Excluido com sucesso!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ListaClientesActivity.this, "Erro ao excluir cliente", Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(ListaClientesActivity.this, "Clientes sincronizados não podem ser excluidos!", Toast.LENGTH_LONG).show();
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
        listarClientes(clienteCtrl.getListaClienteCtrl(""));
        // The total always counts every client, even if a search filter was active before the
        // screen was paused.
        txtCliTotal.setText("Total de Clientes: "+String.valueOf(clienteCtrl.getListaClienteCtrl("").size()));
    }

    /**
     * Replaces the list field and installs a new adapter; later in-place deletes act on this
     * latest list.
     */
    private void listarClientes(List<Cliente> list){
        this.listaClientes = list;
        adapterCliente = new ClienteListAdapter(this, R.layout.list_view_cliente, listaClientes);
        listViewCliente.setAdapter(adapterCliente);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lista_clientes, menu);
        MenuItem mSearch = menu.findItem(R.id.pesquisa_cliente);

        SearchView mSearchView = (SearchView) mSearch.getActionView();
        mSearchView.setOnQueryTextListener(new SearchFiltro());

        return true;
    }



    /**
     * In pick mode (venda 1) the caller gets result code 1 with an empty Cliente under
     * "cli_selecionado". In every mode the screen then finishes.
     */
    @Override
    public void onBackPressed() {
            if(venda==1) {
                clienteAlterar = new Cliente();

                Intent clienteIntent = new Intent();

                Bundle bundle = new Bundle();
                bundle.putSerializable("cli_selecionado", clienteAlterar);

                clienteIntent.putExtras(bundle);

                setResult(1, clienteIntent);
            }
            finish();
    }

    /**
     * Every submit and every text change re-queries ClienteCtrl with the text and rebuilds the
     * adapter, so clearing the text ("") lists all clients again. Returning false keeps
     * SearchView's default handling.
     */
    private class SearchFiltro implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            Log.i("Script", "onQueryTextSubmit "+query);

            listarClientes(clienteCtrl.getListaClienteCtrl(query));

            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            Log.i("Script", "onQueryTextChange "+newText);

            listarClientes(clienteCtrl.getListaClienteCtrl(newText));
            return false;
        }
    }
}

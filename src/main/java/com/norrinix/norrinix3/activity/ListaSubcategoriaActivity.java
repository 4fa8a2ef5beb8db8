/*
 * Lists the stored subcategories, lets the user search, delete on long press and either edit or
 * pick one, depending on the boolean extra "att" in the launching intent. With att true, a tap
 * opens SubcategoriaActivity with a copy of the tapped item. With att false, a tap or Back hands a
 * Subcategoria back to the caller with result code 5 under "sub_selecionado". Every list change
 * goes through listarSubcategoria, which swaps both the list and its adapter. The delete and
 * search handlers then work on that current pair.
 */
package com.norrinix.norrinix3.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import com.norrinix.norrinix3.adapter.list.SubcategoriaListAdapter;
import com.norrinix.norrinix3.controller.SubcategoriaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Subcategoria;

import java.util.List;

public class ListaSubcategoriaActivity extends AppCompatActivity {
    private SubcategoriaCtrl subcategoriaCtrl;
    private SubcategoriaListAdapter adapterSubcategoria;
    private TextView txtSubcategoriaTotal;
    private List<Subcategoria> listaSubcategorias;
    /**
     * Holds the copy sent to SubcategoriaActivity or returned to the caller. It is replaced on
     * every tap, add and Back, so it only reflects the latest action.
     */
    public Subcategoria subcategoriaAlterar;
    private ListView listViewSubcategorias;

    /**
     * Mode flag read once in onCreate: true means tap-to-edit, false means tap-to-pick with a
     * result returned to the caller.
     */
    private Boolean att;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_subcategoria);
        FloatingActionButton btnAddSubcategoria =(FloatingActionButton) findViewById(R.id.fabAddSubcategoria);

        // The launching intent must carry extras, since getExtras() is dereferenced directly. A
        // Bundle without the "att" key yields false, which means pick mode.
        att = getIntent().getExtras().getBoolean("att");

        subcategoriaCtrl = new SubcategoriaCtrl(ConexaoSQLite.getInstancia(this));
        subcategoriaAlterar = null;

        listViewSubcategorias =(ListView) findViewById(R.id.listViewSubcategoria);
        txtSubcategoriaTotal = (TextView) findViewById(R.id.tvSubcategoriaTotal);

        //cria a lista de subcategoria
        listarSubcategoria(subcategoriaCtrl.getListaSubcategoriaCtrl(""));

        //botao adicionar subcategoria
        btnAddSubcategoria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //criar intent com um modelo vazio
                Intent intent = new Intent(ListaSubcategoriaActivity.this, SubcategoriaActivity.class);
                // An empty Subcategoria is sent under the same key as an edit,
                // "subcategoria_selecionado", so SubcategoriaActivity receives a blank model and
                // the tapped row's data is not reused.
                subcategoriaAlterar = new Subcategoria();
                Bundle bundle = new Bundle();
                bundle.putSerializable("subcategoria_selecionado", subcategoriaAlterar);
                intent.putExtras(bundle);
                //chamar intent
                startActivity(intent);
            }
        });


        //para detectar cliques na listview
        listViewSubcategorias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //pega o subcategoria com base no indice selecionado
                if (att == true) {
                    Subcategoria subcategoriaSelecionado = (Subcategoria) parent.getItemAtPosition(position);

                    //subcategoriaAlterar recebe o subcategoria selecionado
                    subcategoriaAlterar = new Subcategoria();
                    subcategoriaAlterar.setSubCodigo(subcategoriaSelecionado.getSubCodigo());
                    subcategoriaAlterar.setSubNome(subcategoriaSelecionado.getSubNome());

                    //Chamar outra tela passando os dados como um objeto
                    Intent intent = new Intent(ListaSubcategoriaActivity.this, SubcategoriaActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("subcategoria_selecionado", subcategoriaAlterar);
                    intent.putExtras(bundle);
                    //chamar intent
                    startActivity(intent);
                }
                // Pick mode hands the selection back instead of opening an editor; the caller
                // reads "sub_selecionado" from the result intent carrying code 5.
                if (att == false){
                    Subcategoria subcategoriaSelecionado = (Subcategoria) parent.getItemAtPosition(position);

                    //subcategoriaAlterar recebe o subcategoria selecionado
                    subcategoriaAlterar = new Subcategoria();
                    subcategoriaAlterar.setSubCodigo(subcategoriaSelecionado.getSubCodigo());
                    subcategoriaAlterar.setSubNome(subcategoriaSelecionado.getSubNome());

                    //devolver a subcategoria selecionada para a tela anterior
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sub_selecionado", subcategoriaAlterar);
                    intent.putExtras(bundle);
                    setResult(5, intent);
                    finish();

                }
            }
        });

        // para detectar cliques longos na listview .... para dar opcao de excluir o registro
        listViewSubcategorias.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press works in both modes; the dialog only deletes after "Excluir" is
                // chosen, and "Cancelar" has no listener, so it just closes.
                final Subcategoria subcategoriaSelecionado = (Subcategoria) parent.getItemAtPosition(position);
                //alerta
                AlertDialog.Builder alertaDialog = new AlertDialog.Builder(ListaSubcategoriaActivity.this);

                //titulo
                alertaDialog.setTitle("Excluir");
                //menssagem
                alertaDialog.setMessage("Deseja excluir a subcategoria \n" + subcategoriaSelecionado.getSubNome() + "?");
                //cancelar
                alertaDialog.setNegativeButton("Cancelar", null);
                //excluir
                alertaDialog.setPositiveButton("Excluir", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        //Excluir o subcategoria
                        if(subcategoriaCtrl.excluirSubcategoriaCtrl(subcategoriaSelecionado.getSubCodigo())){

                            //remover subcategoria
                            listaSubcategorias.remove(subcategoriaSelecionado);

                            //atualizar o texto com o total de subcategorias
                            txtSubcategoriaTotal.setText(
                                    "Total de subcategorias: "
                                            + String.valueOf(subcategoriaCtrl.getListaSubcategoriaCtrl("").size()));


                            //atalizar a listview
                            adapterSubcategoria.notifyDataSetChanged();
                            Toast.makeText(ListaSubcategoriaActivity.this, "Subcategoria Excluido com sucesso!", Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(ListaSubcategoriaActivity.this, "Erro ao excluir Subcategoria", Toast.LENGTH_LONG).show();
                        }

                    }
                });

                //mostra o dialog
                alertaDialog.show();

                // Returning true consumes the long press, so onItemClick does not also fire and
                // open or return the item.
                return true;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here makes edits or additions saved in SubcategoriaActivity appear when this
        // screen comes back to the front, and any search filter is dropped.
        listarSubcategoria(subcategoriaCtrl.getListaSubcategoriaCtrl(""));
        txtSubcategoriaTotal.setText(
                "Total de Subcategorias: "
                        + String.valueOf(subcategoriaCtrl.getListaSubcategoriaCtrl("").size()));
    }

    //métodos auxiliares
    //preenche a listview com as subcategorias informadas
    private void listarSubcategoria(List<Subcategoria> subcategorias){

        // List and adapter are replaced together, so listaSubcategorias and adapterSubcategoria
        // always refer to what the ListView shows; the delete handler depends on this pairing.
        this.listaSubcategorias = subcategorias;

        SubcategoriaListAdapter adapter = new SubcategoriaListAdapter(this, R.layout.list_view_subcategoria , this.listaSubcategorias);
        adapterSubcategoria = adapter;
        listViewSubcategorias.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //cria o menu com item da lista
        getMenuInflater().inflate(R.menu.lista_subcategorias, menu);
        //localiza a lupa pela ID
        MenuItem menuItemPesquisa = menu.findItem(R.id.pesquisa_subcategoria);

        //adiciona o objeto de comportamento de pesquisa de texto
        SearchView searchView = (SearchView)menuItemPesquisa.getActionView();
        // Wires every typed or submitted query to a new database lookup through SearchFiltro.
        searchView.setOnQueryTextListener(new SearchFiltro());

        //retorna sucesso na operação
        return true;
    }

    @Override
    public void onBackPressed() {
        // In pick mode Back still returns result 5 with an empty Subcategoria, so the caller
        // always finds "sub_selecionado" in the result intent.
        if (!att) {
            subcategoriaAlterar = new Subcategoria();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("sub_selecionado", subcategoriaAlterar);
            intent.putExtras(bundle);
            setResult(5, intent);
            finish();
        }
        finish();
    }

    /**
     * Both callbacks re-query the controller with the current text and rebuild the adapter.
     * Clearing the box passes "", the same filter as the initial load, which restores the full
     * list. The total label is not changed by searching.
     */
    private class SearchFiltro implements SearchView.OnQueryTextListener{

        @Override
        public boolean onQueryTextSubmit(String s) {
            Log.i("Script", "onQueryTextSubmit " + s);
            //atualiza a lista quando é definido uma pesquisa textual
            listarSubcategoria(subcategoriaCtrl.getListaSubcategoriaCtrl(s));
            // Returning false leaves the SearchView's default handling in place after the list has
            // been refreshed.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            Log.i("Script", "onQueryTextChange " + s);
            //atualiza a lista quando o texto e alterado
            listarSubcategoria(subcategoriaCtrl.getListaSubcategoriaCtrl(s));
            return false;
        }
    }

}//fim

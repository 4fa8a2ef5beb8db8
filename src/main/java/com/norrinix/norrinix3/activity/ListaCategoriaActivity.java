/*
 * Shows stored categories with search and delete, working in one of two modes chosen by the
 * boolean extra "att". When att is true, tapping a category opens CategoriaActivity with a copy of
 * it for editing. When att is false, tapping sends a copy back to the caller as result code 4
 * under "cat_selecionado" and closes. In that mode Back returns an empty Categoria the same way. A
 * long press asks for confirmation, then deletes through CategoriaCtrl and updates the list, the
 * total label and the adapter in place. onResume reloads the full list and total, while the search
 * view reloads the list filtered by the typed text.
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
import com.norrinix.norrinix3.adapter.list.CategoriaListAdapter;
import com.norrinix.norrinix3.controller.CategoriaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Categoria;

import java.util.List;

public class ListaCategoriaActivity extends AppCompatActivity {

    private ListView listViewCategorias;
    private CategoriaCtrl categoriaCtrl;
    private CategoriaListAdapter adapterCategoria;
    private List<Categoria> listaCategorias;
    public Categoria categoriaAlterar;
    private TextView txtCategoriaTotal;
    /**
     * att holds the mode: true opens the editor on tap, false returns the tapped category as a
     * result. It is read once in onCreate, so the starting intent must carry extras.
     */
    private Boolean att;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_categoria);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabAddCategoria);

        att = getIntent().getExtras().getBoolean("att");

        categoriaCtrl = new CategoriaCtrl(ConexaoSQLite.getInstancia(this));
        categoriaAlterar = null;

        listViewCategorias = (ListView) findViewById(R.id.listViewCategoria);
        txtCategoriaTotal = findViewById(R.id.tvCategoriaTotal);

        // Loads every category with an empty filter; onResume runs right after onCreate and loads
        // again, this time also setting the total label.
        listarCategoria(categoriaCtrl.getListaCategoriaCtrl(""));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent categoriaIntent = new Intent(ListaCategoriaActivity.this, CategoriaActivity.class);

                // An empty Categoria is sent under "categoria_selecionado", the same key used when
                // editing an existing one.
                categoriaAlterar = new Categoria();
                Bundle categoriaAlterarBundle = new Bundle();
                categoriaAlterarBundle.putSerializable("categoria_selecionado", categoriaAlterar);

                categoriaIntent.putExtras(categoriaAlterarBundle);
                startActivity(categoriaIntent);

            }
        });

        listViewCategorias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(att) {
                    Categoria categoriaSelecionado = (Categoria) parent.getItemAtPosition(position);

                    // Only the code and name are copied into a new object, so the editor or caller
                    // receives just those two fields.
                    categoriaAlterar = new Categoria();

                    categoriaAlterar.setCategoriaCodigo(categoriaSelecionado.getCategoriaCodigo());
                    categoriaAlterar.setCategoriaNome(categoriaSelecionado.getCategoriaNome());
                    Intent categoriaIntent = new Intent(ListaCategoriaActivity.this, CategoriaActivity.class);

                    Bundle categoriaAlterarBundle = new Bundle();
                    categoriaAlterarBundle.putSerializable("categoria_selecionado", categoriaAlterar);

                    categoriaIntent.putExtras(categoriaAlterarBundle);
                    startActivity(categoriaIntent);
                }
                // Only one of the two blocks runs per tap, because att is not changed anywhere
                // after onCreate.
                if(!att){
                    Categoria categoriaSelecionado = (Categoria) parent.getItemAtPosition(position);

                    categoriaAlterar = new Categoria();

                    categoriaAlterar.setCategoriaCodigo(categoriaSelecionado.getCategoriaCodigo());
                    categoriaAlterar.setCategoriaNome(categoriaSelecionado.getCategoriaNome());

                    Intent categoriaIntent = new Intent();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cat_selecionado", categoriaAlterar);

                    categoriaIntent.putExtras(bundle);

                    // The caller has to check for result code 4, not RESULT_OK, to read
                    // "cat_selecionado" from the returned intent.
                    setResult(4, categoriaIntent);

                    finish();
                }
            }
        });

        listViewCategorias.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Declared final so the dialog's click listener can use it after this method has
                // returned.
                final Categoria categoriaSelecionado = (Categoria) parent.getItemAtPosition(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaCategoriaActivity.this);
                builder.setTitle("Excluir");
                builder.setMessage("Deseja excluir a categoria \n" + categoriaSelecionado.getCategoriaNome() +"?");
                builder.setNegativeButton("Cancelar", null);
                builder.setPositiveButton("Excluir", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if(categoriaCtrl.excluirCategoriaCtrl(categoriaSelecionado.getCategoriaCodigo())){
                            // Removes the tapped object from the list given to the adapter and
                            // notifies it, instead of reloading. The total is recounted with a
                            // fresh unfiltered query, so it reflects the database and not the
                            // filtered list on screen.
                            listaCategorias.remove(categoriaSelecionado);
                            txtCategoriaTotal.setText("Total de categorias: "+String.valueOf(categoriaCtrl.getListaCategoriaCtrl("").size()));
                            adapterCategoria.notifyDataSetChanged();
                            Toast.makeText(ListaCategoriaActivity.this, "Categoria Excluido com sucesso!", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(ListaCategoriaActivity.this, "Erro ao excluir Categoria", Toast.LENGTH_LONG).show();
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
        listarCategoria(categoriaCtrl.getListaCategoriaCtrl(""));
        // The total always counts every category, even if a search filter was active before the
        // screen was paused.
        txtCategoriaTotal.setText("Total de Categorias: "+String.valueOf(categoriaCtrl.getListaCategoriaCtrl("").size()));
    }

    /**
     * Replaces the list field and installs a new adapter; later in-place deletes act on this
     * latest list.
     */
    private void listarCategoria(List<Categoria> list){
        this.listaCategorias = list;
        adapterCategoria = new CategoriaListAdapter(this, R.layout.list_view_categoria, listaCategorias);
        listViewCategorias.setAdapter(adapterCategoria);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lista_categorias, menu);
        MenuItem mSearch = menu.findItem(R.id.pesquisa_categoria);

        SearchView mSearchView = (SearchView) mSearch.getActionView();
        mSearchView.setOnQueryTextListener(new SearchFiltro());

        return true;
    }

    /**
     * Every submit and every text change re-queries CategoriaCtrl with the text and rebuilds the
     * adapter, so clearing the text ("") shows all categories again. Returning false leaves
     * SearchView's default handling in place.
     */
    private class SearchFiltro implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            Log.i("Script", "onQueryTextSubmit "+query);

            listarCategoria(categoriaCtrl.getListaCategoriaCtrl(query));

            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            Log.i("Script", "onQueryTextChange "+newText);

            listarCategoria(categoriaCtrl.getListaCategoriaCtrl(newText));
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // In pick mode the caller still gets result code 4 with "cat_selecionado", but the
        // Categoria is empty. In edit mode the screen simply closes with no result set.
        if(!att){
            categoriaAlterar = new Categoria();

            Intent categoriaIntent = new Intent();

            Bundle bundle = new Bundle();
            bundle.putSerializable("cat_selecionado", categoriaAlterar);

            categoriaIntent.putExtras(bundle);

            setResult(4, categoriaIntent);
            finish();
        }
        finish();

    }

}

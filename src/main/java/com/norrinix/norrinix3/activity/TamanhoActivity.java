/*
 * Lists sizes and lets the user add a size, delete an unsynced size with a long press, filter the
 * list with a search view, and pick a size for the caller. Choosing a row or pressing back both
 * finish with result code 1 and a Tamanho under "tamanho_selecionado". Choosing a row returns a
 * copy with code and description, and pressing back returns a blank Tamanho. listarTamanho
 * replaces listaTamanho and adapterTamanho together. The delete handler edits that list and
 * notifies that adapter, so the two must always come from the same call.
 */
package com.norrinix.norrinix3.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.adapter.list.TamanhoListAdapter;
import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Tamanho;

import java.util.List;

public class TamanhoActivity extends AppCompatActivity {

    private EditText edtTamNome;
    private Button btnTamAtualizar;
    private Button btnTamCadastrar;
    private ListView listViewTamanho;

    private TamanhoListAdapter adapterTamanho;
    public Tamanho tamanhoAlterar;

    private TamanhoCtrl tamanhoCtrl;

    private List<Tamanho> listaTamanho;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tamanho);

        tamanhoCtrl = new TamanhoCtrl(ConexaoSQLite.getInstancia(this));

        edtTamNome = (EditText) findViewById(R.id.edtTamNome);
        btnTamAtualizar = (Button) findViewById(R.id.btnTamAtualizar);
        btnTamCadastrar = (Button) findViewById(R.id.btnTamCadastrar);
        listViewTamanho = (ListView) findViewById(R.id.listViewTamanho);

        // The first load uses the empty filter, as the refresh button and the post-insert reload
        // also do.
        listarTamanho(tamanhoCtrl.getListaTamanhoCtrl(""));

        btnTamAtualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listarTamanho(tamanhoCtrl.getListaTamanhoCtrl(""));
            }
        });

        btnTamCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validaFormulario()) {
                    Tamanho objTamanho = new Tamanho();
                    objTamanho = getDadosFormulario();

                    if (tamanhoCtrl.salvarTamanhoCtrl(objTamanho) > 0) {
                        Toast.makeText(TamanhoActivity.this, "Tamanho cadastrado com sucesso!", Toast.LENGTH_SHORT).show();
                        // After an insert the list is read again from storage so the new row
                        // appears; any search filter typed earlier is not applied here.
                        listarTamanho(tamanhoCtrl.getListaTamanhoCtrl(""));
                        limparFormulario();
                    } else {
                        Toast.makeText(TamanhoActivity.this, "Erro ao cadastrar Tamanho", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        listViewTamanho.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is final so the dialog's button listener, which runs later, can
                // use it.
                final Tamanho tamanhoSelecionado = (Tamanho) parent.getItemAtPosition(position);

                AlertDialog.Builder alerta = new AlertDialog.Builder(TamanhoActivity.this);
                alerta.setTitle("Excluir");
                alerta.setMessage("Deseja excluir o tamanho \n" + tamanhoSelecionado.getTamDescricao() + "?");
                alerta.setNegativeButton("Cancelar", null);
                alerta.setPositiveButton("Excluir", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only sizes with sincronizou equal to 0 may be deleted; others get a
                        // message and stay.
                        if (tamanhoSelecionado.getSincronizou() == 0) {
                            if (tamanhoCtrl.excluirTamanhoCtrl(tamanhoSelecionado.getTamCodigo())) {
                                // The row is removed in memory and the adapter redrawn, instead of
                                // reading the list again.
                                listaTamanho.remove(tamanhoSelecionado);
                                adapterTamanho.notifyDataSetChanged();
                                Toast.makeText(TamanhoActivity.this, "Tamanho Excluido com sucesso!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(TamanhoActivity.this, "Erro ao excluir tamanho", Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(TamanhoActivity.this, "Tamanhos sincronizados não podem ser excluidos", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                alerta.show();
                // Returning true consumes the long press, so the same touch does not also fire the
                // item click that returns a size.
                return true;
            }
        });

        listViewTamanho.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Tamanho tamanhoSelecionado = (Tamanho) parent.getItemAtPosition(position);

                // A new object with only code and description is returned, not the row object from
                // the list.
                tamanhoAlterar = new Tamanho();
                tamanhoAlterar.setTamCodigo(tamanhoSelecionado.getTamCodigo());
                tamanhoAlterar.setTamDescricao(tamanhoSelecionado.getTamDescricao());

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("tamanho_selecionado", tamanhoAlterar);

                intent.putExtras(bundle);

                // Code 1 is used for both a pick and back; the two differ only in the Tamanho
                // payload.
                setResult(1, intent);

                finish();
            }
        });
    }

    /**
     * Each call builds a fresh adapter over the given list, so the view always shows the latest
     * query result.
     */
    private void listarTamanho(List<Tamanho> listarTamanho) {
        listaTamanho = listarTamanho;

        adapterTamanho = new TamanhoListAdapter(TamanhoActivity.this, R.layout.list_view_tamanho, listaTamanho);
        listViewTamanho.setAdapter(adapterTamanho);
    }

    /**
     * New sizes start with web id 0, alterou 1 and sincronizou 0, so the long-press delete allows
     * deleting them until sincronizou changes.
     */
    private Tamanho getDadosFormulario() {
        Tamanho objTamanho = new Tamanho();
        objTamanho.setTamDescricao(edtTamNome.getText().toString());
        objTamanho.setIdTamanhoWeb(0);
        objTamanho.setAlterou(1);
        objTamanho.setSincronizou(0);

        return objTamanho;
    }

    private boolean validaFormulario() {
        if (edtTamNome.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Campo Tamanho deve ser preenchido!", Toast.LENGTH_LONG).show();
            edtTamNome.requestFocus();

            return false;
        } else {
            return true;
        }
    }

    private void limparFormulario() {
        edtTamNome.setText(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lista_tamanho, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.pesquisa_tamanho).getActionView();
        // Each change of the search text queries storage again through SearchFiltro.
        searchView.setOnQueryTextListener(new SearchFiltro());

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back sets a result with a blank Tamanho instead of only closing, so the caller still
        // receives result code 1 and the extra.
        tamanhoAlterar = new Tamanho();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tamanho_selecionado", tamanhoAlterar);
        intent.putExtras(bundle);

        setResult(1, intent);
        finish();
    }

    /**
     * Both submit and every text change run the filtered query and rebuild the adapter; returning
     * false leaves the SearchView's default handling in place.
     */
    private class SearchFiltro implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            listarTamanho(tamanhoCtrl.getListaTamanhoCtrl(query));
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            listarTamanho(tamanhoCtrl.getListaTamanhoCtrl(newText));
            return false;
        }
    }
}

/*
 * Color list screen backed by CorCtrl: it loads the colors with an empty filter, reloads them on
 * Atualizar or on each search query, and saves new colors entered in the form. Tapping a color
 * returns a copy of it to the caller as result code 2 under the key "cor_selecionado".
 * Long-pressing asks for confirmation and deletes the color only when its sincronizou flag is 0.
 * Pressing Back also returns code 2 with an empty Cor, so either way the caller receives that key.
 * listaCor and adapterCor are replaced together on every reload, and deletions change listaCor in
 * place.
 */
package com.norrinix.norrinix3.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.adapter.list.CorListAdapter;
import com.norrinix.norrinix3.controller.CorCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Cor;

import java.util.List;

public class CorActivity extends AppCompatActivity{
    private CorCtrl corCtrl;
    private EditText edtCorNome;
    private Button btnCorAtualizar;
    private Button btnCorCadastrar;
    private CorListAdapter adapterCor;
    private ListView listViewCor;
    private List<Cor> listaCor;
    /**
     * Holds the color sent back to the caller, either a copy of the tapped item or an empty Cor on
     * Back.
     */
    public Cor corAlterar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cor);
        //Recuperar os elementos da interface
        corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(this));

        edtCorNome = (EditText)findViewById(R.id.edtCorNome);
        btnCorAtualizar = (Button)findViewById(R.id.btnCorAtualizar);
        btnCorCadastrar = (Button) findViewById(R.id.btnCorCadastrar);
        listViewCor = (ListView) findViewById(R.id.listViewCor);

        // Initial load with an empty filter, the same call the Atualizar button makes.
        listarCor(corCtrl.getListaCorCtrl(""));
        btnCorAtualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listarCor(corCtrl.getListaCorCtrl(""));
            }
        });

        btnCorCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Validando fomulário
                if (validaFormulario()){
                    //criando objeto de cor
                    Cor cor = new Cor();
                    cor = getDadosFormulario();
                    //Alimentando save no banco de dados
                    Long corSave=corCtrl.salvarCorCtrl(cor);
                    // A positive returned id means the row was saved; 0 or a negative value shows
                    // the error toast instead.
                    if (corSave > 0){
                        Toast.makeText(CorActivity.this,"Cor cadastrado com sucesso!",Toast.LENGTH_SHORT).show();
                        //atualizando a lista de cores
                        listarCor(corCtrl.getListaCorCtrl(""));
                        // The form is cleared only after a successful save, so a failed entry
                        // stays in place for another try.
                        limparFormulario();
                    }else{
                        Toast.makeText(CorActivity.this,"Erro ao cadastrar Cor",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        listViewCor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cor corSelecionado = (Cor) parent.getItemAtPosition(position);
                // Only the code and description are copied into the returned object; the sync
                // fields stay at their defaults.
                corAlterar = new Cor();
                corAlterar.setCorCodigo(corSelecionado.getCorCodigo());
                corAlterar.setCorDescricao(corSelecionado.getCorDescricao());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("cor_selecionado",corAlterar);
                intent.putExtras(bundle);
                // The caller tells this result apart by code 2 and reads the color from the extras
                // under "cor_selecionado".
                setResult(2,intent);
                finish();
            }
        });

        listViewCor.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Cor corSelecionado=(Cor) parent.getItemAtPosition(position);
                final AlertDialog.Builder builder = new AlertDialog.Builder(CorActivity.this);
                builder.setTitle("Excluir");
                builder.setMessage("Deseja excluir a cor \n"+corSelecionado.getCorDescricao()+"?");
                builder.setNegativeButton("Cancelar",null);
                builder.setPositiveButton("Excluir", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only colors whose sincronizou flag is 0 may be deleted here; any other
                        // value just shows a warning toast.
                        if(corSelecionado.getSincronizou()==0){
                            if (corCtrl.excluirCorCtrl(corSelecionado.getCorCodigo())) {
                                // listaCor is the list that listarCor handed to adapterCor, so
                                // removing the item and notifying the adapter updates the screen
                                // without a new query.
                                listaCor.remove(corSelecionado);
                                adapterCor.notifyDataSetChanged();
                                Toast.makeText(CorActivity.this, "Cor Excluida com sucesso!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(CorActivity.this, "Erro ao excluir a cor", Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(CorActivity.this, "Cores sincronizados não podem ser excluidos", Toast.LENGTH_LONG).show();
                        }

                    }
                });
                builder.show();
                // Returning true marks the long press as handled.
                return true;
            }
        });

    }
    /**
     * Each call builds a new adapter over the new list, which keeps listaCor and adapterCor in
     * step for the delete handler.
     */
    private void listarCor(List<Cor> listar){
        listaCor = listar;
        adapterCor = new CorListAdapter(this, R.layout.list_view_cor,listaCor);
        // APENAS SETANDO O ADAPTER
        listViewCor.setAdapter(adapterCor);
    }

    private Cor getDadosFormulario(){
        Cor cor = new Cor();
        cor.setCorDescricao(edtCorNome.getText().toString());
        // New colors start with web id 0, alterou 1 and sincronizou 0, which also keeps them
        // deletable through a long press.
        cor.setIdCorWeb(0L);
        cor.setAlterou(1);
        cor.setSincronizou(0);
        return cor;
    }

    private boolean validaFormulario(){
        //Validando o nome
        if(edtCorNome.getText().toString().trim().length()==0){
            Toast.makeText(this,"Campo Cor deve ser preenchido!",Toast.LENGTH_LONG).show();
            edtCorNome.requestFocus();
            return false;
        }
        return true;
    }

    private void limparFormulario(){
        edtCorNome.setText(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.lista_cor,menu);

        MenuItem itemPesquisa = menu.findItem(R.id.pesquisa_cor);
        SearchView searchView = (SearchView) itemPesquisa.getActionView();
        // SearchFiltro re-queries the list on every keystroke as well as on submit.
        SearchView.OnQueryTextListener txtFiltro = new SearchFiltro();
        searchView.setOnQueryTextListener(txtFiltro);

        return true;
    }
    // MÉTODO PARA EVENTO DO BOTÃO NA TOOLBAR
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        return super.onOptionsItemSelected(item);    }

    private class SearchFiltro implements SearchView.OnQueryTextListener{

        @Override
        public boolean onQueryTextSubmit(String pesquisa) {
            listarCor(corCtrl.getListaCorCtrl(pesquisa));
            // Returning false leaves the SearchView's default submit handling in place.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String pesquisa) {
            listarCor(corCtrl.getListaCorCtrl(pesquisa));
            return false;
        }
    }
    @Override
    public void onBackPressed() {
        // Back does not call super; it sends an empty Cor with the same result code 2 and
        // finishes, so the caller always finds the "cor_selecionado" extra.
        corAlterar = new Cor();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cor_selecionado", corAlterar);
        intent.putExtras(bundle);
        setResult(2, intent);
        finish();
    }
}

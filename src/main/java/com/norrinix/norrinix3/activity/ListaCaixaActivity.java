/*
 * Lists cash records ("Caixa") in a ListView, filtered by whichever button is checked in a radio
 * group. The list reloads when the screen is created, when any filter button is clicked, and on
 * every resume. Each reload asks CaixaCtrl for a fresh list and builds a new adapter over it.
 * Tapping an entry opens CaixaActivity with that record under "caixa_selecionado". The add button
 * opens the same screen with a new record, but only when the most recently stored record's status
 * is not 1.
 */
package com.norrinix.norrinix3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.adapter.list.CaixaListAdapter;
import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Caixa;

import java.util.List;

public class ListaCaixaActivity extends AppCompatActivity {

    private ListView listViewCaixa;
    private CaixaCtrl caixaCtrl;
    private CaixaListAdapter adapterCaixa;
    private List<Caixa> listaCaixa;
    private Caixa caixaAlterar;
    private RadioGroup radioGrupMeusCaixas;
    /**
     * rdbTipoMeusCaixa is reassigned on each filter pass to the button found checked at that
     * moment; the other three buttons are fixed references to the layout's filter options.
     */
    private RadioButton rdbCaixaFechado, rdbCaixaAberto, rdbTodosCaixa, rdbTipoMeusCaixa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_caixa);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabAddCaixa);
        caixaCtrl = new CaixaCtrl(ConexaoSQLite.getInstancia(this));
        caixaAlterar = null;
        listViewCaixa = (ListView) findViewById(R.id.listViewCaixa);

        radioGrupMeusCaixas = (RadioGroup) findViewById(R.id.radioGrupMeusCaixas);
        rdbCaixaAberto = (RadioButton) findViewById(R.id.rdbCaixaAberto);
        rdbCaixaFechado = (RadioButton) findViewById(R.id.rdbCaixaFechado);
        rdbTodosCaixa = (RadioButton) findViewById(R.id.rdbTodosCaixa);

        // The first load runs before any click, so the layout must already have a button checked
        // in the group, because verificaTipoCaixa reads that button's label.
        verificaTipoCaixa();

        rdbCaixaAberto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificaTipoCaixa();
            }
        });
        rdbCaixaFechado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificaTipoCaixa();
            }
        });
        rdbTodosCaixa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificaTipoCaixa();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // statusCaixa starts at 0, so an empty table lets creation go ahead. The last
                // registered id is only looked up when the unfiltered list ("", 0) is non-empty.
                int statusCaixa = 0;

                if(caixaCtrl.getListaCaixaCtrl("", 0).size() != 0) {
                    long ultimoCaixa = caixaCtrl.ultimaCaixaCadastradoCtrl();
                    Caixa caixaSelect = caixaCtrl.getCaixaCtrl(ultimoCaixa);
                    statusCaixa = caixaSelect.getStatusCaixa();
                }


                // Only status 1 blocks creation. For example, if the last record has status 1, a
                // toast is shown and nothing opens; status 0, 2 or any other value continues to
                // the form.
                if(statusCaixa==1){
                    Toast.makeText(ListaCaixaActivity.this, "Ultimo caixa está aberto!", Toast.LENGTH_LONG).show();
                }else {
                    Intent caixaIntent = new Intent(ListaCaixaActivity.this, CaixaActivity.class);
                    // The form receives a fresh Caixa with code 0 and status 0, under the same
                    // "caixa_selecionado" key that item taps use.
                    caixaAlterar = new Caixa();
                    caixaAlterar.setCaixaCodigo(0);
                    caixaAlterar.setStatusCaixa(0);

                    Bundle caixaAlterarBundle = new Bundle();
                    caixaAlterarBundle.putSerializable("caixa_selecionado", caixaAlterar);

                    caixaIntent.putExtras(caixaAlterarBundle);
                    startActivity(caixaIntent);
                }
            }
        });

        listViewCaixa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Caixa caixaSelecionado = (Caixa) parent.getItemAtPosition(position);

                Intent caixaIntent = new Intent(ListaCaixaActivity.this, CaixaActivity.class);

                Bundle caixaAlterarBundle = new Bundle();
                caixaAlterarBundle.putSerializable("caixa_selecionado", caixaSelecionado);

                caixaIntent.putExtras(caixaAlterarBundle);
                startActivity(caixaIntent);
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here makes records changed in CaixaActivity appear on return, keeping the
        // current filter.
        verificaTipoCaixa();
    }

    private void verificaTipoCaixa() {
        rdbTipoMeusCaixa = (RadioButton) findViewById(radioGrupMeusCaixas.getCheckedRadioButtonId());

        if(rdbTipoMeusCaixa.getText().toString().equals("Caixa Aberto")){
            listarCaixas(caixaCtrl.getListaCaixaCtrl("1", 1));
        }else if(rdbTipoMeusCaixa.getText().toString().equals("Caixa Fechado")) {
            listarCaixas(caixaCtrl.getListaCaixaCtrl("2", 1));
        }else if(rdbTipoMeusCaixa.getText().toString().equals("Todos")){
            listarCaixas(caixaCtrl.getListaCaixaCtrl("", 0));
        }
    }

    /**
     * Replaces the list field and sets a brand-new adapter each time, rather than updating the old
     * one.
     */
    private void listarCaixas(List<Caixa> list){
        this.listaCaixa = list;
        adapterCaixa = new CaixaListAdapter(this, R.layout.list_view_caixa, listaCaixa);
        listViewCaixa.setAdapter(adapterCaixa);

    }
}

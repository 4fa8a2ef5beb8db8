package com.norrinix.norrinix3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.adapter.list.VendaListAdapter;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Venda;

import java.util.List;

/**
 * Lists every sale and quote, newest first. A tap opens DetalheVendaActivity for that sale.
 */
public class MinhasVendasActivity extends AppCompatActivity {

    private ListView listViewVendas;
    private VendaCtrl vendaCtrl;
    private VendaListAdapter adapterVenda;
    private List<Venda> listaVendas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minhas_vendas);

        vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(this));
        listViewVendas = (ListView) findViewById(R.id.listViewVendas);

        listViewVendas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Venda vendaSelecionada = (Venda) parent.getItemAtPosition(position);
                Intent intent = new Intent(MinhasVendasActivity.this, DetalheVendaActivity.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("venda_selecionado", vendaSelecionada);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after returning from DetalheVendaActivity, which finishes after an edit or a
        // delete.
        listarVendas(vendaCtrl.getListaVendaCtrl("", 0));
    }

    /**
     * Builds a new adapter on each load: VendaListAdapter.atualizar would clear the list it holds.
     */
    private void listarVendas(List<Venda> list) {
        this.listaVendas = list;
        adapterVenda = new VendaListAdapter(this, R.layout.list_view_venda, listaVendas);
        listViewVendas.setAdapter(adapterVenda);
    }
}

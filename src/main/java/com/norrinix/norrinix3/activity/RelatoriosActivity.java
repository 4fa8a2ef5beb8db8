/*
 * Lets the user pick a start date and an end date through two trips to CalendarActivity, then
 * lists the paid sales between them. The chosen dates live in fields, so each later pick replaces
 * only its own end. Once both are set, every pick re-runs the query and keeps the other date.
 * listarVendas filters the returned sales, rebuilds the adapter and recomputes the count and total
 * each time.
 */
package com.norrinix.norrinix3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.adapter.list.VendaListAdapter;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Datas;
import com.norrinix.norrinix3.model.Venda;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reports the sales of a period. Each date is picked in CalendarActivity, which answers with
 * result 1 for the start and 2 for the end; once both are known the paid sales between them are
 * listed with their count and total.
 */
public class RelatoriosActivity extends AppCompatActivity {

    private ListView listViewRelatorio;
    private VendaCtrl vendaCtrl;
    private VendaListAdapter adapterVenda;
    private List<Venda> listaVendas;
    private Button btnRelDataInicio, btnRelDataFinal;
    private TextView tvRelQuantidade, tvRelTotal;
    /**
     * Held as the text CalendarActivity returns; null until picked, and converted with
     * Datas.string2Date only when querying.
     */
    private String dataInicio, dataFinal;
    private Datas datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relatorios);

        vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(this));
        datas = new Datas();

        btnRelDataInicio = (Button) findViewById(R.id.btnRelDataInicio);
        btnRelDataFinal = (Button) findViewById(R.id.btnRelDataFinal);
        tvRelQuantidade = (TextView) findViewById(R.id.tvRelQuantidade);
        tvRelTotal = (TextView) findViewById(R.id.tvRelTotal);
        listViewRelatorio = (ListView) findViewById(R.id.listViewRelatorio);

        btnRelDataInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RelatoriosActivity.this, CalendarActivity.class);
                // The boolean extra tells CalendarActivity whether the start date or the end date
                // is being chosen.
                intent.putExtra("data_inicio", true);
                startActivityForResult(intent, 1);
            }
        });

        btnRelDataFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RelatoriosActivity.this, CalendarActivity.class);
                intent.putExtra("data_inicio", false);
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Back from the calendar returns no date, so only results 1 and 2 carry one.
        if (resultCode == 1) {
            // The branch is chosen by resultCode, not requestCode, so the date goes to the start
            // or the end according to what the calendar answers.
            dataInicio = data.getExtras().getString("data_selecionada");
            btnRelDataInicio.setText(dataInicio);
        } else if (resultCode == 2) {
            dataFinal = data.getExtras().getString("data_selecionada");
            btnRelDataFinal.setText(dataFinal);
        }

        // Nothing is queried until both dates exist. After that any result, even one carrying no
        // date, re-runs the query with the stored pair.
        if (dataInicio != null && dataFinal != null) {
            listarVendas(vendaCtrl.getListaVendaPorDataCtrl(datas.string2Date(dataInicio), datas.string2Date(dataFinal)));
        }
    }

    private void listarVendas(List<Venda> list) {
        // Only the paid sales ("Finalizado") count: quotes and unfinished sales are left out.
        this.listaVendas = new ArrayList<>();
        for (Venda venda : list) {
            // Comparing with the literal first means a sale with a null status is skipped instead
            // of throwing.
            if ("Finalizado".equals(venda.getStatus())) {
                listaVendas.add(venda);
            }
        }
        adapterVenda = new VendaListAdapter(this, R.layout.list_view_venda, listaVendas);
        listViewRelatorio.setAdapter(adapterVenda);

        // Float sum of the kept sales: totals of 10.50 and 4.25 give "Vendas: 2" and "Total:
        // R$14.75". With no paid sales the labels read 0 and R$0.00.
        float total = 0;
        for (Venda venda : listaVendas) {
            total += venda.getVenValorTotal();
        }
        tvRelQuantidade.setText("Vendas: " + listaVendas.size());
        tvRelTotal.setText("Total: R$" + String.format(Locale.US, "%.2f", total));
    }
}

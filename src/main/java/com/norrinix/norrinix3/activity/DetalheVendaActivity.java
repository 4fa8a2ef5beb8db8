/*
 * Shows one sale passed in the intent, fills its header, payment and item views from database
 * lookups, and offers edit and delete from the options menu. Every controller is built from
 * ConexaoSQLite.getInstancia(this). onCreate reads the "Caixa" control that the delete path
 * depends on, so it runs before any menu action. Items and payments are found by scanning full
 * lists for the sale's code. Deleting an unfinished sale just removes it. A finished sale also has
 * its stock returned and, with the control on, needs today's open register to post a negative
 * entry and lower its total.
 */
package com.norrinix.norrinix3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.adapter.list.ProdutoDaVendaListAdapter;
import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.FormaPagamentoCtrl;
import com.norrinix.norrinix3.controller.LancamentoCaixaCtrl;
import com.norrinix.norrinix3.controller.ProdutoDaVendaCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Caixa;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.model.Estoque;
import com.norrinix.norrinix3.model.FormaPagamento;
import com.norrinix.norrinix3.model.LancamentoCaixa;
import com.norrinix.norrinix3.model.ProdutoDaVenda;
import com.norrinix.norrinix3.model.Venda;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows one sale with its items and payment split, and lets the user edit it or delete it.
 * Deleting a paid sale puts the sold quantities back into stock and, when the cash register
 * control is on, posts a negative entry to the current register.
 */
public class DetalheVendaActivity extends AppCompatActivity {

    /**
     * Sale passed by the calling screen under "venda_selecionado". Every view and the delete path
     * read it, and editing forwards the same object.
     */
    private Venda vendaRecebida;
    private TextView tvIdVenda, tvClienteVenda, tvDataVenda, tvValorDetalhe, tvStatusVenda;
    private TextView tvDetalheDinheiro, tvDetalheDebito, tvDetalheCredito, tvDetalheParcela;
    private TextView tvDetalheDesconto, tvDetalheTroco, tvDetalheTaxaEntrega;
    private ListView listViewProdutoVendido;

    /**
     * Holds every sale-item row while filtering, then is replaced by the filtered list bound to
     * the adapter. Delete reloads it with all rows again.
     */
    private List<ProdutoDaVenda> listaProdutoVenda;
    /**
     * Items of this sale only. It is filled from onCreate and only appended to, never cleared
     * first.
     */
    private List<ProdutoDaVenda> listaDaVenda;
    private List<FormaPagamento> listaFormaPag;
    private ProdutoDaVendaListAdapter prVeLsvAdapter;

    private ClienteCtrl clienteCtrl;
    private ProdutoDaVendaCtrl produtoDaVendaCtrl;
    private FormaPagamentoCtrl formaPagamentoCtrl;
    private VendaCtrl vendaCtrl;
    private EstoqueCtrl estoqueCtrl;
    /**
     * Latest register, loaded in onCreate only when the "Caixa" control reads "Ativado". Otherwise
     * it stays null.
     */
    private Caixa caixaAtual;
    private CaixaCtrl caixaCtrl;
    private LancamentoCaixaCtrl lancamentoCaixaCtrl;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private ControleCtrl controleCtrl;
    /**
     * Control row whose information text "Ativado" turns on register checks. It is read in
     * onCreate and consulted again on delete.
     */
    private Controle controleCaixa;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhe_venda);

        clienteCtrl = new ClienteCtrl(ConexaoSQLite.getInstancia(this));
        produtoDaVendaCtrl = new ProdutoDaVendaCtrl(ConexaoSQLite.getInstancia(this));
        formaPagamentoCtrl = new FormaPagamentoCtrl(ConexaoSQLite.getInstancia(this));
        vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(this));
        estoqueCtrl = new EstoqueCtrl(ConexaoSQLite.getInstancia(this));
        caixaCtrl = new CaixaCtrl(ConexaoSQLite.getInstancia(this));
        lancamentoCaixaCtrl = new LancamentoCaixaCtrl(ConexaoSQLite.getInstancia(this));
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(this));
        controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(this));

        // Reads the sale from the extras. The caller is expected to always supply them with this
        // key.
        vendaRecebida = (Venda) getIntent().getExtras().getSerializable("venda_selecionado");


        tvIdVenda = (TextView) findViewById(R.id.tvIdVenda);
        tvClienteVenda = (TextView) findViewById(R.id.tvClienteVenda);
        tvDataVenda = (TextView) findViewById(R.id.tvDataVenda);
        tvStatusVenda = (TextView) findViewById(R.id.tvStatusVenda);
        tvValorDetalhe = (TextView) findViewById(R.id.tvValorDetalhe);
        tvDetalheDinheiro = (TextView) findViewById(R.id.tvDetalheDinheiro);
        tvDetalheDebito = (TextView) findViewById(R.id.tvDetalheDebito);
        tvDetalheCredito = (TextView) findViewById(R.id.tvDetalheCredito);
        tvDetalheParcela = (TextView) findViewById(R.id.tvDetalheParcela);
        tvDetalheDesconto = (TextView) findViewById(R.id.tvDetalheDesconto);
        tvDetalheTaxaEntrega = (TextView) findViewById(R.id.tvDetalheTaxaEntrega);
        tvDetalheTroco = (TextView) findViewById(R.id.tvDetalheTroco);
        listViewProdutoVendido = (ListView) findViewById(R.id.listViewProdutoVendido);

        listaProdutoVenda = new ArrayList<>();
        listaDaVenda = new ArrayList<>();
        listaFormaPag = new ArrayList<>();

        // Only the exact text "Ativado" enables register handling. Any other value leaves
        // caixaAtual null.
        controleCaixa = controleCtrl.getControlePorDescricaoCtrl("Caixa");
        if(controleCaixa.getInformacao().equals("Ativado")){
            Long caixaCodigo = caixaCtrl.ultimaCaixaCadastradoCtrl();
            caixaAtual = caixaCtrl.getCaixaCtrl(caixaCodigo);
        }

        tvIdVenda.setText("Pedido: "+String.valueOf(vendaRecebida.getIdWebVenda()));
        tvClienteVenda.setText(clienteCtrl.getClienteCtrl(vendaRecebida.getCliCodigo()).getCliNome());
        tvDataVenda.setText(date2string(vendaRecebida.getVenDataVenda()));
        tvStatusVenda.setText(vendaRecebida.getStatus());
        // Locale.US fixes a dot as the decimal separator with two places, so 12.5 becomes "12.50"
        // whatever the device language.
        tvValorDetalhe.setText(String.format(Locale.US,"%.2f", vendaRecebida.getVenValorTotal()));

        // Scans every payment record and shows those whose sale code matches. If several match,
        // the last one's values remain on screen. If none match, the views keep their layout text.
        listaFormaPag = formaPagamentoCtrl.getListaFormaPagamentoCtrl();
        for (int i = 0; i < listaFormaPag.size(); i++) {
           if(listaFormaPag.get(i).getVenCodigo() == vendaRecebida.getVenCodigo()){
               tvDetalheDinheiro.setText("Dinheiro:R$" +String.format(Locale.US,"%.2f", listaFormaPag.get(i).getDinheiro()));
               tvDetalheDebito.setText("Debito:R$" +String.format(Locale.US,"%.2f", listaFormaPag.get(i).getDebito()));
               tvDetalheCredito.setText("Credito:R$" +String.format(Locale.US,"%.2f", listaFormaPag.get(i).getCredito()));
               tvDetalheParcela.setText("Parcelas: " +String.valueOf(listaFormaPag.get(i).getParcelas_credito()));
               tvDetalheDesconto.setText("Desconto:R$" +String.format(Locale.US,"%.2f", listaFormaPag.get(i).getDesconto()));
               tvDetalheTaxaEntrega.setText("Taxa Entrega:R$" +String.format(Locale.US,"%.2f", listaFormaPag.get(i).getTaxaEntrega()));
               tvDetalheTroco.setText("Troco:R$" +String.format(Locale.US,"%.2f", listaFormaPag.get(i).getTroco()));
           }
        }

        listarPorVenda(vendaRecebida.getVenCodigo());

    }
    /**
     * Points the field at the given list and binds a fresh adapter to it, so the list view shows
     * exactly these rows.
     */
    private void listarProdutosVenda(List<ProdutoDaVenda> listaProdutoVenda){
        this.listaProdutoVenda = listaProdutoVenda;
        prVeLsvAdapter = new ProdutoDaVendaListAdapter(this, R.layout.list_view_produto_da_venda, this.listaProdutoVenda);
        listViewProdutoVendido.setAdapter(prVeLsvAdapter);
    }
    /**
     * Loads every sale-item row and keeps those whose sale code equals venCodigo, adding them to
     * listaDaVenda before binding. It is called once, from onCreate.
     */
    private void listarPorVenda(Long venCodigo){
        listaProdutoVenda = produtoDaVendaCtrl.getListaProdutoDaVendaCtrl();
        for (int i = 0; i < listaProdutoVenda.size(); i++) {
            if(listaProdutoVenda.get(i).getVenCodigo() == venCodigo){
                listaDaVenda.add(listaProdutoVenda.get(i));
            }
        }
        listarProdutosVenda(listaDaVenda);
    }
    /**
     * Formats as two-digit day, two-digit month and four-digit year, separated by slashes, using
     * the device's default locale.
     */
    private String date2string(Date data){
        String dataFormatada;
        SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy");
        dataFormatada = formatoData.format(data);
        return dataFormatada;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.detalhe_venda, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.editar_venda:
                // Hands the sale to VendaActivity under "venda_editar" with "desabilita_txt" set.
                // It then finishes, so the user does not come back to a screen that loaded its
                // data only in onCreate.
                Intent intent = new Intent(this, VendaActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("venda_editar", vendaRecebida);
                args.putBoolean("desabilita_txt", true);
                intent.putExtras(args);
                startActivity(intent);
                finish();
                break;

            case R.id.excluir_venda:

                String dataHoje ="";
                // Only sales whose web id is still 0 may be deleted. Any other id gets the refusal
                // message at the end of this branch.
                if (vendaRecebida.getIdWebVenda() == 0){
                    // A sale never paid (a quote, or one saved unfinished) took no stock and
                    // posted no register entry, so it is only removed.
                    if (!"Finalizado".equals(vendaRecebida.getStatus())) {
                        if (vendaCtrl.excluirVendaCtrl(vendaRecebida.getVenCodigo())) {
                            Toast.makeText(this, "Pedido Excluido com sucesso!", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(this, "Erro ao excluir o pedido", Toast.LENGTH_LONG).show();
                        }
                    } else if(controleCaixa.getInformacao().equals("Ativado")) {
                        // At least one register must exist. With none, the user is sent to open
                        // one.
                        List<Caixa> listaCaixa=caixaCtrl.getListaCaixaCtrl("",0);
                        if (listaCaixa.size() != 0) {
                            Long caixaCodigo = caixaCtrl.ultimaCaixaCadastradoCtrl();
                            Caixa caixaAtual = caixaCtrl.getCaixaCtrl(caixaCodigo);
                            Date dataAtual = new Date();
                            SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy");
                            dataHoje = formatoData.format(dataAtual);
                            // The register's stored date is compared as text with today's
                            // formatted string. A register from an earlier day blocks deletion and
                            // sends the user to the register list.
                            if (caixaAtual.getData().equals(dataHoje)) {
                                // Status 1 is taken as open. Any other value shows the closed
                                // message and opens the register list.
                                if (caixaAtual.getStatusCaixa() == 1) {
                                    // The sale is deleted first. Stock and register are only
                                    // touched when that call reports success.
                                    boolean vendaExcluida = vendaCtrl.excluirVendaCtrl(vendaRecebida.getVenCodigo());
                                    if (vendaExcluida) {
                                        // Stock is loaded once and each matching record is updated
                                        // in memory and then saved. Two items with the same stock
                                        // code both add to the same object, so the saved quantity
                                        // includes both.
                                        List<Estoque> listEstoque = estoqueCtrl.getListaEstoqueCtrl(0L);
                                        listaProdutoVenda = produtoDaVendaCtrl.getListaProdutoDaVendaCtrl();

                                        // devolve ao estoque as quantidades dos produtos da venda excluída
                                        for (int j = 0; j < listaProdutoVenda.size(); j++) {
                                            if (listaProdutoVenda.get(j).getVenCodigo() == vendaRecebida.getVenCodigo()) {
                                                for (Estoque listE : listEstoque) {
                                                    // Stops at the first stock record with the item's
                                                    // code.
                                                    if (listE.getEtqCodigo() == listaProdutoVenda.get(j).getEtqCodigo()) {
                                                        listE.setEtqQuantidade(listE.getEtqQuantidade() + listaProdutoVenda.get(j).getProVenQuantidade());
                                                        estoqueCtrl.alterarEstoqueCtrl(listE);
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        LancamentoCaixa lancamentoCaixa = new LancamentoCaixa();
                                        SimpleDateFormat formataHora = new SimpleDateFormat("HH:mm");
                                        String horaAtual = formataHora.format(dataAtual);
                                        // The reversal is the sale total negated. A 50.00 sale on
                                        // a register holding 200.00 posts -50.00 and leaves
                                        // 150.00.
                                        float valorVenda = vendaRecebida.getVenValorTotal() * -1;

                                        float valorCaixaAtual = caixaAtual.getValorTotal() + valorVenda;
                                        lancamentoCaixa.setCaixaCodigo(caixaAtual.getCaixaCodigo());
                                        lancamentoCaixa.setTipoTransacao("Venda Excluida");
                                        lancamentoCaixa.setValor(valorVenda);
                                        lancamentoCaixa.setHora(horaAtual);
                                        // The user code stored on the entry comes from the latest
                                        // company-data record.
                                        lancamentoCaixa.setUsuarioCodigo(dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl());
                                        lancamentoCaixa.setVendaCodigo(vendaRecebida.getVenCodigo());
                                        long lancamentoId = lancamentoCaixaCtrl.salvarLancamentoCaixaCtrl(lancamentoCaixa);
                                        // The register total and its alterou flag change only
                                        // after the entry is saved with a positive id. The success
                                        // toasts and finish follow only if the register update
                                        // also succeeds; otherwise the screen stays open with no
                                        // message.
                                        if (lancamentoId > 0) {
                                            caixaAtual.setValorTotal(valorCaixaAtual);
                                            caixaAtual.setAlterou(1L);
                                            boolean alteraCaixaAtual = caixaCtrl.alterarCaixaCtrl(caixaAtual);
                                            if (alteraCaixaAtual) {
                                                Toast.makeText(this, "Lançamento realizado com sucesso!", Toast.LENGTH_LONG).show();
                                                Toast.makeText(this, "Pedido Excluido com sucesso!", Toast.LENGTH_LONG).show();
                                                finish();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(this, "Erro ao excluir o pedido", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(this, "O caixa atual está fechado!", Toast.LENGTH_LONG).show();
                                    // Opens the register list without finishing, so this screen
                                    // stays underneath it.
                                    startActivity(new Intent(this, ListaCaixaActivity.class));
                                }
                            } else {
                                Toast.makeText(this, "O caixa de ontem não foi fechado!", Toast.LENGTH_LONG).show();
                                startActivity(new Intent(this, ListaCaixaActivity.class));
                            }
                        } else {
                            Toast.makeText(this, "Faça a abertura do caixa!", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(this, ListaCaixaActivity.class));
                        }
                    }else{
                        // With register control off, a finished sale is deleted and its quantities
                        // are returned to stock, but no register entry is posted.
                        boolean vendaExcluida = vendaCtrl.excluirVendaCtrl(vendaRecebida.getVenCodigo());
                        if (vendaExcluida) {
                            List<Estoque> listEstoque = estoqueCtrl.getListaEstoqueCtrl(0L);
                            listaProdutoVenda = produtoDaVendaCtrl.getListaProdutoDaVendaCtrl();

                            for (int j = 0; j < listaProdutoVenda.size(); j++) {
                                if (listaProdutoVenda.get(j).getVenCodigo() == vendaRecebida.getVenCodigo()) {
                                    for (Estoque listE : listEstoque) {
                                        if (listE.getEtqCodigo() == listaProdutoVenda.get(j).getEtqCodigo()) {
                                            listE.setEtqQuantidade(listE.getEtqQuantidade() + listaProdutoVenda.get(j).getProVenQuantidade());
                                            estoqueCtrl.alterarEstoqueCtrl(listE);
                                            break;
                                        }
                                    }
                                }
                            }
                            Toast.makeText(this, "Pedido Excluido com sucesso!", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(this, "Erro ao excluir o pedido", Toast.LENGTH_LONG).show();
                        }
                    }
                }else {
                    Toast.makeText(this, "Vendas sincronizadas não podem ser Excluidas!", Toast.LENGTH_LONG).show();
                }
                break;
        }

        // Handled items also reach the superclass call, and its result is what is returned.
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Builds the receipt screen in one pass of onCreate and then saves it. The sale comes from the
 * intent, and each controller is opened on ConexaoSQLite.getInstancia. The company, client, date,
 * payment and total views are filled before the item scan. That scan fills both the list adapter
 * and a plain-text item block. gravarRecibo runs last because the file text is read back from the
 * views set earlier, so the file repeats what the screen shows.
 */
package com.norrinix.norrinix3.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.adapter.list.ProdutoDaVendaListAdapter;
import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.FormaPagamentoCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.ProdutoDaVendaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.model.Datas;
import com.norrinix.norrinix3.model.FormaPagamento;
import com.norrinix.norrinix3.model.ProdutoDaVenda;
import com.norrinix.norrinix3.model.Venda;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the receipt of a paid sale: the company, the client, the date, the items, the payment
 * split, discount, delivery fee, change and total. The same text is written to
 * "recibo_{venCodigo}.txt" in the app's external files folder.
 */
public class ReciboActivity extends AppCompatActivity {

    /**
     * Set once in onCreate and read again by gravarRecibo for the file name, so it must be
     * assigned before the file is written.
     */
    private Venda vendaRecebida;
    private TextView tvReciboEmpresa, tvReciboDadosEmpresa, tvReciboCliente, tvReciboData;
    private TextView tvReciboPagamento, tvReciboDesconto, tvReciboTaxaEntrega, tvReciboTroco, tvReciboTotal;
    private ListView listViewRecibo;
    private ProdutoDaVendaListAdapter prVeLsvAdapter;
    /**
     * Holds only the items whose venCodigo matches the received sale; it backs the list adapter.
     */
    private List<ProdutoDaVenda> listaDaVenda;

    /**
     * All seven controllers share the connection returned by ConexaoSQLite.getInstancia(this), and
     * they are used only inside onCreate.
     */
    private ClienteCtrl clienteCtrl;
    private ProdutoDaVendaCtrl produtoDaVendaCtrl;
    private FormaPagamentoCtrl formaPagamentoCtrl;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private EnderecoCtrl enderecoCtrl;
    private EstoqueCtrl estoqueCtrl;
    private ProdutoCtrl produtoCtrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recibo);

        clienteCtrl = new ClienteCtrl(ConexaoSQLite.getInstancia(this));
        produtoDaVendaCtrl = new ProdutoDaVendaCtrl(ConexaoSQLite.getInstancia(this));
        formaPagamentoCtrl = new FormaPagamentoCtrl(ConexaoSQLite.getInstancia(this));
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(this));
        enderecoCtrl = new EnderecoCtrl(ConexaoSQLite.getInstancia(this));
        estoqueCtrl = new EstoqueCtrl(ConexaoSQLite.getInstancia(this));
        produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(this));

        // FormaPagamentoActivity passes the paid sale, whose total already includes the delivery
        // fee and the discount.
        vendaRecebida = (Venda) getIntent().getExtras().getSerializable("venda_recibo");

        tvReciboEmpresa = (TextView) findViewById(R.id.tvReciboEmpresa);
        tvReciboDadosEmpresa = (TextView) findViewById(R.id.tvReciboDadosEmpresa);
        tvReciboCliente = (TextView) findViewById(R.id.tvReciboCliente);
        tvReciboData = (TextView) findViewById(R.id.tvReciboData);
        tvReciboPagamento = (TextView) findViewById(R.id.tvReciboPagamento);
        tvReciboDesconto = (TextView) findViewById(R.id.tvReciboDesconto);
        tvReciboTaxaEntrega = (TextView) findViewById(R.id.tvReciboTaxaEntrega);
        tvReciboTroco = (TextView) findViewById(R.id.tvReciboTroco);
        tvReciboTotal = (TextView) findViewById(R.id.tvReciboTotal);
        listViewRecibo = (ListView) findViewById(R.id.listViewRecibo);

        // The company is the latest company row, as in EnviarVendaTask.
        DadosEmpresa empresa = dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl());
        tvReciboEmpresa.setText(empresa.getNomeEmpresa());
        // The company's detail text is not formatted here: it comes from
        // OrcamentoActivity.dadosDaEmpresa, given the company and the whole address list.
        tvReciboDadosEmpresa.setText(OrcamentoActivity.dadosDaEmpresa(empresa, enderecoCtrl.getListaEnderecoCtrl()));
        tvReciboCliente.setText("Cliente: " + clienteCtrl.getClienteCtrl(vendaRecebida.getCliCodigo()).getCliNome());
        tvReciboData.setText("Data: " + new Datas().formatarDataBr(vendaRecebida.getVenDataVenda()));

        // The payment row of the sale, found as in DetalheVendaActivity: the last match wins.
        FormaPagamento pagamento = new FormaPagamento();
        // If no row matches, pagamento stays the blank FormaPagamento built above, so every amount
        // prints as 0.00 and both installment counts print as 0x.
        List<FormaPagamento> listaFormaPag = formaPagamentoCtrl.getListaFormaPagamentoCtrl();
        for (int i = 0; i < listaFormaPag.size(); i++) {
            if (listaFormaPag.get(i).getVenCodigo() == vendaRecebida.getVenCodigo()) {
                pagamento = listaFormaPag.get(i);
            }
        }
        // Locale.US fixes the decimal point, so a credit of 100 in 3 installments prints as
        // "Crédito: R$100.00 em 3x" whatever the device locale.
        tvReciboPagamento.setText("Dinheiro: R$" + String.format(Locale.US, "%.2f", pagamento.getDinheiro())
                + "\nDébito: R$" + String.format(Locale.US, "%.2f", pagamento.getDebito())
                + "\nCrédito: R$" + String.format(Locale.US, "%.2f", pagamento.getCredito()) + " em " + pagamento.getParcelas_credito() + "x"
                + "\nCrediário: R$" + String.format(Locale.US, "%.2f", pagamento.getCrediario()) + " em " + pagamento.getParcelas_crediario() + "x");
        tvReciboDesconto.setText("Desconto: R$" + String.format(Locale.US, "%.2f", pagamento.getDesconto()));
        tvReciboTaxaEntrega.setText("Taxa de entrega: R$" + String.format(Locale.US, "%.2f", pagamento.getTaxaEntrega()));
        tvReciboTroco.setText("Troco: R$" + String.format(Locale.US, "%.2f", pagamento.getTroco()));
        // The total is taken from the sale itself, not summed from the payment amounts or the
        // items.
        tvReciboTotal.setText("Total: R$" + String.format(Locale.US, "%.2f", vendaRecebida.getVenValorTotal()));

        // The items of the sale; in the file each one is a line "quantity x product: line total".
        listaDaVenda = new ArrayList<>();
        String itens = "";
        // Every stored sale item is scanned, and an item is matched to the sale by sale code only.
        List<ProdutoDaVenda> listaProdutoVenda = produtoDaVendaCtrl.getListaProdutoDaVendaCtrl();
        for (int i = 0; i < listaProdutoVenda.size(); i++) {
            ProdutoDaVenda produtoDaVenda = listaProdutoVenda.get(i);
            if (produtoDaVenda.getVenCodigo() == vendaRecebida.getVenCodigo()) {
                listaDaVenda.add(produtoDaVenda);
                // The product name needs two lookups: the item's stock code gives a stock row,
                // whose product code gives the product. The line total is the stored item total,
                // not quantity times price.
                itens += produtoDaVenda.getProVenQuantidade() + " x "
                        + produtoCtrl.getProdutoCtrl(estoqueCtrl.getEstoqueCtrl((int) produtoDaVenda.getEtqCodigo()).getEtqProCodigo()).getProNome()
                        + ": R$" + String.format(Locale.US, "%.2f", produtoDaVenda.getProVenValorTotal()) + "\n";
            }
        }
        prVeLsvAdapter = new ProdutoDaVendaListAdapter(this, R.layout.list_view_produto_da_venda, listaDaVenda);
        listViewRecibo.setAdapter(prVeLsvAdapter);

        // The file text is read back from the views, so it carries exactly the labels and values
        // on screen. A blank line follows the date and another follows the item block, whose lines
        // each already end in a newline.
        gravarRecibo(tvReciboEmpresa.getText() + "\n" + tvReciboDadosEmpresa.getText() + "\n"
                + tvReciboCliente.getText() + "\n" + tvReciboData.getText() + "\n\n" + itens + "\n"
                + tvReciboPagamento.getText() + "\n" + tvReciboDesconto.getText() + "\n"
                + tvReciboTaxaEntrega.getText() + "\n" + tvReciboTroco.getText() + "\n" + tvReciboTotal.getText() + "\n");
    }

    /**
     * Writes the receipt as UTF-8 text, replacing an earlier receipt of the same sale.
     */
    private void gravarRecibo(String texto) {
        // The name depends only on the sale code, so saving sale 42 twice writes recibo_42.txt
        // both times.
        File recibo = new File(getExternalFilesDir(null), "recibo_" + vendaRecebida.getVenCodigo() + ".txt");
        try {
            FileOutputStream saida = new FileOutputStream(recibo);
            // Encoding as UTF-8 keeps accented labels such as "Débito" and "Crediário" intact in
            // the file.
            saida.write(texto.getBytes("UTF-8"));
            saida.close();
            // The toast shows the absolute path so the user can find the file.
            Toast.makeText(this, "Recibo salvo em " + recibo.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // A failed write leaves the on-screen receipt as it is; only the file is missing, and
            // the user sees an error toast.
            e.printStackTrace();
            Toast.makeText(this, "Erro ao gerar o recibo", Toast.LENGTH_LONG).show();
        }
    }
}

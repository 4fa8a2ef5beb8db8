/*
 * Checks the payment screen of a sale reached through the VendaJobTest helpers. It covers the
 * remaining and change texts as amounts are typed, the sale status and stored totals after Vender,
 * and the register balance and entry when the register control is on. It also covers the receipt
 * screen and its file when the receipt control is left on. Most tests set Recibo to Desativado,
 * and only one test opens the receipt that the payment screen starts.
 */
package com.norrinix.norrinix3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.norrinix.norrinix3.activity.FormaPagamentoActivity;
import com.norrinix.norrinix3.activity.ReciboActivity;
import com.norrinix.norrinix3.activity.VendaActivity;
import com.norrinix.norrinix3.controller.FormaPagamentoCtrl;
import com.norrinix.norrinix3.controller.LancamentoCaixaCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.model.FormaPagamento;
import com.norrinix.norrinix3.model.LancamentoCaixa;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Payment of a sale: remaining and change, the register entry, the receipt. */
public class PagamentoTest extends VendaJobTest {

    /**
     * The sale from pagamento(main, "2") totals 20, as the first toast shows. With cash 5, Falta
     * is -15.00 and change 0. Delivery 5 and discount 2 give 20 + 5 - 2 = 23.00. Debit 10 plus
     * cash 20 pay 30, so Falta is 0 and change is 30 - 23 = 7.00. Only that last state lets Vender
     * finish the sale.
     */
    @Test
    public void faltaETrocoSeguemOPagoEVendeSoQuandoNadaFalta() {
        MainActivity main = homeSemCaixa();
        controle("Recibo", "Desativado");
        FormaPagamentoActivity pagamento = pagamento(main, "2");
        click(pagamento, R.id.btnFormVender);
        assertEquals("Falta R$20.0 à pagar!", lastToast());

        type(pagamento, R.id.edtFormDinheiro, "5");
        assertEquals("-15.00", text(pagamento, R.id.tvFormFalta));
        assertEquals("0", text(pagamento, R.id.tvFormTroco));
        click(pagamento, R.id.btnFormVender);
        assertEquals("Falta R$15.0 à pagar!", lastToast());
        // A refused Vender leaves the sale stored as Em andamento.
        assertEquals("Em andamento", ultimaVenda().getStatus());

        type(pagamento, R.id.edtFormTaxaEntrega, "5");
        type(pagamento, R.id.edtFormDesconto, "2");
        assertEquals("23.00", text(pagamento, R.id.tvFormTotalVenda));
        type(pagamento, R.id.edtFormDebito, "10");
        type(pagamento, R.id.edtFormDinheiro, "20");
        assertEquals("0", text(pagamento, R.id.tvFormFalta));
        assertEquals("7.00", text(pagamento, R.id.tvFormTroco));
        click(pagamento, R.id.btnFormVender);

        assertEquals("Finalizado", ultimaVenda().getStatus());
        assertEquals(23f, ultimaVenda().getVenValorTotal(), 0.001);
        // The first stored payment row holds the debit amount and the change of that payment.
        FormaPagamento pago = new FormaPagamentoCtrl(conexao()).getListaFormaPagamentoCtrl().get(0);
        assertEquals(10f, pago.getDebito(), 0.001);
        assertEquals(7f, pago.getTroco(), 0.001);
    }

    /**
     * With home() the register control is on. After a register is opened with 100, a sale of 20
     * raises its total to 120 and adds one entry of type Venda, linked to the sale by its code.
     */
    @Test
    public void comCaixaAtivadoAVendaLancaNoCaixa() {
        MainActivity main = home();
        abrirCaixa(100f);
        controle("Recibo", "Desativado");
        vender(pagamento(main, "2"), "20");

        assertEquals(120f, caixa().getValorTotal(), 0.001);
        List<LancamentoCaixa> lancamentos = new LancamentoCaixaCtrl(conexao()).getListaLancamentoCaixaCtrl("");
        assertEquals(1, lancamentos.size());
        assertEquals("Venda", lancamentos.get(0).getTipoTransacao());
        assertEquals(20f, lancamentos.get(0).getValor(), 0.001);
        assertEquals(ultimaVenda().getVenCodigo(), lancamentos.get(0).getVendaCodigo());
    }

    /**
     * The same sale through homeSemCaixa() finishes, but the register stays at 100 and gets no
     * entry.
     */
    @Test
    public void comCaixaDesativadoAVendaNaoLancaNoCaixa() {
        MainActivity main = homeSemCaixa();
        abrirCaixa(100f);
        controle("Recibo", "Desativado");
        vender(pagamento(main, "2"), "20");

        assertEquals("Finalizado", ultimaVenda().getStatus());
        assertEquals(100f, caixa().getValorTotal(), 0.001);
        assertTrue(new LancamentoCaixaCtrl(conexao()).getListaLancamentoCaixaCtrl("").isEmpty());
    }

    /**
     * With Recibo left on, finishing the sale starts the receipt screen. Goods of 20 plus delivery
     * of 5 make 25, paid with 30 in cash, so the change is 5.00, and the list has the one product
     * line.
     */
    @Test
    public void reciboAtivadoMostraOReciboEGravaOArquivo() throws Exception {
        FormaPagamentoActivity pagamento = pagamento(homeSemCaixa(), "2");
        type(pagamento, R.id.edtFormTaxaEntrega, "5");
        vender(pagamento, "30");

        ReciboActivity recibo = open(ReciboActivity.class, nextStarted(pagamento));
        assertEquals("Loja Teste", text(recibo, R.id.tvReciboEmpresa));
        assertEquals("Cliente: Bia", text(recibo, R.id.tvReciboCliente));
        assertEquals("Taxa de entrega: R$5.00", text(recibo, R.id.tvReciboTaxaEntrega));
        assertEquals("Troco: R$5.00", text(recibo, R.id.tvReciboTroco));
        assertEquals("Total: R$25.00", text(recibo, R.id.tvReciboTotal));
        assertEquals(1, ((ListView) recibo.findViewById(R.id.listViewRecibo)).getAdapter().getCount());

        // The receipt is also written as recibo_<sale code>.txt in the app's external files
        // directory and read back as UTF-8.
        File arquivo = new File(recibo.getExternalFilesDir(null), "recibo_" + ultimaVenda().getVenCodigo() + ".txt");
        String texto = new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8);
        assertTrue(texto.contains("Cliente: Bia"));
        assertTrue(texto.contains("2 x Camiseta: R$20.00"));
        assertTrue(texto.contains("Dinheiro: R$30.00"));
        assertTrue(texto.contains("Total: R$25.00"));
    }

    /**
     * A product line priced 0 makes a sale whose total is 0, so it finishes with no amount typed,
     * since nothing is missing.
     */
    @Test
    public void vendaDeTotalZeroVende() {
        MainActivity main = homeSemCaixa();
        controle("Recibo", "Desativado");
        VendaActivity venda = novaVenda(main);
        escolher(venda);
        type(venda, R.id.edtProValor, "0");
        click(venda, R.id.btnAddCarrinho);
        click(venda, R.id.btnFinalizarVenda);
        FormaPagamentoActivity pagamento = open(FormaPagamentoActivity.class, nextStarted(venda));

        click(pagamento, R.id.btnFormVender);

        assertEquals("Finalizado", ultimaVenda().getStatus());
        assertEquals("Venda Finalizada com Sucesso!", lastToast());
    }

    /**
     * Going back from payment puts the stock back from 3 to 5 and returns to the sale screen.
     * Finishing and paying again takes the stock down to 3 only once, keeps a single sale row, and
     * adds 20 to the register only once, giving 120 and not 140.
     */
    @Test
    public void voltarDoPagamentoEFinalizarDeNovoBaixaOEstoqueUmaVezELancaNoCaixa() {
        MainActivity main = home();
        abrirCaixa(100f);
        controle("Recibo", "Desativado");
        FormaPagamentoActivity pagamento = pagamento(main, "2");
        assertEquals(3f, estoque(), 0.001);

        pagamento.onBackPressed();
        idle();
        assertEquals(5f, estoque(), 0.001);
        VendaActivity venda = open(VendaActivity.class, nextStarted(pagamento));
        click(venda, R.id.btnFinalizarVenda);
        vender(open(FormaPagamentoActivity.class, nextStarted(venda)), "20");

        assertEquals(3f, estoque(), 0.001);
        assertEquals(1, new VendaCtrl(conexao()).getListaVendaCtrl("", 0).size());
        assertEquals("Finalizado", ultimaVenda().getStatus());
        assertEquals(120f, caixa().getValorTotal(), 0.001);
    }

    /**
     * A lone "." in the discount field is not a number, so Vender shows the numeric warning and
     * the sale stays open, even though cash of 20 covers the total.
     */
    @Test
    public void valorQueNaoENumeroNaoVende() {
        MainActivity main = homeSemCaixa();
        controle("Recibo", "Desativado");
        FormaPagamentoActivity pagamento = pagamento(main, "2");
        type(pagamento, R.id.edtFormDinheiro, "20");
        type(pagamento, R.id.edtFormDesconto, ".");
        click(pagamento, R.id.btnFormVender);

        assertEquals("Os valores devem ser números!", lastToast());
        assertEquals("Em andamento", ultimaVenda().getStatus());
    }
}

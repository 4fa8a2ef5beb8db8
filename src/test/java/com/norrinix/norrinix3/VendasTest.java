/*
 * Drives the sale screens under Robolectric, from the home screen through the client and stock
 * pickers, the cart, payment, quote, Minhas vendas and sale details, and checks what each path
 * stores. Every test starts from the product at 10.00 with 5 in stock and client Bia from
 * VendaJobTest, so the quantities and totals below are traced from those numbers. Most tests turn
 * cash control off with homeSemCaixa. The two delete tests leave it on and open a register at 100
 * so cash entries can be checked. Private helpers at the end read every stored sale line and cash
 * entry, and store sales directly, bypassing the screens.
 */
package com.norrinix.norrinix3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norrinix.norrinix3.activity.DetalheVendaActivity;
import com.norrinix.norrinix3.activity.EstoqueActivity;
import com.norrinix.norrinix3.activity.FormaPagamentoActivity;
import com.norrinix.norrinix3.activity.ListaClientesActivity;
import com.norrinix.norrinix3.activity.MinhasVendasActivity;
import com.norrinix.norrinix3.activity.OrcamentoActivity;
import com.norrinix.norrinix3.activity.VendaActivity;
import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.FormaPagamentoCtrl;
import com.norrinix.norrinix3.controller.LancamentoCaixaCtrl;
import com.norrinix.norrinix3.controller.ProdutoDaVendaCtrl;
import com.norrinix.norrinix3.controller.VariacaoProdutoCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.model.FormaPagamento;
import com.norrinix.norrinix3.model.LancamentoCaixa;
import com.norrinix.norrinix3.model.ProdutoDaVenda;
import com.norrinix.norrinix3.model.VariacaoDoProduto;
import com.norrinix.norrinix3.model.Venda;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;
import java.util.List;

/** Sales: record and pay, quote, save on Back, send, cart, my sales, details, edit, delete. */
public class VendasTest extends VendaJobTest {

    @Test
    public void pedidoPagoFicaFinalizadoComPagamentoEBaixaOEstoque() {
        MainActivity main = homeSemCaixa();
        // Every test here that sells switches the receipt setting off first, as this one does
        // before vender.
        controle("Recibo", "Desativado");
        FormaPagamentoActivity pagamento = pagamento(main, "2");
        // Two units at 10.00 give 20.00, shown with two decimals.
        assertEquals("20.00", text(pagamento, R.id.tvFormTotalVenda));

        // Paying 50 in cash on a total of 20.00 leaves 30 of change, which the single stored
        // payment row must hold.
        vender(pagamento, "50");

        Venda venda = ultimaVenda();
        assertEquals("Finalizado", venda.getStatus());
        // Type 0 is the order (Pedido); the quote test below expects type 1.
        assertEquals(0, venda.getTipo());
        assertEquals(20f, venda.getVenValorTotal(), 0.001);
        List<FormaPagamento> pagamentos = new FormaPagamentoCtrl(conexao()).getListaFormaPagamentoCtrl();
        assertEquals(1, pagamentos.size());
        assertEquals(venda.getVenCodigo(), pagamentos.get(0).getVenCodigo());
        assertEquals(30f, pagamentos.get(0).getTroco(), 0.001);
        // Stock drops from 5 to 3 only when the order is paid and sold.
        assertEquals(3f, estoque(), 0.001);
        assertEquals("Venda Finalizada com Sucesso!", lastToast());
        assertTrue(pagamento.isFinishing());
    }

    @Test
    public void orcamentoNaoBaixaEstoqueEMostraOOrcamento() {
        VendaActivity venda = novaVenda(homeSemCaixa());
        adicionar(venda, "2");
        // The quote radio is chosen before finishing, so the sale is stored as type 1 and the
        // quote screen opens instead of payment.
        click(venda, R.id.rdbOrcamento);
        click(venda, R.id.btnFinalizarVenda);

        OrcamentoActivity orcamento = open(OrcamentoActivity.class, nextStarted(venda));
        assertEquals(1, ultimaVenda().getTipo());
        // A quote leaves stock at 5 and stores no payment row.
        assertEquals(5f, estoque(), 0.001);
        assertTrue(new FormaPagamentoCtrl(conexao()).getListaFormaPagamentoCtrl().isEmpty());
        assertEquals("Loja Teste", text(orcamento, R.id.tvOrcEmpresa));
        assertEquals("Cliente: Bia", text(orcamento, R.id.tvOrcCliente));
        assertEquals("Total: R$20.00", text(orcamento, R.id.tvOrcTotal));
        assertEquals(1, ((ListView) orcamento.findViewById(R.id.listViewOrcamento)).getAdapter().getCount());
    }

    @Test
    public void voltarComSimGuardaAVendaEmAndamentoSemBaixarEstoque() {
        VendaActivity venda = novaVenda(homeSemCaixa());
        adicionar(venda, "2");
        // Back with a line in the cart asks whether to keep the sale, and answering yes stores it
        // as in progress.
        venda.onBackPressed();
        answer(SIM);

        Venda guardada = ultimaVenda();
        assertEquals("Em andamento", guardada.getStatus());
        assertEquals(20f, guardada.getVenValorTotal(), 0.001);
        // The stored cart line points at the stored sale's code, so the line and the sale are
        // saved together.
        assertEquals(guardada.getVenCodigo(), linhas().get(0).getVenCodigo());
        // Saving an unfinished sale takes nothing off stock.
        assertEquals(5f, estoque(), 0.001);
        assertTrue(venda.isFinishing());
    }

    @Test
    public void enviarVendaGuardaEMandaAoServidor() {
        // The server account is set up before the send menu item is used.
        contaNoServidor();
        VendaActivity venda = novaVenda(homeSemCaixa());
        adicionar(venda, "2");
        shadowOf(venda).clickMenuItem(R.id.enviar_venda);
        idle();

        Venda enviada = ultimaVenda();
        // After the send, the sale has a server id and is no longer marked as changed.
        assertNotEquals(0, enviada.getIdWebVenda());
        assertEquals(0, enviada.getAlterou());
        // The cart is emptied and the screen stays open, ready for another sale.
        assertEquals(0, ((ListView) venda.findViewById(R.id.lsvPrVeProdutosDaVenda)).getAdapter().getCount());
        assertFalse(venda.isFinishing());
    }

    @Test
    public void enviarVendaNaoTrocaOClienteDaVenda() {
        contaNoServidor();
        // A second client is stored, so position 1 in the client list is Caio.
        cliente("Caio");
        VendaActivity venda = novaVenda(homeSemCaixa());
        // escolher first picks Bia at position 0; the client is then changed to Caio before the
        // line is added.
        escolher(venda);
        escolherCliente(venda, 1);
        click(venda, R.id.btnAddCarrinho);
        shadowOf(venda).clickMenuItem(R.id.enviar_venda);
        idle();

        // The sent sale must keep Caio, the client chosen last, not Bia.
        assertEquals("Caio", new ClienteCtrl(conexao()).getClienteCtrl(ultimaVenda().getCliCodigo()).getCliNome());
    }

    @Test
    public void depoisDeEnviarAProximaVendaEOutra() {
        VendaActivity venda = novaVenda(homeSemCaixa());
        adicionar(venda, "2");
        shadowOf(venda).clickMenuItem(R.id.enviar_venda);
        idle();
        // A line of 1 unit added after the send, saved with Back, must become a separate sale of
        // 10.00.
        adicionar(venda, "1");
        venda.onBackPressed();
        answer(SIM);

        List<Venda> vendas = new VendaCtrl(conexao()).getListaVendaCtrl("", 0);
        assertEquals(2, vendas.size());
        // The list is newest first, so index 0 is the 10.00 sale and index 1 is the sent 20.00
        // sale.
        assertEquals(10f, vendas.get(0).getVenValorTotal(), 0.001);
        assertEquals(20f, vendas.get(1).getVenValorTotal(), 0.001);
    }

    @Test
    public void removerLinhaDoCarrinhoApagaALinhaEBaixaOTotal() {
        VendaActivity venda = novaVenda(homeSemCaixa());
        adicionar(venda, "2");
        // Lines of 2 and 1 units at 10.00 make 30.00.
        adicionar(venda, "1");
        assertEquals("30.00", text(venda, R.id.tvVenTotalValor));

        // Tapping row 0 and confirming removes the 2-unit line: 30 minus 20 leaves 10, with one
        // stored line of quantity 1.
        tocar(venda, R.id.lsvPrVeProdutosDaVenda, 0);
        answer(SIM);

        // The total is parsed as a number, so this check holds however it is formatted after the
        // removal.
        assertEquals(10f, Float.parseFloat(text(venda, R.id.tvVenTotalValor)), 0.001);
        assertEquals(1, linhas().size());
        assertEquals(1, linhas().get(0).getProVenQuantidade());
    }

    @Test
    public void minhasVendasListaAMaisNovaPrimeiroAbreODetalheERecarrega() {
        MainActivity main = homeSemCaixa();
        guardarVenda(0, 20f);
        // The quote at 35 is stored second, so it is newest and shows first with the type label
        // Orçamento.
        guardarVenda(1, 35f);
        click(main, R.id.btnMinhasVendas);
        // The controller is kept, not only the activity, so the screen can be paused and resumed
        // later.
        ActivityController<MinhasVendasActivity> tela =
                Robolectric.buildActivity(MinhasVendasActivity.class, nextStarted(main)).setup();
        ListView lista = (ListView) tela.get().findViewById(R.id.listViewVendas);
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("Tipo: Orçamento", ((TextView) lista.getAdapter().getView(0, null, lista)
                .findViewById(R.id.tvListTipoVenda)).getText().toString());

        tocar(tela.get(), R.id.listViewVendas, 0);
        Intent detalhe = nextStarted(tela.get());
        assertEquals(DetalheVendaActivity.class.getName(), detalhe.getComponent().getClassName());
        // The details intent carries the tapped sale as a serializable extra; 35 shows that row 0
        // is the newest sale.
        assertEquals(35f, ((Venda) detalhe.getSerializableExtra("venda_selecionado")).getVenValorTotal(), 0.001);

        // A third sale stored after the list was built must appear once the screen is paused and
        // resumed, so the list is reloaded then.
        guardarVenda(0, 5f);
        tela.pause().resume();
        assertEquals(3, ((ListView) tela.get().findViewById(R.id.listViewVendas)).getAdapter().getCount());
    }

    @Test
    public void detalheMostraPagamentoEItens() {
        MainActivity main = homeSemCaixa();
        controle("Recibo", "Desativado");
        vender(pagamento(main, "2"), "50");

        DetalheVendaActivity detalhe = detalhe(main);
        assertEquals("Bia", text(detalhe, R.id.tvClienteVenda));
        assertEquals("Finalizado", text(detalhe, R.id.tvStatusVenda));
        assertEquals("20.00", text(detalhe, R.id.tvValorDetalhe));
        // Cash of 50 and change of 30 from the sale of 2 at 10.00 appear with their labels and two
        // decimals.
        assertEquals("Dinheiro:R$50.00", text(detalhe, R.id.tvDetalheDinheiro));
        assertEquals("Troco:R$30.00", text(detalhe, R.id.tvDetalheTroco));
        assertEquals(1, ((ListView) detalhe.findViewById(R.id.listViewProdutoVendido)).getAdapter().getCount());
    }

    /** A sale of the quantity paid in cash, then Minhas vendas, its details and Editar. */
    private static VendaActivity editarVendaPaga(String quantidade, String dinheiro) {
        MainActivity main = homeSemCaixa();
        controle("Recibo", "Desativado");
        vender(pagamento(main, quantidade), dinheiro);
        DetalheVendaActivity detalhe = detalhe(main);
        // The Editar menu item on the details screen starts the sale screen again with the paid
        // sale loaded.
        shadowOf(detalhe).clickMenuItem(R.id.editar_venda);
        idle();
        return open(VendaActivity.class, nextStarted(detalhe));
    }

    @Test
    public void editarVendaPagaBaixaSoAsLinhasNovasEAtualizaOPagamento() {
        // Two units sold and paid with exactly 20 leave stock at 3 before the edit.
        VendaActivity venda = editarVendaPaga("2", "20");
        assertEquals("Bia", text(venda, R.id.tvVenCliente));
        adicionar(venda, "1");
        click(venda, R.id.btnFinalizarVenda);
        Intent proximo = nextStarted(venda);
        // Finishing an edited sale passes venda_editada as 1 to the payment screen.
        assertEquals(1, proximo.getIntExtra("venda_editada", -1));
        vender(open(FormaPagamentoActivity.class, proximo), "30");

        // Only the new unit comes off stock, 3 to 2.
        assertEquals(2f, estoque(), 0.001);
        // The edit updates the same sale to 30 and its single payment row to 30, with no second
        // sale or payment added.
        assertEquals(1, new VendaCtrl(conexao()).getListaVendaCtrl("", 0).size());
        assertEquals(30f, ultimaVenda().getVenValorTotal(), 0.001);
        List<FormaPagamento> pagamentos = new FormaPagamentoCtrl(conexao()).getListaFormaPagamentoCtrl();
        assertEquals(1, pagamentos.size());
        assertEquals(30f, pagamentos.get(0).getDinheiro(), 0.001);
    }

    @Test
    public void voltarDoPagamentoAoEditarVendaPagaNaoDuplicaOPagamento() {
        VendaActivity venda = editarVendaPaga("2", "20");
        click(venda, R.id.btnFinalizarVenda);
        FormaPagamentoActivity pagamento = open(FormaPagamentoActivity.class, nextStarted(venda));
        // Back on the payment screen of an edit starts the sale screen again, and that screen is
        // opened from the started intent.
        pagamento.onBackPressed();
        idle();
        venda = open(VendaActivity.class, nextStarted(pagamento));
        click(venda, R.id.btnFinalizarVenda);
        vender(open(FormaPagamentoActivity.class, nextStarted(venda)), "20");

        // Finishing twice through the same edit must still leave one payment row and stock at 3,
        // with nothing taken off twice.
        assertEquals(1, new FormaPagamentoCtrl(conexao()).getListaFormaPagamentoCtrl().size());
        assertEquals(3f, estoque(), 0.001);
    }

    @Test
    public void removerLinhaAoEditarVendaPagaDevolveOEstoque() {
        // Three units sold leave stock at 2; one unit is added and row 0, the old 3-unit line, is
        // removed.
        VendaActivity venda = editarVendaPaga("3", "30");
        adicionar(venda, "1");
        tocar(venda, R.id.lsvPrVeProdutosDaVenda, 0);
        answer(SIM);
        click(venda, R.id.btnFinalizarVenda);
        vender(open(FormaPagamentoActivity.class, nextStarted(venda)), "10");

        // The 3 removed units go back to stock and only the new unit comes off: 2 plus 3 minus 1
        // is 4, paid with 10.
        assertEquals(4f, estoque(), 0.001);
    }

    @Test
    public void excluirVendaPagaDevolveEstoqueELancaNoCaixa() {
        MainActivity main = home();
        // Cash control is not switched off here, so the register opened at 100 rises to 120 with
        // the 20.00 sale.
        abrirCaixa(100f);
        controle("Recibo", "Desativado");
        vender(pagamento(main, "2"), "20");
        assertEquals(120f, caixa().getValorTotal(), 0.001);

        DetalheVendaActivity detalhe = detalhe(main);
        shadowOf(detalhe).clickMenuItem(R.id.excluir_venda);
        idle();

        assertTrue(new VendaCtrl(conexao()).getListaVendaCtrl("", 0).isEmpty());
        assertEquals(5f, estoque(), 0.001);
        // Deleting the paid sale returns its 2 units to stock and takes 20 back off the register,
        // leaving 100.
        assertEquals(100f, caixa().getValorTotal(), 0.001);
        // Two cash entries exist, the sale and its reversal, and the test does not rely on their
        // order; the negative one is the reversal.
        LancamentoCaixa estorno = lancamentos().get(0).getValor() < 0 ? lancamentos().get(0) : lancamentos().get(1);
        assertEquals("Venda Excluida", estorno.getTipoTransacao());
        assertEquals(-20f, estorno.getValor(), 0.001);
        assertTrue(detalhe.isFinishing());
    }

    @Test
    public void excluirOrcamentoNaoMexeNoEstoqueNemNoCaixa() {
        MainActivity main = home();
        abrirCaixa(100f);
        VendaActivity venda = novaVenda(main);
        adicionar(venda, "2");
        click(venda, R.id.rdbOrcamento);
        click(venda, R.id.btnFinalizarVenda);

        DetalheVendaActivity detalhe = detalhe(main);
        shadowOf(detalhe).clickMenuItem(R.id.excluir_venda);
        idle();

        // A quote was never paid, so deleting it leaves stock at 5, the register at 100 and no
        // cash entries.
        assertTrue(new VendaCtrl(conexao()).getListaVendaCtrl("", 0).isEmpty());
        assertEquals(5f, estoque(), 0.001);
        assertEquals(100f, caixa().getValorTotal(), 0.001);
        assertTrue(lancamentos().isEmpty());
        assertEquals("Pedido Excluido com sucesso!", lastToast());
    }

    @Test
    public void voltarDoEstoqueSemEscolherETrocarAListaDePrecos() {
        VendaActivity venda = novaVenda(homeSemCaixa());
        click(venda, R.id.tvProdutoEstoque);
        Intent pedido = nextStarted(venda);
        EstoqueActivity estoque = open(EstoqueActivity.class, pedido);
        // Back from the stock picker without choosing an item hands back whatever result the
        // picker set, and the sale screen must stay open.
        estoque.onBackPressed();
        devolver(estoque, venda, pedido);

        Spinner listaPreco = (Spinner) venda.findViewById(R.id.spListaPreco);
        // Position 2 of the price list is the wholesale price, Valor de Atacado.
        listaPreco.setSelection(2);
        idle();

        assertEquals("Valor de Atacado", listaPreco.getSelectedItem().toString());
        assertFalse(venda.isFinishing());
    }

    private static List<ProdutoDaVenda> linhas() {
        // Every stored sale line, across all sales.
        return new ProdutoDaVendaCtrl(conexao()).getListaProdutoDaVendaCtrl();
    }

    private static List<LancamentoCaixa> lancamentos() {
        return new LancamentoCaixaCtrl(conexao()).getListaLancamentoCaixaCtrl("");
    }

    /** A sale stored as VendaActivity stores one saved unfinished. */
    private static void guardarVenda(int tipo, float total) {
        // Stored with client code 1, status in progress and marked as changed, so a test can fill
        // the sales list without using the screens.
        Venda venda = new Venda();
        venda.setCliCodigo(1);
        venda.setVenDataVenda(new Date());
        venda.setVenValorTotal(total);
        venda.setStatus("Em andamento");
        venda.setTipo(tipo);
        venda.setAlterou(1);
        new VendaCtrl(conexao()).salvarVendaCtrl(venda);
    }

    @Test
    public void precoQueNaoENumeroPedeOValor() {
        VendaActivity venda = novaVenda(homeSemCaixa());
        escolher(venda);
        // A comma decimal is not accepted as a number, so the add is refused with a toast and no
        // line is stored.
        type(venda, R.id.edtProValor, "12,50");
        click(venda, R.id.btnAddCarrinho);

        assertEquals("Preencha o campo Valor com um número", lastToast());
        assertTrue(linhas().isEmpty());
    }

    @Test
    public void voltarDosSeletoresMantemClienteEProdutoEVariacaoSemPrecoTomaODoProduto() {
        VariacaoProdutoCtrl variacoes = new VariacaoProdutoCtrl(conexao());
        VariacaoDoProduto variacao = variacoes.getVariacaoProdutoCtrl(variacoes.ultimaVariacaoProdutoCadastradoCtrl());
        // The variation's price is set to 0, so picking the item must fill the price with the
        // product's 10.00.
        variacao.setvProValor(0f);
        variacoes.alterarVariacaoProdutoCtrl(variacao);
        VendaActivity venda = novaVenda(homeSemCaixa());
        escolher(venda);
        assertEquals("10.00", text(venda, R.id.edtProValor));

        // Backing out of both pickers without choosing must keep the client and item already
        // picked, so the line is still added at 10.00.
        click(venda, R.id.tvVenCliente);
        Intent pedido = nextStarted(venda);
        ListaClientesActivity clientes = open(ListaClientesActivity.class, pedido);
        clientes.onBackPressed();
        devolver(clientes, venda, pedido);
        click(venda, R.id.tvProdutoEstoque);
        pedido = nextStarted(venda);
        EstoqueActivity estoque = open(EstoqueActivity.class, pedido);
        estoque.onBackPressed();
        devolver(estoque, venda, pedido);
        click(venda, R.id.btnAddCarrinho);

        assertEquals("Bia", text(venda, R.id.tvVenCliente));
        assertEquals(1, linhas().size());
        assertEquals(10f, linhas().get(0).getProVenValorTotal(), 0.001);
    }
}

/*
 * Drives the cash register screens under Robolectric. Registers and entries are written straight
 * into the database through CaixaCtrl and LancamentoCaixaCtrl on the shared conexao(). The screens
 * are then reached the way a user reaches them: the home screen's navigation drawer opens the
 * list, a tapped row opens CaixaActivity, and that screen's menu opens the add and withdraw
 * screens. Small helpers read the results back: guardado reloads a register by code, datasNaLista
 * gives the list's dates in display order, and lancamentosDo collects one register's entries, so
 * each test can compare toasts, dialog text and stored totals.
 */
package com.norrinix.norrinix3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrinix.norrinix3.activity.AdicionarDinheiroActivity;
import com.norrinix.norrinix3.activity.CaixaActivity;
import com.norrinix.norrinix3.activity.ListaCaixaActivity;
import com.norrinix.norrinix3.activity.RetirarDinheiroActivity;
import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.LancamentoCaixaCtrl;
import com.norrinix.norrinix3.model.Caixa;
import com.norrinix.norrinix3.model.LancamentoCaixa;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The cash register (drawer "Caixa"): list, open, close, entries, add and withdraw money. */
public class CaixaTest extends JobTest {

    /** A register stored as CaixaActivity stores it, opened at 08:00 (and closed at 18:00). */
    private static long caixa(String data, int status, float total) {
        Caixa caixa = new Caixa();
        caixa.setData(data);
        caixa.setHoraInicio("08:00");
        // A closing hour is set only for status 2. Across these tests status 1 is an open register
        // and status 2 a closed one, which is how the list filters sort them.
        caixa.setHoraFechamento(status == 2 ? "18:00" : null);
        // Initial and total value start equal, so a register made here has no entries yet and its
        // total is what it opened with.
        caixa.setValorInicial(total);
        caixa.setValorTotal(total);
        caixa.setStatusCaixa(status);
        // The code returned here is what guardado and lancamentosDo look the register up by.
        return new CaixaCtrl(conexao()).salvarCaixaCtrl(caixa);
    }

    private static Caixa guardado(long codigo) {
        return new CaixaCtrl(conexao()).getCaixaCtrl(codigo);
    }

    private static ListaCaixaActivity listaCaixas() {
        MainActivity main = home();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_caixa));
        // nextStarted gives the intent the drawer item started, and open builds the activity from
        // it.
        return open(ListaCaixaActivity.class, nextStarted(main));
    }

    private static List<String> datasNaLista(ListaCaixaActivity lista) {
        ListAdapter adapter = ((ListView) lista.findViewById(R.id.listViewCaixa)).getAdapter();
        List<String> datas = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Reads the adapter's items as Caixa objects, so the dates come back in exactly the
            // order the list shows them.
            datas.add(((Caixa) adapter.getItem(i)).getData());
        }
        return datas;
    }

    private static CaixaActivity tocarLinha(ListaCaixaActivity lista, int posicao) {
        ((ListView) lista.findViewById(R.id.listViewCaixa)).performItemClick(null, posicao, 0);
        return open(CaixaActivity.class, nextStarted(lista));
    }

    private static String mensagemDoDialogo() {
        // Reads the standard message view of the most recent dialog, which is where the close
        // screen puts its shortfall or surplus text.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static List<Float> lancamentosDo(long caixa) {
        List<Float> valores = new ArrayList<>();
        // The empty filter returns every stored entry, and the loop keeps only those whose
        // register code matches.
        for (LancamentoCaixa lancamento : new LancamentoCaixaCtrl(conexao()).getListaLancamentoCaixaCtrl("")) {
            if (lancamento.getCaixaCodigo() == caixa) {
                valores.add(lancamento.getValor());
            }
        }
        return valores;
    }

    @Test
    public void listaFiltraCaixasETodosDoDiaMaisRecente() {
        // Two closed registers and one open one, with dates chosen so that text order and calendar
        // order differ.
        caixa("31/12/2023", 2, 0f);
        caixa("15/01/2024", 2, 0f);
        caixa("02/02/2024", 1, 0f);
        ListaCaixaActivity lista = listaCaixas();

        // The default filter lists only the open register.
        assertEquals(Arrays.asList("02/02/2024"), datasNaLista(lista));
        click(lista, R.id.rdbCaixaFechado);
        // Closed registers come oldest first.
        assertEquals(Arrays.asList("31/12/2023", "15/01/2024"), datasNaLista(lista));
        click(lista, R.id.rdbTodosCaixa);
        // All registers come newest first by calendar date. A descending text sort of dd/MM/yyyy
        // would have put 31/12/2023 first.
        assertEquals(Arrays.asList("02/02/2024", "15/01/2024", "31/12/2023"), datasNaLista(lista));
    }

    @Test
    public void abreCaixaComValorInicial() {
        ListaCaixaActivity lista = listaCaixas();
        click(lista, R.id.fabAddCaixa);
        CaixaActivity tela = open(CaixaActivity.class, nextStarted(lista));
        type(tela, R.id.edtCaixaValorInicial, "100");
        // Opening asks for confirmation, and only after the answer is the register stored.
        click(tela, R.id.btnAbrirCaixa);
        answer(SIM);

        assertEquals("Caixa Aberto com Sucesso!", lastToast());
        // ultimaCaixaCadastradoCtrl gives the newest register's code, which is the one just
        // opened.
        Caixa caixa = guardado(new CaixaCtrl(conexao()).ultimaCaixaCadastradoCtrl());
        assertEquals(1, caixa.getStatusCaixa());
        assertEquals(100f, caixa.getValorTotal(), 0.001);
        // The stored date is the device's current day in dd/MM/yyyy.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), caixa.getData());
    }

    @Test
    public void recusaAbrirEnquantoUmEstaAberto() {
        caixa("05/03/2024", 1, 100f);
        ListaCaixaActivity lista = listaCaixas();
        click(lista, R.id.fabAddCaixa);

        // With a register still open, the add button only shows a toast, and assertNull shows that
        // no screen was started.
        assertEquals("Ultimo caixa está aberto!", lastToast());
        assertNull(nextStarted(lista));
    }

    @Test
    public void fechaCaixaMostrandoFaltaOuSobra() {
        long codigo = caixa("05/03/2024", 1, 100f);
        CaixaActivity tela = tocarLinha(listaCaixas(), 0);

        // Total 100 and counted 90 give 100 − 90 = 10 short.
        type(tela, R.id.edtCaixaValorFinal, "90");
        click(tela, R.id.btnFecharCaixa);
        assertEquals("Caixa faltou R$10.00", mensagemDoDialogo());
        // Declining leaves the register open, so the same screen can be closed again with another
        // value.
        answer(NAO);
        // A count of 120 against 100 gives 20 over.
        type(tela, R.id.edtCaixaValorFinal, "120");
        click(tela, R.id.btnFecharCaixa);
        assertEquals("Caixa sobrou R$20.00", mensagemDoDialogo());
        answer(SIM);

        assertEquals("Caixa Fechado com Sucesso!", lastToast());
        assertEquals(2, guardado(codigo).getStatusCaixa());
        // The closing value kept is the counted 120, not the running total of 100.
        assertEquals(120f, guardado(codigo).getValorFechamento(), 0.001);
    }

    @Test
    public void fechaCaixaCertoContandoOsCentavos() {
        // The float sum 50.10f + 0.10f is not exactly 50.20. The expected "certo" message shows
        // the comparison comes out even at whole cents anyway.
        caixa("05/03/2024", 1, 50.10f + 0.10f);
        CaixaActivity tela = tocarLinha(listaCaixas(), 0);

        type(tela, R.id.edtCaixaValorFinal, "50.20");
        click(tela, R.id.btnFecharCaixa);
        assertEquals("Caixa está certo!", mensagemDoDialogo());
    }

    @Test
    public void mostraDataHorasTotalELancamentosDoCaixa() {
        // Two closed registers each get one 30.00 entry, so the screen must show only the entries
        // that belong to the tapped register.
        long codigo = caixa("05/03/2024", 2, 130f);
        long outro = caixa("06/03/2024", 2, 0f);
        LancamentoCaixaCtrl lancamentos = new LancamentoCaixaCtrl(conexao());
        for (long caixa : new long[]{codigo, outro}) {
            LancamentoCaixa lancamento = new LancamentoCaixa();
            lancamento.setCaixaCodigo(caixa);
            lancamento.setTipoTransacao("Troco " + caixa);
            lancamento.setValor(30f);
            lancamento.setHora("09:15");
            lancamentos.salvarLancamentoCaixaCtrl(lancamento);
        }
        ListaCaixaActivity lista = listaCaixas();
        click(lista, R.id.rdbCaixaFechado);
        // With the closed filter, row 0 is the older register dated 05/03/2024, as the first
        // test's ordering shows.
        CaixaActivity tela = tocarLinha(lista, 0);

        assertEquals("05/03/2024", text(tela, R.id.tvLancamentoData));
        assertEquals("08:00", text(tela, R.id.tvLancamentoHoraInicio));
        assertEquals("18:00", text(tela, R.id.tvLancamentoHoraFinal));
        // The total is shown with two decimals, so 130f reads as "130.00".
        assertEquals("130.00", text(tela, R.id.tvValorTotalCaixa));
        ListAdapter linhas = ((ListView) tela.findViewById(R.id.listViewLancamentoCaixa)).getAdapter();
        // One row only, meaning the other register's entry is left out.
        assertEquals(1, linhas.getCount());
        assertEquals("Troco " + codigo, ((LancamentoCaixa) linhas.getItem(0)).getTipoTransacao());
    }

    @Test
    public void adicionaDinheiro() {
        long codigo = caixa("05/03/2024", 1, 100f);
        CaixaActivity tela = tocarLinha(listaCaixas(), 0);
        shadowOf(tela).clickMenuItem(R.id.add_dinheiro);
        AdicionarDinheiroActivity adicionar = open(AdicionarDinheiroActivity.class, nextStarted(tela));
        type(adicionar, R.id.edtTipoTransacao, "Troco");
        type(adicionar, R.id.edtValorAdicionarDinheiro, "50");
        click(adicionar, R.id.btnLancamentoAdicionarDinheiro);

        assertEquals("Lançamento realizado com sucesso!", lastToast());
        assertTrue(adicionar.isFinishing());
        // Adding 50 to 100 updates the stored total to 150.
        assertEquals(150f, guardado(codigo).getValorTotal(), 0.001);
        // An addition is stored as a positive entry.
        assertEquals(Arrays.asList(50f), lancamentosDo(codigo));
    }

    @Test
    public void retiraDinheiro() {
        long codigo = caixa("05/03/2024", 1, 100f);
        CaixaActivity tela = tocarLinha(listaCaixas(), 0);
        shadowOf(tela).clickMenuItem(R.id.rtr_dinheiro);
        RetirarDinheiroActivity retirar = open(RetirarDinheiroActivity.class, nextStarted(tela));
        type(retirar, R.id.edtTipoTransacaoRetirar, "Sangria");
        type(retirar, R.id.edtValorRetirarDinheiro, "30");
        click(retirar, R.id.btnLancamentoRetirarDinheiro);

        assertEquals("Lançamento realizado com sucesso!", lastToast());
        assertTrue(retirar.isFinishing());
        // Withdrawing 30 from 100 leaves 70.
        assertEquals(70f, guardado(codigo).getValorTotal(), 0.001);
        // A withdrawal is stored as a negative entry, so adding up the entries follows the total.
        assertEquals(Arrays.asList(-30f), lancamentosDo(codigo));
    }

    @Test
    public void listaComCodigoDesconhecidoVemVazia() {
        caixa("05/03/2024", 1, 100f);
        // With only an open register stored, asking the list with second argument 2 returns
        // nothing.
        assertTrue(new CaixaCtrl(conexao()).getListaCaixaCtrl("", 2).isEmpty());
    }

    @Test
    public void valorQueNaoENumeroPedeOValor() {
        long codigo = caixa("05/03/2024", 1, 100f);
        CaixaActivity tela = tocarLinha(listaCaixas(), 0);
        shadowOf(tela).clickMenuItem(R.id.add_dinheiro);
        AdicionarDinheiroActivity adicionar = open(AdicionarDinheiroActivity.class, nextStarted(tela));
        type(adicionar, R.id.edtTipoTransacao, "Troco");
        // A comma decimal such as "10,50" is refused as not a number.
        type(adicionar, R.id.edtValorAdicionarDinheiro, "10,50");
        click(adicionar, R.id.btnLancamentoAdicionarDinheiro);
        assertEquals("Campo valor deve ser um número!", lastToast());

        // The register screen is still alive behind the add screen, so its menu can start the
        // withdraw screen.
        shadowOf(tela).clickMenuItem(R.id.rtr_dinheiro);
        RetirarDinheiroActivity retirar = open(RetirarDinheiroActivity.class, nextStarted(tela));
        type(retirar, R.id.edtTipoTransacaoRetirar, "Sangria");
        // A lone "." is refused by the withdraw screen too.
        type(retirar, R.id.edtValorRetirarDinheiro, ".");
        click(retirar, R.id.btnLancamentoRetirarDinheiro);
        assertEquals("Campo valor deve ser um número!", lastToast());

        // On the close screen a lone "." gets the "type the final value" message instead of the
        // number message.
        type(tela, R.id.edtCaixaValorFinal, ".");
        click(tela, R.id.btnFecharCaixa);
        assertEquals("Digite o valor Final do caixa!", lastToast());
        // None of the refused inputs changed the total or stored an entry.
        assertEquals(100f, guardado(codigo).getValorTotal(), 0.001);
        assertTrue(lancamentosDo(codigo).isEmpty());
    }
}

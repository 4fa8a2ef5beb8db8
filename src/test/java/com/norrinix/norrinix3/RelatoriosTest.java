/*
 * Drives the sales report screen end to end. Sales are written straight to the database, the
 * report is opened from the drawer, and both period ends are picked through the calendar screen
 * the way a user taps them. The second test queries the sales controller directly. It checks that
 * a period which crosses a month or a year boundary returns the right days.
 */
package com.norrinix.norrinix3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CalendarView;
import android.widget.ListView;

import com.norrinix.norrinix3.activity.CalendarActivity;
import com.norrinix.norrinix3.activity.RelatoriosActivity;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.model.Datas;
import com.norrinix.norrinix3.model.Venda;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sales report of a period (drawer "Relatórios"), its dates picked in the calendar. */
public class RelatoriosTest extends JobTest {

    /** A sale stored as VendaActivity stores it, dated on the given day. */
    private static void venda(String data, float total, String status) {
        // The date text is parsed by Datas, the same parser the report uses, so stored dates and
        // typed period ends compare on equal terms.
        Venda venda = new Venda();
        venda.setVenDataVenda(new Datas().string2Date(data));
        venda.setVenValorTotal(total);
        venda.setStatus(status);
        new VendaCtrl(conexao()).salvarVendaCtrl(venda);
    }

    /** Opens the calendar with the given button, taps the day in it and hands its answer back. */
    private static void escolherData(RelatoriosActivity relatorios, int botao, String data) {
        // The button is expected to start the calendar screen for a result. nextStarted returns
        // that request, which is later used to route the answer back.
        click(relatorios, botao);
        Intent pedido = nextStarted(relatorios);
        CalendarActivity calendario = open(CalendarActivity.class, pedido);
        CalendarView calendarView = calendario.findViewById(R.id.cvCalendar);
        long dia = new Datas().string2Date(data).getTime();
        // setDate only scrolls the calendar so the wanted day is laid out. The tap below is what
        // selects it, as a user's tap would.
        calendarView.setDate(dia, false, true);
        idle();
        Rect celula = new Rect();
        // The cell bounds are taken after idle() so the month view has been laid out at the new
        // date.
        calendarView.getBoundsForDate(dia, celula);
        long agora = SystemClock.uptimeMillis();
        // The down and up events go to the centre of the day's cell, 50 ms apart. This makes a
        // short tap, so the calendar's own day selection and the activity's reaction to it both
        // run.
        calendarView.dispatchTouchEvent(MotionEvent.obtain(agora, agora, MotionEvent.ACTION_DOWN, celula.centerX(), celula.centerY(), 0));
        calendarView.dispatchTouchEvent(MotionEvent.obtain(agora, agora + 50, MotionEvent.ACTION_UP, celula.centerX(), celula.centerY(), 0));
        idle();
        // The calendar's result code and intent are handed to the report screen as its activity
        // result. The screen then fills the button text and refreshes the list.
        shadowOf(relatorios).receiveResult(pedido, shadowOf(calendario).getResultCode(), shadowOf(calendario).getResultIntent());
        idle();
    }

    @Test
    public void relatorioDoPeriodoEscolhidoNoCalendario() {
        // Only the 10, 12 and 15 March sales fall in 10–15 March, and the 12 March sale is not
        // "Finalizado". The expected count is therefore 2, with a total of 50 + 30.5 = 80.50. This
        // shows that both ends are inclusive and that unfinished sales are left out.
        venda("09/03/2024", 7f, "Finalizado");
        venda("10/03/2024", 50f, "Finalizado");
        venda("12/03/2024", 79.8f, "Em andamento");
        venda("15/03/2024", 30.5f, "Finalizado");
        venda("16/03/2024", 99f, "Finalizado");
        MainActivity main = home();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_relatorios));
        RelatoriosActivity relatorios = open(RelatoriosActivity.class, nextStarted(main));

        escolherData(relatorios, R.id.btnRelDataInicio, "10/03/2024");
        escolherData(relatorios, R.id.btnRelDataFinal, "15/03/2024");

        assertEquals("10/03/2024", text(relatorios, R.id.btnRelDataInicio));
        assertEquals("15/03/2024", text(relatorios, R.id.btnRelDataFinal));
        assertEquals(2, ((ListView) relatorios.findViewById(R.id.listViewRelatorio)).getAdapter().getCount());
        assertEquals("Vendas: 2", text(relatorios, R.id.tvRelQuantidade));
        assertEquals("Total: R$80.50", text(relatorios, R.id.tvRelTotal));
    }

    @Test
    public void periodoSegueOCalendarioAtravesDeMesesEAnos() {
        String[] dias = {"27/12/2023", "28/12/2023", "03/01/2024", "04/01/2024",
                "19/02/2024", "20/02/2024", "10/03/2024", "11/03/2024"};
        for (String dia : dias) {
            venda(dia, 1f, "Finalizado");
        }

        // Read as text, dd/MM/yyyy puts 03/01/2024 before 28/12/2023. These ranges across a year
        // and across a month only pass if the query orders by real date. The neighbouring days
        // 27/12, 04/01, 19/02 and 11/03 must stay outside the ends.
        assertEquals(Arrays.asList("28/12/2023", "03/01/2024"), vendidasEntre("28/12/2023", "03/01/2024"));
        assertEquals(Arrays.asList("20/02/2024", "10/03/2024"), vendidasEntre("20/02/2024", "10/03/2024"));
    }

    private static List<String> vendidasEntre(String inicio, String fim) {
        Datas datas = new Datas();
        List<String> dias = new ArrayList<>();
        // Each sale date in the range is formatted back to dd/MM/yyyy. The assertions expect the
        // results in ascending date order.
        for (Venda venda : new VendaCtrl(conexao()).getListaVendaPorDataCtrl(datas.string2Date(inicio), datas.string2Date(fim))) {
            dias.add(datas.formatarDataBr(venda.getVenDataVenda()));
        }
        return dias;
    }
}

/*
 * Drives the home screen through the helpers of JobTest: each test opens it with home(), acts as
 * the user on a button or drawer item, and checks the Intent started next, or the toast shown when
 * nothing starts. Rows written through the controllers before a click decide which gate applies: a
 * Permissoes row for the seller, a Caixa row chosen by date and status, and the Controle rows for
 * Caixa and Recibo. The settings screen is driven the same way, and its timer is either stopped or
 * checked for cancellation so it does not outlive the screen. One test lowers the stored database
 * version so that the next opening runs the upgrade path.
 */
package com.norrinix.norrinix3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norrinix.norrinix3.activity.ConfiguracaoActivity;
import com.norrinix.norrinix3.activity.DadosEmpresaActivity;
import com.norrinix.norrinix3.activity.EstoqueActivity;
import com.norrinix.norrinix3.activity.ListaCaixaActivity;
import com.norrinix.norrinix3.activity.ListaClientesActivity;
import com.norrinix.norrinix3.activity.ListaFornecedorActivity;
import com.norrinix.norrinix3.activity.ListaProdutoActivity;
import com.norrinix.norrinix3.activity.LoginActivity;
import com.norrinix.norrinix3.activity.MinhasVendasActivity;
import com.norrinix.norrinix3.activity.RelatoriosActivity;
import com.norrinix.norrinix3.activity.VendaActivity;
import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.PermissoesCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.model.Caixa;
import com.norrinix.norrinix3.model.Cliente;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.model.Fornecedor;
import com.norrinix.norrinix3.model.Permissoes;
import com.norrinix.norrinix3.model.Produto;
import com.norrinix.norrinix3.model.Venda;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/** Home screen and settings (J1 home part, J9, J11): header, buttons and drawer with their gates, settings. */
public class HomeTest extends JobTest {

    /**
     * Resets the toast record before selecting, so a later lastToast() returns only a toast this
     * selection showed, or null. Returns the Intent the item started, or null when it started
     * none.
     */
    private static Intent item(MainActivity main, int id) {
        ShadowToast.reset();
        main.onNavigationItemSelected(new RoboMenuItem(id));
        return nextStarted(main);
    }

    /**
     * Works like item but through a click on a home button; click() also runs the main looper, so
     * work posted by the click is done before the started Intent is read.
     */
    private static Intent botao(MainActivity main, int id) {
        ShadowToast.reset();
        click(main, id);
        return nextStarted(main);
    }

    /**
     * Checks only the target class of the started Intent; extras are checked separately by each
     * test.
     */
    private static void assertTela(Class<?> tela, Intent intent) {
        assertEquals(tela.getName(), intent.getComponent().getClassName());
    }

    /**
     * Reads the information text of the Controle row with this description, for example "Ativado"
     * for "Caixa" right after the home opens.
     */
    private static String controle(String descricao) {
        return new ControleCtrl(conexao()).getControlePorDescricaoCtrl(descricao).getInformacao();
    }

    /**
     * Stores a register row with the given date text and status. In these tests status 1 is an
     * open register and status 2 a closed one, as the toasts in vendaPedeCaixaAbertoHoje show.
     */
    private static void caixa(String data, int status) {
        Caixa caixa = new Caixa();
        caixa.setData(data);
        caixa.setStatusCaixa(status);
        new CaixaCtrl(conexao()).salvarCaixaCtrl(caixa);
    }

    /**
     * Today's date as dd/MM/yyyy text, the form in which the register rows are given here; the
     * default locale and time zone decide the day.
     */
    private static String hoje() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    /**
     * Opening the home fills the drawer header from the company row that empresa() stores. It also
     * seeds the Caixa and Recibo controls as Ativado and a Permissoes row whose vender is 1.
     */
    @Test
    public void homeMostraUsuarioESemeiaControles() {
        MainActivity main = home();
        // The header is a separate view inside the NavigationView, so its texts are looked up
        // through getHeaderView(0) and not through the activity.
        View cabecalho = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Ana", ((TextView) cabecalho.findViewById(R.id.tvNomeLogado)).getText().toString());
        assertEquals("ana@loja.com", ((TextView) cabecalho.findViewById(R.id.tvEmailLogado)).getText().toString());
        assertEquals("Ativado", controle("Caixa"));
        assertEquals("Ativado", controle("Recibo"));
        assertEquals(1, new PermissoesCtrl(conexao()).getPermissoesCtrl(
                new PermissoesCtrl(conexao()).ultimaPermissoesCadastradoCtrl()).getVender());

        // After the dialog shown last is answered with yes, a Controle row described "Permissão"
        // exists with a positive code.
        answer(SIM);
        assertTrue(new ControleCtrl(conexao()).getControlePorDescricaoCtrl("Permissão").getConCodigo() > 0);
    }

    /**
     * Each home button starts its screen with empty selections: a Fornecedor or Produto of code 0
     * with att true, or venda 0 for the client and stock lists.
     */
    @Test
    public void botoesAbremSuasTelas() {
        MainActivity main = home();
        Intent intent = botao(main, R.id.btnFornecedores);
        assertTela(ListaFornecedorActivity.class, intent);
        assertEquals(0, ((Fornecedor) intent.getSerializableExtra("fornecedor_selecionado")).getForCodigo());
        assertTrue(intent.getBooleanExtra("att", false));

        intent = botao(main, R.id.btnClientes);
        assertTela(ListaClientesActivity.class, intent);
        // getIntExtra falls back to -1 here, so reading 0 proves the screen put the venda extra
        // itself.
        assertEquals(0, intent.getIntExtra("venda", -1));

        intent = botao(main, R.id.btnProdutos);
        assertTela(ListaProdutoActivity.class, intent);
        assertEquals(0, ((Produto) intent.getSerializableExtra("produto_selecionado")).getProCodigo());
        assertTrue(intent.getBooleanExtra("att", false));

        intent = botao(main, R.id.btnEstoque);
        assertTela(EstoqueActivity.class, intent);
        assertEquals(0, intent.getIntExtra("venda", -1));

        assertTela(MinhasVendasActivity.class, botao(main, R.id.btnMinhasVendas));
    }

    @Test
    public void botoesSemPermissaoSoMostramAviso() {
        MainActivity main = home();
        // An open register for today is stored first, so the refusal of the sale button can only
        // come from the permission gate and not from the register gate.
        caixa(hoje(), 1);
        Permissoes nenhuma = new Permissoes();
        // Only the seller code is set and every permission keeps its default, so every button and
        // the drawer's sale item give the same refusal toast and start nothing.
        nenhuma.setVendedorCodigo(1);
        new PermissoesCtrl(conexao()).salvarPermissoesCtrl(nenhuma);
        for (int id : new int[]{R.id.btnFornecedores, R.id.btnClientes, R.id.btnProdutos, R.id.btnEstoque,
                R.id.btnVendas, R.id.btnMinhasVendas}) {
            assertNull(botao(main, id));
            assertEquals("Você não tem permissão para acessar", lastToast());
        }
        assertNull(item(main, R.id.nav_venda));
        assertEquals("Você não tem permissão para acessar", lastToast());
    }

    @Test
    public void permissoesGuardadasValemAoReabrirAHomeENoMenuLateral() {
        // The first home() stores the company and its default rows. The row saved after it, with
        // only vender set, is the one the second opening goes by.
        home();
        Permissoes soVender = new Permissoes();
        soVender.setVendedorCodigo(1);
        soVender.setVender(1);
        new PermissoesCtrl(conexao()).salvarPermissoesCtrl(soVender);
        MainActivity main = home();
        assertNull(botao(main, R.id.btnClientes));
        assertEquals("Você não tem permissão para acessar", lastToast());
        // The drawer gates follow the same stored permissions as the buttons: client, product and
        // supplier items are all refused.
        for (int id : new int[]{R.id.nav_cliente, R.id.nav_produto, R.id.nav_fornecedor}) {
            assertNull(item(main, id));
            assertEquals("Você não tem permissão para acessar", lastToast());
        }
    }

    /**
     * Walks the three register cases that stop a sale, each through both the sale button and the
     * drawer item. The cases are no register row, an open row dated 01/01/2020, and a closed row
     * for today. Each case sends to ListaCaixaActivity with its own toast.
     */
    @Test
    public void vendaPedeCaixaAbertoHoje() {
        MainActivity main = home();
        String[] avisos = {"Faça a abertura do caixa!", "O caixa de ontem não foi fechado!", "O caixa atual está fechado!"};
        String[] datas = {null, "01/01/2020", hoje()};
        for (int i = 0; i < avisos.length; i++) {
            if (datas[i] != null) {
                // i == 0 stores nothing, i == 1 gives status 1 to the old date, and i == 2 gives
                // status 2 to today. Rows are never removed between cases, so the last case runs
                // with the old open row still stored and still gets its own toast.
                caixa(datas[i], i == 1 ? 1 : 2);
            }
            assertTela(ListaCaixaActivity.class, botao(main, R.id.btnVendas));
            assertEquals(avisos[i], lastToast());
            assertTela(ListaCaixaActivity.class, item(main, R.id.nav_venda));
            assertEquals(avisos[i], lastToast());
        }

        // Once an open row for today exists, the sale screen opens with an empty client, a sale of
        // code 0 and desabilita_txt set to true.
        caixa(hoje(), 1);
        Intent venda = botao(main, R.id.btnVendas);
        assertTela(VendaActivity.class, venda);
        assertEquals(0, ((Cliente) venda.getSerializableExtra("cliente_selecionado")).getCliCodigo());
        assertEquals(0, ((Venda) venda.getSerializableExtra("venda_editar")).getVenCodigo());
        assertTrue(venda.getBooleanExtra("desabilita_txt", false));
        assertTela(VendaActivity.class, item(main, R.id.nav_venda));
    }

    @Test
    public void itensDoMenuLateralAbremSuasTelas() {
        MainActivity main = home();
        // The client list is opened from the drawer with venda 0, the same value the home button
        // passes.
        assertEquals(0, item(main, R.id.nav_cliente).getIntExtra("venda", -1));
        Intent intent = item(main, R.id.nav_produto);
        assertTela(ListaProdutoActivity.class, intent);
        assertTrue(intent.getBooleanExtra("att", false));
        intent = item(main, R.id.nav_fornecedor);
        assertTela(ListaFornecedorActivity.class, intent);
        assertTrue(intent.getBooleanExtra("att", false));
        intent = item(main, R.id.nav_empresa);
        assertTela(DadosEmpresaActivity.class, intent);
        // The company screen receives the stored company row under the key usuario_logado; its
        // name was set by empresa().
        assertEquals("Loja Teste", ((DadosEmpresa) intent.getSerializableExtra("usuario_logado")).getNomeEmpresa());
        assertTela(RelatoriosActivity.class, item(main, R.id.nav_relatorios));
        assertTela(ListaCaixaActivity.class, item(main, R.id.nav_caixa));
        assertTela(ConfiguracaoActivity.class, item(main, R.id.nav_config));

        // With the Caixa control switched to Desativado, the register item sends to the settings
        // screen with a toast instead of opening the register list.
        Controle caixa = new ControleCtrl(conexao()).getControlePorDescricaoCtrl("Caixa");
        caixa.setInformacao("Desativado");
        new ControleCtrl(conexao()).alterarControleCtrl(caixa);
        assertTela(ConfiguracaoActivity.class, item(main, R.id.nav_caixa));
        assertEquals("Controle de caixa esta desativado!", lastToast());
    }

    /**
     * Deleting every company row after the home opened makes the next drawer item send to the
     * login screen and finish the home.
     */
    @Test
    public void semEmpresaLocalItemVoltaAoLogin() {
        MainActivity main = home();
        new DadosEmpresaCtrl(conexao()).excluirTodosDadosEmpresaCtrl();
        assertTela(LoginActivity.class, item(main, R.id.nav_cliente));
        assertTrue(main.isFinishing());
    }

    /**
     * Saving the settings writes both radio choices into the Caixa and Recibo controls. With the
     * register control off, the sale button opens the sale screen even though no register row is
     * stored.
     */
    @Test
    public void configuracoesGuardamCaixaEReciboEMudamAVenda() throws Exception {
        MainActivity main = home();
        ConfiguracaoActivity config = open(ConfiguracaoActivity.class, item(main, R.id.nav_config));
        assertTrue(((RadioButton) config.findViewById(R.id.rdbCaixaAtivado)).isChecked());
        click(config, R.id.rdbCaixaDesativado);
        click(config, R.id.rdbReciboDesativado);
        click(config, R.id.btnConfigSalvar);
        // Stops the screen's timer once the save has run, since this test ends without destroying
        // the screen.
        config.stopTimer();

        assertEquals("Salvo com Sucesso", lastToast());
        assertTrue(config.isFinishing());
        assertEquals("Desativado", controle("Caixa"));
        assertEquals("Desativado", controle("Recibo"));
        assertTela(VendaActivity.class, botao(main, R.id.btnVendas));

        // Reopening the settings shows the saved Desativado choice. Changing it and leaving
        // through Voltar keeps the stored value unchanged.
        config = open(ConfiguracaoActivity.class, item(main, R.id.nav_config));
        assertTrue(((RadioButton) config.findViewById(R.id.rdbReciboDesativado)).isChecked());
        click(config, R.id.rdbReciboAtivado);
        click(config, R.id.btnConfigVoltar);
        assertTrue(config.isFinishing());
        assertEquals("Desativado", controle("Recibo"));
    }

    @Test
    public void configuracoesFechadasParamSeuTimer() throws Exception {
        ActivityController<ConfiguracaoActivity> tela = Robolectric.buildActivity(ConfiguracaoActivity.class,
                item(home(), R.id.nav_config)).setup();
        // The timer is a private field, so it is read by reflection before the screen goes through
        // pause, stop and destroy.
        Field campo = ConfiguracaoActivity.class.getDeclaredField("timer");
        campo.setAccessible(true);
        Timer timer = (Timer) campo.get(tela.get());
        click(tela.get(), R.id.btnConfigSalvar);
        tela.pause().stop().destroy();
        try {
            // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled,
            // so a schedule call that succeeds means the timer is still running and the test
            // fails.
            timer.schedule(new TimerTask() { public void run() { } }, 0);
            fail("o timer segue ativo");
        } catch (IllegalStateException cancelado) {
        }
    }

    @Test
    public void linksExternosAbremNoNavegador() {
        MainActivity main = home();
        String[] enderecos = {"https://shop-vendor.example/download/", "https://www.shop-vendor-net.example/vhsys",
                "https://shop-vendor.example/tutoriaisaplicativo"};
        // The three items are paired by index with the addresses above; each must start an
        // ACTION_VIEW Intent for its own address while the home stays open.
        int[] itens = {R.id.nav_norrinix_pro, R.id.nav_sistema_completo, R.id.nav_tutorial};
        for (int i = 0; i < itens.length; i++) {
            Intent link = item(main, itens[i]);
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(Uri.parse(enderecos[i]), link.getData());
        }
        assertFalse(main.isFinishing());
    }

    /**
     * A Caixa control is stored with escolha true before the home opens. After a save through the
     * settings, the control read by description says Desativado, and the row with that code keeps
     * its escolha flag.
     */
    @Test
    public void salvarConfiguracoesGuardaAEscolhaDoControle() throws Exception {
        Controle caixa = new Controle();
        caixa.setDescricao("Caixa");
        caixa.setInformacao("Ativado");
        caixa.setEscolha(true);
        long codigo = new ControleCtrl(conexao()).salvarControleCtrl(caixa);
        ConfiguracaoActivity config = open(ConfiguracaoActivity.class, item(home(), R.id.nav_config));
        click(config, R.id.rdbCaixaDesativado);
        click(config, R.id.btnConfigSalvar);
        config.stopTimer();

        assertEquals("Desativado", controle("Caixa"));
        assertEquals(true, new ControleCtrl(conexao()).getControleCtrl(codigo).getEscolha());
    }

    /** An install made at the app's database version, then a new version: the app still opens. */
    @Test
    public void abreDepoisDeSubirAVersaoDoBanco() {
        // A stored sale of tipo 1 must come through the upgrade with its tipo unchanged, as the
        // check after home() shows.
        Venda orcamento = new Venda();
        orcamento.setVenDataVenda(new Date());
        orcamento.setTipo(1);
        int codigo = (int) new VendaCtrl(conexao()).salvarVendaCtrl(orcamento);
        SQLiteDatabase db = conexao().getWritableDatabase();
        // as an install from before this column came
        db.execSQL("ALTER TABLE tbl_produtos DROP COLUMN pro_valor_atacado");
        // Lowering the stored version by one makes the open helper see an older database the next
        // time it opens, so its upgrade step runs.
        db.setVersion(db.getVersion() - 1);
        // Closing the database here makes the next conexao() call reopen it and compare versions.
        db.close();

        MainActivity main = home();
        assertFalse(main.isFinishing());
        assertEquals(1, new VendaCtrl(conexao()).getVendaCtrl(codigo).getTipo());
        // Selecting the dropped column throws unless the upgrade added pro_valor_atacado back; the
        // cursor is closed right away because only the lack of an error matters.
        conexao().getReadableDatabase().rawQuery("SELECT pro_valor_atacado FROM tbl_produtos", null).close();
    }
}

/*
 * Exercises the supplier list and form screens through Robolectric. The fornecedor helper writes a
 * supplier and its address directly through the controllers, linking the address to the supplier
 * by the last inserted supplier code. Tests then go from home to the list, and from the list to
 * the form, and act through buttons, list clicks, dialogs and menus. They check toasts, view texts
 * and the stored rows read back with fornecedores. One test drives the list through an
 * ActivityController so it can pause and resume it and see the list refresh after a save.
 */
package com.norrinix.norrinix3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.norrinix.norrinix3.activity.FornecedorActivity;
import com.norrinix.norrinix3.activity.ListaFornecedorActivity;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.controller.FornecedorCtrl;
import com.norrinix.norrinix3.model.Endereco;
import com.norrinix.norrinix3.model.Fornecedor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

/** Suppliers (J17-J19): the list screen, add, edit, delete, and the form's checks. */
public class FornecedoresTest extends JobTest {

    /** A supplier with an address, as the form stores them; sincronizou 1 marks one already sent. */
    private static Fornecedor fornecedor(String nome, int sincronizou) {
        // The supplier's code is read back with ultimoFornecedorCadastradoCtrl after saving and
        // set on the object, so the address below can point at it.
        FornecedorCtrl ctrl = new FornecedorCtrl(conexao());
        Fornecedor fornecedor = new Fornecedor();
        fornecedor.setForNome(nome);
        fornecedor.setSincronizou(sincronizou);
        ctrl.salvarFornecedorCtrl(fornecedor);
        fornecedor.setForCodigo(ctrl.ultimoFornecedorCadastradoCtrl());
        Endereco endereco = new Endereco();
        endereco.setEndRua("Rua Um");
        endereco.setEndNumero("10");
        // Without this link the address would belong to no supplier and would not appear when that
        // supplier's form opens.
        endereco.setEndCodigoFornecedor(fornecedor.getForCodigo());
        new EnderecoCtrl(conexao()).salvarEnderecoCtrl(endereco);
        return fornecedor;
    }

    private static List<Fornecedor> fornecedores() {
        // An empty filter returns every supplier. Tests index the result expecting insertion
        // order, with the first saved at position 0.
        return new FornecedorCtrl(conexao()).getListaFornecedorCtrl("");
    }

    /** The supplier list as the home screen's Fornecedores button opens it. */
    private static ListaFornecedorActivity lista() {
        MainActivity main = home();
        click(main, R.id.btnFornecedores);
        return open(ListaFornecedorActivity.class, nextStarted(main));
    }

    private static FornecedorActivity novo() {
        ListaFornecedorActivity lista = lista();
        click(lista, R.id.fabAddFornecedor);
        return open(FornecedorActivity.class, nextStarted(lista));
    }

    private static FornecedorActivity editar(String nome) {
        // Seeded as not synced (0), so the edit and delete tests are not blocked by the sync rule.
        fornecedor(nome, 0);
        return primeiroDaLista();
    }

    /** Taps the first row of the list and opens the form it starts. */
    private static FornecedorActivity primeiroDaLista() {
        ListaFornecedorActivity lista = lista();
        ((ListView) lista.findViewById(R.id.listViewFornecedor)).performItemClick(null, 0, 0);
        return open(FornecedorActivity.class, nextStarted(lista));
    }

    @Test
    public void listaDoMenuLateralComTotalEPesquisa() {
        fornecedor("Atacado Sul", 0);
        fornecedor("Distribuidora Norte", 0);
        MainActivity main = home();
        // Opens the list from the navigation drawer. The assertion uses false as the default, so
        // "att" must really be sent as true.
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_fornecedor));
        Intent intent = nextStarted(main);
        assertTrue(intent.getBooleanExtra("att", false));
        ListaFornecedorActivity lista = open(ListaFornecedorActivity.class, intent);
        ListView listView = lista.findViewById(R.id.listViewFornecedor);
        assertEquals("Total de Fornecedores: 2", text(lista, R.id.tvForTotal));
        assertEquals(2, listView.getAdapter().getCount());

        // Lower-case "norte" still finds "Distribuidora Norte", so the search ignores case.
        pesquisar(lista, R.id.pesquisa_fornecedor, "norte");
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("Distribuidora Norte", ((Fornecedor) listView.getAdapter().getItem(0)).getForNome());
    }

    @Test
    public void adicionaFornecedorEListaAoVoltar() {
        MainActivity main = home();
        click(main, R.id.btnFornecedores);
        // Built through a controller, not open, so the test can pause and later resume the list
        // and check that it reloads from the database.
        ActivityController<ListaFornecedorActivity> tela = Robolectric.buildActivity(ListaFornecedorActivity.class, nextStarted(main)).setup();
        ListaFornecedorActivity lista = tela.get();
        click(lista, R.id.fabAddFornecedor);
        tela.pause();
        Intent intent = nextStarted(lista);
        // A new supplier is passed as a Fornecedor with code 0, which the form treats as an
        // insert.
        assertEquals(0, ((Fornecedor) intent.getSerializableExtra("fornecedor_selecionado")).getForCodigo());
        FornecedorActivity form = open(FornecedorActivity.class, intent);
        type(form, R.id.edtForNome, "Atacado Sul");
        type(form, R.id.edtEndForRua, "Rua Dois");
        click(form, R.id.btnForSalvar);

        assertEquals("Fornecedor cadastrado com sucesso!", lastToast());
        assertTrue(form.isFinishing());
        Fornecedor salvo = fornecedores().get(0);
        assertEquals("Atacado Sul", salvo.getForNome());
        Endereco endereco = new EnderecoCtrl(conexao()).getListaEnderecoCtrl().get(0);
        assertEquals("Rua Dois", endereco.getEndRua());
        // The saved address carries the new supplier's code. The cast to long matches the
        // assertEquals overload used for getForCodigo.
        assertEquals(salvo.getForCodigo(), (long) endereco.getEndCodigoFornecedor());

        tela.resume();
        assertEquals("Total de Fornecedores: 1", text(lista, R.id.tvForTotal));
        assertEquals(1, ((ListView) lista.findViewById(R.id.listViewFornecedor)).getAdapter().getCount());
    }

    @Test
    public void editaFornecedorTocado() {
        FornecedorActivity form = editar("Atacado Sul");
        assertEquals("Atacado Sul", text(form, R.id.edtForNome));
        type(form, R.id.edtForNome, "Atacado Sul Ltda");
        click(form, R.id.btnForSalvar);

        assertEquals("Fornecedor alterado com sucesso!", lastToast());
        assertEquals(1, fornecedores().size());
        assertEquals("Atacado Sul Ltda", fornecedores().get(0).getForNome());
    }

    @Test
    public void salvarNovoDepoisDeEditarCadastraOutroFornecedor() {
        FornecedorActivity form = editar("Atacado Sul");
        type(form, R.id.edtForNome, "Atacado Sul Ltda");
        // Saving "novo" on an edited supplier stores the change and then clears the form. The next
        // "novo" save inserts a second supplier, which gives 2 rows with the edited name first.
        click(form, R.id.btnForSalvarNovo);
        assertEquals("", text(form, R.id.edtForNome));
        type(form, R.id.edtForNome, "Distribuidora Norte");
        click(form, R.id.btnForSalvarNovo);

        assertEquals("Fornecedor cadastrado com sucesso!", lastToast());
        assertEquals(2, fornecedores().size());
        assertEquals("Atacado Sul Ltda", fornecedores().get(0).getForNome());
        assertEquals("Distribuidora Norte", fornecedores().get(1).getForNome());
    }

    @Test
    public void excluiDaListaSoFornecedorNaoSincronizado() {
        // Row 0 is marked as synced (1), so its delete is refused even after the user confirms.
        fornecedor("Atacado Sul", 1);
        fornecedor("Distribuidora Norte", 0);
        ListaFornecedorActivity lista = lista();
        ListView listView = lista.findViewById(R.id.listViewFornecedor);

        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
        answer(SIM);
        assertEquals("Fornecedores sincronizados não podem ser excluidos!", lastToast());

        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, 0);
        // Declining the dialog must leave both suppliers in place.
        answer(NAO);
        assertEquals(2, fornecedores().size());

        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, 0);
        // Confirming deletes row 1, the unsynced supplier, and the list total drops from 2 to 1.
        answer(SIM);
        assertEquals("Fornecedor Excluido com sucesso!", lastToast());
        assertEquals("Total de Fornecedores: 1", text(lista, R.id.tvForTotal));
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("Atacado Sul", fornecedores().get(0).getForNome());
    }

    @Test
    public void excluiPeloMenuDoFormulario() {
        FornecedorActivity form = editar("Atacado Sul");
        // No dialog answer is given here; the success toast and the empty table follow the menu
        // click directly.
        shadowOf(form).clickMenuItem(R.id.excluir_fornecedor);
        assertEquals("Fornecedor Excluido com sucesso!", lastToast());
        assertTrue(fornecedores().isEmpty());
    }

    @Test
    public void nomeVazioRecusado() {
        FornecedorActivity form = novo();
        // A name of a single space counts as empty.
        type(form, R.id.edtForNome, " ");
        click(form, R.id.btnForSalvarNovo);
        assertEquals("Campo Nome deve ser preenchido!", lastToast());
        assertTrue(fornecedores().isEmpty());
    }

    @Test
    public void pessoaJuridicaTrocaRotulosEMascara() {
        FornecedorActivity form = novo();
        // Choosing pessoa jurídica switches the labels and the document mask. For example, 14
        // digits become "12.345.678/0001-99", while after switching back to pessoa física 11
        // digits become "123.456.789-01".
        click(form, R.id.rdbPjFornecedor);
        assertEquals("Razão Social", text(form, R.id.tvForNome));
        assertEquals("Fantasia", text(form, R.id.tvForFantasia));
        assertEquals("CNPJ", text(form, R.id.tvForCnpj));
        type(form, R.id.edtForCnpj, "12345678000199");
        assertEquals("12.345.678/0001-99", text(form, R.id.edtForCnpj));

        click(form, R.id.rdbPfFornecedor);
        assertEquals("Nome", text(form, R.id.tvForNome));
        assertEquals("Apelido", text(form, R.id.tvForFantasia));
        assertEquals("CPF", text(form, R.id.tvForCnpj));
        type(form, R.id.edtForCnpj, "12345678901");
        assertEquals("123.456.789-01", text(form, R.id.edtForCnpj));
    }

    @Test
    public void cnpjDaEmpresaVoltaInteiroAoReabrir() {
        FornecedorActivity novo = novo();
        click(novo, R.id.rdbPjFornecedor);
        type(novo, R.id.edtForNome, "Malharia Sul");
        type(novo, R.id.edtForCnpj, "27456981000133");
        click(novo, R.id.btnForSalvar);

        FornecedorActivity form = primeiroDaLista();
        // The CNPJ is stored in its masked form. Reopening shows all of it, and saving again keeps
        // "27.456.981/0001-33" unchanged.
        assertEquals("27.456.981/0001-33", text(form, R.id.edtForCnpj));
        click(form, R.id.btnForSalvar);
        assertEquals("27.456.981/0001-33", fornecedores().get(0).getForCnpj());
    }

    @Test
    public void mascarasFormatamTelefonesECep() {
        FornecedorActivity form = novo();
        // A 10-digit phone becomes "(11) 3333-4444", an 11-digit cell "(11)9 8888-7777", and an
        // 8-digit CEP "23456-789".
        type(form, R.id.edtForTele, "1133334444");
        type(form, R.id.edtForCelular, "11988887777");
        type(form, R.id.edtEndForCep, "23456789");
        assertEquals("(11) 3333-4444", text(form, R.id.edtForTele));
        assertEquals("(11)9 8888-7777", text(form, R.id.edtForCelular));
        assertEquals("23456-789", text(form, R.id.edtEndForCep));
    }

    @Test
    public void cepBuscaEnderecoOuMostraErro() {
        FornecedorActivity form = novo();
        // Four digits are too short for a lookup, so only the "Preencha o CEP" warning appears.
        type(form, R.id.edtEndForCep, "2345");
        click(form, R.id.btnCepFor);
        assertEquals("Preencha o CEP", lastToast());

        // A complete CEP fills street, district, city and state. "99999999" gets the not-found
        // toast instead.
        type(form, R.id.edtEndForCep, "23456789");
        click(form, R.id.btnCepFor);
        assertEquals("Avenida Beira Lagoa", text(form, R.id.edtEndForRua));
        assertEquals("Vila Serena", text(form, R.id.edtEndForBairro));
        assertEquals("Niterói", text(form, R.id.edtEndForCidade));
        assertEquals("RJ", text(form, R.id.edtEndForUf));

        type(form, R.id.edtEndForCep, "99999999");
        click(form, R.id.btnCepFor);
        assertEquals("CEP não encontrado", lastToast());
    }

    @Test
    public void fornecedorSemEnderecoAbreComSeusDadosESalvaSemPerdeLos() {
        // A supplier saved with code 0, empty fields and no address row must still open with its
        // name and save without losing it.
        new FornecedorCtrl(conexao()).salvarFornecedorCtrl(new Fornecedor(0, "Atacado Sul", "", "", "", "", "", ""));
        FornecedorActivity form = primeiroDaLista();
        assertEquals("Atacado Sul", text(form, R.id.edtForNome));
        click(form, R.id.btnForSalvar);
        assertEquals("Atacado Sul", fornecedores().get(0).getForNome());
    }

    @Test
    public void enderecoSemNumeroAbreOFormulario() {
        FornecedorCtrl ctrl = new FornecedorCtrl(conexao());
        ctrl.salvarFornecedorCtrl(new Fornecedor(0, "Atacado Sul", "", "", "", "", "", ""));
        // An address with a street but no number must still open the form, showing an empty number
        // field.
        Endereco endereco = new Endereco();
        endereco.setEndRua("Rua Um");
        endereco.setEndCodigoFornecedor(ctrl.ultimoFornecedorCadastradoCtrl());
        new EnderecoCtrl(conexao()).salvarEnderecoCtrl(endereco);
        FornecedorActivity form = primeiroDaLista();
        assertEquals("Rua Um", text(form, R.id.edtEndForRua));
        assertEquals("", text(form, R.id.edtEndForNumero));
    }
}

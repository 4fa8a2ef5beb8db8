/*
 * Covers the client list and form. Clients are stored directly through ClienteCtrl, each with an
 * address whose client code points back to it, and the list is opened from the home screen's
 * Clientes button. From there a tapped row opens ClienteActivity for editing, the add button opens
 * it blank, and a long press offers deletion. The sincronizou flag decides whether deletion is
 * allowed. Other tests cover the form's input masks, the switch between person types, the CEP
 * address lookup, and returning a picked client to a sale screen as an activity result.
 */
package com.norrinix.norrinix3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norrinix.norrinix3.activity.ClienteActivity;
import com.norrinix.norrinix3.activity.ListaClientesActivity;
import com.norrinix.norrinix3.activity.VendaActivity;
import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.model.Cliente;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.model.Endereco;

import org.junit.Test;

import java.util.Date;
import java.util.List;

/** Clients (J12-J16): list and search, add, edit, delete, pick one for a sale, and the form's checks. */
public class ClientesTest extends JobTest {

    /** A client with an address, as the form stores them; sincronizou 1 marks one already sent. */
    private static Cliente cliente(String nome, int sincronizou) {
        ClienteCtrl ctrl = new ClienteCtrl(conexao());
        Cliente cliente = new Cliente();
        cliente.setCliNome(nome);
        cliente.setCliTipoPessoa("Pessoa Fisica");
        cliente.setCliDataNascimento(new Date());
        cliente.setSincronizou(sincronizou);
        // The client is saved first so that it gets a code for the address to point to.
        ctrl.salvarClienteCtrl(cliente);
        // The code is read back as the newest client's code and set on the object, so the address
        // below can be linked to it.
        cliente.setCliCodigo(ctrl.ultimoClienteCadastradoCtrl());
        Endereco endereco = new Endereco();
        endereco.setEndRua("Rua Um");
        endereco.setEndCodigoCliente(cliente.getCliCodigo());
        new EnderecoCtrl(conexao()).salvarEnderecoCtrl(endereco);
        return cliente;
    }

    private static List<Cliente> clientes() {
        // An empty filter lists every stored client.
        return new ClienteCtrl(conexao()).getListaClienteCtrl("");
    }

    /** The client list as the home screen's Clientes button opens it. */
    private static ListaClientesActivity lista() {
        MainActivity main = home();
        click(main, R.id.btnClientes);
        return open(ListaClientesActivity.class, nextStarted(main));
    }

    private static ClienteActivity novo() {
        ListaClientesActivity lista = lista();
        click(lista, R.id.fabAddCliente);
        return open(ClienteActivity.class, nextStarted(lista));
    }

    private static ClienteActivity editar(String nome) {
        cliente(nome, 0);
        // The client stored just before is the first row only when the database has no other
        // clients.
        return primeiroDaLista();
    }

    /** Taps the first row of the list and opens the form it starts. */
    private static ClienteActivity primeiroDaLista() {
        ListaClientesActivity lista = lista();
        ((ListView) lista.findViewById(R.id.listViewCliente)).performItemClick(null, 0, 0);
        return open(ClienteActivity.class, nextStarted(lista));
    }

    @Test
    public void listaETotalEPesquisaPorNome() {
        cliente("Ana Souza", 0);
        cliente("Bruno Lima", 0);
        ListaClientesActivity lista = lista();
        ListView listView = lista.findViewById(R.id.listViewCliente);
        // The header counts every client.
        assertEquals("Total de Clientes: 2", text(lista, R.id.tvCliTotal));
        assertEquals(2, listView.getAdapter().getCount());

        // The lowercase partial "brun" still finds "Bruno Lima", so the search ignores case and
        // matches part of the name.
        pesquisar(lista, R.id.pesquisa_cliente, "brun");
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("Bruno Lima", ((Cliente) listView.getAdapter().getItem(0)).getCliNome());
    }

    @Test
    public void adicionaClienteComEndereco() {
        ClienteActivity form = novo();
        type(form, R.id.edtCliNome, "Carla Dias");
        type(form, R.id.edtEndRua, "Rua Dois");
        click(form, R.id.btnCliSalvar);

        assertEquals("Cliente cadastrado com sucesso!", lastToast());
        assertTrue(form.isFinishing());
        Cliente salvo = clientes().get(0);
        assertEquals("Carla Dias", salvo.getCliNome());
        // No type button was tapped, and the saved client is a "Pessoa Fisica", which makes that
        // the form's default.
        assertEquals("Pessoa Fisica", salvo.getCliTipoPessoa());
        Endereco endereco = new EnderecoCtrl(conexao()).getListaEnderecoCtrl().get(0);
        assertEquals("Rua Dois", endereco.getEndRua());
        // The address is stored separately and linked by the new client's code.
        assertEquals(salvo.getCliCodigo(), (long) endereco.getEndCodigoCliente());
    }

    @Test
    public void editaClienteTocado() {
        ClienteActivity form = editar("Ana Souza");
        assertEquals("Ana Souza", text(form, R.id.edtCliNome));
        type(form, R.id.edtCliNome, "Ana Souza Lima");
        click(form, R.id.btnCliSalvar);

        assertEquals("Cliente alterado com sucesso!", lastToast());
        // Editing updates the same row instead of inserting a second one.
        assertEquals(1, clientes().size());
        assertEquals("Ana Souza Lima", clientes().get(0).getCliNome());
    }

    @Test
    public void salvarNovoDepoisDeEditarCadastraOutroCliente() {
        ClienteActivity form = editar("Ana Souza");
        type(form, R.id.edtCliNome, "Ana Souza Lima");
        // "Salvar novo" saves the edit and clears the form for another client.
        click(form, R.id.btnCliSalvarNovo);
        assertEquals("", text(form, R.id.edtCliNome));
        type(form, R.id.edtCliNome, "Davi Rocha");
        // After the clear, saving inserts a new row. The form has dropped the edited client's
        // code, which is why there are two clients and the first keeps its edited name.
        click(form, R.id.btnCliSalvarNovo);

        assertEquals("Cliente cadastrado com sucesso!", lastToast());
        assertEquals(2, clientes().size());
        assertEquals("Ana Souza Lima", clientes().get(0).getCliNome());
        assertEquals("Davi Rocha", clientes().get(1).getCliNome());
    }

    @Test
    public void excluiDaListaSoClienteNaoSincronizado() {
        cliente("Ana Souza", 1);
        cliente("Bruno Lima", 0);
        ListaClientesActivity lista = lista();
        ListView listView = lista.findViewById(R.id.listViewCliente);

        // The long-click listener is called directly with a null view, and position 0 is the
        // synced Ana, stored first.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
        answer(SIM);
        // A synced client is refused even after the deletion is confirmed.
        assertEquals("Clientes sincronizados não podem ser excluidos!", lastToast());

        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, 0);
        answer(SIM);
        assertEquals("Cliente Excluido com sucesso!", lastToast());
        // After the deletion the total label and the adapter both go down to one.
        assertEquals("Total de Clientes: 1", text(lista, R.id.tvCliTotal));
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("Ana Souza", clientes().get(0).getCliNome());
    }

    @Test
    public void clienteSincronizadoEditadoSegueSemPoderSerExcluido() {
        cliente("Ana Souza", 1);
        ClienteActivity form = primeiroDaLista();
        type(form, R.id.edtCliNome, "Ana Souza Lima");
        // Saving an edit of a synced client keeps it marked as synced.
        click(form, R.id.btnCliSalvar);

        ListView listView = lista().findViewById(R.id.listViewCliente);
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
        answer(SIM);
        // So the edited client still cannot be deleted.
        assertEquals("Clientes sincronizados não podem ser excluidos!", lastToast());
        assertEquals(1, clientes().size());
    }

    @Test
    public void excluiPeloMenuDoFormulario() {
        ClienteActivity form = editar("Ana Souza");
        // The form's menu deletes without a confirmation dialog, since the toast is checked
        // straight after the click.
        shadowOf(form).clickMenuItem(R.id.excluir_cliente);
        assertEquals("Cliente Excluido com sucesso!", lastToast());
        assertTrue(clientes().isEmpty());
    }

    @Test
    public void escolheClienteParaVenda() {
        cliente("Ana Souza", 0);
        MainActivity main = home();
        // the cash-register control off, as the settings screen leaves it, so a sale opens at once
        ControleCtrl controleCtrl = new ControleCtrl(conexao());
        Controle caixa = controleCtrl.getControlePorDescricaoCtrl("Caixa");
        caixa.setInformacao("Desativado");
        controleCtrl.alterarControleCtrl(caixa);
        // With the register control turned off, the sales button opens the sale screen directly.
        click(main, R.id.btnVendas);
        VendaActivity venda = open(VendaActivity.class, nextStarted(main));

        click(venda, R.id.tvVenCliente);
        // The request intent is kept because the result has to be delivered against it.
        Intent pedido = nextStarted(venda);
        ListaClientesActivity lista = open(ListaClientesActivity.class, pedido);
        ((ListView) lista.findViewById(R.id.listViewCliente)).performItemClick(null, 0, 0);

        // Picking a client ends the list with result code 1.
        assertEquals(1, shadowOf(lista).getResultCode());
        // The result is handed to the sale screen by hand, with the picked list's result intent,
        // and the sale then shows the client's name.
        shadowOf(venda).receiveResult(pedido, 1, shadowOf(lista).getResultIntent());
        assertEquals("Ana Souza", text(venda, R.id.tvVenCliente));
    }

    @Test
    public void nomeVazioRecusado() {
        ClienteActivity form = novo();
        // A name made only of spaces counts as empty, and the form stays open with nothing stored.
        type(form, R.id.edtCliNome, "   ");
        click(form, R.id.btnCliSalvar);
        assertEquals("Campo Nome deve ser preenchido!", lastToast());
        assertFalse(form.isFinishing());
        assertTrue(clientes().isEmpty());
    }

    @Test
    public void pessoaJuridicaTrocaRotulosEMascara() {
        ClienteActivity form = novo();
        // Choosing a company relabels the fields and disables the birth date.
        click(form, R.id.rdbPJ);
        assertEquals("Razão Social", text(form, R.id.tvCliNome));
        assertEquals("Fantasia", text(form, R.id.tvCliFantasia));
        assertEquals("CNPJ", text(form, R.id.tvCliCnpjCpf));
        assertFalse(form.findViewById(R.id.edtCliDataNascimento).isEnabled());
        // Fourteen digits are formatted as a CNPJ: 12345678000199 becomes 12.345.678/0001-99.
        type(form, R.id.edtCliCnpjCpf, "12345678000199");
        assertEquals("12.345.678/0001-99", text(form, R.id.edtCliCnpjCpf));

        click(form, R.id.rdbPF);
        assertEquals("Nome", text(form, R.id.tvCliNome));
        assertEquals("Apelido", text(form, R.id.tvCliFantasia));
        assertEquals("CPF", text(form, R.id.tvCliCnpjCpf));
        assertTrue(form.findViewById(R.id.edtCliDataNascimento).isEnabled());
        // For a person, eleven digits are formatted as a CPF: 12345678901 becomes 123.456.789-01.
        type(form, R.id.edtCliCnpjCpf, "12345678901");
        assertEquals("123.456.789-01", text(form, R.id.edtCliCnpjCpf));
    }

    @Test
    public void cnpjDaEmpresaVoltaInteiroAoReabrir() {
        ClienteActivity novo = novo();
        click(novo, R.id.rdbPJ);
        type(novo, R.id.edtCliNome, "Malharia Sul");
        type(novo, R.id.edtCliCnpjCpf, "27456981000133");
        // The CNPJ is stored in its masked form.
        click(novo, R.id.btnCliSalvar);

        ClienteActivity form = primeiroDaLista();
        // Reopening shows the stored 18-character CNPJ whole, so the mask does not cut the text
        // already formatted.
        assertEquals("27.456.981/0001-33", text(form, R.id.edtCliCnpjCpf));
        click(form, R.id.btnCliSalvar);
        // Saving again unchanged stores the same formatted value.
        assertEquals("27.456.981/0001-33", clientes().get(0).getCliCnpjCpf());
    }

    @Test
    public void mascarasFormatamTelefonesDataECep() {
        ClienteActivity form = novo();
        type(form, R.id.edtCliTele, "1133334444");
        type(form, R.id.edtCliCelular, "11988887777");
        type(form, R.id.edtCliDataNascimento, "31121990");
        type(form, R.id.edtEndCep, "12345678");
        // Ten digits give a landline layout and eleven a mobile one with the lone 9, while eight
        // digits become a date or a CEP.
        assertEquals("(11) 3333-4444", text(form, R.id.edtCliTele));
        assertEquals("(11)9 8888-7777", text(form, R.id.edtCliCelular));
        assertEquals("31/12/1990", text(form, R.id.edtCliDataNascimento));
        assertEquals("12345-678", text(form, R.id.edtEndCep));
    }

    @Test
    public void cepBuscaEnderecoOuMostraErro() {
        ClienteActivity form = novo();
        // A four-digit CEP is refused before any lookup, with a toast.
        type(form, R.id.edtEndCep, "1234");
        click(form, R.id.btnCepCli);
        assertEquals("Preencha o CEP", lastToast());

        type(form, R.id.edtEndCep, "12345678");
        click(form, R.id.btnCepCli);
        // The lookup fills street, district, city and state from the service's answer for
        // 12345678.
        assertEquals("Rua das Palmeiras", text(form, R.id.edtEndRua));
        assertEquals("Jardim Primavera", text(form, R.id.edtEndBairro));
        assertEquals("Campinas", text(form, R.id.edtEndCidade));
        assertEquals("SP", text(form, R.id.edtEndUf));

        type(form, R.id.edtEndCep, "99999999");
        click(form, R.id.btnCepCli);
        // A CEP the service does not know shows a toast instead.
        assertEquals("CEP não encontrado", lastToast());
    }

    @Test
    public void clienteSemEnderecoAbreComSeusDadosESalvaSemPerdeLos() {
        Cliente ana = new Cliente();
        ana.setCliNome("Ana Souza");
        ana.setCliTipoPessoa("Pessoa Fisica");
        ana.setCliDataNascimento(new Date());
        // Stored with no address row, to check that the form opens and saves a client that has
        // none.
        new ClienteCtrl(conexao()).salvarClienteCtrl(ana);
        ClienteActivity form = primeiroDaLista();
        assertEquals("Ana Souza", text(form, R.id.edtCliNome));
        click(form, R.id.btnCliSalvar);
        // Saving keeps the name instead of blanking it.
        assertEquals("Ana Souza", clientes().get(0).getCliNome());
    }
}

package com.norrinix.norrinix3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norrinix.norrinix3.activity.DetalheVendaActivity;
import com.norrinix.norrinix3.activity.EstoqueActivity;
import com.norrinix.norrinix3.activity.FormaPagamentoActivity;
import com.norrinix.norrinix3.activity.ListaClientesActivity;
import com.norrinix.norrinix3.activity.MinhasVendasActivity;
import com.norrinix.norrinix3.activity.VendaActivity;
import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.VariacaoProdutoCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.model.Caixa;
import com.norrinix.norrinix3.model.Cliente;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.model.Endereco;
import com.norrinix.norrinix3.model.Estoque;
import com.norrinix.norrinix3.model.Produto;
import com.norrinix.norrinix3.model.VariacaoDoProduto;
import com.norrinix.norrinix3.model.Venda;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;

/**
 * What the sale tests share: a product "Camiseta" at 10.00 with 5 in stock and a client "Bia",
 * stored as the variation and client screens store them, and the steps of a sale as a user takes
 * them from the home screen.
 */
public abstract class VendaJobTest extends JobTest {

    @Before
    public void estoqueECliente() {
        Produto produto = new Produto();
        produto.setProNome("Camiseta");
        produto.setProValor(10f);
        ProdutoCtrl produtoCtrl = new ProdutoCtrl(conexao());
        produtoCtrl.salvarProdutoCtrl(produto);
        long proCodigo = produtoCtrl.ultimoProdutoCadastradoCtrl();

        VariacaoProdutoCtrl variacaoCtrl = new VariacaoProdutoCtrl(conexao());
        VariacaoDoProduto variacao = new VariacaoDoProduto();
        variacao.setProCodigo(proCodigo);
        variacao.setvProValor(10f);
        variacao.setCadastrado(1);
        variacaoCtrl.salvarVariacaoProdutoCtrl(variacao);

        Estoque estoque = new Estoque();
        estoque.setEtqVarProCodigo(variacaoCtrl.ultimaVariacaoProdutoCadastradoCtrl());
        estoque.setEtqQuantidade(5f);
        estoque.setEtqProCodigo(proCodigo);
        estoque.setEtqValidade(new Date());
        new EstoqueCtrl(conexao()).salvarEstoqueCtrl(estoque);

        cliente("Bia");
        Endereco endereco = new Endereco();
        endereco.setEndCodigoCliente(new ClienteCtrl(conexao()).ultimoClienteCadastradoCtrl());
        new EnderecoCtrl(conexao()).salvarEnderecoCtrl(endereco);
    }

    /** A client stored as the client screen stores a new one. */
    protected static void cliente(String nome) {
        Cliente cliente = new Cliente();
        cliente.setCliNome(nome);
        cliente.setCliDataNascimento(new Date());
        cliente.setAlterou(1);
        new ClienteCtrl(conexao()).salvarClienteCtrl(cliente);
    }

    /** Today's register, opened with the value as CaixaActivity opens it. */
    protected static void abrirCaixa(float valor) {
        Caixa caixa = new Caixa();
        caixa.setData(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        caixa.setHoraInicio("08:00");
        caixa.setValorInicial(valor);
        caixa.setValorTotal(valor);
        caixa.setStatusCaixa(1);
        caixa.setAlterou(1L);
        new CaixaCtrl(conexao()).salvarCaixaCtrl(caixa);
    }

    protected static Caixa caixa() {
        CaixaCtrl caixaCtrl = new CaixaCtrl(conexao());
        return caixaCtrl.getCaixaCtrl(caixaCtrl.ultimaCaixaCadastradoCtrl());
    }

    /** Sets "Caixa" or "Recibo" to "Ativado"/"Desativado" as ConfiguracaoActivity saves it. */
    protected static void controle(String descricao, String informacao) {
        ControleCtrl controleCtrl = new ControleCtrl(conexao());
        Controle controle = controleCtrl.getControlePorDescricaoCtrl(descricao);
        controle.setInformacao(informacao);
        controleCtrl.alterarControleCtrl(controle);
    }

    /** The home screen with cash control off, so a sale needs no register. */
    protected static MainActivity homeSemCaixa() {
        MainActivity main = home();
        controle("Caixa", "Desativado");
        return main;
    }

    protected static float estoque() {
        return new EstoqueCtrl(conexao()).getListaEstoqueCtrl(0L).get(0).getEtqQuantidade();
    }

    /** The newest sale. */
    protected static Venda ultimaVenda() {
        return new VendaCtrl(conexao()).getListaVendaCtrl("", 0).get(0);
    }

    /** The home button "Vendas": a new sale. */
    protected static VendaActivity novaVenda(MainActivity main) {
        click(main, R.id.btnVendas);
        return open(VendaActivity.class, nextStarted(main));
    }

    /** Picks the client and the stock item, types the quantity and adds the line to the cart. */
    protected static void adicionar(VendaActivity venda, String quantidade) {
        escolher(venda);
        type(venda, R.id.edtProQuantidade, quantidade);
        click(venda, R.id.btnAddCarrinho);
    }

    /** Picks the client and the stock item in their lists. */
    protected static void escolher(VendaActivity venda) {
        escolherCliente(venda, 0);

        click(venda, R.id.tvProdutoEstoque);
        Intent pedido = nextStarted(venda);
        EstoqueActivity estoque = open(EstoqueActivity.class, pedido);
        tocar(estoque, R.id.listViewEstoque, 0);
        devolver(estoque, venda, pedido);
    }

    /** Picks the client at the position in the client list. */
    protected static void escolherCliente(VendaActivity venda, int posicao) {
        click(venda, R.id.tvVenCliente);
        Intent pedido = nextStarted(venda);
        ListaClientesActivity clientes = open(ListaClientesActivity.class, pedido);
        tocar(clientes, R.id.listViewCliente, posicao);
        devolver(clientes, venda, pedido);
    }

    /** A new sale with one line of the quantity, finished as a Pedido: the payment screen. */
    protected static FormaPagamentoActivity pagamento(MainActivity main, String quantidade) {
        VendaActivity venda = novaVenda(main);
        adicionar(venda, quantidade);
        click(venda, R.id.btnFinalizarVenda);
        return open(FormaPagamentoActivity.class, nextStarted(venda));
    }

    /** The home button "Minhas vendas", then a tap on the newest sale: its details. */
    protected static DetalheVendaActivity detalhe(MainActivity main) {
        click(main, R.id.btnMinhasVendas);
        MinhasVendasActivity minhasVendas = open(MinhasVendasActivity.class, nextStarted(main));
        tocar(minhasVendas, R.id.listViewVendas, 0);
        return open(DetalheVendaActivity.class, nextStarted(minhasVendas));
    }

    /** Pays the whole sale in cash and sells. */
    protected static void vender(FormaPagamentoActivity pagamento, String dinheiro) {
        type(pagamento, R.id.edtFormDinheiro, dinheiro);
        click(pagamento, R.id.btnFormVender);
    }

    /** Taps a row of a list, as a finger does. */
    protected static void tocar(Activity activity, int lista, int posicao) {
        ListView listView = (ListView) activity.findViewById(lista);
        listView.performItemClick(listView.getAdapter().getView(posicao, null, listView), posicao,
                listView.getAdapter().getItemId(posicao));
        idle();
    }

    /** Hands the result a picker set back to the screen that started it. */
    protected static void devolver(Activity picker, Activity chamador, Intent pedido) {
        shadowOf(chamador).receiveResult(pedido, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }
}

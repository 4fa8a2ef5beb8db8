/*
 * Tests synchronisation triggered from the drawer menu against a test server reached over HTTP.
 * registrosNoDispositivo writes a linked set of records through the controllers: a size, a colour,
 * a client, a supplier, addresses, a product, a variation, stock, a cash register, and a sale with
 * its item, payment and cash entries. Each test first registers the account with contaNoServidor,
 * then opens home, then stores records, then calls sincronizar. Results are read on the server
 * through noServidor listings and on the device through the controllers. servidor.marcadores grows
 * with each listing request, and the tests use it to count those requests and to see which marker
 * each one sent.
 */
package com.norrinix.norrinix3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.CorCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.FormaPagamentoCtrl;
import com.norrinix.norrinix3.controller.FornecedorCtrl;
import com.norrinix.norrinix3.controller.LancamentoCaixaCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.ProdutoDaVendaCtrl;
import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.controller.VariacaoProdutoCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.model.Caixa;
import com.norrinix.norrinix3.model.Cliente;
import com.norrinix.norrinix3.model.Cor;
import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.model.Endereco;
import com.norrinix.norrinix3.model.Estoque;
import com.norrinix.norrinix3.model.FormaPagamento;
import com.norrinix.norrinix3.model.Fornecedor;
import com.norrinix.norrinix3.model.LancamentoCaixa;
import com.norrinix.norrinix3.model.Produto;
import com.norrinix.norrinix3.model.ProdutoDaVenda;
import com.norrinix.norrinix3.model.Tamanho;
import com.norrinix.norrinix3.model.VariacaoDoProduto;
import com.norrinix.norrinix3.model.Venda;
import com.norrinix.norrinix3.web.WebClient;
import com.norrinix.norrinix3.web.WebClientConta;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

/** Synchronising with the shop's server from the drawer: uploads, downloads and the error paths. */
public class SincronizarTest extends JobTest {

    /**
     * Selecting the item only queues the sync work. idle() runs the whole chain before the caller
     * asserts. erroDoServidorNoEnvioViraAvisoEACadeiaSegue performs these two steps itself so it
     * can act between them.
     */
    private static void sincronizar(MainActivity main) {
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_sincronizar));
        idle();
    }

    /**
     * The size is saved with alterou set to 1. The tests expect it to stay in the pending-upload
     * list until a sync succeeds. Its code is read back as the last stored size.
     */
    private static long tamanho(String nome) {
        Tamanho tamanho = new Tamanho();
        tamanho.setTamDescricao(nome);
        tamanho.setAlterou(1);
        new TamanhoCtrl(conexao()).salvarTamanhoCtrl(tamanho);
        return new TamanhoCtrl(conexao()).ultimoTamanhoCadastradoCtrl();
    }

    /**
     * What the screens store on the device: a size and a colour, a client and a supplier with
     * their addresses, a product with a variation and its stock, a cash register opened with 100,
     * a finished sale paid in cash with a delivery fee and a discount, and an added-money entry.
     */
    private static void registrosNoDispositivo() {
        // The codes read back here link the later records. The variation uses the colour and size
        // codes, and the addresses, product, stock, sale and entries use the codes of their
        // owners.
        long tamanho = tamanho("M");
        Cor cor = new Cor();
        cor.setCorDescricao("Azul");
        cor.setAlterou(1);
        new CorCtrl(conexao()).salvarCorCtrl(cor);
        long codCor = new CorCtrl(conexao()).ultimaCorCadastradaCtrl();

        Cliente cliente = new Cliente();
        cliente.setCliNome("Ana Souza");
        cliente.setCliCnpjCpf("123.456.789-00");
        cliente.setCliTipoPessoa("Pessoa Fisica");
        cliente.setCliDataNascimento(new Date());
        cliente.setAlterou(1);
        ClienteCtrl clienteCtrl = new ClienteCtrl(conexao());
        clienteCtrl.salvarClienteCtrl(cliente);
        long codCliente = clienteCtrl.ultimoClienteCadastradoCtrl();
        // An address belongs to one owner. The other owner's code is passed as 0, and the user
        // code is always 0.
        endereco("Rua das Flores", codCliente, 0);

        Fornecedor fornecedor = new Fornecedor();
        fornecedor.setForNome("Malharia Sul");
        fornecedor.setForCnpj("12.345.678/0001-90");
        fornecedor.setAlterou(1);
        FornecedorCtrl fornecedorCtrl = new FornecedorCtrl(conexao());
        fornecedorCtrl.salvarFornecedorCtrl(fornecedor);
        long codFornecedor = fornecedorCtrl.ultimoFornecedorCadastradoCtrl();
        endereco("Avenida Brasil", 0, codFornecedor);

        Produto produto = new Produto();
        produto.setProNome("Camisa");
        produto.setProValor(25f);
        produto.setForCodigo(codFornecedor);
        produto.setAlterou(1);
        ProdutoCtrl produtoCtrl = new ProdutoCtrl(conexao());
        produtoCtrl.salvarProdutoCtrl(produto);
        long codProduto = produtoCtrl.ultimoProdutoCadastradoCtrl();
        // The variation points at the product, colour and size just stored. Its price equals the
        // product's 25.
        VariacaoDoProduto variacao = new VariacaoDoProduto();
        variacao.setProCodigo(codProduto);
        variacao.setvProCor(codCor);
        variacao.setvProTamanho(tamanho);
        variacao.setvProValor(25f);
        variacao.setCadastrado(1);
        VariacaoProdutoCtrl variacaoCtrl = new VariacaoProdutoCtrl(conexao());
        variacaoCtrl.salvarVariacaoProdutoCtrl(variacao);
        // The stock row references both the product and the variation just stored. Its quantity of
        // 5 is checked again after the records are downloaded.
        Estoque estoque = new Estoque();
        estoque.setEtqProCodigo(codProduto);
        estoque.setEtqVarProCodigo(variacaoCtrl.ultimaVariacaoProdutoCadastradoCtrl());
        estoque.setEtqQuantidade(5f);
        estoque.setEtqValidade(new Date());
        EstoqueCtrl estoqueCtrl = new EstoqueCtrl(conexao());
        estoqueCtrl.salvarEstoqueCtrl(estoque);

        Caixa caixa = new Caixa();
        caixa.setData("05/03/2024");
        caixa.setHoraInicio("08:00");
        caixa.setValorInicial(100f);
        // 165 is the opening 100 plus the two entries stored at the end, 55 and 10.
        caixa.setValorTotal(165f);
        caixa.setStatusCaixa(1);
        caixa.setAlterou(1L);
        CaixaCtrl caixaCtrl = new CaixaCtrl(conexao());
        caixaCtrl.salvarCaixaCtrl(caixa);
        long codCaixa = caixaCtrl.ultimaCaixaCadastradoCtrl();

        Venda venda = new Venda();
        venda.setCliCodigo(codCliente);
        venda.setVenDataVenda(new Date());
        // The 55 total matches the payment: the item's 50 plus the 7.5 delivery fee minus the 2.5
        // discount. It also matches the cash side, 60 paid minus 5 change.
        venda.setVenValorTotal(55f);
        venda.setStatus("Finalizado");
        venda.setObservacao("Entregar à tarde");
        venda.setAlterou(1);
        VendaCtrl vendaCtrl = new VendaCtrl(conexao());
        vendaCtrl.salvarVendaCtrl(venda);
        long codVenda = vendaCtrl.ultimaVendaCadastradaCtrl();
        ProdutoDaVenda item = new ProdutoDaVenda();
        item.setEtqCodigo(estoqueCtrl.ultimoEstoqueCadastradoCtrl());
        item.setVenCodigo(codVenda);
        item.setProVenQuantidade(2);
        item.setProVenValorTotal(50f);
        new ProdutoDaVendaCtrl(conexao()).salvarProdutoDaVendaCtrl(item);
        FormaPagamento pagamento = new FormaPagamento();
        pagamento.setVenCodigo(codVenda);
        pagamento.setDinheiro(60f);
        pagamento.setTaxaEntrega(7.5f);
        pagamento.setDesconto(2.5f);
        pagamento.setTroco(5f);
        new FormaPagamentoCtrl(conexao()).salvarFormaPagamentoCtrl(pagamento);

        // The first entry is tied to the sale. The second is tied to no sale, so it gets 0. Both
        // take the user code from the last stored company data.
        lancamento(codCaixa, "Venda", 55f, codVenda);
        lancamento(codCaixa, "Troco inicial", 10f, 0);
    }

    private static void endereco(String rua, long cliente, long fornecedor) {
        Endereco endereco = new Endereco();
        endereco.setEndRua(rua);
        endereco.setEndNumero("10");
        endereco.setEndCidade("Curitiba");
        endereco.setEndUf("PR");
        endereco.setEndCodigoCliente(cliente);
        endereco.setEndCodigoFornecedor(fornecedor);
        endereco.setEndCodigoUsuario(0L);
        new EnderecoCtrl(conexao()).salvarEnderecoCtrl(endereco);
    }

    private static void lancamento(long caixa, String tipo, float valor, long venda) {
        LancamentoCaixa lancamento = new LancamentoCaixa();
        lancamento.setCaixaCodigo(caixa);
        lancamento.setTipoTransacao(tipo);
        lancamento.setValor(valor);
        lancamento.setHora("09:30");
        lancamento.setUsuarioCodigo(new DadosEmpresaCtrl(conexao()).ultimoDadosEmpresaCadastradaCtrl());
        lancamento.setVendaCodigo(venda);
        new LancamentoCaixaCtrl(conexao()).salvarLancamentoCaixaCtrl(lancamento);
    }

    /** One kind of the account's records as the stand-in lists them for a device with no marker. */
    private static JSONArray noServidor(DadosEmpresa empresa, String rota) throws Exception {
        // Sends a "listar" request for one route with the account token and blank values in the
        // remaining arguments. It returns the "data" array, which the tests index in upload order.
        return new JSONObject(new WebClient().post("", rota, "listar", empresa.getToken(), "", "", "", "", ""))
                .getJSONArray("data");
    }

    private static String marcador() {
        // Reads the information of the control row used as the last-sync marker. The tests expect
        // it to be set once a sync has downloaded records.
        return new ControleCtrl(conexao()).getControlePorDescricaoCtrl("Ultima Sincronização").getInformacao();
    }

    @Test
    public void enviaOsRegistrosDoDispositivoAoServidor() throws Exception {
        DadosEmpresa empresa = contaNoServidor();
        MainActivity main = home();
        registrosNoDispositivo();

        sincronizar(main);

        // Exactly one record of each kind was stored, so get(0) is the one created in
        // registrosNoDispositivo.
        Tamanho tamanho = new TamanhoCtrl(conexao()).getListaTamanhoCtrl("").get(0);
        Cor cor = new CorCtrl(conexao()).getListaCorCtrl("").get(0);
        Cliente cliente = new ClienteCtrl(conexao()).getListaClienteCtrl("").get(0);
        Fornecedor fornecedor = new FornecedorCtrl(conexao()).getListaFornecedorCtrl("").get(0);
        Produto produto = new ProdutoCtrl(conexao()).getListaProdutoCtrl("").get(0);
        Estoque estoque = new EstoqueCtrl(conexao()).getListaEstoqueCtrl(0L).get(0);
        Venda venda = new VendaCtrl(conexao()).getListaVendaCtrl("", 0).get(0);
        Caixa caixa = new CaixaCtrl(conexao()).getListaCaixaCtrl("", 0).get(0);
        assertEquals(String.valueOf(tamanho.getIdTamanhoWeb()), noServidor(empresa, "tamanho").getJSONObject(0).getString("ID"));
        assertEquals(String.valueOf(cor.getIdCorWeb()), noServidor(empresa, "cor").getJSONObject(0).getString("ID"));
        // Clients and suppliers share the "pessoa" route, the client first. Each entry carries its
        // address text.
        JSONArray pessoas = noServidor(empresa, "pessoa");
        assertEquals("Rua das Flores", pessoas.getJSONObject(0).getString("Endereco"));
        assertEquals(cliente.getIdWebCliente(), pessoas.getJSONObject(0).getLong("ID"));
        assertEquals(fornecedor.getIdWebFornecedor(), pessoas.getJSONObject(1).getLong("ID"));
        // Products are listed per variation. Each entry names the product's web ID and the
        // variation's web ID, and the variation's web ID equals the stock row's web ID.
        JSONObject variacao = noServidor(empresa, "produtos").getJSONObject(0);
        assertEquals(produto.getIdWebProduto(), variacao.getLong("Id_Produto"));
        assertEquals(estoque.getEtqIdWeb(), variacao.getInt("Id_Variacao"));
        // The sale's items are nested under data.produto_venda. They reference stock by its web
        // ID, not by a device code.
        JSONObject pedido = noServidor(empresa, "venda").getJSONObject(0);
        assertEquals(venda.getIdWebVenda(), pedido.getLong("ID"));
        assertEquals(estoque.getEtqIdWeb(), pedido.getJSONObject("data").getJSONArray("produto_venda").getJSONObject(0).getLong("estoque_web"));
        // Cash entries are nested under json.lancamentos. A sale entry carries the sale's web ID.
        JSONObject registro = noServidor(empresa, "caixa").getJSONObject(0);
        assertEquals(caixa.getIdWebCaixa(), registro.getLong("ID"));
        assertEquals(venda.getIdWebVenda(), registro.getJSONObject("json").getJSONArray("lancamentos").getJSONObject(0).getLong("venda_web"));
        // its own records do not come back to it, so what the server does not send stays
        assertEquals(fornecedor.getForCodigo(), produto.getForCodigo());
        assertEquals("Entregar à tarde", venda.getObservacao());
        // nothing is left pending
        assertTrue(new TamanhoCtrl(conexao()).getTamanhosParaServidorCtrl().isEmpty());
        assertTrue(new CorCtrl(conexao()).getCoresParaServidorCtrl().isEmpty());
        assertTrue(new ClienteCtrl(conexao()).getClientesParaServidorCtrl().isEmpty());
        assertTrue(new FornecedorCtrl(conexao()).getFornecedoresParaServidorCtrl().isEmpty());
        assertTrue(new ProdutoCtrl(conexao()).getProdutosParaServidorCtrl().isEmpty());
        assertTrue(new VendaCtrl(conexao()).getVendasParaServidorCtrl().isEmpty());
        assertTrue(new CaixaCtrl(conexao()).getCaixasParaServidorCtrl().isEmpty());
    }

    @Test
    public void trazDeVoltaOsRegistrosDaContaEEnviaAMarcaNaProxima() throws Exception {
        DadosEmpresa empresa = contaNoServidor();
        MainActivity main = home();
        registrosNoDispositivo();
        sincronizar(main);
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_sair));
        answer(SIM);
        assertTrue(new ProdutoCtrl(conexao()).getListaProdutoCtrl("").isEmpty());
        entrar(empresa.getEmail());

        main = home();
        sincronizar(main);

        assertEquals("M", new TamanhoCtrl(conexao()).getListaTamanhoCtrl("").get(0).getTamDescricao());
        Cor cor = new CorCtrl(conexao()).getListaCorCtrl("").get(0);
        assertEquals("Azul", cor.getCorDescricao());
        Cliente cliente = new ClienteCtrl(conexao()).getListaClienteCtrl("").get(0);
        assertEquals("Ana Souza", cliente.getCliNome());
        Fornecedor fornecedor = new FornecedorCtrl(conexao()).getListaFornecedorCtrl("").get(0);
        assertEquals("Malharia Sul", fornecedor.getForNome());
        // The address list holds both owners' addresses, so each one is matched by its owner's new
        // device code rather than by position.
        String ruaCliente = null, ruaFornecedor = null;
        for (Endereco endereco : new EnderecoCtrl(conexao()).getListaEnderecoCtrl()) {
            if (endereco.getEndCodigoCliente() == cliente.getCliCodigo()) ruaCliente = endereco.getEndRua();
            if (endereco.getEndCodigoFornecedor() == fornecedor.getForCodigo()) ruaFornecedor = endereco.getEndRua();
        }
        assertEquals("Rua das Flores", ruaCliente);
        assertEquals("Avenida Brasil", ruaFornecedor);
        Produto produto = new ProdutoCtrl(conexao()).getListaProdutoCtrl("").get(0);
        assertEquals("Camisa", produto.getProNome());
        // The downloaded records must be re-linked to the new device codes: variation to product
        // and colour, stock to variation, item to stock and sale, and entries to sale and cash
        // register.
        VariacaoDoProduto variacao = new VariacaoProdutoCtrl(conexao()).getListaVariacaoProdutoCtrl(0L).get(0);
        assertEquals(produto.getProCodigo(), variacao.getProCodigo());
        assertEquals(cor.getCorCodigo(), variacao.getvProCor());
        Estoque estoque = new EstoqueCtrl(conexao()).getListaEstoqueCtrl(0L).get(0);
        assertEquals(variacao.getvProCodigo(), estoque.getEtqVarProCodigo());
        assertEquals(5f, estoque.getEtqQuantidade(), 0.001);
        Venda venda = new VendaCtrl(conexao()).getListaVendaCtrl("", 0).get(0);
        assertEquals(cliente.getCliCodigo(), venda.getCliCodigo());
        assertEquals(55f, venda.getVenValorTotal(), 0.001);
        ProdutoDaVenda item = new ProdutoDaVendaCtrl(conexao()).getListaProdutoDaVendaCtrl().get(0);
        assertEquals(estoque.getEtqCodigo(), item.getEtqCodigo());
        assertEquals(venda.getVenCodigo(), item.getVenCodigo());
        FormaPagamento pagamento = new FormaPagamentoCtrl(conexao()).getListaFormaPagamentoCtrl().get(0);
        assertEquals(7.5f, pagamento.getTaxaEntrega(), 0.001);
        assertEquals(2.5f, pagamento.getDesconto(), 0.001);
        Caixa caixa = new CaixaCtrl(conexao()).getListaCaixaCtrl("", 0).get(0);
        assertEquals(165f, caixa.getValorTotal(), 0.001);
        List<LancamentoCaixa> lancamentos = new LancamentoCaixaCtrl(conexao()).getListaLancamentoCaixaCtrl("");
        assertEquals(2, lancamentos.size());
        assertEquals(venda.getVenCodigo(), lancamentos.get(0).getVendaCodigo());
        assertEquals(caixa.getCaixaCodigo(), lancamentos.get(0).getCaixaCodigo());

        // The downloading sync set the marker. Every listing request made by the next sync must
        // send that same value.
        String marca = marcador();
        assertFalse(marca.isEmpty());
        // The count taken before the third sync limits the check to the requests that sync made.
        int listagens = servidor.marcadores.size();
        sincronizar(main);
        assertTrue(servidor.marcadores.size() > listagens);
        for (String enviada : servidor.marcadores.subList(listagens, servidor.marcadores.size())) {
            assertEquals(marca, enviada);
        }
    }

    @Test
    public void cadaImportacaoVaiAteOFimEFechaSeuDialogo() {
        DadosEmpresa empresa = contaNoServidor();
        MainActivity main = home();
        registrosNoDispositivo();
        // its own records do not come back: the cash registers come as one empty page
        sincronizar(main);
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_sair));
        answer(SIM);
        entrar(empresa.getEmail());
        main = home();
        // Dialogs from the first sync are only checked for being closed. Only the horizontal ones
        // opened by this sync must also end with progress equal to max.
        int antes = ShadowDialog.getShownDialogs().size();

        sincronizar(main);

        List<Dialog> dialogos = ShadowDialog.getShownDialogs();
        for (int i = 0; i < dialogos.size(); i++) {
            if (dialogos.get(i) instanceof ProgressDialog) {
                ProgressDialog progresso = (ProgressDialog) dialogos.get(i);
                assertFalse(shadowOf(progresso).getMessage().toString(), progresso.isShowing());
                if (i >= antes && shadowOf(progresso).getProgressStyle() == ProgressDialog.STYLE_HORIZONTAL) {
                    assertEquals(shadowOf(progresso).getMessage().toString(), progresso.getMax(), progresso.getProgress());
                }
            }
        }
        for (String tipo : new String[]{"cor", "tamanho", "produtos", "cliente", "fornecedor", "vendas", "caixa"}) {
            assertFalse(tipo, ShadowToast.showedToast("Erro ao importar " + tipo));
        }
    }

    /** Deletes the account on the server, as another device of the shop may do. */
    private static void excluirConta(DadosEmpresa empresa) {
        // Deletes the account through the account client's "excluirconta" route, using the account
        // token and the device IMEI.
        new WebClientConta().post("{}", "excluirconta", "excluirconta", empresa.getToken(), empresa.getImei());
    }

    @Test
    public void contaDesconhecidaBloqueiaASincronizacao() {
        DadosEmpresa empresa = contaNoServidor();
        MainActivity main = home();
        tamanho("M");
        excluirConta(empresa);
        int listagens = servidor.marcadores.size();

        sincronizar(main);

        assertEquals("Conta não encontrada: entre novamente", lastToast());
        assertEquals(1, new TamanhoCtrl(conexao()).getTamanhosParaServidorCtrl().size());
        assertEquals(listagens, servidor.marcadores.size());
    }

    @Test
    public void erroDoServidorNoEnvioViraAvisoEACadeiaSegue() {
        DadosEmpresa empresa = contaNoServidor();
        MainActivity main = home();
        tamanho("M");
        // verificar is answered at once; the account is gone before the sizes are sent
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_sincronizar));
        excluirConta(empresa);
        int listagens = servidor.marcadores.size();

        idle();

        assertEquals("Conta não encontrada: entre novamente", lastToast());
        assertEquals(1, new TamanhoCtrl(conexao()).getTamanhosParaServidorCtrl().size());
        assertEquals(listagens + 7, servidor.marcadores.size());
    }

    @Test
    public void servidorForaDoArAvisaSemQuebrar() {
        contaNoServidor();
        MainActivity main = home();
        tamanho("M");
        // The property redirects requests away from the test server. The finally block restores
        // the test server's URL so later tests reach it again.
        System.setProperty("norrinix.servidor", "http://127.0.0.1:1");
        try {
            sincronizar(main);
        } finally {
            System.setProperty("norrinix.servidor", servidor.getUrl());
        }
        assertEquals("Json Invalida", lastToast());
        assertEquals(1, new TamanhoCtrl(conexao()).getTamanhosParaServidorCtrl().size());
    }
}

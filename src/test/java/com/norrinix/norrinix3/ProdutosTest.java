/*
 * Runs the product screens as a user would, starting from the home's Produtos button. Rows are
 * written through the controllers for setup and read back through them for the checks. Pickers for
 * category, subcategory, size and colour go through escolher: click the field, open the started
 * picker, tap a row, and hand the picker's result back with devolver. The tests cover list and
 * search, the product form on new and existing rows, deletion gated by the synced flag, the
 * variation screen with its stock rows and barcode scan, and the lists behind each picker.
 */
package com.norrinix.norrinix3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.zxing.integration.android.IntentIntegrator;
import com.norrinix.norrinix3.activity.CategoriaActivity;
import com.norrinix.norrinix3.activity.CorActivity;
import com.norrinix.norrinix3.activity.ListaCategoriaActivity;
import com.norrinix.norrinix3.activity.ListaProdutoActivity;
import com.norrinix.norrinix3.activity.ListaSubcategoriaActivity;
import com.norrinix.norrinix3.activity.ProdutoActivity;
import com.norrinix.norrinix3.activity.SubcategoriaActivity;
import com.norrinix.norrinix3.activity.TamanhoActivity;
import com.norrinix.norrinix3.activity.VariacaoProdutoActivity;
import com.norrinix.norrinix3.controller.CategoriaCtrl;
import com.norrinix.norrinix3.controller.CorCtrl;
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.FornecedorCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.SubcategoriaCtrl;
import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.controller.VariacaoProdutoCtrl;
import com.norrinix.norrinix3.model.Categoria;
import com.norrinix.norrinix3.model.Cor;
import com.norrinix.norrinix3.model.Estoque;
import com.norrinix.norrinix3.model.Fornecedor;
import com.norrinix.norrinix3.model.Produto;
import com.norrinix.norrinix3.model.Subcategoria;
import com.norrinix.norrinix3.model.Tamanho;
import com.norrinix.norrinix3.model.VariacaoDoProduto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Date;
import java.util.List;

/** Products, their variations, sizes, colours, categories and subcategories. */
public class ProdutosTest extends JobTest {

    /** A product as the product form stores it. */
    static Produto produto(String nome, String codBarra, float valor) {
        Produto produto = new Produto(nome);
        produto.setProCodBarra(codBarra);
        produto.setProValor(valor);
        // The code returned by the save is put back on the object, so callers can link variations
        // and stock rows to it.
        produto.setProCodigo(new ProdutoCtrl(conexao()).salvarProdutoCtrl(produto));
        return produto;
    }

    /** A variation of the product with its stock row, as the variation screen stores them. */
    static Estoque estoque(Produto produto, long tamanho, float quantidade) {
        // Builds a variation for the given size at the product's price, then a stock row linked
        // both to the product and to the variation's stored code, with today as its validity.
        VariacaoDoProduto variacao = new VariacaoDoProduto();
        variacao.setProCodigo(produto.getProCodigo());
        variacao.setvProTamanho(tamanho);
        variacao.setvProValor(produto.getProValor());
        Estoque estoque = new Estoque();
        estoque.setEtqProCodigo(produto.getProCodigo());
        // The variation is saved first because its returned code is the stock row's link to it.
        estoque.setEtqVarProCodigo(new VariacaoProdutoCtrl(conexao()).salvarVariacaoProdutoCtrl(variacao));
        estoque.setEtqQuantidade(quantidade);
        estoque.setEtqValidade(new Date());
        // The stock row's own code is set from its save, so the returned object matches the stored
        // row.
        estoque.setEtqCodigo(new EstoqueCtrl(conexao()).salvarEstoqueCtrl(estoque));
        return estoque;
    }

    /**
     * performItemClick runs the list's item-click listener for the given position, with no row
     * view passed, and the looper then runs what the tap posted.
     */
    static void tocar(Activity activity, int lista, int posicao) {
        ((ListView) activity.findViewById(lista)).performItemClick(null, posicao, 0);
        idle();
    }

    /**
     * Calls the list's long-click listener directly with the position, then runs the looper so
     * that any dialog it shows is ready for answer().
     */
    static void segurar(Activity activity, int lista, int posicao) {
        ListView listView = activity.findViewById(lista);
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, posicao, 0);
        idle();
    }

    /**
     * Counts the adapter's current rows, so after a search it gives the number of matching rows
     * and not the number of stored rows.
     */
    static int linhas(Activity activity, int lista) {
        return ((ListView) activity.findViewById(lista)).getAdapter().getCount();
    }

    /** Hands the picker's result to the screen that started it. */
    static void devolver(Activity tela, Intent pedido, Activity seletor) {
        // The picker's result code and data are delivered to the calling screen as the answer to
        // the original request Intent, which is how the shadow matches them to the
        // startActivityForResult call.
        shadowOf(tela).receiveResult(pedido, shadowOf(seletor).getResultCode(), shadowOf(seletor).getResultIntent());
        idle();
    }

    /** Taps the row of the picker started by the click on the view, and returns its answer. */
    static void escolher(Activity tela, int view, Class<? extends Activity> seletor, int linha) {
        click(tela, view);
        Intent pedido = nextStarted(tela);
        Activity lista = open(seletor, pedido);
        // listaDe gives the id of the list inside the picker, so the tap lands on row linha of the
        // right list.
        tocar(lista, listaDe(seletor), linha);
        devolver(tela, pedido, lista);
    }

    /**
     * Maps each picker class to its list id. Any class not named here, the product list included,
     * falls back to listViewProduto.
     */
    private static int listaDe(Class<? extends Activity> seletor) {
        if (seletor == ListaCategoriaActivity.class) return R.id.listViewCategoria;
        if (seletor == ListaSubcategoriaActivity.class) return R.id.listViewSubcategoria;
        if (seletor == TamanhoActivity.class) return R.id.listViewTamanho;
        if (seletor == CorActivity.class) return R.id.listViewCor;
        return R.id.listViewProduto;
    }

    /** Home, the Produtos button: the product list. */
    private static ActivityController<ListaProdutoActivity> listaProdutos() {
        MainActivity main = home();
        click(main, R.id.btnProdutos);
        // Built here instead of with open() so the controller is kept and a test can pause and
        // resume the list to make it reload; the looper is still run after setup.
        ActivityController<ListaProdutoActivity> lista = Robolectric.buildActivity(ListaProdutoActivity.class, nextStarted(main)).setup();
        idle();
        return lista;
    }

    private static ProdutoActivity formularioNovo() {
        ListaProdutoActivity lista = listaProdutos().get();
        // The list's floating add button opens an empty product form.
        click(lista, R.id.fabAddProduto);
        return open(ProdutoActivity.class, nextStarted(lista));
    }

    /** The variations of the first listed product: list, tap, save the form. */
    private static VariacaoProdutoActivity variacoes() {
        ListaProdutoActivity lista = listaProdutos().get();
        // The variation screen is started only by saving a product form, so the first listed
        // product is opened and saved unchanged.
        tocar(lista, R.id.listViewProduto, 0);
        ProdutoActivity form = open(ProdutoActivity.class, nextStarted(lista));
        click(form, R.id.btnProSalvar);
        return open(VariacaoProdutoActivity.class, nextStarted(form));
    }

    /**
     * Two products are stored, one with barcode 789100 and one with internal code A7. A search for
     * A7 keeps one row, and a search for 7891 finds the juice by part of its barcode.
     */
    @Test
    public void listaEPesquisaProdutos() {
        produto("Suco de uva", "789100", 5f);
        Produto agua = new Produto("Agua");
        agua.setProCodInterno("A7");
        // The water is saved without produto(), so it has no barcode or price set and its code is
        // not read back.
        new ProdutoCtrl(conexao()).salvarProdutoCtrl(agua);

        ListaProdutoActivity lista = listaProdutos().get();
        assertEquals("Total de Produtos: 2", text(lista, R.id.tvProTotal));
        assertEquals(2, linhas(lista, R.id.listViewProduto));

        pesquisar(lista, R.id.pesquisa_produto, "A7");
        assertEquals(1, linhas(lista, R.id.listViewProduto));
        pesquisar(lista, R.id.pesquisa_produto, "7891");
        assertEquals("Suco de uva", ((Produto) ((ListView) lista.findViewById(R.id.listViewProduto)).getItemAtPosition(0)).getProNome());
    }

    @Test
    public void cadastraProdutoEAbreSuasVariacoes() {
        FornecedorCtrl fornecedores = new FornecedorCtrl(conexao());
        fornecedores.salvarFornecedorCtrl(new Fornecedor(0, "Primeiro", "", "", "", "", "", ""));
        // A first supplier is stored ahead of this one, so the spinner position 2 used below ends
        // on Distribuidora, as the check on getForCodigo shows.
        long distribuidora = fornecedores.salvarFornecedorCtrl(new Fornecedor(0, "Distribuidora", "", "", "", "", "", ""));
        Categoria bebidas = new Categoria();
        bebidas.setCategoriaNome("Bebidas");
        long categoria = new CategoriaCtrl(conexao()).salvarCategoriaCtrl(bebidas);
        Subcategoria sucos = new Subcategoria();
        sucos.setSubNome("Sucos");
        long subcategoria = new SubcategoriaCtrl(conexao()).salvarSubcategoriaCtrl(sucos);

        ActivityController<ListaProdutoActivity> lista = listaProdutos();
        click(lista.get(), R.id.fabAddProduto);
        ProdutoActivity form = open(ProdutoActivity.class, nextStarted(lista.get()));
        type(form, R.id.edtProNome, "Suco de uva");
        type(form, R.id.edtProCodBarra, "789100");
        type(form, R.id.edtProCodInterno, "X1");
        type(form, R.id.edtProValor, "5.5");
        type(form, R.id.edtProValorCusto, "3");
        type(form, R.id.edtProValorVarejo, "6");
        type(form, R.id.edtProValorAtacado, "4.5");
        ((Spinner) form.findViewById(R.id.spProFornecedor)).setSelection(2);
        // Row 0 of each picker is the one category or subcategory stored above, so the form takes
        // their codes and shows the category's name.
        escolher(form, R.id.tvProCategoria, ListaCategoriaActivity.class, 0);
        escolher(form, R.id.tvProSubcategoria, ListaSubcategoriaActivity.class, 0);
        assertEquals("Bebidas", text(form, R.id.tvProCategoria));
        // Saving a new product stores every typed value with alterou 1 and sincronizou 0. It then
        // starts the variation screen with the product and its price, and finishes the form.
        click(form, R.id.btnProSalvar);

        Produto salvo = new ProdutoCtrl(conexao()).getListaProdutoCtrl("").get(0);
        assertEquals("Suco de uva", salvo.getProNome());
        assertEquals("789100", salvo.getProCodBarra());
        assertEquals("X1", salvo.getProCodInterno());
        assertEquals(5.5f, salvo.getProValor(), 0);
        assertEquals(3f, salvo.getProValorCusto(), 0);
        assertEquals(6f, salvo.getProValorVarejo(), 0);
        assertEquals(4.5f, salvo.getProValorAtacado(), 0);
        assertEquals(distribuidora, salvo.getForCodigo());
        assertEquals(categoria, salvo.getProCategoria());
        assertEquals(subcategoria, salvo.getProSubcategoria());
        assertEquals(1, salvo.getAlterou());
        assertEquals(0, salvo.getSincronizou());

        Intent variacoes = nextStarted(form);
        assertEquals(VariacaoProdutoActivity.class.getName(), variacoes.getComponent().getClassName());
        assertEquals(salvo.getProCodigo(), ((Produto) variacoes.getSerializableExtra("produto")).getProCodigo());
        // The price is passed as a float extra; 0 is only the fallback read when the extra is
        // absent.
        assertEquals(5.5f, variacoes.getFloatExtra("valor", 0), 0);
        assertTrue(form.isFinishing());

        // Pausing and resuming the list makes it reload, so its total now counts the saved
        // product.
        lista.pause().resume();
        assertEquals("Total de Produtos: 1", text(lista.get(), R.id.tvProTotal));
    }

    /**
     * The stored product has fields the form does not show: a web id of 77, a description, and
     * sincronizou 1. Saving an edit keeps all of them, forCodigo stays 0 because the product had
     * no supplier, alterou becomes 1, and the variation screen gets the same product code with the
     * new price.
     */
    @Test
    public void editaProdutoSemPerderOQueOFormularioNaoMostra() {
        new FornecedorCtrl(conexao()).salvarFornecedorCtrl(new Fornecedor(0, "Distribuidora", "", "", "", "", "", ""));
        Categoria bebidas = new Categoria();
        bebidas.setCategoriaNome("Bebidas");
        Produto suco = new Produto("Suco");
        suco.setIdWebProduto(77);
        suco.setSincronizou(1);
        suco.setProDescricao("caixa de 1 litro");
        // The category's code is stored on the product as an int, and the form shows the
        // category's name looked up from it.
        suco.setProCategoria((int) new CategoriaCtrl(conexao()).salvarCategoriaCtrl(bebidas));
        long codigo = new ProdutoCtrl(conexao()).salvarProdutoCtrl(suco);

        ListaProdutoActivity lista = listaProdutos().get();
        tocar(lista, R.id.listViewProduto, 0);
        ProdutoActivity form = open(ProdutoActivity.class, nextStarted(lista));
        assertEquals("Suco", text(form, R.id.edtProNome));
        assertEquals("Bebidas", text(form, R.id.tvProCategoria));
        type(form, R.id.edtProNome, "Suco de uva");
        type(form, R.id.edtProValor, "7");
        click(form, R.id.btnProSalvar);

        List<Produto> produtos = new ProdutoCtrl(conexao()).getListaProdutoCtrl("");
        assertEquals(1, produtos.size());
        assertEquals("Suco de uva", produtos.get(0).getProNome());
        assertEquals(77, produtos.get(0).getIdWebProduto());
        assertEquals("caixa de 1 litro", produtos.get(0).getProDescricao());
        assertEquals(0, produtos.get(0).getForCodigo());
        assertEquals(1, produtos.get(0).getSincronizou());
        assertEquals(1, produtos.get(0).getAlterou());
        Intent variacoes = nextStarted(form);
        assertEquals(codigo, ((Produto) variacoes.getSerializableExtra("produto")).getProCodigo());
        assertEquals(7f, variacoes.getFloatExtra("valor", 0), 0);
    }

    /**
     * A name of only spaces counts as empty, so nothing is saved and no next screen starts.
     */
    @Test
    public void produtoSemNomeNaoESalvo() {
        ProdutoActivity form = formularioNovo();
        type(form, R.id.edtProNome, "  ");
        click(form, R.id.btnProSalvar);

        assertEquals("Campo Nome deve ser preenchido!", lastToast());
        assertTrue(new ProdutoCtrl(conexao()).getListaProdutoCtrl("").isEmpty());
        assertNull(nextStarted(form));
    }

    /**
     * The juice was never synced and has a variation with a stock row; the water is marked
     * sincronizou 1.
     */
    @Test
    public void excluiSoProdutoNuncaSincronizadoComSuasVariacoes() {
        estoque(produto("Suco", "", 5f), 1, 4f);
        Produto agua = new Produto("Agua");
        agua.setSincronizou(1);
        new ProdutoCtrl(conexao()).salvarProdutoCtrl(agua);

        ListaProdutoActivity lista = listaProdutos().get();
        // Long-press and yes on the first row delete the juice, and the variation and stock lists
        // read with 0L come back empty.
        segurar(lista, R.id.listViewProduto, 0);
        answer(SIM);
        assertEquals("Produto Excluido com sucesso!", lastToast());
        assertEquals("Total de Produtos: 1", text(lista, R.id.tvProTotal));
        assertTrue(new VariacaoProdutoCtrl(conexao()).getListaVariacaoProdutoCtrl(0L).isEmpty());
        assertTrue(new EstoqueCtrl(conexao()).getListaEstoqueCtrl(0L).isEmpty());

        // After that delete, the synced water is the first row, and the same gesture is refused
        // with a toast while the row stays stored.
        segurar(lista, R.id.listViewProduto, 0);
        answer(SIM);
        assertEquals("Produtos sincronizados não podem ser excluidos!", lastToast());
        assertEquals("Agua", new ProdutoCtrl(conexao()).getListaProdutoCtrl("").get(0).getProNome());
    }

    /**
     * A size and a colour are stored, then chosen as row 0 of each picker. The scan button starts
     * barcode capture for a result under IntentIntegrator's request code, and an OK result
     * carrying SCAN_RESULT fills the barcode field.
     */
    @Test
    public void variacaoComTamanhoCorECodigoEscaneado() {
        Produto suco = produto("Suco", "", 5f);
        Tamanho litro = new Tamanho();
        litro.setTamDescricao("1 litro");
        long tamanho = new TamanhoCtrl(conexao()).salvarTamanhoCtrl(litro);
        Cor roxo = new Cor();
        roxo.setCorDescricao("Roxo");
        long cor = new CorCtrl(conexao()).salvarCorCtrl(roxo);

        VariacaoProdutoActivity tela = variacoes();
        escolher(tela, R.id.tvProTamanhoSele, TamanhoActivity.class, 0);
        escolher(tela, R.id.tvProCorSele, CorActivity.class, 0);
        assertEquals("1 litro", text(tela, R.id.tvProTamanhoSele));
        type(tela, R.id.edtValor, "6.5");
        type(tela, R.id.edtQtde, "3");
        click(tela, R.id.btnVarScan);
        ShadowActivity.IntentForResult scan = shadowOf(tela).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.intent.getComponent().getClassName());
        // Only the SCAN_RESULT extra comes back with RESULT_OK, and the screen copies it into
        // edtVarCodBarra.
        shadowOf(tela).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "789200"));
        assertEquals("789200", text(tela, R.id.edtVarCodBarra));
        click(tela, R.id.btnAddVariacao);

        // A second variation with the same size and colour is refused with a toast, even though
        // its price and quantity differ.
        escolher(tela, R.id.tvProTamanhoSele, TamanhoActivity.class, 0);
        escolher(tela, R.id.tvProCorSele, CorActivity.class, 0);
        type(tela, R.id.edtValor, "7");
        type(tela, R.id.edtQtde, "1");
        click(tela, R.id.btnAddVariacao);
        assertEquals("Variação já existente!", lastToast());

        // The stored rows are checked only after back finishes the screen. There is one variation
        // with the chosen size and colour, price 6.5 and the scanned code, and one stock row of 3
        // linked to it.
        tela.onBackPressed();
        idle();
        assertTrue(tela.isFinishing());
        List<VariacaoDoProduto> salvas = new VariacaoProdutoCtrl(conexao()).getListaVariacaoProdutoCtrl(suco.getProCodigo());
        assertEquals(1, salvas.size());
        assertEquals(tamanho, salvas.get(0).getvProTamanho());
        assertEquals(cor, salvas.get(0).getvProCor());
        assertEquals(6.5f, salvas.get(0).getvProValor(), 0);
        assertEquals("789200", salvas.get(0).getCodBarra());
        List<Estoque> estoque = new EstoqueCtrl(conexao()).getListaEstoqueCtrl(suco.getProCodigo());
        assertEquals(1, estoque.size());
        assertEquals(salvas.get(0).getvProCodigo(), estoque.get(0).getEtqVarProCodigo());
        assertEquals(3f, estoque.get(0).getEtqQuantidade(), 0);
    }

    /**
     * Leaving with no variation added stores a default one with size 0, colour 0 and the product's
     * price of 5, plus a stock row of quantity 1.
     */
    @Test
    public void voltarSemVariacaoSalvaAVariacaoPadraoComEstoqueUm() {
        Produto suco = produto("Suco", "", 5f);

        VariacaoProdutoActivity tela = variacoes();
        tela.onBackPressed();
        idle();

        List<VariacaoDoProduto> salvas = new VariacaoProdutoCtrl(conexao()).getListaVariacaoProdutoCtrl(suco.getProCodigo());
        assertEquals(1, salvas.size());
        assertEquals(0, salvas.get(0).getvProTamanho());
        assertEquals(0, salvas.get(0).getvProCor());
        assertEquals(5f, salvas.get(0).getvProValor(), 0);
        assertEquals(1f, new EstoqueCtrl(conexao()).getListaEstoqueCtrl(suco.getProCodigo()).get(0).getEtqQuantidade(), 0);
        assertTrue(tela.isFinishing());
    }

    /**
     * A product that already has two variations gets no default on back, so there are still two
     * variations and two stock rows.
     */
    @Test
    public void voltarDeProdutoComVariacoesNaoCriaAPadrao() {
        Produto camisa = produto("Camisa", "", 30f);
        estoque(camisa, 1, 4f);
        estoque(camisa, 2, 6f);

        VariacaoProdutoActivity tela = variacoes();
        tela.onBackPressed();
        idle();

        assertTrue(tela.isFinishing());
        assertEquals(2, new VariacaoProdutoCtrl(conexao()).getListaVariacaoProdutoCtrl(camisa.getProCodigo()).size());
        assertEquals(2, new EstoqueCtrl(conexao()).getListaEstoqueCtrl(0L).size());
    }

    /**
     * A cancelled scan that returns no data leaves the barcode typed earlier in place.
     */
    @Test
    public void scanCanceladoNaoViraCodigoDeBarras() {
        produto("Suco", "", 5f);
        VariacaoProdutoActivity tela = variacoes();
        type(tela, R.id.edtVarCodBarra, "789200");
        click(tela, R.id.btnVarScan);
        Intent scan = shadowOf(tela).getNextStartedActivityForResult().intent;
        shadowOf(tela).receiveResult(scan, Activity.RESULT_CANCELED, null);

        assertEquals("789200", text(tela, R.id.edtVarCodBarra));
    }

    /**
     * A comma as decimal mark makes the value unreadable, and a lone "." makes the quantity
     * unreadable. Each gives its own warning, and the list gets no row.
     */
    @Test
    public void valorOuQuantidadeIlegivelNaVariacaoSoAvisa() {
        produto("Suco", "", 5f);
        VariacaoProdutoActivity tela = variacoes();
        type(tela, R.id.edtValor, "6,5");
        type(tela, R.id.edtQtde, "3");
        click(tela, R.id.btnAddVariacao);
        assertEquals("Preencha o campo valor", lastToast());
        type(tela, R.id.edtValor, "6.5");
        type(tela, R.id.edtQtde, ".");
        click(tela, R.id.btnAddVariacao);
        assertEquals("Preencha o campo Quantidade", lastToast());
        assertEquals(0, linhas(tela, R.id.listViewVariacaoProduto));
    }

    /**
     * The size picker lists the stored synced P and the new GG, so it has 2 rows. A search for GG
     * followed by long-press and yes deletes GG, leaving 0 rows in that search.
     */
    @Test
    public void tamanhosCadastraPesquisaEExcluiNaoSincronizado() {
        produto("Suco", "", 5f);
        Tamanho sincronizado = new Tamanho();
        sincronizado.setTamDescricao("P");
        sincronizado.setSincronizou(1);
        new TamanhoCtrl(conexao()).salvarTamanhoCtrl(sincronizado);
        VariacaoProdutoActivity variacoes = variacoes();
        click(variacoes, R.id.tvProTamanhoSele);
        TamanhoActivity tela = open(TamanhoActivity.class, nextStarted(variacoes));

        type(tela, R.id.edtTamNome, "GG");
        click(tela, R.id.btnTamCadastrar);
        assertEquals(2, linhas(tela, R.id.listViewTamanho));
        pesquisar(tela, R.id.pesquisa_tamanho, "GG");
        assertEquals(1, linhas(tela, R.id.listViewTamanho));
        segurar(tela, R.id.listViewTamanho, 0);
        answer(SIM);
        assertEquals(0, linhas(tela, R.id.listViewTamanho));

        // Searching P and trying the same delete is refused because P is synced, so one size stays
        // stored.
        pesquisar(tela, R.id.pesquisa_tamanho, "P");
        segurar(tela, R.id.listViewTamanho, 0);
        answer(SIM);
        assertEquals("Tamanhos sincronizados não podem ser excluidos", lastToast());
        assertEquals(1, new TamanhoCtrl(conexao()).getListaTamanhoCtrl("").size());
    }

    /**
     * The colour picker works like the size picker. The synced Azul plus the new Roxo make 2 rows,
     * a search for "Rox" narrows the list to Roxo, and Roxo can be deleted.
     */
    @Test
    public void coresCadastraPesquisaEExcluiNaoSincronizada() {
        produto("Suco", "", 5f);
        Cor sincronizada = new Cor();
        sincronizada.setCorDescricao("Azul");
        sincronizada.setSincronizou(1);
        new CorCtrl(conexao()).salvarCorCtrl(sincronizada);
        VariacaoProdutoActivity variacoes = variacoes();
        click(variacoes, R.id.tvProCorSele);
        CorActivity tela = open(CorActivity.class, nextStarted(variacoes));

        type(tela, R.id.edtCorNome, "Roxo");
        click(tela, R.id.btnCorCadastrar);
        assertEquals(2, linhas(tela, R.id.listViewCor));
        pesquisar(tela, R.id.pesquisa_cor, "Rox");
        assertEquals(1, linhas(tela, R.id.listViewCor));
        segurar(tela, R.id.listViewCor, 0);
        answer(SIM);
        assertEquals(0, linhas(tela, R.id.listViewCor));

        // Deleting the synced Azul is refused, so one colour stays stored.
        pesquisar(tela, R.id.pesquisa_cor, "Azul");
        segurar(tela, R.id.listViewCor, 0);
        answer(SIM);
        assertEquals("Cores sincronizados não podem ser excluidos", lastToast());
        assertEquals(1, new CorCtrl(conexao()).getListaCorCtrl("").size());
    }

    /**
     * The category picker's add button opens the category form, and saving finishes that form. The
     * picker shows the new total only after a pause and resume, and a long-press with yes then
     * deletes the category.
     */
    @Test
    public void categoriaCadastradaEExcluidaPeloSeletorDoFormulario() {
        ProdutoActivity form = formularioNovo();
        click(form, R.id.tvProCategoria);
        ActivityController<ListaCategoriaActivity> lista = Robolectric.buildActivity(ListaCategoriaActivity.class, nextStarted(form)).setup();
        click(lista.get(), R.id.fabAddCategoria);
        CategoriaActivity tela = open(CategoriaActivity.class, nextStarted(lista.get()));
        type(tela, R.id.edtCategoriaNome, "Bebidas");
        click(tela, R.id.btnCategoriaSalvar);
        assertTrue(tela.isFinishing());

        lista.pause().resume();
        assertEquals("Total de Categorias: 1", text(lista.get(), R.id.tvCategoriaTotal));
        segurar(lista.get(), R.id.listViewCategoria, 0);
        answer(SIM);
        assertTrue(new CategoriaCtrl(conexao()).getListaCategoriaCtrl("").isEmpty());
    }

    /**
     * The subcategory picker works the same way: add through the form, reload to count 1, then
     * delete with a long-press and yes.
     */
    @Test
    public void subcategoriaCadastradaEExcluidaPeloSeletorDoFormulario() {
        ProdutoActivity form = formularioNovo();
        click(form, R.id.tvProSubcategoria);
        ActivityController<ListaSubcategoriaActivity> lista = Robolectric.buildActivity(ListaSubcategoriaActivity.class, nextStarted(form)).setup();
        click(lista.get(), R.id.fabAddSubcategoria);
        SubcategoriaActivity tela = open(SubcategoriaActivity.class, nextStarted(lista.get()));
        type(tela, R.id.edtSubcategoriaNome, "Sucos");
        click(tela, R.id.btnSubcategoriaSalvar);
        assertTrue(tela.isFinishing());

        lista.pause().resume();
        assertEquals("Total de Subcategorias: 1", text(lista.get(), R.id.tvSubcategoriaTotal));
        segurar(lista.get(), R.id.listViewSubcategoria, 0);
        answer(SIM);
        assertTrue(new SubcategoriaCtrl(conexao()).getListaSubcategoriaCtrl("").isEmpty());
    }

    /**
     * The product list's menu opens the category and subcategory lists. Tapping a row opens its
     * form filled for editing, and saving renames the first stored row.
     */
    @Test
    public void renomeiaCategoriaESubcategoriaPeloMenuDaListaDeProdutos() {
        Categoria bebidas = new Categoria();
        bebidas.setCategoriaNome("Bebidas");
        new CategoriaCtrl(conexao()).salvarCategoriaCtrl(bebidas);
        Subcategoria sucos = new Subcategoria();
        sucos.setSubNome("Sucos");
        new SubcategoriaCtrl(conexao()).salvarSubcategoriaCtrl(sucos);
        ListaProdutoActivity lista = listaProdutos().get();

        shadowOf(lista).clickMenuItem(R.id.categorias_produto);
        ListaCategoriaActivity categorias = open(ListaCategoriaActivity.class, nextStarted(lista));
        tocar(categorias, R.id.listViewCategoria, 0);
        CategoriaActivity categoria = open(CategoriaActivity.class, nextStarted(categorias));
        type(categoria, R.id.edtCategoriaNome, "Bebidas geladas");
        click(categoria, R.id.btnCategoriaSalvar);
        assertEquals("Bebidas geladas", new CategoriaCtrl(conexao()).getListaCategoriaCtrl("").get(0).getCategoriaNome());

        shadowOf(lista).clickMenuItem(R.id.subcategorias_produto);
        ListaSubcategoriaActivity subcategorias = open(ListaSubcategoriaActivity.class, nextStarted(lista));
        tocar(subcategorias, R.id.listViewSubcategoria, 0);
        SubcategoriaActivity subcategoria = open(SubcategoriaActivity.class, nextStarted(subcategorias));
        type(subcategoria, R.id.edtSubcategoriaNome, "Sucos naturais");
        click(subcategoria, R.id.btnSubcategoriaSalvar);
        assertEquals("Sucos naturais", new SubcategoriaCtrl(conexao()).getListaSubcategoriaCtrl("").get(0).getSubNome());
    }

    /**
     * Salvar novo on a form opened with an existing row: the first press writes the edit into that
     * row, and the second press stores a new one. Two rows remain, and the original code carries
     * the edited name.
     */
    @Test
    public void salvarNovoDepoisDeEditarCriaOutroRegistro() {
        Categoria bebidas = new Categoria();
        bebidas.setCategoriaNome("Bebidas");
        bebidas.setCategoriaCodigo(new CategoriaCtrl(conexao()).salvarCategoriaCtrl(bebidas));
        CategoriaActivity categoria = open(CategoriaActivity.class, new Intent().putExtra("categoria_selecionado", bebidas));
        type(categoria, R.id.edtCategoriaNome, "Bebidas geladas");
        click(categoria, R.id.btnCategoriaSalvarNovo);
        type(categoria, R.id.edtCategoriaNome, "Doces");
        click(categoria, R.id.btnCategoriaSalvarNovo);
        assertEquals(2, new CategoriaCtrl(conexao()).getListaCategoriaCtrl("").size());
        assertEquals("Bebidas geladas", new CategoriaCtrl(conexao()).getCategoriaCtrl(bebidas.getCategoriaCodigo()).getCategoriaNome());

        // The subcategory form follows the same rule: one rename and one new row, so two rows in
        // all.
        Subcategoria sucos = new Subcategoria();
        sucos.setSubNome("Sucos");
        sucos.setSubCodigo(new SubcategoriaCtrl(conexao()).salvarSubcategoriaCtrl(sucos));
        SubcategoriaActivity subcategoria = open(SubcategoriaActivity.class, new Intent().putExtra("subcategoria_selecionado", sucos));
        type(subcategoria, R.id.edtSubcategoriaNome, "Sucos naturais");
        click(subcategoria, R.id.btnSubcategoriaSalvarNovo);
        type(subcategoria, R.id.edtSubcategoriaNome, "Chas");
        click(subcategoria, R.id.btnSubcategoriaSalvarNovo);
        assertEquals(2, new SubcategoriaCtrl(conexao()).getListaSubcategoriaCtrl("").size());
        assertEquals("Sucos naturais", new SubcategoriaCtrl(conexao()).getSubcategoriaCtrl(sucos.getSubCodigo()).getSubNome());
    }
}

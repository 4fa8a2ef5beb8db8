/*
 * Drives the stock screen through Robolectric. Each test seeds products and stock rows with the
 * static helpers imported from ProdutosTest. It then reaches EstoqueActivity either from the home
 * button or from a sale's stock field, acts on it, and checks the row count, the selected product,
 * the saved quantity or the result handed back. Answers from the product picker and from the stock
 * picker are fed back to the caller with devolver. Scanner launches are checked by request code
 * and target component before a canned answer is delivered.
 */
package com.norrinix.norrinix3;

import static com.norrinix.norrinix3.ProdutosTest.devolver;
import static com.norrinix.norrinix3.ProdutosTest.estoque;
import static com.norrinix.norrinix3.ProdutosTest.linhas;
import static com.norrinix.norrinix3.ProdutosTest.produto;
import static com.norrinix.norrinix3.ProdutosTest.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.norrinix.norrinix3.activity.EstoqueActivity;
import com.norrinix.norrinix3.activity.ListaProdutoActivity;
import com.norrinix.norrinix3.activity.VendaActivity;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.model.Estoque;
import com.norrinix.norrinix3.model.Produto;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The stock screen: list, filter, adjust, scan, and picking a stock row for a sale. */
public class EstoqueTest extends JobTest {

    /**
     * Kept so tests can reread the same rows from the database by code after an edit and compare
     * them with what was seeded.
     */
    private Produto suco;
    private Estoque sucoLitro;

    /** Two products: Suco (barcode 789100) with two stock rows, Agua with one. */
    private void estoques() {
        // Seeds three stock rows in all: two for Suco with quantities 4 and 6, and one for Agua
        // with 10. That gives the total of 3, the 2 rows after filtering by Suco, and the "4.0"
        // and "10.0" quantity texts. The product's third argument is the price the sale screen
        // later shows as "5.0".
        suco = produto("Suco", "789100", 5f);
        sucoLitro = estoque(suco, 1, 4f);
        estoque(suco, 2, 6f);
        estoque(produto("Agua", "789300", 2f), 0, 10f);
    }

    /** Home, the Estoque button. */
    private static EstoqueActivity telaEstoque() {
        MainActivity main = home();
        click(main, R.id.btnEstoque);
        return open(EstoqueActivity.class, nextStarted(main));
    }

    /** Home, a sale (cash control turned off in the settings), the stock row picker. */
    private static VendaActivity venda() {
        MainActivity main = home();
        // The "Caixa" control is rewritten to "Desativado" in the same database before Vendas is
        // pressed, so the setting is already stored when VendaActivity starts.
        ControleCtrl controles = new ControleCtrl(conexao());
        Controle caixa = controles.getControlePorDescricaoCtrl("Caixa");
        caixa.setInformacao("Desativado");
        controles.alterarControleCtrl(caixa);
        click(main, R.id.btnVendas);
        return open(VendaActivity.class, nextStarted(main));
    }

    /** Starts the scan, checks it goes to the embedded scanner, and delivers its answer. */
    private static void escanear(Activity tela, int botao, int resultado, Intent resposta) {
        click(tela, botao);
        // Taking the next started-for-result activity consumes it. Asserting
        // IntentIntegrator.REQUEST_CODE ensures the delivered answer reaches the ZXing result
        // handling and not some other request.
        ShadowActivity.IntentForResult scan = shadowOf(tela).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.intent.getComponent().getClassName());
        shadowOf(tela).receiveResult(scan.intent, resultado, resposta);
        // Lets work posted by the result handling finish before the caller's assertions read the
        // views.
        idle();
    }

    @Test
    public void listaFiltraPeloProdutoEAjustaAQuantidade() {
        estoques();
        EstoqueActivity tela = telaEstoque();
        assertEquals("Total de Estoque: 3", text(tela, R.id.tvEstoqueTotal));
        assertEquals(3, linhas(tela, R.id.listViewEstoque));

        click(tela, R.id.tvProdutoSele);
        Intent pedido = nextStarted(tela);
        // The default is true, so this passes only if the stock screen really sends "att" as
        // false.
        assertFalse(pedido.getBooleanExtra("att", true));
        ListaProdutoActivity produtos = open(ListaProdutoActivity.class, pedido);
        // Row 0 must be Suco for the later "Suco" and 2-row checks to hold.
        tocar(produtos, R.id.listViewProduto, 0);
        devolver(tela, pedido, produtos);
        assertEquals("Suco", text(tela, R.id.tvProdutoSele));
        assertEquals(2, linhas(tela, R.id.listViewEstoque));

        tocar(tela, R.id.listViewEstoque, 0);
        // Row 0 of the filtered list is sucoLitro, whose seeded quantity is 4.
        assertEquals("4.0", text(tela, R.id.edtQtdeEstoque));
        type(tela, R.id.edtQtdeEstoque, "7");
        click(tela, R.id.btnSalvarEstoque);
        assertEquals("Alterado com sucesso!", lastToast());
        // The cast is needed because getEstoqueCtrl takes an int. A quantity of 7 proves the edit
        // reached the stored row and not just the screen.
        assertEquals(7f, new EstoqueCtrl(conexao()).getEstoqueCtrl((int) sucoLitro.getEtqCodigo()).getEtqQuantidade(), 0);
        // marked for the next sync, as a sale marks it
        assertEquals(suco.getProCodigo(), new ProdutoCtrl(conexao()).getProdutosParaServidorCtrl().get(0).getProCodigo());
    }

    @Test
    public void voltarDoSeletorDeProdutoListaTodoOEstoque() {
        estoques();
        EstoqueActivity tela = telaEstoque();
        click(tela, R.id.tvProdutoSele);
        Intent pedido = nextStarted(tela);
        ListaProdutoActivity produtos = open(ListaProdutoActivity.class, pedido);
        // Going back sends no product, and the stock screen then falls back to listing all 3 rows.
        produtos.onBackPressed();
        devolver(tela, pedido, produtos);

        assertTrue(produtos.isFinishing());
        assertEquals(3, linhas(tela, R.id.listViewEstoque));
    }

    @Test
    public void scanMostraEEscolheOEstoqueDoProduto() {
        estoques();
        EstoqueActivity tela = telaEstoque();
        // Agua's barcode narrows the list to its single row and fills in that row's quantity.
        escanear(tela, R.id.btnScanEstoque, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "789300"));

        assertEquals("Agua", text(tela, R.id.tvProdutoSele));
        assertEquals(1, linhas(tela, R.id.listViewEstoque));
        assertEquals("10.0", text(tela, R.id.edtQtdeEstoque));
    }

    @Test
    public void escolheEstoqueParaAVenda() {
        estoques();
        VendaActivity venda = venda();
        click(venda, R.id.tvProdutoEstoque);
        Intent pedido = nextStarted(venda);
        // The default is 0, so this fails unless the sale really marks the request with "venda" =
        // 1.
        assertEquals(1, pedido.getIntExtra("venda", 0));
        EstoqueActivity tela = open(EstoqueActivity.class, pedido);
        tocar(tela, R.id.listViewEstoque, 0);

        // Tapping a row in sale mode finishes with result code 2 and the chosen Estoque serialized
        // under "etq_selecionado".
        assertEquals(2, shadowOf(tela).getResultCode());
        assertEquals(sucoLitro.getEtqCodigo(), ((Estoque) shadowOf(tela).getResultIntent().getSerializableExtra("etq_selecionado")).getEtqCodigo());
        devolver(venda, pedido, tela);
        assertEquals("Suco", text(venda, R.id.tvProdutoEstoque));
        assertEquals("5.0", text(venda, R.id.edtProValor));
    }

    @Test
    public void scanCanceladoOuDesconhecidoNaoDevolveALinhaNaTela() {
        // Only Agua is seeded, so a scan that did match would have a row to hand back.
        estoque(produto("Agua", "789300", 2f), 0, 10f);
        VendaActivity venda = venda();
        click(venda, R.id.tvProdutoEstoque);
        EstoqueActivity tela = open(EstoqueActivity.class, nextStarted(venda));

        // A cancelled scan delivers no data intent, and the picker must stay open.
        escanear(tela, R.id.btnScanEstoque, Activity.RESULT_CANCELED, null);
        assertFalse(tela.isFinishing());
        // "000" matches no barcode, so a warning is shown and no row is returned.
        escanear(tela, R.id.btnScanEstoque, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "000"));
        assertEquals("Produto não encontrado!", lastToast());
        assertFalse(tela.isFinishing());
    }

    @Test
    public void produtoSemCodigoDeBarraNaoEAchadoPorCodigoNulo() {
        produto("Agua", null, 2f);
        // A product stored with a null barcode must not match a null lookup. Code 0 on the result
        // means nothing was found.
        assertEquals(0, new ProdutoCtrl(conexao()).getProdutoCodigoBarraCtrl(null).getProCodigo());
    }

    @Test
    public void salvarSemLinhaOuComQuantidadeIlegivelSoAvisa() {
        estoques();
        EstoqueActivity tela = telaEstoque();
        // No row has been tapped yet, so a typed quantity alone is refused.
        type(tela, R.id.edtQtdeEstoque, "7");
        click(tela, R.id.btnSalvarEstoque);
        assertEquals("Selecione um produto", lastToast());

        tocar(tela, R.id.listViewEstoque, 0);
        // The comma decimal "1,5" is not accepted as a quantity. The stored value stays at the
        // seeded 4.
        type(tela, R.id.edtQtdeEstoque, "1,5");
        click(tela, R.id.btnSalvarEstoque);
        assertEquals("Preencha o campo Quantidade", lastToast());
        assertEquals(4f, new EstoqueCtrl(conexao()).getEstoqueCtrl((int) sucoLitro.getEtqCodigo()).getEtqQuantidade(), 0);
    }
}

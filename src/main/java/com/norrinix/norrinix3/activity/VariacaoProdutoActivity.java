/*
 * Lets the user attach size and color variations, each with a price, barcode and stock quantity,
 * to one product passed in the launching intent, and saves them when the user leaves with back.
 * onCreate loads the product's stored variations and shows them. Picking a size or a color opens
 * another screen, whose result arrives in onActivityResult, and the scan button fills the barcode
 * field from the ZXing scanner. Each add press queues a variation and its stock row in two lists
 * and shows it in the list view. onBackPressed writes the queued entries, or a default variation
 * when the product has none, and closes once the writes succeed.
 */
package com.norrinix.norrinix3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.adapter.list.VariacaoListAdapter;
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.VariacaoProdutoCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.mask.MaskEditUtil;
import com.norrinix.norrinix3.model.Cor;
import com.norrinix.norrinix3.model.Estoque;
import com.norrinix.norrinix3.model.Produto;
import com.norrinix.norrinix3.model.Tamanho;
import com.norrinix.norrinix3.model.VariacaoDoProduto;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VariacaoProdutoActivity extends AppCompatActivity {

    /**
     * Size and color picked on the other screens; null until one is chosen, and set back to null
     * once an add press uses it.
     */
    private Cor corRecebido;
    private Tamanho tamanhoRecebido;

    private long corAux;
    private long tamanhoAux;

    /**
     * Product price passed in by the caller; used only as the value of the default variation saved
     * when the product has no variation.
     */
    private Float valorRecebido;

    private VariacaoProdutoCtrl variacaoProdutoCtrl;
    private EstoqueCtrl estoqueCtrl;
    private ProdutoCtrl produtoCtrl;

    private Produto produtoRecebido;

    private VariacaoListAdapter adapterVariacao;
    /**
     * Rows shown in the list view: the product's stored variations plus those added on this
     * screen, used for the duplicate check.
     */
    private List<VariacaoDoProduto> listaVariacao;
    /**
     * Variations added on this screen that wait to be saved on back press, each with its stock row
     * in listaEstoque.
     */
    private List<VariacaoDoProduto> listaVariacaoNova;
    private List<Estoque> listaEstoque;

    private EditText edtValor;
    private EditText edtQtde;
    private EditText edtVarCodBarra;

    private Button btnAddVariacao;
    private Button btnVarScan;

    private TextView tvProSele;
    private TextView tvProTamanhoSele;
    private TextView tvProCorSele;

    private ListView listViewVariacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_variacao_produto);

        // All three controllers share the connection returned by ConexaoSQLite.getInstancia.
        variacaoProdutoCtrl = new VariacaoProdutoCtrl(ConexaoSQLite.getInstancia(this));
        estoqueCtrl = new EstoqueCtrl(ConexaoSQLite.getInstancia(this));
        produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(this));

        listaVariacao = new ArrayList<>();
        listaVariacaoNova = new ArrayList<>();
        listaEstoque = new ArrayList<>();

        // The caller must put a serializable Produto under "produto"; getFloat yields 0 when
        // "valor" is absent.
        Bundle bundle = getIntent().getExtras();
        produtoRecebido = (Produto) bundle.getSerializable("produto");
        valorRecebido = bundle.getFloat("valor");
        tvProTamanhoSele = (TextView) findViewById(R.id.tvProTamanhoSele);
        tvProCorSele = (TextView) findViewById(R.id.tvProCorSele);
        tvProSele = (TextView) findViewById(R.id.tvProSele);

        edtValor = (EditText) findViewById(R.id.edtValor);
        edtQtde = (EditText) findViewById(R.id.edtQtde);
        edtVarCodBarra = (EditText) findViewById(R.id.edtVarCodBarra);

        btnAddVariacao = (Button) findViewById(R.id.btnAddVariacao);
        btnVarScan = (Button) findViewById(R.id.btnVarScan);

        listViewVariacao = (ListView) findViewById(R.id.listViewVariacaoProduto);

        final Activity activity = this;

        btnVarScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentIntegrator integrator = new IntentIntegrator(activity);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                integrator.setPrompt("Camera Scan");
                integrator.setCameraId(0);
                integrator.initiateScan();
            }
        });

        tvProTamanhoSele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request code 1 marks a size result in onActivityResult, and 2 below marks a
                // color result.
                Intent intentTamanho = new Intent(VariacaoProdutoActivity.this, TamanhoActivity.class);
                VariacaoProdutoActivity.this.startActivityForResult(intentTamanho, 1);

            }
        });

        tvProCorSele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intentCor = new Intent(VariacaoProdutoActivity.this, CorActivity.class);
                VariacaoProdutoActivity.this.startActivityForResult(intentCor, 2);

            }
        });


        btnAddVariacao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Both fields hold numbers parseFloat reads here; blank text or "1,5" is refused.
                if (validaFormulario()) {

                    VariacaoDoProduto variacaoProd = new VariacaoDoProduto();
                    Estoque estoque = new Estoque();

                    Boolean variacaoRepetida = false;


                    variacaoProd.setProCodigo(produtoRecebido.getProCodigo());

                    // With no size or color picked, code 0 is stored, so 0 stands for "none" in
                    // both fields.
                    if (tamanhoRecebido == null)
                        variacaoProd.setvProTamanho(0);
                    else {
                        variacaoProd.setvProTamanho(tamanhoRecebido.getTamCodigo());
                        tamanhoRecebido = null;
                    }
                    if (corRecebido == null)
                        variacaoProd.setvProCor(0);
                    else {
                        variacaoProd.setvProCor(corRecebido.getCorCodigo());
                        corRecebido = null;
                    }

                    variacaoProd.setvProValor(Float.parseFloat(edtValor.getText().toString()));
                    variacaoProd.setCodBarra(edtVarCodBarra.getText().toString());

                    estoque.setEtqQuantidade(Float.parseFloat(edtQtde.getText().toString()));

                    // 0 marks the entry as not yet stored; onBackPressed only inserts entries
                    // carrying this flag.
                    variacaoProd.setCadastrado(0);

                    // Verifica se a cor e o tamanho já não se repetem na lista

                    for (int i = 0; i < listaVariacao.size(); i++) {

                        // Matched on size and color codes only, against both stored and newly
                        // added rows. Example: a stored row with size 3 and color 0 blocks adding
                        // size 3 with no color picked. The loop does not stop at a match, so each
                        // matching row shows its own toast.
                        if (listaVariacao.get(i).getvProTamanho() == variacaoProd.getvProTamanho()
                                && listaVariacao.get(i).getvProCor() == variacaoProd.getvProCor()) {

                            Toast.makeText(VariacaoProdutoActivity.this, "Variação já existente!", Toast.LENGTH_LONG).show();
                            variacaoRepetida = true;

                        }
                    }

                    if (!variacaoRepetida) {

                        // Appended to three lists at once to keep listaVariacaoNova and listaEstoque
                        // aligned by index.
                        listaVariacaoNova.add(variacaoProd);
                        listaEstoque.add(estoque);
                        listaVariacao.add(variacaoProd);

                        // Builds a new adapter so the added row appears.
                        listarVariacao(listaVariacao);
                    }

                    // The form is cleared even when a duplicate was refused; the barcode field
                    // keeps its text.
                    limparFormulario();

                    edtQtde.setText(null);

                }
            }
        });


        // Replaces the empty list made above with the stored variations before any add press can
        // run, so later adds extend this list.
        listaVariacao = variacaoProdutoCtrl.getListaVariacaoProdutoCtrl(produtoRecebido.getProCodigo());

        listarVariacao(listaVariacao);

        tvProSele.setText(produtoRecebido.getProNome());


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {

            tamanhoRecebido = (Tamanho) data.getExtras().getSerializable("tamanho_selecionado");

            tvProTamanhoSele.setText(tamanhoRecebido.getTamDescricao());

        }
        if (requestCode == 2) {

            corRecebido = (Cor) data.getExtras().getSerializable("cor_selecionado");

            tvProCorSele.setText(corRecebido.getCorDescricao());

        }


        // parseActivityResult returns null for any request code other than the scanner's, so size
        // and color results fall through to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null) {

            if (result.getContents() != null) {

                preencherCodBarra(result.getContents());

            } else {
                // A cancelled scan leaves the barcode field as it was.
                Toast.makeText(VariacaoProdutoActivity.this, "Scan cancelado", Toast.LENGTH_SHORT).show();
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    private void preencherCodBarra(String codBarra) {

        edtVarCodBarra.setText(codBarra);

    }

    /**
     * Points listaVariacao at the given list and builds a new adapter over it on each call, which
     * redraws the whole list.
     */
    private void listarVariacao(List<VariacaoDoProduto> lista) {

        this.listaVariacao = lista;
        adapterVariacao = new VariacaoListAdapter(this, R.layout.list_view_variacao, listaVariacao);
        listViewVariacao.setAdapter(adapterVariacao);
    }

    /**
     * Clears the size and color labels and the value field, but not the quantity or barcode
     * fields.
     */
    private void limparFormulario() {

        tvProTamanhoSele.setText(null);
        tvProCorSele.setText(null);
        edtValor.setText(null);
    }

    /**
     * Checks the value before the quantity, stops at the first field MaskEditUtil.numero rejects
     * and moves focus there.
     */
    private boolean validaFormulario() {

        if (!MaskEditUtil.numero(edtValor)) {

            Toast.makeText(VariacaoProdutoActivity.this, "Preencha o campo valor", Toast.LENGTH_LONG).show();
            edtValor.requestFocus();

            return false;
        }

        if (!MaskEditUtil.numero(edtQtde)) {

            Toast.makeText(VariacaoProdutoActivity.this, "Preencha o campo Quantidade", Toast.LENGTH_LONG).show();
            edtQtde.requestFocus();

            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {

        // Nothing added on this screen; a default variation is created only for a product that
        // has no variation yet.
        if (listaVariacaoNova.isEmpty()) {

            // Cadastro sem variação: salva uma variação padrão (sem tamanho e cor) com quantidade 1

            VariacaoDoProduto variacaoDoProduto = new VariacaoDoProduto();
            Estoque estoque = new Estoque();

            // With no additions, listaVariacao holds only the stored rows, so this tells whether
            // the product already has a variation.
            Boolean temVariacao = !listaVariacao.isEmpty();

            variacaoDoProduto.setProCodigo(produtoRecebido.getProCodigo());
            variacaoDoProduto.setvProTamanho(0);
            variacaoDoProduto.setvProCor(0);
            variacaoDoProduto.setvProValor(valorRecebido);
            // Stored as already saved, with no size, no color and the caller's price.
            variacaoDoProduto.setCadastrado(1);

            if (!temVariacao) {

                if (variacaoProdutoCtrl.salvarVariacaoProdutoCtrl(variacaoDoProduto) > 0) {

                    // The code of the last stored variation is read right after the insert, so the
                    // stock row points at the row just written.
                    estoque.setEtqVarProCodigo(variacaoProdutoCtrl.ultimaVariacaoProdutoCadastradoCtrl());
                    estoque.setEtqQuantidade(1f);
                    estoque.setEtqProCodigo(produtoRecebido.getProCodigo());
                    estoque.setEtqValidade(new Date());

                    // If either insert fails, the screen stays open and no message is shown.
                    if (estoqueCtrl.salvarEstoqueCtrl(estoque) > 0) {

                        Toast.makeText(VariacaoProdutoActivity.this, "Produto cadastrado com sucesso!", Toast.LENGTH_SHORT).show();
                        limparFormulario();
                        finish();
                    }
                }
            }

            if(temVariacao){

                finish();
            }



        } else {

            // Salva as variações adicionadas que ainda não foram cadastradas, com o seu estoque

            boolean salvou = true;
            // Example: two entries, and the second's stock insert fails; salvou becomes false and
            // the screen stays open. On the next press the first entry has flag 1 and a stock code
            // above zero, so nothing is written for it, and only the second's stock row is
            // inserted again.
            for (int i = 0; i < listaVariacaoNova.size(); i++) {

                // Each unsaved entry is flagged before saving, so it is stored as saved; a failed
                // save clears the flag, so a later back press retries it.
                if (listaVariacaoNova.get(i).getCadastrado() == 0) {

                    listaVariacaoNova.get(i).setCadastrado(1);

                    if (variacaoProdutoCtrl.salvarVariacaoProdutoCtrl(listaVariacaoNova.get(i)) > 0) {

                        listaEstoque.get(i).setEtqProCodigo(produtoRecebido.getProCodigo());
                        // Read straight after this entry's insert so it returns this entry's
                        // variation code.
                        listaEstoque.get(i).setEtqVarProCodigo(variacaoProdutoCtrl.ultimaVariacaoProdutoCadastradoCtrl());
                        listaEstoque.get(i).setEtqValidade(new Date());
                    } else
                        listaVariacaoNova.get(i).setCadastrado(0);
                }
                // The stock row of a stored variation keeps its new code, so one that failed is
                // retried alone on a later back press.
                if (listaVariacaoNova.get(i).getCadastrado() == 1 && listaEstoque.get(i).getEtqCodigo() <= 0)
                    listaEstoque.get(i).setEtqCodigo(estoqueCtrl.salvarEstoqueCtrl(listaEstoque.get(i)));
                if (listaEstoque.get(i).getEtqCodigo() <= 0)
                    salvou = false;
            }

            // The screen closes, and tells of success, only when every entry is stored.
            if (salvou) {
                Toast.makeText(VariacaoProdutoActivity.this, "Salvo com sucesso!", Toast.LENGTH_SHORT).show();
                finish();
            } else
                Toast.makeText(VariacaoProdutoActivity.this, "Erro ao cadastrar variação", Toast.LENGTH_LONG).show();
        }
    }
}

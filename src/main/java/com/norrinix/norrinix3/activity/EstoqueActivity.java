/*
 * Shows stock entries in a list and works in one of two modes set by the "venda" extra. With 0 the
 * user narrows the list by choosing a product or scanning a barcode, picks a row, and saves a new
 * quantity for it. With 1 the picked row goes back to the caller under "etq_selecionado" with
 * result code 2. Every load goes through listarEstoque, which replaces listaEstoque and the
 * adapter. estoqueSelecionado holds the row that the save button changes.
 */
package com.norrinix.norrinix3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.adapter.list.EstoqueListAdapter;
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.mask.MaskEditUtil;
import com.norrinix.norrinix3.model.Estoque;
import com.norrinix.norrinix3.model.Produto;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Date;
import java.util.List;

public class EstoqueActivity extends AppCompatActivity {

    private ListView listViewEstoque;
    private EstoqueCtrl estoqueCtrl;
    private ProdutoCtrl produtoCtrl;
    private TextView tvEstoqueTotal;
    private List<Estoque> listaEstoque;
    private EstoqueListAdapter adapterEstoque;
    /**
     * 1 puts the screen in pick-for-sale mode and 0 in editing mode; the value comes from the
     * "venda" extra, and Bundle.getInt gives 0 when the key is absent.
     */
    private int venda;
    /**
     * Row the save button writes to; it starts as a blank Estoque, and the save button checks its
     * code against 0.
     */
    private Estoque estoqueSelecionado;
    /**
     * Last product from the product list or a barcode lookup; a code of 0 means the lookup found
     * nothing.
     */
    private Produto produtoRecebido;

    private EditText edtQtdeEstoque;
    private TextView tvProdutoSele;
    private Button   btnSalvarEstoque;
    private Button   btnListarEstoque;
    private Button   btnScanEstoque;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estoque);

        estoqueCtrl = new EstoqueCtrl(ConexaoSQLite.getInstancia(this));
        produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(this));
        estoqueSelecionado = new Estoque();
        listViewEstoque = (ListView) findViewById(R.id.listViewEstoque);
        tvEstoqueTotal = (TextView) findViewById(R.id.tvEstoqueTotal);
        // Loads the list with 0L rather than a product code, the same load used by the Listar
        // button and the total in onResume.
        listarEstoque(estoqueCtrl.getListaEstoqueCtrl(0L));
        // The activity must be started with extras, since getExtras() is dereferenced without a
        // check.
        Bundle parametro     = getIntent().getExtras();
        venda = parametro.getInt("venda");

        edtQtdeEstoque    = (EditText) findViewById(R.id.edtQtdeEstoque);
        tvProdutoSele     = (TextView) findViewById(R.id.tvProdutoSele);
        btnSalvarEstoque  = (Button) findViewById(R.id.btnSalvarEstoque);
        btnListarEstoque  = (Button) findViewById(R.id.btnListarEstoque);
        btnScanEstoque    = (Button) findViewById(R.id.btnScanEstoque);


        btnListarEstoque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listarEstoque(estoqueCtrl.getListaEstoqueCtrl(0L));
            }
        });


        btnScanEstoque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentIntegrator scanIntegrator = new IntentIntegrator(EstoqueActivity.this);
                // The scan result comes back through onActivityResult, where
                // IntentIntegrator.parseActivityResult picks it out.
                scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                scanIntegrator.setPrompt("Camera Scan");
                scanIntegrator.setCameraId(0);
                scanIntegrator.initiateScan();
            }
        });

        btnSalvarEstoque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any venda value other than 1 allows saving, though row taps only act for 0 and
                // 1.
                if(venda == 1) {
                    Toast.makeText(EstoqueActivity.this, "Não é possivel alterar saldo enquanto estiver realizando uma venda!", Toast.LENGTH_SHORT).show();
                }
                else{
                    // This is the same object as estoqueSelecionado, not a copy, so the selected
                    // entry itself is changed. Before any row is picked it is the blank Estoque
                    // created in onCreate, and nothing is saved.
                    Estoque estoque       = estoqueSelecionado;
                    if (estoque.getEtqCodigo() == 0) {
                        Toast.makeText(EstoqueActivity.this, "Selecione um produto", Toast.LENGTH_LONG).show();
                        return;
                    }
                            // An empty or non-numeric field is refused with a message, as the
                            // variation screen refuses an empty one.
                            if (!MaskEditUtil.numero(edtQtdeEstoque)) {
                                Toast.makeText(EstoqueActivity.this, "Preencha o campo Quantidade", Toast.LENGTH_LONG).show();
                                edtQtdeEstoque.requestFocus();
                                return;
                            }
                            // For example, the text "2.5" is stored as 2.5f.
                            estoque.setEtqQuantidade(Float.parseFloat(edtQtdeEstoque.getText().toString()));
                            // The validity date is overwritten with the moment of saving and is
                            // not taken from the form.
                            estoque.setEtqValidade(new Date());

                    // When the update reports failure, no message appears and the field keeps its
                    // text; the list is still reloaded below.
                    if (estoqueCtrl.alterarEstoqueCtrl(estoque)) {
                        // The product is marked as changed, as a sale does, so the next sync sends
                        // the new quantity with it.
                        Produto produto = produtoCtrl.getProdutoCtrl(estoque.getEtqProCodigo());
                        produto.setAlterou(1);
                        produtoCtrl.alterarProdutoCtrl(produto);
                        Toast.makeText(EstoqueActivity.this, "Alterado com sucesso!", Toast.LENGTH_SHORT).show();
                        edtQtdeEstoque.setText(null);

                    }
                }
                // Runs after the sale-mode refusal and after a save attempt, but not after the
                // early returns above, which leave the list as it was.
                listarEstoque(estoqueCtrl.getListaEstoqueCtrl(0L));
            }
        });


        tvProdutoSele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent   = new Intent(EstoqueActivity.this, ListaProdutoActivity.class);
                Produto produto = new Produto();
                Bundle bundle   = new Bundle();
                bundle.putSerializable("produto_selecionado", produto);
                bundle.putBoolean("att", false);
                intent.putExtras(bundle);
                // Request code 2 is the one onActivityResult matches to read the chosen product
                // back from "pro_selecionado".
                startActivityForResult(intent, 2);
                edtQtdeEstoque.setText(null);
            }
        });

        listViewEstoque.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // Tapping a row makes it the save target, copies its quantity into the field and
                // narrows the list to that product's rows.
                if(venda == 0) {
                    estoqueSelecionado = (Estoque) parent.getItemAtPosition(pos);
                    tvProdutoSele.setText(produtoCtrl.getProdutoCtrl(estoqueSelecionado.getEtqProCodigo()).getProNome());
                    edtQtdeEstoque.setText(String.valueOf(estoqueSelecionado.getEtqQuantidade()));
                    listarEstoque(estoqueCtrl.getListaEstoqueCtrl(estoqueSelecionado.getEtqProCodigo()));
                }
                if(venda == 1) {
                    estoqueSelecionado = (Estoque) parent.getItemAtPosition(pos);
                    Estoque estoque       = estoqueSelecionado;
                    Intent  intent      = new Intent();
                    Bundle  bundle      = new Bundle();
                    bundle.putSerializable("etq_selecionado", estoque);
                    intent.putExtras(bundle);
                    // The caller receives the tapped row with result code 2, the same code
                    // onBackPressed sends.
                    setResult(2, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounted on each resume from a fresh 0L load, so the figure does not depend on
        // whichever filtered list is on screen.
        tvEstoqueTotal.setText("Total de Estoque: " + String.valueOf(estoqueCtrl.getListaEstoqueCtrl(0L).size()));
    }
/**Resultado da Intent que traz os dados do produto e monta o parametro para pesquisa do estoque*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The product-list result only sets the product label and filters the list; it does not
        // choose a row to save.
        switch (requestCode){
            case 2:
                produtoRecebido = (Produto) intent.getExtras().getSerializable("pro_selecionado");
                tvProdutoSele.setText(produtoRecebido.getProNome());
                listarEstoque(estoqueCtrl.getListaEstoqueCtrl(produtoRecebido.getProCodigo()));
                break;
        }

        /**
         * getContents() holds the scanned barcode; it is null when the user cancels the scan.
         */
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // IntentIntegrator returns null for results of requests it did not start, such as request
        // code 2, and those go on to the superclass.
        if (scanningResult != null) {
            if (scanningResult.getContents() != null) {
                String scanContent = scanningResult.getContents();
                buscarPorCodBarra(scanContent);
            } else {
                // A cancelled scan runs the same lookup with this text as the code, which ends in
                // the not-found message unless a product carries that code.
                buscarPorCodBarra("Scan cancelado");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Looks up a product by barcode and, when it has exactly one stock row, acts on that row as a
     * tap would: in editing mode it becomes the row to save, and in sale mode it is returned to
     * the caller at once. With several rows, the filtered list is left for the user to pick from.
     */
    private void buscarPorCodBarra(String codBarra) {
        System.out.println(codBarra);
        produtoRecebido = produtoCtrl.getProdutoCodigoBarraCtrl(codBarra);
        if(produtoRecebido.getProCodigo() != 0){
            tvProdutoSele.setText(produtoRecebido.getProNome());
            listarEstoque(estoqueCtrl.getListaEstoqueCtrl(produtoRecebido.getProCodigo()));
        }
        else{
            Toast.makeText(this, "Produto não encontrado!", Toast.LENGTH_SHORT).show();
        }
        // Reads the list the lookup above just loaded; when the barcode matched nothing, the list
        // on screen is not the product's, so nothing is selected or returned.
        if(produtoRecebido.getProCodigo() != 0 && listaEstoque.size() == 1){
            if(venda == 0) {
                estoqueSelecionado = listaEstoque.get(0);
                tvProdutoSele.setText(produtoCtrl.getProdutoCtrl(estoqueSelecionado.getEtqProCodigo()).getProNome());
                edtQtdeEstoque.setText(String.valueOf(estoqueSelecionado.getEtqQuantidade()));
                listarEstoque(estoqueCtrl.getListaEstoqueCtrl(estoqueSelecionado.getEtqProCodigo()));
            }
            if(venda == 1) {
                estoqueSelecionado = listaEstoque.get(0);
                Estoque estoque       = estoqueSelecionado;
                Intent  intent      = new Intent();
                Bundle  bundle      = new Bundle();
                bundle.putSerializable("etq_selecionado", estoque);
                intent.putExtras(bundle);
                setResult(2, intent);
                finish();
            }
        }
    }
    /**Carregar a lista estoque*/
    private void listarEstoque(List<Estoque> listaEstoque) {
        // The field is replaced with each load, so buscarPorCodBarra() and other callers always see the rows
        // currently on screen.
        this.listaEstoque = listaEstoque;
        adapterEstoque = new EstoqueListAdapter(EstoqueActivity.this, R.layout.list_view_estoque, this.listaEstoque);
        listViewEstoque.setAdapter(adapterEstoque);
    }
    /**Controle para botão voltar*/
    @Override
    public void onBackPressed() {
        // In sale mode the caller still gets result code 2, carrying a new Estoque in place of a
        // picked row.
        if(venda == 1) {
            Estoque estoque       = new Estoque();
            Intent  intent      = new Intent();
            Bundle  bundle      = new Bundle();
            bundle.putSerializable("etq_selecionado", estoque);
            intent.putExtras(bundle);
            setResult(2, intent);
        }
        finish();
    }
}

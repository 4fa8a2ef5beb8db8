/*
 * Runs the screen where a sale or quote is built, edited and saved. The user picks a client and a
 * stock item in child activities, which come back through onActivityResult. The price is filled in
 * from the chosen price list: the variation's price first, and the product's own price when that
 * is 0. Each item added to the cart is stored at once as a ProdutoDaVenda row, and the running
 * total is kept in total. Finishing stores the Venda and puts its code on every line. An order
 * (tipo 0) also lowers stock and opens the payment screen, while a quote opens OrcamentoActivity.
 * The send menu item and the save prompt on Back store the sale and its lines without touching
 * stock.
 */
package com.norrinix.norrinix3.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.adapter.list.ProdutoDaVendaListAdapter;
import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.FormaPagamentoCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.ProdutoDaVendaCtrl;
import com.norrinix.norrinix3.controller.VariacaoProdutoCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.mask.MaskEditUtil;
import com.norrinix.norrinix3.model.Cliente;
import com.norrinix.norrinix3.model.Estoque;
import com.norrinix.norrinix3.model.Produto;
import com.norrinix.norrinix3.model.ProdutoDaVenda;
import com.norrinix.norrinix3.model.VariacaoDoProduto;
import com.norrinix.norrinix3.model.Venda;
import com.norrinix.norrinix3.task.EnviarVendaTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VendaActivity extends AppCompatActivity {

    private ClienteCtrl clienteCtrl;
    private Button btnAddCarrinho;
    private Button btnFinalizarVenda;
    private EditText edtProQuantidade;
    private EditText edtProValor;
    private TextView tvVenCliente;
    private TextView tvProdutoEstoque;
    private TextView tvVenValorFinal;
    private RadioGroup radioGrupVenda;
    private RadioButton rdbTipoVenda;
    private Spinner spListaPreco;

    private EstoqueCtrl estoqueCtrl;
    private ProdutoCtrl produtoCtrl;
    private ProdutoDaVendaCtrl produtoDaVendaCtrl;
    private VendaCtrl vendaCtrl;
    private VariacaoProdutoCtrl variacaoProdutoCtrl;
    /**
     * Running sum of the cart's line totals. It grows when a line is added, shrinks when one is
     * removed, is rebuilt from the lines when an existing sale is loaded, and is set back to 0 by
     * limparFormulario.
     */
    private Float total;
    private ListView prVeLsvProdutoDaVenda;
    /**
     * Client of the sale. It is replaced by the picker result only when that result has a nonzero
     * code, and it is reloaded from the database when an existing sale is opened.
     */
    private Cliente clienteRecebido;
    /**
     * Stock item chosen for the next cart line. Null or code 0 means nothing is chosen, and the
     * spinner listener then leaves the price alone.
     */
    private Estoque estoqueRecebido;
    /**
     * Sale being built. Code 0 means it is not stored yet, and that choice sends the finish, send
     * and save paths to insert or to update. Its client, date, total, status and tipo are written
     * just before it is saved.
     */
    private Venda vendaEditar;
    /**
     * Every stored sale line, loaded once in onCreate and filtered by sale code when an existing
     * sale is opened.
     */
    private List<ProdutoDaVenda> todosProdutoVenda;
    /**
     * Stock records loaded with getListaEstoqueCtrl(0L). They are matched by code to the lines of
     * an edited sale.
     */
    private List<Estoque> todosEstoque;


    /**
     * Built again on each call to listarProdutosVenda. notifyDataSetChanged works after a removal
     * because the adapter holds listaProdutoVenda itself.
     */
    private ProdutoDaVendaListAdapter prVeLsvAdapter;
    /**
     * Cart lines in the order shown. Each one already has a stored row whose key is in
     * proVenCodigo.
     */
    private List<ProdutoDaVenda> listaProdutoVenda;
    /**
     * Stock records of the cart lines, one entry per added line, so an item added twice appears
     * twice. The order path of finishing matches them to lines by etqCodigo to lower stock.
     */
    private List<Estoque> listEstoqueNaVenda;

    public VendaActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venda);

        // Starts at zero; opening an existing sale overwrites it further down.
        total = new Float(0);

        // Every controller is built on the shared ConexaoSQLite.getInstancia(this) connection.
        produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(this));
        variacaoProdutoCtrl = new VariacaoProdutoCtrl(ConexaoSQLite.getInstancia(this));
        produtoDaVendaCtrl = new ProdutoDaVendaCtrl(ConexaoSQLite.getInstancia(this));
        vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(this));
        estoqueCtrl = new EstoqueCtrl(ConexaoSQLite.getInstancia(this));
        clienteCtrl = new ClienteCtrl(ConexaoSQLite.getInstancia(this));

        listaProdutoVenda = new ArrayList<ProdutoDaVenda>();
        listEstoqueNaVenda = new ArrayList<Estoque>();
        todosProdutoVenda = produtoDaVendaCtrl.getListaProdutoDaVendaCtrl();
        todosEstoque = estoqueCtrl.getListaEstoqueCtrl(0L);

        // The caller must pass all three extras: "cliente_selecionado", "etq_selecionado" and
        // "venda_editar".
        Bundle extras = getIntent().getExtras();
        clienteRecebido = (Cliente) extras.getSerializable("cliente_selecionado");
        estoqueRecebido = (Estoque) extras.getSerializable("etq_selecionado");
        vendaEditar = (Venda) extras.getSerializable("venda_editar");
        // A paid sale's lines took their stock when it was first finished.
        final boolean vendaFinalizada = "Finalizado".equals(vendaEditar.getStatus());

       //verifica e pede permissão de escrita ao celular
        int PERMISSION_ALL = 1;
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Write permission is requested at run time only on API levels above LOLLIPOP_MR1, where
        // dangerous permissions are granted while the app runs.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(PERMISSIONS, PERMISSION_ALL);
        }

        //Faz as referencias aos objetos da view
        tvVenValorFinal = (TextView) findViewById(R.id.tvVenTotalValor);
        edtProQuantidade = (EditText) findViewById(R.id.edtProQuantidade);
        // Quantity defaults to 1 here, and limparFormulario sets it back to 1.
        edtProQuantidade.setText("1");
        edtProValor = (EditText) findViewById(R.id.edtProValor);
        tvVenCliente = (TextView) findViewById(R.id.tvVenCliente);
        tvProdutoEstoque = (TextView) findViewById(R.id.tvProdutoEstoque);
        radioGrupVenda = (RadioGroup) findViewById(R.id.radioGrupVenda);
        // The spinner's labels come from R.array.listaPreco, and both price lookups compare them
        // to the four literal list names.
        spListaPreco = (Spinner) findViewById(R.id.spListaPreco);

        //cria um adapter
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.listaPreco,
                R.layout.support_simple_spinner_dropdown_item);
        //passa o adapter para o spinner
        spListaPreco.setAdapter(adapter);

        btnAddCarrinho = (Button) findViewById(R.id.btnAddCarrinho);
        btnFinalizarVenda = (Button) findViewById(R.id.btnFinalizarVenda);
        prVeLsvProdutoDaVenda = (ListView) findViewById(R.id.lsvPrVeProdutosDaVenda);

        // Tapping the client name opens the client list with the flag "venda" = 1. The pick
        // returns under request code 1.
        tvVenCliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VendaActivity.this, ListaClientesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("venda", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });

        // Tapping the product field opens the stock list with the same flag. The pick returns
        // under request code 2.
        tvProdutoEstoque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VendaActivity.this, EstoqueActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("venda", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
        });

        // Fills the price field for the chosen stock item from the selected list. onActivityResult
        // also calls it directly when the variation price it wrote was 0.
        spListaPreco.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Without a chosen stock item (code 0 is none) there is no price to fill in;
                // choosing the list first is picked up later in onActivityResult.
                if (estoqueRecebido != null && estoqueRecebido.getEtqCodigo() != 0) {
                    String valor = spListaPreco.getSelectedItem().toString();
                    int etqcodigo = (int) estoqueRecebido.getEtqCodigo();
                    // The stock record is read again from the database by code to get its
                    // variation code.
                    Estoque estoque = estoqueCtrl.getEstoqueCtrl(etqcodigo);

                    // The four branches are the same except for which price field they read: sale,
                    // cost, wholesale or retail.
                    if (valor.equals("Valor de Venda")) {
                        VariacaoDoProduto variacao = variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoque.getEtqVarProCodigo());
                        // A variation price of 0 counts as unset. Every product (filter "") is
                        // scanned for the one whose code equals the variation's product code, and
                        // that product's price is written with two decimals and a dot, e.g. 12.5 →
                        // "12.50", which parseFloat reads back.
                        if (variacao.getvProValor() == 0) {
                            List<Produto> listaProduto = produtoCtrl.getListaProdutoCtrl("");
                            for (int j = 0; j < listaProduto.size(); j++) {
                                Produto produto = listaProduto.get(j);
                                if (produto.getProCodigo() == variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoque.getEtqVarProCodigo()).getProCodigo()) {
                                    edtProValor.setText(String.format(Locale.US, "%.2f", produto.getProValor()));
                                    break;
                                }

                            }
                        } else {
                            // A nonzero variation price is written with String.valueOf, so 12.5f
                            // shows as "12.5" rather than two decimals.
                            edtProValor.setText(String.valueOf(variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoque.getEtqVarProCodigo()).getvProValor()));
                        }

                    } else if (valor.equals("Valor de Custo")) {
                        VariacaoDoProduto variacao = variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoque.getEtqVarProCodigo());
                        if (variacao.getvProValorCusto() == 0) {
                            List<Produto> listaProduto = produtoCtrl.getListaProdutoCtrl("");
                            for (int j = 0; j < listaProduto.size(); j++) {
                                Produto produto = listaProduto.get(j);
                                if (produto.getProCodigo() == variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoque.getEtqVarProCodigo()).getProCodigo()) {
                                    edtProValor.setText(String.format(Locale.US, "%.2f", produto.getProValorCusto()));
                                    break;
                                }

                            }
                        } else {
                            edtProValor.setText(String.valueOf(variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoque.getEtqVarProCodigo()).getvProValorCusto()));
                        }
                    } else if (valor.equals("Valor de Atacado")) {
                        VariacaoDoProduto variacao = variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoque.getEtqVarProCodigo());
                        if (variacao.getvProValorAtacado() == 0) {
                            List<Produto> listaProduto = produtoCtrl.getListaProdutoCtrl("");
                            for (int j = 0; j < listaProduto.size(); j++) {
                                Produto produto = listaProduto.get(j);
                                if (produto.getProCodigo() == variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoque.getEtqVarProCodigo()).getProCodigo()) {
                                    edtProValor.setText(String.format(Locale.US, "%.2f", produto.getProValorAtacado()));
                                    break;
                                }

                            }
                        } else {
                            edtProValor.setText(String.valueOf(variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoque.getEtqVarProCodigo()).getvProValorAtacado()));
                        }
                    } else if (valor.equals("Valor de Varejo")) {
                        VariacaoDoProduto variacao = variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoque.getEtqVarProCodigo());
                        if (variacao.getvProValorVarejo() == 0) {
                            List<Produto> listaProduto = produtoCtrl.getListaProdutoCtrl("");
                            for (int j = 0; j < listaProduto.size(); j++) {
                                Produto produto = listaProduto.get(j);
                                if (produto.getProCodigo() == variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoque.getEtqVarProCodigo()).getProCodigo()) {
                                    edtProValor.setText(String.format(Locale.US, "%.2f", produto.getProValorVarejo()));
                                    break;
                                }

                            }
                        } else {
                            edtProValor.setText(String.valueOf(variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoque.getEtqVarProCodigo()).getvProValorVarejo()));
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Adds the chosen item to the cart when validaFormulario passes. The client stays chosen
        // for the next line.
        btnAddCarrinho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (validaFormulario() == true) {
                    ProdutoDaVenda proDaVenda = new ProdutoDaVenda();
                    proDaVenda.setEtqCodigo(estoqueRecebido.getEtqCodigo());
                    // The quantity is read as a whole number; validaFormulario only checks that it
                    // is not blank.
                    proDaVenda.setProVenQuantidade(Integer.parseInt(edtProQuantidade.getText().toString()));
                    // Line total is unit price times quantity, e.g. 12.50 × 3 = 37.50;
                    // validaFormulario lets through only a price parseFloat reads.
                    proDaVenda.setProVenValorTotal(Float.parseFloat(edtProValor.getText().toString()) * Integer.parseInt(edtProQuantidade.getText().toString()));
                    // Kept so that finishing an order can find this line's stock record and lower
                    // it.
                    listEstoqueNaVenda.add(estoqueRecebido);

                    // The line is stored right away with no sale code. On a positive save result,
                    // its new key is read back so that removal and the later update can reach this
                    // row.
                    if (produtoDaVendaCtrl.salvarProdutoDaVendaCtrl(proDaVenda) > 0) {
                        proDaVenda.setProVenCodigo(produtoDaVendaCtrl.ultimoProdutoVendaCadastradoCtrl());
                    }
                    listaProdutoVenda.add(proDaVenda);
                    // The running total grows by the line total, and the list is bound again to
                    // show the new line.
                    total = total + proDaVenda.getProVenValorTotal();
                    listarProdutosVenda(listaProdutoVenda);

                    // Two decimals with a dot, e.g. 37.5 → "37.50", so finishing can parseFloat
                    // this text back into the sale total.
                    tvVenValorFinal.setText(String.format(Locale.US, "%.2f", total));
                    // Clearing the product forces a new stock pick before the next add, because
                    // validaFormulario checks this text.
                    tvProdutoEstoque.setText(null);
                    edtProValor.setText(null);

                }
            }
        });

        //verifica se a venda e nova ou se está sendo editada
        if (vendaEditar.getVenCodigo() == 0) {
            //venda nova
        } else {
            //venda sendo editada
            //liga os produtos da venda
            for (int i = 0; i < todosProdutoVenda.size(); i++) {
                if (todosProdutoVenda.get(i).getVenCodigo() == vendaEditar.getVenCodigo())
                    listaProdutoVenda.add(todosProdutoVenda.get(i));
            }
            //liga os estoques da respectiva venda
            for (int i = 0; i < listaProdutoVenda.size(); i++) {
                for (int j = 0; j < todosEstoque.size(); j++) {
                    if (listaProdutoVenda.get(i).getEtqCodigo() == todosEstoque.get(j).getEtqCodigo())
                        listEstoqueNaVenda.add(todosEstoque.get(j));
                }
            }
            //busca e coloca o cliente no campo
            clienteRecebido = clienteCtrl.getClienteCtrl(vendaEditar.getCliCodigo());
            tvVenCliente.setText(clienteRecebido.getCliNome());
            listarProdutosVenda(listaProdutoVenda);
            // The total is rebuilt from the loaded lines. exibirValorFinalVenda then shows it
            // without fixed decimals, e.g. "57.5".
            total = calcularValorVenda();
            // Checks the radio button that matches the stored tipo, so finishing reads the same
            // type back unless the user changes it.
            verificarRadioButtonTipo(vendaEditar);
            exibirValorFinalVenda();

        }

        //quando finalizar venda
        btnFinalizarVenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing except show a toast when the cart is empty.
                if (!listaProdutoVenda.isEmpty()) {

                    vendaEditar.setCliCodigo(clienteRecebido.getCliCodigo());
                    vendaEditar.setVenDataVenda(new Date());
                    // The total comes from the displayed text, which holds either the two-decimal
                    // form or the String.valueOf form; parseFloat reads both.
                    vendaEditar.setVenValorTotal(Float.parseFloat(tvVenValorFinal.getText().toString()));
                    vendaEditar.setStatus("Em andamento");
                    vendaEditar.setAlterou(1);
                    // Must run before the tipo branches below, because it sets tipo from the
                    // checked radio button.
                    verificaTipoVenda();

                    // A nonzero code means the sale is already stored and gets updated; code 0
                    // means it gets inserted.
                    if (vendaEditar.getVenCodigo() != 0) {
                        // Existing order: the sale is updated, each line gets the sale code, and
                        // stock is lowered for lines that have not taken it yet.
                        if (vendaEditar.getTipo() == 0) {//pedido
                            //edita venda
                            if (vendaCtrl.alterarVendaCtrl(vendaEditar)) {
                                for (int i = 0; i < listaProdutoVenda.size(); i++) {
                                    // Only lines added now take stock from a paid sale.
                                    boolean baixado = vendaFinalizada && listaProdutoVenda.get(i).getVenCodigo() != 0;
                                    // This must come after baixado is computed, because it
                                    // overwrites the old sale code that the check reads.
                                    listaProdutoVenda.get(i).setVenCodigo(vendaEditar.getVenCodigo());
                                    //baixa estoque
                                    for (int j = 0; !baixado && j < listEstoqueNaVenda.size(); j++) {
                                        if (listaProdutoVenda.get(i).getEtqCodigo() == listEstoqueNaVenda.get(j).getEtqCodigo()) {

                                            // The new quantity is the database quantity minus the
                                            // line quantity, e.g. 10 − 3 = 7. The quantity is read
                                            // fresh each time, so a second line for the same item
                                            // subtracts from 7, not 10.
                                            listEstoqueNaVenda.get(j).setEtqQuantidade(estoqueCtrl.getEstoqueCtrl((int) listEstoqueNaVenda.get(j).getEtqCodigo())
                                                    .getEtqQuantidade() - listaProdutoVenda.get(i).getProVenQuantidade());

                                            //tira o produtodavenda do produto
                                            Produto produtoDaVenda = produtoCtrl.getProdutoCtrl(listEstoqueNaVenda.get(j).getEtqProCodigo());
                                            produtoDaVenda.setAlterou(1);
                                            if (produtoCtrl.alterarProdutoCtrl(produtoDaVenda)) {
                                                //tira do estoque
                                                if (estoqueCtrl.alterarEstoqueCtrl(listEstoqueNaVenda.get(j))) {

                                                    break;
                                                }
                                            }


                                        }
                                    }
                                }

                            }

                            // The payment screen gets the sale under "Form_venda".
                            Intent intent = new Intent(VendaActivity.this, FormaPagamentoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Form_venda", vendaEditar);
                            // Only a sale with a stored payment is an edit; one never paid is paid
                            // for the first time.
                            bundle.putInt("venda_editada", new FormaPagamentoCtrl(ConexaoSQLite.getInstancia(VendaActivity.this))
                                    .validarFormaPagamentoCtrl(vendaEditar.getVenCodigo()).getVenCodigo() != 0 ? 1 : 0);
                            intent.putExtras(bundle);
                            startActivity(intent);


                        } else if (vendaEditar.getTipo() == 1) {//orçamento
                            //edita venda
                            if (vendaCtrl.alterarVendaCtrl(vendaEditar)) {
                                for (int i = 0; i < listaProdutoVenda.size(); i++) {
                                    listaProdutoVenda.get(i).setVenCodigo(vendaEditar.getVenCodigo());
                                }

                            }

                            Intent intent = new Intent(VendaActivity.this, OrcamentoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("venda_orçamento", vendaEditar);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                    } else {
                        // New order: the sale is inserted, every line gets the new code, and stock
                        // is lowered for all lines.
                        if (vendaEditar.getTipo() == 0) {//pedido
                            //salva venda
                            if (vendaCtrl.salvarVendaCtrl(vendaEditar) > 0) {
                                //salva produtodavenda no cod da venda e em baixa no estoque

                                for (int i = 0; i < listaProdutoVenda.size(); i++) {
                                    // The new sale's code is read back as the last stored sale and
                                    // set on both the sale and the line, once per line.
                                    vendaEditar.setVenCodigo(vendaCtrl.ultimaVendaCadastradaCtrl());
                                    listaProdutoVenda.get(i).setVenCodigo(vendaCtrl.ultimaVendaCadastradaCtrl());
                                    //baixa estoque
                                    for (int j = 0; j < listEstoqueNaVenda.size(); j++) {

                                        // Same stock step as for an existing order: fresh quantity
                                        // minus line quantity, then save the product, then save
                                        // the stock.
                                        if (listaProdutoVenda.get(i).getEtqCodigo() == listEstoqueNaVenda.get(j).getEtqCodigo()) {

                                            listEstoqueNaVenda.get(j).setEtqQuantidade(estoqueCtrl.getEstoqueCtrl((int) listEstoqueNaVenda.get(j).getEtqCodigo())
                                                    .getEtqQuantidade() - listaProdutoVenda.get(i).getProVenQuantidade());

                                            //tira o produtodavenda do produto
                                            Produto produtoDaVenda = produtoCtrl.getProdutoCtrl(listEstoqueNaVenda.get(j).getEtqProCodigo());
                                            produtoDaVenda.setAlterou(1);
                                            if (produtoCtrl.alterarProdutoCtrl(produtoDaVenda)) {
                                                //tira do estoque
                                                if (estoqueCtrl.alterarEstoqueCtrl(listEstoqueNaVenda.get(j))) {

                                                    break;
                                                }
                                            }

                                        }
                                    }
                                }

                            }

                            Intent intent = new Intent(VendaActivity.this, FormaPagamentoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Form_venda", vendaEditar);
                            // A newly inserted sale has no stored payment, so 0 is always sent
                            // here.
                            bundle.putInt("venda_editada", 0);
                            intent.putExtras(bundle);
                            startActivity(intent);


                        } else if (vendaEditar.getTipo() == 1) {//orçamento
                            //salva column orçamento sql
                            if (vendaCtrl.salvarVendaCtrl(vendaEditar) > 0) {
                                // pega ultima venda cadastrada e salva o listaProdutoVenda com o cod da venda gerado
                                for (int i = 0; i < listaProdutoVenda.size(); i++) {
                                    vendaEditar.setVenCodigo(vendaCtrl.ultimaVendaCadastradaCtrl());
                                    listaProdutoVenda.get(i).setVenCodigo(vendaCtrl.ultimaVendaCadastradaCtrl());
                                }
                            }
                            Intent intent = new Intent(VendaActivity.this, OrcamentoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("venda_orçamento", vendaEditar);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                    }

                    // Every line row is updated so that it stores the sale code set above. This
                    // runs on both paths, even when the sale save failed.
                    for (int i = 0; i < listaProdutoVenda.size(); i++) {
                        produtoDaVendaCtrl.alterarProdutoVendaCtrl(listaProdutoVenda.get(i));
                    }
                    // The next screen has already been started, so the form is cleared and this
                    // activity closes.
                    limparFormulario();
                    finish();


                } else {
                    Toast.makeText(VendaActivity.this, "Carrinho está vazio", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Tapping a cart line asks whether to remove it. The message shows the line's stock code.
        prVeLsvProdutoDaVenda.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                final ProdutoDaVenda produtoselecionado = (ProdutoDaVenda) adapterView.getItemAtPosition(position);

                final AlertDialog.Builder builder = new AlertDialog.Builder(VendaActivity.this);
                builder.setTitle("Excluir");
                builder.setMessage("Deseja remover o produto da venda\n" + produtoselecionado.getEtqCodigo() + "?");
                builder.setNegativeButton("Não", null);
                builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored line row is deleted by its key. The cart and the total change
                        // only if the delete reports success.
                        if (produtoDaVendaCtrl.excluirProdutosDaVendaCtrl(produtoselecionado.getProVenCodigo()) == true) {
                            // A line of the paid sale took its stock when the sale was finished.
                            if (vendaFinalizada && produtoselecionado.getVenCodigo() != 0) {
                                // The line's quantity is put back into stock, e.g. 7 + 3 = 10, and
                                // the product is marked altered and saved.
                                Estoque estoque = estoqueCtrl.getEstoqueCtrl((int) produtoselecionado.getEtqCodigo());
                                estoque.setEtqQuantidade(estoque.getEtqQuantidade() + produtoselecionado.getProVenQuantidade());
                                estoqueCtrl.alterarEstoqueCtrl(estoque);
                                Produto produto = produtoCtrl.getProdutoCtrl(estoque.getEtqProCodigo());
                                produto.setAlterou(1);
                                produtoCtrl.alterarProdutoCtrl(produto);
                            }

                            // The total drops by the line total. The display then shows the sum
                            // rebuilt from the remaining lines, which matches it.
                            total = total - produtoselecionado.getProVenValorTotal();
                            listaProdutoVenda.remove(produtoselecionado);
                            exibirValorFinalVenda();
                            prVeLsvAdapter.notifyDataSetChanged();

                        }
                    }
                });
                builder.show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        System.out.println("Cliente Recbido: " + clienteRecebido.getCliCodigo());

        if (clienteRecebido.getCliCodigo() != 0) {
            perguntaSair();

        } else if (estoqueRecebido != null) {
            perguntaSair();
        } else {

            finish();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1 is the client picker, request 2 the stock picker, as set by the click
        // listeners in onCreate. Both return a result on Back too, with an empty record (code 0),
        // and then the client or product chosen before stays.
        if (requestCode == 1 && ((Cliente) data.getExtras().getSerializable("cli_selecionado")).getCliCodigo() != 0) {
            Bundle bundle = data.getExtras();
            clienteRecebido = (Cliente) bundle.getSerializable("cli_selecionado");

            tvVenCliente.setText(clienteRecebido.getCliNome());
        }
        // A stock pick with a nonzero code becomes the current item, and its price is read from
        // the variation for the selected list.
        if (requestCode == 2 && ((Estoque) data.getExtras().getSerializable("etq_selecionado")).getEtqCodigo() != 0) {

            Bundle bundle = data.getExtras();
            estoqueRecebido = (Estoque) bundle.getSerializable("etq_selecionado");

            // Only the variation's price is read here. Each list's value is also printed to
            // standard output.
            String valor = spListaPreco.getSelectedItem().toString();
            System.out.println("Lista de preço: " + valor);
            if (valor.equals("Valor de Venda")) {
                edtProValor.setText(String.valueOf(variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoqueCtrl.getEstoqueCtrl((int) estoqueRecebido.getEtqCodigo())
                        .getEtqVarProCodigo()).getvProValor()));
                System.out.println("Valor: " + variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoqueCtrl.getEstoqueCtrl((int) estoqueRecebido.getEtqCodigo())
                        .getEtqVarProCodigo()).getvProValor());
            } else if (valor.equals("Valor de Custo")) {
                edtProValor.setText(String.valueOf(variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoqueCtrl.getEstoqueCtrl((int) estoqueRecebido.getEtqCodigo())
                        .getEtqVarProCodigo()).getvProValorCusto()));
                System.out.println("Valor Custo: " + variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoqueCtrl.getEstoqueCtrl((int) estoqueRecebido.getEtqCodigo())
                        .getEtqVarProCodigo()).getvProValorCusto());
            } else if (valor.equals("Valor de Atacado")) {
                edtProValor.setText(String.valueOf(variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoqueCtrl.getEstoqueCtrl((int) estoqueRecebido.getEtqCodigo())
                        .getEtqVarProCodigo()).getvProValorAtacado()));
                System.out.println("Valor Atacado: " + variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoqueCtrl.getEstoqueCtrl((int) estoqueRecebido.getEtqCodigo())
                        .getEtqVarProCodigo()).getvProValorAtacado());
            } else if (valor.equals("Valor de Varejo")) {
                edtProValor.setText(String.valueOf(variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoqueCtrl.getEstoqueCtrl((int) estoqueRecebido.getEtqCodigo())
                        .getEtqVarProCodigo()).getvProValorVarejo()));
                System.out.println("Valor Varejo: " + variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoqueCtrl.getEstoqueCtrl((int) estoqueRecebido.getEtqCodigo())
                        .getEtqVarProCodigo()).getvProValorVarejo());
            }
            // A variation price of 0 (written above as "0.0") is unset: the spinner listener puts
            // the product's own price for the list in its place.
            if (edtProValor.getText().toString().equals(String.valueOf(0f))) {
                // The listener is called by hand with the spinner and its current position. It
                // needs no view, so null is passed.
                spListaPreco.getOnItemSelectedListener().onItemSelected(spListaPreco, null, spListaPreco.getSelectedItemPosition(), spListaPreco.getSelectedItemId());
            }

            // The product name shown here is the text validaFormulario checks to know that a
            // product is chosen.
            Produto p = produtoCtrl.getProdutoCtrl(estoqueRecebido.getEtqProCodigo());

            tvProdutoEstoque.setText(p.getProNome());


        }
    }

    /**
     * Makes the given list the cart and binds a new adapter to it. Callers pass listaProdutoVenda
     * itself, so the field keeps the same object.
     */
    private void listarProdutosVenda(List<ProdutoDaVenda> produtoDaVendas) {
        listaProdutoVenda = produtoDaVendas;
        //Instancia o adapter com o layout list_view_produto_da_venda
        prVeLsvAdapter = new ProdutoDaVendaListAdapter(this, R.layout.list_view_produto_da_venda, listaProdutoVenda);
        //Cria a lista
        prVeLsvProdutoDaVenda.setAdapter(prVeLsvAdapter);
    }

    /**
     * Shows the sum rebuilt from the cart rather than the total field, with String.valueOf
     * formatting, e.g. 57.5 → "57.5".
     */
    private void exibirValorFinalVenda() {
        tvVenValorFinal.setText(String.valueOf(calcularValorVenda()));
    }

    /**
     * Checks the client, product and quantity fields, and that the price is a number parseFloat
     * reads (not empty, "12,50" or a lone ".").
     */
    private boolean validaFormulario() {
        if (tvVenCliente.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Selecione um Cliente", Toast.LENGTH_LONG).show();
            return false;
        }
        if (tvProdutoEstoque.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Selecione um produto", Toast.LENGTH_LONG).show();
            return false;
        }

        if (edtProQuantidade.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Preencha o campo Quantidade", Toast.LENGTH_LONG).show();
            edtProQuantidade.requestFocus();
            return false;
        }
        if (!MaskEditUtil.numero(edtProValor)) {
            Toast.makeText(this, "Preencha o campo Valor com um número", Toast.LENGTH_LONG).show();
            edtProValor.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Adds up the line totals, e.g. 37.5 + 20.0 = 57.5. An empty cart gives 0.
     */
    private float calcularValorVenda() {
        float valor = 0;

        for (int i = 0; i < listaProdutoVenda.size(); i++) {
            valor = valor + listaProdutoVenda.get(i).getProVenValorTotal();
        }

        return valor;
    }

    /**
     * Resets the fields, the total and the cart. removeAll with the list itself empties it in
     * place, and binding again shows the empty list.
     */
    private void limparFormulario() {
        tvProdutoEstoque.setText(null);
        tvVenCliente.setText(null);
        edtProQuantidade.setText("1");
        total = new Float(0);
        tvVenValorFinal.setText(null);
        listaProdutoVenda.removeAll(listaProdutoVenda);

        listarProdutosVenda(listaProdutoVenda);


    }

    /**
     * Maps the checked button's label to tipo: "Pedido" → 0 and "Orçamento" → 1. Any other label
     * leaves tipo unchanged.
     */
    private void verificaTipoVenda() {
        rdbTipoVenda = (RadioButton) findViewById(radioGrupVenda.getCheckedRadioButtonId());
        if (rdbTipoVenda.getText().toString().equals("Pedido")) {
            vendaEditar.setTipo(0);
        } else if (rdbTipoVenda.getText().toString().equals("Orçamento")) {
            vendaEditar.setTipo(1);
        }
    }

    /**
     * Tipo 0 checks the order button and any other value checks the quote button. check is skipped
     * when that button is already checked.
     */
    private void verificarRadioButtonTipo(Venda venda) {
        if (venda.getTipo() == 0) {
            rdbTipoVenda = (RadioButton) findViewById(R.id.rdbPedido);
            if (!rdbTipoVenda.isChecked()) {
                radioGrupVenda.check(rdbTipoVenda.getId());
            }
        } else {
            rdbTipoVenda = (RadioButton) findViewById(R.id.rdbOrcamento);
            if (!rdbTipoVenda.isChecked()) {
                radioGrupVenda.check(rdbTipoVenda.getId());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.venda, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.enviar_venda) {
            if (!listaProdutoVenda.isEmpty()) {
                // Criando e configurando a venda
                vendaEditar.setCliCodigo(clienteRecebido.getCliCodigo());
                vendaEditar.setVenDataVenda(new Date());
                vendaEditar.setVenValorTotal(Float.parseFloat(tvVenValorFinal.getText().toString()));
                vendaEditar.setStatus("Em andamento");
                vendaEditar.setAlterou(1);
                //salva a venda
                if (vendaEditar.getVenCodigo() != 0) {
                    if (vendaCtrl.alterarVendaCtrl(vendaEditar)) {
                        for (int i = 0; i < listaProdutoVenda.size(); i++) {
                            listaProdutoVenda.get(i).setVenCodigo(vendaEditar.getVenCodigo());
                        }
                    }
                } else {
                    //salva a venda
                    if (vendaCtrl.salvarVendaCtrl(vendaEditar) > 0) {
                        for (int i = 0; i < listaProdutoVenda.size(); i++) {
                            vendaEditar.setVenCodigo(vendaCtrl.ultimaVendaCadastradaCtrl());
                            listaProdutoVenda.get(i).setVenCodigo(vendaCtrl.ultimaVendaCadastradaCtrl());
                        }
                    }
                }
                //salva os produtos da venda com o cod da venda
                for (int i = 0; i < listaProdutoVenda.size(); i++) {
                    produtoDaVendaCtrl.alterarProdutoVendaCtrl(listaProdutoVenda.get(i));
                }
                EnviarVendaTask enviarVendaTask = new EnviarVendaTask(this);
                enviarVendaTask.execute();
                limparFormulario();
                // The sent sale is done with: the next one typed here is a new sale.
                vendaEditar = new Venda();

            } else {
                Toast.makeText(VendaActivity.this, "Carrinho está vazio", Toast.LENGTH_LONG).show();
            }

        }


        return super.onOptionsItemSelected(item);

    }

    /**
     * Asks whether to save before closing. "Não" closes without saving. "Sim" stores the sale and
     * its lines like the send item, without changing stock, and then closes even when the cart is
     * empty.
     */
    private void perguntaSair() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Fechar venda");
        builder.setMessage("Deseja salvar a venda?");
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!listaProdutoVenda.isEmpty()) {

                    //Criando e configurando a venda
                    vendaEditar.setCliCodigo(clienteRecebido.getCliCodigo());
                    vendaEditar.setVenDataVenda(new Date());
                    vendaEditar.setVenValorTotal(Float.parseFloat(tvVenValorFinal.getText().toString()));
                    vendaEditar.setStatus("Em andamento");
                    vendaEditar.setAlterou(1);
                    //verifica se a venda é nova ou está sendo alterada
                    if (vendaEditar.getVenCodigo() != 0) {
                        //salva a venda
                        if (vendaCtrl.alterarVendaCtrl(vendaEditar)) {
                            //salva os produtovenda em relação ao cod da venda
                            for (int i = 0; i < listaProdutoVenda.size(); i++) {
                                listaProdutoVenda.get(i).setVenCodigo(vendaEditar.getVenCodigo());
                            }
                        }
                    } else {
                        if (vendaCtrl.salvarVendaCtrl(vendaEditar) > 0) {
                            //salva os produtovenda em relação ao cod da venda
                            for (int i = 0; i < listaProdutoVenda.size(); i++) {
                                vendaEditar.setVenCodigo(vendaCtrl.ultimaVendaCadastradaCtrl());
                                listaProdutoVenda.get(i).setVenCodigo(vendaCtrl.ultimaVendaCadastradaCtrl());
                            }
                        }
                    }
                    // Each line row is stored with its sale code before the form is cleared.
                    for (int i = 0; i < listaProdutoVenda.size(); i++) {
                        produtoDaVendaCtrl.alterarProdutoVendaCtrl(listaProdutoVenda.get(i));
                    }

                    limparFormulario();

                } else {
                    Toast.makeText(VendaActivity.this, "Carrinho está vazio", Toast.LENGTH_LONG).show();
                }
                finish();
            }
        });
        builder.show();
    }
}

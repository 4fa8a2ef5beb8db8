/*
 * Collects how a sale is paid (cash, debit, credit, store credit with instalment counts, a
 * discount and a delivery fee), shows the remainder and the change as amounts are typed, and on
 * confirmation stores the payment and marks the sale finished. onCreate reads the sale and an edit
 * flag from the launching intent. It also loads two on/off settings that decide whether a register
 * entry is posted and whether a receipt screen follows, and it wires each amount field to
 * calcularTroco. calcularTroco keeps valorTotal and the two result labels in step with the fields.
 * The button handler reads those labels back, so it depends on calcularTroco having written them
 * in its own format.
 */
package com.norrinix.norrinix3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.FormaPagamentoCtrl;
import com.norrinix.norrinix3.controller.LancamentoCaixaCtrl;
import com.norrinix.norrinix3.controller.ProdutoDaVendaCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.mask.MaskEditUtil;
import com.norrinix.norrinix3.model.Caixa;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.model.Estoque;
import com.norrinix.norrinix3.model.FormaPagamento;
import com.norrinix.norrinix3.model.LancamentoCaixa;
import com.norrinix.norrinix3.model.ProdutoDaVenda;
import com.norrinix.norrinix3.model.Venda;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen state lives in fields. The controllers, settings and register are loaded once in
 * onCreate, while the parsed amounts and valorTotal are rewritten on every valid edit.
 */
public class FormaPagamentoActivity extends AppCompatActivity {

    private TextView tvFormTotalVenda;
    private TextView tvFormFalta;
    private TextView tvFormTroco;
    private EditText edtFormDinheiro;
    private EditText edtFormDebito;
    private EditText edtFormCredito;
    private EditText edtFormCrediario;
    private EditText edtFormParcelas;
    private EditText edtFormParcelasCrediario;
    private EditText edtFormDesconto;
    private EditText edtFormTaxaEntrega;
    private EditText edtFormObservacao;
    private Button btnFormVender;
    private FormaPagamentoCtrl formaPagamentoCtrl;
    private Venda vendaRecebida;
    private VendaCtrl vendaCtrl;
    /**
     * 0 selects the new-payment path, which may also post to the register. 1 selects the path that
     * updates or creates the payment row of a sale that already has one. With any other value the
     * button saves the sale and then does nothing more.
     */
    private int vendaEditada;
    /**
     * Read once in onCreate. The edit path searches it for the payment row already stored for this
     * sale, so rows saved after the screen opened are not in it.
     */
    private List<FormaPagamento> listFormaPagamentos;
    private LancamentoCaixaCtrl lancamentoCaixaCtrl;
    /**
     * Loaded only when the register setting is "Ativado"; otherwise it stays null and is only used
     * inside branches guarded by the same check.
     */
    private Caixa caixaAtual;
    private LancamentoCaixa lancamentoCaixa;
    private CaixaCtrl caixaCtrl;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    /**
     * Amounts from the last valid edit, with an empty field counting as 0. valorTotal is the
     * sale's total plus the fee minus the discount, and is the value saved on the sale.
     */
    private Float dinheiro, debito, credito, crediario, desconto, taxaEntrega, valorTotal;
    private ControleCtrl controleCtrl;
    private Controle controleCaixa, controleRecibo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forma_pagamento);
        formaPagamentoCtrl = new FormaPagamentoCtrl(ConexaoSQLite.getInstancia(FormaPagamentoActivity.this));
        vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(FormaPagamentoActivity.this));
        lancamentoCaixaCtrl = new LancamentoCaixaCtrl(ConexaoSQLite.getInstancia(FormaPagamentoActivity.this));
        caixaCtrl = new CaixaCtrl(ConexaoSQLite.getInstancia(FormaPagamentoActivity.this));
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(FormaPagamentoActivity.this));
        controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(FormaPagamentoActivity.this));
        listFormaPagamentos = formaPagamentoCtrl.getListaFormaPagamentoCtrl();
        // The launching intent must carry the sale under "Form_venda" and the flag under
        // "venda_editada"; getInt yields 0 when the flag is absent, which selects the new-payment
        // path.
        Bundle dados = getIntent().getExtras();
        vendaRecebida = (Venda) dados.getSerializable("Form_venda");
        vendaEditada = dados.getInt("venda_editada");
        // Settings rows are found by description, and their information text must equal "Ativado"
        // exactly for the register posting or the receipt screen to run.
        controleCaixa = controleCtrl.getControlePorDescricaoCtrl("Caixa");
        controleRecibo = controleCtrl.getControlePorDescricaoCtrl("Recibo");
        if (controleCaixa.getInformacao().equals("Ativado")) {
            // The register used is the one whose code ultimaCaixaCadastradoCtrl returns; every new
            // sale paid on this screen is added to its balance.
            caixaAtual = caixaCtrl.getCaixaCtrl(caixaCtrl.ultimaCaixaCadastradoCtrl());
        }

        // These start at zero, and the total at the sale's total, so the fields hold numbers before
        // the first text change triggers calcularTroco.
        dinheiro = Float.valueOf(0);
        debito = Float.valueOf(0);
        credito = Float.valueOf(0);
        crediario = Float.valueOf(0);
        desconto = Float.valueOf(0);
        taxaEntrega = Float.valueOf(0);
        valorTotal = vendaRecebida.getVenValorTotal();


        edtFormDinheiro = (EditText) findViewById(R.id.edtFormDinheiro);
        edtFormDebito = (EditText) findViewById(R.id.edtFormDebito);
        edtFormCredito = (EditText) findViewById(R.id.edtFormCredito);
        edtFormCrediario = (EditText) findViewById(R.id.edtFormCrediario);
        edtFormParcelas = (EditText) findViewById(R.id.edtFormParcelas);
        edtFormParcelasCrediario = (EditText) findViewById(R.id.edtFormParcelasCrediario);
        edtFormDesconto = (EditText) findViewById(R.id.edtFormDesconto);
        edtFormTaxaEntrega = (EditText) findViewById(R.id.edtFormTaxaEntrega);
        edtFormObservacao = (EditText) findViewById(R.id.edtFormObservacao);


        tvFormTotalVenda = (TextView) findViewById(R.id.tvFormTotalVenda);
        // Locale.US gives a dot as the decimal separator, because calcularTroco parses this text
        // back with Float.parseFloat.
        tvFormTotalVenda.setText(String.format(Locale.US, "%.2f", vendaRecebida.getVenValorTotal()));

        tvFormTroco = (TextView) findViewById(R.id.tvFormTroco);
        // Starts as "0" so the button handler can parse it even if no amount was ever typed.
        tvFormTroco.setText("0");


        tvFormFalta = (TextView) findViewById(R.id.tvFormFalta);
        // Amounts still owed show as negative numbers, here as after each edit (calcularTroco).
        tvFormFalta.setText(String.format(Locale.US, "%.2f", 0 - vendaRecebida.getVenValorTotal()));
        // Instalment counts default to 1. They have no watcher, so they never change the totals,
        // and the button reads them as whole numbers.
        edtFormParcelas.setText("1");
        edtFormParcelasCrediario.setText("1");
        btnFormVender = (Button) findViewById(R.id.btnFormVender);



        // Every amount field recalculates the change and the remainder after each edit. Text that
        // is not a number, such as a lone ".", changes nothing until it is one.
        edtFormDebito.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                calcularTroco();
            }
        });

        edtFormDinheiro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calcularTroco();
            }
        });

        edtFormCredito.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                calcularTroco();
            }
        });

        edtFormCrediario.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calcularTroco();
            }
        });

        edtFormDesconto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calcularTroco();
            }
        });
        edtFormTaxaEntrega.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calcularTroco();
            }
        });

        btnFormVender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sale can only be completed when every amount is a number and tvFormFalta
                // reads exactly 0. calcularTroco writes the literal "0" whenever payments cover
                // the total, so this compares a parsed text value rather than a computed float.
                if (!valoresValidos()) {
                    Toast.makeText(FormaPagamentoActivity.this, "Os valores devem ser números!", Toast.LENGTH_LONG).show();
                } else if (Float.parseFloat(tvFormFalta.getText().toString()) == 0) {
                    // Each empty field is stored as 0, the same way calcularTroco counts it.
                    FormaPagamento formaPagamento = new FormaPagamento();
                    if (edtFormDinheiro.getText().toString().equals("")) {
                        formaPagamento.setDinheiro(0);
                    } else {
                        formaPagamento.setDinheiro(Float.parseFloat(edtFormDinheiro.getText().toString()));
                    }
                    if (edtFormDebito.getText().toString().equals("")) {
                        formaPagamento.setDebito(0);
                    } else {
                        formaPagamento.setDebito(Float.parseFloat(edtFormDebito.getText().toString()));
                    }
                    if (edtFormCredito.getText().toString().equals("")) {
                        formaPagamento.setCredito(0);
                    } else {
                        formaPagamento.setCredito(Float.parseFloat(edtFormCredito.getText().toString()));
                    }
                    if (edtFormCrediario.getText().toString().equals("")) {
                        formaPagamento.setCrediario(0);
                    } else {
                        formaPagamento.setCrediario(Float.parseFloat(edtFormCrediario.getText().toString()));
                    }
                    // valoresValidos does not look at the instalment fields; they are read with
                    // Integer.parseInt, and an empty one is stored as 0.
                    if (edtFormParcelas.getText().toString().equals("")) {
                        formaPagamento.setParcelas_credito(0);
                    } else {
                        formaPagamento.setParcelas_credito(Integer.parseInt(edtFormParcelas.getText().toString()));
                    }
                    if (edtFormParcelasCrediario.getText().toString().equals("")) {
                        formaPagamento.setParcelas_crediario(0);
                    } else {
                        formaPagamento.setParcelas_crediario(Integer.parseInt(edtFormParcelasCrediario.getText().toString()));
                    }
                    if (edtFormDesconto.getText().toString().equals("")) {
                        formaPagamento.setDesconto(0);
                    } else {
                        formaPagamento.setDesconto(Float.parseFloat(edtFormDesconto.getText().toString()));
                    }
                    if (edtFormTaxaEntrega.getText().toString().equals("")) {
                        formaPagamento.setTaxaEntrega(0);
                    } else {
                        formaPagamento.setTaxaEntrega(Float.parseFloat(edtFormTaxaEntrega.getText().toString()));
                    }

                    // Change comes from the label calcularTroco wrote, either "0" or a two-decimal
                    // figure such as "5.00", so it matches what was shown on screen.
                    formaPagamento.setTroco(Float.parseFloat(tvFormTroco.getText().toString()));
                    formaPagamento.setVenCodigo(vendaRecebida.getVenCodigo());
                    vendaRecebida.setObservacao(edtFormObservacao.getText().toString());
                    vendaRecebida.setStatus("Finalizado");
                    // valorTotal is the sale's total until calcularTroco adds the fee and takes
                    // off the discount.
                    vendaRecebida.setVenValorTotal(valorTotal);
                    // The sale row is written before the payment row, and no later branch reverts
                    // it. It is therefore stored as finished with this total whatever the payment
                    // steps return.
                    vendaCtrl.alterarVendaCtrl(vendaRecebida);
                    if (vendaEditada == 0) {
                        // A result above 0 counts as a stored row; any other result leaves the
                        // screen open with no message.
                        if (formaPagamentoCtrl.salvarFormaPagamentoCtrl(formaPagamento) > 0) {
                            // lançamento no caixa da empresa
                            if (controleCaixa.getInformacao().equals("Ativado")) {
                                lancamentoCaixa = new LancamentoCaixa();
                                Date dataAtual = new Date();
                                // Only the time of day is kept on the entry, as "HH:mm", for
                                // example "14:05".
                                String hora = new SimpleDateFormat("HH:mm").format(dataAtual);
                                // The sale's total was just set to valorTotal, so the balance
                                // grows by the amount being paid: a register at 200.00 with a
                                // 55.00 sale goes to 255.00.
                                float valorTransacao = vendaRecebida.getVenValorTotal();
                                float novoSaldo = (caixaAtual.getValorTotal() + valorTransacao);
                                lancamentoCaixa.setCaixaCodigo(caixaAtual.getCaixaCodigo());
                                lancamentoCaixa.setTipoTransacao("Venda");
                                lancamentoCaixa.setValor(valorTotal);
                                lancamentoCaixa.setHora(hora);
                                // The entry's user code is the value
                                // ultimoDadosEmpresaCadastradaCtrl returns.
                                lancamentoCaixa.setUsuarioCodigo(dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl());
                                lancamentoCaixa.setVendaCodigo(vendaRecebida.getVenCodigo());
                                // inicio do insere no banco de dados
                                if (lancamentoCaixaCtrl.salvarLancamentoCaixaCtrl(lancamentoCaixa) > 0) {
                                    caixaAtual.setValorTotal(novoSaldo);
                                    caixaAtual.setAlterou(1);
                                    // iniciando o update do caixa
                                    if (caixaCtrl.alterarCaixaCtrl(caixaAtual)) {
                                        Toast.makeText(FormaPagamentoActivity.this, "Lançamento realizado com sucesso!", Toast.LENGTH_LONG).show();
                                        if (controleRecibo.getInformacao().equals("Ativado")) {
                                            // The receipt screen gets the finished sale under
                                            // "venda_recibo". finish() only marks this activity to
                                            // close once the handler returns, so the startActivity
                                            // call after it still runs.
                                            Intent it = new Intent(FormaPagamentoActivity.this, ReciboActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("venda_recibo", vendaRecebida);
                                            it.putExtras(bundle);
                                            finish();
                                            startActivity(it);
                                        } else {
                                            Toast.makeText(FormaPagamentoActivity.this, "Venda Finalizada com Sucesso!", Toast.LENGTH_LONG).show();
                                            finish();
                                        }
                                    } else {
                                        // The entry and the payment are deleted and the register
                                        // read again, so another try stores each once and adds
                                        // the sale to the total once.
                                        lancamentoCaixaCtrl.excluirLancamentoCaixaCtrl(lancamentoCaixaCtrl.ultimaLancamentoCaixaCadastradoCtrl());
                                        formaPagamentoCtrl.excluirFormaPagamentoCtrl(formaPagamentoCtrl.ultimaFormaPagamentoCadastradaCtrl());
                                        caixaAtual = caixaCtrl.getCaixaCtrl(caixaAtual.getCaixaCodigo());
                                        Toast.makeText(FormaPagamentoActivity.this, "Erro ao realizar lançamento!", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                // With the register setting off, a stored payment leads straight
                                // to the receipt or to the success message, and no entry is
                                // posted.
                                if (controleRecibo.getInformacao().equals("Ativado")) {
                                    Intent it = new Intent(FormaPagamentoActivity.this, ReciboActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("venda_recibo", vendaRecebida);
                                    it.putExtras(bundle);
                                    finish();
                                    startActivity(it);
                                } else {
                                    Toast.makeText(FormaPagamentoActivity.this, "Venda Finalizada com Sucesso!", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }

                        }
                    } else if (vendaEditada == 1) {
                        // The payment row of this sale is found by matching sale codes in the list
                        // read at onCreate; the first match is taken.
                        for (int i = 0; i < (listFormaPagamentos.size()); i++) {
                            if (listFormaPagamentos.get(i).getVenCodigo() == vendaRecebida.getVenCodigo()) {
                                formaPagamento.setFormPagCodigo(listFormaPagamentos.get(i).getFormPagCodigo());
                                break;
                            }
                        }
                        // A code still at 0 is treated as no match, so a new payment row is saved
                        // instead of updated. Neither branch here posts to the register, so paying
                        // an edited sale again does not add to the balance.
                        if (formaPagamento.getFormPagCodigo() != 0) {
                            if (formaPagamentoCtrl.alterarFormaPagamentoCtrl(formaPagamento)) {
                                if (controleRecibo.getInformacao().equals("Ativado")) {
                                    Intent it = new Intent(FormaPagamentoActivity.this, ReciboActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("venda_recibo", vendaRecebida);
                                    it.putExtras(bundle);
                                    finish();
                                    startActivity(it);
                                } else {
                                    Toast.makeText(FormaPagamentoActivity.this, "Venda Finalizada com Sucesso!", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }
                        } else {
                            if (formaPagamentoCtrl.salvarFormaPagamentoCtrl(formaPagamento) > 0) {
                                if (controleRecibo.getInformacao().equals("Ativado")) {
                                    Intent it = new Intent(FormaPagamentoActivity.this, ReciboActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("venda_recibo", vendaRecebida);
                                    it.putExtras(bundle);
                                    finish();
                                    startActivity(it);
                                } else {
                                    Toast.makeText(FormaPagamentoActivity.this, "Venda Finalizada com Sucesso!", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }
                        }

                    }
                } else {
                    // The remainder label holds a negative figure, so it is negated for the
                    // message: "-12.50" becomes 12.5, shown as "Falta R$12.5 à pagar!".
                    Float valorRestante = -Float.parseFloat(tvFormFalta.getText().toString());
                    Toast.makeText(FormaPagamentoActivity.this, "Falta R$" + valorRestante + " à pagar!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Back returns to the sale form with the current sale. The "desabilita_txt" flag is passed so
     * that screen opens in its edit state, and this screen is closed. The sale goes back unpaid, so
     * the stock its lines took when it was finished is put back; finishing it again takes it anew.
     */
    @Override
    public void onBackPressed() {
        EstoqueCtrl estoqueCtrl = new EstoqueCtrl(ConexaoSQLite.getInstancia(FormaPagamentoActivity.this));
        List<ProdutoDaVenda> listaProdutoVenda = new ProdutoDaVendaCtrl(ConexaoSQLite.getInstancia(FormaPagamentoActivity.this)).getListaProdutoDaVendaCtrl();
        // Every sale line in the database is read, and only lines of this sale are used. Each adds
        // its quantity to the stock row it came from, so a stock of 8 with a line of 2 becomes 10.
        for (int i = 0; i < listaProdutoVenda.size(); i++) {
            if (listaProdutoVenda.get(i).getVenCodigo() == vendaRecebida.getVenCodigo()) {
                Estoque estoque = estoqueCtrl.getEstoqueCtrl((int) listaProdutoVenda.get(i).getEtqCodigo());
                estoque.setEtqQuantidade(estoque.getEtqQuantidade() + listaProdutoVenda.get(i).getProVenQuantidade());
                estoqueCtrl.alterarEstoqueCtrl(estoque);
            }
        }
        // The sale form receives the sale under "venda_editar". startActivity comes before finish
        // here, and both take effect after this method returns.
        Intent intent = new Intent(FormaPagamentoActivity.this, VendaActivity.class);
        Bundle edicao = new Bundle();
        edicao.putSerializable("venda_editar", vendaRecebida);
        edicao.putBoolean("desabilita_txt", true);
        intent.putExtras(edicao);
        startActivity(intent);
        finish();
    }

    /**
     * The amount fields hold nothing or a number Float.parseFloat reads; "10,50" or a lone "." is
     * not one.
     */
    private boolean valoresValidos() {
        // Only the six amount fields are checked, and empty ones pass. Whether other text counts
        // as a number is left to MaskEditUtil.numero.
        for (EditText campo : new EditText[]{edtFormDinheiro, edtFormDebito, edtFormCredito, edtFormCrediario, edtFormDesconto, edtFormTaxaEntrega}) {
            if (!campo.getText().toString().equals("") && !MaskEditUtil.numero(campo))
                return false;
        }
        return true;
    }

    /**
     * Recomputes the payable total, the remainder and the change from the current fields. Every
     * amount watcher calls it, and it must leave the labels in a form the button handler can
     * parse.
     */
    private void calcularTroco() {
        // Text that is not a number yet, such as a lone ".", leaves the figures as they were.
        if (!valoresValidos())
            return;
        // All amounts are reset first, so a field that was just cleared counts as 0 instead of
        // keeping its last value.
        dinheiro = Float.valueOf(0);
        debito = Float.valueOf(0);
        credito = Float.valueOf(0);
        crediario = Float.valueOf(0);
        desconto = Float.valueOf(0);
        taxaEntrega = Float.valueOf(0);
        if (!edtFormDinheiro.getText().toString().equals(""))
            dinheiro = new Float(Float.parseFloat(edtFormDinheiro.getText().toString()));
        if (!edtFormDebito.getText().toString().equals(""))
            debito = new Float(Float.parseFloat(edtFormDebito.getText().toString()));
        if (!edtFormCredito.getText().toString().equals(""))
            credito = new Float(Float.parseFloat(edtFormCredito.getText().toString()));
        if (!edtFormCrediario.getText().toString().equals(""))
            crediario = new Float(Float.parseFloat(edtFormCrediario.getText().toString()));
        if (!edtFormDesconto.getText().toString().equals(""))
            desconto = new Float(Float.parseFloat(edtFormDesconto.getText().toString()));
        if (!edtFormTaxaEntrega.getText().toString().equals(""))
            taxaEntrega = new Float(Float.parseFloat(edtFormTaxaEntrega.getText().toString()));
        // The total is rebuilt from the sale's stored total on each call, so the fee and discount
        // apply once: a 100.00 sale with a fee of 10 and a discount of 5 gives 105.00.
        valorTotal = new Float(vendaRecebida.getVenValorTotal());
        valorTotal += taxaEntrega;
        valorTotal -= desconto;

        // Shown with two decimals and a dot; the next two lines parse this text back, so both
        // figures use the rounded total.
        tvFormTotalVenda.setText(String.format(Locale.US, "%.2f", valorTotal));

        // Both figures come from the same sum and differ only in how they are shown. With a total
        // of 105.00, cash 50 and debit 60 give 5, so the change is "5.00" and the remainder "0".
        // Cash 50 alone gives -55, so the remainder is "-55.00" and the change "0".
        Float troco = -(new Float(Float.parseFloat(tvFormTotalVenda.getText().toString()))) + dinheiro + debito + credito + crediario;
        Float falta = -(new Float(Float.parseFloat(tvFormTotalVenda.getText().toString()))) + dinheiro + debito + credito + crediario;

        // Only a shortfall is shown as a number; an exact or overpaid sale writes "0", the value
        // the button waits for. A tiny negative left by float sums formats as "-0.00", which
        // parses to -0.0 and still equals 0 there.
        if (falta < 0) {
            tvFormFalta.setText(String.format(Locale.US, "%.2f", falta));
        } else {
            tvFormFalta.setText("0");
        }
        if (troco > 0) {
            tvFormTroco.setText(String.format(Locale.US, "%.2f", troco));
        } else {
            tvFormTroco.setText("0");
        }
    }
}

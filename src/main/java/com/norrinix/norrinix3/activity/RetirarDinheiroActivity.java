/*
 * Records a cash withdrawal against the register passed in under "caixa_selecionado" and lowers
 * that register's stored total. On a click the fields are validated, a negative entry stamped with
 * the current time is saved, and only then is the register's total rewritten. If that rewrite
 * fails, the entry returned by ultimaLancamentoCaixaCadastradoCtrl is deleted and the register is
 * read again, so the in-memory copy matches storage. All three controllers are built from
 * ConexaoSQLite.getInstancia(this).
 */
package com.norrinix.norrinix3.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.LancamentoCaixaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.mask.MaskEditUtil;
import com.norrinix.norrinix3.model.Caixa;
import com.norrinix.norrinix3.model.LancamentoCaixa;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RetirarDinheiroActivity extends AppCompatActivity {

    private EditText edtTipoTransacaoRetirar;
    private EditText edtValorRetirarDinheiro;
    private Button btnLancamentoCaixaVoltarRetirar;
    private Button btnLancamentoRetirarDinheiro;

    private LancamentoCaixaCtrl lancamentoCaixaCtrl;
    private CaixaCtrl caixaCtrl;
    private Caixa caixaRecebido;
    private DadosEmpresaCtrl dadosEmpresaCtrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retirar_dinheiro);

        caixaCtrl = new CaixaCtrl(ConexaoSQLite.getInstancia(this));
        lancamentoCaixaCtrl = new LancamentoCaixaCtrl(ConexaoSQLite.getInstancia(this));
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(this));

        Bundle bundle = getIntent().getExtras();
        // caixaRecebido is the base for the new total and is replaced on a failed update, so it
        // always holds the register the next click works from.
        caixaRecebido = (Caixa) bundle.getSerializable("caixa_selecionado");

        edtTipoTransacaoRetirar = (EditText) findViewById(R.id.edtTipoTransacaoRetirar);
        edtValorRetirarDinheiro = (EditText) findViewById(R.id.edtValorRetirarDinheiro);
        btnLancamentoCaixaVoltarRetirar = (Button) findViewById(R.id.btnLancamentoCaixaVoltarRetirar);

        btnLancamentoRetirarDinheiro = (Button) findViewById(R.id.btnLancamentoRetirarDinheiro);
        btnLancamentoRetirarDinheiro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validarCampos()) {
                    LancamentoCaixa objLancamento = new LancamentoCaixa();

                    Date date = new Date();
                    String format = "HH:mm";
                    SimpleDateFormat dateFormat = new SimpleDateFormat(format);
                    // The pattern keeps only the 24-hour hour and minute, for example "14:05", so
                    // the entry carries no date of its own.
                    String hora = dateFormat.format(date);

                    // a withdrawal is stored as a negative entry
                    float valor = Float.parseFloat(String.valueOf(edtValorRetirarDinheiro.getText()));
                    // Worked example: typing "25.5" gives valor -25.5, which is saved on the entry
                    // as is.
                    valor = valor * -1;

                    // The total is computed now but applied to the register only after the entry
                    // is saved, for example 100.0 + (-25.5) = 74.5.
                    float calculoValor = caixaRecebido.getValorTotal() + valor;

                    objLancamento.setCaixaCodigo(caixaRecebido.getCaixaCodigo());
                    objLancamento.setTipoTransacao(String.valueOf(edtTipoTransacaoRetirar.getText()));
                    objLancamento.setValor(valor);
                    objLancamento.setHora(hora);
                    objLancamento.setUsuarioCodigo(dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl());
                    objLancamento.setVendaCodigo(0);

                    // A result of 0 or less ends the click with no message, and neither the entry
                    // nor the register changes.
                    if (lancamentoCaixaCtrl.salvarLancamentoCaixaCtrl(objLancamento) > 0) {
                        caixaRecebido.setValorTotal(calculoValor);
                        // alterou is set to 1 on the changed register, as getDadosFormulario in
                        // TamanhoActivity does for new sizes.
                        caixaRecebido.setAlterou(1);

                        if (caixaCtrl.alterarCaixaCtrl(caixaRecebido)){
                            Toast.makeText(RetirarDinheiroActivity.this, "Lançamento realizado com sucesso!", Toast.LENGTH_LONG).show();
                            // The screen closes only on full success; on failure it stays open
                            // with the typed values kept for another try.
                            finish();
                        } else {
                            // The entry is deleted and the register read again, so another try
                            // stores one entry and lowers the total once.
                            lancamentoCaixaCtrl.excluirLancamentoCaixaCtrl(lancamentoCaixaCtrl.ultimaLancamentoCaixaCadastradoCtrl());
                            caixaRecebido = caixaCtrl.getCaixaCtrl(caixaRecebido.getCaixaCodigo());
                            Toast.makeText(RetirarDinheiroActivity.this, "Erro ao realizar lançamento!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        // Leaves without saving and without setting a result.
        btnLancamentoCaixaVoltarRetirar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checks that both fields are non-blank and that the value is a number Float.parseFloat
     * accepts; "10,50" or a lone "." is refused with a message.
     */
    private boolean validarCampos() {
        // trim makes a field of only spaces count as empty.
        if (edtTipoTransacaoRetirar.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Campo Tipo de Transação deve ser preenchido!", Toast.LENGTH_LONG).show();
            edtTipoTransacaoRetirar.requestFocus();
            return false;
        }

        if (edtValorRetirarDinheiro.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Campo valor deve ser preenchido!", Toast.LENGTH_LONG).show();
            edtValorRetirarDinheiro.requestFocus();
            return false;
        } else if (!MaskEditUtil.numero(edtValorRetirarDinheiro)) {
            Toast.makeText(this, "Campo valor deve ser um número!", Toast.LENGTH_LONG).show();
            edtValorRetirarDinheiro.requestFocus();
            return false;
        } else {
            return true;
        }
    }
}

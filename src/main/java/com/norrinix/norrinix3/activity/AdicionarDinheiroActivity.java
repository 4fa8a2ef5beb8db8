/*
 * Records a cash entry against a Caixa handed in by the calling screen, then raises that Caixa's
 * stored total by the same amount. onCreate builds three controllers over the shared ConexaoSQLite
 * instance, reads the Caixa from the intent extras and wires the two buttons. The add button
 * validates the fields and builds a LancamentoCaixa stamped with the current time. It saves that
 * entry and only then writes the new Caixa total. caixaRecebido is the one piece of state carried
 * from one click to the next.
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

public class AdicionarDinheiroActivity extends AppCompatActivity {

    private EditText edtTipoTransacao,
                     edtValorAdicionarDinheiro;

    private Button btnLancamentoCaixaVoltar,
                   btnLancamentoAdicionarDinheiro;

    private CaixaCtrl         caixaCtrl;
    /**
     * Holds the Caixa read from the "caixa_selecionado" extra. Its total is raised in memory
     * before the update call, and it is read back from the database when that update fails.
     */
    private Caixa             caixaRecebido;
    private DadosEmpresaCtrl  dadosEmpresaCtrl;
    private LancamentoCaixaCtrl lancamentoCaixaCtrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adicionar_dinheiro);

        caixaCtrl = new CaixaCtrl(ConexaoSQLite.getInstancia(this));
        lancamentoCaixaCtrl = new LancamentoCaixaCtrl(ConexaoSQLite.getInstancia(this));
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(this));

        Bundle extras = getIntent().getExtras();
        // getExtras() is used with no null check, so this screen must be started with an intent
        // that carries a Serializable Caixa under this key, or onCreate throws.
        caixaRecebido = (Caixa) extras.getSerializable("caixa_selecionado");

        edtTipoTransacao          = (EditText) findViewById(R.id.edtTipoTransacao);
        edtValorAdicionarDinheiro = (EditText) findViewById(R.id.edtValorAdicionarDinheiro);
        btnLancamentoCaixaVoltar  = (Button)   findViewById(R.id.btnLancamentoCaixaVoltar);

        btnLancamentoAdicionarDinheiro = (Button)  findViewById(R.id.btnLancamentoAdicionarDinheiro);
        btnLancamentoAdicionarDinheiro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("Tipo de Transação: " + edtTipoTransacao.getText() );
                System.out.println("Valor: " + edtValorAdicionarDinheiro.getText() );

                if(validarCampos()){
                    LancamentoCaixa lancamentoCaixa = new LancamentoCaixa();

                    Date dataAtual = new Date();
                    // Only hours and minutes are kept, so 14:05:59 is stored as "14:05" and no
                    // date is set on the entry here.
                    SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm");
                    String hora = formatoHora.format(dataAtual);

                    // validarCampos lets through only a value Float.parseFloat accepts.
                    float valor = Float.parseFloat(String.valueOf(edtValorAdicionarDinheiro.getText()));
                    // Example: a stored total of 100.0 and a typed 25.5 give 125.5. The sum is
                    // only written into the Caixa after the entry has been saved.
                    float somaTotal = (caixaRecebido.getValorTotal() + valor);

                    lancamentoCaixa.setCaixaCodigo(caixaRecebido.getCaixaCodigo());
                    lancamentoCaixa.setTipoTransacao(String.valueOf(edtTipoTransacao.getText()));
                    lancamentoCaixa.setValor(valor);
                    lancamentoCaixa.setHora(hora);
                    // The user code is taken from the last company data record through
                    // DadosEmpresaCtrl, not from the Caixa.
                    lancamentoCaixa.setUsuarioCodigo(dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl());
                    // No sale is linked to this entry, so the sale code is set to 0.
                    lancamentoCaixa.setVendaCodigo(0L);

                    // If the returned id is 0 or less, the click ends here with no message and the
                    // Caixa keeps its old total.
                    long lancamentoId = lancamentoCaixaCtrl.salvarLancamentoCaixaCtrl(lancamentoCaixa);

                    // The Caixa total is changed only after the entry has been saved with a
                    // positive id. If alterarCaixaCtrl returns false, the entry is deleted and the
                    // Caixa read again, so another try stores one entry and adds the value once.
                    if(lancamentoId > 0){
                        caixaRecebido.setValorTotal(somaTotal);
                        caixaRecebido.setAlterou(1L);
                        if(caixaCtrl.alterarCaixaCtrl(caixaRecebido)){
                            Toast.makeText(AdicionarDinheiroActivity.this, "Lançamento realizado com sucesso!", Toast.LENGTH_LONG).show();
                            // The screen closes only on success. On failure it stays open with the
                            // fields still filled, so the user can press again.
                            finish();
                        }else{
                            lancamentoCaixaCtrl.excluirLancamentoCaixaCtrl(lancamentoId);
                            // Replaces the copy whose total was already raised. Without this, a
                            // second try would start from 125.5 instead of the stored 100.0 and
                            // add the value twice.
                            caixaRecebido = caixaCtrl.getCaixaCtrl(caixaRecebido.getCaixaCodigo());
                            Toast.makeText(AdicionarDinheiroActivity.this, "Erro ao realizar lançamento!", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            }
        });

        // Closes the screen without saving anything.
        btnLancamentoCaixaVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Checks run in order and stop at the first blank field, which gets focus. Text of spaces only
     * counts as blank, and a value that is not a number (such as "10,50" or ".") is refused too.
     */
    private boolean validarCampos() {
        if (edtTipoTransacao.getText().toString().trim().length() == 0) {
            Toast.makeText(AdicionarDinheiroActivity.this, "Campo Tipo de Transação deve ser preenchido!", Toast.LENGTH_LONG).show();
            edtTipoTransacao.requestFocus();
            return false;
        }
        else if (edtValorAdicionarDinheiro.getText().toString().trim().length() == 0) {
            Toast.makeText(AdicionarDinheiroActivity.this, "Campo valor deve ser preenchido!", Toast.LENGTH_LONG).show();
            edtValorAdicionarDinheiro.requestFocus();
            return false;
        }else if (!MaskEditUtil.numero(edtValorAdicionarDinheiro)) {
            Toast.makeText(AdicionarDinheiroActivity.this, "Campo valor deve ser um número!", Toast.LENGTH_LONG).show();
            edtValorAdicionarDinheiro.requestFocus();
            return false;
        }else{
            return true;
        }
    }
}

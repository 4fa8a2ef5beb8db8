/*
 * Opens and closes one cash register session and lists the cash entries recorded for it. The Caixa
 * arrives in the Intent under "caixa_selecionado". A code of 0 means it was never saved; status 1
 * means open and status 2 means closed. Opening inserts the record with the typed initial value.
 * Closing updates it with the counted value after a dialog that reports any shortfall or surplus,
 * and each successful save ends the screen. onResume reloads the record, copies it to the views
 * through attCaixa and rebuilds the entry list, while the menu reaches the add and remove money
 * screens only when the status is 1.
 */
package com.norrinix.norrinix3.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.adapter.list.LancamentoCaixaListAdapter;
import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.LancamentoCaixaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.mask.MaskEditUtil;
import com.norrinix.norrinix3.model.Caixa;
import com.norrinix.norrinix3.model.LancamentoCaixa;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Both controllers and the adapter are created by this activity, and the click listeners, onResume
 * and the menu all read and change the same caixaRecebido.
 */
public class CaixaActivity extends AppCompatActivity {
    private CaixaCtrl caixaCtrl;
    private LancamentoCaixaCtrl lancamentoCaixaCtrl;
    /**
     * Bound to the adapter. listarPorCaixa first puts every fetched entry here, then
     * listarLancamentoCaixa replaces it with only the entries of the current register.
     */
    private List<LancamentoCaixa> listaLancamentoCaixa;

    /**
     * Starts as the copy passed in the Intent and is replaced by the database copy on every
     * onResume. Its code and status decide what each button and menu item does.
     */
    private Caixa caixaRecebido;
    private LancamentoCaixaListAdapter lancamentoCaixaListAdapter;

    private EditText edtCaixaValorInicial;
    private EditText edtCaixaValorFinal;

    private Button btnAbrirCaixa;
    private Button btnFecharCaixa;

    private TextView tvLancamentoData;
    private TextView tvLancamentoHoraInicio;
    private TextView tvLancamentoHoraFinal;
    private TextView tvValorTotalCaixa;

    private ListView listViewLancamentoCaixa;

    /**
     * Holds the entries whose register code matches the current one. It is the list finally shown
     * in the ListView.
     */
    private List<LancamentoCaixa> listaDoCaixa;
    /**
     * Display copies of the register's date, start time, closing time and running total. attCaixa
     * and the two confirmation dialogs fill them, and onResume writes them to the labels.
     */
    private String data;
    private String horaInicio;
    private String horaFinal;
    /**
     * Boxed Float. Opening sets it from the typed value, and the close dialog compares it in whole
     * cents with the counted amount.
     */
    private Float valorTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caixa);
        // Both controllers take the result of ConexaoSQLite.getInstancia for this activity.
        caixaCtrl = new CaixaCtrl(ConexaoSQLite.getInstancia(CaixaActivity.this));
        lancamentoCaixaCtrl = new LancamentoCaixaCtrl(ConexaoSQLite.getInstancia(CaixaActivity.this));
        // Extras are read without a null check, so the caller has to pass a Caixa under
        // "caixa_selecionado", with code 0 for a session not yet saved.
        Bundle extras = getIntent().getExtras();
        // Caixa selecionado
        caixaRecebido = (Caixa) extras.getSerializable("caixa_selecionado");

        // Objetos da UI
        edtCaixaValorInicial = (EditText) findViewById(R.id.edtCaixaValorInicial);
        edtCaixaValorFinal = (EditText) findViewById(R.id.edtCaixaValorFinal);
        btnAbrirCaixa = (Button) findViewById(R.id.btnAbrirCaixa);
        btnFecharCaixa = (Button) findViewById(R.id.btnFecharCaixa);
        tvLancamentoData = (TextView) findViewById(R.id.tvLancamentoData);
        tvLancamentoHoraInicio = (TextView) findViewById(R.id.tvLancamentoHoraInicio);
        tvLancamentoHoraFinal = (TextView) findViewById(R.id.tvLancamentoHoraFinal);
        tvValorTotalCaixa = (TextView) findViewById(R.id.tvValorTotalCaixa);
        listViewLancamentoCaixa = (ListView) findViewById(R.id.listViewLancamentoCaixa);
        // Stays empty until onResume runs listarPorCaixa.
        listaLancamentoCaixa = new ArrayList<>(); // Inicializando a lista

        btnAbrirCaixa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a register that was never saved (code 0) can be opened. A saved one just
                // reports whether it is already open or already closed.
                if (caixaRecebido.getCaixaCodigo() == 0) {
                    // Goes on only when MaskEditUtil.numero accepts the field. Otherwise the else
                    // branch asks for the value and moves focus back to the field.
                    if (MaskEditUtil.numero(edtCaixaValorInicial)) {
                        // valor inicial do caixa
                        valorTotal = Float.parseFloat(String.valueOf(edtCaixaValorInicial.getText()));

                        // Mensagem
                        AlertDialog.Builder abrirCaixa = new AlertDialog.Builder(CaixaActivity.this);
                        // Locale.US keeps a dot as the decimal separator, and %.2f gives two
                        // places, so a typed 12.5 is shown as 12.50.
                        abrirCaixa.setTitle("O valor inicial do seu caixa é " + String.format(Locale.US,"%.2f", valorTotal) + " ?");
                        abrirCaixa.setMessage("Após abrir o caixa, não poderá mais alterar o valor inicial");
                        abrirCaixa.setNegativeButton("Voltar", null);
                        // Nothing is stored until this button is pressed. "Voltar" has a null
                        // listener, so it only dismisses the dialog.
                        abrirCaixa.setPositiveButton("Abrir Caixa", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Data/Hora de inicio
                                Date timeNow = new Date();
                                // The date and start time are taken from the device clock at the
                                // moment of confirmation, as dd/MM/yyyy and 24-hour HH:mm text.
                                SimpleDateFormat timeData = new SimpleDateFormat("dd/MM/yyyy");
                                SimpleDateFormat timeInicio = new SimpleDateFormat("HH:mm");
                                data = timeData.format(timeNow);
                                horaInicio = timeInicio.format(timeNow);

                                // Setar Informações do Caixa
                                caixaRecebido.setData(data);
                                caixaRecebido.setHoraInicio(horaInicio);
                                // The initial value and the running total both start at the typed
                                // amount. The total is what closing later compares against.
                                caixaRecebido.setValorInicial(valorTotal);
                                caixaRecebido.setValorTotal(valorTotal);
                                // Status 1 marks the register as open. The alterou and sincronizou
                                // flags are set to 1 and 0 here, the same way as on close.
                                caixaRecebido.setStatusCaixa(1);
                                caixaRecebido.setAlterou(1L);
                                caixaRecebido.setSincronizou(0L);

                                // A result above zero counts as saved. The new code is then read
                                // back through ultimaCaixaCadastradoCtrl instead of being taken
                                // from this result.
                                if (caixaCtrl.salvarCaixaCtrl(caixaRecebido) > 0) {
                                    // Último ID + Cadastrando Caixa
                                    caixaRecebido.setCaixaCodigo(caixaCtrl.ultimaCaixaCadastradoCtrl());
                                    Toast.makeText(CaixaActivity.this, "Caixa Aberto com Sucesso!", Toast.LENGTH_LONG).show();
                                    // finish does not end this method, so the views below are
                                    // still updated before the screen closes.
                                    finish();
                                }
                                // Mostrar informações
                                tvLancamentoData.setText(data);
                                tvLancamentoHoraInicio.setText(horaInicio);
                                tvValorTotalCaixa.setText(String.format(Locale.US,"%.2f", valorTotal));

                                edtCaixaValorInicial.setEnabled(false);
                                btnAbrirCaixa.setEnabled(false);
                            }
                        });
                        abrirCaixa.show();
                    } else {
                        Toast.makeText(CaixaActivity.this, "Digite o valor inicial do caixa", Toast.LENGTH_LONG).show();
                        edtCaixaValorInicial.requestFocus();
                    }
                } else {
                    // A saved register whose status is neither 1 nor 2 gets no message.
                    if (caixaRecebido.getStatusCaixa() == 1) {
                        Toast.makeText(CaixaActivity.this, "Caixa já está aberto!", Toast.LENGTH_LONG).show();
                    } else if (caixaRecebido.getStatusCaixa() == 2) {
                        Toast.makeText(CaixaActivity.this, "Caixa já foi fechado!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        btnFecharCaixa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing needs a saved register, and only status 1 goes on to read the counted
                // value.
                if (caixaRecebido.getCaixaCodigo() == 0) {
                    Toast.makeText(CaixaActivity.this, "Caixa ainda não foi aberto!", Toast.LENGTH_LONG).show();
                } else {
                    if (caixaRecebido.getStatusCaixa() == 1) {
                        if (MaskEditUtil.numero(edtCaixaValorFinal)) {
                            // Declared final so that the dialog listener below can store the
                            // counted amount when the user confirms.
                            final float valorFinal = Float.parseFloat(String.valueOf(edtCaixaValorFinal.getText()));
                            // The difference is the expected total minus the counted amount. With
                            // a total of 100.00 and 120.00 counted, it is -20, reported as "sobrou
                            // R$20.00"; with 90.00 counted it is 10, reported as "faltou R$10.00".
                            // Both are taken in cents, so float sums like 50.10 + 0.10 match 50.20.
                            float valor = (Math.round(valorTotal * 100) - Math.round(valorFinal * 100)) / 100f;

                            // Mensagem
                            AlertDialog.Builder fecharCaixa = new AlertDialog.Builder(CaixaActivity.this);
                            fecharCaixa.setTitle("Deseja realmente fechar o caixa?");

                            // Comparing with exact zero works because valor is built from whole
                            // cents. That also makes the three branches cover every result.
                            if (valor == 0) {
                                fecharCaixa.setMessage("Caixa está certo!");
                            } else if (valor < 0) {
                                // A negative difference means more money was counted than
                                // expected. It is negated so the message shows a positive amount.
                                fecharCaixa.setMessage("Caixa sobrou R$" + String.format(Locale.US,"%.2f", (valor * -1)));
                            } else if (valor > 0) {
                                fecharCaixa.setMessage("Caixa faltou R$" + String.format(Locale.US,"%.2f", valor));
                            }

                            fecharCaixa.setNegativeButton("Voltar", null);
                            fecharCaixa.setPositiveButton("Fechar Caixa", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Hora de fechamento
                                    Date timeNow = new Date();
                                    // Only the closing time is stamped here. The date stays the
                                    // one recorded when the register was opened.
                                    SimpleDateFormat timeFechamento = new SimpleDateFormat("HH:mm");
                                    horaFinal = timeFechamento.format(timeNow);

                                    // Setar informações do caixa
                                    caixaRecebido.setValorFechamento(valorFinal);
                                    caixaRecebido.setHoraFechamento(horaFinal);
                                    // Status 2 marks the register as closed. The next time
                                    // attCaixa runs, it locks both value fields and both buttons.
                                    caixaRecebido.setStatusCaixa(2);
                                    caixaRecebido.setAlterou(1L);
                                    caixaRecebido.setSincronizou(0L);

                                    // alterarCaixaCtrl updates the record that already has this
                                    // code, and on success the screen ends.
                                    if (caixaCtrl.alterarCaixaCtrl(caixaRecebido)) {
                                        Toast.makeText(CaixaActivity.this, "Caixa Fechado com Sucesso!", Toast.LENGTH_LONG).show();

                                        finish();
                                    }
                                    // Mostrar informações
                                    tvLancamentoHoraFinal.setText(horaFinal);
                                    edtCaixaValorFinal.setEnabled(false);
                                }
                            });
                            fecharCaixa.show();
                        } else {
                            Toast.makeText(CaixaActivity.this, "Digite o valor Final do caixa!", Toast.LENGTH_LONG).show();
                            edtCaixaValorFinal.requestFocus();
                        }
                    } else if (caixaRecebido.getStatusCaixa() == 2) {
                        Toast.makeText(CaixaActivity.this, "Caixa já foi fechado!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well as on every return to the screen. It replaces the register
        // with the stored record for its code, so the views follow the database rather than the
        // Intent copy.
        caixaRecebido = caixaCtrl.getCaixaCtrl(caixaRecebido.getCaixaCodigo());
        // Must run before the setText calls below, because it is what fills data, horaInicio,
        // horaFinal and valorTotal.
        attCaixa();

        // Mostrar informações
        tvLancamentoData.setText(data);
        tvLancamentoHoraInicio.setText(horaInicio);
        tvLancamentoHoraFinal.setText(horaFinal);
        tvValorTotalCaixa.setText(String.format(Locale.US,"%.2f", valorTotal));

        // Lista Caixa
        listaDoCaixa = new ArrayList<>();
        // listaDoCaixa is recreated just above, so entries added on an earlier resume are not
        // added a second time.
        listarPorCaixa(caixaRecebido.getCaixaCodigo());
    }

    /**
     * Each call builds a new adapter over the given list and replaces the one in the ListView.
     * Every row uses the list_view_lancamento_caixa layout.
     */
    private void listarLancamentoCaixa(List<LancamentoCaixa> listaLancamentoCaixa) {
        this.listaLancamentoCaixa  = listaLancamentoCaixa;
        // Inicializar List View
        lancamentoCaixaListAdapter = new LancamentoCaixaListAdapter(this, R.layout.list_view_lancamento_caixa, this.listaLancamentoCaixa);
        listViewLancamentoCaixa.setAdapter(lancamentoCaixaListAdapter);
    }

    private void listarPorCaixa(Long codigoCaixa) {

        // Every entry is fetched with an empty argument and then matched here by register code.
        // For code 7, only entries whose getCaixaCodigo is 7 are kept, in the order they were
        // fetched.
        listaLancamentoCaixa = lancamentoCaixaCtrl.getListaLancamentoCaixaCtrl("");
        for(int i=0; i < listaLancamentoCaixa.size(); i++){
            // longValue unboxes the Long, so entries are matched by numeric value.
            if (listaLancamentoCaixa.get(i).getCaixaCodigo() == codigoCaixa.longValue()){
                listaDoCaixa.add(listaLancamentoCaixa.get(i));
            }
        }
        listarLancamentoCaixa(listaDoCaixa);
    }

    /**
     * Copies the register into the display fields and sets which inputs and buttons the user can
     * still change.
     */
    private void attCaixa() {
        if (caixaRecebido.getCaixaCodigo() != 0) {
            data = caixaRecebido.getData();
            horaInicio = caixaRecebido.getHoraInicio();
            horaFinal = caixaRecebido.getHoraFechamento();
            valorTotal = caixaRecebido.getValorTotal();
            // When open, the initial value is shown read-only, the open button is turned off and
            // the final field is emptied for the count. The close button keeps its state.
            if (caixaRecebido.getStatusCaixa() == 1) {
                edtCaixaValorInicial.setText(String.format(Locale.US,"%.2f", caixaRecebido.getValorInicial()));
                edtCaixaValorInicial.setEnabled(false);
                btnAbrirCaixa.setEnabled(false);
                edtCaixaValorFinal.setText("");
            }
            // When closed, both values are shown and every input and button is turned off, so
            // nothing on the screen can be changed.
            if (caixaRecebido.getStatusCaixa() == 2) {
                // Objetos
                edtCaixaValorInicial.setText(String.format(Locale.US,"%.2f", caixaRecebido.getValorInicial()));
                edtCaixaValorInicial.setEnabled(false);
                edtCaixaValorFinal.setText(String.format(Locale.US,"%.2f", caixaRecebido.getValorFechamento()));
                edtCaixaValorFinal.setEnabled(false);
                btnFecharCaixa.setEnabled(false);
                btnAbrirCaixa.setEnabled(false);
            }
        } else {
            // Variáveis
            data = "";
            horaInicio = "";
            horaFinal = "";
            // For a register not yet saved, onResume then shows empty labels and a total of 0.00.
            valorTotal = 0F;
            // Objetos
            edtCaixaValorInicial.setText("");
            edtCaixaValorFinal.setText("");
            // A register that was never saved cannot be closed, so only the open path stays
            // available.
            btnFecharCaixa.setEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.caixa, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both items act only on an open register (status 1). They pass it on under the same
        // "caixa_selecionado" key that onCreate reads.
        switch (item.getItemId()){
            case R.id.add_dinheiro:
                if (caixaRecebido.getStatusCaixa() == 1) {
                    Intent intent = new Intent(this, AdicionarDinheiroActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("caixa_selecionado", caixaRecebido);
                    intent.putExtras(bundle);

                    startActivity(intent);
                } else if (caixaRecebido.getStatusCaixa() == 0) {
                    Toast.makeText(CaixaActivity.this, "O caixa não está aberto!", Toast.LENGTH_LONG).show();
                } else if (caixaRecebido.getStatusCaixa() == 2) {
                    Toast.makeText(CaixaActivity.this, "O caixa já está fechado!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rtr_dinheiro:
                if (caixaRecebido.getStatusCaixa() == 1) {
                    Intent intent = new Intent(this, RetirarDinheiroActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("caixa_selecionado", caixaRecebido);
                    intent.putExtras(bundle);

                    startActivity(intent);
                } else if (caixaRecebido.getStatusCaixa() == 0) {
                    Toast.makeText(CaixaActivity.this, "O caixa não está aberto!", Toast.LENGTH_LONG).show();
                } else if (caixaRecebido.getStatusCaixa() == 2) {
                    Toast.makeText(CaixaActivity.this, "O caixa já está fechado!", Toast.LENGTH_LONG).show();
                }
                break;
        }

        // Returns the superclass result even after one of the two items has been handled.
        return super.onOptionsItemSelected(item);
    }


}

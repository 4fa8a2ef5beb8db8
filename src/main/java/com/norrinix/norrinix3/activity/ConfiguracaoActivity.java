/*
 * Settings screen that mirrors two rows of the controle table, described "Caixa" and "Recibo",
 * into two radio groups and writes the checked option's label back when Salvar is pressed. The two
 * delete buttons each ask for confirmation and then start a background task. A Timer started at
 * the end of onCreate checks the company data every 3 seconds on the UI thread and closes the
 * screen once that data is empty. The timer field is shared by Timer(), the Task, stopTimer(),
 * onDestroy and onBackPressed, so Timer() has to run before anything calls stopTimer().
 */
package com.norrinix.norrinix3.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.task.ExcluirContaTask;
import com.norrinix.norrinix3.task.ExcluirDadosTask;

import java.util.Timer;
import java.util.TimerTask;

public class ConfiguracaoActivity extends AppCompatActivity {
    private ControleCtrl controleCtrl;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    //RadioButton
    private RadioGroup radioGroupCaixa;
    private RadioGroup radioGrupRecibo;
    private RadioButton radioButtonCaixa;
    private RadioButton radioButtonRecibo;
    //Botões
    private Button btnConfigSalvar;
    private Button btnConfigVoltar;
    private Button btnConfigExcluirConta;
    private Button btnConfigExcluirDados;
    /**
     * Assigned only in Timer(), which runs at the end of onCreate, and cancelled through
     * stopTimer().
     */
    private Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracao);

        // Both controllers are built on the connection that ConexaoSQLite.getInstancia returns for
        // this activity.
        controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(this));
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(this));

        radioGroupCaixa = (RadioGroup) findViewById(R.id.radioGrupConfigCaixa);
        radioGrupRecibo = (RadioGroup) findViewById(R.id.radioGrupConfigRecibo);

        btnConfigSalvar = (Button) findViewById(R.id.btnConfigSalvar);
        btnConfigVoltar = (Button) findViewById(R.id.btnConfigVoltar);
        btnConfigExcluirConta = (Button) findViewById(R.id.btnConfigExcluirConta);
        btnConfigExcluirDados = (Button) findViewById(R.id.btnConfigExcluirDados);

        btnConfigSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows are written before the toast and finish(); finish() then leads to
                // onDestroy, which stops the timer.
                salvarControleCaixa();
                salvarControleRecibo();
                Toast.makeText(ConfiguracaoActivity.this,"Salvo com Sucesso",Toast.LENGTH_LONG).show();
                ConfiguracaoActivity.this.finish();
            }
        });

        btnConfigExcluirConta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ConfiguracaoActivity.this);
                builder.setTitle("Deseja Realmente Excluir Sua Conta?");
                builder.setMessage("Essa ação é permanente e não pode ser desfeita!");
                builder.setNegativeButton("Não", null);
                builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The deletion runs in ExcluirContaTask with this activity as its context;
                        // "Não" has a null listener, so it only dismisses the dialog.
                        new ExcluirContaTask(ConfiguracaoActivity.this).execute();
                    }
                });
                builder.show();
            }
        });

        btnConfigExcluirDados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ConfiguracaoActivity.this);
                builder.setTitle("Deseja Realmente Excluir Todos os Dados?");
                builder.setMessage("Essa ação é permanente e não pode ser desfeita!");
                builder.setNegativeButton("Não", null);
                builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same confirmation flow as the account button, but the deletion is done
                        // by ExcluirDadosTask.
                        new ExcluirDadosTask(ConfiguracaoActivity.this).execute();
                    }
                });
                builder.show();
            }
        });

        btnConfigVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The timer is cancelled before finishing so the periodic check cannot fire
                    // while the screen closes; onDestroy cancels it again, and a second cancel on
                    // a Timer has no effect.
                    stopTimer();
                    ConfiguracaoActivity.this.finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        //Recuperando valores dos controles salvoes no banco de dados

        verificarControleCaixa();
        // Runs after the radio groups are looked up, because it checks buttons inside them, and
        // before the timer starts.
        verificarControleRecibo();

        Timer();
    }
    //Timer para verificação dos dados da empresa
    public void Timer(){
        timer=new Timer();
        Task tarefa= new Task();
        // The first check runs 3000 ms after scheduling, then again every 3000 ms until the timer
        // is cancelled.
        timer.schedule(tarefa,3000,3000);
    }

    //Definerindo Classe Task.
    class Task extends TimerTask{

        @Override
        public void run() {
            ConfiguracaoActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty company data list closes this screen and stops further checks; a
                    // non-empty list only prints a console line.
                    if(dadosEmpresaCtrl.getListaDadosEmpresaCtrl().isEmpty()){
                        try {
                            stopTimer();
                            ConfiguracaoActivity.this.finish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else{
                        System.out.println("Teste timer configuração!");
                    }
                }
            });
        }
    }

    //Método que interompe o timer:
    public void stopTimer() throws InterruptedException {
        // cancel() drops every scheduled run and purge() clears cancelled tasks from the queue; a
        // cancelled Timer cannot be reused, so restarting needs a fresh call to Timer().
        timer.cancel();
        timer.purge();
    }


    //Método salvar CAIXA no banco de dados
    private void salvarControleCaixa(){
        Controle controle = new Controle();
        // verificarControleCaixa checks one of the two buttons at startup, so a selection normally
        // exists by the time Salvar is pressed.
        radioButtonCaixa = (RadioButton) findViewById(radioGroupCaixa.getCheckedRadioButtonId());
        controle = controleCtrl.getControlePorDescricaoCtrl("Caixa");
        //Atualiza a informação da informação da tabela controle
        controle.setInformacao(radioButtonCaixa.getText().toString());
        // The stored information becomes the button label itself, and that is what
        // verificarControleCaixa compares with "Ativado" on the next start.
        controleCtrl.alterarControleCtrl(controle);
    }

    //Mátodo para verificar no banco de dados se a CAIXA está ativada,DESATIVADA
    private void verificarControleCaixa(){
        Controle controle = controleCtrl.getControlePorDescricaoCtrl("Caixa");
        //Recupera apenas o texto que represente a infomação da descrição
        if(controle.getInformacao().equals("Ativado")){
            radioButtonCaixa = (RadioButton) findViewById(R.id.rdbCaixaAtivado);
            // check() is called only when the button is not already checked, which leaves an
            // existing selection untouched.
            if (!radioButtonCaixa.isChecked()){
                radioGroupCaixa.check(radioButtonCaixa.getId());
            }
        }else {
            radioButtonCaixa = (RadioButton) findViewById(R.id.rdbCaixaDesativado);
            if (!radioButtonCaixa.isChecked()){
                radioGroupCaixa.check(radioButtonCaixa.getId());
            }
        }

    }
    //Método para salvar a opção definida de Recibo
    private void salvarControleRecibo(){
        Controle controle = new Controle();
        // Same flow as salvarControleCaixa: the checked button's label is saved into the "Recibo"
        // row.
        radioButtonRecibo = (RadioButton) findViewById(radioGrupRecibo.getCheckedRadioButtonId());
        controle = controleCtrl.getControlePorDescricaoCtrl("Recibo");
        //Atualiza a informação da informação da tabela controle
        controle.setInformacao(radioButtonRecibo.getText().toString());
        //Método para alterar no banco de dados controle
        controleCtrl.alterarControleCtrl(controle);

    }

    //Método para verificar se a opção de recibo está ativo ou desativa no banco de dados
    private void verificarControleRecibo(){
        Controle controle = controleCtrl.getControlePorDescricaoCtrl("Recibo");
        // As with Caixa, any text other than exactly "Ativado" leads to the Desativado button
        // being checked.
        if(controle.getInformacao().equals("Ativado")){
            radioButtonRecibo = (RadioButton) findViewById(R.id.rdbReciboAtivado);
            if (!radioButtonRecibo.isChecked()){
                radioGrupRecibo.check(radioButtonRecibo.getId());
            }
        }else{
            radioButtonRecibo = (RadioButton) findViewById(R.id.rdbReciboDesativado);
            if (!radioButtonRecibo.isChecked()){
                radioGrupRecibo.check(radioButtonRecibo.getId());
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen goes away (Salvar, a rotation), its timer goes with it.
        try {
            stopTimer();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the timer is then stopped here, and
        // again in onDestroy.
        super.onBackPressed();
        try {
            finish();
            stopTimer();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}

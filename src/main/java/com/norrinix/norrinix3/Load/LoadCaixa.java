/*
 * Imports caixa records and their lancamentos from one JSON page into the local SQLite store as an
 * AsyncTask, with a progress dialog on the UI thread. doInBackground first saves the server's
 * last-sync date when it differs from the stored one. Then, for each record, it builds a Caixa,
 * lets validarCaixa insert it or replace the local copy, and saves each nested lancamento against
 * the caixa's local code. caixaWeb is the state shared between doInBackground and validarCaixa, so
 * validarCaixa has to run before the lancamentos are saved.
 */
package com.norrinix.norrinix3.Load;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.LancamentoCaixaCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Caixa;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.model.Cor;
import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.model.Estoque;
import com.norrinix.norrinix3.model.FormaPagamento;
import com.norrinix.norrinix3.model.LancamentoCaixa;
import com.norrinix.norrinix3.model.Produto;
import com.norrinix.norrinix3.model.ProdutoDaVenda;
import com.norrinix.norrinix3.model.Sincronizar;
import com.norrinix.norrinix3.model.Tamanho;
import com.norrinix.norrinix3.model.VariacaoDoProduto;
import com.norrinix.norrinix3.model.Venda;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadCaixa extends AsyncTask<String, String, String> {
    private Context context;
    private ProgressDialog 	dialog;
    /**
     * Scale of the progress dialog; onProgressUpdate maps each page's record count onto it,
     * whatever the page size.
     */
    private Integer 		max;
    private String 			tipo;

    private CaixaCtrl caixaCtrl;
    private LancamentoCaixaCtrl lancamentoCaixaCtrl;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private VendaCtrl vendaCtrl;

    private LancamentoCaixa lancamentoCaixaWeb;
    /**
     * Working caixa shared with validarCaixa: doInBackground fills it from JSON, validarCaixa sets
     * its local caixaCodigo, and the lancamento loop then reads that code.
     */
    private Caixa caixaWeb;
    private ControleCtrl controleCtrl;
    private Controle controle;



    private Cor corWeb;
    private Tamanho tamanhoWeb;
    private VariacaoDoProduto variacaoDoProdutoWeb;
    private Produto produtoWeb;
    private Estoque estoqueWeb;
    private Sincronizar sincronizar;


    private ProdutoDaVenda produtoDaVendaWeb;
    private Venda vendaWeb;

    private FormaPagamento formaPagamentoWeb;


    /**
     * max only sizes the dialog; how many records are imported depends solely on the JSON later
     * passed to execute.
     */
    public LoadCaixa(Context context, Integer max, String tipo){

        this.context = context;
        this.max = max;
        this.tipo = tipo;
    }


    /**
     * Runs on the UI thread before doInBackground. The dialog cannot be cancelled, so it stays
     * until onProgressUpdate, the JSONException handler or onPostExecute dismisses it.
     */
    protected void onPreExecute() {

        dialog = new ProgressDialog(this.context);
        dialog.setCancelable(false);
        dialog.setTitle("Aguarde");
        dialog.setMessage("Importando " + this.tipo + "...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(max);
        dialog.setProgress(0);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {

        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
        vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(context));
        caixaCtrl = new CaixaCtrl(ConexaoSQLite.getInstancia(context));
        lancamentoCaixaCtrl = new LancamentoCaixaCtrl(ConexaoSQLite.getInstancia(context));
        controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));

        corWeb = new Cor();
        tamanhoWeb = new Tamanho();
        variacaoDoProdutoWeb = new VariacaoDoProduto();
        produtoWeb = new Produto();
        estoqueWeb = new Estoque();

        sincronizar = new Sincronizar();
        controle = new Controle();

        produtoDaVendaWeb = new ProdutoDaVenda();

        vendaWeb = new Venda();

        formaPagamentoWeb = new FormaPagamento();

        caixaWeb = new Caixa();
        lancamentoCaixaWeb = new LancamentoCaixa();

        try {
            // params[0] must be JSON text holding a "data" array and a "pages" object with
            // data_ultima_sincronizacao; malformed text or a missing key throws JSONException and
            // the task returns "ERRO".
            JSONObject json = new JSONObject(params[0]);
            JSONArray jsonArray = json.getJSONArray("data");
            JSONObject jsonPagination = json.getJSONObject("pages");


            // grava a data da ultima sincronizacao quando ela mudou
            if(!controleCtrl.getControlePorDescricaoCtrl("Ultima Sincronização").getInformacao().equals(jsonPagination.getString("data_ultima_sincronizacao"))){
                // A new local Controle, not the controle field, carries the description and the
                // server date to salvarControleCtrl.
                Controle controle = new Controle();
                controle.setDescricao("Ultima Sincronização");
                controle.setInformacao(jsonPagination.getString("data_ultima_sincronizacao"));
                controleCtrl.salvarControleCtrl(controle);
            }

            // This local max shadows the field: it counts the records on this page, while this.max
            // stays the dialog scale.
            Integer max = jsonArray.length();

            for(int i = 0; i < max; i++){
                JSONObject obj = jsonArray.getJSONObject(i);

                    // A fresh caixa per record, so no field, such as status_caixa when the key
                    // is absent, carries over from the previous record.
                    caixaWeb = new Caixa();
                    // The web ID is what validarCaixa looks up to choose between inserting and
                    // replacing.
                    caixaWeb.setIdWebCaixa(obj.getLong("ID"));
                    JSONObject objCaixa = obj.getJSONObject("json");

                    caixaWeb.setData(objCaixa.getString("data"));
                    caixaWeb.setHoraInicio(objCaixa.getString("hora_inicio"));
                    // isNull is true both for a JSON null and for a missing key, so either case
                    // stores an empty closing time.
                    if(objCaixa.isNull("hora_fechamento")){
                        caixaWeb.setHoraFechamento("");
                    }else{
                        caixaWeb.setHoraFechamento(objCaixa.getString("hora_fechamento"));
                    }
                    // The three amounts are required numbers, read as double and narrowed to
                    // float; a missing or non-numeric value throws JSONException.
                    caixaWeb.setValorInicial((float)objCaixa.getDouble("valor_inicial"));
                    caixaWeb.setValorTotal((float)objCaixa.getDouble("valor_total"));
                    caixaWeb.setValorFechamento((float)objCaixa.getDouble("valor_fechamento"));
                    if(objCaixa.has("status_caixa")){
                        caixaWeb.setStatusCaixa(objCaixa.getInt("status_caixa"));
                    }

                    // Must run before the lancamento loop: it gives caixaWeb its local caixaCodigo
                    // and, for a caixa already on the device, deletes that caixa's old lancamentos
                    // so only the server's lancamentos below remain.
                    validarCaixa();

                    JSONArray jsonArrayLancamento = objCaixa.getJSONArray("lancamentos");


                    for(int i_lancamento = 0; i_lancamento < jsonArrayLancamento.length(); i_lancamento++) {
                        JSONObject obj_lancamento = jsonArrayLancamento.getJSONObject(i_lancamento);

                        lancamentoCaixaWeb = new LancamentoCaixa();

                        lancamentoCaixaWeb.setTipoTransacao(obj_lancamento.getString("tipo_transacao"));
                        lancamentoCaixaWeb.setValor((float)obj_lancamento.getDouble("valor"));
                        lancamentoCaixaWeb.setHora(obj_lancamento.getString("hora"));
                        // The web user and sale IDs are turned into local codes through the
                        // controllers' validar lookups, so each lancamento refers to device
                        // records, not server IDs.
                        DadosEmpresa dadosEmpresa = dadosEmpresaCtrl.validarDadosEmpresaCtrl(obj_lancamento.getLong("usuario_web"));
                        lancamentoCaixaWeb.setUsuarioCodigo(dadosEmpresa.getIdDadosEmpresa());
                        Venda venda = vendaCtrl.validarVendaCtrl(obj_lancamento.getLong("venda_web"));
                        lancamentoCaixaWeb.setVendaCodigo(venda.getVenCodigo());
                        // Links the lancamento to the local code set by validarCaixa, not to the
                        // web ID.
                        lancamentoCaixaWeb.setCaixaCodigo(caixaWeb.getCaixaCodigo());
                        lancamentoCaixaCtrl.salvarLancamentoCaixaCtrl(lancamentoCaixaWeb);
                    }

                // Sends the records done and the page count. onProgressUpdate rescales them to the
                // dialog max.
                publishProgress(new String[] { String.valueOf(i + 1), String.valueOf(max) });
            }
        } catch (JSONException e) {
            dialog.dismiss();
            e.printStackTrace();
            return "ERRO";
        }
        return "DONE";
    }


    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        Float valor = Float.valueOf(values[0]);
        Float max = Float.valueOf(values[1]);
        // Example: record 3 of 4 with this.max 200 gives 3/4 * 200 = 150.0, cast to 150; the last
        // record gives this.max.
        Float v = (valor / max) * this.max;
        int mv = (int) ((double) v);
        dialog.setProgress(mv);
        // The two strings match only for the last record, so the dialog closes once progress
        // reaches the end.
        if(values[0].equals(values[1])){
            dialog.dismiss();
        }
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // An empty page publishes no progress, so the dialog is also closed here.
        dialog.dismiss();
        // Any result other than "DONE", here only "ERRO" from the JSON handler, shows the failure
        // toast.
        if(!result.equals("DONE")){
            Toast.makeText(context, "Erro ao importar " + tipo, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Makes caixaWeb the device copy of the web caixa. When validarCaixaCtrl returns code 0 the
     * caixa is inserted; otherwise its old lancamentos and row are deleted and caixaWeb is saved
     * again. After a successful save, both paths take caixaCodigo from ultimaCaixaCadastradoCtrl.
     */
    public void validarCaixa(){
        Caixa caixa = caixaCtrl.validarCaixaCtrl(caixaWeb.getIdWebCaixa());
        if(caixa.getCaixaCodigo() == 0){ // caixa ainda nao existe no dispositivo
            // The real code is only known after the insert, when it is read back from
            // ultimaCaixaCadastradoCtrl.
            caixaWeb.setCaixaCodigo(0L);
            caixaWeb.setAlterou(0L);
            long codigoCaixa = caixaCtrl.salvarCaixaCtrl(caixaWeb);
            if(codigoCaixa > 0){
                long ultimoCaixaCadastrado = caixaCtrl.ultimaCaixaCadastradoCtrl();
                caixaWeb.setCaixaCodigo(ultimoCaixaCadastrado);
            }
        }else{
            long codigoCaixa = caixaCtrl.validarCaixaCtrl(caixaWeb.getIdWebCaixa()).getCaixaCodigo();
            caixaWeb.setCaixaCodigo(codigoCaixa);
            caixaWeb.setAlterou(0L);


            // Loads every lancamento (empty string argument) and deletes those whose caixa code
            // equals the old local code.
            List<LancamentoCaixa> listaCaixa = lancamentoCaixaCtrl.getListaLancamentoCaixaCtrl("");
        for(int i = 0; i < listaCaixa.size(); i++){

            if(listaCaixa.get(i).getCaixaCodigo() == codigoCaixa){
                lancamentoCaixaCtrl.excluirLancamentoCaixaCtrl(listaCaixa.get(i).getLancamentoCodigo());
            }

        }

            // The old caixa row goes only after its lancamentos, then caixaWeb is saved and its
            // code read back.
            caixaCtrl.excluirCaixaCtrl(codigoCaixa);
            if(caixaCtrl.salvarCaixaCtrl(caixaWeb) > 0){
                long ultimoCaixaCadastrado = caixaCtrl.ultimaCaixaCadastradoCtrl();
                caixaWeb.setCaixaCodigo(ultimoCaixaCadastrado);
            }
        }

    }


}

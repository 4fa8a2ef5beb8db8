/*
 * Imports one page of sales from a JSON string into the local SQLite store on a background thread,
 * while a horizontal progress dialog runs. doInBackground walks the "data" array and, for each
 * sale, resolves the local client and then upserts the sale (validarVenda), its payment
 * (validarFormaPagamento) and each sold item (validarEstoque, then validarProdutosVenda). These
 * helpers pass data through the *Web fields, so validarVenda must run before the payment and item
 * steps, which read the local sale code it sets. Progress is published after each sale, and
 * onPostExecute closes the dialog and shows a toast unless the result is "DONE".
 */
package com.norrinix.norrinix3.Load;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.CorCtrl;
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.FormaPagamentoCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.ProdutoDaVendaCtrl;
import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.controller.VariacaoProdutoCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Cliente;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.model.Cor;
import com.norrinix.norrinix3.model.Estoque;
import com.norrinix.norrinix3.model.FormaPagamento;
import com.norrinix.norrinix3.model.Produto;
import com.norrinix.norrinix3.model.ProdutoDaVenda;
import com.norrinix.norrinix3.model.Sincronizar;
import com.norrinix.norrinix3.model.Tamanho;
import com.norrinix.norrinix3.model.VariacaoDoProduto;
import com.norrinix.norrinix3.model.Venda;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * params[0] is the JSON text, each progress update carries the sales done and the total as
 * strings, and the result is "DONE" or "ERRO".
 */
public class LoadVenda extends AsyncTask<String , String , String>  {
    private ProgressDialog dialog;
    private Context context;
    private Controle controle;
    /**
     * Scale of the progress bar, not the number of sales; onProgressUpdate maps the sales done
     * onto it.
     */
    private Integer max;
    /**
     * Used only in the dialog message and the error toast.
     */
    private String tipo;
    private ProdutoCtrl produtoCtrl;
    private VariacaoProdutoCtrl variacaoProdutoCtrl;
    private EstoqueCtrl estoqueCtrl;
    private TamanhoCtrl tamanhoCtrl;
    private CorCtrl corCtrl;
    private Cor corWeb;
    private Tamanho tamanhoWeb;
    private Estoque estoqueWeb;
    private Sincronizar sincronizar;
    private Produto produtoWeb;
    private ProdutoDaVenda produtoDaVendaWeb;
    private ProdutoDaVendaCtrl produtoDaVendaCtrl;
    private ClienteCtrl clienteCtrl;
    private Venda vendaWeb;
    private VendaCtrl vendaCtrl;
    private FormaPagamentoCtrl formaPagamentoCtrl;
    private FormaPagamento formaPagamentoWeb;
    private VariacaoDoProduto variacaoDoProdutoWeb;

    /**
     * Only stores its arguments; the dialog is built in onPreExecute and the controllers in
     * doInBackground.
     */
    public LoadVenda(Context context, Integer max, String tipo) {
        this.context = context;
        this.max = max;
        this.tipo = tipo;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground; the dialog cannot be cancelled, so it stays
        // up until a dismiss call closes it.
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setTitle("Aguarde");
        dialog.setMessage("Importando "+tipo+"...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(max);
        dialog.setProgress(0);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(context));
        variacaoProdutoCtrl = new VariacaoProdutoCtrl(ConexaoSQLite.getInstancia(context));
        estoqueCtrl = new EstoqueCtrl(ConexaoSQLite.getInstancia(context));
        tamanhoCtrl = new TamanhoCtrl(ConexaoSQLite.getInstancia(context));
        corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(context));
        formaPagamentoCtrl = new FormaPagamentoCtrl(ConexaoSQLite.getInstancia(context));
        clienteCtrl = new ClienteCtrl(ConexaoSQLite.getInstancia(context));
        vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(context));


        int i = 0;
        produtoDaVendaCtrl = new ProdutoDaVendaCtrl(ConexaoSQLite.getInstancia(context));
        // These objects are created once per run. vendaWeb is replaced for each sale, but
        // formaPagamentoWeb and produtoDaVendaWeb are reused, so each sale's values overwrite the
        // previous sale's.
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


        try {
            // Expects an object with a "data" array; a missing key or malformed text throws
            // JSONException and the run returns "ERRO".
            JSONObject object = new JSONObject(params[0]);
            JSONArray array = object.getJSONArray("data");



            int maxx = array.length();

            for(i = 0; i < maxx; i++){
                JSONObject obj  = array.getJSONObject(i);

                // Starts from the stored sale, if any, so the columns the server does not send
                // (observation, discount) keep their values. The ID arrives as a string and is
                // parsed to long. A non-numeric value throws NumberFormatException, which ends the
                // import as a failure.
                vendaWeb = vendaCtrl.validarVendaCtrl(Long.parseLong(obj.getString("ID")));
                // validarVenda looks the sale up again by this web ID, so it must be set before
                // that call.
                vendaWeb.setIdWebVenda(Long.parseLong(obj.getString("ID")));
                String dateString = obj.getString("DataPedido");
                // Parses day/month/year with slashes. Text that does not parse throws
                // ParseException and ends the run with "ERRO"; the default lenient parser rolls
                // over out-of-range fields such as day 32 instead of failing.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                Date date = null;

                    date = sdf.parse(dateString);


                vendaWeb.setVenDataVenda(date);

                // From here obj is the nested "data" object, and every remaining field is read
                // from it rather than from the outer sale.
                obj = obj.getJSONObject("data");

                vendaWeb.setVenValorTotal((float) obj.getDouble("valor_total_venda"));

                // cliente_web is read as an int, and the local client code it resolves to is what
                // the sale stores.
                Cliente cliente = clienteCtrl.validarClienteCtrl(obj.getInt("cliente_web"));

                vendaWeb.setCliCodigo(cliente.getCliCodigo());
                vendaWeb.setStatus(obj.getString("status"));

                // tipo_venda pode não vir no JSON
                if(obj.has("tipo_venda")) {
                    vendaWeb.setTipo(obj.getInt("tipo_venda"));
                } else {
                    vendaWeb.setTipo(0);
                }
                // Must run here: it sets vendaWeb's local code, which the payment and item rows
                // below are linked by.
                validarVenda();

                // Each missing payment field falls back to zero, so a value from the previous sale
                // cannot linger in the reused formaPagamentoWeb.
                if(obj.has("troco")) {
                    formaPagamentoWeb.setTroco((float) obj.getDouble("troco"));
                } else {
                    formaPagamentoWeb.setTroco(0.0f);
                }

                if(obj.has("debito")) {
                    formaPagamentoWeb.setDebito((float) obj.getDouble("debito"));
                } else {
                    formaPagamentoWeb.setDebito(0.0f);
                }

                if(obj.has("credito")) {
                    formaPagamentoWeb.setCredito((float) obj.getDouble("credito"));
                } else {
                    formaPagamentoWeb.setCredito(0.0f);
                }

                if(obj.has("dinheiro")) {
                    formaPagamentoWeb.setDinheiro((float) obj.getDouble("dinheiro"));
                } else {
                    formaPagamentoWeb.setDinheiro(0.0f);
                }

                if(obj.has("parcelas")) {
                    formaPagamentoWeb.setParcelas_credito(obj.getInt("parcelas"));
                } else {
                    formaPagamentoWeb.setParcelas_credito(0);
                }

                if(obj.has("taxa_de_entrega")) {
                    formaPagamentoWeb.setTaxaEntrega((float) obj.getDouble("taxa_de_entrega"));
                } else {
                    formaPagamentoWeb.setTaxaEntrega(0.0f);
                }

                if(obj.has("desconto_pagamento")) {
                    formaPagamentoWeb.setDesconto((float) obj.getDouble("desconto_pagamento"));
                } else {
                    formaPagamentoWeb.setDesconto(0.0f);
                }

                formaPagamentoWeb.setVenCodigo(vendaWeb.getVenCodigo());

                validarFormaPagamento();

                // produto_venda is required; its absence throws JSONException and ends the run.
                JSONArray ArrayProdutos = obj.getJSONArray("produto_venda");
                for(int cont = 0; cont < ArrayProdutos.length(); cont++) {
                    JSONObject objProdutos = ArrayProdutos.getJSONObject(cont);
                    // SEM ESTOQUE WEB, BUSCA O ESTOQUE PELA VARIAÇÃO DO PRODUTO
                    if (objProdutos.getLong("estoque_web") != 0) {
                        Estoque estoque = estoqueCtrl.validarEstoqueCtrl(objProdutos.getLong("estoque_web"));
                        produtoDaVendaWeb.setEtqCodigo(estoque.getEtqCodigo());
                    } else {
                        if (objProdutos.has("produto_web")) {
                            // When a key is absent, a fresh object with its default code is passed
                            // to validarEstoque instead.
                            produtoWeb = new Produto();
                            produtoWeb = produtoCtrl.validarProdutoCtrl(objProdutos.getLong("produto_web"));
                        } else {
                            produtoWeb = new Produto();
                        }
                        if (objProdutos.has("tamanho_web")) {
                            tamanhoWeb = new Tamanho();
                            tamanhoWeb = tamanhoCtrl.validarTamanhoCtrl(objProdutos.getLong("tamanho_web"));
                        } else {
                            tamanhoWeb = new Tamanho();
                        }
                        if (objProdutos.has("cor_web")) {
                            corWeb = new Cor();
                            corWeb = corCtrl.validarCorCtrl(objProdutos.getLong("cor_web"));
                        } else {
                            corWeb = new Cor();
                        }

                        validarEstoque();
                    }
                    // Set after the stock code, because validarProdutosVenda matches rows on the
                    // stock code and sale code pair.
                    produtoDaVendaWeb.setVenCodigo(vendaWeb.getVenCodigo());
                    produtoDaVendaWeb.setProVenValorTotal((float) objProdutos.getDouble("valor_total_produto"));
                    produtoDaVendaWeb.setProVenQuantidade(objProdutos.getInt("quantidade"));

                    validarProdutosVenda();
                }

                // Sends the count done and the total, e.g. "3" and "10" after the third of ten
                // sales.
                publishProgress("" + (i + 1), ""+maxx);

            }

        } catch (JSONException | NumberFormatException e) {
            dialog.dismiss();
            e.printStackTrace();
            return "ERRO";
        } catch (ParseException e) {
            dialog.dismiss();
            e.printStackTrace();
            return "ERRO";
        }
        // onPostExecute tells the user when the import stopped part-way.
        return "DONE";
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // Parses the strings back to numbers; the division below is done in float so 5/10 gives
        // 0.5 instead of 0.
        Float valor = Float.valueOf(values[0]);
        Float total = Float.valueOf(values[1]);

        // The progress is scaled to the dialog maximum. For example, 5 sales done of 10 with max
        // 200 gives (5/10)*200 = 100.
        dialog.setProgress((int)((valor/total)*max));
        // The dialog closes when the sales done reach the total.
        if(values[0].equals(values[1])){
            dialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // An empty page publishes no progress, so the dialog is also closed here.
        dialog.dismiss();
        // Any result other than "DONE" shows the error toast.
        if(!s.equals("DONE")){
            Toast.makeText(context, "Erro ao importar " + tipo, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Upserts the sale keyed by its web ID. A stored code of 0 means no local row: the sale is
     * inserted with code 0 and its local code is then taken from the last inserted sale. If the
     * insert returns 0 or less, the code stays 0 and the payment and items are linked to code 0.
     * Otherwise the stored code is reused and the row is updated.
     */
    public void validarVenda() {

        Venda ven = vendaCtrl.validarVendaCtrl(vendaWeb.getIdWebVenda());

        if(ven.getVenCodigo() == 0) {
            vendaWeb.setVenCodigo((long)0);
            // alterou is set to 0 on both the insert and the update path.
            vendaWeb.setAlterou(0);

            if (vendaCtrl.salvarVendaCtrl(vendaWeb) > 0) {
                long id = vendaCtrl.ultimaVendaCadastradaCtrl();
                vendaWeb.setVenCodigo(id);
            }
        } else {
            // Repeats the lookup above for the same web ID, giving the same code as ven.
            long id = vendaCtrl.validarVendaCtrl(vendaWeb.getIdWebVenda()).getVenCodigo();
            vendaWeb.setVenCodigo(id);
            vendaWeb.setAlterou(0);

            if(vendaCtrl.alterarVendaCtrl(vendaWeb)){
                vendaWeb.setVenCodigo(id);
            }
        }
    }

    /**
     * Upserts the payment keyed by the local sale code, so each sale keeps a single payment row
     * that is inserted the first time and updated afterwards.
     */
    public void validarFormaPagamento() {
        FormaPagamento forma = formaPagamentoCtrl.validarFormaPagamentoCtrl(vendaWeb.getVenCodigo());

        if(forma.getVenCodigo() == 0) {
            formaPagamentoWeb.setFormPagCodigo((long)0);

            // As with sales, the new row's code is read back as the last inserted payment.
            if (formaPagamentoCtrl.salvarFormaPagamentoCtrl(formaPagamentoWeb) > 0) {
                long id = formaPagamentoCtrl.ultimaFormaPagamentoCadastradaCtrl();
                formaPagamentoWeb.setFormPagCodigo(id);
            }
        } else {
            long id = formaPagamentoCtrl.validarFormaPagamentoCtrl(vendaWeb.getVenCodigo()).getFormPagCodigo();
            formaPagamentoWeb.setFormPagCodigo(id);
            formaPagamentoCtrl.alterarFormaPagamentoCtrl(formaPagamentoWeb);
        }
    }

    /**
     * Upserts an item keyed by the stock code and sale code pair. Two items of one sale with the
     * same stock code resolve to the same row, so the second updates the first instead of adding a
     * row.
     */
    public void validarProdutosVenda() {
        ProdutoDaVenda prodVen= produtoDaVendaCtrl.validarProdutosVendaCtrl(produtoDaVendaWeb.getEtqCodigo(), vendaWeb.getVenCodigo());

        if(prodVen.getProVenCodigo() == 0) {

           produtoDaVendaWeb.setProVenCodigo((long)0);

            if (produtoDaVendaCtrl.salvarProdutoDaVendaCtrl(produtoDaVendaWeb) > 0) {
                long id = produtoDaVendaCtrl.ultimoProdutoVendaCadastradoCtrl();
                produtoDaVendaWeb.setProVenCodigo(id);
            }

        } else {
            // Repeats the lookup above, giving the same code as prodVen.
            long id = produtoDaVendaCtrl.validarProdutosVendaCtrl(produtoDaVendaWeb.getEtqCodigo(), vendaWeb.getVenCodigo()).getProVenCodigo();
            produtoDaVendaWeb.setProVenCodigo(id);
            produtoDaVendaCtrl.alterarProdutoVendaCtrl(produtoDaVendaWeb);
        }

    }

    /**
     * Resolves the stock for an item sent without estoque_web. It finds the variation from the
     * colour, size and product codes, then the stock for that product and variation, and stores
     * the stock code on produtoDaVendaWeb for validarProdutosVenda.
     */
    public void validarEstoque() {
        // The codes come from the objects set just before the call; an absent key leaves a new
        // object's default code.
        long proId = produtoWeb.getProCodigo();
        long corId = corWeb.getCorCodigo();
        long tamId = tamanhoWeb.getTamCodigo();
        VariacaoDoProduto varPro = variacaoProdutoCtrl.validarVariacaoCtrl(corId , tamId, proId);

        Estoque est = estoqueCtrl.validarEstoqueSemWebCtrl(proId, varPro.getvProCodigo());
        long idEst = est.getEtqCodigo();

        produtoDaVendaWeb.setEtqCodigo(idEst);
    }

}

/*
 * Exports products that are pending for the server to the "produtos" endpoint, with variations,
 * stock, suppliers, colours and sizes sent alongside, and then stores the server ids returned for
 * products and stock rows. doInBackground reads all these lists on the background thread and hands
 * them to ProdutoConverter together with the pending products. onPostExecute applies the "produto"
 * array, where each entry can carry both a product id pair and a stock id pair, and each pair is
 * written back independently. Afterwards the chain continues with sales, cash registers or
 * PageCoresTask.
 */
package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.CorCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.FornecedorCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.controller.VariacaoProdutoCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.converter.ProdutoConverter;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Cor;
import com.norrinix.norrinix3.model.Estoque;
import com.norrinix.norrinix3.model.Fornecedor;
import com.norrinix.norrinix3.model.Produto;
import com.norrinix.norrinix3.model.Tamanho;
import com.norrinix.norrinix3.model.VariacaoDoProduto;
import com.norrinix.norrinix3.pages.PageCoresTask;
import com.norrinix.norrinix3.web.WebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnviarProdutosTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private ProgressDialog dialog;

    /**
     * These controllers are created in doInBackground and are used again on the UI thread by
     * onPostExecute and verificarDadosParaServidor.
     */
    private ProdutoCtrl produtoCtrl;
    private VendaCtrl vendaCtrl;
    private CaixaCtrl caixaCtrl;
    private VariacaoProdutoCtrl variacaoProdutoCtrl;
    private EstoqueCtrl estoqueCtrl;
    private TamanhoCtrl tamanhoCtrl;
    private CorCtrl corCtrl;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private FornecedorCtrl fornecedorCtrl;

    private List<Produto> listaProdutos;
    private List<VariacaoDoProduto> listaVariacoes;
    private List<Estoque> listaEstoque;
    private List<Fornecedor> listaFornecedor;
    private List<Tamanho> listaTamanho;
    private List<Cor> listaCor;

    public EnviarProdutosTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute(){
        // The dialog is indeterminate and cancelable, and it is dismissed as soon as the reply
        // arrives.
        dialog = ProgressDialog.show(this.context, "Aguarde", "Exportando Produtos...", true, true);
    }

    @Override
    protected String doInBackground(Void... arg0) {
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(this.context));
        produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(this.context));
        vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(this.context));
        caixaCtrl = new CaixaCtrl(ConexaoSQLite.getInstancia(this.context));
        variacaoProdutoCtrl = new VariacaoProdutoCtrl(ConexaoSQLite.getInstancia(this.context));
        estoqueCtrl = new EstoqueCtrl(ConexaoSQLite.getInstancia(this.context));
        tamanhoCtrl = new TamanhoCtrl(ConexaoSQLite.getInstancia(this.context));
        corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(this.context));
        fornecedorCtrl = new FornecedorCtrl(ConexaoSQLite.getInstancia(this.context));


        // The stock and variation lists are loaded with the argument 0L. The supplier, colour and
        // size lists are loaded with an empty name.
        listaEstoque = estoqueCtrl.getListaEstoqueCtrl(0L);
        listaProdutos = produtoCtrl.getListaProdutoCtrl("");
        listaVariacoes = variacaoProdutoCtrl.getListaVariacaoProdutoCtrl(0L);
        listaFornecedor = fornecedorCtrl.getListaFornecedorCtrl("");
        listaCor = corCtrl.getListaCorCtrl("");
        listaTamanho = tamanhoCtrl.getListaTamanhoCtrl("");


        ProdutoConverter produtoConverter = new ProdutoConverter();
        // Only the products from produtosAtt are exported. The other five lists are passed so the
        // converter can attach the related data.
        String json = produtoConverter.converteParaJSON(produtosAtt(),listaVariacoes,listaEstoque,listaFornecedor,listaCor,listaTamanho);

        WebClient webClient = new WebClient();
        // The credentials come from three separate lookups of the latest company record and are
        // sent to "produtos"/"cadastrar".
        String resposta = webClient.post(
                json,
                "produtos",
                "cadastrar",
                dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getToken(),
                dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getImei(),
                String.valueOf(dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getIdUsuario()),
                "",
                "",
                "");
        return resposta;
    }

    @Override
    protected void onPostExecute(String json){
        dialog.dismiss();
        // The raw reply is printed before parsing, so it still appears in the output when the JSON
        // cannot be parsed.
        System.out.println(json);
        try {

            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.has("erro")){

                // The error text is toasted unless "exibir" is "0".
                if(!(jsonObject.getString("exibir").equals("0"))) {
                    Toast.makeText(context, jsonObject.getString("erro"), Toast.LENGTH_LONG).show();
                }

            }else{
                // The endpoint is named "produtos", but the reply array is read from the singular
                // key "produto".
                JSONArray jsonArray = jsonObject.getJSONArray("produto");
                int len = jsonArray.length();

                for (int i = 0; i < len; i++) {

                    JSONObject line = jsonArray.getJSONObject(i);
                    //procura o produto pelo id passado
                    if(line.getInt("IDDispositivo") != 0) {
                        // For example, {IDDispositivo: 3, IDServidor: 88} gives product 3 the web
                        // id 88, sets alterou to 0 and sincronizou to 1, and saves it. An
                        // IDDispositivo of 0 skips this block.
                        Produto produto = produtoCtrl.getProdutoCtrl(line.getInt("IDDispositivo"));
                        produto.setAlterou(0);
                        produto.setSincronizou(1);
                        produto.setIdWebProduto(line.getLong("IDServidor"));
                        produtoCtrl.alterarProdutoCtrl(produto);
                    }

                    //procura o estoque pelo id passado
                    if(line.getInt("IDDispositivoEstoque") != 0){//obtem o estoque pelo id do dispositivo e atualiza o estoque com o id web
                        // The stock block runs independently of the product block. For example,
                        // {IDDispositivo: 0, IDDispositivoEstoque: 9, IDServidorEstoque: 40}
                        // updates only stock 9, with web id 40. Every entry must still contain
                        // IDDispositivoEstoque, otherwise getInt throws and the loop stops.
                        Estoque estoque = estoqueCtrl.getEstoqueCtrl(line.getInt("IDDispositivoEstoque"));
                        estoque.setEtqIdWeb(line.getInt("IDServidorEstoque"));
                        estoqueCtrl.alterarEstoqueCtrl(estoque);
                    }

                }

            }

        } catch (JSONException e) {
            // Products and stock rows saved before the failure keep their web ids.
            e.printStackTrace();
            Toast.makeText(context, "Erro ao exportar produtos", Toast.LENGTH_LONG).show();
        }finally {
            //assim que terminar de exportar os produtos, chama a função pdr verificar se existe coisas para serem exportadas
            verificarDadosParaServidor();
        }
    }

    //metodo para veriiftcar se tem dados no celular para serem exportados, e exporta todos os dados, vendas, caixas e etc.
    private void verificarDadosParaServidor(){

        // Sales are checked before cash registers. With neither pending, the chain ends in
        // PageCoresTask.
        if(vendaCtrl.getVendasParaServidorCtrl().size() != 0){

            new EnviarVendaTask(context).execute();

        }else if(caixaCtrl.getCaixasParaServidorCtrl().size() != 0){

            new EnviarCaixaTask(context).execute();

        }else{//caso não tenha mais nada para exportar, chama a PageCoresTask
            new PageCoresTask(this.context).execute();
        }
    }

    //gera uma lista com todos os produtos que não foram exportadas para o servidor
    private List<Produto> produtosAtt(){
        List<Produto> listProdutos = new ArrayList<>();
        listProdutos = produtoCtrl.getProdutosParaServidorCtrl();
        return listProdutos;
    }
}

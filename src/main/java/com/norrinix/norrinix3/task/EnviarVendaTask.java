/*
 * Sends the sales waiting to be uploaded to the server, then stores the server ids in the reply on
 * the matching local sales. doInBackground loads complete lists of sale items, stock, variations,
 * payment forms, clients, products, sizes and colours. It passes these to VendaConverter together
 * with the pending sales, and posts the result with the credentials of the last company record.
 * onPostExecute reads the reply on the UI thread, and its finally block always goes on to the cash
 * upload or to PageCoresTask.
 */
package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.CorCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.FormaPagamentoCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.ProdutoDaVendaCtrl;
import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.controller.VariacaoProdutoCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.converter.VendaConverter;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Cliente;
import com.norrinix.norrinix3.model.Cor;
import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.model.Estoque;
import com.norrinix.norrinix3.model.FormaPagamento;
import com.norrinix.norrinix3.model.Produto;
import com.norrinix.norrinix3.model.ProdutoDaVenda;
import com.norrinix.norrinix3.model.Tamanho;
import com.norrinix.norrinix3.model.VariacaoDoProduto;
import com.norrinix.norrinix3.model.Venda;
import com.norrinix.norrinix3.pages.PageCoresTask;
import com.norrinix.norrinix3.web.WebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnviarVendaTask extends AsyncTask<Void, Void, String> {

    //Variaveis Globais
    private Context context;
    private ProgressDialog dialog;

    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private VendaCtrl vendaCtrl;
    private CaixaCtrl caixaCtrl;
    private ClienteCtrl clienteCtrl;
    private FormaPagamentoCtrl formaPagamentoCtrl;
    private TamanhoCtrl tamanhoCtrl;
    private CorCtrl corCtrl;
    private VariacaoProdutoCtrl variacaoProdutoCtrl;
    private ProdutoCtrl produtoCtrl;
    private EstoqueCtrl estoqueCtrl;
    private ProdutoDaVendaCtrl produtoDaVendaCtrl;



    private List<Venda> listaVendas;
    private List<ProdutoDaVenda> listaProdutoVenda;
    private List<Estoque> listaEstoque;
    private List<FormaPagamento> listaForma;
    private List<VariacaoDoProduto> listaVariacoes;
    private List<Cliente> listaCliente;
    private List<Produto> listaProduto;
    private List<Tamanho> listaTamanho;
    private List<Cor> listaCor;

    private Venda vendaWeb;
    private Cliente clienteWeb;
    private long id_web_produto,id_web_tamanho,id_web_cor;

    public EnviarVendaTask(Context ctx) {
        this.context = ctx;
    }

    @Override
    protected void onPreExecute() {
        this.dialog = ProgressDialog.show(context, "Aguarde", "Exportando Vendas...", true, true);
    }

    @Override
    protected String doInBackground(Void... params) {

        // All controllers are created on the background thread. caixaCtrl must be set here because
        // verificarDadosParaServidor uses it after the upload.
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));

        vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(context));
        caixaCtrl = new CaixaCtrl(ConexaoSQLite.getInstancia(context));
        clienteCtrl = new ClienteCtrl(ConexaoSQLite.getInstancia(context));
        formaPagamentoCtrl = new FormaPagamentoCtrl(ConexaoSQLite.getInstancia(context));
        tamanhoCtrl = new TamanhoCtrl(ConexaoSQLite.getInstancia(context));
        corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(context));
        variacaoProdutoCtrl = new VariacaoProdutoCtrl(ConexaoSQLite.getInstancia(context));
        produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(context));
        estoqueCtrl = new EstoqueCtrl(ConexaoSQLite.getInstancia(context));
        produtoDaVendaCtrl = new ProdutoDaVendaCtrl(ConexaoSQLite.getInstancia(context));

        clienteWeb = new Cliente();
        vendaWeb = new Venda();

        listaVendas = vendaCtrl.getListaVendaCtrl("", 0);
        // The converter gets these lists in full, loaded with blank or zero filter arguments, next
        // to the pending sales. They are not filtered down to the sales being sent.
        listaProdutoVenda = produtoDaVendaCtrl.getListaProdutoDaVendaCtrl();
        listaEstoque = estoqueCtrl.getListaEstoqueCtrl(0L);
        listaVariacoes = variacaoProdutoCtrl.getListaVariacaoProdutoCtrl(0L);
        listaForma = formaPagamentoCtrl.getListaFormaPagamentoCtrl();
        listaCliente = clienteCtrl.getListaClienteCtrl("");
        listaProduto = produtoCtrl.getListaProdutoCtrl("");
        listaCor = corCtrl.getListaCorCtrl("");
        listaTamanho = tamanhoCtrl.getListaTamanhoCtrl("");

        String json = "";
        VendaConverter converter = new VendaConverter();
        // The sales argument comes from vendasAtt, the rows pending upload, and the argument order
        // must match what converteParaJSON expects.
        json = converter.converteParaJSON(vendasAtt(),
                listaProdutoVenda, listaEstoque, listaVariacoes, listaForma, listaCliente,
                listaProduto, listaTamanho, listaCor);

        WebClient cliente = new WebClient();

        DadosEmpresa dadosEm;

        // The id of the last registered company record is narrowed to int, and that record
        // provides the token, IMEI and user id for the post.
        dadosEm = dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl());

        // The request goes to resource "venda" with action "cadastrar". The reply string is
        // returned as-is for onPostExecute to parse.
        String dados = cliente.post(json, "venda", "cadastrar", dadosEm.getToken(),dadosEm.getImei(),String.valueOf(dadosEm.getIdUsuario()), "", "", "");

        return dados;
    }

    @Override
    protected void onPostExecute(String resposta) {
        dialog.dismiss();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(resposta);

            if (jsonObject.has("erro")) {
                // When an "erro" key is present, the message is shown unless "exibir" equals "0".
                // A missing "exibir" throws into the generic toast below.
                if (!jsonObject.getString("exibir").equals("0")) {
                    Toast.makeText(context, jsonObject.getString("erro"), Toast.LENGTH_LONG).show();
                }
            } else {
                // Successful replies list their results under "pedido", not under "venda", so a
                // reply without that array throws JSONException.
                JSONArray jsonVenda = jsonObject.getJSONArray("pedido");
                JSONObject jsonObjectVenda;
                int len = jsonVenda.length();

                for (int i = 0; i < len; i++) {
                    jsonObjectVenda = jsonVenda.getJSONObject(i);

                    // Entries with IDDispositivo 0 are ignored. Any other value is read as an int
                    // and used as the local sale id.
                    if (jsonObjectVenda.getInt("IDDispositivo") != 0) {

                        Venda vendas = vendaCtrl.getVendaCtrl(jsonObjectVenda.getInt("IDDispositivo"));

                        // The change flag is cleared and IDServidor is stored as the web id before
                        // the sale is saved back.
                        vendas.setAlterou(0);
                        vendas.setIdWebVenda(jsonObjectVenda.getLong("IDServidor"));

                        vendaCtrl.alterarVendaCtrl(vendas);
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure shows this toast, and the finally block still runs the next step.
            Toast.makeText(context, "Erro ao exportar venda", Toast.LENGTH_LONG).show();
        } finally {
            //Segue para o proximo envio pendente
            verificarDadosParaServidor();
        }

    }

    /**
     * After sales, only cash records are checked. If none are pending, PageCoresTask runs.
     */
    private void verificarDadosParaServidor() {
        if (caixaCtrl.getCaixasParaServidorCtrl().size() != 0) {
            new EnviarCaixaTask(context).execute();
        } else  new PageCoresTask(context).execute();
    }

    /**
     * The new ArrayList is discarded at once, so the result is exactly the controller's list of
     * sales pending upload.
     */
    private List<Venda> vendasAtt() {
        List<Venda> listVenda = new ArrayList<>();
        listVenda = vendaCtrl.getVendasParaServidorCtrl();
        return listVenda;
    }
}

/*
 * Asks the server to delete the account, and erases the local data only after the server confirms.
 * doInBackground converts the sync records into JSON and posts it through WebClientConta with the
 * token and IMEI of the last company record. onPostExecute checks the reply's "status", and only
 * "sucesso" leads to deletarTudo, which clears the tables through their controllers. Unlike the
 * upload tasks, no other task is started afterwards.
 */
package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.CorCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.DispositivoCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.FormaPagamentoCtrl;
import com.norrinix.norrinix3.controller.FornecedorCtrl;
import com.norrinix.norrinix3.controller.LancamentoCaixaCtrl;
import com.norrinix.norrinix3.controller.PermissoesCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.ProdutoDaVendaCtrl;
import com.norrinix.norrinix3.controller.SincronizarCtrl;
import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.controller.VariacaoProdutoCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.converter.ConfirmarConverter;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.model.Sincronizar;
import com.norrinix.norrinix3.web.WebClientConta;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExcluirContaTask extends AsyncTask<Void, Void, String> {

    //Varaiveis Globais
    private Context context;
    private ProgressDialog dialog;

    private ClienteCtrl clienteCtrl;
    private CorCtrl corCtrl;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private EnderecoCtrl enderecoCtrl;
    private EstoqueCtrl estoqueCtrl;
    private FormaPagamentoCtrl formaPagamentoCtrl;
    private FornecedorCtrl fornecedorCtrl;
    private ProdutoCtrl produtoCtrl;
    private ProdutoDaVendaCtrl produtoDaVendaCtrl;
    private TamanhoCtrl tamanhoCtrl;
    private VariacaoProdutoCtrl variacaoProdutoCtrl;
    private VendaCtrl vendaCtrl;
    private CaixaCtrl caixaCtrl;
    private LancamentoCaixaCtrl lancamentoCaixaCtrl;
    private SincronizarCtrl sincronizarCtrl;
    private ControleCtrl controleCtrl;
    private PermissoesCtrl permissoesCtrl;
    private DispositivoCtrl dispositivoCtrl;


    private DadosEmpresa dadosEmpresa;
    private List<Sincronizar> listSincronizar;

    private String id_dispositivo;
    private String id_servidor;
    private String ultimaSincronizacao;


    public ExcluirContaTask(Context ctx) {
        this.context = ctx;
        this.ultimaSincronizacao = "";
    }

    @Override
    protected void onPreExecute() {
        // The dialog is indeterminate and cancelable, and onPostExecute dismisses it before
        // reading the reply.
        this.dialog = ProgressDialog.show(context, "Aguarde", "Excluindo Conta...", true, true);
    }

    @Override
    protected String doInBackground(Void... params) {

        // The controllers are built on the background thread, but deletarTudo uses them later on
        // the UI thread. They must all be set before onPostExecute, and that is only true when
        // doInBackground has finished.
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
        clienteCtrl = new ClienteCtrl(ConexaoSQLite.getInstancia(context));
        enderecoCtrl = new EnderecoCtrl(ConexaoSQLite.getInstancia(context));
        sincronizarCtrl = new SincronizarCtrl(ConexaoSQLite.getInstancia(context));
        controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));
        corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(context));

        estoqueCtrl = new EstoqueCtrl(ConexaoSQLite.getInstancia(context));
        formaPagamentoCtrl = new FormaPagamentoCtrl(ConexaoSQLite.getInstancia(context));
        fornecedorCtrl = new FornecedorCtrl(ConexaoSQLite.getInstancia(context));
        produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(context));
        produtoDaVendaCtrl = new ProdutoDaVendaCtrl(ConexaoSQLite.getInstancia(context));
        tamanhoCtrl = new TamanhoCtrl(ConexaoSQLite.getInstancia(context));
        variacaoProdutoCtrl = new VariacaoProdutoCtrl(ConexaoSQLite.getInstancia(context));
        vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(context));
        caixaCtrl = new CaixaCtrl(ConexaoSQLite.getInstancia(context));
        lancamentoCaixaCtrl = new LancamentoCaixaCtrl(ConexaoSQLite.getInstancia(context));
        permissoesCtrl = new PermissoesCtrl(ConexaoSQLite.getInstancia(context));
        dispositivoCtrl = new DispositivoCtrl(ConexaoSQLite.getInstancia(context));

        // The request body is the list of sync records loaded with a blank filter, converted by
        // ConfirmarConverter.
        listSincronizar = sincronizarCtrl.getListaSincronizarCtrl("");
        // The id of the most recently registered company record is narrowed to int to load the
        // credentials sent below.
        dadosEmpresa = dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl());

        String json = "";
        ConfirmarConverter converter = new ConfirmarConverter();
        json = converter.converteParaJSON(listSincronizar);

        WebClientConta cliente = new WebClientConta();
        // This uses resource and action "excluirconta" and sends only token and IMEI, with no user
        // id, unlike the upload tasks.
        String dados = cliente.post(json, "excluirconta", "excluirconta", String.valueOf(dadosEmpresa.getToken()), String.valueOf(dadosEmpresa.getImei()));

        return dados;
    }

    @Override
    protected void onPostExecute(String resposta) {
        dialog.dismiss();

        JSONObject jsonObject = null;

        System.out.println("Resposta Excluir Conta: "+resposta);

        try {
            // A null reply skips parsing and shows the "Json não enviada" toast. A reply without
            // "status" throws JSONException, which is only printed and shows no message.
            if (resposta != null) {
                jsonObject = new JSONObject(resposta);
                String status = jsonObject.getString("status");

                // Local data is deleted only on the exact string "sucesso". Any other status keeps
                // everything and asks the user to contact support.
                if (status.equals("sucesso")) {
                    //apagar todos os dados locais
                    deletarTudo();
                    Toast.makeText(context, "Sua conta foi excluida com sucesso!", Toast.LENGTH_LONG).show();
                } else{
                    Toast.makeText(context, "Não foi possível excluir sua conta! Entre em contato com o suporte", Toast.LENGTH_LONG).show();
                }
            } else
                Toast.makeText(context, "Json não enviada", Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each table is cleared through its own controller in this fixed order. The "Ultima
     * Sincronização" entries are handled last, after excluirTodosControleCtrl.
     */
    private void deletarTudo(){
        clienteCtrl.excluirTodosClienteCtrl();
        corCtrl.excluirTodasCorCtrl();
        dadosEmpresaCtrl.excluirTodosDadosEmpresaCtrl();
        enderecoCtrl.excluirTodosEnderecoCtrl();
        estoqueCtrl.excluirTodosEstoqueCtrl();
        formaPagamentoCtrl.excluirTodosFormaPagamentoCtrl();
        fornecedorCtrl.excluirTodosFornecedorCtrl();
        produtoCtrl.excluirTodosProdutosCtrl();
        produtoDaVendaCtrl.excluirTodosProdutosVendaCtrl();
        tamanhoCtrl.excluirTodosTamanhoCtrl();
        variacaoProdutoCtrl.excluirTodosVariacaoProdutoCtrl();
        vendaCtrl.excluirTodasVendasCtrl();
        caixaCtrl.excluirTodosCaixaCtrl();
        lancamentoCaixaCtrl.excluirTodosLancamentoCaixaCtrl();
        dispositivoCtrl.excluirTodosDispositivoCtrl();
        controleCtrl.excluirTodosControleCtrl();
        excluirTodasUltimasSincronização();
    }

    private void excluirTodasUltimasSincronização() {

        // The number of rounds comes from the size of this list. For example, with 3 matching
        // entries there are up to 3 lookup-and-delete rounds.
        List<Controle> listUltimaSinc = controleCtrl.getListaControleCtrl("Ultima Sincronização");

        Controle controle;

        if (listUltimaSinc.size() > 0) {

            for (int i = 0; i < listUltimaSinc.size(); i++) {

                // Each round fetches an entry by description again instead of using the list
                // element. A code of 0 means nothing is deleted in that round.
                controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincronização");

                if(controle.getConCodigo() != 0)
                    controleCtrl.excluirControleCtrl(controle.getConCodigo());

            }

        }
    }
}

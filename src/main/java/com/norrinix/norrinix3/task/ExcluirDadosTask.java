/*
 * Asks the server to delete the account's data and, only when it replies with status "sucesso",
 * wipes the matching local tables. doInBackground builds controllers over the ConexaoSQLite
 * instance and loads the latest company record into dadosEmpresa. It then converts the Sincronizar
 * list with ConfirmarConverter and posts it through WebClientConta. onPostExecute runs on the UI
 * thread and calls deletarTudo, which reuses the controllers and dadosEmpresa set in the
 * background step, so deletion depends on doInBackground having completed. A null reply, any other
 * status, or a reply without a status field leaves local data untouched.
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
import com.norrinix.norrinix3.model.Endereco;
import com.norrinix.norrinix3.model.Sincronizar;
import com.norrinix.norrinix3.web.WebClientConta;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExcluirDadosTask extends AsyncTask<Void,Void,String> {

    private Context context;
    private ProgressDialog dialog;
    private String ultimaSincronizacao = "";
    private List<Sincronizar> listSincronizar;
    private SincronizarCtrl sincronizarCtrl;
    /**
     * Set in doInBackground and read again in deletarTudo, where its id decides which addresses
     * are kept.
     */
    private DadosEmpresa dadosEmpresa;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private String id_dispositivo, id_servidor;
    private ControleCtrl controleCtrl;
    private CaixaCtrl caixaCtrl;
    private ClienteCtrl clienteCtrl;
    private CorCtrl corCtrl;
    private EstoqueCtrl estoqueCtrl;
    private FormaPagamentoCtrl formaPagamentoCtrl;
    private FornecedorCtrl fornecedorCtrl;
    private LancamentoCaixaCtrl lancamentoCaixaCtrl;
    private ProdutoCtrl produtoCtrl;
    private ProdutoDaVendaCtrl produtoDaVendaCtrl;
    private TamanhoCtrl tamanhoCtrl;
    private VariacaoProdutoCtrl variacaoProdutoCtrl;
    private VendaCtrl vendaCtrl;
    private PermissoesCtrl permissoesCtrl;
    private EnderecoCtrl enderecoCtrl;

    public ExcluirDadosTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        // Unlike the import tasks, this dialog is indeterminate and cancelable (last two arguments
        // true). Cancelling only hides it: no cancel listener is set, so the request keeps running
        // and onPostExecute still calls dismiss.
        dialog = ProgressDialog.show(context,"Aguarde","Excluindo Dados...",true,true);
    }

    @Override
    protected String doInBackground(Void... voids) {

        // Every controller is built on ConexaoSQLite.getInstancia(context). They are created here,
        // off the UI thread, but most are used only later by deletarTudo on the UI thread.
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
        permissoesCtrl = new PermissoesCtrl(ConexaoSQLite.getInstancia(context));
        caixaCtrl = new CaixaCtrl(ConexaoSQLite.getInstancia(context));
        lancamentoCaixaCtrl = new LancamentoCaixaCtrl(ConexaoSQLite.getInstancia(context));


        // This list, converted to JSON below, is the only payload the delete request carries.
        listSincronizar = sincronizarCtrl.getListaSincronizarCtrl("");
        // The value from ultimoDadosEmpresaCadastradaCtrl is narrowed to int and used as the
        // record id. That one record supplies the token and IMEI for the request and, later, the
        // id that deletarTudo compares against.
        dadosEmpresa = dadosEmpresaCtrl.getDadosEmpresaCtrl(
                (int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()
        );

        ConfirmarConverter confirmarConverter = new ConfirmarConverter();
        String json = confirmarConverter.converteParaJSON(listSincronizar);

        // WebClientConta is used here rather than WebClient, and it takes only the body, two route
        // names, token and IMEI. No user id, page or last-sync date is sent.
        String resposta = new WebClientConta().post(
                json,"excluirdados", "excluirdados",
                String.valueOf(dadosEmpresa.getToken()),
                String.valueOf(dadosEmpresa.getImei())
        );

        // Returned as received; onPostExecute treats a null value as a request that was not sent.
        return resposta;
    }

    @Override
    protected void onPostExecute(String resposta) {
        // Dismissed before any parsing, so the dialog closes on every path, including the
        // JSONException path.
        dialog.dismiss();
        System.out.println("Resposta Excluir Dados: "+resposta);
        try {
         if (resposta != null){
             JSONObject json = new JSONObject(resposta);

             // getString throws JSONException when status is absent. The catch only prints the
             // stack trace, so in that case the user sees no message.
             String status = json.getString("status");
                if (status.equals("sucesso")){
                    // Local deletion happens only after the server reports success; any other
                    // status removes nothing.
                    deletarTudo();
                    Toast.makeText(context,"Seus dados foram excluidos com sucesso!",Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(context,"Não foi possível excluir seus dados! Entre em contato com o suporte",Toast.LENGTH_LONG).show();
                }
         }else {
             Toast.makeText(context,"Json não enviada",Toast.LENGTH_LONG).show();
         }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void deletarTudo(){

        // Tables are cleared one controller at a time in this order. The calls are independent, so
        // an exception from one leaves the earlier tables already cleared and the later ones
        // untouched.
        clienteCtrl.excluirTodosClienteCtrl();
        corCtrl.excluirTodasCorCtrl();
        // The company's own address stays with the account it belongs to.
        for (Endereco endereco : enderecoCtrl.getListaEnderecoCtrl()) {
            // Addresses are removed one by one by endCodigo. For example, with company id 1, an
            // address whose endCodigoUsuario is 1 is kept and one with 5 is deleted.
            if (endereco.getEndCodigoUsuario() != dadosEmpresa.getIdDadosEmpresa()) enderecoCtrl.excluirEnderecoCtrl(endereco.getEndCodigo());
        }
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
        // Once the last-sync markers are gone, the Receber tasks find no "Ultima Sincronização"
        // record and send their initial ultimaSincronizacao value.
        excluirTodasUltimasSincronização();

    }

    /**
     * Runs one pass per record matching the description. Each pass looks the record up again by
     * description rather than by list index, and deletes it only if its code is nonzero. With
     * three matches, three lookups each remove whichever record getControlePorDescricaoCtrl
     * returns at that moment.
     */
    private void excluirTodasUltimasSincronização(){
        List<Controle> controleList = controleCtrl.getListaControleCtrl("Ultima Sincronização");

        if (!controleList.isEmpty() && controleList.size() > 0){
            for (int i = 0; i < controleList.size(); i++){
                Controle controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincronização");
                if (controle.getConCodigo() != 0){
                    controleCtrl.excluirControleCtrl(controle.getConCodigo());
                }
            }
        }
    }

}

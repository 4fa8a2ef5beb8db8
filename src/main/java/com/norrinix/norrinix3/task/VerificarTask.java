/*
 * Checks the device's status with the server and then starts the next sync step. doInBackground
 * builds a controller for each synced table, converts the pending Sincronizar rows to JSON and
 * posts them to "verificar" along with the company credentials and last-sync value. onPostExecute
 * reads the reply's status: "bloquear" stops with a message, and any other status goes on to
 * verificarDadosParaServidor. That method starts at most one upload task, or PageCoresTask when
 * nothing is pending, so each run moves the chain forward by one step.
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
import com.norrinix.norrinix3.controller.FornecedorCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.SincronizarCtrl;
import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.converter.ConfirmarConverter;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.model.Sincronizar;
import com.norrinix.norrinix3.pages.PageCoresTask;
import com.norrinix.norrinix3.web.WebClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificarTask extends AsyncTask<Void, Void, String> {
    private ProgressDialog dialog;
    private Context context;
    private SincronizarCtrl sincronizarCtrl;
    private List<Sincronizar> listSincronizar;
    private String ultimaSincronizacao = "";
    private Controle controle;
    private ControleCtrl controleCtrl;
    private DadosEmpresaCtrl dadosEmpresaCtrl;

    /**
     * These controllers are created in doInBackground and later read by verificarDadosParaServidor
     * on the UI thread, which works because onPostExecute runs only after doInBackground returns.
     */
    private TamanhoCtrl tamanhoCtrl;
    private CorCtrl corCtrl;
    private ClienteCtrl clienteCtrl;
    private FornecedorCtrl fornecedorCtrl;
    private ProdutoCtrl produtoCtrl;
    private VendaCtrl vendaCtrl;
    private CaixaCtrl caixaCtrl;

    public VerificarTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        // Unlike the import tasks, this dialog is indeterminate and can be cancelled by the user.
        dialog = ProgressDialog.show(context, "Aguarde", "Verificando...", true, true);
    }

    @Override
    protected String doInBackground(Void... params) {

        tamanhoCtrl    = new TamanhoCtrl(ConexaoSQLite.getInstancia(context));
        corCtrl   = new CorCtrl(ConexaoSQLite.getInstancia(context));
        clienteCtrl    = new ClienteCtrl(ConexaoSQLite.getInstancia(context));
        fornecedorCtrl    = new FornecedorCtrl(ConexaoSQLite.getInstancia(context));
        produtoCtrl    = new ProdutoCtrl(ConexaoSQLite.getInstancia(context));
        vendaCtrl  = new VendaCtrl(ConexaoSQLite.getInstancia(context));
        caixaCtrl  = new CaixaCtrl(ConexaoSQLite.getInstancia(context));

        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
        sincronizarCtrl = new SincronizarCtrl(ConexaoSQLite.getInstancia(context));
        controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));

        // Every Sincronizar row returned for the "" filter is converted to JSON and becomes the
        // request body.
        listSincronizar = sincronizarCtrl.getListaSincronizarCtrl("");
        String json = new ConfirmarConverter().converteParaJSON(listSincronizar);
        controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincroniza\u00e7\u00e3o");
        if (controle.getConCodigo() != 0) {
            ultimaSincronizacao = controle.getInformacao();
        }

        // The second argument is "7.1" instead of an action name, and the limit and page are both
        // empty because this call is not paged.
        return new WebClient().post(json, "verificar", "7.1", dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getToken(), dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getImei(), String.valueOf(dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getIdUsuario()), ultimaSincronizacao, "", "");
    }

    @Override
    protected void onPostExecute(String resultado) {
        dialog.dismiss();
        // A null reply closes the dialog and does nothing else, so no upload or download step
        // starts.
        if (resultado != null) {
            try {
                JSONObject objeto = new JSONObject(resultado);

                // A reply without status, or a bloquear or alertar reply without erro, throws
                // JSONException and shows "Json Invalida" instead.
                if (objeto.getString("status").equals("bloquear")) {
                    Toast.makeText(context, objeto.getString("erro"), Toast.LENGTH_LONG).show();
                } else {
                    // alertar shows the server's warning and then continues like a normal status;
                    // any status other than bloquear or alertar continues with no message.
                    if (objeto.getString("status").equals("alertar")) {
                        Toast.makeText(context, objeto.getString("erro"), Toast.LENGTH_LONG).show();
                        verificarDadosParaServidor();

                    } else {
                        verificarDadosParaServidor();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "Json Invalida", Toast.LENGTH_LONG).show();
            }
        }
    }

    // Envia a primeira categoria com pendências; sem pendências, começa a receber as cores
    private void verificarDadosParaServidor() {
        // The checks run in a fixed order (sizes, colors, clients, suppliers, products, sales,
        // cash) and each one queries the database on the UI thread. For example, with no pending
        // sizes but three pending colors, only EnviarCorTask starts.
        if (tamanhoCtrl.getTamanhosParaServidorCtrl().size() != 0) {
            new EnviarTamanhoTask(context).execute();
        } else if (corCtrl.getCoresParaServidorCtrl().size() != 0) {
            new EnviarCorTask(context).execute();
        } else if (clienteCtrl.getClientesParaServidorCtrl().size() != 0) {
            new EnviarClientesTask(context).execute();
        } else if (fornecedorCtrl.getFornecedoresParaServidorCtrl().size() != 0) {
            new EnviarFornecedoresTask(context).execute();
        }else  if (produtoCtrl.getProdutosParaServidorCtrl().size() != 0) {
            new EnviarProdutosTask(context).execute();
        }else if (vendaCtrl.getVendasParaServidorCtrl().size() != 0) {
            new EnviarVendaTask(context).execute();
        }else if (caixaCtrl.getCaixasParaServidorCtrl().size() != 0) {
            new EnviarCaixaTask(context).execute();
        } else {
            new PageCoresTask(context).execute();
        }
    }


}

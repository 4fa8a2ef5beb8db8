/*
 * Imports a page of products from a JSON string into the local SQLite tables on a background
 * thread, while a horizontal progress dialog runs on the UI thread. For each element of the "data"
 * array, doInBackground fills the reusable *Web fields and then calls ValidarProduto, saves a sync
 * row, resolves color and size through ValidarCor and ValidarTamanho, and calls ValidarVariacao
 * and ValidarEstoque in that order. The order matters because each step reads the local codes that
 * the earlier steps write back into those fields. ValidarProduto, ValidarVariacao and
 * ValidarEstoque insert a row when their lookup returns a placeholder named or described "Vazio",
 * and update the found row otherwise. Records are written one at a time, so a parse failure
 * returns "ERRO" after the earlier records are already stored, and onPostExecute then shows an
 * error toast.
 */
package com.norrinix.norrinix3.Load;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.CorCtrl;
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.SincronizarCtrl;
import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.controller.VariacaoProdutoCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Cor;
import com.norrinix.norrinix3.model.Estoque;
import com.norrinix.norrinix3.model.Produto;
import com.norrinix.norrinix3.model.Sincronizar;
import com.norrinix.norrinix3.model.Tamanho;
import com.norrinix.norrinix3.model.VariacaoDoProduto;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are created at the start of doInBackground and reused for every record, so a
 * value set for one record stays until a later record overwrites it.
 */
public class LoadProduto extends AsyncTask<String, String, String> {

    private ProgressDialog dialog;
    private Context context;
    private ProdutoCtrl produtoCtrl;
    private VariacaoProdutoCtrl variacaoProdutoCtrl;
    private EstoqueCtrl estoqueCtrl;
    private TamanhoCtrl tamanhoCtrl;
    private CorCtrl corCtrl;
    /**
     * Holds the record being imported. ValidarProduto writes the local product code into it, and
     * the sync row, the variation and the stock entry then read that code.
     */
    private Produto produtoWeb;
    private VariacaoDoProduto variacaoDoProdutoWeb;
    private Estoque estoqueWeb;
    /**
     * Ceiling of the dialog bar. Progress is scaled to this value, not to the record count.
     */
    private Integer max;
    private Tamanho tamanhoWeb;
    /**
     * ValidarCor replaces this object with the one the lookup returns, so after that call its code
     * is the local color code.
     */
    private Cor corWeb;
    private String tipo;
    private Sincronizar sincronizar;
    private SincronizarCtrl sincronizarCtrl;

    /**
     * tipo is used only in the dialog message and in the error toast.
     */
    public LoadProduto(Context context, Integer max, String tipo) {
        this.context = context;
        this.max = max;
        this.tipo = tipo;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        // The dialog cannot be cancelled, so it stays on screen until one of the dismiss calls
        // below closes it.
        dialog.setCancelable(false);
        dialog.setTitle("Aguarde");
        dialog.setMessage("Importando "+ tipo +"...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(max);
        dialog.setProgress(0);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        // All controllers share the connection from ConexaoSQLite.getInstancia and are built on
        // the background thread each time the task runs.
        produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(context));
        variacaoProdutoCtrl = new VariacaoProdutoCtrl(ConexaoSQLite.getInstancia(context));
        estoqueCtrl = new EstoqueCtrl(ConexaoSQLite.getInstancia(context));
        tamanhoCtrl = new TamanhoCtrl(ConexaoSQLite.getInstancia(context));
        corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(context));
        sincronizarCtrl = new SincronizarCtrl(ConexaoSQLite.getInstancia(context));

        corWeb = new Cor();
        tamanhoWeb = new Tamanho();
        variacaoDoProdutoWeb = new VariacaoDoProduto();
        produtoWeb = new Produto();
        estoqueWeb = new Estoque();
        sincronizar = new Sincronizar();

        try {
            // strings[0] must be the text of a JSON object with a "data" array. Bad text or a
            // missing key throws JSONException, and the task ends with "ERRO".
            JSONObject objectJson = new JSONObject(strings[0]);
            JSONArray jsonArray = objectJson.getJSONArray("data");
            int final_i = jsonArray.length();
            for (int i = 0; i < final_i; i++) {
                // getString throws JSONException for any key the record lacks, so every key read
                // below is required.
                JSONObject objProdutoJson = jsonArray.getJSONObject(i);
                //objetos de valores
                produtoWeb.setProNome(objProdutoJson.getString("Nome"));
                // Numeric fields arrive as strings. A non-numeric value throws
                // NumberFormatException, which ends the import as a failure.
                produtoWeb.setIdWebProduto(Long.parseLong(objProdutoJson.getString("Id_Produto")));
                // An empty price string is stored as 0, and any other value must parse as a float.
                // For example "12.50" gives 12.5, and "abc" ends the import.
                if(objProdutoJson.getString("PrecoVenda").equals("")){
                    produtoWeb.setProValor(0F);
                }else {
                    produtoWeb.setProValor(Float.parseFloat(objProdutoJson.getString("PrecoVenda")));
                }
                if(objProdutoJson.getString("PrecoVarejo").equals("")){
                    produtoWeb.setProValorVarejo(0F);
                }else {
                    produtoWeb.setProValorVarejo(Float.parseFloat(objProdutoJson.getString("PrecoVarejo")));
                }
                if(objProdutoJson.getString("PrecoAtacado").equals("")){
                    produtoWeb.setProValorAtacado(0F);
                }else {
                    produtoWeb.setProValorAtacado(Float.parseFloat(objProdutoJson.getString("PrecoAtacado")));
                }
                if(objProdutoJson.getString("CustoPadrao").equals("")){
                    produtoWeb.setProValorCusto(0F);
                }else {
                    produtoWeb.setProValorCusto(Float.parseFloat(objProdutoJson.getString("CustoPadrao")));
                }
                produtoWeb.setProCodBarra(objProdutoJson.getString("CodigoBarrasProduto"));
                // ValidarProduto must run here, before the sync row reads the product code it
                // sets. Its return value is not used.
                ValidarProduto();

                //variacao de produto(tabela)
                sincronizar.setSinDescricao("produto");
                // The sync row links the local product code to the server id. The same Sincronizar
                // object is saved again for every record.
                sincronizar.setIdDispositivo(produtoWeb.getProCodigo());
                sincronizar.setIdWeb(produtoWeb.getIdWebProduto());
                sincronizarCtrl.salvarSincronizarCtrl(sincronizar);
                // An id of "0" or "" is looked up as 0. Both branches call ValidarCor, so corWeb
                // is always replaced by whatever the lookup returns.
                if(!objProdutoJson.getString("IDWebcor").equals("0")&&!objProdutoJson.getString("IDWebcor").equals("")) {
                    corWeb.setIdCorWeb(Long.parseLong(objProdutoJson.getString("IDWebcor")));
                    ValidarCor();
                }else{
                    corWeb.setIdCorWeb(0L);
                    ValidarCor();
                }
                // Same handling as color: "0" or "" becomes 0, and ValidarTamanho runs in both
                // branches.
                if(!objProdutoJson.getString("IDWebtamanho").equals("0")&&!objProdutoJson.getString("IDWebtamanho").equals("")) {
                    tamanhoWeb.setIdTamanhoWeb(Long.parseLong(objProdutoJson.getString("IDWebtamanho")));
                    ValidarTamanho();
                }else{
                    tamanhoWeb.setIdTamanhoWeb(0L);
                    ValidarTamanho();
                }
                // These read the codes from the looked-up size and color objects and the product
                // code that ValidarProduto set.
                variacaoDoProdutoWeb.setvProTamanho(tamanhoWeb.getTamCodigo());
                variacaoDoProdutoWeb.setvProCor(corWeb.getCorCodigo());
                variacaoDoProdutoWeb.setProCodigo(produtoWeb.getProCodigo());
                //valores
                if(objProdutoJson.getString("ValoresVariacao").equals("")){
                    variacaoDoProdutoWeb.setvProValor(produtoWeb.getProValor());
                }else {
                    variacaoDoProdutoWeb.setvProValor(Float.parseFloat(objProdutoJson.getString("ValoresVariacao")));
                }
                if(objProdutoJson.getString("ValorAtacadoVariacao").equals("")){
                    variacaoDoProdutoWeb.setvProValorAtacado(produtoWeb.getProValorAtacado());
                }else {
                    variacaoDoProdutoWeb.setvProValorAtacado(Float.parseFloat(objProdutoJson.getString("ValorAtacadoVariacao")));
                }
                if(objProdutoJson.getString("ValorCustoVariacao").equals("")){
                    variacaoDoProdutoWeb.setvProValorCusto(produtoWeb.getProValorCusto());
                }else {
                    variacaoDoProdutoWeb.setvProValorCusto(Float.parseFloat(objProdutoJson.getString("ValorCustoVariacao")));
                }
                variacaoDoProdutoWeb.setvProValorVarejo(produtoWeb.getProValorVarejo());
                // The variation barcode is set to an empty string on every import.
                variacaoDoProdutoWeb.setCodBarra("");
                variacaoDoProdutoWeb.setId_web_variacao(Long.parseLong(objProdutoJson.getString("Id_Variacao")));
                ValidarVariacao();

                //estoque
                estoqueWeb.setEtqIdWeb(Integer.parseInt(objProdutoJson.getString("Id_Variacao")));
                estoqueWeb.setEtqQuantidade(Float.parseFloat(objProdutoJson.getString("Quantidade")));
                // Relies on ValidarVariacao having written the variation code into
                // variacaoDoProdutoWeb.
                estoqueWeb.setEtqVarProCodigo(variacaoDoProdutoWeb.getvProCodigo());
                estoqueWeb.setEtqProCodigo(produtoWeb.getProCodigo());
                ValidarEstoque();

                // Reports records done and the total as strings, for example "3" and "10".
                publishProgress(String.valueOf(i + 1), String.valueOf(final_i));
            }
        } catch (JSONException | NumberFormatException e) {
            // Records before the failing one are already written, and nothing here rolls them
            // back.
            dialog.dismiss();
            e.printStackTrace();
            return "ERRO";
        }
        return "DONE";
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        Float valor=Float.valueOf(values[0]);
        Float total=Float.valueOf(values[1]);
        // Scales the records done to the dialog ceiling, e.g. 4 of 10 records with max = 200
        // gives 80.
        dialog.setProgress((int) ((valor/total)*max));
        // Closes the dialog when the last record is reported. The two values are compared as
        // strings, for example "10" equals "10".
        if(values[0].equals(values[1])){
            dialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // An empty page publishes no progress, so the dialog is also closed here.
        dialog.dismiss();
        // Any result other than "DONE", which here means "ERRO", shows the error toast.
        if(!s.equals("DONE")){
            Toast.makeText(context, "Erro ao importar " + tipo, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces corWeb with the object that the lookup by web id returns, discarding the instance
     * filled in doInBackground. The variation then takes getCorCodigo from the returned object.
     */
    public void ValidarCor(){
        corWeb = corCtrl.validarCorCtrl(corWeb.getIdCorWeb());
    }

    /**
     * Replaces tamanhoWeb with the lookup result for its web id. The variation then reads
     * getTamCodigo from that result.
     */
    public void ValidarTamanho(){
        tamanhoWeb = tamanhoCtrl.validarTamanhoCtrl(tamanhoWeb.getIdTamanhoWeb());
    }

    /**
     * Inserts the product when the lookup by web id returns the name "Vazio", with supplier code 0,
     * and otherwise updates the existing row. In both cases the row is marked as synced and not
     * altered.
     */
    public Produto ValidarProduto(){
        Produto produto= new Produto();
        // In the update branch the lookup runs a second time to get the local code.
        if(produtoCtrl.validarProdutoCtrl(produtoWeb.getIdWebProduto()).getProNome().equals("Vazio")) {
            produto.setIdWebProduto(produtoWeb.getIdWebProduto());
            produto.setProValor(produtoWeb.getProValor());
            produto.setProValorCusto(produtoWeb.getProValorCusto());
            produto.setProValorVarejo(produtoWeb.getProValorVarejo());
            produto.setProValorAtacado(produtoWeb.getProValorAtacado());
            produto.setProNome(produtoWeb.getProNome());
            produto.setProCodBarra(produtoWeb.getProCodBarra());
            produto.setForCodigo(0l);
            produto.setAlterou(0);
            produto.setSincronizou(1);
            // A save result above 0 counts as success. The new code is then read as the last
            // inserted product and copied into produtoWeb for the later steps. Otherwise
            // produtoWeb keeps whatever code it held before.
            if (produtoCtrl.salvarProdutoCtrl(produto) > 0) {
                long codProd = produtoCtrl.ultimoProdutoCadastradoCtrl();
                produto.setProCodigo(codProd);
                produtoWeb.setProCodigo(codProd);
            }
        }else {
            // The update starts from the stored row, so the columns the server does not send keep
            // their values. produtoWeb receives the local code only if the update reports success.
            long codProd = produtoCtrl.validarProdutoCtrl(produtoWeb.getIdWebProduto()).getProCodigo();
            produto = produtoCtrl.getProdutoCtrl(codProd);
            produto.setIdWebProduto(produtoWeb.getIdWebProduto());
            produto.setProValor(produtoWeb.getProValor());
            produto.setProValorCusto(produtoWeb.getProValorCusto());
            produto.setProValorVarejo(produtoWeb.getProValorVarejo());
            produto.setProValorAtacado(produtoWeb.getProValorAtacado());
            produto.setProNome(produtoWeb.getProNome());
            produto.setProCodBarra(produtoWeb.getProCodBarra());
            produto.setAlterou(0);
            produto.setSincronizou(1);
            if (produtoCtrl.alterarProdutoCtrl(produto)) {
                produtoWeb.setProCodigo(codProd);
            }
        }
        return produto;
    }

    /**
     * Looks up the variation by local color code, size code and product code. A description of
     * "Vazio" means none was found and a row is inserted. Otherwise the found row's code is reused
     * and the row is updated with the imported values. The code written back to
     * variacaoDoProdutoWeb is the one ValidarEstoque links the stock entry to.
     */
    public VariacaoDoProduto ValidarVariacao() {
        VariacaoDoProduto variacaoDoProduto= new VariacaoDoProduto();
        if(variacaoProdutoCtrl.validarVariacaoCtrl(corWeb.getCorCodigo(),tamanhoWeb.getTamCodigo(),produtoWeb.getProCodigo())
                .getDescricao().equals("Vazio"))  {

            variacaoDoProduto.setId_web_variacao(variacaoDoProdutoWeb.getId_web_variacao());
            variacaoDoProduto.setProCodigo(variacaoDoProdutoWeb.getProCodigo());
            variacaoDoProduto.setCodBarra(variacaoDoProdutoWeb.getCodBarra());
            variacaoDoProduto.setvProCor(variacaoDoProdutoWeb.getvProCor());
            variacaoDoProduto.setvProTamanho(variacaoDoProdutoWeb.getvProTamanho());
            variacaoDoProduto.setvProValor(variacaoDoProdutoWeb.getvProValor());
            variacaoDoProduto.setvProValorAtacado(variacaoDoProdutoWeb.getvProValorAtacado());
            variacaoDoProduto.setvProValorCusto(variacaoDoProdutoWeb.getvProValorCusto());
            variacaoDoProduto.setvProValorVarejo(variacaoDoProdutoWeb.getvProValorVarejo());
            // A save result above 0 counts as success. The new code is then read as the last
            // inserted variation.
            if (variacaoProdutoCtrl.salvarVariacaoProdutoCtrl(variacaoDoProduto) > 0) {
                long codVP = variacaoProdutoCtrl.ultimaVariacaoProdutoCadastradoCtrl();
                variacaoDoProduto.setvProCodigo(codVP);
                variacaoDoProdutoWeb.setvProCodigo(codVP);
            }
        }else {
            // Unlike ValidarProduto, the update branch builds a new object holding only the
            // imported fields and the found code, rather than starting from the stored row.
            long codVP = variacaoProdutoCtrl.validarVariacaoCtrl(corWeb.getCorCodigo(), tamanhoWeb.getTamCodigo(),
                    produtoWeb.getProCodigo()).getvProCodigo();
            variacaoDoProduto.setvProCodigo(codVP);
            variacaoDoProduto.setId_web_variacao(variacaoDoProdutoWeb.getId_web_variacao());
            variacaoDoProduto.setProCodigo(variacaoDoProdutoWeb.getProCodigo());
            variacaoDoProduto.setCodBarra(variacaoDoProdutoWeb.getCodBarra());
            variacaoDoProduto.setvProCor(variacaoDoProdutoWeb.getvProCor());
            variacaoDoProduto.setvProTamanho(variacaoDoProdutoWeb.getvProTamanho());
            variacaoDoProduto.setvProValor(variacaoDoProdutoWeb.getvProValor());
            variacaoDoProduto.setvProValorAtacado(variacaoDoProdutoWeb.getvProValorAtacado());
            variacaoDoProduto.setvProValorCusto(variacaoDoProdutoWeb.getvProValorCusto());
            variacaoDoProduto.setvProValorVarejo(variacaoDoProdutoWeb.getvProValorVarejo());
            // The code is written back only if the update reports success.
            if (variacaoProdutoCtrl.alterarVariacaoProdutoCtrl(variacaoDoProduto)) {
                variacaoDoProdutoWeb.setvProCodigo(codVP);
            }
        }
        return variacaoDoProduto;
    }

    /**
     * Looks up stock by its web id, which comes from Id_Variacao, then inserts or updates the row.
     * The expiry date is set to the current time in both branches, so every import refreshes it.
     */
    public Estoque ValidarEstoque(){
        Estoque estoque= new Estoque();
        if(estoqueCtrl.validarEstoqueCtrl(estoqueWeb.getEtqIdWeb()).getDescricao().equals("Vazio")) {
            estoque.setEtqIdWeb(estoqueWeb.getEtqIdWeb());
            estoque.setEtqProCodigo(estoqueWeb.getEtqProCodigo());
            estoque.setEtqVarProCodigo(estoqueWeb.getEtqVarProCodigo());
            estoque.setEtqQuantidade(estoqueWeb.getEtqQuantidade());
            estoque.setEtqValidade(new Date());
            // A save result above 0 counts as success. The new code is then read as the last
            // inserted stock row.
            if (estoqueCtrl.salvarEstoqueCtrl(estoque) > 0) {
                long codEtq = estoqueCtrl.ultimoEstoqueCadastradoCtrl();
                estoque.setEtqCodigo(codEtq);
                estoqueWeb.setEtqCodigo(codEtq);
            }
        }else {
            // Runs the lookup a second time to get the local code of the existing stock row.
            long codEtq = estoqueCtrl.validarEstoqueCtrl(estoqueWeb.getEtqIdWeb()).getEtqCodigo();
            estoque.setEtqCodigo(codEtq);
            estoque.setEtqIdWeb(estoqueWeb.getEtqIdWeb());
            estoque.setEtqProCodigo(estoqueWeb.getEtqProCodigo());
            estoque.setEtqVarProCodigo(estoqueWeb.getEtqVarProCodigo());
            estoque.setEtqQuantidade(estoqueWeb.getEtqQuantidade());
            estoque.setEtqValidade(new Date());
            if (estoqueCtrl.alterarEstoqueCtrl(estoque)) {
                estoqueWeb.setEtqCodigo(codEtq);
            }
        }
        return estoque;
    }
}

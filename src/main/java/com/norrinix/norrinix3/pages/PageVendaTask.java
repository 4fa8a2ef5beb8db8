/*
 * Fetches the page layout of the server's sales listing and starts one ReceberVendaTask per page.
 * doInBackground reads the last-sync control and the latest company record's token, IMEI and user
 * id, then posts a "venda"/"listar" request. onPostExecute parses the reply on the UI thread and
 * shows the server's error, if any. Whatever the outcome, it then starts PageCaixaTask, which
 * continues the import chain.
 */
package com.norrinix.norrinix3.pages;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.task.ReceberVendaTask;
import com.norrinix.norrinix3.web.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PageVendaTask extends AsyncTask<Void, Void, String> {
	
	private ControleCtrl controleCtrl;
	private DadosEmpresaCtrl dadosEmpresaCtrl;
	private Context context;
	private ProgressDialog dialog;
	private String ultimaSincronizacao = "";
	
	public PageVendaTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is shown on the UI thread before doInBackground starts, and it cannot be
		// cancelled, so it stays up until onPostExecute dismisses it.
		dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setTitle("Aguarde");
		dialog.setMessage("Importando Vendas...");
		dialog.show();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		
		dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
		controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));
		
		// A code of 0 means no control row was found, so ultimaSincronizacao stays empty and the
		// request sends an empty last-sync value.
		Controle controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincroniza\u00e7\u00e3o");
		
		if(controle.getConCodigo() != 0) {
			ultimaSincronizacao = controle.getInformacao();
		}
		
		WebClient webClient = new WebClient();
		// Each of the three lookups uses the id returned by ultimoDadosEmpresaCadastradaCtrl, so
		// the token, IMEI and user id all come from the same latest company row.
		String resposta = webClient.post("","venda", "listar",
						dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getToken(),
						dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getImei(),
						String.valueOf(dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getIdUsuario()),
						ultimaSincronizacao,"","");
		
		return resposta;
	}
	
	@Override
	protected void onPostExecute(String resultado) {
		dialog.dismiss();
		System.out.println("Resposta Vendas: "+resultado);
		
		try {
			JSONObject jObj = new JSONObject(resultado);
			
			if(jObj.has("erro")){
				Toast.makeText(context, jObj.getString("erro"), Toast.LENGTH_LONG).show();
			}else{
				
				JSONObject pages = jObj.getJSONObject("pages");
				
				//Garante que a resposta traz o array de dados.
				jObj.getJSONArray("data");
				
				// For example, QtdPaginas 3 starts tasks for page indexes 0, 1 and 2, all with the
				// same "limite" string, and QtdPaginas 0 starts none; the tasks do not wait for
				// one another.
				int qtdPages = pages.getInt("QtdPaginas");
				
				for (int i = 0; i < qtdPages; i++) {
					new ReceberVendaTask(context, i, pages.getString("limite")).execute();
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "Erro ao importar vendas", Toast.LENGTH_LONG).show();
		}finally{
			
			// Because this is in finally, the caixa step starts after success, after a server
			// error and after a JSON failure alike.
			new PageCaixaTask(context).execute();
		}
		
	}

}

/*
 * Requests the paged "produtos" listing and starts one ReceberProdutosTask for each page the reply
 * announces. doInBackground builds the WebClient.post call from the stored "Ultima Sincronização"
 * marker and the latest company record's token, IMEI and user id. onPostExecute dismisses the
 * dialog, parses the reply on the UI thread, and then always starts PageClientesTask from its
 * finally block, so the import chain continues even after a failure.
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
import com.norrinix.norrinix3.task.ReceberProdutosTask;
import com.norrinix.norrinix3.web.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PageProdutosTask extends AsyncTask<Void, Void, String> {

	private Context context;
	/**
	 * Stays empty when no stored marker exists, and is sent as such.
	 */
	private String ultimaSincronizacao = "";
	private ControleCtrl controleCtrl;
	private DadosEmpresaCtrl dadosEmpresaCtrl;
	private ProgressDialog dialog;
	
	public PageProdutosTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setTitle("Aguarde");
		dialog.setMessage("Importando produtos...");
		dialog.show();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
		controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));
		
		Controle controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincronização");
		// Only a Controle with a nonzero code counts as a stored marker.
		if (controle.getConCodigo() != 0) {
			ultimaSincronizacao = controle.getInformacao();
		}
		
		WebClient webClient = new WebClient();
		// The company record is looked up separately for the token, the IMEI and the user id.
		return webClient.post("", "produtos", "listar", dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getToken(), dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getImei(), String.valueOf(dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getIdUsuario()), ultimaSincronizacao, "", "");
	}
	
	@Override
	protected void onPostExecute(String result) {
		// Dismissed first so the dialog cannot outlive a parse failure.
		dialog.dismiss();
		System.out.println("Resposta Produtos: " + result);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			if (jsonObject.has("erro")) {
				// A server error only produces a toast.
				Toast.makeText(context, jsonObject.getString("erro"), Toast.LENGTH_LONG).show();
			} else {
				JSONObject jsonObjectPaginas = jsonObject.getJSONObject("pages");
				// fails with JSONException when the response has no data array
				jsonObject.getJSONArray("data");
				// QtdPaginas of 5 yields tasks for pages 0 to 4, each given the same limite
				// string.
				for (int i = 0; i < jsonObjectPaginas.getInt("QtdPaginas"); i++) {
					new ReceberProdutosTask(context, i, jsonObjectPaginas.getString("limite")).execute();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Shown for any JSON problem in the reply, before the chain moves on.
			Toast.makeText(context, "Erro ao importar produto", Toast.LENGTH_LONG).show();
		} finally {
			// Always continues to the client import.
			new PageClientesTask(context).execute();
		}
	}
}

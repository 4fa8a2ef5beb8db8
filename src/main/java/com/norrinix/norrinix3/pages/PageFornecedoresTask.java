/*
 * Requests the "pessoa" listing for suppliers and starts one ReceberFornecedoresTask for each page
 * the reply announces. The request is built the same way as in the other page tasks, from the
 * stored sync marker and the latest company record's token, IMEI and user id. onPostExecute always
 * starts PageVendaTask from its finally block, so the chain reaches the sales import even when
 * this step fails or the server returns "erro".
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
import com.norrinix.norrinix3.task.ReceberFornecedoresTask;
import com.norrinix.norrinix3.web.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PageFornecedoresTask extends AsyncTask<Void, Void, String> {

	private Context context;
	/**
	 * Holds the stored sync marker, or stays empty when none is found.
	 */
	private String ultimaSincronizacao = "";
	private ControleCtrl controleCtrl;
	private DadosEmpresaCtrl dadosEmpresaCtrl;
	private ProgressDialog dialog;
	
	public PageFornecedoresTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setTitle("Aguarde");
		dialog.setMessage("Importando fornecedor...");
		dialog.show();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
		controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));
		
		Controle controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincronização");
		// A code of 0 means no control row exists, so the empty marker is kept.
		if (controle.getConCodigo() != 0) {
			ultimaSincronizacao = controle.getInformacao();
		}
		
		WebClient webClient = new WebClient();
		// Uses the same "pessoa" and "listar" arguments as the client import, with the same
		// credentials.
		return webClient.post("", "pessoa", "listar", dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getToken(), dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getImei(), String.valueOf(dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getIdUsuario()), ultimaSincronizacao, "", "");
	}
	
	@Override
	protected void onPostExecute(String result) {
		// Closed before parsing so it is gone on every path.
		dialog.dismiss();
		System.out.println("Resposta Fornecedores: " + result);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			if (jsonObject.has("erro")) {
				// A server error shows its text and requests no pages.
				Toast.makeText(context, jsonObject.getString("erro"), Toast.LENGTH_LONG).show();
			} else {
				JSONObject jsonObjectPaginas = jsonObject.getJSONObject("pages");
				// fails with JSONException when the response has no data array
				jsonObject.getJSONArray("data");
				// With QtdPaginas 0 the loop never runs, and the chain still continues in finally.
				for (int i = 0; i < jsonObjectPaginas.getInt("QtdPaginas"); i++) {
					new ReceberFornecedoresTask(context, i, jsonObjectPaginas.getString("limite")).execute();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Covers any JSONException, including a missing pages, data or QtdPaginas key.
			Toast.makeText(context, "Erro ao importar fornecedor", Toast.LENGTH_LONG).show();
		} finally {
			// Always hands off to the sales import.
			new PageVendaTask(context).execute();
		}
	}
}

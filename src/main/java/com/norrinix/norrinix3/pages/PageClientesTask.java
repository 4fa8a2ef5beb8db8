/*
 * Requests the paged "pessoa" listing and starts one ReceberClientesTask for each page the reply
 * announces. It is one link in a chain of import tasks: onPostExecute starts PageFornecedoresTask
 * from a finally block after a server error, a page list or an unparseable reply alike. The
 * background step reads the stored sync marker and the latest company record's token, IMEI and
 * user id for the WebClient.post call.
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
import com.norrinix.norrinix3.task.ReceberClientesTask;
import com.norrinix.norrinix3.web.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PageClientesTask extends AsyncTask<Void, Void, String> {

	private Context context;
	/**
	 * Empty until a stored control row with a nonzero code supplies a value.
	 */
	private String ultimaSincronizacao = "";
	private ControleCtrl controleCtrl;
	private DadosEmpresaCtrl dadosEmpresaCtrl;
	private ProgressDialog dialog;
	
	public PageClientesTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setTitle("Aguarde");
		dialog.setMessage("Importando clientes...");
		dialog.show();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
		controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));
		
		Controle controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincronização");
		// A code of 0 means no stored marker, so the request goes out with an empty one.
		if (controle.getConCodigo() != 0) {
			ultimaSincronizacao = controle.getInformacao();
		}
		
		WebClient webClient = new WebClient();
		// All three credentials come from the same company record, looked up separately for each
		// field.
		return webClient.post("", "pessoa", "listar", dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getToken(), dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getImei(), String.valueOf(dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getIdUsuario()), ultimaSincronizacao, "", "");
	}
	
	@Override
	protected void onPostExecute(String result) {
		// Closed first so it never stays open, whatever the parsing does.
		dialog.dismiss();
		System.out.println("Resposta Clientes: " + result);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			// On a server error only the message is shown; no sync marker is written here.
			if (jsonObject.has("erro")) {
				Toast.makeText(context, jsonObject.getString("erro"), Toast.LENGTH_LONG).show();
			} else {
				JSONObject jsonObjectPaginas = jsonObject.getJSONObject("pages");
				// fails with JSONException when the response has no data array
				jsonObject.getJSONArray("data");
				// With QtdPaginas 2, pages 0 and 1 are each requested by their own task using the
				// shared limite.
				for (int i = 0; i < jsonObjectPaginas.getInt("QtdPaginas"); i++) {
					new ReceberClientesTask(context, i, jsonObjectPaginas.getString("limite")).execute();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "Erro ao importar cliente", Toast.LENGTH_LONG).show();
		} finally {
			// Runs even after an import failure, so the chain always moves on to suppliers.
			new PageFornecedoresTask(context).execute();
		}
	}
}

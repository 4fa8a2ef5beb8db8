/*
 * Requests the paged "caixa" listing from the server and starts one ReceberCaixaTask for each page
 * the reply announces. onPreExecute shows a progress dialog that cannot be cancelled.
 * doInBackground reads the stored "Ultima Sincronização" marker and the latest company record to
 * build the WebClient.post call. onPostExecute parses the reply on the UI thread. This task starts
 * no follow-up task, and on a server "erro" reply it records the server's ultima_sincronizacao
 * value in the control table.
 */
package com.norrinix.norrinix3.pages;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.SincronizarCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.task.ReceberCaixaTask;
import com.norrinix.norrinix3.web.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PageCaixaTask extends AsyncTask<Void, Void, String> {

	/**
	 * Used for the dialog, the toasts, database access and the child tasks, so it must be able to
	 * show a dialog window.
	 */
	private Context context;
	/**
	 * Sent to the server as the sync marker; it stays empty when no control row is found.
	 */
	private String ultimaSincronizacao = "";
	private ControleCtrl controleCtrl;
	private DadosEmpresaCtrl dadosEmpresaCtrl;
	private SincronizarCtrl sincronizarCtrl;
	private ProgressDialog dialog;
	
	public PageCaixaTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setTitle("Aguarde");
		dialog.setMessage("Importando Caixa...");
		dialog.show();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
		controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));
		sincronizarCtrl = new SincronizarCtrl(ConexaoSQLite.getInstancia(context));

		// A Controle whose code is 0 is treated as absent, which leaves the marker empty.
		Controle controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincronização");
		if (controle.getConCodigo() != 0) {
			ultimaSincronizacao = controle.getInformacao();
		}
				
		WebClient webClient = new WebClient();
		// Token, IMEI and user id all come from the company record whose id is returned by
		// ultimoDadosEmpresaCadastradaCtrl, cast to int; that record is fetched once per field.
		return webClient.post("", "caixa", "listar", dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getToken(), dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getImei(), String.valueOf(dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getIdUsuario()), ultimaSincronizacao, "", "");
	}
	
	@Override
	protected void onPostExecute(String result) {
		// The dialog is dismissed before parsing, so it closes even when the reply is not valid
		// JSON.
		dialog.dismiss();
		System.out.println("Resposta Caixa: " + result);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			if (jsonObject.has("erro")) {
				Toast.makeText(context, jsonObject.getString("erro"), Toast.LENGTH_LONG).show();
				
				Controle controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincronização");
				// This local shadows the field. If the key is missing, getString throws into the
				// catch after the server's toast has already shown.
				String ultimaSincronizacao = jsonObject.getString("ultima_sincronizacao");
				// The marker is written only when it changes; stored "A" and reply "A" save
				// nothing.
				if (!controle.getInformacao().equals(ultimaSincronizacao)) {
					controle = new Controle();
					controle.setDescricao("Ultima Sincronização");
					controle.setInformacao(ultimaSincronizacao);
					controleCtrl.salvarControleCtrl(controle);
				}
			} else {
				JSONObject jsonObjectPaginas = jsonObject.getJSONObject("pages");
				// fails with JSONException when the response has no data array
				jsonObject.getJSONArray("data");
				// QtdPaginas is re-read on each pass; with 3, tasks for indices 0, 1 and 2 start,
				// all with the same limite string.
				for (int i = 0; i < jsonObjectPaginas.getInt("QtdPaginas"); i++) {
					new ReceberCaixaTask(context, i, jsonObjectPaginas.getString("limite")).execute();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "Erro ao importar Caixa", Toast.LENGTH_LONG).show();
		}
	}
}

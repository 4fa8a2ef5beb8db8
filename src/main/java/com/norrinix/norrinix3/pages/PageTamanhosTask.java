/*
 * Requests the paged "tamanho" listing and starts one ReceberTamanhosTask for each page the reply
 * announces. The background step reads the stored "Ultima Sincronização" marker and the latest
 * company record's token, IMEI and user id to build the WebClient.post call. onPostExecute parses
 * the reply on the UI thread and always starts PageProdutosTask from its finally block, so the
 * import continues on success, on a server "erro" reply and on a parse failure.
 */
package com.norrinix.norrinix3.pages;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.model.Tamanho;
import com.norrinix.norrinix3.task.ReceberTamanhosTask;
import com.norrinix.norrinix3.web.WebClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PageTamanhosTask extends AsyncTask<Void, Void, String> {

	private Context context;
	/**
	 * Sent as the sync marker; it remains empty unless a stored control row is found.
	 */
	private String ultimaSincronizacao = "";
	private ControleCtrl controleCtrl;
	private DadosEmpresaCtrl dadosEmpresaCtrl;
	private TamanhoCtrl tamanhoCtrl;
	private List<Tamanho> listaTamanhos;
	private ProgressDialog dialog;
	
	public PageTamanhosTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setTitle("Aguarde");
		dialog.setMessage("Importando tamanho...");
		dialog.show();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));

		controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));
		// The lookup key must match the one every other page task uses, or the marker is not
		// shared.
		Controle controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincronização");
		if (controle.getConCodigo() != 0) {
			ultimaSincronizacao = controle.getInformacao();
		}
		
		WebClient webClient = new WebClient();
		// All three credentials come from the company record with the id returned by
		// ultimoDadosEmpresaCadastradaCtrl, fetched once per field.
		return webClient.post("", "tamanho", "listar", dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getToken(), dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getImei(), String.valueOf(dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getIdUsuario()), ultimaSincronizacao, "", "");
	}
	
	@Override
	protected void onPostExecute(String result) {
		// Dismissed before any parsing so it closes on every path.
		dialog.dismiss();
		System.out.println("Resposta Tamanhos: " + result);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			if (jsonObject.has("erro")) {
				// On a server error no size pages are requested.
				Toast.makeText(context, jsonObject.getString("erro"), Toast.LENGTH_LONG).show();
			} else {
				JSONObject jsonObjectPaginas = jsonObject.getJSONObject("pages");
				// fails with JSONException when the response has no data array
				jsonObject.getJSONArray("data");
				// For QtdPaginas 2, pages 0 and 1 are fetched by separate tasks sharing limite.
				for (int i = 0; i < jsonObjectPaginas.getInt("QtdPaginas"); i++) {
					new ReceberTamanhosTask(context, i, jsonObjectPaginas.getString("limite")).execute();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Any missing key or malformed reply lands here.
			Toast.makeText(context, "Erro ao importar tamanhos", Toast.LENGTH_LONG).show();
		} finally {
			// Always moves the chain on to products.
			new PageProdutosTask(context).execute();
		}
	}
}

/*
 * Requests the paged "cor" listing and starts one ReceberCoresTask for each page the reply
 * announces. onPreExecute shows a blocking dialog. doInBackground builds the WebClient.post call
 * from the stored "Ultima Sincronização" marker and the latest company record's token, IMEI and
 * user id. onPostExecute parses the reply and, in a finally block, starts PageTamanhosTask, so the
 * import chain continues on success, on a server "erro" reply and on a parse failure alike.
 */
package com.norrinix.norrinix3.pages;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.CorCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.model.Cor;
import com.norrinix.norrinix3.task.ReceberCoresTask;
import com.norrinix.norrinix3.web.WebClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PageCoresTask extends AsyncTask<Void, Void, String> {

	private Context context;
	/**
	 * Left empty unless the control lookup returns a row with a nonzero code.
	 */
	private String ultimaSincronizacao = "";
	private ControleCtrl controleCtrl;
	private CorCtrl corCtrl;
	private DadosEmpresaCtrl dadosEmpresaCtrl;
	private List<Cor> listaCores;
	private ProgressDialog dialog;
	
	public PageCoresTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setTitle("Aguarde");
		dialog.setMessage("Importando cor...");
		dialog.show();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
		corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(context));

		controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));
		// The same marker key is read by every page task in this chain.
		Controle controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincronização");
		if (controle.getConCodigo() != 0) {
			ultimaSincronizacao = controle.getInformacao();
		}
		
		WebClient webClient = new WebClient();
		// The company record id comes from ultimoDadosEmpresaCadastradaCtrl, cast to int, and the
		// record is fetched once for each of the three fields.
		return webClient.post("", "cor", "listar", dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getToken(), dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getImei(), String.valueOf(dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getIdUsuario()), ultimaSincronizacao, "", "");
	}
	
	@Override
	protected void onPostExecute(String result) {
		// Dismissed before parsing, so a malformed reply cannot leave the dialog showing.
		dialog.dismiss();
		System.out.println("Resposta Cores: " + result);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			if (jsonObject.has("erro")) {
				// A server error only shows its message; no pages are requested.
				Toast.makeText(context, jsonObject.getString("erro"), Toast.LENGTH_LONG).show();
			} else {
				JSONObject jsonObjectPaginas = jsonObject.getJSONObject("pages");
				// fails with JSONException when the response has no data array
				jsonObject.getJSONArray("data");
				
				// For QtdPaginas 4, indices 0 to 3 each get a task, and all of them share the
				// limite string read from pages.
				for (int i = 0; i < jsonObjectPaginas.getInt("QtdPaginas"); i++) {
					new ReceberCoresTask(context, i, jsonObjectPaginas.getString("limite")).execute();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Parse errors and missing keys in the reply all end up here with one generic message.
			Toast.makeText(context, "Erro ao importar cores", Toast.LENGTH_LONG).show();
		} finally {
			// Always starts the next step, sizes, whatever happened above.
			new PageTamanhosTask(context).execute();
		}
	}
}

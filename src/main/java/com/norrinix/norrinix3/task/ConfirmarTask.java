package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.controller.SincronizarCtrl;
import com.norrinix.norrinix3.converter.ConfirmarConverter;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.model.Sincronizar;
import com.norrinix.norrinix3.web.WebClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the pending Sincronizar rows to the server, then stores the server's time and sync id as
 * the new "Ultima Sincronização" control and clears the rows it sent.
 */
public class ConfirmarTask extends AsyncTask<Void, Void, String> {
	
	//DataBase
	
	private ClienteCtrl clienteCtrl;
	private ControleCtrl controleCtrl;
	private DadosEmpresaCtrl dadosEmpresaCtrl;
	private EnderecoCtrl enderecoCtrl;
	private SincronizarCtrl sincronizarCtrl;
	
	//App
	
	private String ultimaSincronizacao = "";
	private List<Sincronizar> listSincronizar;
	
	//Web
	
	private String id_dispositivo;
	private String id_servidor;
	
	//Objetos
	
	private Context context;
	private ProgressDialog dialog;
	
	
	public ConfirmarTask(Context context){
		super();
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		// The last argument makes the dialog cancelable, but cancelling only hides it;
		// onPostExecute still runs and dismisses it again.
		dialog = ProgressDialog.show(context, "Aguarde", "Confirmando...", true, true);
	}
	
	@Override
	protected String doInBackground(Void... params) {
		
		dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
		
		clienteCtrl = new ClienteCtrl(ConexaoSQLite.getInstancia(context));
		enderecoCtrl = new EnderecoCtrl(ConexaoSQLite.getInstancia(context));
		sincronizarCtrl = new SincronizarCtrl(ConexaoSQLite.getInstancia(context));
		controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(context));
		
		// The pending rows are read before the request; only these are deleted afterwards, so
		// rows added while it runs stay for the next confirmation.
		listSincronizar = sincronizarCtrl.getListaSincronizarCtrl("");
		
		String json = new ConfirmarConverter().converteParaJSON(listSincronizar);
		
		Controle controle = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincroniza\u00e7\u00e3o");
		
		if(controle.getConCodigo() != 0) {
			ultimaSincronizacao = controle.getInformacao();
		}

		WebClient webClient = new WebClient();
		String resposta = webClient.post(json,"confirmar", "confirmar",
						dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getToken(),
						dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getImei(),
						String.valueOf(dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getIdUsuario()),
						ultimaSincronizacao,"","");
		return resposta;
	}
	
	@Override
	protected void onPostExecute(String resultado) {
		
		dialog.dismiss();
		
		try {
			
			JSONObject jObj = new JSONObject(resultado);
			
			Controle controle = new Controle();
			
			controle.setDescricao("Ultima Sincroniza\u00e7\u00e3o");
			// If the reply lacks data_servidor or id_sincronizacao the catch skips the save and
			// the deletion, so pending rows survive for the next attempt.
			controle.setInformacao(jObj.getString("data_servidor"));
			controle.setNumeral((float)jObj.getInt("id_sincronizacao"));
			
				if(controleCtrl.salvarControleCtrl(controle) > 0) {					
					Toast.makeText(context, "Sincronização realizada com sucesso!", Toast.LENGTH_LONG).show();
				}
			
			// Deletion does not depend on the save result: a failed control save still clears the
			// rows that were sent.
			for (Sincronizar sincronizar : listSincronizar) {
				sincronizarCtrl.excluirSincronizarCtrl(sincronizar.getSinCodigo());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "Erro ao confirmar sincronização", Toast.LENGTH_LONG).show();
		}
		
	}
}

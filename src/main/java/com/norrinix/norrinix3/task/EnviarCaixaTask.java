/*
 * Exports cash registers (caixas) and their lancamentos, then records which ones the server
 * accepted. doInBackground takes the caixas from getCaixasParaServidorCtrl and every lancamento,
 * converts them to JSON and posts the result to "caixa"/"cadastrar" with the latest company
 * credentials. onPostExecute matches each returned entry to a local caixa by IDDispositivo, then
 * marks that caixa as synced or as still pending. The finally block then always starts
 * PageCoresTask.
 */
package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.LancamentoCaixaCtrl;
import com.norrinix.norrinix3.converter.CaixaConverter;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Caixa;
import com.norrinix.norrinix3.model.LancamentoCaixa;
import com.norrinix.norrinix3.pages.PageCoresTask;
import com.norrinix.norrinix3.web.WebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnviarCaixaTask extends AsyncTask<Void, Void, String>{
	
	//Controllers
	private CaixaCtrl caixaCtrl;
	private LancamentoCaixaCtrl lancamentoCaixaCtrl;
	private DadosEmpresaCtrl dadosEmpresaCtrl;
	
	//Objetos
	private Context context;
	private ProgressDialog dialog;
	
	//Listas
	private List<Caixa> listaCaixa;
	private List<LancamentoCaixa> listaLancamentoCaixa;
	
	public EnviarCaixaTask(Context context) {
		super();
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		//Criando ProgressDialog do Android.	    
		dialog = ProgressDialog.show(context, "Aguarde", "Exportando Caixa...", true, true);
	}
	
	@Override
	protected String doInBackground(Void... params) {
		//Biblioteca para execução do banco.
		dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
		caixaCtrl = new CaixaCtrl(ConexaoSQLite.getInstancia(context));
		lancamentoCaixaCtrl = new LancamentoCaixaCtrl(ConexaoSQLite.getInstancia(context));
		
		listaCaixa = caixaCtrl.getListaCaixaCtrl("",0);
		listaLancamentoCaixa = lancamentoCaixaCtrl.getListaLancamentoCaixaCtrl("");
		
		//String
		String json = new CaixaConverter().converteParaJSON(context,caixaAtt(),listaLancamentoCaixa);
		
		WebClient webClient = new WebClient();
		String resposta = webClient.post(json,"caixa", "cadastrar",
						dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getToken(),
						dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getImei(),
						String.valueOf(dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getIdUsuario()),
						"","","");
		return resposta;
	}
	
	@Override
	protected void onPostExecute(String resultado) {
		//Fechando dialog e mostrando resultado am Toast.
		dialog.dismiss();
			
		try {
			//Transformando resultado em Objeto Json para poder manipular os dados do WebService.
			JSONObject jObj = new JSONObject(resultado);
	
			//Validacao de erros passado pelo WebService.
			if(jObj.has("erro")){
				
				// An error with exibir set to "0" stays silent, while any other value shows the
				// server's message. If exibir is missing, getString throws and the catch shows the
				// generic toast.
				if(!jObj.getString("exibir").equals("0")){
					Toast.makeText(context, jObj.getString("erro"), Toast.LENGTH_LONG).show();
				}
				
			}else{
				
				JSONObject json;
				JSONArray jArrayCaixa = jObj.getJSONArray("caixa");
				
				for (int i = 0; i < jArrayCaixa.length(); i++) {
					
					json = jArrayCaixa.getJSONObject(i);
					
					// The list is reloaded for each returned entry, so each match reads the
					// current database state. This local list hides the field of the same name.
					List<Caixa> listaCaixa = caixaCtrl.getListaCaixaCtrl("",0);
						
						for (int j = 0; j < listaCaixa.size(); j++) {		
							
							
							// IDDispositivo is parsed with Long.parseLong. A non-numeric value
							// throws NumberFormatException, which is not a JSONException, so the
							// catch does not handle it, though finally still runs.
							if(listaCaixa.get(j).getCaixaCodigo() == Long.parseLong(json.getString("IDDispositivo"))){
								
								// getString returns the text "null" for a JSON null. In that case
								// the caixa stays pending (alterou 1, sincronizou 0); otherwise it
								// is marked sent (alterou 0, sincronizou 1) and the server id is
								// stored.
								if(json.getString("IDServidor").equals("null")){
									listaCaixa.get(j).setAlterou(1);
									listaCaixa.get(j).setSincronizou(0);
								}else{
									listaCaixa.get(j).setAlterou(0);
									listaCaixa.get(j).setSincronizou(1);
									listaCaixa.get(j).setIdWebCaixa(Long.parseLong(json.getString("IDServidor")));
								}
		
								boolean ok = caixaCtrl.alterarCaixaCtrl(listaCaixa.get(j));
									
								if(ok){
									// The toast is shown once for each caixa that updates
									// successfully, so several matches show several toasts.
									Toast.makeText(context, "Importação realizada com sucesso", Toast.LENGTH_LONG).show();
								}
							}
						}//for listaCaixa
				}//for jArrayCaixa
			}//fim do validar json
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "Erro ao exportar cliente", Toast.LENGTH_LONG).show();
		} finally{
				// Because this is in finally, PageCoresTask starts after success and after any
				// handled failure.
				new PageCoresTask(context).execute();
			}//fim do catch
		}//fim do resultado
	
	/**
	 * Returns the list from getCaixasParaServidorCtrl; the empty ArrayList is replaced before
	 * anyone uses it.
	 */
	private List<Caixa> caixaAtt(){
		List<Caixa> lista = new ArrayList<Caixa>();
		lista = caixaCtrl.getCaixasParaServidorCtrl();
		return lista;
	}
}

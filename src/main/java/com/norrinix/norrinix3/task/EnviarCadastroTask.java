/*
 * Registers a user on the server and stores the credentials it returns. The constructor captures
 * the name, email, password, phone and action. doInBackground converts the first four to JSON and
 * posts them to "cadastro" with that action and placeholder credentials. onPostExecute saves one
 * DadosEmpresa row for each token entry. For each row that saves, it also saves an address linked
 * to that row.
 */
package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.converter.CadastroConverter;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.model.Endereco;
import com.norrinix.norrinix3.web.WebClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnviarCadastroTask extends AsyncTask<Void, Void, String>{
	
	private ProgressDialog dialog;
	private String acao;
	private String nome;
	private String email;
	private String senha;
	private String celular;
	private Context context;
	
	private EnderecoCtrl enderecoCtrl;
	private DadosEmpresaCtrl dadosEmpresaCtrl;

	//Contrutor
	public EnviarCadastroTask(Context context, String nome, String email,
			String senha, String acao, String celular) {
		super();
		this.context = context;
		this.nome = nome;
		this.email = email;
		this.senha = senha;
		this.celular = celular;
		this.acao = acao;
	}
	
	@Override
	protected void onPreExecute() {
		//Criando ProgressDialog do Android.
		dialog = ProgressDialog.show(context, "Aguarde", "Sincronizando...", true, true);
	}
	
	@Override
	protected String doInBackground(Void... params) {
		//Biblioteca para execução do banco.
		dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
		enderecoCtrl = new EnderecoCtrl(ConexaoSQLite.getInstancia(context));
		//String
		String json = new CadastroConverter().converteParaJSON(nome, email, senha, celular);

		WebClient webClient = new WebClient();
		// Token and IMEI are sent as "0", and the user id and last-sync value are sent empty,
		// because this request is what produces those values.
		String resposta = webClient.post(json,"cadastro", acao,"0","0","","","","");
		// executando tarefa em segundo plano
		return resposta;
	}
	
	@Override
	protected void onPostExecute(String resultado) {
		
		//Fechando dialog e mostrando resultado am Toast.
		dialog.dismiss();
		
		//Instanciando objetos.
		DadosEmpresa dadosEmpresa = new DadosEmpresa();
		// Both objects are created once, outside the loop, so when there are several token entries
		// the same instances are refilled and saved again for each entry.
		Endereco endereco = new Endereco();
		
		try {
			
			//Transformando resultado em Objeto Json para poder manipular os dados do WebService.
			JSONObject jObj = new JSONObject(resultado);
			
			//Validaçao de erros passado pelo WebService.
			if(jObj.has("erro")){
				
				Toast.makeText(context, jObj.getString("erro"), Toast.LENGTH_LONG).show();
				
			}else{
				
				// Each entry must hold Imei, ID and Token keys. An empty array saves nothing and
				// shows no toast.
				JSONArray jsonToken = jObj.getJSONArray("token");
				
				for (int i = 0; i < jsonToken.length(); i++) {
					
					JSONObject jsonT = jsonToken.getJSONObject(i);
					
					dadosEmpresa.setSeuNome(nome);
					dadosEmpresa.setEmail(email);
					dadosEmpresa.setSenha(senha);
					dadosEmpresa.setCelular(celular);
					dadosEmpresa.setImei(jsonT.getString("Imei"));
					dadosEmpresa.setIdUsuario(jsonT.getInt("ID"));
					dadosEmpresa.setToken(jsonT.getString("Token"));
								
					long retorno = dadosEmpresaCtrl.salvarDadosEmpresaCtrl(dadosEmpresa);
					
					if(retorno > 0){
						
						endereco.setEndCodigoCliente(0);
						// The client and supplier links are set to 0, and the user link takes
						// whatever id ultimoDadosEmpresaCadastradaCtrl returns after the save
						// above.
						endereco.setEndCodigoUsuario(dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl());
						endereco.setEndCodigoFornecedor(0);
						
						long ret = enderecoCtrl.salvarEnderecoCtrl(endereco);
						
						// The success toast appears only when both the company row and the address
						// save with positive results.
						if(ret > 0){
							Toast.makeText(context, "Cadastro efetuado com sucesso!", Toast.LENGTH_LONG).show();
						}
					
					}//fim do validar salvar dados
					
				}//fim do for de token
			}//fim do validar json.
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply or a missing key lands here. Rows already saved for earlier token
			// entries are kept.
			Toast.makeText(context, "Erro ao exportar cadastro", Toast.LENGTH_LONG).show();
			dialog.dismiss();	
		}//fim do catch
	}//fim do resultado
}

/*
 * Exports clients with their addresses and then chains to the next pending export. doInBackground
 * sends the clients from getClientesParaServidorCtrl and every address to "pessoa"/"cadastrar"
 * using the latest company credentials. onPostExecute stores the server id and sync flags for each
 * client the server accepted. In the finally block, verificarDadosParaServidor starts exactly one
 * next task, so this class links the client export to the supplier, product, sale and caixa
 * exports.
 */
package com.norrinix.norrinix3.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.controller.FornecedorCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.converter.ClienteConverter;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Cliente;
import com.norrinix.norrinix3.model.Endereco;
import com.norrinix.norrinix3.pages.PageCoresTask;
import com.norrinix.norrinix3.web.WebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnviarClientesTask extends AsyncTask<Void, Void, String> {
	
	//Controllers
	private ClienteCtrl clienteCtrl;
	private DadosEmpresaCtrl dadosEmpresaCtrl;
	private EnderecoCtrl enderecoCtrl;
	private FornecedorCtrl fornecedorCtrl;
	private ProdutoCtrl produtoCtrl;
	private VendaCtrl vendaCtrl;
	private CaixaCtrl caixaCtrl;
	
	//Objetos
	private Context context;
	private ProgressDialog dialog;
	
	//Listas
	private List<Cliente> listaClientes;
	private List<Endereco> listaEnderecos;
	
	public EnviarClientesTask(Context context) {
		super();
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		//Criando ProgressDialog do Android.	    
		dialog = ProgressDialog.show(context, "Aguarde", "Exportando Clientes...", true, true);
	}
	
	@Override
	protected String doInBackground(Void... params) {
		//Biblioteca para execução do banco.
		clienteCtrl = new ClienteCtrl(ConexaoSQLite.getInstancia(context));
		// The supplier, product, sale and caixa controllers are not used in the request, but they
		// are fields that verificarDadosParaServidor needs later, in onPostExecute.
		fornecedorCtrl = new FornecedorCtrl(ConexaoSQLite.getInstancia(context));
		produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(context));
		vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(context));
		caixaCtrl = new CaixaCtrl(ConexaoSQLite.getInstancia(context));
		dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
		enderecoCtrl = new EnderecoCtrl(ConexaoSQLite.getInstancia(context));
		
		//Preencher lista de cliente com clientes do Banco
		listaClientes = clienteCtrl.getListaClienteCtrl("");
		listaEnderecos = enderecoCtrl.getListaEnderecoCtrl();
		
		//String
		String json = new ClienteConverter().converteParaJSON(clientesAtt(),listaEnderecos);		

		WebClient webClient = new WebClient();
		String resposta = webClient.post(json,"pessoa", "cadastrar",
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
	
			//Validação de erros passado pelo WebService.
			if(jObj.has("erro")){
				
				// An error with exibir set to "0" stays silent, while any other value shows the
				// server's message. If exibir is missing, the reply falls through to the catch
				// toast.
				if(!jObj.getString("exibir").equals("0")){
					Toast.makeText(context, jObj.getString("erro"), Toast.LENGTH_LONG).show();
				}
				
			}else{
				
				JSONObject json;
				JSONArray jArrayClientes = jObj.getJSONArray("pessoa");
				
				for (int i = 0; i < jArrayClientes.length(); i++) {
					
					json = jArrayClientes.getJSONObject(i);

					// An IDDispositivo of 0 has no local client to update and is skipped; a null
					// IDServidor (not accepted) leaves the client pending, to be sent again.
					if(json.getLong("IDDispositivo") != 0 && !json.isNull("IDServidor")){

						// The local client is reloaded by its device id. It is then marked sent,
						// with alterou 0 and sincronizou 1, and the server id is stored on it.
						Cliente cliente = clienteCtrl.getClienteCtrl(json.getLong("IDDispositivo"));
						cliente.setAlterou(0);
						cliente.setSincronizou(1);
						cliente.setIdWebCliente(json.getLong("IDServidor"));
						clienteCtrl.alterarClienteCtrl(cliente);
						
					}
										
				}
					
			}//fim do validar json
			
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "Erro ao exportar cliente", Toast.LENGTH_LONG).show();
		} finally{
			
			// Because this is in finally, the export chain continues after a server error or a
			// JSON failure, not only after success.
			verificarDadosParaServidor();				
		}//fim do catch
	}//fim do resultado
	
	private void verificarDadosParaServidor(){
		
		// The checks run in a fixed order and only the first list that is not empty starts a task.
		// For example, with no pending suppliers and 2 pending products, only EnviarProdutosTask
		// starts; with nothing pending anywhere, PageCoresTask starts.
		if(fornecedorCtrl.getFornecedoresParaServidorCtrl().size() != 0){
			new EnviarFornecedoresTask(context).execute();
		}else if(produtoCtrl.getProdutosParaServidorCtrl().size() != 0){
			new EnviarProdutosTask(context).execute();
		}else if(vendaCtrl.getVendasParaServidorCtrl().size() != 0){
			new EnviarVendaTask(context).execute();
		}else if(caixaCtrl.getCaixasParaServidorCtrl().size() != 0){
			new EnviarCaixaTask(context).execute();
		}else{
			new PageCoresTask(context).execute();
		}
		
	}
	
	/**
	 * Returns the list from getClientesParaServidorCtrl; the empty ArrayList is replaced before
	 * anyone uses it.
	 */
	private List<Cliente> clientesAtt(){
		List<Cliente> lista = new ArrayList<Cliente>();
		lista = clienteCtrl.getClientesParaServidorCtrl();
		return lista;
	}
}

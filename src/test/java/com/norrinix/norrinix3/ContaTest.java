/*
 * Runs the account jobs against the server that WebClient reaches, whose address is the system
 * property "norrinix.servidor". Helpers make accounts directly on the server, read what the server
 * answers to a login, and type into LoginActivity. The checks then compare what the screens stored
 * locally (company, address, token record, device) with what the server holds. Two tests point the
 * property at a port where nothing listens to get the connection failure path, and they restore it
 * in finally so later tests reach the server again. The servidor field records the e-mails that
 * password recovery sent, so the recovery tests can check what arrived.
 */
package com.norrinix.norrinix3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;

import com.norrinix.norrinix3.activity.CadastroActivity;
import com.norrinix.norrinix3.activity.ConfiguracaoActivity;
import com.norrinix.norrinix3.activity.DadosEmpresaActivity;
import com.norrinix.norrinix3.activity.EsqueceuSenhaActivity;
import com.norrinix.norrinix3.activity.LoginActivity;
import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.DispositivoCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.controller.RegistroCtrl;
import com.norrinix.norrinix3.converter.CadastroConverter;
import com.norrinix.norrinix3.converter.LoginConverter;
import com.norrinix.norrinix3.model.Caixa;
import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.model.Endereco;
import com.norrinix.norrinix3.web.WebClient;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/** Account jobs (J1-J8): start, register, log in, recover password, company data, log out, delete. */
public class ContaTest extends JobTest {

    /**
     * A static counter that is never reset, so each account made in the run gets its own e-mail
     * and none collide on the server.
     */
    private static int emails;

    /** An account made on the stand-in as the register screen makes it; returns its e-mail. */
    private static String contaSoNoServidor() {
        String email = "conta" + (++emails) + "@teste.com";
        // The account is made with password "segredo", which the other helpers and tests log in
        // with.
        new WebClient().post(new CadastroConverter().converteParaJSON("Ana", email, "segredo", "(11)9 8888-7777"),
                "cadastro", "listar", "0", "0", "", "", "", "");
        return email;
    }

    /** What the stand-in answers to a login with this e-mail and password. */
    private static JSONObject loginNoServidor(String email, String senha) throws Exception {
        // Returns the whole parsed answer. Tests read the token from "usuario"[0].TokenEmpresa,
        // the company from "empresa"[0], or the message from "erro".
        return new JSONObject(new WebClient().post(new LoginConverter().converteParaJSON(email, senha, ""),
                "login", "", "0", "", "", "", "", ""));
    }

    private static LoginActivity entrar(String email, String senha) {
        // Each call opens a fresh login screen from an empty intent.
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtSenha, senha);
        click(login, R.id.btnEntrar);
        return login;
    }

    private static DadosEmpresa ultimaEmpresa() {
        DadosEmpresaCtrl ctrl = new DadosEmpresaCtrl(conexao());
        // The newest company row, with its code cast because the getter takes an int.
        return ctrl.getDadosEmpresaCtrl((int) ctrl.ultimoDadosEmpresaCadastradaCtrl());
    }

    private static List<Endereco> enderecos() {
        return new EnderecoCtrl(conexao()).getListaEnderecoCtrl();
    }

    private static ConfiguracaoActivity configuracao(MainActivity main) {
        main.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.nav_config));
        return open(ConfiguracaoActivity.class, nextStarted(main));
    }

    @Test
    public void inicioAbreHomeComNomeDaEmpresaOuDadosDaEmpresaSemEle() {
        // With no company stored, the login screen starts nothing.
        LoginActivity vazio = open(LoginActivity.class, new Intent());
        assertNull(nextStarted(vazio));

        DadosEmpresa semNome = new DadosEmpresa();
        semNome.setEmail("ana@loja.com");
        // A stored company with an e-mail but no name.
        new DadosEmpresaCtrl(conexao()).salvarDadosEmpresaCtrl(semNome);
        LoginActivity login = open(LoginActivity.class, new Intent());
        Intent dados = nextStarted(login);
        // A company without a name leads to the company-data screen. It arrives in the
        // "usuario_logado" extra, and the login screen stays open.
        assertEquals(DadosEmpresaActivity.class.getName(), dados.getComponent().getClassName());
        assertEquals("ana@loja.com", ((DadosEmpresa) dados.getSerializableExtra("usuario_logado")).getEmail());
        assertFalse(login.isFinishing());

        // Once a named company is stored, login goes to the home screen with that company and
        // finishes itself.
        empresa();
        login = open(LoginActivity.class, new Intent());
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Loja Teste", ((DadosEmpresa) main.getSerializableExtra("usuario_logado")).getNomeEmpresa());
        assertTrue(login.isFinishing());
    }

    @Test
    public void cadastroCriaContaNoServidorEEmpresaLocal() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.btnCadastrar);
        CadastroActivity cadastro = open(CadastroActivity.class, nextStarted(login));
        type(cadastro, R.id.edtCadastroNome, "Bia");
        type(cadastro, R.id.edtCadastroEmail, "bia@loja.com");
        type(cadastro, R.id.edtCadastroSenha, "abc123");
        type(cadastro, R.id.edtCadastroConfirmaSenha, "abc123");
        type(cadastro, R.id.edtCadastroCelular, "11988887777");
        // The mobile mask turns 11 digits into "(11)9 8888-7777".
        assertEquals("(11)9 8888-7777", text(cadastro, R.id.edtCadastroCelular));
        click(cadastro, R.id.checkTermos);
        click(cadastro, R.id.btnCadastroSalvar);

        assertEquals("Cadastro efetuado com sucesso!", lastToast());
        DadosEmpresa empresa = ultimaEmpresa();
        assertEquals("bia@loja.com", empresa.getEmail());
        assertEquals("(11)9 8888-7777", empresa.getCelular());
        // The token stored locally is the one the server gives for that e-mail and password.
        assertEquals(loginNoServidor("bia@loja.com", "abc123").getJSONArray("usuario").getJSONObject(0)
                .getString("TokenEmpresa"), empresa.getToken());
        // The company's address row is linked by the company id.
        assertEquals(empresa.getIdDadosEmpresa(), (long) enderecos().get(0).getEndCodigoUsuario());

        click(cadastro, R.id.btnCadastroSair);
        assertTrue(cadastro.isFinishing());
    }

    private static String salvar(CadastroActivity cadastro) {
        click(cadastro, R.id.btnCadastroSalvar);
        return lastToast();
    }

    @Test
    public void cadastroMostraCadaChecagemDoFormulario() {
        // An account already on the server, used for the duplicate e-mail check.
        String existente = contaSoNoServidor();
        CadastroActivity cadastro = open(CadastroActivity.class, new Intent());
        // Each save returns the toast of the first check that fails. Filling one field at a time
        // brings the next check to the surface, in this order: name, e-mail, password, mobile,
        // terms, e-mail format, matching passwords, and last the e-mail already taken on the
        // server.
        assertEquals("Campo Nome deve ser preenchido!", salvar(cadastro));
        type(cadastro, R.id.edtCadastroNome, "Bia");
        assertEquals("Campo Email deve ser preenchido!", salvar(cadastro));
        // "bia@" passes the e-mail presence check and fails only the later format check.
        type(cadastro, R.id.edtCadastroEmail, "bia@");
        assertEquals("Campo Senha deve ser preenchido!", salvar(cadastro));
        type(cadastro, R.id.edtCadastroSenha, "abc123");
        assertEquals("Campo Celular deve ser preenchido!", salvar(cadastro));
        type(cadastro, R.id.edtCadastroCelular, "11988887777");
        assertEquals("Deve aceitar os termos de uso para realizar o cadastro", salvar(cadastro));
        click(cadastro, R.id.checkTermos);
        assertEquals("Formato de email invalido", salvar(cadastro));
        type(cadastro, R.id.edtCadastroEmail, existente);
        assertEquals("As senhas estão diferentes", salvar(cadastro));
        type(cadastro, R.id.edtCadastroConfirmaSenha, "abc123");
        assertEquals("E-mail já cadastrado", salvar(cadastro));
        // No failed save stored a company.
        assertTrue(new DadosEmpresaCtrl(conexao()).getListaDadosEmpresaCtrl().isEmpty());
    }

    @Test
    public void loginGuardaEmpresaEnderecoTokenEDispositivo() throws Exception {
        String email = contaSoNoServidor();
        LoginActivity login = entrar(email, "segredo");

        DadosEmpresa empresa = ultimaEmpresa();
        JSONObject resposta = loginNoServidor(email, "segredo");
        String token = resposta.getJSONArray("usuario").getJSONObject(0).getString("TokenEmpresa");
        assertEquals(email, empresa.getEmail());
        assertEquals(token, empresa.getToken());
        assertEquals(empresa.getIdDadosEmpresa(), (long) enderecos().get(0).getEndCodigoUsuario());
        // The login also keeps the token in a Registro row and the company's device id in a
        // Dispositivo row.
        assertEquals(token, new RegistroCtrl(conexao()).getListaRegistroCtrl("").get(0).getResTokenEmpresa());
        assertEquals(empresa.getImei(), new DispositivoCtrl(conexao()).getListaDispositivoCtrl("").get(0).getImeiDispositivo());
        Intent proxima = nextStarted(login);
        // A fresh account has no company name, so login moves on to the company-data screen.
        assertEquals(DadosEmpresaActivity.class.getName(), proxima.getComponent().getClassName());
        assertEquals(email, ((DadosEmpresa) proxima.getSerializableExtra("usuario_logado")).getEmail());
    }

    @Test
    public void loginComNomeDaEmpresaNoServidorAbreHome() throws Exception {
        String email = contaSoNoServidor();
        String token = loginNoServidor(email, "segredo").getJSONArray("usuario").getJSONObject(0).getString("TokenEmpresa");
        // The company name is set on the server under the account's token before logging in. Login
        // brings it down and goes straight to home.
        new WebClient().post("{\"dados_empresa\":[{\"nome_empresa\":\"Loja da Ana\"}]}", "dadosempresa", "cadastrar",
                token, "", "", "", "", "");

        LoginActivity login = entrar(email, "segredo");
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Loja da Ana", ((DadosEmpresa) main.getSerializableExtra("usuario_logado")).getNomeEmpresa());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginMostraErrosDosCamposDaSenhaErradaESemServidor() {
        String email = contaSoNoServidor();
        LoginActivity login = entrar("", "segredo");
        // Field errors are shown on the TextInputLayouts, not as toasts.
        assertEquals("Preencha com seu email", ((TextInputLayout) login.findViewById(R.id.txtlayout_email)).getError());
        login = entrar(email, "");
        assertEquals("Preencha com sua senha", ((TextInputLayout) login.findViewById(R.id.txtlayout_senha)).getError());
        // The e-mail error is cleared once the e-mail is filled.
        assertNull(((TextInputLayout) login.findViewById(R.id.txtlayout_email)).getError());

        entrar(email, "errada");
        // A wrong password shows the server's message.
        assertEquals("Senha incorreta", lastToast());

        String servidor = System.getProperty("norrinix.servidor");
        // Nothing listens on port 9 of the local host, so the login gets the connection failure
        // answer.
        System.setProperty("norrinix.servidor", "http://127.0.0.1:9");
        try {
            login = entrar(email, "segredo");
        } finally {
            System.setProperty("norrinix.servidor", servidor);
        }
        // The failure shows the same message as WebClientConta.FALHA's "erro", no screen is
        // started and nothing is stored.
        assertEquals("Falha de conexão com o servidor", lastToast());
        assertNull(nextStarted(login));
        assertTrue(new DadosEmpresaCtrl(conexao()).getListaDadosEmpresaCtrl().isEmpty());
    }

    @Test
    public void recuperarSenhaChegaAoServidor() {
        String email = contaSoNoServidor();
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tvLinkSenha);
        EsqueceuSenhaActivity tela = open(EsqueceuSenhaActivity.class, nextStarted(login));
        type(tela, R.id.edtEmailEsqueceu, email);
        type(tela, R.id.edtEmailConfEsqueceu, email);
        click(tela, R.id.btnEsqueceuEnviar);

        assertEquals("email enviado", lastToast());
        // The server recorded the recovery request for this e-mail.
        assertEquals(email, servidor.recuperacoesDeSenha.get(servidor.recuperacoesDeSenha.size() - 1));
        // The e-mail field is cleared after a successful send.
        assertEquals("", text(tela, R.id.edtEmailEsqueceu));
        click(tela, R.id.btnEsqueceuSair);
        assertTrue(tela.isFinishing());
    }

    @Test
    public void recuperarSenhaChecaOsEmails() {
        int pedidos = servidor.recuperacoesDeSenha.size();
        EsqueceuSenhaActivity tela = open(EsqueceuSenhaActivity.class, new Intent());
        click(tela, R.id.btnEsqueceuEnviar);
        assertEquals("Campo Email deve ser preenchido!", lastToast());
        type(tela, R.id.edtEmailEsqueceu, "ana@loja.com");
        click(tela, R.id.btnEsqueceuEnviar);
        // With only the first field filled, the answer is the format message rather than the
        // mismatch one.
        assertEquals("Formato do email esta invalido", lastToast());
        type(tela, R.id.edtEmailConfEsqueceu, "bia@loja.com");
        click(tela, R.id.btnEsqueceuEnviar);
        assertEquals("Os emails estão diferentes", lastToast());
        // None of the refused attempts reached the server.
        assertEquals(pedidos, servidor.recuperacoesDeSenha.size());
    }

    /** The company-data screen as a first login opens it. */
    private static DadosEmpresaActivity dadosDoPrimeiroLogin() {
        // A fresh account's first login ends on the company-data screen.
        LoginActivity login = entrar(contaSoNoServidor(), "segredo");
        return open(DadosEmpresaActivity.class, nextStarted(login));
    }

    @Test
    public void dadosDaEmpresaComMascarasECepSalvaEnviaEAbreHome() throws Exception {
        DadosEmpresaActivity tela = dadosDoPrimeiroLogin();
        type(tela, R.id.edtNomeEmpresa, "Loja da Ana");
        type(tela, R.id.edtDadosCnpj, "12345678000199");
        type(tela, R.id.edtDadosTelefone, "1133334444");
        type(tela, R.id.edtDadosCelular, "11977776666");
        type(tela, R.id.edtDadosCep, "12345678");
        type(tela, R.id.edtDadosEndNumero, "42");
        // CNPJ, landline, mobile and CEP masks all apply on this screen as well.
        assertEquals("12.345.678/0001-99", text(tela, R.id.edtDadosCnpj));
        assertEquals("(11) 3333-4444", text(tela, R.id.edtDadosTelefone));
        assertEquals("(11)9 7777-6666", text(tela, R.id.edtDadosCelular));
        assertEquals("12345-678", text(tela, R.id.edtDadosCep));
        // The lookup for 12345678 fills street, district, city and state.
        click(tela, R.id.btnCepEmp);
        assertEquals("Rua das Palmeiras", text(tela, R.id.edtDadosEndereco));
        assertEquals("Jardim Primavera", text(tela, R.id.edtDadosEndBairro));
        assertEquals("Campinas", text(tela, R.id.edtDadosEndCidade));
        assertEquals("SP", text(tela, R.id.edtDadosEndUf));
        click(tela, R.id.btnDadosEmpresaSalvar);

        assertEquals("Salvo com sucesso!", lastToast());
        DadosEmpresa empresa = ultimaEmpresa();
        assertEquals("Loja da Ana", empresa.getNomeEmpresa());
        // The CNPJ is stored masked.
        assertEquals("12.345.678/0001-99", empresa.getCnpfEmpresa());
        Endereco endereco = enderecos().get(0);
        assertEquals("Rua das Palmeiras", endereco.getEndRua());
        assertEquals("SP", endereco.getEndUf());
        assertEquals(empresa.getIdDadosEmpresa(), (long) endereco.getEndCodigoUsuario());
        // The server has the company under NOMEEMPRESA and the house number under Numero, so
        // saving also sent the data.
        JSONObject noServidor = loginNoServidor(empresa.getEmail(), "segredo").getJSONArray("empresa").getJSONObject(0);
        assertEquals("Loja da Ana", noServidor.getString("NOMEEMPRESA"));
        assertEquals("42", noServidor.getString("Numero"));
        // After saving, the screen opens home with the named company and finishes.
        Intent main = nextStarted(tela);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Loja da Ana", ((DadosEmpresa) main.getSerializableExtra("usuario_logado")).getNomeEmpresa());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void dadosDaEmpresaSemEnderecoMostramEGuardamAEmpresaEOEndereco() {
        MainActivity main = home();
        // Opened from the drawer of a home that already has the company "Loja Teste".
        main.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.nav_empresa));
        DadosEmpresaActivity tela = open(DadosEmpresaActivity.class, nextStarted(main));
        assertEquals("Loja Teste", text(tela, R.id.edtNomeEmpresa));
        type(tela, R.id.edtDadosEndereco, "Rua Nova");
        click(tela, R.id.btnDadosEmpresaSalvar);

        // Saving an address keeps the company's existing name and owner name.
        assertEquals("Loja Teste", ultimaEmpresa().getNomeEmpresa());
        assertEquals("Ana", ultimaEmpresa().getSeuNome());
        assertEquals("Rua Nova", enderecos().get(0).getEndRua());
        // The new address is linked to the company.
        assertEquals(ultimaEmpresa().getIdDadosEmpresa(), (long) enderecos().get(0).getEndCodigoUsuario());
    }

    @Test
    public void cepIncompletoOuDesconhecidoMostraMensagem() {
        DadosEmpresaActivity tela = dadosDoPrimeiroLogin();
        type(tela, R.id.edtDadosCep, "1234");
        click(tela, R.id.btnCepEmp);
        assertEquals("Preencha o CEP", lastToast());
        type(tela, R.id.edtDadosCep, "99999999");
        click(tela, R.id.btnCepEmp);
        assertEquals("CEP não encontrado", lastToast());
        // An unknown CEP leaves the street field empty.
        assertEquals("", text(tela, R.id.edtDadosEndereco));
    }

    @Test
    public void pularAbreHomeSemSalvar() {
        DadosEmpresaActivity tela = dadosDoPrimeiroLogin();
        type(tela, R.id.edtNomeEmpresa, "Loja da Ana");
        // Skipping opens home without saving what was typed.
        click(tela, R.id.btnDadosEmpresaPular);

        assertEquals(MainActivity.class.getName(), nextStarted(tela).getComponent().getClassName());
        // So the stored name is still "".
        assertEquals("", ultimaEmpresa().getNomeEmpresa());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void sairApagaDadosLocaisEVoltaAoLogin() {
        MainActivity main = home();
        // A register is stored so that logging out can be seen clearing it.
        new CaixaCtrl(conexao()).salvarCaixaCtrl(new Caixa());
        main.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.nav_sair));
        answer(SIM);

        assertTrue(new DadosEmpresaCtrl(conexao()).getListaDadosEmpresaCtrl().isEmpty());
        assertTrue(new CaixaCtrl(conexao()).getListaCaixaCtrl("", 0).isEmpty());
        // Logging out puts the register control back to "Ativado" and returns to the login screen.
        assertEquals("Ativado", new ControleCtrl(conexao()).getControlePorDescricaoCtrl("Caixa").getInformacao());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void excluirContaApagaNoServidorEDadosLocais() throws Exception {
        String email = contaNoServidor().getEmail();
        ConfiguracaoActivity config = configuracao(home());
        click(config, R.id.btnConfigExcluirConta);
        answer(SIM);

        assertEquals("Sua conta foi excluida com sucesso!", lastToast());
        // The server no longer knows the e-mail.
        assertEquals("E-mail não cadastrado", loginNoServidor(email, "segredo").getString("erro"));
        assertTrue(new DadosEmpresaCtrl(conexao()).getListaDadosEmpresaCtrl().isEmpty());
        assertTrue(enderecos().isEmpty());
        assertTrue(new DispositivoCtrl(conexao()).getListaDispositivoCtrl("").isEmpty());
        // Company, addresses, device and control rows are all removed locally.
        assertTrue(new ControleCtrl(conexao()).getListaControleCtrl("").isEmpty());
        // The screen finishes some time after the toast. The loop waits up to 100 × 100 ms = 10 s,
        // running idle() each round, before checking.
        for (int i = 0; i < 100 && !config.isFinishing(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(config.isFinishing());
    }

    @Test
    public void excluirDadosMantemContaEEnderecoDaEmpresa() throws Exception {
        DadosEmpresa empresa = contaNoServidor();
        String cor = "{\"lista\":[{\"cor\":[{\"codigo\":1,\"cor_web\":0,\"nome\":\"Azul\"}]}]}";
        // A color is stored on the server under this account, so the deletion can be seen there.
        new WebClient().post(cor, "cor", "cadastrar", empresa.getToken(), empresa.getImei(),
                String.valueOf(empresa.getIdUsuario()), "", "", "");
        new CaixaCtrl(conexao()).salvarCaixaCtrl(new Caixa());
        Endereco doCliente = new Endereco();
        doCliente.setEndCodigoCliente(1);
        // A client's address next to the company's, to show which of the two is kept.
        new EnderecoCtrl(conexao()).salvarEnderecoCtrl(doCliente);

        ConfiguracaoActivity config = configuracao(home());
        click(config, R.id.btnConfigExcluirDados);
        answer(SIM);

        assertEquals("Seus dados foram excluidos com sucesso!", lastToast());
        JSONObject cores = new JSONObject(new WebClient().post("", "cor", "listar", empresa.getToken(),
                empresa.getImei(), String.valueOf(empresa.getIdUsuario()), "", "", ""));
        // No color pages are left on the server.
        assertEquals(0, cores.getJSONObject("pages").getInt("QtdPaginas"));
        assertTrue(new CaixaCtrl(conexao()).getListaCaixaCtrl("", 0).isEmpty());
        assertEquals(1, new DadosEmpresaCtrl(conexao()).getListaDadosEmpresaCtrl().size());
        // Only the company's address is left; the client's is gone.
        assertEquals(1, enderecos().size());
        assertEquals(empresa.getIdDadosEmpresa(), (long) enderecos().get(0).getEndCodigoUsuario());
        assertFalse(config.isFinishing());
        // The settings screen stays open, and its timer is stopped here so that it does not keep
        // running.
        config.stopTimer();
    }

    @Test
    public void excluirSemServidorNaoApagaNada() throws Exception {
        ConfiguracaoActivity config = configuracao(home());
        String servidor = System.getProperty("norrinix.servidor");
        System.setProperty("norrinix.servidor", "http://127.0.0.1:9");
        try {
            click(config, R.id.btnConfigExcluirDados);
            answer(SIM);
            // With the server unreachable, both deletions show their support message.
            assertEquals("Não foi possível excluir seus dados! Entre em contato com o suporte", lastToast());
            click(config, R.id.btnConfigExcluirConta);
            answer(SIM);
            assertEquals("Não foi possível excluir sua conta! Entre em contato com o suporte", lastToast());
        } finally {
            System.setProperty("norrinix.servidor", servidor);
        }
        // Neither failed deletion removed local data.
        assertEquals(1, new DadosEmpresaCtrl(conexao()).getListaDadosEmpresaCtrl().size());
        assertFalse(new ControleCtrl(conexao()).getListaControleCtrl("").isEmpty());
        config.stopTimer();
    }
}

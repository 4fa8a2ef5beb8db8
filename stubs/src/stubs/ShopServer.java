/*
 * Stands in for the shop's server that the app registers, logs in and synchronises with
 * (com.norrinix.norrinix3.web.WebClient, WebClientConta, WebEsqueceuSenha): accounts, company data and
 * each account's sizes, colours, people, products, sales and cash registers, kept in memory.
 * It also serves the CEP lookup (CepService) at /cep/{cep}.
 *
 * Transport, shared with WebClient: POST /{rota}/{acao}?token=&imei=&usuario=&ultima_sincronizacao=
 * &limite=&pagina= with the JSON body in UTF-8; password recovery is POST /senha/recuperar?email=.
 * The sync marker is a change counter: a listing returns what other devices changed, after the
 * marker when one is given (a device holds its own records). Start: main [port] (default 8085),
 * or ShopServer.start(0) in a test.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopServer {

    /** An account: login data, company data and its records by kind. */
    static class Conta {
        long id;
        String token, nome, email, senha, celular;
        JSONObject empresa = new JSONObject();
        /** Change counter at the start of each device's last download (its next marker). */
        final Map<String, Long> inicioSync = new HashMap<>();
        final Map<String, TreeMap<Long, Registro>> dados = new HashMap<>();

        TreeMap<Long, Registro> tabela(String tipo) {
            return dados.computeIfAbsent(tipo, k -> new TreeMap<>());
        }
    }

    /** A stored record: server id, change number, device that last changed it, uploaded JSON. */
    static class Registro {
        long id, versao;
        String dispositivo;
        JSONObject json;
    }

    private static final List<String> MESES = Arrays.asList(
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec");

    /** E-mails of the password recoveries asked for, in order. */
    public final List<String> recuperacoesDeSenha = new ArrayList<>();
    /** The sync marker ("ultima_sincronizacao") of each listing asked for, in order. */
    public final List<String> marcadores = new ArrayList<>();
    private final Map<String, Conta> porEmail = new HashMap<>(), porToken = new HashMap<>();
    private final CepService cep;
    private final HttpServer http;
    private final ExecutorService executor;
    private long ids, versao;
    private boolean log;

    /** Starts a server on 127.0.0.1 at the port (0 = a free one); see getPort()/getUrl(). */
    public static ShopServer start(int porta) throws IOException {
        return new ShopServer(porta);
    }

    public static void main(String[] args) throws IOException {
        ShopServer servidor = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        servidor.log = true;
        System.out.println("ShopServer listening on " + servidor.getUrl() + " (CEP lookup at "
                + servidor.getUrl() + "/cep/{cep})");
    }

    private ShopServer(int porta) throws IOException {
        cep = CepService.carregar();
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        http.createContext("/", this::atender);
        http.setExecutor(executor);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void atender(HttpExchange troca) throws IOException {
        int status = 200;
        String resposta;
        try {
            String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> q = new HashMap<>();
            String query = troca.getRequestURI().getRawQuery();
            for (String par : query == null ? new String[0] : query.split("&")) {
                int i = par.indexOf('=');
                q.put(decodificar(i < 0 ? par : par.substring(0, i)), i < 0 ? "" : decodificar(par.substring(i + 1)));
            }
            List<String> partes = new ArrayList<>();
            for (String parte : troca.getRequestURI().getRawPath().split("/")) {
                if (!parte.isEmpty()) partes.add(decodificar(parte));
            }
            String rota = partes.isEmpty() ? "" : partes.get(0), acao = partes.size() > 1 ? partes.get(1) : "";
            if (rota.equals("cep")) {
                resposta = cep.buscar(partes.size() > 1 ? acao : q.get("cep")).toString();
            } else synchronized (this) {
                resposta = rotear(rota, acao, q, corpo.trim().isEmpty() ? new JSONObject() : new JSONObject(corpo)).toString();
            }
        } catch (JSONException e) {
            resposta = "{\"erro\":\"Requisição inválida: " + e.getMessage().replace("\"", "'") + "\",\"exibir\":\"1\"}";
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            resposta = "{\"erro\":\"Erro no servidor\",\"exibir\":\"1\"}";
        }
        if (log) System.out.println(troca.getRequestMethod() + " " + troca.getRequestURI() + " -> " + status);
        byte[] bytes = resposta.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        troca.sendResponseHeaders(status, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }

    private JSONObject rotear(String rota, String acao, Map<String, String> q, JSONObject corpo) throws JSONException {
        String disp = q.getOrDefault("imei", "");
        switch (rota) {
            case "cadastro": return cadastrar(corpo.getJSONArray("cadastro").getJSONObject(0));
            case "login": return login(corpo.getJSONArray("login").getJSONObject(0));
            case "senha": return recuperarSenha(q.containsKey("email") ? q.get("email")
                    : corpo.getJSONArray("senha_esquecida").getJSONObject(0).getString("email"));
        }
        Conta c = porToken.get(q.getOrDefault("token", ""));
        if (acao.equals("listar")) marcadores.add(q.getOrDefault("ultima_sincronizacao", ""));
        if (rota.equals("verificar")) {
            return c == null ? new JSONObject().put("status", "bloquear").put("erro", "Conta não encontrada: entre novamente")
                    : new JSONObject().put("status", "liberado");
        }
        if (c == null) {
            JSONObject erro = erro("Conta não encontrada: entre novamente").put("status", "erro");
            return acao.equals("listar") ? erro.put("ultima_sincronizacao", q.getOrDefault("ultima_sincronizacao", ""))
                    .put("pages", new JSONObject().put("QtdPaginas", 0).put("limite", "50")
                            .put("data_ultima_sincronizacao", q.getOrDefault("ultima_sincronizacao", "")))
                    .put("data", new JSONArray()) : erro;
        }
        switch (rota) {
            case "excluirconta":
                porEmail.remove(c.email.toLowerCase());
                porToken.remove(c.token);
                return new JSONObject().put("status", "sucesso");
            case "excluirdados":
                c.dados.clear();
                c.inicioSync.clear();
                return new JSONObject().put("status", "sucesso");
            case "confirmar":
                return new JSONObject().put("data_servidor", String.valueOf(versao)).put("id_sincronizacao", versao);
            case "dadosempresa":
                for (JSONObject d : lista(corpo.optJSONArray("dados_empresa"))) {
                    c.empresa = d;
                    if (!txt(d, "nome").isEmpty()) c.nome = txt(d, "nome");
                    c.celular = txt(d, "celular");
                }
                return new JSONObject().put("status", "sucesso");
        }
        if (acao.equals("listar")) return listar(c, rota, q, disp);
        if (acao.equals("cadastrar")) return receber(c, rota, corpo, disp);
        return erro("Rota desconhecida: " + rota + "/" + acao);
    }

    private JSONObject cadastrar(JSONObject o) throws JSONException {
        String email = txt(o, "email").trim();
        if (email.isEmpty() || txt(o, "senha").isEmpty()) return erro("Informe e-mail e senha");
        if (porEmail.containsKey(email.toLowerCase())) return erro("E-mail já cadastrado");
        Conta c = new Conta();
        c.id = ++ids;
        c.token = UUID.randomUUID().toString().replace("-", "");
        c.nome = txt(o, "nome");
        c.email = email;
        c.senha = txt(o, "senha");
        c.celular = txt(o, "celular");
        porEmail.put(email.toLowerCase(), c);
        porToken.put(c.token, c);
        JSONObject token = new JSONObject().put("Imei", novoDispositivo()).put("ID", c.id).put("Token", c.token);
        return new JSONObject().put("token", new JSONArray().put(token));
    }

    /** Each login is a new device: it holds none of the account's records yet. */
    private JSONObject login(JSONObject o) throws JSONException {
        Conta c = porEmail.get(txt(o, "email").trim().toLowerCase());
        if (c == null) return erro("E-mail não cadastrado");
        if (!c.senha.equals(txt(o, "senha"))) return erro("Senha incorreta");
        JSONObject e = c.empresa;
        String uf = txt(e, "uf").isEmpty() ? cep.buscar(txt(e, "cep")).optString("uf", "") : txt(e, "uf");
        JSONObject usuario = new JSONObject().put("Nome", c.nome).put("Senha", c.senha).put("Email", c.email)
                .put("TokenEmpresa", c.token);
        JSONObject empresa = new JSONObject().put("Celular", c.celular).put("TelefoneFixo", txt(e, "telefone"))
                .put("imei", novoDispositivo())
                .put("NOMEEMPRESA", txt(e, "nome_empresa")).put("CNPJ", txt(e, "cnpj")).put("Comprado", "0")
                .put("usuario", String.valueOf(c.id)).put("Endereco", txt(e, "rua")).put("Cidade", txt(e, "cidade"))
                .put("Estado", uf).put("CEP", txt(e, "cep")).put("Bairro", txt(e, "bairro")).put("Numero", txt(e, "numero"));
        return new JSONObject().put("usuario", new JSONArray().put(usuario)).put("empresa", new JSONArray().put(empresa));
    }

    private JSONObject recuperarSenha(String email) throws JSONException {
        if (!porEmail.containsKey(email.trim().toLowerCase())) return erro("E-mail não cadastrado");
        recuperacoesDeSenha.add(email.trim());
        System.out.println("ShopServer: password recovery asked for " + email.trim());
        return new JSONObject().put("status", "sucesso");
    }

    /** Stores the uploaded records and answers the device id / server id pairs. */
    private JSONObject receber(Conta c, String rota, JSONObject corpo, String disp) throws JSONException {
        JSONArray pares = new JSONArray();
        Map<String, Long> nesta = new HashMap<>();
        switch (rota) {
            case "cor":
            case "tamanho":
                for (JSONObject grupo : lista(corpo.optJSONArray("lista")))
                    for (JSONObject o : lista(grupo.optJSONArray(rota)))
                        pares.put(par(o.optLong("codigo"), salvar(c, rota, o, o.optLong(rota + "_web"), disp, nesta)));
                return new JSONObject().put(rota, pares);
            case "pessoa":
                for (JSONObject grupo : lista(corpo.optJSONArray("pessoa")))
                    for (String tipo : new String[]{"cliente", "fornecedor"})
                        for (JSONObject o : lista(grupo.optJSONArray(tipo)))
                            pares.put(par(o.optLong("codigo"), salvar(c, tipo, o, o.optLong("pessoa_web"), disp, nesta)));
                return new JSONObject().put("pessoa", pares);
            case "produtos":
                for (JSONObject grupo : lista(corpo.optJSONArray("list")))
                    for (JSONObject o : lista(grupo.optJSONArray("produto"))) receberProduto(c, o, disp, nesta, pares);
                return new JSONObject().put("produto", pares);
            case "venda":
                for (JSONObject grupo : lista(corpo.optJSONArray("list")))
                    for (JSONObject o : lista(grupo.optJSONArray("venda")))
                        pares.put(par(o.optLong("codigo"), salvar(c, "venda", o, o.optLong("venda_web"), disp, nesta)));
                return new JSONObject().put("pedido", pares);
            case "caixa":
                for (JSONObject o : lista(corpo.optJSONArray("caixa")))
                    pares.put(par(o.optLong("codigo_caixa"), salvar(c, "caixa", o, o.optLong("id_web_caixa"), disp, nesta)));
                return new JSONObject().put("caixa", pares);
        }
        return erro("Rota desconhecida: " + rota + "/cadastrar");
    }

    /** Stores a product; each variation keeps its server id, which is also its stock's id. */
    private void receberProduto(Conta c, JSONObject o, String disp, Map<String, Long> nesta, JSONArray pares) throws JSONException {
        Registro antigo = c.tabela("produto").get(o.optLong("produto_web"));
        List<JSONObject> antigas = lista(antigo == null ? null : antigo.json.optJSONArray("variacoes"));
        List<JSONObject> variacoes = lista(o.optJSONArray("variacoes"));
        for (JSONObject v : variacoes) {
            long id = 0;
            for (JSONObject a : antigas) if (a.optLong("id_web") == v.optLong("estoque_web")) id = a.optLong("id_web");
            for (JSONObject a : antigas) {
                if (id == 0 && a.optLong("cor_web") == v.optLong("cor_web") && a.optLong("tamanho_web") == v.optLong("tamanho_web")) {
                    id = a.optLong("id_web");
                }
            }
            v.put("id_web", id == 0 ? ++ids : id);
        }
        long produto = salvar(c, "produto", o, o.optLong("produto_web"), disp, nesta);
        for (JSONObject v : variacoes) {
            pares.put(par(o.optLong("codigo"), produto).put("IDDispositivoEstoque", v.optLong("estoque"))
                    .put("IDServidorEstoque", v.has("estoque") ? v.getLong("id_web") : 0));
        }
        if (variacoes.isEmpty()) pares.put(par(o.optLong("codigo"), produto).put("IDDispositivoEstoque", 0).put("IDServidorEstoque", 0));
    }

    /** Inserts or updates a record; a record sent twice in one upload gets one server id. */
    private long salvar(Conta c, String tipo, JSONObject json, long idWeb, String disp, Map<String, Long> nesta) {
        String chave = tipo + "/" + json.optLong(tipo.equals("caixa") ? "codigo_caixa" : "codigo");
        Registro r = c.tabela(tipo).get(idWeb > 0 ? idWeb : nesta.getOrDefault(chave, 0L));
        if (r == null) {
            r = new Registro();
            r.id = ++ids;
            c.tabela(tipo).put(r.id, r);
        }
        nesta.put(chave, r.id);
        r.json = json;
        r.versao = ++versao;
        r.dispositivo = disp;
        return r.id;
    }

    /** One page of a kind's records that other devices changed; with a marker, only after it. */
    private JSONObject listar(Conta c, String rota, Map<String, String> q, String disp) throws JSONException {
        long desde = numero(q.get("ultima_sincronizacao"));
        if (rota.equals("cor") && q.getOrDefault("pagina", "").isEmpty()) c.inicioSync.put(disp, versao);
        List<String> tipos = rota.equals("pessoa") ? Arrays.asList("cliente", "fornecedor")
                : Arrays.asList(rota.equals("produtos") ? "produto" : rota);
        TreeMap<Long, List<JSONObject>> porId = new TreeMap<>();
        for (String tipo : tipos) {
            for (Registro r : c.tabela(tipo).values()) {
                if ((desde == 0 || r.versao > desde) && !r.dispositivo.equals(disp)) porId.put(r.id, formatar(tipo, r));
            }
        }
        List<JSONObject> itens = new ArrayList<>();
        for (List<JSONObject> l : porId.values()) itens.addAll(l);
        int limite = numero(q.get("limite")) > 0 ? (int) numero(q.get("limite")) : 50;
        int pagina = (int) numero(q.get("pagina"));
        int paginas = (itens.size() + limite - 1) / limite;
        JSONArray data = new JSONArray();
        for (int i = pagina * limite; i < Math.min(itens.size(), (pagina + 1) * limite); i++) data.put(itens.get(i));
        JSONObject pages = new JSONObject().put("QtdPaginas", rota.equals("caixa") ? Math.max(1, paginas) : paginas)
                .put("limite", String.valueOf(limite))
                .put("data_ultima_sincronizacao", String.valueOf(c.inicioSync.getOrDefault(disp, versao)));
        return new JSONObject().put("pages", pages).put("data", data);
    }

    /** The listing records of a stored record. */
    private List<JSONObject> formatar(String tipo, Registro r) throws JSONException {
        JSONObject o = r.json, s = new JSONObject().put("ID", r.id);
        List<JSONObject> saida = new ArrayList<>();
        switch (tipo) {
            case "cor": saida.add(s.put("Cor", txt(o, "nome"))); break;
            case "tamanho": saida.add(s.put("Tamanho", txt(o, "nome"))); break;
            case "cliente":
            case "fornecedor":
                String tp = txt(o, "tipo_pessoa").toLowerCase();
                s.put("Cliente", tipo.equals("cliente") ? "-1" : "0").put("Fornecedor", tipo.equals("fornecedor") ? "-1" : "0")
                        .put("Razao Social", txt(o, "nome")).put("Fantasia", txt(o, "fantasia"))
                        .put("CNPJ_CPF", txt(o, o.has("cnpj_cpf") ? "cnpj_cpf" : "cnpj")).put("Email", txt(o, "email"))
                        .put("Celular", txt(o, "celular")).put("Telefone", txt(o, "telefone")).put("Endereco", txt(o, "rua"))
                        .put("Numero", txt(o, "numero")).put("Bairro", txt(o, "bairro")).put("CEP", txt(o, "cep"))
                        .put("Cidade", txt(o, "cidade")).put("UF", txt(o, "uf"));
                if (tp.contains("jur") || tp.equals("2")) s.put("TipoPessoa", "2");
                else if (tp.contains("f") || tp.equals("1")) s.put("TipoPessoa", "1");
                if (tipo.equals("cliente")) s.put("DataNascimento", txt(o, "data_nascimento"));
                saida.add(s);
                break;
            case "produto":
                for (JSONObject v : lista(o.optJSONArray("variacoes"))) {
                    saida.add(new JSONObject().put("Nome", txt(o, "nome")).put("Id_Produto", String.valueOf(r.id))
                            .put("PrecoVenda", num(o, "valor")).put("PrecoVarejo", num(o, "valor_varejo"))
                            .put("PrecoAtacado", num(o, "valor_atacado")).put("CustoPadrao", num(o, "valor_custo"))
                            .put("CodigoBarrasProduto", txt(o, "codigo_barra"))
                            .put("IDWebcor", String.valueOf(v.optLong("cor_web"))).put("IDWebtamanho", String.valueOf(v.optLong("tamanho_web")))
                            .put("ValoresVariacao", num(v, "valor_variacao")).put("ValorAtacadoVariacao", "").put("ValorCustoVariacao", "")
                            .put("Id_Variacao", String.valueOf(v.optLong("id_web")))
                            .put("Quantidade", num(v, "quantidade").isEmpty() ? "0" : num(v, "quantidade")));
                }
                break;
            case "venda":
                JSONObject venda = new JSONObject(o.toString()).put("cliente_web", o.optLong("cliente_web"))
                        .put("status", txt(o, "status")).put("valor_total_venda", o.optDouble("valor_total_venda", 0));
                for (String k : new String[]{"tipo_venda", "parcelas", "troco", "debito", "credito", "dinheiro", "taxa_de_entrega", "desconto_pagamento"}) {
                    if (venda.has(k) && Double.isNaN(o.optDouble(k))) venda.remove(k);
                    else if (venda.has(k)) venda.put(k, o.optDouble(k));
                }
                JSONArray itens = new JSONArray();
                for (JSONObject p : lista(o.optJSONArray("produto_venda"))) {
                    JSONObject item = new JSONObject(p.toString()).put("estoque_web", p.optLong("estoque_web"))
                            .put("valor_total_produto", p.optDouble("valor_total_produto", 0)).put("quantidade", p.optInt("quantidade"));
                    for (String k : new String[]{"produto_web", "tamanho_web", "cor_web"}) if (p.has(k)) item.put(k, p.optLong(k));
                    itens.put(item);
                }
                saida.add(s.put("DataPedido", dataPedido(txt(o, "data"))).put("data", venda.put("produto_venda", itens)));
                break;
            case "caixa":
                JSONObject caixa = new JSONObject(o.toString()).put("data", txt(o, "data")).put("hora_inicio", txt(o, "hora_inicio"))
                        .put("hora_fechamento", txt(o, "hora_fechamento").isEmpty() ? JSONObject.NULL : txt(o, "hora_fechamento"));
                for (String k : new String[]{"valor_inicial", "valor_total", "valor_fechamento"}) caixa.put(k, o.optDouble(k, 0));
                if (o.has("status_caixa")) caixa.put("status_caixa", o.optInt("status_caixa"));
                JSONArray lancamentos = new JSONArray();
                for (JSONObject l : lista(o.optJSONArray("lancamentos"))) {
                    lancamentos.put(new JSONObject(l.toString()).put("tipo_transacao", txt(l, "tipo_transacao"))
                            .put("valor", l.optDouble("valor", 0)).put("hora", txt(l, "hora"))
                            .put("usuario_web", l.optLong("usuario_web")).put("venda_web", l.optLong("venda_web")));
                }
                saida.add(s.put("json", caixa.put("lancamentos", lancamentos)));
                break;
        }
        return saida;
    }

    /** "dd/MM/yyyy" from the Date.toString() text the app uploads ("EEE MMM dd HH:mm:ss zzz yyyy"). */
    private static String dataPedido(String data) {
        String[] t = data.trim().split("\\s+");
        if (data.matches("\\d{2}/\\d{2}/\\d{4}")) return data;
        if (t.length >= 6 && MESES.contains(t[1]) && t[2].matches("\\d{1,2}") && t[t.length - 1].matches("\\d{4}")) {
            return String.format("%02d/%02d/%s", Integer.parseInt(t[2]), MESES.indexOf(t[1]) + 1, t[t.length - 1]);
        }
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    private String novoDispositivo() {
        return String.format("%015d", ++ids);
    }

    private static JSONObject par(long dispositivo, long servidor) throws JSONException {
        return new JSONObject().put("IDDispositivo", dispositivo).put("IDServidor", servidor);
    }

    private static JSONObject erro(String mensagem) throws JSONException {
        return new JSONObject().put("erro", mensagem).put("exibir", "1");
    }

    private static List<JSONObject> lista(JSONArray array) {
        List<JSONObject> objetos = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) objetos.add(array.optJSONObject(i));
        }
        return objetos;
    }

    /** Text of a key; "" when missing or JSON null. */
    private static String txt(JSONObject o, String chave) {
        return o.isNull(chave) ? "" : o.optString(chave);
    }

    /** A number as plain text for Float.parseFloat, or "" when missing or not a number. */
    private static String num(JSONObject o, String chave) {
        double d = o.optDouble(chave);
        return Double.isNaN(d) ? "" : String.valueOf(d);
    }

    private static long numero(String texto) {
        try {
            return Long.parseLong(texto.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String decodificar(String texto) {
        return URLDecoder.decode(texto, StandardCharsets.UTF_8);
    }
}

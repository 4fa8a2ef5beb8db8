/*
 * Serves as the home screen after login: it builds one controller per table over the shared
 * ConexaoSQLite connection, seeds default Controle rows ("Caixa", "Recibo", "Permissão") and a
 * full-access Permissoes row for the seller, then wires the home buttons and drawer items to the
 * other screens. Every permission-gated action reads the newest Permissoes row at click time and
 * then calls logado(), which sends the user back to LoginActivity once no DadosEmpresa row
 * remains. Sale entry also consults the "Caixa" Controle row and the newest Caixa register.
 * Leaving through the drawer wipes the local tables with deletarTudo before returning to login.
 */
package com.norrinix.norrinix3;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinix.norrinix3.activity.ConfiguracaoActivity;
import com.norrinix.norrinix3.activity.DadosEmpresaActivity;
import com.norrinix.norrinix3.activity.EstoqueActivity;
import com.norrinix.norrinix3.activity.ListaCaixaActivity;
import com.norrinix.norrinix3.activity.ListaClientesActivity;
import com.norrinix.norrinix3.activity.ListaFornecedorActivity;
import com.norrinix.norrinix3.activity.ListaProdutoActivity;
import com.norrinix.norrinix3.activity.LoginActivity;
import com.norrinix.norrinix3.activity.MinhasVendasActivity;
import com.norrinix.norrinix3.activity.RelatoriosActivity;
import com.norrinix.norrinix3.activity.VendaActivity;
import com.norrinix.norrinix3.controller.CaixaCtrl;
import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.ControleCtrl;
import com.norrinix.norrinix3.controller.CorCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.DispositivoCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.FormaPagamentoCtrl;
import com.norrinix.norrinix3.controller.FornecedorCtrl;
import com.norrinix.norrinix3.controller.LancamentoCaixaCtrl;
import com.norrinix.norrinix3.controller.PermissoesCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.ProdutoDaVendaCtrl;
import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.controller.VariacaoProdutoCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Caixa;
import com.norrinix.norrinix3.model.Cliente;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.model.Fornecedor;
import com.norrinix.norrinix3.model.Permissoes;
import com.norrinix.norrinix3.model.Produto;
import com.norrinix.norrinix3.model.Venda;
import com.norrinix.norrinix3.task.VerificarTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Registered as the drawer's item listener at the end of onCreate, so onNavigationItemSelected
 * receives every drawer tap.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Filled once in onCreate from the e-mail and name of usuarioLogado; both live in the drawer
     * header rather than the main layout.
     */
    private TextView tvEmailLogado, tvNomeLogado;

    /**
     * Home shortcuts handled by listeners set in onCreate; btnEstoque and btnMinhasVendas have no
     * drawer counterpart in onNavigationItemSelected, the others do.
     */
    private Button btnFornecedor;
    private Button btnCliente;
    private Button btnProdutos;
    private Button btnEstoque;
    private Button btnVenda;
    private Button btnMinhasVendas;

    /**
     * Each controller is built on the same ConexaoSQLite.getInstancia(this) connection; several
     * are kept only so deletarTudo can empty their tables on logout.
     */
    private ClienteCtrl clienteCtrl;
    private CorCtrl corCtrl;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private EnderecoCtrl enderecoCtrl;
    private EstoqueCtrl estoqueCtrl;
    private FormaPagamentoCtrl formaPagamentoCtrl;
    private FornecedorCtrl fornecedorCtrl;
    private ProdutoCtrl produtoCtrl;
    private ProdutoDaVendaCtrl produtoDaVendaCtrl;
    private TamanhoCtrl tamanhoCtrl;
    private VariacaoProdutoCtrl variacaoProdutoCtrl;
    private VendaCtrl vendaCtrl;
    private ControleCtrl controleCtrl;
    private DispositivoCtrl dispositivoCtrl;
    private PermissoesCtrl permissoesCtrl;
    private CaixaCtrl caixaCtrl;
    private LancamentoCaixaCtrl lancamentoCaixaCtrl;

    /**
     * Scratch holder reused by the solicitaPermissao dialog callback, verificaCaixa and
     * verificaRecibo; each assigns a fresh Controle before saving, so no value carries from one to
     * another.
     */
    private Controle controle;
    /**
     * Seller code that every permission check compares against; it comes from the newest
     * DadosEmpresa row, not from usuarioLogado.
     */
    private long vendedorLogado;
    /**
     * Full-access template saved by onCreate only for a seller with no stored row; the click
     * handlers never read this field, they query the database on each tap.
     */
    private Permissoes permissoes;

    /**
     * Received as the "usuario_logado" extra and forwarded unchanged to DadosEmpresaActivity from
     * the drawer.
     */
    private DadosEmpresa usuarioLogado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Controllers are created first because the seeding calls just below and the seller and
        // permission lookups further down go through controleCtrl, dadosEmpresaCtrl and
        // permissoesCtrl.
        clienteCtrl = new ClienteCtrl(ConexaoSQLite.getInstancia(this));
        corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(this));
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(this));
        enderecoCtrl = new EnderecoCtrl(ConexaoSQLite.getInstancia(this));
        estoqueCtrl = new EstoqueCtrl(ConexaoSQLite.getInstancia(this));
        formaPagamentoCtrl = new FormaPagamentoCtrl(ConexaoSQLite.getInstancia(this));
        fornecedorCtrl = new FornecedorCtrl(ConexaoSQLite.getInstancia(this));
        produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(this));
        produtoDaVendaCtrl = new ProdutoDaVendaCtrl(ConexaoSQLite.getInstancia(this));
        tamanhoCtrl = new TamanhoCtrl(ConexaoSQLite.getInstancia(this));
        variacaoProdutoCtrl = new VariacaoProdutoCtrl(ConexaoSQLite.getInstancia(this));
        vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(this));
        controleCtrl = new ControleCtrl(ConexaoSQLite.getInstancia(this));
        dispositivoCtrl = new DispositivoCtrl(ConexaoSQLite.getInstancia(this));
        permissoesCtrl = new PermissoesCtrl(ConexaoSQLite.getInstancia(this));
        caixaCtrl = new CaixaCtrl(ConexaoSQLite.getInstancia(this));
        lancamentoCaixaCtrl = new LancamentoCaixaCtrl(ConexaoSQLite.getInstancia(this));
        ConexaoSQLite.getInstancia(this);

        // Runs before the extras are read. verificaCaixa and verificaRecibo insert "Caixa" and
        // "Recibo" Controle rows when missing, so the sale and register handlers have a "Caixa"
        // row to read; solicitaPermissao only shows a dialog, and its row is written when the user
        // taps Ok.
        solicitaPermissao();
        verificaCaixa();
        verificaRecibo();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The launching screen must put a DadosEmpresa under "usuario_logado"; it fills the drawer
        // header below and is passed on to DadosEmpresaActivity.
        Bundle b = getIntent().getExtras();
        usuarioLogado = (DadosEmpresa) b.getSerializable("usuario_logado");

        // Takes the id of the most recently stored DadosEmpresa row, narrowed to int for the
        // lookup, and uses that row's user id as the seller code for all permission checks.
        vendedorLogado = dadosEmpresaCtrl.getDadosEmpresaCtrl(
                (int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getIdUsuario();

        // A Permissoes row with every flag set to 1 is saved only when this seller has no row yet,
        // so a fresh account can open every screen and stored restrictions are kept.
        permissoes = new Permissoes();
        permissoes.setVendedorCodigo(vendedorLogado);
        permissoes.setVender(1);
        permissoes.setProdutos(1);
        permissoes.setEstoque(1);
        permissoes.setClientes(1);
        permissoes.setPedidos(1);
        permissoes.setFornecedores(1);
        permissoes.setCadastrarAlterarProdutos(1);
        permissoes.setExcluirProdutos(1);
        permissoes.setCadastrarAlterarClientes(1);
        permissoes.setExcluirClientes(1);
        permissoes.setCadastrarAlterarFornecedores(1);
        permissoes.setExcluirFornecedores(1);
        permissoes.setAlterarEstoque(1);
        permissoes.setRelatorio(1);
        permissoes.setEditarVenda(1);
        permissoes.setExcluirVenda(1);
        permissoes.setSincronizar(1);
        // The handlers depend on the newest row belonging to vendedorLogado. If it does not, the
        // outer check fails and the click does nothing at all, with no toast.
        boolean semPermissoes = true;
        // Scans the whole list returned for an empty filter rather than only the newest row; one
        // match for this seller is enough to skip the insert, and duplicate rows change nothing.
        for (Permissoes permissoesSalvas : permissoesCtrl.getListaPermissoesCtrl("")) {
            if (permissoesSalvas.getVendedorCodigo() == vendedorLogado) {
                semPermissoes = false;
            }
        }
        if (semPermissoes) {
            permissoesCtrl.salvarPermissoesCtrl(permissoes);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        // The header views live in the NavigationView's first header, so they are looked up there
        // instead of through the activity's own findViewById.
        View headerLayout = navigationView.getHeaderView(0);

        tvEmailLogado = headerLayout.findViewById(R.id.tvEmailLogado);
        tvEmailLogado.setText(usuarioLogado.getEmail());
        tvNomeLogado = headerLayout.findViewById(R.id.tvNomeLogado);
        tvNomeLogado.setText(usuarioLogado.getSeuNome());

        btnFornecedor = findViewById(R.id.btnFornecedores);
        btnCliente = findViewById(R.id.btnClientes);
        btnProdutos = findViewById(R.id.btnProdutos);
        btnEstoque = findViewById(R.id.btnEstoque);
        btnVenda = findViewById(R.id.btnVendas);
        btnMinhasVendas = findViewById(R.id.btnMinhasVendas);

        // The home-button handlers share this shape (btnVenda adds the register rules first):
        // fetch the newest Permissoes row, require its seller code to equal vendedorLogado,
        // require the screen's flag to be non-zero, then check logado() before starting the
        // screen. A flag of 0 shows a toast; any other value grants access.
        btnFornecedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup runs on every tap, so a permission change saved elsewhere applies on
                // the next click without restarting this activity.
                if(vendedorLogado == permissoesCtrl.getPermissoesCtrl(
                        permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getVendedorCodigo()){
                    if(permissoesCtrl.getPermissoesCtrl(
                            permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getFornecedores() == 0){
                        Toast.makeText(MainActivity.this, "Você não tem permissão para acessar", Toast.LENGTH_LONG).show();
                    }else {
                        // logado() is checked last; when it returns false it has already opened
                        // LoginActivity and finished this activity, so nothing else may start
                        // here.
                        if (logado()) {
                            Intent intent = new Intent(MainActivity.this, ListaFornecedorActivity.class);

                            Fornecedor fornecedor = new Fornecedor();

                            Bundle bundle = new Bundle();
                            // A blank Fornecedor with att set to true, the same extras
                            // nav_fornecedor sends.
                            bundle.putSerializable("fornecedor_selecionado", fornecedor);
                            bundle.putBoolean("att", true);
                            intent.putExtras(bundle);

                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // Gated by the clientes flag; "venda" set to 0 is the same extra btnEstoque and
        // nav_cliente send.
        btnCliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vendedorLogado == permissoesCtrl.getPermissoesCtrl(
                        permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getVendedorCodigo()){
                    if(permissoesCtrl.getPermissoesCtrl(
                            permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getClientes() == 0){
                        Toast.makeText(MainActivity.this, "Você não tem permissão para acessar", Toast.LENGTH_LONG).show();
                    }else {
                        if (logado()) {
                            Intent intent = new Intent(MainActivity.this, ListaClientesActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putInt("venda", 0);
                            intent.putExtras(bundle);

                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // Gated by the produtos flag; sends a blank Produto with att set to true, matching
        // nav_produto.
        btnProdutos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vendedorLogado == permissoesCtrl.getPermissoesCtrl(
                        permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getVendedorCodigo()){
                    if(permissoesCtrl.getPermissoesCtrl(
                            permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getProdutos() == 0){
                        Toast.makeText(MainActivity.this, "Você não tem permissão para acessar", Toast.LENGTH_LONG).show();
                    }else {
                        if (logado()) {
                            Intent intent = new Intent(MainActivity.this, ListaProdutoActivity.class);

                            Produto produto = new Produto();

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("produto_selecionado", produto);
                            bundle.putBoolean("att", true);
                            intent.putExtras(bundle);

                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // Gated by the estoque flag; like btnCliente it passes only "venda" set to 0.
        btnEstoque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vendedorLogado == permissoesCtrl.getPermissoesCtrl(
                        permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getVendedorCodigo()){
                    if(permissoesCtrl.getPermissoesCtrl(
                            permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getEstoque() == 0){
                        Toast.makeText(MainActivity.this, "Você não tem permissão para acessar", Toast.LENGTH_LONG).show();
                    }else {
                        if (logado()) {
                            Intent intent = new Intent(MainActivity.this, EstoqueActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putInt("venda", 0);
                            intent.putExtras(bundle);

                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // With the "Caixa" control on, a sale opens only after these tests pass in order: a
        // register is stored, the newest register is dated today, it is open, the seller matches,
        // the vender flag is non-zero, and logado() holds. Each failed register test shows a toast
        // and opens ListaCaixaActivity instead.
        btnVenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controle controleCaixa;
                controleCaixa = controleCtrl.getControlePorDescricaoCtrl("Caixa");
                Caixa caixa;
                Date tempoAtual = new Date();
                // Today's date is formatted as dd/MM/yyyy because the register date is compared to
                // it as a plain string; a register date stored in another pattern does not match.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                String dataInicial = sdf.format(tempoAtual);

                // Only the exact text "Ativado" turns the register rules on; any other text goes
                // straight to the permission checks in the else branch.
                if (controleCaixa.getInformacao().equals("Ativado")) {
                    // With no register stored at all, the user is told to open one.
                    if (caixaCtrl.getListaCaixaCtrl("", 0).size() != 0) {
                        // Only the most recently stored register is consulted; older ones play no
                        // part.
                        caixa = caixaCtrl.getCaixaCtrl(
                                caixaCtrl.ultimaCaixaCadastradoCtrl());
                        // The date is tested before the status, so a newest register from another
                        // day leads to the "not closed yesterday" message whatever its status.
                        if (caixa.getData().equals(dataInicial)){
                            // Status 1 is the only value treated as open; any other value leads to
                            // the closed-register message.
                            if (caixa.getStatusCaixa() == 1){
                                // The permission flags are reached only once the register is dated
                                // today and open, so a register problem is reported even to a
                                // seller whose vender flag is 0.
                                if (vendedorLogado == permissoesCtrl.getPermissoesCtrl(
                                        permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getVendedorCodigo()) {
                                    if (permissoesCtrl.getPermissoesCtrl(
                                            permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getVender() == 0) {
                                        Toast.makeText(MainActivity.this, "Você não tem permissão para acessar", Toast.LENGTH_LONG).show();
                                    }else {
                                        if (logado()) {
                                            Intent intent = new Intent(MainActivity.this, VendaActivity.class);

                                            Cliente cliente = new Cliente();
                                            Venda venda = new Venda();

                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("cliente_selecionado", cliente);
                                            bundle.putSerializable("venda_editar", venda);
                                            // A fresh Cliente and Venda with desabilita_txt set to
                                            // true; nav_venda sends the same three extras.
                                            bundle.putBoolean("desabilita_txt", true);
                                            intent.putExtras(bundle);

                                            startActivity(intent);
                                        }
                                    }
                                }
                            }else {
                                // The toast is shown only when logado() holds, since logado() has
                                // already redirected to login otherwise.
                                if (logado()) {
                                    Toast.makeText(MainActivity.this, "O caixa atual está fechado!", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(MainActivity.this, ListaCaixaActivity.class);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            if (logado()) {
                                Toast.makeText(MainActivity.this, "O caixa de ontem não foi fechado!", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(MainActivity.this, ListaCaixaActivity.class);
                                startActivity(intent);
                            }
                        }
                    }else {
                        if (logado()) {
                            Toast.makeText(MainActivity.this, "Faça a abertura do caixa!", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(MainActivity.this, ListaCaixaActivity.class);
                            startActivity(intent);
                        }
                    }
                }else {
                    // With register control off, the sale opens after the same seller match and
                    // vender flag checks, without any date or status test.
                    if (vendedorLogado == permissoesCtrl.getPermissoesCtrl(
                            permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getVendedorCodigo()) {
                        if (permissoesCtrl.getPermissoesCtrl(
                                permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getVender() == 0) {
                            Toast.makeText(MainActivity.this, "Você não tem permissão para acessar", Toast.LENGTH_LONG).show();
                        }else {
                            if (logado()) {
                                Intent intent = new Intent(MainActivity.this, VendaActivity.class);

                                Cliente cliente = new Cliente();
                                Venda venda = new Venda();

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("cliente_selecionado", cliente);
                                bundle.putSerializable("venda_editar", venda);
                                bundle.putBoolean("desabilita_txt", true);
                                intent.putExtras(bundle);

                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });

        // Gated by the pedidos flag and passes no extras.
        btnMinhasVendas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vendedorLogado == permissoesCtrl.getPermissoesCtrl(
                        permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getVendedorCodigo()){
                    if(permissoesCtrl.getPermissoesCtrl(
                            permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getPedidos() == 0){
                        Toast.makeText(MainActivity.this, "Você não tem permissão para acessar", Toast.LENGTH_LONG).show();
                    }else {
                        if (logado()) {
                            Intent intent = new Intent(MainActivity.this, MinhasVendasActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // Binds the toolbar's navigation icon to the drawer; syncState sets the icon to match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Drawer taps are routed to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Nothing is refreshed on return: permissions and login state are read when each button is
     * tapped, and the header text stays as set in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back first closes an open drawer; only with the drawer closed does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    /**
     * action_settings is consumed without any action; other ids fall through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * nav_venda, nav_cliente, nav_produto and nav_fornecedor check the same permission flags as
     * their home buttons. The other items are gated by logado() alone.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Same register rules, permission checks and sale extras as the btnVenda listener; the two
        // are independent copies, so a change to one does not reach the other.
        if (id == R.id.nav_venda) {
            Controle controleCaixa;
            controleCaixa = controleCtrl.getControlePorDescricaoCtrl("Caixa");
            Caixa caixa;
            Date tempoAtual = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String dataInicial = sdf.format(tempoAtual);

            if (controleCaixa.getInformacao().equals("Ativado")) {
                if (caixaCtrl.getListaCaixaCtrl("", 0).size() != 0) {
                    caixa = caixaCtrl.getCaixaCtrl(
                            caixaCtrl.ultimaCaixaCadastradoCtrl());
                    if (caixa.getData().equals(dataInicial)){
                        if (caixa.getStatusCaixa() == 1){
                            if (vendedorLogado == permissoesCtrl.getPermissoesCtrl(
                                    permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getVendedorCodigo()) {
                                if (permissoesCtrl.getPermissoesCtrl(
                                        permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getVender() == 0) {
                                    Toast.makeText(MainActivity.this, "Você não tem permissão para acessar", Toast.LENGTH_LONG).show();
                                }else {
                                    if (logado()) {
                                        Intent intent = new Intent(MainActivity.this, VendaActivity.class);

                                        Cliente cliente = new Cliente();
                                        Venda venda = new Venda();

                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("cliente_selecionado", cliente);
                                        bundle.putSerializable("venda_editar", venda);
                                        bundle.putBoolean("desabilita_txt", true);
                                        intent.putExtras(bundle);

                                        startActivity(intent);
                                    }
                                }
                            }
                        }else {
                            if (logado()) {
                                Toast.makeText(MainActivity.this, "O caixa atual está fechado!", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(MainActivity.this, ListaCaixaActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        if (logado()) {
                            Toast.makeText(MainActivity.this, "O caixa de ontem não foi fechado!", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(MainActivity.this, ListaCaixaActivity.class);
                            startActivity(intent);
                        }
                    }
                }else {
                    if (logado()) {
                        Toast.makeText(MainActivity.this, "Faça a abertura do caixa!", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(MainActivity.this, ListaCaixaActivity.class);
                        startActivity(intent);
                    }
                }
            }else {
                if (vendedorLogado == permissoesCtrl.getPermissoesCtrl(
                        permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getVendedorCodigo()) {
                    if (permissoesCtrl.getPermissoesCtrl(
                            permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getVender() == 0) {
                        Toast.makeText(MainActivity.this, "Você não tem permissão para acessar", Toast.LENGTH_LONG).show();
                    }else {
                        if (logado()) {
                            Intent intent = new Intent(MainActivity.this, VendaActivity.class);

                            Cliente cliente = new Cliente();
                            Venda venda = new Venda();

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("cliente_selecionado", cliente);
                            bundle.putSerializable("venda_editar", venda);
                            bundle.putBoolean("desabilita_txt", true);
                            intent.putExtras(bundle);

                            startActivity(intent);
                        }
                    }
                }
            }
        } else if (id == R.id.nav_cliente) {
            // Same extras and permission check as btnCliente.
            if(vendedorLogado == permissoesCtrl.getPermissoesCtrl(
                    permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getVendedorCodigo()){
                if(permissoesCtrl.getPermissoesCtrl(
                        permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getClientes() == 0){
                    Toast.makeText(MainActivity.this, "Você não tem permissão para acessar", Toast.LENGTH_LONG).show();
                }else {
                    if (logado()) {
                        Intent intent = new Intent(MainActivity.this, ListaClientesActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putInt("venda", 0);
                        intent.putExtras(bundle);

                        startActivity(intent);
                    }
                }
            }
        } else if (id == R.id.nav_produto) {
            // Same check and extras as btnProdutos.
            if(vendedorLogado == permissoesCtrl.getPermissoesCtrl(
                    permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getVendedorCodigo()){
                if(permissoesCtrl.getPermissoesCtrl(
                        permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getProdutos() == 0){
                    Toast.makeText(MainActivity.this, "Você não tem permissão para acessar", Toast.LENGTH_LONG).show();
                }else {
                    if (logado()) {
                        Intent intent = new Intent(MainActivity.this, ListaProdutoActivity.class);

                        Produto produto = new Produto();

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("produto_selecionado", produto);
                        bundle.putBoolean("att", true);
                        intent.putExtras(bundle);

                        startActivity(intent);
                    }
                }
            }
        } else if (id == R.id.nav_fornecedor) {
            // Same check and extras as btnFornecedor.
            if(vendedorLogado == permissoesCtrl.getPermissoesCtrl(
                    permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getVendedorCodigo()){
                if(permissoesCtrl.getPermissoesCtrl(
                        permissoesCtrl.ultimaPermissoesCadastradoCtrl()).getFornecedores() == 0){
                    Toast.makeText(MainActivity.this, "Você não tem permissão para acessar", Toast.LENGTH_LONG).show();
                }else {
                    if (logado()) {
                        Intent intent = new Intent(MainActivity.this, ListaFornecedorActivity.class);

                        Fornecedor fornecedor = new Fornecedor();

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("fornecedor_selecionado", fornecedor);
                        bundle.putBoolean("att", true);
                        intent.putExtras(bundle);

                        startActivity(intent);
                    }
                }
            }
        } else if (id == R.id.nav_empresa) {
            // Forwards usuarioLogado, so the company screen receives the same object this activity
            // got at launch.
            if (logado()) {
                Intent intent = new Intent(MainActivity.this, DadosEmpresaActivity.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("usuario_logado", usuarioLogado);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        } else if (id == R.id.nav_relatorios) {
            if (logado()){
                startActivity(new Intent(this, RelatoriosActivity.class));
            }
        } else if (id == R.id.nav_sincronizar) {
            if (logado()){
                sincronizarDados();
            }
        } else if (id == R.id.nav_norrinix_pro) {
            // Opens an external web page through whatever app handles ACTION_VIEW; the logado()
            // check applies even here.
            if(logado()){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop-vendor.example/download/")));
            }
        } else if (id == R.id.nav_sair) {
            // Confirmation before logout: "Não" only dismisses the dialog, "Sim" wipes the local
            // data and returns to login.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Deseja realmente Sair?");
            builder.setMessage("Registros não sincronizados serão perdidos!");
            builder.setNegativeButton("Não", null);
            builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // deletarTudo empties the DadosEmpresa table among others, so any later
                    // logado() call would send the user to login anyway; the explicit intent does
                    // it at once.
                    deletarTudo();
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    // finish() only marks the activity for closing, so the startActivity call
                    // after it still runs and LoginActivity opens.
                    finish();
                    startActivity(intent);
                }
            });
            builder.show();
            // The drawer stays open while the exit dialog is shown
            return true;
        } else if (id == R.id.nav_caixa) {
            // The drawer's register entry depends on the "Caixa" control too: "Ativado" opens the
            // register list, any other text shows a toast and opens ConfiguracaoActivity.
            Controle controleCaixa;
            controleCaixa = controleCtrl.getControlePorDescricaoCtrl("Caixa");
            if (controleCaixa.getInformacao().equals("Ativado")) {
                if (logado()) {
                    startActivity(new Intent(MainActivity.this, ListaCaixaActivity.class));
                }
            } else {
                if (logado()){
                    Toast.makeText(MainActivity.this, "Controle de caixa esta desativado!", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(MainActivity.this, ConfiguracaoActivity.class));
                }
            }
        } else if (id == R.id.nav_config) {
            if (logado()){
                startActivity(new Intent(this, ConfiguracaoActivity.class));
            }
        } else if (id == R.id.nav_sistema_completo) {
            if (logado()){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop-vendor-net.example/vhsys")));
            }
        } else if (id == R.id.nav_tutorial) {
            if (logado()){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop-vendor.example/tutoriaisaplicativo")));
            }
        }

        // The drawer is closed for every item except nav_sair, including when logado() has just
        // sent the user to login.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Empties the local tables one controller at a time, then removes the "Ultima Sincronização"
     * Controle rows. Other Controle rows such as "Caixa", "Recibo" and "Permissão" are not deleted
     * here, so the next onCreate finds them and does not seed them or ask again.
     */
    private void deletarTudo(){
        clienteCtrl.excluirTodosClienteCtrl();
        corCtrl.excluirTodasCorCtrl();
        dadosEmpresaCtrl.excluirTodosDadosEmpresaCtrl();
        enderecoCtrl.excluirTodosEnderecoCtrl();
        estoqueCtrl.excluirTodosEstoqueCtrl();
        formaPagamentoCtrl.excluirTodosFormaPagamentoCtrl();
        fornecedorCtrl.excluirTodosFornecedorCtrl();
        produtoCtrl.excluirTodosProdutosCtrl();
        produtoDaVendaCtrl.excluirTodosProdutosVendaCtrl();
        tamanhoCtrl.excluirTodosTamanhoCtrl();
        variacaoProdutoCtrl.excluirTodosVariacaoProdutoCtrl();
        vendaCtrl.excluirTodasVendasCtrl();
        permissoesCtrl.excluirTodasPermissoesCtrl();
        caixaCtrl.excluirTodosCaixaCtrl();
        lancamentoCaixaCtrl.excluirTodosLancamentoCaixaCtrl();
        excluirTodasUltimasSincronização();
    }

    /**
     * Asks for external storage write access on API levels above LOLLIPOP_MR1, where runtime
     * permission requests exist. A "Permissão" Controle row records that the user tapped Ok; while
     * it is absent the dialog returns on each onCreate, and "Voltar" leaves it absent.
     */
    private void solicitaPermissao(){
        if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            if(controleCtrl.getListaControleCtrl("").size() > 0){
                // A code of 0 or less is taken to mean no "Permissão" row is stored.
                if(controleCtrl.getControlePorDescricaoCtrl(
                        "Permissão").getConCodigo() <= 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permissão");
                    builder.setMessage("Para gerar o recibo, precisamos de acesso a permissão de arquivo do seu dispositivo");
                    builder.setNegativeButton("Voltar", null);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The row below is saved on Ok whatever the user then answers in the
                            // system prompt, so a refusal there does not bring this dialog back.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                            controle = new Controle();
                            controle.setDescricao("Permissão");
                            controle.setNumeral(1f);
                            controleCtrl.salvarControleCtrl(controle);
                        }
                    });
                    builder.show();
                }
            }else {
                // With no Controle rows at all, no "Permissão" row can exist, so the dialog is
                // shown without a lookup.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Permissão");
                builder.setMessage("Para gerar o recibo, precisamos de acesso a permissão de arquivo do seu dispositivo");
                builder.setNegativeButton("Voltar", null);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                        controle = new Controle();
                        controle.setDescricao("Permissão");
                        controle.setNumeral(1f);
                        controleCtrl.salvarControleCtrl(controle);
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Guarantees a "Caixa" control row, created as "Ativado" so the register rules are on by
     * default; an existing row keeps its current text untouched.
     */
    private void verificaCaixa() {
        if (controleCtrl.getListaControleCtrl("").size() > 0) {
            if (controleCtrl.getControlePorDescricaoCtrl(
                    "Caixa").getConCodigo() <= 0) {
                controle = new Controle();
                controle.setDescricao("Caixa");
                controle.setInformacao("Ativado");
                controleCtrl.salvarControleCtrl(controle);
            }
        }else {
            controle = new Controle();
            controle.setDescricao("Caixa");
            controle.setInformacao("Ativado");
            controleCtrl.salvarControleCtrl(controle);
        }
    }

    /**
     * Same seeding as verificaCaixa for "Recibo"; this class only creates the row and never reads
     * its value.
     */
    private void verificaRecibo() {
        if (controleCtrl.getListaControleCtrl("").size() > 0) {
            if (controleCtrl.getControlePorDescricaoCtrl(
                    "Recibo").getConCodigo() <= 0) {
                controle = new Controle();
                controle.setDescricao("Recibo");
                controle.setInformacao("Ativado");
                controleCtrl.salvarControleCtrl(controle);
            }
        }else {
            controle = new Controle();
            controle.setDescricao("Recibo");
            controle.setInformacao("Ativado");
            controleCtrl.salvarControleCtrl(controle);
        }
    }

    /**
     * VerificarTask carries out the sync; only exceptions thrown while constructing it or calling
     * execute() reach this catch and show the failure toast.
     */
    private void sincronizarDados(){
        try {
            new VerificarTask(MainActivity.this)
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MainActivity.this, "Falha ao sincronizar!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deletes every "Ultima Sincronização" row. The list only sets how many passes run; each pass
     * looks the row up again by description and deletes it, so with three matching rows three
     * passes remove one each.
     */
    private void excluirTodasUltimasSincronização() {
        List<Controle> controles = controleCtrl.getListaControleCtrl("Ultima Sincronização");

        if (controles.size() > 0){
            for (int a = 0; a < controles.size(); a++){
                Controle controleUltiSinc = controleCtrl.getControlePorDescricaoCtrl("Ultima Sincronização");

                // A code of 0 is taken as no row left to delete, so extra passes do nothing.
                if (controleUltiSinc.getConCodigo() != 0l) {
                    controleCtrl.excluirControleCtrl(controleUltiSinc.getConCodigo());
                }
            }
        }
    }

    /**
     * Treats the presence of any DadosEmpresa row as being logged in. When the table is empty it
     * opens LoginActivity, finishes this activity and returns false; each caller here keeps its
     * action inside the true branch so nothing else starts after the redirect.
     */
    public Boolean logado(){
        if (dadosEmpresaCtrl.getListaDadosEmpresaCtrl().isEmpty()){
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            return false;
        } else {
            return true;
        }
    }
}

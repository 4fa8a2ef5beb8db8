package com.norrinix.norrinix3.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.adapter.list.ProdutoDaVendaListAdapter;
import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.EnderecoCtrl;
import com.norrinix.norrinix3.controller.ProdutoDaVendaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.model.Datas;
import com.norrinix.norrinix3.model.Endereco;
import com.norrinix.norrinix3.model.ProdutoDaVenda;
import com.norrinix.norrinix3.model.Venda;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows a finished quote: the company, the client, the date, the items and the total. The items
 * are already linked to the quote when this screen opens.
 */
public class OrcamentoActivity extends AppCompatActivity {

    private Venda vendaRecebida;
    private TextView tvOrcEmpresa, tvOrcDadosEmpresa, tvOrcCliente, tvOrcData, tvOrcTotal;
    private ListView listViewOrcamento;
    private ProdutoDaVendaListAdapter prVeLsvAdapter;
    private List<ProdutoDaVenda> listaDaVenda;

    private ClienteCtrl clienteCtrl;
    private ProdutoDaVendaCtrl produtoDaVendaCtrl;
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private EnderecoCtrl enderecoCtrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orcamento);

        clienteCtrl = new ClienteCtrl(ConexaoSQLite.getInstancia(this));
        produtoDaVendaCtrl = new ProdutoDaVendaCtrl(ConexaoSQLite.getInstancia(this));
        dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(this));
        enderecoCtrl = new EnderecoCtrl(ConexaoSQLite.getInstancia(this));

        // VendaActivity passes the quote under "venda_orçamento" (the key contains "ç").
        vendaRecebida = (Venda) getIntent().getExtras().getSerializable("venda_orçamento");

        tvOrcEmpresa = (TextView) findViewById(R.id.tvOrcEmpresa);
        tvOrcDadosEmpresa = (TextView) findViewById(R.id.tvOrcDadosEmpresa);
        tvOrcCliente = (TextView) findViewById(R.id.tvOrcCliente);
        tvOrcData = (TextView) findViewById(R.id.tvOrcData);
        tvOrcTotal = (TextView) findViewById(R.id.tvOrcTotal);
        listViewOrcamento = (ListView) findViewById(R.id.listViewOrcamento);

        // The company is the latest company row, as in EnviarVendaTask.
        DadosEmpresa empresa = dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl());
        tvOrcEmpresa.setText(empresa.getNomeEmpresa());
        tvOrcDadosEmpresa.setText(dadosDaEmpresa(empresa, enderecoCtrl.getListaEnderecoCtrl()));

        tvOrcCliente.setText("Cliente: " + clienteCtrl.getClienteCtrl(vendaRecebida.getCliCodigo()).getCliNome());
        tvOrcData.setText("Data: " + new Datas().formatarDataBr(vendaRecebida.getVenDataVenda()));
        tvOrcTotal.setText("Total: R$" + String.format(Locale.US, "%.2f", vendaRecebida.getVenValorTotal()));

        listaDaVenda = new ArrayList<>();
        List<ProdutoDaVenda> listaProdutoVenda = produtoDaVendaCtrl.getListaProdutoDaVendaCtrl();
        for (int i = 0; i < listaProdutoVenda.size(); i++) {
            if (listaProdutoVenda.get(i).getVenCodigo() == vendaRecebida.getVenCodigo()) {
                listaDaVenda.add(listaProdutoVenda.get(i));
            }
        }
        prVeLsvAdapter = new ProdutoDaVendaListAdapter(this, R.layout.list_view_produto_da_venda, listaDaVenda);
        listViewOrcamento.setAdapter(prVeLsvAdapter);
    }

    /**
     * The company's CNPJ, phones, e-mail and address, for the heading of a quote or a receipt; the
     * address is the one linked by endCodigoUsuario, as in DadosEmpresaActivity.
     */
    static String dadosDaEmpresa(DadosEmpresa empresa, List<Endereco> enderecos) {
        String dadosEmpresa = "CNPJ: " + empresa.getCnpfEmpresa() + "\nTelefone: " + empresa.getTelefone()
                + "  Celular: " + empresa.getCelular() + "\nE-mail: " + empresa.getEmail();
        for (int i = 0; i < enderecos.size(); i++) {
            if (enderecos.get(i).getEndCodigoUsuario() == empresa.getIdDadosEmpresa()) {
                dadosEmpresa += "\n" + enderecos.get(i).getEndRua() + ", " + enderecos.get(i).getEndNumero() + " - "
                        + enderecos.get(i).getEndBairro() + " - " + enderecos.get(i).getEndCidade() + "/" + enderecos.get(i).getEndUf();
            }
        }
        return dadosEmpresa;
    }
}

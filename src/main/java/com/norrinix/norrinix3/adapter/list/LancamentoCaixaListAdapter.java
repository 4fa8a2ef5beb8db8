/*
 * Renders each cash-register entry (LancamentoCaixa) as a row of list_view_lancamento_caixa,
 * showing transaction type, value, time, a user name and a sale number. The three-argument
 * constructor builds two controllers over the shared ConexaoSQLite instance, and getView queries
 * both for every row it draws, so each row costs database lookups. The user name is not read from
 * the entry. It is the seuNome of the company-data record whose id
 * ultimoDadosEmpresaCadastradaCtrl returns, so it is the same for every row while that lookup
 * returns the same record.
 */
package com.norrinix.norrinix3.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.controller.VendaCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.LancamentoCaixa;
import com.norrinix.norrinix3.model.Venda;

import java.util.List;
import java.util.Locale;

public class LancamentoCaixaListAdapter extends ArrayAdapter<LancamentoCaixa> {

    /**
     * Set only by the three-argument constructor, which is the one getView relies on.
     */
    private DadosEmpresaCtrl dadosEmpresaCtrl;
    private VendaCtrl vendaCtrl;

    public LancamentoCaixaListAdapter(Context context, int resource) {
        super(context, resource);
    }

    public LancamentoCaixaListAdapter(Context context, int resource, List<LancamentoCaixa> lancamentoDoCaixaList) {
        super(context, resource, lancamentoDoCaixaList);
        this.dadosEmpresaCtrl = new DadosEmpresaCtrl(ConexaoSQLite.getInstancia(context));
        this.vendaCtrl = new VendaCtrl(ConexaoSQLite.getInstancia(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has no recycled view to offer; otherwise the
        // recycled row's text views are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_view_lancamento_caixa, null);
        }

        LancamentoCaixa lancamentoDoCaixa = getItem(position);

        // A null item returns the row untouched, so a recycled view keeps whatever it last showed.
        if (lancamentoDoCaixa != null) {
            TextView tvLancamentoTipoTransacao = convertView.findViewById(R.id.tvLancamentoTipoTransacao);
            TextView tvLancamentoUsuario = convertView.findViewById(R.id.tvLancamentoUsuario);
            TextView tvLancamentoValor = convertView.findViewById(R.id.tvLancamentoValor);
            TextView tvLancamentoVenda = convertView.findViewById(R.id.tvLancamentoVenda);
            TextView tvLancamentoCaixaHora = convertView.findViewById(R.id.tvLancamentoCaixaHora);

            if (tvLancamentoTipoTransacao != null) {
                tvLancamentoTipoTransacao.setText(lancamentoDoCaixa.getTipoTransacao());
            }
            if (tvLancamentoUsuario != null) {
                // The long id from ultimoDadosEmpresaCadastradaCtrl is narrowed to int before the
                // lookup, and the name shown comes from company data rather than from the entry
                // itself.
                tvLancamentoUsuario.setText(dadosEmpresaCtrl.getDadosEmpresaCtrl((int) dadosEmpresaCtrl.ultimoDadosEmpresaCadastradaCtrl()).getSeuNome());
            }
            if (tvLancamentoValor != null) {
                // Locale.US keeps a dot as decimal separator whatever the device locale, e.g. a
                // value of 12.5 is shown as 12.50.
                tvLancamentoValor.setText(String.format(Locale.US, "%.2f", lancamentoDoCaixa.getValor()));
            }
            if (tvLancamentoVenda != null) {
                // The entry stores the sale code as a long that is narrowed to int for the lookup;
                // the row then shows that sale's web id, not the local code.
                Venda venda = vendaCtrl.getVendaCtrl((int) lancamentoDoCaixa.getVendaCodigo());
                tvLancamentoVenda.setText(String.valueOf(venda.getIdWebVenda()));
            }
            if (tvLancamentoCaixaHora != null) {
                tvLancamentoCaixaHora.setText(String.valueOf(lancamentoDoCaixa.getHora()));
            }
        }

        return convertView;
    }
}

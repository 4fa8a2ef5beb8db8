/*
 * Shows product variations (VariacaoDoProduto) as rows with product name, size, color and price.
 * The item stores only codes for product, size and color, so getView resolves each through its own
 * controller. All three controllers are built over the shared ConexaoSQLite instance in the
 * three-argument constructor, which means three database lookups for every drawn row.
 */
package com.norrinix.norrinix3.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.controller.CorCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.VariacaoDoProduto;

import java.util.List;
import java.util.Locale;

public class VariacaoListAdapter extends ArrayAdapter<VariacaoDoProduto> {

    private ProdutoCtrl produtoCtrl;
    private CorCtrl corCtrl;
    private TamanhoCtrl tamanhoCtrl;

    public VariacaoListAdapter(Context context, int resource) {
        super(context, resource);
    }

    public VariacaoListAdapter(Context context, int resource, List<VariacaoDoProduto> variacaoList) {
        super(context, resource, variacaoList);
        this.produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(context));
        this.corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(context));
        this.tamanhoCtrl = new TamanhoCtrl(ConexaoSQLite.getInstancia(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only without a recycled row; the four fields below are overwritten for each
        // non-null item.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_view_variacao, null);
        }

        VariacaoDoProduto variacaoProduto = getItem(position);

        if (variacaoProduto != null) {
            TextView tvvProNome = convertView.findViewById(R.id.tvProNome);
            TextView tvvProTamanho = convertView.findViewById(R.id.tvProTamanho);
            TextView tvvProCor = convertView.findViewById(R.id.tvProCor);
            TextView tvvProValor = convertView.findViewById(R.id.tvProValor);

            if (tvvProNome != null) {
                // The row expects a product to exist for the variation's product code, because the
                // name is read straight from the lookup result.
                tvvProNome.setText(produtoCtrl.getProdutoCtrl(variacaoProduto.getProCodigo()).getProNome());
            }
            if (tvvProTamanho != null) {
                // Size and color codes are stored as long and narrowed to int for their lookups,
                // and the descriptions are read directly from the results.
                tvvProTamanho.setText(tamanhoCtrl.getTamanhoCtrl((int) variacaoProduto.getvProTamanho()).getTamDescricao());
            }
            if (tvvProCor != null) {
                tvvProCor.setText(corCtrl.getCorCtrl((int) variacaoProduto.getvProCor()).getCorDescricao());
            }
            if (tvvProValor != null) {
                // Two decimals with a dot separator, e.g. 35 becomes 35.00.
                tvvProValor.setText(String.format(Locale.US, "%.2f", variacaoProduto.getvProValor()));
            }
        }

        return convertView;
    }
}

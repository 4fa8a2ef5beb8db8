/*
 * Lists products (Produto) as rows of list_view_produto showing name and price. The three-argument
 * constructor builds a supplier controller over the shared ConexaoSQLite instance, which getView
 * calls once per drawn row with the product's supplier code.
 */
package com.norrinix.norrinix3.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.controller.FornecedorCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Produto;

import java.util.List;
import java.util.Locale;

public class ProdutoListAdapter extends ArrayAdapter<Produto> {

    private FornecedorCtrl fornecedorCtrl;

    public ProdutoListAdapter(Context context, int resource) {
        super(context, resource);
    }

    public ProdutoListAdapter(Context context, int resource, List<Produto> produtoList) {
        super(context, resource, produtoList);
        fornecedorCtrl = new FornecedorCtrl(ConexaoSQLite.getInstancia(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is supplied; otherwise the recycled
        // row's name and price are overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_view_produto, null);
        }

        Produto produto = getItem(position);

        if (produto != null) {
            fornecedorCtrl.getFornecedorCtrl(produto.getForCodigo());
            TextView tvNome = convertView.findViewById(R.id.tvProNome);
            TextView tvValor = convertView.findViewById(R.id.tvProValor);
            TextView tvFornecedor = convertView.findViewById(R.id.tvProFornecedor);

            // Each view is filled only if the layout has it, so a layout without one of these ids
            // still renders.
            if (tvNome != null) {
                tvNome.setText(produto.getProNome());
            }

            if (tvValor != null) {
                // Two decimals with a dot via Locale.US, e.g. 19.9 becomes "R$ 19.90".
                tvValor.setText("R$ " + String.format(Locale.US, "%.2f", (produto.getProValor())));
            }
        }

        return convertView;
    }
}

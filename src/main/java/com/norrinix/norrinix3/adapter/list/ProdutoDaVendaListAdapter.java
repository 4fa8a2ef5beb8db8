/*
 * Renders the items of a sale (ProdutoDaVenda) as rows with product name, unit price, quantity and
 * line total. An item refers to a stock record, and getView loads that record to reach both the
 * product and the product variation before reading names and prices through controllers over the
 * shared ConexaoSQLite instance. The unit price comes from the variation and falls back to the
 * product's own price when the variation's value is zero. The controllers exist only after the
 * three-argument constructor has run.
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
import com.norrinix.norrinix3.controller.EstoqueCtrl;
import com.norrinix.norrinix3.controller.ProdutoCtrl;
import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.controller.VariacaoProdutoCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Produto;
import com.norrinix.norrinix3.model.ProdutoDaVenda;
import com.norrinix.norrinix3.model.VariacaoDoProduto;

import java.util.List;
import java.util.Locale;

public class ProdutoDaVendaListAdapter extends ArrayAdapter<ProdutoDaVenda> {
    private ProdutoCtrl produtoCtrl;
    private VariacaoProdutoCtrl variacaoProdutoCtrl;
    private TamanhoCtrl tamanhoCtrl;
    private CorCtrl corCtrl;
    private EstoqueCtrl estoqueCtrl;

    public ProdutoDaVendaListAdapter(Context context, int resource) {
        super(context, resource);
    }

    public ProdutoDaVendaListAdapter(Context context, int resource, List<ProdutoDaVenda> produtoVendaList) {
        super(context, resource, produtoVendaList);

        produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(context));
        variacaoProdutoCtrl = new VariacaoProdutoCtrl(ConexaoSQLite.getInstancia(context));
        tamanhoCtrl = new TamanhoCtrl(ConexaoSQLite.getInstancia(context));
        corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(context));
        estoqueCtrl = new EstoqueCtrl(ConexaoSQLite.getInstancia(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when there is no recycled row; every field below is rewritten, including
        // blanks, so old values do not carry over.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_view_produto_da_venda, null);
        }

        ProdutoDaVenda produtoDaVenda = getItem(position);

        if (produtoDaVenda != null) {
            TextView nome = convertView.findViewById(R.id.tvPrVeProNome);
            TextView valor = convertView.findViewById(R.id.tvPrVeProValor);
            TextView quantidade = convertView.findViewById(R.id.tvPrVeQuantidade);
            TextView total = convertView.findViewById(R.id.tvPrVeTotal);

            // The stock record is fetched twice, once for its product code and once for its
            // variation code, each time narrowing the item's stock code from long to int.
            Produto produto = produtoCtrl.getProdutoCtrl(estoqueCtrl.getEstoqueCtrl((int) produtoDaVenda.getEtqCodigo()).getEtqProCodigo());
            VariacaoDoProduto vProduto = variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoqueCtrl.getEstoqueCtrl((int) produtoDaVenda.getEtqCodigo()).getEtqVarProCodigo());

            if (nome != null) {
                // A missing product blanks the name so a recycled row does not keep another
                // product's name.
                if (produto== null){
                    nome.setText("");
                }else {

                    nome.setText(produto.getProNome());
                }
            }

            if (valor != null) {
                // Null price gives a blank field, zero falls back to the parent product's price,
                // and any other value is the variation's own price.
                if(vProduto.getvProValor() == null){
                    valor.setText("");
                }else {
                    if (vProduto.getvProValor() == 0) {
                        // Loads every product with an empty filter and scans for the variation's
                        // product code. Each mismatch blanks the field until a match writes its
                        // price and stops the loop, e.g. with products 3 then 7 and code 7 the
                        // field is blanked, then set to product 7's price.
                        List<Produto> listaProdutos = produtoCtrl.getListaProdutoCtrl("");
                        for (int a = 0; a < listaProdutos.size(); a++) {
                            if (listaProdutos.get(a).getProCodigo() == vProduto.getProCodigo()) {
                                valor.setText(String.format(Locale.US, "%.2f", listaProdutos.get(a).getProValor()));
                                break;
                            } else {
                                valor.setText("");
                            }
                        }
                    } else {
                        valor.setText(String.format(Locale.US, "%.2f", vProduto.getvProValor()));
                    }
                }
            }

            if (quantidade != null) {
                // Quantity is printed as stored, and the total below is the item's stored value
                // rather than price times quantity.
                quantidade.setText(String.valueOf(produtoDaVenda.getProVenQuantidade()));
            }

            if (total != null) {
                total.setText(String.format(Locale.US, "%.2f", produtoDaVenda.getProVenValorTotal()));
            }
        }

        return convertView;
    }
}

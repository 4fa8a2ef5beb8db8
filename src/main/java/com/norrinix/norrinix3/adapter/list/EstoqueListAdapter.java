/*
 * Fills each row of a stock list with the product name, size, color, quantity and price of one
 * Estoque, looking up the related records in the database as each row is drawn. A stock row holds
 * only product and variation codes, so getView reads the variation by code and, from it, the size
 * and color descriptions. The price comes from the variation, or from the product when the
 * variation's price is 0. The controllers are created only by the constructor that takes a list.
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
import com.norrinix.norrinix3.controller.VariacaoProdutoCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Estoque;
import com.norrinix.norrinix3.model.Produto;

import java.util.List;
import java.util.Locale;

public class EstoqueListAdapter extends ArrayAdapter<Estoque> {


    /**
     * Controllers used by getView for lookups; the two-argument constructor leaves them null.
     */
    private ProdutoCtrl produtoCtrl;
    private TamanhoCtrl tamanhoCtrl;
    private CorCtrl corCtrl;
    private VariacaoProdutoCtrl variacaoProdutoCtrl;

    public EstoqueListAdapter(Context contexto, int resourceId) {

        super(contexto, resourceId);

    }

    public EstoqueListAdapter(Context contexto, int resourceId, List<Estoque> dados) {

        super(contexto, resourceId, dados);

        // All four controllers share the connection returned by ConexaoSQLite.getInstancia.
        this.produtoCtrl = new ProdutoCtrl(ConexaoSQLite.getInstancia(contexto));
        this.variacaoProdutoCtrl = new VariacaoProdutoCtrl(ConexaoSQLite.getInstancia(contexto));
        this.tamanhoCtrl = new TamanhoCtrl(ConexaoSQLite.getInstancia(contexto));
        this.corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(contexto));

    }

    // Recupera a célula na posição "position" e define os dados corretos a ela

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row view is reused; a new one is inflated from list_view_estoque only when
        // none is given.
        View celula = convertView;

        if (celula == null) {

            LayoutInflater inflater = LayoutInflater.from(getContext());

            celula = inflater.inflate(R.layout.list_view_estoque, null);

        }

        // Recupera o object associado a celula na posição [position] e recupera os TextView
        // que devem receber os dados

        Estoque estoque = getItem(position);

        if (estoque != null) {

            TextView viewNome;
            TextView viewTamanho;
            TextView viewCor;
            TextView viewQtde;
            TextView viewValor;

            viewNome = (TextView) celula.findViewById(R.id.tvProNomeEstoque);
            viewTamanho = (TextView) celula.findViewById(R.id.tvProTamanhoEstoque);
            viewCor = (TextView) celula.findViewById(R.id.tvProCorEstoque);
            viewQtde = (TextView) celula.findViewById(R.id.tvProQuantidadeEstoque);
            viewValor = (TextView) celula.findViewById(R.id.tvProValorEstoque);

            if (viewNome != null) {

                // The product is looked up by the stock row's product code each time the row is
                // drawn.
                viewNome.setText(produtoCtrl.getProdutoCtrl(estoque.getEtqProCodigo()).getProNome());

            }

            if (viewTamanho != null) {

                // The size and color codes on the variation are cast to int for their lookups, and
                // each field fetches the variation again by its code.
                viewTamanho.setText(tamanhoCtrl.getTamanhoCtrl((int) variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoque.getEtqVarProCodigo()).getvProTamanho()).getTamDescricao());

            }
            if (viewCor != null) {

                viewCor.setText(corCtrl.getCorCtrl((int) variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoque.getEtqVarProCodigo()).getvProCor()).getCorDescricao());

            }

            if (viewQtde != null) {

                viewQtde.setText(String.valueOf(estoque.getEtqQuantidade()));

            }

            if (viewValor != null) {

                // Variação sem valor próprio: usa o valor do produto
                if (variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoque.getEtqVarProCodigo()).getvProValor() == 0) {

                    // Scans the list getListaProdutoCtrl returns for "" and takes the first
                    // product whose code equals the variation's product code; if none matches, the
                    // text is not set. Example: a variation price of 0 and a product price of 12.5
                    // shows "12.50".
                    List<Produto> listaProduto = produtoCtrl.getListaProdutoCtrl("");

                    for (int i = 0; i < listaProduto.size(); i++) {


                        if (listaProduto.get(i).getProCodigo() == variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoque.getEtqVarProCodigo()).getProCodigo()) {

                            // Locale.US keeps a dot as the decimal separator, with two decimal
                            // places.
                            viewValor.setText(String.format(Locale.US, "%.2f", listaProduto.get(i).getProValor()));

                            break;
                        }

                    }


                } else
                    viewValor.setText(String.format(Locale.US, "%.2f", variacaoProdutoCtrl.getVariacaoProdutoCtrl(estoque.getEtqVarProCodigo()).getvProValor()));


            }

        }

        return celula;
    }
}

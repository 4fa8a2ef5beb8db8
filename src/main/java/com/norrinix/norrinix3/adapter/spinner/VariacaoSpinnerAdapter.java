/*
 * Renders product variations in a spinner as readable size and color labels instead of raw ids.
 * For each row it builds a CorCtrl and a TamanhoCtrl over ConexaoSQLite.getInstancia(context). It
 * resolves the variation's size id and color id to their descriptions and writes both into a new
 * black-text TextView. The closed view and the drop-down rows show the same text; only the
 * drop-down adds padding.
 */
package com.norrinix.norrinix3.adapter.spinner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrinix.norrinix3.controller.CorCtrl;
import com.norrinix.norrinix3.controller.TamanhoCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.VariacaoDoProduto;

import java.util.ArrayList;

public class VariacaoSpinnerAdapter extends ArrayAdapter<VariacaoDoProduto> {

    private ArrayList<VariacaoDoProduto> listaVariacao;
    private Context context;
    /**
     * Reassigned on every getView and getDropDownView call, so these fields only hold the
     * controllers from the latest row rendered.
     */
    private CorCtrl corCtrl;
    private TamanhoCtrl tamanhoCtrl;

    public VariacaoSpinnerAdapter(Context context, int textViewResourceId, ArrayList<VariacaoDoProduto> objects) {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.listaVariacao = objects;

    }

    public int getCount() {
        return listaVariacao.size();
    }

    public VariacaoDoProduto getVariacao(int position) {
        return listaVariacao.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The controllers are rebuilt for each row, so every rendered row performs two lookups
        // through them.
        corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(context));
        tamanhoCtrl = new TamanhoCtrl(ConexaoSQLite.getInstancia(context));

        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        // Both ids are cast to int for the lookups and must resolve to records whose descriptions
        // can be read. For example, size P and color Azul give Tamanho: P - Cor: Azul.
        textView.setText("Tamanho: "+tamanhoCtrl.getTamanhoCtrl((int) listaVariacao.get(position).getvProTamanho()).getTamDescricao()+
                " - Cor: "+corCtrl.getCorCtrl((int) listaVariacao.get(position).getvProCor()).getCorDescricao());

        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        corCtrl = new CorCtrl(ConexaoSQLite.getInstancia(context));
        tamanhoCtrl = new TamanhoCtrl(ConexaoSQLite.getInstancia(context));

        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(5, 10, 5, 10);
        // Same text as getView; only the padding, in pixels, differs.
        textView.setText("Tamanho: "+ tamanhoCtrl.getTamanhoCtrl((int) listaVariacao.get(position).getvProTamanho()).getTamDescricao()+
                " - Cor: "+ corCtrl.getCorCtrl((int) listaVariacao.get(position).getvProCor()).getCorDescricao());

        return textView;
    }

    /**
     * Returns the position unchanged, not any id held by the variation.
     */
    public long getVariacaoId(int position) {
        return position;
    }
}

/*
 * Renders a list of Produto objects for an Android spinner. The closed spinner shows only the
 * product name, while each drop-down row shows the code and the name joined by a hyphen. Both
 * views are built as new black-text TextViews on every call, reading from the list given to the
 * constructor.
 */
package com.norrinix.norrinix3.adapter.spinner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrinix.norrinix3.model.Produto;

import java.util.ArrayList;

public class ProdutoSpinnerAdapter extends ArrayAdapter<Produto> {

    /**
     * The same list is passed to the superclass; getCount, getProduto and both views index into
     * this reference, so positions are indexes into it.
     */
    private ArrayList<Produto> listaProduto;
    private Context context;

    public ProdutoSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Produto> objects) {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.listaProduto = objects;

    }

    public int getCount() {
        return listaProduto.size();
    }

    public Produto getProduto(int position) {
        return listaProduto.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setText(listaProduto.get(position).getProNome());

        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(5, 10, 5, 10);
        // For code 30 and name Camisa the row reads 30-Camisa; padding is in pixels, 5 on the
        // sides and 10 above and below.
        textView.setText(listaProduto.get(position).getProCodigo()+"-"+listaProduto.get(position).getProNome());

        return textView;
    }

    /**
     * Returns the position unchanged, not any code held by the Produto.
     */
    public long getProdutoId(int position) {
        return position;
    }
}

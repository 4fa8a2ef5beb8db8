/*
 * Renders a list of Fornecedor objects for an Android spinner. The closed spinner shows only the
 * supplier name, while each drop-down row shows the code and the name joined by a hyphen. Both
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

import com.norrinix.norrinix3.model.Fornecedor;

import java.util.ArrayList;

public class FornecedorSpinnerAdapter extends ArrayAdapter<Fornecedor> {

    /**
     * The same list is passed to the superclass; getCount, getFornecedor and both views index into
     * this reference, so positions are indexes into it.
     */
    private ArrayList<Fornecedor> listaFornecedor;
    private Context context;

    public FornecedorSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Fornecedor> objects) {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.listaFornecedor = objects;

    }

    public int getCount() {
        return listaFornecedor.size();
    }

    public Fornecedor getFornecedor(int position) {
        return listaFornecedor.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setText(listaFornecedor.get(position).getForNome());

        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(5, 10, 5, 10);
        // For code 7 and name Malhas the row reads 7-Malhas; padding is in pixels, 5 on the sides
        // and 10 above and below.
        textView.setText(listaFornecedor.get(position).getForCodigo()+"-"+listaFornecedor.get(position).getForNome());

        return textView;
    }

    /**
     * Returns the position unchanged, not any code held by the Fornecedor.
     */
    public long getFornecedorId(int position) {
        return position;
    }
}

/*
 * Renders a list of Cliente objects for an Android spinner. The closed spinner shows only the
 * client name, while each drop-down row shows the code and the name joined by a hyphen. Both views
 * are built as new black-text TextViews on every call, reading from the list given to the
 * constructor.
 */
package com.norrinix.norrinix3.adapter.spinner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrinix.norrinix3.model.Cliente;

import java.util.ArrayList;

public class ClienteSpinnerAdapter extends ArrayAdapter<Cliente> {

    /**
     * The same list is passed to the superclass; getCount, getCliente and both views index into
     * this reference, so positions are indexes into it.
     */
    private ArrayList<Cliente> listaCliente;
    private Context context;

    public ClienteSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Cliente> objects) {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.listaCliente = objects;

    }

    public int getCount() {
        return listaCliente.size();
    }

    public Cliente getCliente(int position) {
        return listaCliente.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setText(listaCliente.get(position).getCliNome());

        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(5, 10, 5, 10);
        // For code 12 and name Ana the row reads 12-Ana; setPadding works in pixels, 5 on the
        // sides and 10 above and below.
        textView.setText(listaCliente.get(position).getCliCodigo()+"-"+listaCliente.get(position).getCliNome());

        return textView;
    }

    /**
     * Returns the position unchanged, not any code held by the Cliente.
     */
    public long getClienteId(int position) {
        return position;
    }
}

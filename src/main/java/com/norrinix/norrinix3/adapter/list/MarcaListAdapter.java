/*
 * Shows each brand (Marca) as one row of list_view_marca, writing its name into the tvMarca text
 * view. getView inflates a row only when no recycled view is passed in and otherwise rewrites the
 * recycled one.
 */
package com.norrinix.norrinix3.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.model.Marca;

import java.util.List;

public class MarcaListAdapter extends ArrayAdapter<Marca> {

    public MarcaListAdapter(Context context, int resource) {
        super(context, resource);
    }

    public MarcaListAdapter(Context context, int resource, List<Marca> marcaList) {
        super(context, resource, marcaList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_view_marca, null);
        }

        Marca marca = getItem(position);

        // A null item leaves the row unchanged, so a recycled view would keep its previous brand
        // name.
        if (marca != null) {
            TextView tvNome = convertView.findViewById(R.id.tvMarca);

            if (tvNome != null) {
                tvNome.setText(marca.getMarcaNome());
            }
        }

        return convertView;
    }
}

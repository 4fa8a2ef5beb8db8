/*
 * Shows each subcategory (Subcategoria) as a row of list_view_subcategoria containing only its
 * name. getView reuses a recycled row when one is given and inflates a new one otherwise.
 */
package com.norrinix.norrinix3.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.model.Subcategoria;

import java.util.List;

public class SubcategoriaListAdapter extends ArrayAdapter<Subcategoria> {

    public SubcategoriaListAdapter(Context context, int resource) {
        super(context, resource);
    }

    public SubcategoriaListAdapter(Context context, int resource, List<Subcategoria> subcategoriaList) {
        super(context, resource, subcategoriaList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_view_subcategoria, null);
        }

        Subcategoria subcategoria = getItem(position);

        // A null item returns the row as is, so a recycled view would keep its previous text.
        if (subcategoria != null) {
            TextView tvNome = convertView.findViewById(R.id.tvSubcategoria);

            // The text is set only if the layout actually contains tvSubcategoria.
            if (tvNome != null) {
                tvNome.setText(subcategoria.getSubNome());
            }
        }

        return convertView;
    }
}

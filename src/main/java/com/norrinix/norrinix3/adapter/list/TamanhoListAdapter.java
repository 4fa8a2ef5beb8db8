/*
 * Shows each size (Tamanho) as a row of list_view_tamanho holding its description. getView reuses
 * a recycled row when one is passed in and inflates a new one otherwise.
 */
package com.norrinix.norrinix3.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.model.Tamanho;

import java.util.List;

public class TamanhoListAdapter extends ArrayAdapter<Tamanho> {

    public TamanhoListAdapter(Context context, int resource) {
        super(context, resource);
    }

    public TamanhoListAdapter(Context context, int resource, List<Tamanho> tamanhoList) {
        super(context, resource, tamanhoList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_view_tamanho, null);
        }

        Tamanho tamanho = getItem(position);

        // A null item leaves the row unchanged, so a recycled view keeps its earlier description.
        if (tamanho != null) {
            TextView tvTamanho = convertView.findViewById(R.id.tvTamNome);

            if (tvTamanho != null) {
                tvTamanho.setText(tamanho.getTamDescricao());
            }
        }

        return convertView;
    }
}

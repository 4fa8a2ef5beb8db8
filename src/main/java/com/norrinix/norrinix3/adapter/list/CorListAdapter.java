package com.norrinix.norrinix3.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.model.Cor;

import java.util.List;

/**
 * Adapter that draws each Cor as one row showing its description from list_view_cor.
 */
public class CorListAdapter extends ArrayAdapter<Cor> {


    public CorListAdapter(Context contexto, int resourceId) {

        super(contexto, resourceId);

    }

    public CorListAdapter(Context contexto, int resourceId, List<Cor> dados) {

        super(contexto, resourceId, dados);

    }

    // Recupera a célula na posição "position" e define os dados corretos a ela

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View celula = convertView;

        if (celula == null) {

            LayoutInflater inflater = LayoutInflater.from(getContext());

            // Inflated without a parent; recycled rows from convertView skip this step.
            celula = inflater.inflate(R.layout.list_view_cor, null);

        }

        // Recupera o object associado a celula na posição [position] e recupera os TextView
        // que devem receber os dados

        Cor cor = getItem(position);

        if (cor != null) {

            TextView viewDescricao;

            viewDescricao = (TextView) celula.findViewById(R.id.tvCorNome);

            // Skipped silently when the layout has no tvCorNome view.
            if (viewDescricao != null) {

                viewDescricao.setText(cor.getCorDescricao());

            }
        }

        return celula;
    }
}

package com.norrinix.norrinix3.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.model.Caixa;

import java.util.List;

/**
 * Adapter that draws each Caixa as a row from list_view_caixa with date, opening time and closing
 * time.
 */
public class CaixaListAdapter extends ArrayAdapter<Caixa> {

    public CaixaListAdapter(Context contexto, int resourceId) {

        super(contexto, resourceId);

    }

    public CaixaListAdapter(Context contexto, int resourceId, List<Caixa> dados) {

        super(contexto, resourceId, dados);

    }

    // Recupera a célula na posição "position" e define os dados corretos a ela

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View celula = convertView;

        if (celula == null) {

            // A célula no position está vazia, então cria uma instáncia do "list_view_caixa.xml" nosso
            // layout personalizado

            LayoutInflater inflater = LayoutInflater.from(getContext());

            // Inflated without a parent, so layout parameters from the row root are not applied.
            celula = inflater.inflate(R.layout.list_view_caixa, null);


        }

        // Recupera o object associado a celula na posição [position] e recupera os TextView
        // que devem receber os dados

        Caixa caixa = getItem(position);

        // Each TextView is checked for null so the adapter still works with a layout missing any
        // of these ids.
        if (caixa != null) {

            TextView viewData;
            TextView viewHoraInicio;
            TextView viewHoraFinal;

            viewData = (TextView) celula.findViewById(R.id.tvCaixaData);
            viewHoraInicio = (TextView) celula.findViewById(R.id.tvCaixaHoraInicio);
            viewHoraFinal = (TextView) celula.findViewById(R.id.tvCaixaHoraFinal);

            if (viewData != null) {

                viewData.setText(caixa.getData());

            }

            if (viewHoraInicio != null) {

                viewHoraInicio.setText(caixa.getHoraInicio());

            }

            if (viewHoraFinal != null) {

                viewHoraFinal.setText(caixa.getHoraFechamento());

            }

        }

        return celula;
    }
}

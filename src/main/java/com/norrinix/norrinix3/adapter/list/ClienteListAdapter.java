package com.norrinix.norrinix3.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.model.Cliente;

import java.util.List;

/**
 * Adapter that draws each Cliente as one row showing its name from list_view_cliente.
 */
public class ClienteListAdapter extends ArrayAdapter<Cliente> {

    public ClienteListAdapter(Context contexto, int resourceId) {

        super(contexto, resourceId);

    }

    public ClienteListAdapter(Context contexto, int resourceId, List<Cliente> dados) {

        super(contexto, resourceId, dados);

    }

    // Recupera a célula na posição "position" e define os dados corretos a ela

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View celula = convertView;

        if (celula == null) {

            LayoutInflater inflater = LayoutInflater.from(getContext());

            // Inflated without a parent; recycled rows from convertView skip this step.
            celula = inflater.inflate(R.layout.list_view_cliente, null);

        }

        // Recupera o object associado a celula na posição [position] e recupera os TextView
        // que devem receber os dados

        Cliente cliente = getItem(position);

        if (cliente != null) {

            TextView viewNome;

            viewNome = (TextView) celula.findViewById(R.id.tvCliNome);

            // Skipped silently when the layout has no tvCliNome view.
            if (viewNome != null) {

                viewNome.setText(cliente.getCliNome());

            }
        }

        return celula;
    }
}

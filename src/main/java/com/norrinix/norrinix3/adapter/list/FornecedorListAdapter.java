package com.norrinix.norrinix3.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.model.Fornecedor;

import java.util.List;

/**
 * Adapter that draws each Fornecedor as one row showing its name from list_view_fornecedor.
 */
public class FornecedorListAdapter extends ArrayAdapter<Fornecedor> {

    public FornecedorListAdapter(Context contexto, int resourceId) {

        super(contexto, resourceId);

    }

    public FornecedorListAdapter(Context contexto, int resourceId, List<Fornecedor> dados) {

        super(contexto, resourceId, dados);

    }

    // Recupera a célula na posição "position" e define os dados corretos a ela

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View celula = convertView;

        if (celula == null) {

            LayoutInflater inflater = LayoutInflater.from(getContext());

            // Inflated without a parent; recycled rows from convertView skip this step.
            celula = inflater.inflate(R.layout.list_view_fornecedor, null);

        }

        // Recupera o object associado a celula na posição [position] e recupera os TextView
        // que devem receber os dados

        Fornecedor fornecedor = getItem(position);

        if (fornecedor != null) {

            TextView viewNome;

            viewNome = (TextView) celula.findViewById(R.id.tvFornecedor);

            // Skipped silently when the layout has no tvFornecedor view.
            if (viewNome != null) {

                viewNome.setText(fornecedor.getForNome());

            }
        }

        return celula;
    }
}

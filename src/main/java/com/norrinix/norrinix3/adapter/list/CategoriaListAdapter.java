package com.norrinix.norrinix3.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.model.Categoria;

import java.util.List;

/**
 * Adapter that draws each Categoria as one row showing its name from list_view_categoria.
 */
public class CategoriaListAdapter extends ArrayAdapter<Categoria>{

    public CategoriaListAdapter(Context contexto, int resourceId) {

        super(contexto, resourceId);

    }

    public CategoriaListAdapter(Context contexto, int resourceId, List<Categoria> dados) {

        super(contexto, resourceId, dados);

    }

    // Recupera a célula na posição "position" e define os dados corretos a ela

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View celula = convertView;

        if (celula == null) {

            LayoutInflater inflater = LayoutInflater.from(getContext());

            // Inflated without a parent; recycled rows from convertView skip this step.
            celula = inflater.inflate(R.layout.list_view_categoria, null);

        }

        // Recupera o object associado a celula na posição [position] e recupera os TextView
        // que devem receber os dados

        Categoria categoria = getItem(position);

        if (categoria != null) {

            TextView viewNome;

            viewNome = (TextView) celula.findViewById(R.id.tvCategoria);

            // Skipped silently when the layout has no tvCategoria view.
            if (viewNome != null) {

                viewNome.setText(categoria.getCategoriaNome());

            }
        }

        return celula;
    }
}

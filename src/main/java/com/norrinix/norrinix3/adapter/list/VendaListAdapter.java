/*
 * Lists sales (Venda) as rows with order web id, client name, date, sale type and total. It keeps
 * its own reference to the sale list and overrides getItem and getCount to read from it, which
 * lets atualizar swap in a new list without using ArrayAdapter's internal storage. Each drawn row
 * looks up its client through a controller over the shared ConexaoSQLite instance and formats the
 * sale date through Datas.
 */
package com.norrinix.norrinix3.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrinix.norrinix3.R;
import com.norrinix.norrinix3.controller.ClienteCtrl;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Cliente;
import com.norrinix.norrinix3.model.Datas;
import com.norrinix.norrinix3.model.Venda;

import java.util.List;
import java.util.Locale;

public class VendaListAdapter extends ArrayAdapter<Venda> {
    private Datas datas;
    private ClienteCtrl clienteCtrl;
    /**
     * Source for getItem and getCount; atualizar replaces it with a new list.
     */
    private List<Venda> vendas;

    public VendaListAdapter(Context context, int resource) {
        super(context, resource);
    }

    public VendaListAdapter(Context context, int resource, List<Venda> vendas) {
        super(context, resource, vendas);
        datas = new Datas();
        this.vendas = vendas;
        clienteCtrl = new ClienteCtrl(ConexaoSQLite.getInstancia(context));
    }

    @Override
    public Venda getItem(int position) {
        // Reads the field rather than ArrayAdapter's own list, so after atualizar rows come from
        // the new list.
        return vendas.get(position);
    }

    @Override
    public int getCount() {
        // The count must come from the same list as getItem, otherwise positions could run past
        // the list that is actually read.
        return vendas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_view_venda, null);
        }

        Venda venda = getItem(position);

        if (venda != null) {

            // The client is looked up per row by the sale's client code, and the name view below
            // expects a client object back.
            Cliente cliente = clienteCtrl.getClienteCtrl(venda.getCliCodigo());

            TextView id = convertView.findViewById(R.id.tvVenCodigo);
            TextView clienteNome = convertView.findViewById(R.id.tvVenCliNome);
            TextView data = convertView.findViewById(R.id.tvVenData);
            TextView total = convertView.findViewById(R.id.tvVenTotalVenda);
            TextView tipo = convertView.findViewById(R.id.tvListTipoVenda);

            if (id != null) {
                // Shows the web id, e.g. "Pedido: 42", not the local sale code.
                id.setText("Pedido: " + String.valueOf(venda.getIdWebVenda()));
            }

            if (clienteNome != null) {
                if(cliente.getCliNome() != null){
                    clienteNome.setText(cliente.getCliNome());
                    // A recycled row may have hidden it for a sale without a name.
                    clienteNome.setVisibility(View.VISIBLE);
                }else{
                    clienteNome.setVisibility(View.INVISIBLE);
                }
            }

            if (data != null) {
                // The stored sale date is formatted through Datas before being shown.
                data.setText(datas.formatarDataBr(venda.getVenDataVenda()));
            }

            if (tipo != null){
                // Type 0 is shown as Pedido and type 1 as Orçamento. Any other value hides the
                // field, so it is shown again first for a recycled row.
                tipo.setVisibility(View.VISIBLE);
                if(venda.getTipo() == 0){
                    tipo.setText("Tipo: Pedido");
                }else if(venda.getTipo() == 1){
                    tipo.setText("Tipo: Orçamento");
                }else{
                    tipo.setVisibility(View.INVISIBLE);
                }
            }

            if (total != null) {
                // No space after the currency sign, e.g. 150 becomes "Total: R$150.00".
                total.setText("Total: R$" + String.format(Locale.US, "%.2f", venda.getVenValorTotal()));
            }
        }
        return convertView;
    }

    public void atualizar(List<Venda> listaAtualizada){
        // Empties the current list object first, which is the list given to the constructor, so a
        // caller holding it sees it emptied. The field then points at the new list, and
        // notifyDataSetChanged redraws the rows from it.
        vendas.clear();
        vendas = listaAtualizada;
        notifyDataSetChanged();
    }

}

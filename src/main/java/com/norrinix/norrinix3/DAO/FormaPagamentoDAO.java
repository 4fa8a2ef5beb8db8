/*
 * Stores and reads payment breakdowns in the SQLite table tbl_forma_pagamento, one row per
 * payment, linked to a sale by ven_codigo. Each row holds cash, debit, credit, credit instalments,
 * discount, delivery fee, change, store credit and store-credit instalments. Each method opens its
 * own handle from the ConexaoSQLite helper and closes it in finally. Reads map columns by position
 * in the order of COLUNAS, including in the raw "SELECT *" list query. Exceptions inside the try
 * blocks are caught, logged under DB_ERROR or printed, and replaced by 0, false, an empty list or
 * a partly filled FormaPagamento.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Datas;
import com.norrinix.norrinix3.model.FormaPagamento;

import java.util.ArrayList;

public class FormaPagamentoDAO {

    private final String TBL_FORM_PAGAMENTO = "tbl_forma_pagamento";
    private final String KEY_CODIGO = "pk_form_pag_codigo";
    private final String KEY_VEN_CODIGO = "ven_codigo";
    private final String KEY_DINHEIRO = "dinheiro";
    private final String KEY_DEBITO = "debito";
    private final String KEY_CREDITO = "credito";
    private final String KEY_PARCELAS_CREDITO = "parcelas";
    private final String KEY_DESCONTO = "desconto";
    private final String KEY_TAXA_ENTREGA = "taxa_entrega";
    private final String KEY_TROCO = "troco";
    private final String KEY_CREDIARIO = "crediario";
    private final String KEY_PARCELAS_CREDIARIO = "parcela_crediario";
    /**
     * Positions 0 to 10 follow this order: the instalment counts are read as int at 5 and 10, and
     * the money amounts as float at 2 to 4 and 6 to 9.
     */
    private final String[] COLUNAS = new String[]{KEY_CODIGO, KEY_VEN_CODIGO, KEY_DINHEIRO,
            KEY_DEBITO, KEY_CREDITO, KEY_PARCELAS_CREDITO, KEY_DESCONTO, KEY_TAXA_ENTREGA,
            KEY_TROCO, KEY_CREDIARIO, KEY_PARCELAS_CREDIARIO};
    private ConexaoSQLite sqliteDataBase;
    private Datas datas;

    public FormaPagamentoDAO(ConexaoSQLite conexaoSQLite) {

        this.sqliteDataBase = conexaoSQLite;
        datas = new Datas();
    }

    // FUNÇÃO PARA REGISTRAR A FORMA DE PAGAMENTO
    public long salvarFormaPagamentoDAO(FormaPagamento formaPagamento) {

        SQLiteDatabase banco = sqliteDataBase.getWritableDatabase();
        long retorno = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_VEN_CODIGO, formaPagamento.getVenCodigo());
            values.put(KEY_DINHEIRO, formaPagamento.getDinheiro());
            values.put(KEY_DEBITO, formaPagamento.getDebito());
            values.put(KEY_CREDITO, formaPagamento.getCredito());
            values.put(KEY_PARCELAS_CREDITO, formaPagamento.getParcelas_credito());
            values.put(KEY_DESCONTO, formaPagamento.getDesconto());
            values.put(KEY_TAXA_ENTREGA, formaPagamento.getTaxaEntrega());
            values.put(KEY_TROCO, formaPagamento.getTroco());
            values.put(KEY_CREDIARIO, formaPagamento.getCrediario());
            values.put(KEY_PARCELAS_CREDIARIO, formaPagamento.getParcelas_crediario());
            // Returns the new row id, or -1 if SQLite rejects the insert. If an exception is
            // thrown first, the result stays 0.
            retorno = banco.insert(TBL_FORM_PAGAMENTO, null, values);

        } catch (Exception erro) {
            erro.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL INSERIR VENDA");
        } finally {
            banco.close();
        }
        return retorno;
    }

    // FUNÇÃO PARA BUSCAR A FORMA DE PAGAMENTO PELO CÓDIGO
    public FormaPagamento getFormaPagamentoDAO(int codigo) {

        FormaPagamento formaPagamento = new FormaPagamento();
        Cursor cursor = null;
        Datas datas = new Datas();
        SQLiteDatabase banco = sqliteDataBase.getReadableDatabase();
        try {
            cursor = banco.query(TBL_FORM_PAGAMENTO, COLUNAS, KEY_CODIGO + " = ?",
                    new String[]{String.valueOf(codigo)}, null, null, null, null);
            // The result of moveToFirst is not checked. With no matching code, the first getLong
            // throws and the caller receives the blank FormaPagamento created above.
            if (cursor != null) {
                cursor.moveToFirst();
            }

            formaPagamento.setFormPagCodigo(cursor.getLong(0));
            formaPagamento.setVenCodigo(cursor.getLong(1));
            formaPagamento.setDinheiro(cursor.getFloat(2));
            formaPagamento.setDebito(cursor.getFloat(3));
            formaPagamento.setCredito(cursor.getFloat(4));
            formaPagamento.setParcelas_credito(cursor.getInt(5));
            formaPagamento.setDesconto(cursor.getFloat(6));
            formaPagamento.setTaxaEntrega(cursor.getFloat(7));
            formaPagamento.setTroco(cursor.getFloat(8));
            formaPagamento.setCrediario(cursor.getFloat(9));
            formaPagamento.setParcelas_crediario(cursor.getInt(10));

        } catch (Exception erro) {
            erro.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL RECUPERAR O VENDA");

        }  finally {
            cursor.close();
            banco.close();
        }

        return formaPagamento;
    }

    // FUNÇÃO PARA PEGAR A LISTA DE FORMAS DE PAGAMENTO
    public ArrayList<FormaPagamento> getListaFormaPagamentoDAO() {

        ArrayList<FormaPagamento> retorno = new ArrayList<FormaPagamento>();
        Cursor cursor = null;
        SQLiteDatabase banco = null;
        Datas datas = new Datas();
        // Sorting by key in descending order lists the most recently inserted payments first,
        // assuming keys grow with each insert.
        String sql = "SELECT * FROM " + TBL_FORM_PAGAMENTO + " ORDER BY " + KEY_CODIGO + " DESC";

        try {
            banco = sqliteDataBase.getReadableDatabase();
            cursor = banco.rawQuery(sql, null);
            // An empty table makes moveToFirst return false, so an empty list is returned.
            if (cursor.moveToFirst()) {
                do {
                    FormaPagamento formaPagamento = new FormaPagamento();
                    formaPagamento.setFormPagCodigo(cursor.getLong(0));
                    formaPagamento.setVenCodigo(cursor.getLong(1));
                    formaPagamento.setDinheiro(cursor.getFloat(2));
                    formaPagamento.setDebito(cursor.getFloat(3));
                    formaPagamento.setCredito(cursor.getFloat(4));
                    formaPagamento.setParcelas_credito(cursor.getInt(5));
                    formaPagamento.setDesconto(cursor.getFloat(6));
                    formaPagamento.setTaxaEntrega(cursor.getFloat(7));
                    formaPagamento.setTroco(cursor.getFloat(8));
                    formaPagamento.setCrediario(cursor.getFloat(9));
                    formaPagamento.setParcelas_crediario(cursor.getInt(10));
                    retorno.add(formaPagamento);
                } while (cursor.moveToNext());
            }
        } catch (Exception erro) {
            erro.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR VENDAS");

        } finally {
            cursor.close();
            banco.close();
        }
        return retorno;
    }

    // FUNÇÃO PARA EXCLUIR FORMA DE PAGAMENTO
    public boolean excluirFormaPagamentoDAO(long codigo) {
        boolean retorno = false;
        SQLiteDatabase banco = null;
        try {
            banco = sqliteDataBase.getWritableDatabase();
            // retorno becomes true whenever delete does not throw, even when no row had this code.
            banco.delete(TBL_FORM_PAGAMENTO, KEY_CODIGO + " = ?", new String[]{String.valueOf(codigo)});
            retorno = true;
        } catch (Exception erro) {
            erro.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL DELETAR VENDA");
        } finally {
            banco.close();
        }
        return retorno;
    }

    //FUNÇÃO VERIFICA QUAL FOI O ULTIMO CODIGO GRAVADO E RETORNA O "ID DO ÚLTIMO EM ORDEM"
    public long ultimaFormaPagamentoCadastrada() {
        SQLiteDatabase banco = null;
        Cursor cursor = null;
        long codigo;
        String sql;
        // Returns the largest primary key. For example, with keys 2, 9 and 4 the result is 9. On
        // an empty table, reading from the empty cursor throws and codigo becomes 0.
        sql = "SELECT " + KEY_CODIGO + " FROM " + TBL_FORM_PAGAMENTO + " ORDER BY " + KEY_CODIGO + " DESC LIMIT 1";
        try {
            banco = sqliteDataBase.getReadableDatabase();
            cursor = banco.rawQuery(sql, null);
            cursor.moveToNext();
            codigo = Long.parseLong(cursor.getString(0));

        } catch (Exception erro) {
            erro.printStackTrace();
            codigo = 0;
        }  finally {
            cursor.close();
            banco.close();
        }
        return codigo;
    }

    //FUNÇÃO PARA EXCLUIR TODAS AS FORMAS DE PAGAMENTO
    public boolean excluirTodosFormaPagamentoDAO() {

        boolean retorno = false;
        SQLiteDatabase banco = null;
        try {
            banco = sqliteDataBase.getWritableDatabase();
            String sql = "DELETE FROM " + TBL_FORM_PAGAMENTO;
            // With no WHERE clause, every payment row is deleted at once.
            banco.execSQL(sql);

            retorno = true;

        } catch (Exception erro) {
            erro.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSIVEL DELETAR FORM PAGAMENTO");
        } finally {
            banco.close();
        }
        return retorno;
    }

    //FUNÇÃO PARA ALTERAR A FORMA DE PAGAMENTO
    public boolean updateFormaPagamentoDAO(FormaPagamento formaPagamento) {

        boolean retorno;
        SQLiteDatabase banco = sqliteDataBase.getWritableDatabase();
        try {

            ContentValues values = new ContentValues();
            values.put(KEY_VEN_CODIGO, formaPagamento.getVenCodigo());
            values.put(KEY_DINHEIRO, formaPagamento.getDinheiro());
            values.put(KEY_DEBITO, formaPagamento.getDebito());
            values.put(KEY_CREDITO, formaPagamento.getCredito());
            values.put(KEY_PARCELAS_CREDITO, formaPagamento.getParcelas_credito());
            values.put(KEY_DESCONTO, formaPagamento.getDesconto());
            values.put(KEY_TAXA_ENTREGA, formaPagamento.getTaxaEntrega());
            values.put(KEY_TROCO, formaPagamento.getTroco());
            values.put(KEY_CREDIARIO, formaPagamento.getCrediario());
            values.put(KEY_PARCELAS_CREDIARIO, formaPagamento.getParcelas_crediario());

            // All payment columns are overwritten for the row whose key equals getFormPagCodigo,
            // so the object needs every field filled before this call.
            banco.update(TBL_FORM_PAGAMENTO, values, KEY_CODIGO + " = ?", new String[]{String.valueOf(formaPagamento.getFormPagCodigo())});
            retorno = true;

        } catch (Exception erro) {
            erro.printStackTrace();
            retorno = false;
        } finally {
            banco.close();
        }

        return retorno;
    }

    //FUNÇÃO PARA VALIDAR CÓDIGO
    public FormaPagamento validarFormaPagamentoDAO(long codigo) {

        FormaPagamento formaPagamento = new FormaPagamento();
        Cursor cursor = null;
        SQLiteDatabase banco = sqliteDataBase.getReadableDatabase();

        try {
            // The search is by sale code, not by the payment key, so it finds the payment recorded
            // for a given sale. With no ORDER BY, if a sale has several rows, whichever comes
            // first in the cursor is used.
            cursor = banco.query(TBL_FORM_PAGAMENTO, COLUNAS, KEY_VEN_CODIGO + " = ?", new String[]
                    {String.valueOf(codigo)}, null, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

            // Only the payment and sale codes are filled on success; the amounts keep their
            // default values.
            formaPagamento.setFormPagCodigo(Long.parseLong(cursor.getString(0)));
            formaPagamento.setVenCodigo(Long.parseLong(cursor.getString(1)));
        } catch (Exception e) {
            // Both codes set to 0 mark that this sale has no recorded payment, since reading from
            // an empty cursor throws.
            formaPagamento.setFormPagCodigo(0);
            formaPagamento.setVenCodigo(0);
        }  finally {
            cursor.close();
            banco.close();
        }

        return formaPagamento;
    }
}

/*
 * Stores sale records in a local SQLite table and reads them back: it inserts, updates and deletes
 * rows, loads one sale by local code or by web id, lists sales by filter or date range, and finds
 * the highest code. Each method asks the ConexaoSQLite helper for a database, runs one statement,
 * and closes the database in its finally block, so no open handle is shared between calls. Rows
 * and Venda objects are mapped by position: read indexes 0 to 9 follow the order of COLUNAS. Dates
 * are written as text through Datas and parsed back from that text when read.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Datas;
import com.norrinix.norrinix3.model.Venda;

import java.util.ArrayList;
import java.util.Date;

public class VendaDAO {

    /**
     * Table name used by the query and update builders; the raw SQL strings below spell the name
     * out, so a rename must change both.
     */
    private final String TBL_VENDAS = "tbl_vendas";

    private final String KEY_CODIGO = "pk_ven_codigo";
    private final String KEY_CLI_CODIGO = "cli_codigo";
    private final String KEY_DATA_VENDA = "ven_data";
    private final String KEY_DESCONTO = "ven_desconto";
    private final String KEY_VALOR_TOTAL = "ven_valor_total";
    private final String KEY_STATUS_VENDA = "status_venda";
    private final String KEY_ID_WEB = "id_web_venda";
    private final String KEY_ALTEROU = "venda_alterou";
    private final String KEY_OBSERVACAO = "venda_observacao";
    private final String KEY_TIPO_VENDA = "venda_tipo";

    //Array de Strings Contendo os nomes das colunas da tabela
    private final String[] COLUNAS = new String[]{KEY_CODIGO, KEY_CLI_CODIGO, KEY_DATA_VENDA, KEY_DESCONTO,
            KEY_VALOR_TOTAL, KEY_STATUS_VENDA, KEY_ID_WEB, KEY_ALTEROU, KEY_OBSERVACAO, KEY_TIPO_VENDA};


    private ConexaoSQLite sqliteDataBase;
    /**
     * Formatter used only by the insert and update paths; the read methods create their own local
     * Datas.
     */
    private Datas datas;

    public VendaDAO(ConexaoSQLite sqliteDataBase) {
        this.sqliteDataBase = sqliteDataBase;
        datas = new Datas();
    }

    /**
     * Returns the new row id from insert, or 0 if an exception is thrown before the insert
     * finishes. The primary key is not put, so the database assigns the code.
     */
    public long salvarVendaDAO(Venda venda) {
        long resultado = 0;
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put(KEY_CLI_CODIGO, venda.getCliCodigo());
            // The date is stored as formatted text, and it must stay in the dd/MM/yyyy layout that
            // getListaVendaPorDataDAO rearranges for comparison.
            values.put(KEY_DATA_VENDA, datas.formatarDataBr(venda.getVenDataVenda()));
            values.put(KEY_DESCONTO, venda.getVenDesconto());
            values.put(KEY_VALOR_TOTAL, venda.getVenValorTotal());
            values.put(KEY_STATUS_VENDA, venda.getStatus());
            values.put(KEY_ID_WEB, venda.getIdWebVenda());
            values.put(KEY_ALTEROU, venda.getAlterou());
            values.put(KEY_OBSERVACAO, venda.getObservacao());
            values.put(KEY_TIPO_VENDA, venda.getTipo());

            resultado = db.insert(TBL_VENDAS, null, values);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL INSERIR VENDA");
        } finally {
            db.close();
        }
        return resultado;
    }

    /**
     * Looks up one sale by its local primary key. If there is no match, reading the empty cursor
     * throws, and the catch returns a Venda with code 0 and web id 0, which callers can test as
     * "not found".
     */
    public Venda getVendaDAO(int venCodigo) {
        Venda venda = new Venda();

        Cursor cursor = null;
        Datas datas = new Datas();

        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        try {
            cursor = db.query(TBL_VENDAS,
                    COLUNAS,  // Colunas a trazer
                    KEY_CODIGO + " = ?", // colunas para comparar
                    new String[]{String.valueOf(venCodigo)}, null, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
            }
            // The code is read as a string and parsed, while the other numeric columns use the
            // typed getters.
            venda.setVenCodigo(Long.parseLong(cursor.getString(0)));
            venda.setCliCodigo(cursor.getLong(1));
            venda.setVenDataVenda(datas.string2Date(cursor.getString(2)));
            venda.setVenDesconto(cursor.getFloat(3));
            venda.setVenValorTotal(cursor.getFloat(4));
            venda.setStatus(cursor.getString(5));
            venda.setIdWebVenda(cursor.getLong(6));
            venda.setAlterou(cursor.getInt(7));
            venda.setObservacao(cursor.getString(8));
            venda.setTipo(cursor.getInt(9));

        } catch (Exception e) {
            e.printStackTrace();
            venda.setVenCodigo(0);
            venda.setIdWebVenda(0);
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL RECUPERAR O VENDA");
        } finally {
            cursor.close();
            db.close();
        }
        return venda;
    }

    /**
     * Picks a query from tipo and returns the matching sales. Each value of tipo gives busca a
     * different meaning: a sale type for 1, a web-id fragment for 2, or a client code for 3. Only
     * tipo 0 and the tipo 2 fallback sort newest first; types 1 and 3 have no ORDER BY.
     */
    public ArrayList<Venda> getListaVendaDAO(String busca, int tipo) {

        ArrayList<Venda> listaVenda = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Datas datas = new Datas();

        String consulta = "SELECT * FROM tbl_vendas ORDER BY pk_ven_codigo DESC";
        String[] argumentos = null;

        switch (tipo) {
            case 0: // lista todos
                consulta = "SELECT * FROM tbl_vendas ORDER BY pk_ven_codigo DESC";
                break;
            case 1: // lista por tipo
                consulta = "SELECT * FROM tbl_vendas WHERE venda_tipo = ?";
                argumentos = new String[]{String.valueOf(busca)};
                break;
            case 2: // cod pesquisa
                // An empty or non-numeric busca leaves consulta at the default, so the search
                // lists every sale instead of none.
                if (!busca.equals("")) {
                    try {
                        // so pesquisa se o texto for numerico
                        Float.parseFloat(busca);
                        // LIKE with wildcards on both sides matches anywhere in the id, so busca
                        // "12" returns web ids 12, 112 and 1203.
                        consulta = "SELECT * FROM tbl_vendas WHERE id_web_venda LIKE '%" + busca + "%'";
                    } catch (NumberFormatException nfe) {
                        System.out.println("Não é numero!");
                    }
                }
                break;
            case 3: // lista por cliente
                consulta = "SELECT * FROM tbl_vendas WHERE cli_codigo = ?";
                argumentos = new String[]{String.valueOf(busca)};
                break;
            default:
                consulta = null;
                break;
        }

        try {
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(consulta, argumentos);

            if (cursor.moveToFirst()) {
                do {
                    Venda venda = new Venda();
                    venda.setVenCodigo(Long.parseLong(cursor.getString(0)));
                    venda.setCliCodigo(cursor.getLong(1));
                    venda.setVenDataVenda(datas.string2Date(cursor.getString(2)));
                    venda.setVenDesconto(cursor.getFloat(3));
                    venda.setVenValorTotal(cursor.getFloat(4));
                    venda.setStatus(cursor.getString(5));
                    venda.setIdWebVenda(cursor.getLong(6));
                    venda.setAlterou(cursor.getInt(7));
                    venda.setObservacao(cursor.getString(8));
                    venda.setTipo(cursor.getInt(9));
                    listaVenda.add(venda);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {

            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR VENDAS");
        } finally {
            cursor.close();
            db.close();
        }

        return listaVenda;
    }

    /**
     * Deletes by local code and returns true whenever no exception is thrown, including when no
     * row matched, because the delete count is ignored.
     */
    public boolean excluirVendaDAO(long venCodigo) {
        SQLiteDatabase db = null;
        try {

            db = sqliteDataBase.getWritableDatabase();
            db.delete(TBL_VENDAS,
                    KEY_CODIGO + " = ?",
                    new String[]{String.valueOf(venCodigo)});

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL DELETAR VENDA");
            return false;
        } finally {
            db.close();
        }

        return true;
    }

    /**
     * Returns the largest pk_ven_codigo by descending sort, which is not necessarily the row
     * inserted last. On an empty table, reading the cursor throws and the method returns 0.
     */
    public long ultimaVendaCadastrada() {

        long ultimoCodigo = 0;
        Cursor cursor = null;
        SQLiteDatabase db = null;

        String query = "SELECT pk_ven_codigo FROM tbl_vendas ORDER BY pk_ven_codigo DESC LIMIT 1";

        try {
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(query, null);
            // moveToNext on a fresh cursor moves to the first row, the same as moveToFirst.
            cursor.moveToNext();
            ultimoCodigo = Long.parseLong(cursor.getString(0));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }

        return ultimoCodigo;

    }

    /**
     * Removes every row in one statement and returns false only if that statement throws.
     */
    public boolean excluirTodasVendasDAO() {
        SQLiteDatabase db = null;

        try {
            db = sqliteDataBase.getWritableDatabase();
            db.execSQL("DELETE FROM " + TBL_VENDAS);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSIVEL DELETAR VENDAS");
            return false;

        } finally {
            db.close();
        }

        return true;

    }

    /**
     * Overwrites every non-key column of the row whose code equals venda.getVenCodigo(). It
     * returns true even if no row has that code, because the update count is ignored.
     */
    public boolean updateVendaDAO(Venda venda) {
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_CLI_CODIGO, venda.getCliCodigo());
            values.put(KEY_DATA_VENDA, datas.formatarDataBr(venda.getVenDataVenda()));
            values.put(KEY_DESCONTO, venda.getVenDesconto());
            values.put(KEY_VALOR_TOTAL, venda.getVenValorTotal());
            values.put(KEY_STATUS_VENDA, venda.getStatus());
            values.put(KEY_ID_WEB, venda.getIdWebVenda());
            values.put(KEY_ALTEROU, venda.getAlterou());
            values.put(KEY_OBSERVACAO, venda.getObservacao());
            values.put(KEY_TIPO_VENDA, venda.getTipo());

            db.update(TBL_VENDAS, values, KEY_CODIGO + " = ?", new String[]{String.valueOf(venda.getVenCodigo())});

        } catch (Exception e) {
            e.printStackTrace();
            return false;

        } finally {
            db.close();
        }

        return true;

    }

    /**
     * Returns sales whose date falls in the closed range from dataInicio to dataFim. Both bounds
     * pass through the same formatter as the stored dates, so all three values share one text
     * layout before the substr calls rebuild them.
     */
    public ArrayList<Venda> getListaVendaPorDataDAO(Date dataInicio, Date dataFim) {

        ArrayList<Venda> listaVenda = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Datas datas = new Datas();

        String inicio = datas.formatarDataBr(dataInicio);
        String fim = datas.formatarDataBr(dataFim);

        // Both the stored dd/MM/yyyy text and the bounds are rebuilt as yyyyMMdd, so the
        // comparison follows calendar order.
        String query = "SELECT * FROM tbl_vendas WHERE substr(ven_data, 7, 4) || substr(ven_data, 4, 2) || substr(ven_data, 1, 2)"
                + " BETWEEN substr(?1, 7, 4) || substr(?1, 4, 2) || substr(?1, 1, 2)"
                + " AND substr(?2, 7, 4) || substr(?2, 4, 2) || substr(?2, 1, 2)";

        try {
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(query, new String[]{inicio, fim});

            if (cursor.moveToFirst()) {
                do {
                    Venda venda = new Venda();
                    venda.setVenCodigo(Long.parseLong(cursor.getString(0)));
                    venda.setCliCodigo(cursor.getLong(1));
                    venda.setVenDataVenda(datas.string2Date(cursor.getString(2)));
                    venda.setVenDesconto(cursor.getFloat(3));
                    venda.setVenValorTotal(cursor.getFloat(4));
                    venda.setStatus(cursor.getString(5));
                    venda.setIdWebVenda(cursor.getLong(6));
                    venda.setAlterou(cursor.getInt(7));
                    venda.setObservacao(cursor.getString(8));
                    venda.setTipo(cursor.getInt(9));
                    listaVenda.add(venda);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR VENDAS");
        } finally {
            cursor.close();
            db.close();
        }

        return listaVenda;
    }

    /**
     * Finds the local row for a sale by its web id. Code 0 in the result means no row matched;
     * otherwise the Venda carries the local code. Column 2, the date, is not read here, so the
     * returned object keeps the date its constructor sets.
     */
    public Venda validarVendaDAO(long idWeb) {

        Venda venda = new Venda();

        Cursor cursor = null;

        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        try {
            cursor = db.query(TBL_VENDAS,
                    COLUNAS,  // Colunas a trazer
                    KEY_ID_WEB + " = ?", // colunas para comparar
                    new String[]{String.valueOf(idWeb)}, null, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
            }
            venda.setVenCodigo(Long.parseLong(cursor.getString(0)));
            venda.setCliCodigo(cursor.getLong(1));
            venda.setVenDesconto(cursor.getFloat(3));
            venda.setVenValorTotal(cursor.getFloat(4));
            venda.setStatus(cursor.getString(5));
            venda.setIdWebVenda(cursor.getLong(6));
            venda.setAlterou(cursor.getInt(7));
            venda.setObservacao(cursor.getString(8));
            venda.setTipo(cursor.getInt(9));

        } catch (Exception e) {
            // The failure path sets only the code to 0; unlike getVendaDAO, it logs nothing.
            venda.setVenCodigo(0);
        } finally {
            cursor.close();
            db.close();
        }

        return venda;

    }

    /**
     * Returns every sale whose venda_alterou flag equals 1. Both the insert and update paths write
     * this flag from the Venda, so whoever sets it controls which rows appear here.
     */
    public ArrayList<Venda> getVendasParaServidorDAO() {

        ArrayList<Venda> lista = new ArrayList<Venda>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        Datas datas = new Datas();

        try {

            db = sqliteDataBase.getReadableDatabase();

            // The flag is compared to the integer 1, so any other value, including 0 or NULL,
            // leaves the row out.
            cursor = db.rawQuery("SELECT * FROM tbl_vendas WHERE venda_alterou = 1", null);

            if (cursor.moveToFirst()) {

                do {
                    Venda venda = new Venda();
                    venda.setVenCodigo(Long.parseLong(cursor.getString(0)));
                    venda.setCliCodigo(cursor.getLong(1));
                    venda.setVenDataVenda(datas.string2Date(cursor.getString(2)));
                    venda.setVenDesconto(cursor.getFloat(3));
                    venda.setVenValorTotal(cursor.getFloat(4));
                    venda.setStatus(cursor.getString(5));
                    venda.setIdWebVenda(cursor.getLong(6));
                    venda.setAlterou(cursor.getInt(7));
                    venda.setObservacao(cursor.getString(8));
                    venda.setTipo(cursor.getInt(9));
                    lista.add(venda);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR VENDAS");
        } finally {
            cursor.close();
            db.close();
        }

        return lista;
    }

}

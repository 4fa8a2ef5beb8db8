/*
 * Stores and reads cash-register sessions in the SQLite table tbl_caixa through a ConexaoSQLite
 * helper given at construction. Every method takes its own readable or writable database from the
 * helper, does one insert, query, update or delete, and closes the database in a finally block, so
 * no open handle is kept between calls. Reads map cursor columns to Caixa setters by position 0 to
 * 14. For the SELECT * queries, these positions rely on the table's own column order matching
 * COLUNAS. getCaixasParaServidorDAO collects rows whose alterou flag is 1, and validarCaixaDAO
 * finds a row by its web id rather than its local key.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Caixa;

import java.util.ArrayList;

public class CaixaDAO {

    private final String TBL_CAIXA                              = "tbl_caixa";
    private final String KEY_CODIGO                             = "pk_caixa_codigo";
    private final String KEY_DATA                               = "caixa_data";
    private final String KEY_HORA_INICIO                        = "hora_inicio";
    private final String KEY_HORA_FECHAMENTO                    = "hora_fechamento";
    private final String KEY_VALOR_INICIAL                      = "valor_inicial";
    private final String KEY_VALOR_TOTAL                        = "valor_total";
    private final String KEY_OBSERVACAO                         = "observacao";
    private final String KEY_VALOR_FECHAMENTO                   = "valor_fechamento";
    private final String KEY_ENTRADAS                           = "entradas";
    private final String KEY_SAIDAS                             = "saidas";
    private final String KEY_DIA_DA_SEMANA                      = "dia_da_semana";
    private final String KEY_STATUS                             = "status_caixa";
    private final String KEY_ID_WEB                             = "id_web_caixa";
    private final String KEY_ALTEROU                            = "alterou";
    private final String KEY_SINCRONIZOU                        = "sincronizou";




    /**
     * The order of this array fixes the indexes read by getCaixaDAO and validarCaixaDAO, so index
     * 0 is the key and index 14 is sincronizou. Reordering or inserting an entry shifts every
     * cursor.getX(n) call below.
     */
    private final String[] COLUNAS = {
            KEY_CODIGO ,
            KEY_DATA ,
            KEY_HORA_INICIO ,
            KEY_HORA_FECHAMENTO ,
            KEY_VALOR_INICIAL ,
            KEY_VALOR_TOTAL ,
            KEY_OBSERVACAO ,
            KEY_VALOR_FECHAMENTO ,
            KEY_ENTRADAS ,
            KEY_SAIDAS ,
            KEY_DIA_DA_SEMANA ,
            KEY_STATUS ,
            KEY_ID_WEB ,
            KEY_ALTEROU ,
            KEY_SINCRONIZOU
    };


    /**
     * Supplied by the caller. Each method opens a database from it and closes that database before
     * returning, so callers need no open or close step of their own.
     */
    private ConexaoSQLite sqliteDataBase;

    public CaixaDAO(ConexaoSQLite conn) {
        sqliteDataBase = conn;
    }

    //IMPLEMENTANDO OS VALORES
    public long salvarCaixaDAO(Caixa caixa) {
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
        // Stays 0 when an exception is caught. SQLiteDatabase.insert itself reports a failed
        // insert by returning -1 without throwing, so callers see 0 or -1 on failure and a
        // positive row id on success.
        long id = 0;

        try {

            // The primary key is not put, so SQLite assigns it. The value returned by insert is
            // that new row id, which callers can pass to getCaixaDAO.
            ContentValues values = new ContentValues();
            values.put(KEY_DATA, caixa.getData());
            values.put(KEY_HORA_INICIO, caixa.getHoraInicio());
            values.put(KEY_HORA_FECHAMENTO, caixa.getHoraFechamento());
            values.put(KEY_VALOR_INICIAL, caixa.getValorInicial());
            values.put(KEY_VALOR_TOTAL, caixa.getValorTotal());
            values.put(KEY_OBSERVACAO, caixa.getObservacao());
            values.put(KEY_VALOR_FECHAMENTO, caixa.getValorFechamento());
            values.put(KEY_ENTRADAS, caixa.getEntradas());
            values.put(KEY_SAIDAS, caixa.getSaidas());
            values.put(KEY_DIA_DA_SEMANA, caixa.getDiaDaSemana());
            values.put(KEY_STATUS, caixa.getStatusCaixa());
            values.put(KEY_ID_WEB, caixa.getIdWebCaixa());
            values.put(KEY_ALTEROU, caixa.getAlterou());
            values.put(KEY_SINCRONIZOU, caixa.getSincronizou());

            id = db.insert(TBL_CAIXA, null, values);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL INSERIR CAIXA");
        } finally {
            db.close();
        }
        return id;
    }

    //INSTANCIANDO A CLASSE Caixa
    public Caixa getCaixaDAO(long codigo) {
        // Created before the query, so the method returns an object even when no row matches or a
        // read throws. Its fields then keep whatever the Caixa constructor set.
        Caixa caixa = new Caixa();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;

        try {

            cursor = db.query(
                    TBL_CAIXA,
                    COLUNAS,
                    KEY_CODIGO + " = ?",
                    new String[]{String.valueOf(codigo)},
                    null,
                    null,
                    null,
                    null);

            if (cursor != null) {
                // Positions the cursor on the single matching row. With no match, the first getter
                // below throws, and the catch logs the message.
                cursor.moveToFirst();
            }

            // The indexes follow COLUNAS: 0 is the local key, 4 to 9 are the float amounts, 11 is
            // the int status, and 12 to 14 are the web id and the two sync flags.
            caixa.setCaixaCodigo(cursor.getLong(0));
            caixa.setData(cursor.getString(1));
            caixa.setHoraInicio(cursor.getString(2));
            caixa.setHoraFechamento(cursor.getString(3));
            caixa.setValorInicial(cursor.getFloat(4));
            caixa.setValorTotal(cursor.getFloat(5));
            caixa.setObservacao(cursor.getString(6));
            caixa.setValorFechamento(cursor.getFloat(7));
            caixa.setEntradas(cursor.getFloat(8));
            caixa.setSaidas(cursor.getFloat(9));
            caixa.setDiaDaSemana(cursor.getString(10));
            caixa.setStatusCaixa(cursor.getInt(11));
            caixa.setIdWebCaixa(cursor.getLong(12));
            caixa.setAlterou(cursor.getLong(13));
            caixa.setSincronizou(cursor.getLong(14));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL RECUPERAR O Caixa");
        } finally {
            cursor.close();
            db.close();
        }
        return caixa;
    }

    //LISTANDO Caixa
    public ArrayList<Caixa> getListaCaixaDAO(String status,int codigo) {

        ArrayList<Caixa> listaCaixa = new ArrayList<Caixa>();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;
        String sql = null;

        // codigo chooses the query: 0 lists every row, and 1 keeps only rows with the given
        // status. For 0, status is not used.
        if (codigo == 0) {
            // caixa_data is dd/MM/yyyy text, rebuilt as yyyyMMdd so the newest day comes first.
            sql = "SELECT * FROM " + TBL_CAIXA + " ORDER BY substr(" + KEY_DATA + ", 7, 4) || substr(" + KEY_DATA + ", 4, 2) || substr(" + KEY_DATA + ", 1, 2) DESC";
        } else if (codigo == 1){
            // status is written into the statement text rather than bound, so it must be text that
            // SQLite reads as a value. For example, "1" gives WHERE status_caixa = 1.
            sql = "SELECT * FROM " + TBL_CAIXA + " WHERE " + KEY_STATUS + " = "+status;
        }

        try {

            cursor = db.rawQuery(sql, null);

            // moveToFirst returns false on an empty result, so the loop is skipped and an empty
            // list is returned.
            if (cursor.moveToFirst()) {
                do {

                    Caixa caixa = new Caixa();

                    // This is a SELECT * read, so it uses the same positional mapping as
                    // getCaixaDAO and depends on the table's column order.
                    caixa.setCaixaCodigo(cursor.getLong(0));
                    caixa.setData(cursor.getString(1));
                    caixa.setHoraInicio(cursor.getString(2));
                    caixa.setHoraFechamento(cursor.getString(3));
                    caixa.setValorInicial(cursor.getFloat(4));
                    caixa.setValorTotal(cursor.getFloat(5));
                    caixa.setObservacao(cursor.getString(6));
                    caixa.setValorFechamento(cursor.getFloat(7));
                    caixa.setEntradas(cursor.getFloat(8));
                    caixa.setSaidas(cursor.getFloat(9));
                    caixa.setDiaDaSemana(cursor.getString(10));
                    caixa.setStatusCaixa(cursor.getInt(11));
                    caixa.setIdWebCaixa(cursor.getLong(12));
                    caixa.setAlterou(cursor.getLong(13));
                    caixa.setSincronizou(cursor.getLong(14));
                    listaCaixa.add(caixa);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR Caixa");
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return listaCaixa;
    }

    //DELETAR Caixa
    public boolean excluirCaixaDAO(long codigo) {
        SQLiteDatabase db = null;

        try {

            db = sqliteDataBase.getWritableDatabase();

            // The number of deleted rows is ignored, so the method returns true even when no row
            // had this key. It returns false only when an exception is caught.
            db.delete(TBL_CAIXA, KEY_CODIGO + " = ?", new String[]{String.valueOf(codigo)});

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL DELETAR Caixa");
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    // ATUALIZAR Caixa
    public boolean updateCaixaDAO(Caixa caixa) {
        // The row is matched on getCaixaCodigo, and every other column is overwritten from the
        // object. Callers should load the row first if they change only some fields.
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();

        try {

            ContentValues values = new ContentValues();
            values.put(KEY_DATA, caixa.getData());
            values.put(KEY_HORA_INICIO, caixa.getHoraInicio());
            values.put(KEY_HORA_FECHAMENTO, caixa.getHoraFechamento());
            values.put(KEY_VALOR_INICIAL, caixa.getValorInicial());
            values.put(KEY_VALOR_TOTAL, caixa.getValorTotal());
            values.put(KEY_OBSERVACAO, caixa.getObservacao());
            values.put(KEY_VALOR_FECHAMENTO, caixa.getValorFechamento());
            values.put(KEY_ENTRADAS, caixa.getEntradas());
            values.put(KEY_SAIDAS, caixa.getSaidas());
            values.put(KEY_DIA_DA_SEMANA, caixa.getDiaDaSemana());
            values.put(KEY_STATUS, caixa.getStatusCaixa());
            values.put(KEY_ID_WEB, caixa.getIdWebCaixa());
            values.put(KEY_ALTEROU, caixa.getAlterou());
            values.put(KEY_SINCRONIZOU, caixa.getSincronizou());

            // The count of updated rows is discarded, so a key that matches nothing still yields
            // true.
            db.update(
                    TBL_CAIXA,
                    values,
                    KEY_CODIGO + " = ?",
                    new String[]{String.valueOf(caixa.getCaixaCodigo())});

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL ATUALIZAR Caixa");
            return false;
        } finally {
            db.close();
        }

        return true;
    }

    /**
     * Returns the largest pk_caixa_codigo, or 0 when the query or read throws, for example on an
     * empty table. The finally block still runs after the return inside the try.
     */
    public long ultimaCaixaCadastrado() {
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        String sql = "SELECT " + KEY_CODIGO + " FROM " + TBL_CAIXA + " ORDER BY " + KEY_CODIGO + " DESC LIMIT 1";

        Cursor cursor = null;

        try {

            cursor = db.rawQuery(sql, null);
            // From its starting position before the first row, moveToNext lands on the single row
            // that LIMIT 1 allows. On an empty table, getLong then throws and the method returns
            // 0.
            cursor.moveToNext();
            return cursor.getLong(0);


        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            cursor.close();
            db.close();
        }
        return 0;
    }

    public boolean excluirTodasCaixaDAO() {
        SQLiteDatabase db = null;

        try {
            db = sqliteDataBase.getWritableDatabase();
            // Has no WHERE clause, so every row is removed, including rows not yet sent with
            // alterou = 1.
            db.execSQL("DELETE FROM "+TBL_CAIXA);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSIVEL DELETAR caixa");
            return false;
        } finally {
            db.close();
        }

        return true;

    }

    /**
     * Reads like getCaixaDAO, but matches on id_web_caixa. When no row has this web id, a getter
     * throws and the catch sets the code to 0. Callers can therefore test getCaixaCodigo() == 0 to
     * find out whether a web record already exists locally.
     */
    public Caixa validarCaixaDAO(long codigo) {
        Caixa caixa = new Caixa();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;

        try {

            cursor = db.query(
                    TBL_CAIXA,
                    COLUNAS,
                    KEY_ID_WEB + " = ?",
                    new String[]{String.valueOf(codigo)},
                    null,
                    null,
                    null,
                    null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

            caixa.setCaixaCodigo(cursor.getLong(0));
            caixa.setData(cursor.getString(1));
            caixa.setHoraInicio(cursor.getString(2));
            caixa.setHoraFechamento(cursor.getString(3));
            caixa.setValorInicial(cursor.getFloat(4));
            caixa.setValorTotal(cursor.getFloat(5));
            caixa.setObservacao(cursor.getString(6));
            caixa.setValorFechamento(cursor.getFloat(7));
            caixa.setEntradas(cursor.getFloat(8));
            caixa.setSaidas(cursor.getFloat(9));
            caixa.setDiaDaSemana(cursor.getString(10));
            caixa.setStatusCaixa(cursor.getInt(11));
            caixa.setIdWebCaixa(cursor.getLong(12));
            caixa.setAlterou(cursor.getLong(13));
            caixa.setSincronizou(cursor.getLong(14));

        } catch (Exception e) {
            caixa.setCaixaCodigo(0);
        } finally {
            cursor.close();
            db.close();
        }
        return caixa;
    }

    public ArrayList<Caixa> getCaixasParaServidorDAO() {
        ArrayList<Caixa> listaCaixas = new ArrayList<Caixa>();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;
        // alterou = 1 marks rows to send to the server. This method only reads them and does not
        // reset the flag, which must be done through updateCaixaDAO.
        String sql = "SELECT * FROM " + TBL_CAIXA + " WHERE " + KEY_ALTEROU + " = 1";

        try {

            cursor = db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                do {

                    Caixa caixa = new Caixa();
                    caixa.setCaixaCodigo(cursor.getLong(0));
                    caixa.setData(cursor.getString(1));
                    caixa.setHoraInicio(cursor.getString(2));
                    caixa.setHoraFechamento(cursor.getString(3));
                    caixa.setValorInicial(cursor.getFloat(4));
                    caixa.setValorTotal(cursor.getFloat(5));
                    caixa.setObservacao(cursor.getString(6));
                    caixa.setValorFechamento(cursor.getFloat(7));
                    caixa.setEntradas(cursor.getFloat(8));
                    caixa.setSaidas(cursor.getFloat(9));
                    caixa.setDiaDaSemana(cursor.getString(10));
                    caixa.setStatusCaixa(cursor.getInt(11));
                    caixa.setIdWebCaixa(cursor.getLong(12));
                    caixa.setAlterou(cursor.getLong(13));
                    caixa.setSincronizou(cursor.getLong(14));
                    listaCaixas.add(caixa);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR Caixa");
        } finally {
            cursor.close();
            db.close();
        }
        return listaCaixas;
    }

}

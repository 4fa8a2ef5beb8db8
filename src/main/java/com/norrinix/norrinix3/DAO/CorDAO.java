/*
 * Reads and writes colour records in the local SQLite table tbl_cor and maps each row to a Cor by
 * column position. Each method takes its own handle from the ConexaoSQLite connection and closes
 * it in finally, so no handle is kept between calls and the methods need no call order. Exceptions
 * inside the try blocks are caught and reported through a return value: 0, false, a blank or
 * marker Cor, or a partial list. The alterou and sincronizou integer flags are stored with each
 * record, and getCoresParaServidorDAO selects rows by alterou.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Cor;
import com.norrinix.norrinix3.model.Datas;

import java.util.ArrayList;

public class CorDAO {
    private final String TBL_COR = "tbl_cor";
    private final String KEY_CODIGO = "pk_cor_codigo";
    private final String KEY_DESCRICAO = "cor_descricao";
    private final String KEY_ID_WEB = "id_cor_web";
    private final String KEY_ALTEROU = "cor_alterou";
    private final String KEY_SINCRONIZOU = "cor_sincronizou";

    /**
     * This order fixes the cursor indices 0 to 4 read by getCorDAO and validarCorDAO; the SELECT *
     * queries read the same positions, so they rely on the table's own column order matching this
     * one.
     */
    private final String[] COLUNAS = {KEY_CODIGO, KEY_DESCRICAO, KEY_ID_WEB, KEY_ALTEROU, KEY_SINCRONIZOU};
    private ConexaoSQLite sqliteDataBase;
    private Datas datas;

    public CorDAO(ConexaoSQLite conn) {
        this.sqliteDataBase = conn;
        this.datas = new Datas();
    }

    /**
     * The key column is not put, so the database assigns it. The returned row ID is -1 when SQLite
     * rejects the insert and 0 when an exception is caught, so callers should treat values below 1
     * as failure.
     */
    public long salvarCorDAO(Cor cor) {
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_DESCRICAO, cor.getCorDescricao());
            values.put(KEY_ID_WEB, cor.getIdCorWeb());
            values.put(KEY_ALTEROU, cor.getAlterou());
            values.put(KEY_SINCRONIZOU, cor.getSincronizou());
            return db.insert(TBL_COR, null, values);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL INSERIR Cor");
            return 0;
        } finally {
            db.close();
        }
    }

    /**
     * Returns a blank Cor rather than null when no row has this key, because the fields are set
     * only after moveToFirst confirms a row.
     */
    public Cor getCorDAO(int id) {
        Cor v = new Cor();
        Datas datas = new Datas();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;
        try{
            cursor = db.query(TBL_COR, COLUNAS, KEY_CODIGO + " = ?", new String[]{String.valueOf(id)}, null, null, null, null);
            if (cursor != null){
                cursor.moveToFirst();
            }
            if(cursor!=null && cursor.moveToFirst()){
                v.setCorCodigo(cursor.getLong(0));
                v.setCorDescricao(cursor.getString(1));
                v.setIdCorWeb(cursor.getLong(2));
                v.setAlterou(cursor.getInt(3));
                v.setSincronizou(cursor.getInt(4));
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally{
            cursor.close();
            db.close();
        }
        return  v;
    }

    /**
     * pesquisa must not be null, since equals is called on it outside the try. An empty string
     * lists every row; otherwise the term is wrapped in % and bound as a parameter, so "az"
     * becomes "%az%" and matches "Azul", because SQLite's LIKE ignores ASCII case.
     */
    public ArrayList<Cor> getListaCorDAO(String pesquisa) {
        ArrayList<Cor> listaCor = new ArrayList();
        Datas datas = new Datas();
        String sql;
        String[] args;
        if(pesquisa.equals("")){
            sql = "SELECT * FROM "+ TBL_COR;
            args = null;
        } else {
            sql = "SELECT * FROM " + TBL_COR + " WHERE "+KEY_DESCRICAO+" LIKE ?";
            args = new String[]{"%" + pesquisa + "%"};
        }

        Cursor cursor = null;

        SQLiteDatabase db = null;
        try {
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            // An exception inside the loop stops reading, and the rows added up to that point are
            // still returned.
            if (cursor.moveToFirst()) {
                do {
                    Cor v = new Cor();
                    v.setCorCodigo(Long.parseLong(cursor.getString(0)));
                    v.setCorDescricao(cursor.getString(1));
                    v.setIdCorWeb(cursor.getLong(2));
                    v.setAlterou(cursor.getInt(3));
                    v.setSincronizou(cursor.getInt(4));
                    listaCor.add(v);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return listaCor;
    }

    /**
     * Returns true even when no row had this key, because the count returned by delete is not
     * checked; only an exception gives false.
     */
    public boolean excluirCorDAO(long id) {
        SQLiteDatabase db = null;
        try {
            db = sqliteDataBase.getWritableDatabase();
            db.delete(TBL_COR, KEY_CODIGO + " = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL DELETAR ESTOQUE");
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    public boolean excluirTodasCorDAO() {
        SQLiteDatabase db = null;
        try {
            db = sqliteDataBase.getWritableDatabase();
            db.execSQL("DELETE FROM " + TBL_COR);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSIVEL DELETAR COR");
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * Gets the highest key by sorting descending and keeping one row. On an empty table moveToNext
     * returns false and getString throws, so the catch returns 0; a result of 0 means either no
     * rows or an error.
     */
    public long ultimaCorCadastrada() {
        long ultimo = 0;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery("SELECT " + KEY_CODIGO + " FROM " + TBL_COR + " ORDER BY " + KEY_CODIGO + " DESC LIMIT 1", null);
            cursor.moveToNext();
            ultimo = Long.parseLong(cursor.getString(0));
        } catch (Exception e) {
            e.printStackTrace();
            ultimo = 0;
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return ultimo;
    }

    /**
     * The row is chosen by getCorCodigo and the key itself is not rewritten. A key that matches
     * nothing still returns true.
     */
    public boolean updateCorDAO(Cor v){
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put(KEY_DESCRICAO, v.getCorDescricao());
            values.put(KEY_ID_WEB, v.getIdCorWeb());
            values.put(KEY_ALTEROU, v.getAlterou());
            values.put(KEY_SINCRONIZOU, v.getSincronizou());
            db.update(TBL_COR, values, KEY_CODIGO + " = ?", new String[]{String.valueOf(v.getCorCodigo())});
        }
        catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL ATUALIZAR Cliente");
            return false;
        }
        finally {
            db.close();
        }
        return true;
    }

    /**
     * Looks up by web ID rather than local key and uses the first match. When nothing matches, the
     * cursor read throws and the catch sets code 0 and description "Vazio", which marks that the
     * web ID has no local row.
     */
    public Cor validarCorDAO(long idCorWeb) {
        Cor c = new Cor();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;
        try{
            cursor = db.query(TBL_COR, COLUNAS, KEY_ID_WEB+" = ?", new String[]{String.valueOf(idCorWeb)}, null, null, null, null);
            if (cursor != null){
                cursor.moveToFirst();
            }
            c.setCorCodigo(Long.parseLong(cursor.getString(0)));
            c.setCorDescricao(cursor.getString(1));
            c.setIdCorWeb(cursor.getLong(2));
            c.setAlterou(cursor.getInt(3));
            c.setSincronizou(cursor.getInt(4));
        }
        catch(Exception e){
            c.setCorCodigo(0);
            c.setCorDescricao("Vazio");
        }
        finally{
            cursor.close();
            db.close();
        }
        return c;
    }

    /**
     * Collects rows whose alterou flag equals 1, whatever their sincronizou value; any other
     * alterou value, including NULL, is left out.
     */
    public ArrayList<Cor> getCoresParaServidorDAO() {
        ArrayList<Cor> listaCor = new ArrayList<Cor>();
        Datas datas = new Datas();
        String sql = "SELECT * FROM tbl_cor WHERE " +KEY_ALTEROU+ " = 1";
        Cursor cursor = null;

        SQLiteDatabase db = null;
        try {
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    Cor v = new Cor();
                    v.setCorCodigo(Long.parseLong(cursor.getString(0)));
                    v.setCorDescricao(cursor.getString(1));
                    v.setIdCorWeb(cursor.getLong(2));
                    v.setAlterou(cursor.getInt(3));
                    v.setSincronizou(cursor.getInt(4));
                    listaCor.add(v);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return listaCor;
    }
}

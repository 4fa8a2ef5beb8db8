/*
 * Stores, reads, lists and deletes rows of the tbl_sincronizar SQLite table through the
 * ConexaoSQLite helper. Each row maps by column position onto a Sincronizar object: code,
 * description, web id and device id. Every method opens its own database handle and closes it in
 * its finally block, so the calls need no particular order. Errors are caught and printed, and the
 * method then returns a default value instead: 0, an empty object, an empty list or false.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Datas;
import com.norrinix.norrinix3.model.Sincronizar;

import java.util.ArrayList;

public class SincronizarDAO {
    private ConexaoSQLite sqliteDataBase;
    private Datas datas;
    //Tabela Sincronizar
    private final String TBL_SINCRONIZAR = "tbl_sincronizar";
    private final String KEY_CODIGO = "pk_sincronizar_codigo";
    private final String KEY_DESCRICAO = "descricao";
    private final String KEY_ID_WEB = "id_web";
    private final String KEY_ID_DISPOSITIVO = "id_dispositivo";

    /**
     * The order here fixes the cursor indexes 0 to 3 that getSincronizarDAO reads from.
     */
    private final String[] COLUNAS = new String[]{KEY_CODIGO,
            KEY_DESCRICAO,
            KEY_ID_WEB,
            KEY_ID_DISPOSITIVO};

    public SincronizarDAO(ConexaoSQLite sqliteDataBase) {
        this.sqliteDataBase = sqliteDataBase;
        datas = new Datas();
    }

    //INSERIR SINCRONIZAÇÃO
    public long salvarSincronizarDAO(Sincronizar sincronizar){
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
        try{
            // The key column is not put, so SQLite assigns it; insert returns that new row id, or
            // -1 if SQLite rejects the row.
            ContentValues cv = new ContentValues();
            cv.put(KEY_DESCRICAO, sincronizar.getSinDescricao());
            cv.put(KEY_ID_WEB, sincronizar.getIdWeb());
            cv.put(KEY_ID_DISPOSITIVO, sincronizar.getIdDispositivo());

            return db.insert(TBL_SINCRONIZAR, null, cv);

        } catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL INSERIR VENDA");
        }finally {
            // The finally block runs after the insert result has been computed, so the handle is
            // closed before the id reaches the caller.
            db.close();
        }
        // Reached only when an exception is thrown before the insert returns, so 0 means failure
        // here.
        return 0;
    }

    //RECUPERAR SINCRONIZAÇÃO
    public Sincronizar getSincronizarDAO(int sinCodigo){
        Sincronizar sincronizar = new Sincronizar();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;

        try{
            cursor = db.query(TBL_SINCRONIZAR, COLUNAS, KEY_CODIGO + " = ?",
                    new String[]{String.valueOf(sinCodigo)}, null, null, null, null);

            if (cursor != null){
                cursor.moveToFirst();
            }

            // When no row has this code, moveToFirst is false and the returned Sincronizar keeps
            // its default field values.
            if (cursor != null && cursor.moveToFirst()){
                sincronizar.setSinCodigo(cursor.getLong(0));
                sincronizar.setSinDescricao(cursor.getString(1));
                sincronizar.setIdWeb(cursor.getLong(2));
                sincronizar.setIdDispositivo(cursor.getLong(3));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursor.close();
            db.close();
        }

        return sincronizar;

    }

    //LISTAR SINCRONIZAÇÕES
    public ArrayList<Sincronizar> getListaSincronizarDAO(String valor){
        ArrayList<Sincronizar> arrayList = new ArrayList<>();
        String sqlQuery;
        String[] argumentos = null;

        // An empty string lists every row; any other text matches descriptions containing it, e.g.
        // "lote" becomes the pattern "%lote%". A null valor throws NullPointerException here,
        // before any query runs.
        if(valor.equals("")){
            sqlQuery = "SELECT * FROM " + TBL_SINCRONIZAR;
        }else {
            sqlQuery = "SELECT * FROM " + TBL_SINCRONIZAR + " WHERE " + KEY_DESCRICAO + " LIKE ?";
            // The pattern is bound as a query argument, so quotes in valor cannot change the SQL
            // text.
            argumentos = new String[]{"%" + valor + "%"};
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try{
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(sqlQuery, argumentos);
            // SELECT * is read by position, so this loop depends on the table's column order
            // matching COLUNAS.
            if (cursor.moveToFirst()){
                do{
                    Sincronizar sincronizar = new Sincronizar();
                    sincronizar.setSinCodigo(Long.parseLong(cursor.getString(0)));
                    sincronizar.setSinDescricao(cursor.getString(1));
                    sincronizar.setIdWeb(cursor.getLong(2));
                    sincronizar.setIdDispositivo(cursor.getInt(3));

                    arrayList.add(sincronizar);
                } while (cursor.moveToNext());
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursor.close();
            db.close();
        }

        return arrayList;
    }

    public boolean excluirSincronizarDAO (long sinCodigo){
        SQLiteDatabase db = null;
        try{
            db = sqliteDataBase.getWritableDatabase();
            // The number of deleted rows is ignored, so true is returned even when no row had this
            // code.
            db.delete(TBL_SINCRONIZAR, KEY_CODIGO + " = ?", new String[]{String.valueOf(sinCodigo)});
        }catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL DELETAR ESTOQUE");
            return false;
        }finally {
           db.close();
        }

        return true;
    }

    //EXCLUIR TODAS AS SINCRONIZAÇÕES
    public boolean excluirTodasSincronizarDAO(){
        SQLiteDatabase db = null;

        try {
            db = sqliteDataBase.getWritableDatabase();
            db.execSQL("DELETE FROM " + TBL_SINCRONIZAR );

        }catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSIVEL DELETAR COR");
            return false;
        }finally {
            db.close();
        }

        return true;
    }

    //ÚLTIMA SINCRONIZAÇÃO CADASTRADA
    public long ultimaSincronizarCadastrada(){
        long ultimoSincronizar = 0;


        SQLiteDatabase db = null;
        Cursor cursor = null;

        try{
            db = sqliteDataBase.getReadableDatabase();
            // Sorting by the key descending with LIMIT 1 yields the highest code. On an empty
            // table, moveToNext finds no row and getString throws; the catch block then leaves the
            // result at 0.
            cursor = db.rawQuery("SELECT " + KEY_CODIGO + " FROM " + TBL_SINCRONIZAR + " ORDER BY " +
                    KEY_CODIGO + " DESC LIMIT 1", null);
            cursor.moveToNext();
            ultimoSincronizar = Long.parseLong(cursor.getString(0));

        }catch(Exception e){

            e.printStackTrace();
        }finally {
            cursor.close();
            db.close();
        }

        return ultimoSincronizar;
    }


}

/*
 * Stores and reads size records in the tbl_tamanho SQLite table, using the ConexaoSQLite helper
 * given to the constructor. Each method opens its own readable or writable database handle and
 * closes it in a finally block before it returns, so no handle is kept between calls. Reads copy
 * columns into Tamanho by position: code, description, web id, changed flag and synced flag.
 * Exceptions are caught inside each method and become default results, such as 0, false, an empty
 * list or a placeholder object, rather than being thrown.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Datas;
import com.norrinix.norrinix3.model.Tamanho;

import java.util.ArrayList;

public class TamanhoDAO {
    private final String TBL_TAMANHO= "tbl_tamanho" ;
    private final String KEY_CODIGO= "pk_tam_codigo";
    private final String KEY_DESCRICAO = "tam_descricao";
    private final String KEY_ID_WEB = "id_tamanho_web";
    private final String KEY_ALTEROU = "tamanho_alterou";
    private final String KEY_SINCRONIZOU = "tamanho_sincronizou";

    /**
     * The order here fixes the cursor indices 0 to 4 used by the query() reads. The SELECT * reads
     * assume the table stores its columns in this same order.
     */
    private final String[] COLUNAS = new String[]{KEY_CODIGO,KEY_DESCRICAO,KEY_ID_WEB,KEY_ALTEROU,KEY_SINCRONIZOU};
    private ConexaoSQLite sqliteDataBase;
    private Datas datas;

    public TamanhoDAO(ConexaoSQLite database) {
        this.sqliteDataBase = database;
        this.datas = new Datas();
    }

    /**
     * Inserts a new row without setting pk_tam_codigo, so the database assigns the code. Returns
     * the row id from insert, which is -1 if SQLite rejects the row, or 0 if an exception is
     * thrown.
     */
    public long salvarTamanhoDAO(Tamanho tamanho){
        SQLiteDatabase banco = sqliteDataBase.getWritableDatabase();
         try {
             ContentValues values = new ContentValues();
             values.put(KEY_DESCRICAO, tamanho.getTamDescricao());
             values.put(KEY_ID_WEB,tamanho.getIdTamanhoWeb());
             values.put(KEY_ALTEROU,tamanho.getAlterou());
             values.put(KEY_SINCRONIZOU,tamanho.getSincronizou());

             // The return value is computed before the finally block closes the handle, so closing
             // does not affect it.
             return banco.insert(TBL_TAMANHO,null, values);

         }catch (Exception e){
             e.printStackTrace();

         }finally {
             banco.close();
         }
        return 0;
    }

    /**
     * Looks up one size by its local code. If no row matches, the Tamanho is returned as its
     * no-argument constructor built it, with no fields set here.
     */
    public Tamanho getTamanhoDAO(int idTamanho){
        Tamanho tamanho = new Tamanho();
        Datas datas = new Datas();
        SQLiteDatabase banco = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;
        try {

            cursor = banco.query(TBL_TAMANHO, COLUNAS, KEY_CODIGO + " = ?", new String[] {String.valueOf(idTamanho)}, null, null,null, null);
            if (cursor != null){
                cursor.moveToFirst();
            }
            // This second moveToFirst both positions the cursor and tests for an empty result, so
            // fields are read only when a row exists.
            if (cursor != null && cursor.moveToFirst()){
                tamanho.setTamCodigo(cursor.getLong(0));
                tamanho.setTamDescricao(cursor.getString(1));
                tamanho.setIdTamanhoWeb(cursor.getLong(2));
                tamanho.setAlterou(cursor.getInt(3));
                tamanho.setSincronizou(cursor.getInt(4));
            }


        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursor.close();
            banco.close();
        }
        return tamanho;
    }

    /**
     * Lists sizes whose description contains the given text anywhere, and an empty string lists
     * every row. For example, "G" becomes the bound argument "%G%", which matches both "G" and
     * "GG". The text goes in as a ? argument rather than into the SQL string.
     */
    public ArrayList<Tamanho> getListaTamanhoDAO(String tamanho){
       ArrayList<Tamanho> listaTam = new ArrayList<Tamanho>();
       Datas datas = new Datas();
       String selectQuery;
       String[] argumentos = null;
       if (tamanho.equals("")) {
           selectQuery = "SELECT * FROM " + TBL_TAMANHO;
       } else {
           selectQuery = "SELECT * FROM " + TBL_TAMANHO + " WHERE " + KEY_DESCRICAO + " LIKE ?";
           argumentos = new String[]{"%" + tamanho + "%"};
       }
       Cursor cursor = null;
       SQLiteDatabase db = null;
           try {
               db = sqliteDataBase.getReadableDatabase();

               cursor = db.rawQuery(selectQuery, argumentos);
               if (cursor.moveToFirst()) {
                   do {
                       Tamanho tamObjeto = new Tamanho();
                       // The code is read as text and parsed. If parsing throws, the catch ends
                       // the loop and the list keeps only the rows added before that row.
                       tamObjeto.setTamCodigo(Long.parseLong(cursor.getString(0)));
                       tamObjeto.setTamDescricao(cursor.getString(1));
                       tamObjeto.setIdTamanhoWeb(cursor.getLong(2));
                       tamObjeto.setAlterou(cursor.getInt(3));
                       tamObjeto.setSincronizou(cursor.getInt(4));
                       listaTam.add(tamObjeto);
                   } while (cursor.moveToNext());
               }
           } catch (Exception e) {
               e.printStackTrace();
               Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR ESTOQUE");
           } finally {
               cursor.close();
               db.close();
           }
           return listaTam;
       }

    /**
     * Deletes the row with the given local code. Returns true even when no row matched, because
     * the delete count is not checked, and returns false only after an exception.
     */
    public boolean excluirTamanhoDAO(long cod_tamanho){
        SQLiteDatabase db = null;
        try {
            db = sqliteDataBase.getWritableDatabase();

            db.delete(TBL_TAMANHO,KEY_CODIGO + " = ?", new String[] {String.valueOf(cod_tamanho)});

        }catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR","NÃO FOI POSSÍVEL DELETAR ESTOQUE");
            return false;
        }finally {
            db.close();
        }
        return true;
    }

    /**
     * Empties the whole table with a single DELETE statement.
     */
    public boolean excluirTodosTamanhoDAO() {
      SQLiteDatabase database = null;
       try {
           database = sqliteDataBase.getWritableDatabase();
          String sql = "DELETE FROM " + TBL_TAMANHO;
          database.execSQL(sql);

       } catch (Exception e){
           e.printStackTrace();
           Log.d("DB_ERROR", "NÃO FOI POSSIVEL DELETAR TAMANHO");
           return false;
       } finally {
           database.close();
        }

        return true;
     }

    /**
     * Returns the highest local code, for example 12 when the codes 3, 7 and 12 exist. On an empty
     * table moveToNext finds no row, getString throws, the catch runs and 0 is returned.
     */
    public long ultimoTamanhoCadastrado() {
        String selectQuery = "SELECT " + KEY_CODIGO + " FROM " + TBL_TAMANHO + " ORDER BY " + KEY_CODIGO + " DESC LIMIT 1";
        long ultimoCodigoTamanho = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            cursor.moveToNext();
            ultimoCodigoTamanho = Long.parseLong(cursor.getString(0));

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            cursor.close();
            db.close();

        }
        return ultimoCodigoTamanho;

    }

    /**
     * Rewrites the description, web id and both flags of the row whose local code equals
     * tamObjeto's code, and never changes the code itself. Returns true whether or not a row
     * matched.
     */
    public boolean updateTamanhoDAO (Tamanho tamObjeto){

        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();

            values.put(KEY_DESCRICAO,tamObjeto.getTamDescricao());
            values.put(KEY_ID_WEB,tamObjeto.getIdTamanhoWeb());
            values.put(KEY_ALTEROU,tamObjeto.getAlterou());
            values.put(KEY_SINCRONIZOU,tamObjeto.getSincronizou());

            db.update(TBL_TAMANHO,values,KEY_CODIGO + " = ?", new String[]{String.valueOf(tamObjeto.getTamCodigo())});
        }catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR","NÃO FOI POSSÍVEL ATUALIZAR Cliente");
            return false;
        }finally {
            db.close();
        }

        return true;
    }


    /**
     * Finds a size by its web id rather than its local code. If several rows share that id, the
     * first row returned is used.
     */
    public Tamanho validarTamanhoDAO(long idTamanhoWeb) {
        Tamanho tamanho = new Tamanho();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query(TBL_TAMANHO, COLUNAS, KEY_ID_WEB + " = ?", new String[] {String.valueOf(idTamanhoWeb)}, null, null,null, null);
            if (cursor != null){
                cursor.moveToFirst();
            }
                // Fields are read without checking what moveToFirst returned, so an empty result
                // throws here and control passes to the catch below.
                tamanho.setTamCodigo(Long.parseLong(cursor.getString(0)));
                tamanho.setTamDescricao(cursor.getString(1));
                tamanho.setIdTamanhoWeb(cursor.getLong(2));
                tamanho.setAlterou(cursor.getInt(3));
                tamanho.setSincronizou(cursor.getInt(4));

        } catch (Exception e) {
            // sem registro: devolve codigo 0 e descricao "Vazio"
            tamanho.setTamCodigo(0);
            tamanho.setTamDescricao("Vazio");
        } finally {
          cursor.close();
          db.close();
        }


        return tamanho;
    }

    /**
     * Collects every row whose tamanho_alterou flag equals 1 and maps its columns the same way as
     * getListaTamanhoDAO. An empty list means either that no row is flagged or that the query
     * failed.
     */
    public ArrayList<Tamanho> getTamanhosParaServidorDAO() {
        ArrayList<Tamanho> listaTamServidor = new ArrayList<Tamanho>();
        Datas datas = new Datas();
        String selectQuery = "SELECT * FROM " + TBL_TAMANHO + " WHERE " + KEY_ALTEROU + " = " +1;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = sqliteDataBase.getReadableDatabase();

            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Tamanho tamObjeto = new Tamanho();
                    tamObjeto.setTamCodigo(Long.parseLong(cursor.getString(0)));
                    tamObjeto.setTamDescricao(cursor.getString(1));
                    tamObjeto.setIdTamanhoWeb(cursor.getLong(2));
                    tamObjeto.setAlterou(cursor.getInt(3));
                    tamObjeto.setSincronizou(cursor.getInt(4));
                    listaTamServidor.add(tamObjeto);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR ESTOQUE");
        } finally {
            cursor.close();
            db.close();
        }
        return listaTamServidor;
    }
}

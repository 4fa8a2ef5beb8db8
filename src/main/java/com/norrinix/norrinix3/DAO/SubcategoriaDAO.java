/*
 * Keeps the tbl_subcategoria table through the ConexaoSQLite helper, with each row holding a code,
 * the code of its category and a name. Subcategoria objects go in through the insert and update
 * methods and come back from single lookups and name searches, mapped by column position. Each
 * method opens a database handle and closes it in finally, so calls need no set order. Failures
 * are printed, and for most methods also logged under DB_ERROR, then turned into a default result:
 * 0, an empty object, an empty list or false.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Subcategoria;

import java.util.ArrayList;

public class SubcategoriaDAO {
    private ConexaoSQLite sqliteDataBase;
    //Tabela Subcategoria
    private final String TBL_SUBCATEGORIA = "tbl_subcategoria";
    private final String KEY_CODIGO = "pk_subcategoria_codigo";
    private final String KEY_CATEGORIA = "id_categoria";
    private final String KEY_NOME = "subcategoria_nome";

    /**
     * The order here fixes the indexes 0 to 2 read in getSubcategoriaDAO.
     */
    private final String[] COLUNAS = new String[]{
            KEY_CODIGO,
            KEY_CATEGORIA,
            KEY_NOME
    };



    public SubcategoriaDAO(ConexaoSQLite sqliteDataBase){
        this.sqliteDataBase = sqliteDataBase;

    }

    //INSERIR SUBCATEGORIA
    public long salvarSubcategoriaDAO(Subcategoria subcategoria){
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
        try{

            // The key column is left out so SQLite assigns it; the returned value is that row id,
            // or -1 if the insert is rejected.
            ContentValues cv = new ContentValues();
            cv.put(KEY_CATEGORIA, subcategoria.getCategoriaCodigo());
            cv.put(KEY_NOME, subcategoria.getSubNome());

            return db.insert(TBL_SUBCATEGORIA, null, cv);

        } catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL INSERIR PRODUTO");
        }finally {
            db.close();
        }
        // Returned only when an exception stops the insert, so 0 signals failure to the caller.
        return 0;
    }

    public Subcategoria getSubcategoriaDAO (long subCodigo){
        Subcategoria subcategoria = new Subcategoria();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query(TBL_SUBCATEGORIA, COLUNAS, KEY_CODIGO + " = ?",
                    new String[]{String.valueOf(subCodigo)}, null, null, null, null);

            if (cursor != null){
                cursor.moveToFirst();
            }

            // Unlike getListaSubcategoriaDAO, this reads without checking that a row exists. When
            // no row matches, getLong throws, the catch logs it, and the still-empty Subcategoria
            // is returned.
            subcategoria.setSubCodigo(cursor.getLong(0));
            subcategoria.setCategoriaCodigo(cursor.getLong(1));
            subcategoria.setSubNome(cursor.getString(2));

        }catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL RECUPERAR O PRODUTO");
        }finally {
            cursor.close();
            db.close();
        }

        return subcategoria;
    }

    public ArrayList<Subcategoria> getListaSubcategoriaDAO (String valor){
        ArrayList<Subcategoria> arrayList = new ArrayList<>();
        String sqlQuery;
        String[] argumentos = null;

        // An empty valor lists all subcategories; other text does a substring match on the name,
        // e.g. "cam" becomes "%cam%". A null valor throws NullPointerException here.
        if (valor.equals("")) {
            sqlQuery = "SELECT * FROM " + TBL_SUBCATEGORIA;
        }else {
            sqlQuery = "SELECT * FROM " + TBL_SUBCATEGORIA + " WHERE " + KEY_NOME + " LIKE ?";
            argumentos = new String[]{"%" + valor + "%"};
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(sqlQuery, argumentos);

            // moveToFirst is false for an empty result, which skips the do-while loop and returns
            // an empty list.
            if (cursor.moveToFirst()){
                do{
                    Subcategoria subcategoria = new Subcategoria();
                    // SELECT * is read by position, so the table's columns must stay in code,
                    // category, name order.
                    subcategoria.setSubCodigo(cursor.getLong(0));
                    subcategoria.setCategoriaCodigo(cursor.getLong(1));
                    subcategoria.setSubNome(cursor.getString(2));
                    arrayList.add(subcategoria);
                } while (cursor.moveToNext());
            }
        } catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR PRODUTOS");
        }finally {
            cursor.close();
            db.close();
        }

        return arrayList;

    }

    //EXCLUIR SUBCATEGORIA
    public boolean excluirSubcategoriaDAO (long subCodigo){
        SQLiteDatabase db = null;

        try{
            db = sqliteDataBase.getWritableDatabase();
            // The affected row count is ignored, so a code that matches nothing still returns
            // true.
            db.delete(TBL_SUBCATEGORIA, KEY_CODIGO + " = ?",
                    new String[]{String.valueOf(subCodigo)});
        }catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL DELETAR PRODUTO");
            return false;
        }finally {
            db.close();
        }
        return true;
    }

    //EDITAR SUBCATEGORIA
    public boolean updateSubcategoriaDAO(Subcategoria subcategoria){
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
        try {

            // Only the category and name are written; the code stays fixed and selects the row to
            // change.
            ContentValues cv = new ContentValues();
            cv.put(KEY_CATEGORIA, subcategoria.getCategoriaCodigo());
            cv.put(KEY_NOME, subcategoria.getSubNome());

            // The row is chosen by getSubCodigo. When no row has that code, nothing changes and
            // the method still returns true.
            db.update(TBL_SUBCATEGORIA, cv, KEY_CODIGO + " = ?", new String[]{String.valueOf(subcategoria.getSubCodigo())});

        }catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL ATUALIZAR PRODUTO");
            return false;
        }finally {
            db.close();
        }

        return true;

    }

    // ÚLTIMA SUBCATEGORIA CADASTRADA
    public long ultimaSubcategoriaCadastrado(){
        long ultimaSubcategoria = 0;


        SQLiteDatabase db = null;
        Cursor cursor = null;


        try{
            db = sqliteDataBase.getReadableDatabase();
            // Descending order with LIMIT 1 gives the largest code. On an empty table, getString
            // throws after moveToNext finds no row, and the method returns 0.
            cursor = db.rawQuery("SELECT " + KEY_CODIGO + " FROM " + TBL_SUBCATEGORIA + " ORDER BY " +
                    KEY_CODIGO + " DESC LIMIT 1", null);
            cursor.moveToNext();
            ultimaSubcategoria = Long.parseLong(cursor.getString(0));

        }catch(Exception e){

            e.printStackTrace();
        }finally {
            cursor.close();
            db.close();
        }

        return ultimaSubcategoria;
    }

    //EXCLUIR TODAS AS SUBCATEGORIAS
    public boolean excluirTodasSubcategoriaDAO(){
        SQLiteDatabase db = null;

        try {
            db = sqliteDataBase.getWritableDatabase();
            // Removes every subcategory row in one statement and returns true unless the statement
            // throws.
            db.execSQL("DELETE FROM " + TBL_SUBCATEGORIA );

        }catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSIVEL DELETAR VARIACAO PRODUTO");
            return false;
        }finally {
            db.close();
        }

        return true;
    }



}

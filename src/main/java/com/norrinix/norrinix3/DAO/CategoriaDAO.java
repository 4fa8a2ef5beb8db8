/*
 * Keeps product categories, each a numeric code and a name, in tbl_categoria, using the same
 * access pattern as CaixaDAO. Each method opens its own database from the ConexaoSQLite helper and
 * closes it in finally. Categories can be inserted, read by code, listed with an optional name
 * filter, renamed and deleted singly or all at once. ultimaCategoriaCadastrado reports the highest
 * key.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Categoria;

import java.util.ArrayList;

public class CategoriaDAO {


    private final String TBL_CATEGORIA = "tbl_categoria";
    private final String KEY_CODIGO = "pk_categoria_codigo";
    private final String KEY_NOME = "categoria_nome";

    private final String[] COLUNAS = {KEY_CODIGO, KEY_NOME};

    private ConexaoSQLite sqliteDataBase;

    public CategoriaDAO(ConexaoSQLite conn) {
        sqliteDataBase = conn;
    }

    //IMPLEMENTANDO OS VALORES
    public long salvarCategoriaDAO(Categoria categoria) {
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
        // Stays 0 when an exception is caught. Otherwise it holds the value from insert, which is
        // -1 on a failed insert. Only the name is put, so SQLite assigns the key.
        long id = 0;

        try {

            ContentValues values = new ContentValues();
            values.put(KEY_NOME, categoria.getCategoriaNome());

            id = db.insert(TBL_CATEGORIA, null, values);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL INSERIR PRODUTO");
        } finally {
            db.close();
        }
        return id;
    }

    //INSTANCIANDO A CLASSE Categoria
    public Categoria getCategoriaDAO(long codigo) {
        Categoria categoria = new Categoria();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;

        try {

            cursor = db.query(
                    TBL_CATEGORIA,
                    COLUNAS,
                    KEY_CODIGO + " = ?",
                    new String[]{String.valueOf(codigo)},
                    null,
                    null,
                    null,
                    null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

            // Indexes follow COLUNAS: 0 is the code and 1 is the name. With no matching row, the
            // first read throws and the object keeps its constructor values.
            categoria.setCategoriaCodigo(cursor.getLong(0));
            categoria.setCategoriaNome(cursor.getString(1));


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL RECUPERAR a Categoria");
        } finally {
            cursor.close();
            db.close();
        }
        return categoria;
    }

    //LISTANDO CATEGORIAS
    public ArrayList<Categoria> getListaCategoriaDAO(String filtro) {

        ArrayList<Categoria> listaCategorias = new ArrayList<Categoria>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String sql;
        String[] args = null;

        // filtro is dereferenced here, so it must not be null. An empty string lists all
        // categories.
        if(filtro.equals("")) {
            sql = "SELECT * FROM " + TBL_CATEGORIA;
        }else{
            sql = "SELECT * FROM " + TBL_CATEGORIA + " WHERE " + KEY_NOME + " LIKE ?";
            // The fragment is bound as a parameter and wrapped in %, so "beb" matches any name
            // containing "beb". SQLite's LIKE ignores case for ASCII letters by default.
            args = new String[]{"%" + filtro + "%"};
        }


        try {
            db = sqliteDataBase.getReadableDatabase();
            // args is null for the unfiltered query, because that statement has no placeholder.
            cursor = db.rawQuery(sql, args);

            if (cursor.moveToFirst()) {
                do {

                    Categoria categoria = new Categoria();
                    // SELECT * read: this relies on the table holding the code first and the name
                    // second.
                    categoria.setCategoriaCodigo(cursor.getLong(0));
                    categoria.setCategoriaNome(cursor.getString(1));
                    listaCategorias.add(categoria);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR PRODUTOS");
        } finally {
            cursor.close();
            db.close();
        }
        return listaCategorias;
    }

    //DELETAR CATEGORIA
    public boolean excluirCategoriaDAO(long codigo) {
        SQLiteDatabase db = null;

        try {

            db = sqliteDataBase.getWritableDatabase();

            // Returns true even when no row had this code, because the deleted-row count is not
            // checked.
            db.delete(TBL_CATEGORIA, KEY_CODIGO + " = ?", new String[]{String.valueOf(codigo)});

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL DELETAR PRODUTO");
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    // ATUALIZAR CATEGORIA
    public boolean updateCategoriaDAO(Categoria categoria) {
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();

        try {

            ContentValues values = new ContentValues();
            values.put(KEY_NOME, categoria.getCategoriaNome());

            // Only the name column is changed, in the row whose key equals getCategoriaCodigo.
            db.update(
                    TBL_CATEGORIA,
                    values,
                    KEY_CODIGO + " = ?",
                    new String[]{String.valueOf(categoria.getCategoriaCodigo())});

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL ATUALIZAR PRODUTO");
            return false;
        } finally {
            db.close();
        }

        return true;
    }

    /**
     * Returns the largest pk_categoria_codigo, or 0 when the table is empty or the read fails.
     */
    public long ultimaCategoriaCadastrado() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        long codigo = 0;
        try {

            db = sqliteDataBase.getReadableDatabase();
            String sql = "SELECT " + KEY_CODIGO + " FROM " + TBL_CATEGORIA + " ORDER BY " + KEY_CODIGO + " DESC LIMIT 1";
            cursor = db.rawQuery(sql, null);
            cursor.moveToNext();
            // The key is read as a string and parsed. On an empty table the read throws and codigo
            // stays 0.
            codigo = Long.parseLong(cursor.getString(0));

        } catch (Exception e) {
           e.printStackTrace();

        } finally {
            cursor.close();
            db.close();
        }
        return codigo;
    }


    public boolean excluirTodasCategoriaDAO() {
        SQLiteDatabase db = null;

        try {
            db = sqliteDataBase.getWritableDatabase();
            // Removes every category in one statement and returns false only if an exception is
            // thrown.
            db.execSQL("DELETE FROM "+TBL_CATEGORIA);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSIVEL DELETAR VARIACAO PRODUTO");
            return false;
        } finally {
            db.close();
        }

        return true;

    }



}

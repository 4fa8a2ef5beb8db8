/*
 * Stores addresses in one SQLite table. Each row holds street, number, district, postal code, city
 * and state, plus three numeric links to a client, a supplier and a user. Each method fetches its
 * own database handle from ConexaoSQLite, runs one insert, query, update or delete, and closes
 * that handle in finally, so nothing stays open between calls. Save and update copy the same nine
 * fields in the same order. Reads map cursor positions 0 to 9 onto them using the order in
 * COLUNAS. Exceptions raised inside the try blocks are logged and replaced by 0, false, or
 * whatever object or list was built so far.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Endereco;

import java.util.ArrayList;

public class EnderecoDAO {

    private ConexaoSQLite sqliteDataBase;
    private final String TBL_ENDERECO = "tbl_endereco";

    private final String KEY_CODIGO = "pk_end_codigo";
    private final String KEY_RUA = "end_rua";
    private final String KEY_NUMERO = "end_numero";
    private final String KEY_BAIRRO = "end_bairro";
    private final String KEY_CEP = "end_cep";
    private final String KEY_CIDADE = "end_cidade";
    private final String KEY_UF = "end_uf";
    private final String KEY_CLIENTE = "end_cli_codigo";
    private final String KEY_FORNECEDOR = "end_for_codigo";
    private final String KEY_USUARIO = "end_user_codigo";


    /**
     * Column order here fixes the cursor indexes used by getEnderecoDAO: 0 is the code, 1 to 6 the
     * text fields, 7 the client, 8 the supplier and 9 the user. Keep it in step with the table if
     * columns are added.
     */
    private final String[] COLUNAS = new String[]{KEY_CODIGO, KEY_RUA, KEY_NUMERO, KEY_BAIRRO, KEY_CEP, KEY_CIDADE, KEY_UF, KEY_CLIENTE, KEY_FORNECEDOR, KEY_USUARIO};

    public EnderecoDAO(ConexaoSQLite sqlLite) {
        this.sqliteDataBase = sqlLite;
    }

    /**
     * The code column is not put, so the database assigns it, and insert returns it. A caught
     * exception returns 0, and insert reports its own failures as -1.
     */
    public long salvarEnderecoDAO(Endereco endereco) {
        SQLiteDatabase sqLiteDatabase = sqliteDataBase.getWritableDatabase();

        long idGerado = 0;

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_RUA, endereco.getEndRua());
            contentValues.put(KEY_NUMERO, endereco.getEndNumero());
            contentValues.put(KEY_BAIRRO, endereco.getEndBairro());
            contentValues.put(KEY_CEP, endereco.getEndCep());
            contentValues.put(KEY_CIDADE, endereco.getEndCidade());
            contentValues.put(KEY_UF, endereco.getEndUf());
            contentValues.put(KEY_CLIENTE, endereco.getEndCodigoCliente());
            contentValues.put(KEY_FORNECEDOR, endereco.getEndCodigoFornecedor());
            contentValues.put(KEY_USUARIO, endereco.getEndCodigoUsuario());

            idGerado = sqLiteDatabase.insert(TBL_ENDERECO, null, contentValues);

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            sqLiteDatabase.close();
        }

        return idGerado;
    }

    /**
     * Fills an Endereco from the row with this code. If nothing matches, the first getString
     * throws and an empty Endereco is returned. An exception partway through leaves the fields set
     * before it filled and the rest unset.
     */
    public Endereco getEnderecoDAO(long codigo) {
        Endereco end = new Endereco();
        SQLiteDatabase sqLiteDatabase = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.query(TBL_ENDERECO, COLUNAS, KEY_CODIGO + " = ?", new String[]{String.valueOf(codigo)}, null, null, null, null);

            if (cursor != null)
                cursor.moveToFirst();

            end.setEndCodigo(Long.parseLong(cursor.getString(0)));
            end.setEndRua(cursor.getString(1));
            end.setEndNumero(cursor.getString(2));
            end.setEndBairro(cursor.getString(3));
            end.setEndCep(cursor.getString(4));
            end.setEndCidade(cursor.getString(5));
            end.setEndUf(cursor.getString(6));
            // Link codes arrive as text and go through Long.parseLong. A null or non-numeric value
            // throws NumberFormatException here, leaving this link and any later ones unset.
            end.setEndCodigoCliente(Long.parseLong(cursor.getString(7)));
            end.setEndCodigoFornecedor(Long.parseLong(cursor.getString(8)));
            end.setEndCodigoUsuario(Long.parseLong(cursor.getString(9)));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "N\u00c3O FOI POSSIVEL RECUPERAR O ENDERECO");

        } finally {
            cursor.close();
            sqLiteDatabase.close();
        }
        return end;

    }

    /**
     * Returns every address with no filter. Unlike getEnderecoDAO, it reads the code and the links
     * with getLong instead of parsing strings. It relies on SELECT * giving the same column order
     * as COLUNAS.
     */
    public ArrayList<Endereco> getListaEnderecoDAO() {
        ArrayList<Endereco> enderecos = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;

        try {
            sqLiteDatabase = sqliteDataBase.getReadableDatabase();
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TBL_ENDERECO, null);

            // moveToFirst returns false on an empty table, so the loop is skipped and an empty
            // list is returned.
            if (cursor.moveToFirst()) {
                do {
                    Endereco end = new Endereco();
                    end.setEndCodigo(cursor.getLong(0));
                    end.setEndRua(cursor.getString(1));
                    end.setEndNumero(cursor.getString(2));
                    end.setEndBairro(cursor.getString(3));
                    end.setEndCep(cursor.getString(4));
                    end.setEndCidade(cursor.getString(5));
                    end.setEndUf(cursor.getString(6));
                    end.setEndCodigoCliente(cursor.getLong(7));
                    end.setEndCodigoFornecedor(cursor.getLong(8));
                    end.setEndCodigoUsuario(cursor.getLong(9));

                    enderecos.add(end);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            sqLiteDatabase.close();
        }
        return enderecos;
    }

    /**
     * Deletes by code and returns true whenever no exception occurs, even if the code matched no
     * row.
     */
    public boolean excluirEnderecoDAO(Long codigo) {
        SQLiteDatabase sqLiteDatabase = null;

        try {
            sqLiteDatabase = sqliteDataBase.getWritableDatabase();
            sqLiteDatabase.delete(TBL_ENDERECO, KEY_CODIGO + " = ?", new String[]{String.valueOf(codigo)});

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "N\u00c3O FOI POSSIVEL DELETAR ENDERECO");
            return false;
        } finally {
            sqLiteDatabase.close();
        }
        return true;
    }

    /**
     * Overwrites all nine fields of the row whose code equals endereco.getEndCodigo(). The code
     * itself only serves as the match key and is never changed. A call that matches no row still
     * returns true.
     */
    public boolean updateEnderecoDAO(Endereco endereco) {
        SQLiteDatabase sqLiteDatabase;
        sqLiteDatabase = sqliteDataBase.getWritableDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_RUA, endereco.getEndRua());
            contentValues.put(KEY_NUMERO, endereco.getEndNumero());
            contentValues.put(KEY_BAIRRO, endereco.getEndBairro());
            contentValues.put(KEY_CEP, endereco.getEndCep());
            contentValues.put(KEY_CIDADE, endereco.getEndCidade());
            contentValues.put(KEY_UF, endereco.getEndUf());
            contentValues.put(KEY_CLIENTE, endereco.getEndCodigoCliente());
            contentValues.put(KEY_FORNECEDOR, endereco.getEndCodigoFornecedor());
            contentValues.put(KEY_USUARIO, endereco.getEndCodigoUsuario());

            sqLiteDatabase.update(TBL_ENDERECO, contentValues, KEY_CODIGO + " = ?", new String[]{String.valueOf(endereco.getEndCodigo())});

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL ATUALIZAR Cliente");
            return false;
        } finally {
            sqLiteDatabase.close();
        }
        return true;
    }

    /**
     * Empties the table with one DELETE statement and keeps its schema. It returns false only if
     * that statement throws.
     */
    public boolean excluirTodosEnderecosDAO() {
        SQLiteDatabase sqLiteDatabase = null;

        try {
            sqLiteDatabase = sqliteDataBase.getWritableDatabase();
            sqLiteDatabase.execSQL("DELETE FROM " + TBL_ENDERECO);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "N\u00c3O FOI POSSIVEL DELETAR ENDERECO");
            return false;
        } finally {
            sqLiteDatabase.close();
        }
        return true;
    }


}

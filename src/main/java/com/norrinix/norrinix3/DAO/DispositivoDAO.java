/*
 * Persists device records, each an auto-assigned code plus an IMEI string, in one SQLite table
 * through a ConexaoSQLite connection source. Every public method obtains its own database handle,
 * runs one statement or query, and closes that handle in a finally block, so calls share no open
 * connection and need no particular order. Exceptions raised inside each try block are logged and
 * turned into a plain result: 0 for ids, false for booleans, and a blank object or a list of the
 * rows read so far for reads.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Datas;
import com.norrinix.norrinix3.model.Dispositivo;

import java.util.ArrayList;

public class DispositivoDAO {

    private ConexaoSQLite sqliteDataBase;
    private final String TBL_DISPOSITIVO = "tbl_dispositivo";
    private final String KEY_CODIGO = "pk_dispositivo_codigo";
    private final String KEY_IMEI_DISPOSITIVO = "imei_dispositivo";

    /**
     * Projection for single-row lookups; its order fixes the cursor indexes read later: 0 is the
     * code, 1 the IMEI.
     */
    private final String[] COLUNAS = new String[]{KEY_CODIGO, KEY_IMEI_DISPOSITIVO};

    private Datas datas;

    public DispositivoDAO(ConexaoSQLite sqLiteDataBase) {
        this.sqliteDataBase = sqLiteDataBase;
        datas = new Datas();
    }

    /**
     * Only the IMEI is written, so the database assigns the code, and insert returns it. A caught
     * exception yields 0, while insert reports its own failure as -1, so callers should treat both
     * as no row saved.
     */
    public long salvarDispositivoDAO(Dispositivo dispositivo) {

        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
        long id = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_IMEI_DISPOSITIVO, dispositivo.getImeiDispositivo());



            id = db.insert(TBL_DISPOSITIVO, null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            db.close();
        }
        return id;
    }

    /**
     * Looks up one device by its code. When no row matches, moveToFirst leaves the cursor on no
     * row, getString throws, the exception is logged, and the new Dispositivo comes back with its
     * fields unset.
     */
    public Dispositivo getDispositivoDAO(long _codigo) {
        Dispositivo _dispositivo = new Dispositivo();

        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query(TBL_DISPOSITIVO, COLUNAS, " " + KEY_CODIGO + " = ?",
                    new String[]{String.valueOf(_codigo)}, null, null, null, null);

            if (cursor != null)
                cursor.moveToFirst();

            _dispositivo.setDisCodigo(Long.parseLong(cursor.getString(0)));
            _dispositivo.setImeiDispositivo(cursor.getString(1));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "N\u00c3O FOI POSSIVEL RECUPERAR O CLIENTE");
        } finally {
            cursor.close();
            db.close();
        }
        return _dispositivo;

    }

    /**
     * Lists devices whose IMEI contains numero, or all devices when numero is empty. numero must
     * not be null, since equals is called on it before the try block.
     */
    public ArrayList<Dispositivo> getListaDispositivoDAO(String numero) {
        ArrayList<Dispositivo> listaDispositivos = new ArrayList<>();

        SQLiteDatabase db = null;
        Cursor cursor = null;

        String pesquisa = "";
        String[] argumentos = null;

        if (numero.equals("")) {

            pesquisa = "SELECT * FROM " + TBL_DISPOSITIVO;
        } else {

            pesquisa = "SELECT * FROM " + TBL_DISPOSITIVO + " WHERE "
                    + KEY_IMEI_DISPOSITIVO + " LIKE ?";
            // Wrapping in % lets LIKE match anywhere: numero "123" becomes "%123%", which matches
            // an IMEI such as "9912300". The value is passed as a bound argument, not spliced into
            // the SQL text.
            argumentos = new String[]{"%" + numero + "%"};
        }

        try {
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(pesquisa, argumentos);

            // SELECT * returns the table's column order, so indexes 0 and 1 assume the code comes
            // first and the IMEI second, as in COLUNAS.
            if (cursor.moveToFirst()) {
                do {
                    Dispositivo _dispositivo = new Dispositivo();
                    _dispositivo.setDisCodigo(Long.parseLong(cursor.getString(0)));
                    _dispositivo.setImeiDispositivo(cursor.getString(1));
                    listaDispositivos.add(_dispositivo);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("DB_ERROR", "N\u00c3O FOI POSSIVEL LISTAR CLIENTES");
        } finally {
            cursor.close();
            db.close();
        }

        return listaDispositivos;
    }

    /**
     * Returns true whenever delete runs without throwing, including when no row had that code,
     * because the affected-row count is not checked.
     */
    public boolean excluirDispositivoDAO(Long _codigo) {
        SQLiteDatabase db = null;

        try {
            db = sqliteDataBase.getWritableDatabase();
            db.delete(TBL_DISPOSITIVO, KEY_CODIGO + " = ?",
                    new String[]{String.valueOf(_codigo)});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "N\u00c3O FOI POSSIVEL DELETAR CLIENTE");
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * Returns the highest code in the table, taken as the most recently inserted device. On an
     * empty table moveToNext finds no row, getString throws, and id stays 0.
     */
    public long ultimoDispositivoCadastrado() {
        long id = 0;

        SQLiteDatabase db = null;
        Cursor cursor = null;

        String sql = "SELECT " + KEY_CODIGO + " FROM " + TBL_DISPOSITIVO + " ORDER BY " + KEY_CODIGO + " DESC LIMIT 1";

        try {
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            cursor.moveToNext();
            id = Long.parseLong(cursor.getString(0));

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return id;
    }

    /**
     * Rewrites only the IMEI of the row whose code matches dispositivo. It returns true even if no
     * row matched.
     */
    public boolean updateDispositivoDAO(Dispositivo dispositivo) {
        SQLiteDatabase db;

        db = sqliteDataBase.getWritableDatabase();


        try {
            ContentValues _cv = new ContentValues();

            _cv.put(KEY_IMEI_DISPOSITIVO, dispositivo.getImeiDispositivo());

            db.update(TBL_DISPOSITIVO, _cv, KEY_CODIGO + " = ?",
                    new String[]{String.valueOf(dispositivo.getDisCodigo())});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL ATUALIZAR Cliente");
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * Removes every row but keeps the table itself.
     */
    public boolean excluirTodosDispositivoDAO() {
        SQLiteDatabase db = null;

        try {
            db = sqliteDataBase.getWritableDatabase();
            db.execSQL("DELETE FROM " + TBL_DISPOSITIVO);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "N\u00c3O FOI POSSIVEL DELETAR CLIENTE");
            return false;
        } finally {
            db.close();
        }
        return true;
    }
}

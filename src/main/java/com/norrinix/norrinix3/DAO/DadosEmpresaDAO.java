/*
 * Stores the company and user registration record in the local SQLite table tbl_dados_empresa and
 * maps each row to a DadosEmpresa by column position. Each method takes its own handle from the
 * ConexaoSQLite connection and closes it in finally, so calls need no ordering. Inserts and
 * updates write the same thirteen non-key fields, and lookups go either by local key or by
 * id_usuario. Exceptions are caught and reported through a return value of 0, false, a blank or
 * partly filled object, or a partial list.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.model.Datas;

import java.util.ArrayList;

public class DadosEmpresaDAO {
    private final String TBL_DADOS_EMPRESA = "tbl_dados_empresa";
    private final String KEY_CODIGO = "pk_dados_empresa_codigo";
    private final String KEY_CODIGO_ATIVACAO = "codigo_ativacao";
    private final String KEY_NOME_EMPRESA = "nome_empresa";
    private final String KEY_CNPJ_EMPRESA = "cnpj_empresa";
    private final String KEY_TELEFONE = "telefone_empresa";
    private final String KEY_CELULAR = "celular_empresa";
    private final String KEY_EMAIL = "email";
    private final String KEY_NOME = "nome";
    private final String KEY_SENHA = "senha";
    private final String KEY_IMEI = "imei";
    private final String KEY_TOKEN = "token";
    private final String KEY_COMPROU = "comprou";
    private final String KEY_USUARIO = "id_usuario";
    private final String KEY_RAMO_ATIVIDADE = "ramo_atividade";

    /**
     * Fourteen columns whose order fixes the indices 0 to 13 read back in every reader method; the
     * SELECT * list query relies on the table having the same order.
     */
    private final String[] COLUNAS = {KEY_CODIGO, KEY_CODIGO_ATIVACAO, KEY_NOME_EMPRESA, KEY_CNPJ_EMPRESA, KEY_TELEFONE, KEY_CELULAR, KEY_EMAIL, KEY_NOME, KEY_SENHA, KEY_IMEI, KEY_TOKEN, KEY_COMPROU, KEY_USUARIO ,KEY_RAMO_ATIVIDADE};
    private ConexaoSQLite sqliteDataBase;
    private Datas datas;

    public DadosEmpresaDAO(ConexaoSQLite conn) {
        this.sqliteDataBase = conn;
        this.datas = new Datas();
    }

    /**
     * The key is left out so the database generates it. The returned row ID is -1 when SQLite
     * rejects the insert and 0 when an exception is caught.
     */
    public long salvarDadosEmpresaDAO(DadosEmpresa de) {
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_CODIGO_ATIVACAO, de.getCodAtivacao());
            values.put(KEY_NOME_EMPRESA, de.getNomeEmpresa());
            values.put(KEY_CNPJ_EMPRESA, de.getCnpfEmpresa());
            values.put(KEY_TELEFONE, de.getTelefone());
            values.put(KEY_CELULAR, de.getCelular());
            values.put(KEY_EMAIL, de.getEmail());
            values.put(KEY_NOME, de.getSeuNome());
            values.put(KEY_SENHA, de.getSenha());
            values.put(KEY_IMEI, de.getImei());
            values.put(KEY_TOKEN, de.getToken());
            values.put(KEY_COMPROU, de.getComprou());
            values.put(KEY_USUARIO, de.getIdUsuario());
            values.put(KEY_RAMO_ATIVIDADE, de.getRamoAtividade());

            return db.insert(TBL_DADOS_EMPRESA, null, values);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL INSERIR VENDA");
            return 0;
        } finally {
            db.close();
        }

    }

    /**
     * The moveToFirst result is not checked, so a missing key makes getString throw and the catch
     * returns a blank DadosEmpresa.
     */
    public DadosEmpresa getDadosEmpresaDAO(int id) {
        DadosEmpresa v = new DadosEmpresa();
        Datas datas = new Datas();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;
        try{
            cursor = db.query(TBL_DADOS_EMPRESA, COLUNAS, KEY_CODIGO + " = ?", new String[]{String.valueOf(id)}, null, null, null, null);
            if (cursor != null){
                cursor.moveToFirst();
            }

            v.setIdDadosEmpresa(Long.parseLong(cursor.getString(0)));
            v.setCodAtivacao(cursor.getLong(1));
            v.setNomeEmpresa(cursor.getString(2));
            v.setCnpfEmpresa(cursor.getString(3));
            v.setTelefone(cursor.getString(4));
            v.setCelular(cursor.getString(5));
            v.setEmail(cursor.getString(6));
            v.setSeuNome(cursor.getString(7));
            v.setSenha(cursor.getString(8));
            v.setImei(cursor.getString(9));
            v.setToken(cursor.getString(10));
            // comprou is read as text and parsed. A NULL value makes parseInt throw, and the
            // object comes back with only the fields before this one filled.
            v.setComprou(Integer.parseInt(cursor.getString(11)));
            v.setIdUsuario(cursor.getInt(12));
            v.setRamoAtividade(cursor.getString(13));
        }
        catch(Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL RECUPERAR O VENDA");
        }
        finally{
            cursor.close();
            db.close();
        }
        return  v;
    }

    public ArrayList<DadosEmpresa> getListaDadosEmpresaDAO() {
        ArrayList<DadosEmpresa> listaDadosEmpresa = new ArrayList();
        Datas datas = new Datas();
        // Sorted by key descending, so the most recently inserted record comes first in the
        // returned list.
        String sql = "SELECT * FROM " + TBL_DADOS_EMPRESA + " ORDER BY "+KEY_CODIGO+" DESC";
        Cursor cursor = null;

        SQLiteDatabase db = null;
        try {
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    DadosEmpresa v = new DadosEmpresa();
                    v.setIdDadosEmpresa(Long.parseLong(cursor.getString(0)));
                    v.setCodAtivacao(cursor.getLong(1));
                    v.setNomeEmpresa(cursor.getString(2));
                    v.setCnpfEmpresa(cursor.getString(3));
                    v.setTelefone(cursor.getString(4));
                    v.setCelular(cursor.getString(5));
                    v.setEmail(cursor.getString(6));
                    v.setSeuNome(cursor.getString(7));
                    v.setSenha(cursor.getString(8));
                    v.setImei(cursor.getString(9));
                    v.setToken(cursor.getString(10));
                    // A row with NULL comprou throws here and ends the loop; the rows added before
                    // it are still returned.
                    v.setComprou(Integer.parseInt(cursor.getString(11)));
                    v.setIdUsuario(cursor.getInt(12));
                    v.setRamoAtividade(cursor.getString(13));
                    listaDadosEmpresa.add(v);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR VENDAS");
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return listaDadosEmpresa;
    }

    /**
     * Returns true whenever no exception occurs, even if no row had this key.
     */
    public boolean excluirDadosEmpresaDAO(long id) {
        SQLiteDatabase db = null;
        try {
            db = sqliteDataBase.getWritableDatabase();
            db.delete(TBL_DADOS_EMPRESA, KEY_CODIGO + " = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL DELETAR VENDA");
            e.printStackTrace();
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * Returns from inside the try, and finally still closes the cursor and database before the
     * value leaves. On an empty table getString throws, giving 0, the same value as any other
     * error.
     */
    public long ultimoDadosEmpresaCadastrada() {
        long ultimo = 0;
        Cursor cursor = null;
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        try {
            cursor = db.rawQuery("SELECT " + KEY_CODIGO + " FROM " + TBL_DADOS_EMPRESA + " ORDER BY " + KEY_CODIGO + " DESC LIMIT 1", null);
            cursor.moveToNext();
            ultimo = Long.parseLong(cursor.getString(0));
            return ultimo;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            cursor.close();
            db.close();
        }
    }

    /**
     * Every non-key column is overwritten with the values held in de. The row is chosen by
     * getIdDadosEmpresa, and true is returned even when that ID matches nothing.
     */
    public boolean updateDadosEmpresaDAO(DadosEmpresa de) {
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_CODIGO_ATIVACAO, de.getCodAtivacao());
            values.put(KEY_NOME_EMPRESA, de.getNomeEmpresa());
            values.put(KEY_CNPJ_EMPRESA, de.getCnpfEmpresa());
            values.put(KEY_TELEFONE, de.getTelefone());
            values.put(KEY_CELULAR, de.getCelular());
            values.put(KEY_EMAIL, de.getEmail());
            values.put(KEY_NOME, de.getSeuNome());
            values.put(KEY_SENHA, de.getSenha());
            values.put(KEY_IMEI, de.getImei());
            values.put(KEY_TOKEN, de.getToken());
            values.put(KEY_COMPROU, de.getComprou());
            values.put(KEY_USUARIO, de.getIdUsuario());
            values.put(KEY_RAMO_ATIVIDADE, de.getRamoAtividade());

            db.update(TBL_DADOS_EMPRESA, values, KEY_CODIGO + " = ?", new String[]{String.valueOf(de.getIdDadosEmpresa())});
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
     * Removes all rows with a single DELETE, after which ultimoDadosEmpresaCadastrada returns 0.
     */
    public boolean excluirTodosDadosEmpresaDAO() {
        SQLiteDatabase db = null;
        try {
            db = sqliteDataBase.getWritableDatabase();
            db.execSQL("DELETE FROM " + TBL_DADOS_EMPRESA);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSIVEL DELETAR DADOS EMPRESA");
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * Finds the record by id_usuario instead of the local key and reads the first match. If none
     * exists, the cursor read throws and the catch sets both the local ID and the user ID to 0, so
     * a 0 ID means this user has no local record.
     */
    public DadosEmpresa validarDadosEmpresaDAO(long idUsuario) {
        DadosEmpresa de = new DadosEmpresa();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;
        try{
            cursor = db.query(TBL_DADOS_EMPRESA, COLUNAS, KEY_USUARIO+" = ?", new String[]{String.valueOf(idUsuario)}, null, null, null, null);
            if (cursor != null){
                cursor.moveToFirst();
            }

            de.setIdDadosEmpresa(cursor.getLong(0));
            de.setCodAtivacao(cursor.getLong(1));
            de.setNomeEmpresa(cursor.getString(2));
            de.setCnpfEmpresa(cursor.getString(3));
            de.setTelefone(cursor.getString(4));
            de.setCelular(cursor.getString(5));
            de.setEmail(cursor.getString(6));
            de.setSeuNome(cursor.getString(7));
            de.setSenha(cursor.getString(8));
            de.setImei(cursor.getString(9));
            de.setToken(cursor.getString(10));
            // Read with getInt here, while the other readers parse this column from text.
            de.setComprou(cursor.getInt(11));
            de.setIdUsuario(cursor.getInt(12));
            de.setRamoAtividade(cursor.getString(13));
        }
        catch(Exception e){
            de.setIdDadosEmpresa(0);
            de.setIdUsuario(0);
        }
        finally{
            cursor.close();
            db.close();
        }
        return de;
    }
}

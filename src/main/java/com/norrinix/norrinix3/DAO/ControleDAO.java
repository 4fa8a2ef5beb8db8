/*
 * Stores Controle records in tbl_controle and reads them back by code, by exact description or by
 * a text filter. Each record holds a description, an information text, a float numeral and a
 * choice that can be yes, no or unset. Every method takes a fresh handle from ConexaoSQLite and
 * closes it in finally, and failures become 0, false, an empty list or an object with default
 * fields. getControlePorDescricaoDAO lets a description act as a lookup name and returns the
 * newest row stored under it.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Controle;
import com.norrinix.norrinix3.model.Datas;

import java.util.ArrayList;

public class ControleDAO{
    //    Nome da tabela
    private final String TBL_CONTROLE = "tbl_controle";
    // tabelas colunas
    private final String KEY_CODIGO = "pk_controle_codigo";
    private final String KEY_DESCRICAO = "descricao";
    /**
     * The accented name is sent verbatim in SQL and must match the table's column name character
     * for character.
     */
    private final String KEY_INFORMACAO = "informação";
    private final String KEY_NUMERAL = "numeral";
    /**
     * This column holds a nullable boolean: insert and update store it from getEscolha, and reads
     * turn NULL back into null and any nonzero integer into true.
     */
    private final String KEY_ESCOLHA = "escolha";
    //Array com a coluna
    private final String[] COLUNAS = {

            KEY_CODIGO,
            KEY_DESCRICAO,
            KEY_INFORMACAO,
            KEY_NUMERAL,
            KEY_ESCOLHA

    };
    private ConexaoSQLite sqliteDataBase;
    private Datas datas;
    public ControleDAO(ConexaoSQLite conexaoSQLite){
        this.sqliteDataBase = conexaoSQLite;
        datas = new Datas();
    }
    /**
     * Returns the new row's id, -1 when insert reports failure, or 0 after a caught exception. The
     * code column is not put, so its value comes from the table.
     */
    public long salvarControleDAO(Controle aux){
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
        try{
            // informando dados
            ContentValues cv = new ContentValues();
            cv.put(KEY_DESCRICAO, aux.getDescricao());
            cv.put(KEY_INFORMACAO, aux.getInformacao());
            cv.put(KEY_NUMERAL, aux.getNumeral());
            cv.put(KEY_ESCOLHA, aux.getEscolha());

            return db.insert(TBL_CONTROLE, null, cv);
        } catch (Exception erro){
            erro.printStackTrace();

        }finally {
            db.close();
        }
        return 0;
    }
    /**
     * On a missing row the catch leaves aux with default values.
     */
    public Controle getControleDAO(long codigo){
        Controle aux = new Controle();

        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;
        try{
            // The reads below follow the COLUNAS order: 0 is the code, 1 descricao, 2 informação,
            // 3 numeral and 4 escolha.
            cursor = db.query(TBL_CONTROLE, COLUNAS, KEY_CODIGO+" = ?",new String[]{String.valueOf(codigo)}, null, null, null,null);
            if (cursor !=null){
                cursor.moveToFirst();
            }
            aux.setConCodigo(Long.parseLong(cursor.getString(0)));
            aux.setDescricao(cursor.getString(1));
            aux.setInformacao(cursor.getString(2));
            aux.setNumeral(cursor.getFloat(3));
            // Checking isNull first keeps all three states, because getInt alone returns 0 for
            // NULL and would turn an unset choice into false.
            aux.setEscolha(cursor.isNull(4) ? null : cursor.getInt(4) != 0);


        }catch (Exception erro){
            erro.printStackTrace();
            Log.d("DB_ERROR","NÃO FOI POSSIVEL RECUPERAR O Controle");
        }finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return aux;
    }
    /**
     * Filters like the client list but on descricao: an empty filtro lists every row, and other
     * text matches descriptions that contain it, for example "cor" matches "acordo".
     */
    public ArrayList<Controle> getListaControleDAO(String filtro) {
        ArrayList<Controle> listaGeral = new ArrayList<Controle>();
        Controle aux;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String query = "";
        String[] args = null;
        if(filtro.equals("")) {
            query = "SELECT * FROM tbl_controle";
        }else {
            query = "SELECT * FROM tbl_controle WHERE descricao LIKE ?";
            args = new String[]{"%"+filtro+"%"};
        }
        try{

            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(query,args);
            // varrendo todos os dados da lista
            if (cursor.moveToFirst()){
                do{
                    aux =  new Controle();
                    aux.setConCodigo(Long.parseLong(cursor.getString(0)));
                    aux.setDescricao(cursor.getString(1));
                    aux.setInformacao(cursor.getString(2));
                    aux.setNumeral(cursor.getFloat(3));

                    listaGeral.add(aux);
                }while (cursor.moveToNext());
            }

        }catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR","NÃO FOI POSSIVEL LISTAR CLIENTES");
        }finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }

        return listaGeral;
    }
    /**
     * Returns true unless an exception is thrown, whether or not a row had that code.
     */
    public boolean excluirControleDAO(Long pk_controle){
        SQLiteDatabase db = null;
        boolean ok = true;
        try{
            db = sqliteDataBase.getWritableDatabase();
            db.delete(TBL_CONTROLE,KEY_CODIGO+" = ?",new String[]{String.valueOf(pk_controle)});

        }catch (Exception e){
            e.printStackTrace();
            ok = false;
            Log.d("DB_ERROR","NÃO FOI POSSIVEL DELETAR CLIENTE");
        }finally {
            db.close();
        }
        return ok;
    }
    public long ultimoControleCadastrado() {
        long codigo = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try{
            db = sqliteDataBase.getReadableDatabase();
            // Descending order with LIMIT 1 yields only the largest code, for example 9 for codes
            // 2, 5 and 9.
            cursor = db.rawQuery("SELECT pk_controle_codigo FROM " + TBL_CONTROLE + " ORDER BY pk_controle_codigo DESC LIMIT 1", null);
            cursor.moveToNext();

            codigo = Long.parseLong(cursor.getString(0));
        } catch (Exception e) {
            // tabela vazia: devolve 0
        }finally {
            cursor.close();
            db.close();
        }
        return codigo;
    }
    /**
     * Matches descricao exactly and, through the descending order, returns the newest row: if rows
     * 4 and 9 are both described "x", the result has code 9. With no match the read throws, and
     * the result gets code 0 and information "Vazio".
     */
    public Controle getControlePorDescricaoDAO(String descricao){
        Controle controle = new Controle();
        SQLiteDatabase db = null;
        Cursor cursor  = null;
        try
        {
            String selectQuery = "SELECT * FROM tbl_controle WHERE descricao = ? ORDER BY pk_controle_codigo DESC";

            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(descricao)});
            // moveToNext from the starting position before the first row lands on the first row,
            // which here is the one with the highest code.
            cursor.moveToNext();

            controle.setConCodigo(cursor.getLong(0));
            controle.setDescricao(cursor.getString(1));
            controle.setInformacao(cursor.getString(2));
            controle.setNumeral(cursor.getFloat(3));
            controle.setEscolha(cursor.isNull(4) ? null : cursor.getInt(4) != 0);

        } catch (Exception e) {
            controle.setConCodigo(0);
            controle.setInformacao("Vazio");
        }finally {
            cursor.close();
            db.close();
        }
        return  controle;
    }

    /**
     * Overwrites the description, information, numeral and choice of the row whose code is
     * aux.getConCodigo(). Returns true unless an exception occurs, even when no row matched.
     */
    public boolean updateControleDAO(Controle aux){
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();

        boolean atualizou = true;

        try{
            ContentValues cv = new ContentValues();
            cv.put(KEY_DESCRICAO, aux.getDescricao());
            cv.put(KEY_INFORMACAO, aux.getInformacao());
            cv.put(KEY_NUMERAL, aux.getNumeral());
            cv.put(KEY_ESCOLHA, aux.getEscolha());

            db.update(TBL_CONTROLE, cv, KEY_CODIGO + " = ?", new String[]{String.valueOf(aux.getConCodigo())});

        }catch (Exception e){
            e.printStackTrace();
            atualizou = false;
            Log.d("DB_ERROR","NÃO FOI POSSÍVEL ATUALIZAR Cliente");
        }finally {
            db.close();
        }
        return atualizou;
    }
    /**
     * Removes every row in one statement and returns false only when execSQL throws.
     */
    public boolean excluirTodosControleDAO(){
        SQLiteDatabase db = null;
        boolean deletou = true;
        try{
            db = sqliteDataBase.getWritableDatabase();
            db.execSQL("DELETE FROM "+TBL_CONTROLE);
        }catch (Exception e){
            e.printStackTrace();
            deletou = false;
            Log.d("DB_ERROR","NÃO FOI POSSIVEL DELETAR COntrole");
        }finally {
            db.close();
        }
        return deletou;
    }
}

/*
 * Reads and writes supplier rows of the tbl_fornecedores SQLite table, mapping each row to and
 * from a Fornecedor. Every method gets its own database from the shared ConexaoSQLite, runs one
 * statement and closes the database in a finally block, so the methods need no set-up call or call
 * order. Reads copy the eleven columns into setters by cursor position, in COLUNAS order. Writes
 * fill ContentValues with every column except the code. Exceptions raised inside the try blocks
 * are caught and turned into a default return value (0, false, a default object or the list built
 * so far) rather than thrown.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Fornecedor;

import java.util.ArrayList;

public class FornecedorDAO {

    /**
     * Table name used by every statement in this class.
     */
    private final String TBL_FORNECEDORES = "tbl_fornecedores";

    /**
     * Primary key column, used as the WHERE key for lookup, update and delete, and as the sort key
     * in ultimoFornecedorCadastrado.
     */
    private final String KEY_CODIGO = "pk_for_codigo";

    private final String KEY_NOME = "for_nome";

    private final String KEY_TELEFONE = "for_telefone";

    private final String KEY_CELULAR = "for_celular";

    private final String KEY_EMAIL = "for_email";

    private final String KEY_CNPJ = "for_cnpj";




    private final String KEY_FANTASIA = "for_fantasia";

    private final String KEY_OBSERVACAO = "for_observacao";

    /**
     * The supplier's web ID; validarFornecedorDAO looks rows up by this value instead of the local
     * code.
     */
    private final String KEY_ID_WEB = "id_web_fornecedor";

    /**
     * Integer flag; getFornecedoresParaServidorDAO selects only rows where it equals 1.
     */
    private final String KEY_ALTEROU = "fornecedor_alterou";

    private final String KEY_SINCRONIZOU = "fornecedor_sincronizou";


    /**
     * This order fixes the cursor indices 0 to 10 that the reads use. The SELECT * queries read by
     * the same indices, so they rely on the table declaring its columns in this order too.
     */
    private final String[] COLUNAS = new String[]{KEY_CODIGO,KEY_NOME,KEY_TELEFONE,KEY_CELULAR,KEY_EMAIL,KEY_CNPJ,KEY_FANTASIA,KEY_OBSERVACAO,KEY_ID_WEB,KEY_ALTEROU,KEY_SINCRONIZOU};

    /**
     * Source of a fresh database handle for each call; each method closes what it gets before
     * returning.
     */
    private ConexaoSQLite sqliteDataBase;

    public FornecedorDAO(ConexaoSQLite sqliteDataBase) {
        this.sqliteDataBase = sqliteDataBase;


    }

    /**
     * Inserts a new row from the given supplier and returns what SQLiteDatabase.insert returns:
     * the new row ID, or -1 if SQLite rejects the row. A result of 0 means an exception was
     * caught.
     */
    public long salvarFornecedorDAO(Fornecedor fornecedor){
        long novoCodigo;
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();

            values.put(KEY_NOME,fornecedor.getForNome());
            values.put(KEY_TELEFONE,fornecedor.getForTelefone());
            values.put(KEY_CELULAR,fornecedor.getForCelular());
            values.put(KEY_EMAIL,fornecedor.getForEmail());
            values.put(KEY_CNPJ,fornecedor.getForCnpj());
            values.put(KEY_FANTASIA,fornecedor.getForFantasia());
            values.put(KEY_OBSERVACAO,fornecedor.getForObservacao());
            values.put(KEY_ID_WEB,fornecedor.getIdWebFornecedor());
            values.put(KEY_ALTEROU,fornecedor.getAlterou());
            values.put(KEY_SINCRONIZOU,fornecedor.getSincronizou());




            // The code column is not in values, so the new row's key is not taken from the
            // supplier object.
            novoCodigo = db.insert(TBL_FORNECEDORES,null,values);
            return novoCodigo;

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR","NÃO FOI POSSIVEL INSERIR FORNECEDOR");

        }finally{
            // Runs after the return in the try as well, so the database is closed on both the
            // success and the failure path.
            db.close();
        }

        return 0;

    }


    /**
     * Looks up one supplier by local code. With no matching row, the Fornecedor created on the
     * first line comes back with only its default field values, and no exception reaches the
     * caller.
     */
    public Fornecedor getFornecedorDAO(long forCodigo){
        Fornecedor fornecedor = new Fornecedor();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();

        Cursor cursor = null;

        try {
            cursor = db.query(TBL_FORNECEDORES,
                    COLUNAS,
                    KEY_CODIGO+ " = ?",
                    new String[]{String.valueOf(forCodigo)},
                    null,
                    null,
                    null,
                    null);

            if (cursor != null)
                cursor.moveToFirst();

            // moveToFirst returns false on an empty result, which is how a missing code skips the
            // copying below. The call above has already moved to the same first row, so calling it
            // again changes nothing.
            if(cursor != null  && cursor.moveToFirst()) {

                    // The code is read as text and parsed into a long.
                    fornecedor.setForCodigo(Long.parseLong(cursor.getString(0)));
                    fornecedor.setForNome(cursor.getString(1));
                    fornecedor.setForTelefone(cursor.getString(2));
                    fornecedor.setForCelular(cursor.getString(3));
                    fornecedor.setForEmail(cursor.getString(4));
                    fornecedor.setForCnpj(cursor.getString(5));
                    fornecedor.setForFantasia(cursor.getString(6));
                    fornecedor.setForObservacao(cursor.getString(7));
                    fornecedor.setIdWebFornecedor(cursor.getLong(8));
                    fornecedor.setAlterou(cursor.getInt(9));
                    fornecedor.setSincronizou(cursor.getInt(10));



            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR","NÃO FOI POSSIVEL RECUPERAR O FORNECEDOR");

        }finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return fornecedor;
    }

    /**
     * Returns every supplier when consulta is empty, otherwise those whose name contains consulta
     * anywhere. For example, consulta "ab" binds "%ab%" and matches both "Tabela" and "abc".
     * consulta must not be null, since equals is called on it before the try.
     */
    public ArrayList<Fornecedor> getListaFornecedorDAO(String consulta){

            ArrayList<Fornecedor> lista = new ArrayList<>();
            String queryBusca;
            String[] argumentos = null;

            if(consulta.equals("")) {
                queryBusca = "SELECT * FROM " + TBL_FORNECEDORES;
            }else{
                queryBusca ="SELECT * FROM "+ TBL_FORNECEDORES+ " WHERE "+KEY_NOME+" LIKE ?";
                // The text is passed as a bound argument, not concatenated, so quotes in the
                // search are matched as plain characters. A % or _ inside consulta still acts as a
                // LIKE wildcard.
                argumentos = new String[]{"%"+consulta+"%"};
            }

            Cursor cursor = null;
            SQLiteDatabase db = null;

        try {
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(queryBusca,argumentos);

            // moveToFirst is false for an empty result, which leaves the list empty; otherwise the
            // do/while visits each row once, starting from the first.
            if( cursor.moveToFirst()){

                do{

                    Fornecedor fornecedor = new Fornecedor();
                    // Reads by position, in the same column order as getFornecedorDAO.
                    fornecedor.setForCodigo(Long.parseLong(cursor.getString(0)));
                    fornecedor.setForNome(cursor.getString(1));
                    fornecedor.setForTelefone(cursor.getString(2));
                    fornecedor.setForCelular(cursor.getString(3));
                    fornecedor.setForEmail(cursor.getString(4));
                    fornecedor.setForCnpj(cursor.getString(5));
                    fornecedor.setForFantasia(cursor.getString(6));
                    fornecedor.setForObservacao(cursor.getString(7));
                    fornecedor.setIdWebFornecedor(cursor.getLong(8));
                    fornecedor.setAlterou(cursor.getInt(9));
                    fornecedor.setSincronizou(cursor.getInt(10));



                    lista.add(fornecedor);

                }while(cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();

        }finally{
            cursor.close();
            db.close();
        }
        // If an exception stops the loop part-way, the rows added before it are still returned.
        return lista;

    }

    /**
     * Deletes the row with the given code. true only means delete ran without an exception; the
     * count of removed rows is ignored, so a code with no row still gives true.
     */
    public boolean excluirFornecedorDAO(long forCodigo){
        SQLiteDatabase db = null;

        try {
            db = sqliteDataBase.getWritableDatabase();
            db.delete(TBL_FORNECEDORES, KEY_CODIGO + " = ?", new String[]{String.valueOf(forCodigo)});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR","NÃO FOI POSSIVEL DELETAR FORNECEDOR");

        }finally {
            db.close();

        }

        return false;

    }

    /**
     * Returns the highest local code, e.g. 12 when codes 3, 7 and 12 exist. On an empty table
     * moveToNext finds no row, getString throws, the catch runs and the initial 0 is returned.
     */
    public long ultimoFornecedorCadastrado(){

        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;
        long idFornecedor = 0;

        try {
            // Sorting descending with LIMIT 1 yields at most one row, the one with the largest
            // code.
            cursor = db.rawQuery("SELECT "+KEY_CODIGO+" FROM "+TBL_FORNECEDORES+" ORDER BY "+KEY_CODIGO+" DESC LIMIT 1",null);
            cursor.moveToNext();
            idFornecedor = Long.parseLong(cursor.getString(0));
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            cursor.close();
            db.close();
        }

        return idFornecedor;

    }

    /**
     * Rewrites every non-key column of the row whose code equals fornecedor.getForCodigo(). As
     * with delete, true is returned whenever update runs without an exception, even if no row had
     * that code.
     */
    public boolean updateFornecedorDAO(Fornecedor fornecedor)   {
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();

        try {

            ContentValues values = new ContentValues();

            values.put(KEY_NOME, fornecedor.getForNome());
            values.put(KEY_TELEFONE, fornecedor.getForTelefone());
            values.put(KEY_CELULAR, fornecedor.getForCelular());
            values.put(KEY_EMAIL, fornecedor.getForEmail());
            values.put(KEY_CNPJ, fornecedor.getForCnpj());
            values.put(KEY_FANTASIA, fornecedor.getForFantasia());
            values.put(KEY_OBSERVACAO, fornecedor.getForObservacao());
            values.put(KEY_ID_WEB, fornecedor.getIdWebFornecedor());
            values.put(KEY_ALTEROU,fornecedor.getAlterou());
            values.put(KEY_SINCRONIZOU,fornecedor.getSincronizou());


            // The code is turned into a bound string argument; the code column itself is never
            // written by this update.
            db.update(TBL_FORNECEDORES, values,KEY_CODIGO + " = ?", new String[]{String.valueOf(fornecedor.getForCodigo())});

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL ATUALIZAR Cliente");

        }finally {
            db.close();

        }

        return false;

    }

    /**
     * Empties the table with a single DELETE; true means the statement ran without throwing.
     */
    public boolean excluirTodosFornecedorDAO(){

        SQLiteDatabase db = null;

        try {
            db =sqliteDataBase.getWritableDatabase();
            db.execSQL("DELETE FROM "+TBL_FORNECEDORES);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR","NÃO FOI POSSIVEL DELETAR FORNECEDOR");

        }finally {
            db.close();
        }

        return false;

    }

    /**
     * Finds a supplier by its web ID. When no row matches, moveToFirst leaves no current row, the
     * first getString throws, and the catch returns an object with code 0 and name "Vazio" to mark
     * that case.
     */
    public Fornecedor validarFornecedorDAO(long idFornecedorWeb){

        Fornecedor fornecedor = new Fornecedor();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();

        Cursor cursor = null;

        try {
            cursor = db.query(TBL_FORNECEDORES,
                                COLUNAS,
                                KEY_ID_WEB+ " = ?",
                                new String[]{String.valueOf(idFornecedorWeb)},
                                null,
                                null,
                                null,
                                null);

            // Only the cursor's first row is read, so if several rows share the web ID the others
            // are ignored.
            if (cursor != null)
                cursor.moveToFirst();

                fornecedor.setForCodigo(Long.parseLong(cursor.getString(0)));
                fornecedor.setForNome(cursor.getString(1));
                fornecedor.setForTelefone(cursor.getString(2));
                fornecedor.setForCelular(cursor.getString(3));
                fornecedor.setForEmail(cursor.getString(4));
                fornecedor.setForCnpj(cursor.getString(5));
                fornecedor.setForFantasia(cursor.getString(6));
                fornecedor.setForObservacao(cursor.getString(7));
                fornecedor.setIdWebFornecedor(cursor.getLong(8));
                fornecedor.setAlterou(cursor.getInt(9));
                fornecedor.setSincronizou(cursor.getInt(10));


        } catch (Exception e) {
            fornecedor.setForCodigo(0);
            fornecedor.setForNome("Vazio");


        }finally {
            cursor.close();
            db.close();
        }
        return fornecedor;

    }

    /**
     * Collects the suppliers whose alterou flag is 1; rows holding 0, any other number or NULL in
     * that column are left out. Rows are read by position as in getListaFornecedorDAO, and an
     * exception mid-loop returns the rows gathered so far.
     */
    public ArrayList<Fornecedor> getFornecedoresParaServidorDAO(){

        ArrayList<Fornecedor> lista = new ArrayList<>();

        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM "+ TBL_FORNECEDORES+" WHERE "+KEY_ALTEROU+" = 1",null);

            if( cursor.moveToFirst()){

                do{

                    Fornecedor fornecedor = new Fornecedor();
                    fornecedor.setForCodigo(Long.parseLong(cursor.getString(0)));
                    fornecedor.setForNome(cursor.getString(1));
                    fornecedor.setForTelefone(cursor.getString(2));
                    fornecedor.setForCelular(cursor.getString(3));
                    fornecedor.setForEmail(cursor.getString(4));
                    fornecedor.setForCnpj(cursor.getString(5));
                    fornecedor.setForFantasia(cursor.getString(6));
                    fornecedor.setForObservacao(cursor.getString(7));
                    fornecedor.setIdWebFornecedor(cursor.getLong(8));
                    fornecedor.setAlterou(cursor.getInt(9));
                    fornecedor.setSincronizou(cursor.getInt(10));


                    lista.add(fornecedor);

                }while(cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();

        }finally{
            cursor.close();
            db.close();
        }
        return lista;

    }


}

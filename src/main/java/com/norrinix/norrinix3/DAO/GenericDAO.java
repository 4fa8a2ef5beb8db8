/*
 * Reads and writes client rows of the tbl_clientes SQLite table, mapping each row to and from a
 * Cliente. Each method takes its own database from ConexaoSQLite and closes it in a finally block.
 * The birth date is the one converted field: writes store the text returned by
 * Datas.formatarDataBr, and reads turn the stored text back with Datas.string2Date, using the
 * single Datas instance held by this object. The other columns are copied directly and read back
 * by cursor position in COLUNAS order.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Cliente;
import com.norrinix.norrinix3.model.Datas;

import java.util.ArrayList;

public class GenericDAO {

    //CLIENTE
    private final String TBL_CLIENTES = "tbl_clientes";

    /**
     * Primary key, used as the WHERE key for lookup, update and delete and as the sort key of the
     * last-registered query.
     */
    private final String KEY_CODIGO = "pk_cli_codigo";

    private final String KEY_NOME = "cli_nome";

    private final String KEY_TELEFONE = "cli_telefone";

    private final String KEY_CELULAR = "cli_celular";

    private final String KEY_EMAIL = "cli_email";

    private final String KEY_TIPO = "cli_tipo";

    private final String KEY_CNPJ_CPF = "cli_cnpj_cpf";

    private final String KEY_FANTASIA = "cli_fantasia";

    private final String KEY_OBSERVACAO = "cli_observacao";

    /**
     * Holds the text that Datas.formatarDataBr returns, not a date value.
     */
    private final String KEY_DATA_NASCIMENTO = "cli_data_nascimento";

    private final String KEY_ID_WEB = "id_web_cliente";

    /**
     * This order fixes the indices 0 to 10 used by every read; the birth date is index 9 and the
     * web ID index 10.
     */
    private final String[] COLUNAS = new String[]{KEY_CODIGO,KEY_NOME,KEY_TELEFONE,KEY_CELULAR,KEY_EMAIL,
            KEY_TIPO,KEY_CNPJ_CPF,KEY_FANTASIA,KEY_OBSERVACAO,KEY_DATA_NASCIMENTO,KEY_ID_WEB};

    private ConexaoSQLite sqliteDataBase;

    /**
     * Created once in the constructor and shared by every read and write of the birth date.
     */
    private Datas datas;

    public GenericDAO(ConexaoSQLite sqliteDataBase) {
        this.sqliteDataBase = sqliteDataBase;
        datas = new Datas();

    }

    /**
     * Inserts the client without a code and returns the result of insert: the new row ID, or -1 if
     * SQLite rejects the row. A result of 0 means an exception was caught.
     */
    public long salvarClienteDAO(Cliente cliente){
        long novoCodigo;
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();

            values.put(KEY_NOME,cliente.getCliNome());
            values.put(KEY_TELEFONE,cliente.getCliTelefone());
            values.put(KEY_CELULAR,cliente.getCliCelular());
            values.put(KEY_EMAIL,cliente.getCliEmail());
            values.put(KEY_TIPO,cliente.getCliTipoPessoa());
            values.put(KEY_CNPJ_CPF,cliente.getCliCnpjCpf());
            values.put(KEY_FANTASIA,cliente.getCliFantasia());
            values.put(KEY_OBSERVACAO,cliente.getCliObservacao());
            values.put(KEY_DATA_NASCIMENTO,datas.formatarDataBr(cliente.getCliDataNascimento()));
            values.put(KEY_ID_WEB,cliente.getIdWebCliente());

            novoCodigo = db.insert(TBL_CLIENTES,null,values);
            return novoCodigo;

        } catch (Exception e) {
            e.printStackTrace();

        }finally{
            db.close();
        }

        return 0;

    }


    /**
     * Looks up one client by code. With no match, moveToFirst leaves no current row, the first
     * getString throws, and the catch logs and returns the new Cliente with default values. If
     * string2Date throws, copying stops after the observation field, so the returned client is
     * only partly filled.
     */
    public Cliente getClienteDAO(long cliCodigo){
        Cliente cliente = new Cliente();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();

        Cursor cursor = null;

        try {
            cursor = db.query(TBL_CLIENTES,
                    COLUNAS,
                    " "+KEY_CODIGO+ " = ?",
                    new String[]{String.valueOf(cliCodigo)},
                    null,
                    null,
                    null,
                    null);

            if (cursor != null)
                cursor.moveToFirst();

            cliente.setCliCodigo(Long.parseLong(cursor.getString(0)));
            cliente.setCliNome(cursor.getString(1));
            cliente.setCliTelefone(cursor.getString(2));
            cliente.setCliCelular(cursor.getString(3));
            cliente.setCliEmail(cursor.getString(4));
            cliente.setCliTipoPessoa(cursor.getString(5));
            cliente.setCliCnpjCpf(cursor.getString(6));
            cliente.setCliFantasia(cursor.getString(7));
            cliente.setCliObservacao(cursor.getString(8));
            cliente.setCliDataNascimento(datas.string2Date(cursor.getString(9)));
            cliente.setIdWebCliente(cursor.getLong(10));


        } catch (Exception e) {
            Log.d("DB_ERROR", "NÃO FOI POSSIVEL RECUPERAR O CLIENTE");
        }finally {
            cursor.close();
            db.close();
        }
        return cliente;
    }

    /**
     * Same search rules as the supplier list: an empty consulta returns all clients, and any other
     * text matches names containing it through a bound "%text%" LIKE argument. consulta must not
     * be null.
     */
    public ArrayList<Cliente> getListaClienteDAO(String consulta){

        ArrayList<Cliente> lista = new ArrayList<>();

        String queryBusca;
        String[] argumentos = null;

        if (consulta.equals("")) {
            queryBusca = "SELECT * FROM " + TBL_CLIENTES;
        } else {
            queryBusca = "SELECT * FROM " + TBL_CLIENTES + " WHERE " + KEY_NOME + " LIKE ?";
            argumentos = new String[]{"%" + consulta + "%"};
        }

        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(queryBusca, argumentos);

            if (cursor.moveToFirst()) {

                do {
                    Cliente cliente = new Cliente();
                    cliente.setCliCodigo(Long.parseLong(cursor.getString(0)));
                    cliente.setCliNome(cursor.getString(1));
                    cliente.setCliTelefone(cursor.getString(2));
                    cliente.setCliCelular(cursor.getString(3));
                    cliente.setCliEmail(cursor.getString(4));
                    cliente.setCliTipoPessoa(cursor.getString(5));
                    cliente.setCliCnpjCpf(cursor.getString(6));
                    cliente.setCliFantasia(cursor.getString(7));
                    cliente.setCliObservacao(cursor.getString(8));
                    // Each row's birth date passes through string2Date; if that throws, the catch
                    // ends the listing and the clients already added are returned.
                    cliente.setCliDataNascimento(datas.string2Date(cursor.getString(9)));
                    cliente.setIdWebCliente(cursor.getLong(10));


                    lista.add(cliente);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.d("DB_ERROR", "NÃO FOI POSSIVEL LISTAR CLIENTES");
        }finally {
            cursor.close();
            db.close();
        }
        return lista;

    }

    /**
     * The boxed code is turned into the bound argument by String.valueOf. true means delete ran
     * without throwing, whether or not a row matched.
     */
    public boolean excluirClienteDAO(Long cliCodigo){
        SQLiteDatabase db = null;

        try {
            db = sqliteDataBase.getWritableDatabase();
            db.delete(TBL_CLIENTES, KEY_CODIGO + " = ?", new String[]{String.valueOf(cliCodigo)});
            return true;
        } catch (Exception e) {
            Log.d("DB_ERROR","NÃO FOI POSSIVEL DELETAR CLIENTE");

        }finally {
            db.close();
        }

        return false;

    }

    /**
     * Unlike the supplier version, nothing is caught here: on an empty table this throws.
     */
    public long ultimoClienteCadastrado(){

        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();

        // Returns the highest client code, e.g. 12 when codes 3, 7 and 12 exist. The cursor is
        // opened before the try, so the finally covers only reading the row.
        Cursor cursor = db.rawQuery("SELECT "+KEY_CODIGO+" FROM "+TBL_CLIENTES+" ORDER BY pk_cli_codigo DESC LIMIT 1",null);
        try {
            cursor.moveToNext();

            return Long.parseLong(cursor.getString(0));
        } finally {
            cursor.close();
            db.close();
        }

    }

    /**
     * Rewrites every non-key column of the row whose code equals cliente.getCliCodigo(),
     * formatting the birth date the same way as the insert. Returns true whenever update runs
     * without an exception.
     */
    public boolean updateClienteDAO(Cliente cliente)   {
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();

        try {

            ContentValues values = new ContentValues();

            values.put(KEY_NOME, cliente.getCliNome());
            values.put(KEY_TELEFONE, cliente.getCliTelefone());
            values.put(KEY_CELULAR, cliente.getCliCelular());
            values.put(KEY_EMAIL, cliente.getCliEmail());
            values.put(KEY_TIPO, cliente.getCliTipoPessoa());
            values.put(KEY_CNPJ_CPF, cliente.getCliCnpjCpf());
            values.put(KEY_FANTASIA, cliente.getCliFantasia());
            values.put(KEY_OBSERVACAO, cliente.getCliObservacao());
            values.put(KEY_DATA_NASCIMENTO, datas.formatarDataBr(cliente.getCliDataNascimento()));
            values.put(KEY_ID_WEB, cliente.getIdWebCliente());


            db.update(TBL_CLIENTES, values,KEY_CODIGO + " = ?", new String[]{String.valueOf(cliente.getCliCodigo())});

            return true;

        } catch (Exception e) {
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL ATUALIZAR Cliente");

        }finally {
            db.close();

        }

        return false;

    }

    /**
     * Removes every client row with one DELETE; true means the statement ran without throwing.
     */
    public boolean excluirTodosClienteDAO(){

        SQLiteDatabase db = null;

        try {
            db =sqliteDataBase.getWritableDatabase();
            db.execSQL("DELETE FROM "+TBL_CLIENTES);
            return true;
        } catch (Exception e) {
            Log.d("DB_ERROR","NÃO FOI POSSIVEL DELETAR CLIENTE");

        }finally {
            db.close();
        }

        return false;

    }

}

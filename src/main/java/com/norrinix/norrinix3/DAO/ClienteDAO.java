/*
 * Maps client records between Cliente objects and the tbl_clientes SQLite table: it inserts,
 * updates and deletes them, loads one by local code or by web id, filters by name, and lists the
 * rows flagged as changed for sending to a server. Every method opens its own database handle from
 * the shared ConexaoSQLite and closes it in a finally block, so no handle outlives a call. Reads
 * turn each cursor row into a Cliente by column position, and writes build a ContentValues keyed
 * by the column constants. Errors are caught inside each method and become 0, false, a partial or
 * empty list, or a Cliente with default fields instead of being thrown.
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

public class ClienteDAO{
    //    Nome da tabela
    private final String TBL_CLIENTES = "tbl_clientes";
    // tabelas colunas
    private final String KEY_CODIGO = "pk_cli_codigo";
    private final String KEY_NOME = "cli_nome";
    private final String KEY_TELEFONE = "cli_telefone";
    private final String KEY_CELULAR = "cli_celular";
    private final String KEY_EMAIL = "cli_email";
    private final String KEY_TIPO = "cli_tipo";
    private final String KEY_CNPJ_CPF = "cli_cnpj_cpf";
    private final String KEY_FANTASIA = "cli_fantasia";
    private final String KEY_OBSERVACAO = "cli_observacao";
    private final String KEY_DATA_NASCIMENTO = "cli_data_nascimento";
    /**
     * This column is a second key besides pk_cli_codigo: validarClienteDAO finds a client by it
     * instead of by the local code.
     */
    private final String KEY_ID_WEB = "id_web_cliente";
    /**
     * getClientesParaServidorDAO selects rows where this column equals 1, and save and update
     * write it straight from getAlterou.
     */
    private final String KEY_ALTEROU = "cliente_alterou";
    private final String KEY_SINCRONIZOU = "cliente_sincronizou";
    private final String KEY_DATA_NASCIMENTO_NOVO = "cli_data_nascimento_novo";
    //Array com a coluna
    private final String[] COLUNAS = {

            KEY_CODIGO,
            KEY_NOME,
            KEY_TELEFONE,
            KEY_CELULAR,
            KEY_EMAIL,
            KEY_TIPO,
            KEY_CNPJ_CPF,
            KEY_FANTASIA,
            KEY_OBSERVACAO,
            KEY_DATA_NASCIMENTO,
            KEY_ID_WEB,
            KEY_ALTEROU,
            KEY_SINCRONIZOU,
            KEY_DATA_NASCIMENTO_NOVO

    };
    /**
     * Supplies every database handle: each method asks it for a readable or writable database and
     * closes that handle before returning.
     */
    private ConexaoSQLite sqliteDataBase;
    /**
     * Converts the birth date with formatarDataBr on the way in and string2Date on the way out, so
     * both must agree on the same text format.
     */
    private Datas datas;
    public ClienteDAO(ConexaoSQLite conexaoSQLite){
        this.sqliteDataBase = conexaoSQLite;
        datas = new Datas();
    }
    /**
     * Returns the id that SQLiteDatabase.insert gives the new row, -1 when insert reports failure,
     * or 0 after a caught exception. The code column is left out of the values, so its value comes
     * from the table.
     */
    public long salvarClienteDAO(Cliente cliente){
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
        try{
            // informando dados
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
            values.put(KEY_ALTEROU, cliente.getAlterou());
            values.put(KEY_SINCRONIZOU, cliente.getSincronizou());
            values.put(KEY_DATA_NASCIMENTO_NOVO, cliente.getCliDataNascimentoNovo());

            // The finally block still closes db after this return value is computed and before it
            // reaches the caller.
            return db.insert(TBL_CLIENTES, null, values);
        } catch (Exception erro){
            erro.printStackTrace();

        }finally {
            db.close();
        }
        // Reached only when an exception was caught, so 0 means the insert threw.
        return 0;
    }
    public Cliente getClienteDAO(long codigo){
        Cliente  cliente = new Cliente();

        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;
        try{
            // The column array fixes the positions read below: index 0 is pk_cli_codigo, 9 the
            // birth date, 10 the web id and 13 the newer date field.
            cursor = db.query(TBL_CLIENTES, COLUNAS, KEY_CODIGO+" = ?",new String[]{String.valueOf(codigo)}, null, null, null,null);
            if (cursor !=null){
                cursor.moveToFirst();
            }
            // If no row matched, moveToFirst leaves the cursor with no current row and this read
            // throws, so the catch returns a Cliente with only default fields.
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
            cliente.setAlterou(cursor.getInt(11));
            cliente.setSincronizou(cursor.getInt(12));
            cliente.setCliDataNascimentoNovo(cursor.getString(13));

        }catch (Exception erro){
            erro.printStackTrace();
            Log.d("DB_ERROR","NÃO FOI POSSIVEL RECUPERAR O CLIENTE");
        }finally {
            cursor.close();
            db.close();
        }
        return cliente;
    }

    /**
     * An empty filtro returns every client, and any other text keeps the names that contain it
     * anywhere; for example "ana" matches both "Ana" and "Mariana". filtro must not be null,
     * because equals is called on it before the try.
     */
    public ArrayList<Cliente> getListaClienteDAO(String filtro) {
        ArrayList<Cliente> listaGeralClientes = new ArrayList<Cliente>();
        Cliente cliente;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String query = "";
        String[] args = null;
        if(filtro.equals("")) {
            query = "SELECT * FROM tbl_clientes";
        }else {
            query = "SELECT * FROM tbl_clientes WHERE cli_nome LIKE ?";
            // The pattern is passed as a bound argument rather than spliced into the SQL. A % or _
            // that the user types still acts as a LIKE wildcard, and SQLite's default LIKE ignores
            // ASCII case.
            args = new String[]{"%"+filtro+"%"};
        }
        try{

            db = sqliteDataBase.getReadableDatabase();
            // SELECT * returns columns in table order, so the index reads below assume the table
            // declares them in the same order as COLUNAS.
            cursor = db.rawQuery(query,args);
            // varrendo todos os dados da lista
            if (cursor.moveToFirst()){
                do{
                    cliente =  new Cliente();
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
                    cliente.setAlterou(cursor.getInt(11));
                    cliente.setSincronizou(cursor.getInt(12));
                    cliente.setCliDataNascimentoNovo(cursor.getString(13));

                    listaGeralClientes.add(cliente);
                }while (cursor.moveToNext());
            }

        }catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR","NÃO FOI POSSIVEL LISTAR CLIENTES");
        }finally {
            cursor.close();
            db.close();
        }

        return listaGeralClientes;
    }
    /**
     * Returns true whenever no exception occurs, including when no row had that code, since the
     * row count that delete returns is not checked.
     */
    public boolean excluirClienteDAO(Long pk_cliente){
        SQLiteDatabase db = null;
        boolean deletou = true;
        try{
            db = sqliteDataBase.getWritableDatabase();
            db.delete(TBL_CLIENTES,KEY_CODIGO+" = ?",new String[]{String.valueOf(pk_cliente)});

        }catch (Exception e){
            e.printStackTrace();
            deletou = false;
            Log.d("DB_ERROR","NÃO FOI POSSIVEL DELETAR CLIENTE");
        }finally {
            db.close();
        }
        return deletou;
    }
    /**
     * Returns the highest pk_cli_codigo, for example 12 for codes 3, 7 and 12. On an empty table
     * it returns 0, because reading the empty cursor throws and the catch keeps the initial value.
     */
    public long ultimoClienteCadastrado() {
        long cliID = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try{
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery("SELECT pk_cli_codigo FROM " + TBL_CLIENTES + " ORDER BY pk_cli_codigo DESC LIMIT 1", null);
            cursor.moveToNext();

            cliID = Long.parseLong(cursor.getString(0));
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            cursor.close();
            db.close();
        }
        return cliID;
    }

    /**
     * Overwrites every column except the code in the row whose pk_cli_codigo equals
     * c.getCliCodigo(). Returns true unless an exception is thrown, even when no row matched.
     */
    public boolean updateClienteDAO(Cliente c){
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();

        boolean atualizou = true;

        try{
            ContentValues cv = new ContentValues();

            cv.put(KEY_NOME, c.getCliNome());
            cv.put(KEY_TELEFONE, c.getCliTelefone());
            cv.put(KEY_CELULAR, c.getCliCelular());
            cv.put(KEY_EMAIL, c.getCliEmail());
            cv.put(KEY_TIPO, c.getCliTipoPessoa());
            cv.put(KEY_CNPJ_CPF, c.getCliCnpjCpf());
            cv.put(KEY_FANTASIA, c.getCliFantasia());
            cv.put(KEY_OBSERVACAO, c.getCliObservacao());
            cv.put(KEY_DATA_NASCIMENTO, datas.formatarDataBr(c.getCliDataNascimento()));
            cv.put(KEY_ID_WEB, c.getIdWebCliente());
            cv.put(KEY_ALTEROU, c.getAlterou());
            cv.put(KEY_SINCRONIZOU, c.getSincronizou());
            cv.put(KEY_DATA_NASCIMENTO_NOVO, c.getCliDataNascimentoNovo());


            db.update(TBL_CLIENTES, cv, KEY_CODIGO + " = ?", new String[]{String.valueOf(c.getCliCodigo())});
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
     * Removes all client rows in one statement and returns false only when execSQL throws.
     */
    public boolean excluirTodosClienteDAO(){
        SQLiteDatabase db = null;
        boolean deletou = true;
        try{
            db = sqliteDataBase.getWritableDatabase();
            db.execSQL("DELETE FROM "+TBL_CLIENTES);


        }catch (Exception e){
            e.printStackTrace();
            deletou = false;
            Log.d("DB_ERROR","NÃO FOI POSSIVEL DELETAR CLIENTE");
        }finally {
            db.close();
        }
        return deletou;
    }
    /**
     * Looks a client up by web id instead of local code. When none matches, the caught exception
     * yields a Cliente with code 0 and name "Vazio" to mark the miss. If several rows share the
     * id, the first row the cursor returns is used, since the query sets no order.
     */
    public Cliente validarClienteDAO(long idClienteWeb){
        Cliente  cliente = new Cliente();

        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;
        try{
            cursor = db.query(TBL_CLIENTES, COLUNAS, KEY_ID_WEB+" = ?",new String[]{String.valueOf(idClienteWeb)}, null, null, null,null);
            if (cursor !=null){
                cursor.moveToFirst();
            }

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
            cliente.setAlterou(cursor.getInt(11));
            cliente.setSincronizou(cursor.getInt(12));
            cliente.setCliDataNascimentoNovo(cursor.getString(13));
        }catch (Exception erro){
            cliente.setCliCodigo(0);
            cliente.setCliNome("Vazio");
        }finally {
            cursor.close();
            db.close();
        }
        return cliente;
    }
    /**
     * Collects the clients whose cliente_alterou is 1, mapping each row by the same positions as
     * getListaClienteDAO. Rows with 0 or any other value there are left out.
     */
    public ArrayList<Cliente> getClientesParaServidorDAO(){
        ArrayList<Cliente> clienteList = new ArrayList<Cliente>();

        SQLiteDatabase db = null;
        Cursor cursor  = null;

        try {
                db = sqliteDataBase.getReadableDatabase();

            String statement = "SELECT * FROM tbl_clientes WHERE cliente_alterou = 1";

            cursor = db.rawQuery(statement, null);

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
                    cliente.setCliDataNascimento(datas.string2Date(cursor.getString(9)));
                    cliente.setIdWebCliente(cursor.getLong(10));
                    cliente.setAlterou(cursor.getInt(11));
                    cliente.setSincronizou(cursor.getInt(12));
                    cliente.setCliDataNascimentoNovo(cursor.getString(13));

                    clienteList.add(cliente);
                } while (cursor.moveToNext());
            }
        } catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR","NÃO FOI POSSIVEL LISTAR CLIENTES");
        }finally {
            cursor.close();
            db.close();
        }

        return clienteList;
    }
}

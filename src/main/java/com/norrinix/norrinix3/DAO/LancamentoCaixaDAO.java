package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.LancamentoCaixa;

import java.util.ArrayList;

/**
 * Data access for tbl_lancamento_caixa; every method opens its own database handle from the shared
 * ConexaoSQLite and closes it before returning.
 */
public class LancamentoCaixaDAO {

    private ConexaoSQLite sqliteDataBase;
    // tabela de lançamentos do caixa
    private final String TBL_LANCAMENTO_CAIXA = "tbl_lancamento_caixa";
    private final String KEY_CODIGO = "pk_lancamento_caixa_codigo";
    private final String KEY_CAIXA_CODIGO = "caixa_codigo";
    private final String KEY_TIPO_TRANSACAO = "tipo_transacao";
    private final String KEY_VALOR = "valor";
    private final String KEY_SALDO_CAIXA = "saldo_caixa";
    private final String KEY_HORA = "hora";
    private final String KEY_USUARIO_CODIGO = "usuario_codigo";
    private final String KEY_VENDA_CODIGO = "venda_codigo";
    private final String KEY_REFERENCIA = "referencia";
    private final String KEY_OBSERVACAO = "observacao";
    private final String KEY_ID_LANCAMENTO_WEB = "id_lancamento_web";
    private final String KEY_TOKEN_REGISTRO = "token_registro";

    // todas as colunas da tabela de lançamentos do caixa
    private final String[] COLUNAS = new String[]{
            KEY_CODIGO, KEY_CAIXA_CODIGO, KEY_TIPO_TRANSACAO, KEY_VALOR, KEY_SALDO_CAIXA,
            KEY_HORA, KEY_USUARIO_CODIGO, KEY_VENDA_CODIGO,
            KEY_REFERENCIA, KEY_OBSERVACAO, KEY_ID_LANCAMENTO_WEB, KEY_TOKEN_REGISTRO
    };

    public LancamentoCaixaDAO(ConexaoSQLite sqliteDataBase) {
        this.sqliteDataBase = sqliteDataBase;
    }


    /**
     * Salva os dados do objeto LancamentoCaixa na tabela tbl_lancamento_caixa no banco sqlite.
     *
     * @param lancamentoCaixa objeto LancamentoCaixa.
     * @return O id da linha inserida; -1 se o insert falhar, ou 0 em caso de exceção.
     */
    public long salvarLancamentoCaixaDAO(LancamentoCaixa lancamentoCaixa) {

        // Stays 0 when an exception is thrown, which callers can tell apart from the -1 that
        // insert returns on a failed insert.
        long resultadoInsert = 0;
        // abre a conexão para escrita
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();

        ContentValues values;
        try {
            values = new ContentValues();

            values.put(KEY_CAIXA_CODIGO, lancamentoCaixa.getCaixaCodigo());
            values.put(KEY_TIPO_TRANSACAO, lancamentoCaixa.getTipoTransacao());
            values.put(KEY_VALOR, lancamentoCaixa.getValor());
            values.put(KEY_SALDO_CAIXA, lancamentoCaixa.getSaldoCaixa());
            values.put(KEY_HORA, lancamentoCaixa.getHora());
            values.put(KEY_OBSERVACAO, lancamentoCaixa.getObservacao());
            // KEY_OBSERVACAO is put twice; ContentValues keeps the last value for a key, so both
            // puts write the same column once.
            values.put(KEY_USUARIO_CODIGO, lancamentoCaixa.getUsuarioCodigo());
            values.put(KEY_VENDA_CODIGO, lancamentoCaixa.getVendaCodigo());
            values.put(KEY_REFERENCIA, lancamentoCaixa.getReferencia());
            values.put(KEY_OBSERVACAO, lancamentoCaixa.getObservacao());
            values.put(KEY_ID_LANCAMENTO_WEB, lancamentoCaixa.getIdLancamentoWeb());
            values.put(KEY_TOKEN_REGISTRO, lancamentoCaixa.getTokenRegistro());

            // insere o objeto no banco
            resultadoInsert = db.insert(TBL_LANCAMENTO_CAIXA, null, values);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL INSERIR PRODUTO");
        } finally {
            // fecha a conexão
            db.close();
        }

        // retorna um valor long
        return resultadoInsert;
    }

    public LancamentoCaixa getLancamentoCaixaDAO(long codigo) {
        LancamentoCaixa lancamentoCaixa = new LancamentoCaixa();

        // abre a conexão para leitura
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();

        Cursor cursor = null;

        try {
            cursor = db.query(TBL_LANCAMENTO_CAIXA,
                    COLUNAS,
                    KEY_CODIGO + " = ?", // selection
                    new String[]{String.valueOf(codigo)},    // selection args
                    null,  // group by
                    null,  // having
                    null,  // order by
                    null   // limit
            );

            // An empty result still leaves the cursor before the first row, so the getLong below
            // throws and the catch returns the object with default field values.
            if (cursor != null)
                cursor.moveToFirst();

            // Indexes 0 to 11 follow the order of COLUNAS, so reordering that array shifts every
            // field read here.
            lancamentoCaixa.setLancamentoCodigo(cursor.getLong(0));
            lancamentoCaixa.setCaixaCodigo(cursor.getLong(1));
            lancamentoCaixa.setTipoTransacao(cursor.getString(2));
            lancamentoCaixa.setValor(cursor.getFloat(3));
            lancamentoCaixa.setSaldoCaixa(cursor.getFloat(4));
            lancamentoCaixa.setHora(cursor.getString(5));
            lancamentoCaixa.setUsuarioCodigo(cursor.getLong(6));
            lancamentoCaixa.setVendaCodigo(cursor.getLong(7));
            lancamentoCaixa.setReferencia(cursor.getString(8));
            lancamentoCaixa.setObservacao(cursor.getString(9));
            lancamentoCaixa.setIdLancamentoWeb(cursor.getLong(10));
            lancamentoCaixa.setTokenRegistro(cursor.getString(11));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL RECUPERAR O Caixa");
        } finally {
            // fecha a conexão
            cursor.close();
            db.close();
        }

        // retorna um objeto LancamentoCaixa
        return lancamentoCaixa;
    }

    /**
     * Retorna os lançamentos do caixa cadastrados.
     *
     * @return objeto ArrayList<LancamentoCaixa>.
     */
    public ArrayList<LancamentoCaixa> getListaLancamentoCaixaDAO(String busca) {

        // lista que armazenará os lançamentos encontrados
        ArrayList<LancamentoCaixa> listaLancamentoCaixas = new ArrayList<>();

        // busca must not be null: equals is called on it directly.
        String query = "";
        String[] argumentos = null;

        // se a busca for "", retorna todos os lançamentos ordenados pela hora
        // caso contrário, retorna os lançamentos cujo código do caixa contém a busca
        if (busca.equals("")) {
            // With an empty search every entry is returned, newest hora first; the filtered branch
            // below has no ORDER BY, so its order is whatever SQLite yields.
            query = "SELECT * FROM " + TBL_LANCAMENTO_CAIXA + " ORDER BY hora DESC";
        } else {
            // LIKE on the caixa code matches by substring, so a search of "1" also returns caixas
            // 10, 21 and so on.
            query = "SELECT * FROM " + TBL_LANCAMENTO_CAIXA + " WHERE " + KEY_CAIXA_CODIGO + " LIKE ?";
            argumentos = new String[]{"%" + busca + "%"};
        }

        // armazena os dados a partir da execução da query
        Cursor cursor = null;

        SQLiteDatabase db = null;

        try {
            // abre a conexão
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(query, argumentos);

            // moveToFirst returning false means no rows, and the empty list is returned.
            if (cursor.moveToFirst()) {
                do {
                    LancamentoCaixa lancamentoCaixa = new LancamentoCaixa();

                    // SELECT * relies on the table's physical column order matching the indexes
                    // used here; a column added or moved in the schema changes what each index
                    // reads.
                    lancamentoCaixa.setLancamentoCodigo(cursor.getLong(0));
                    lancamentoCaixa.setCaixaCodigo(cursor.getLong(1));
                    lancamentoCaixa.setTipoTransacao(cursor.getString(2));
                    lancamentoCaixa.setValor(cursor.getFloat(3));
                    lancamentoCaixa.setSaldoCaixa(cursor.getFloat(4));
                    lancamentoCaixa.setHora(cursor.getString(5));
                    lancamentoCaixa.setUsuarioCodigo(cursor.getLong(6));
                    lancamentoCaixa.setVendaCodigo(cursor.getLong(7));
                    lancamentoCaixa.setReferencia(cursor.getString(8));
                    lancamentoCaixa.setObservacao(cursor.getString(9));
                    lancamentoCaixa.setIdLancamentoWeb(cursor.getLong(10));
                    lancamentoCaixa.setTokenRegistro(cursor.getString(11));

                    listaLancamentoCaixas.add(lancamentoCaixa);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR Caixa");
        } finally {
            // fecha cursor e conexão
            cursor.close();
            db.close();
        }

        return listaLancamentoCaixas;

    }

    /**
     * Returns true whenever no exception is thrown, even if no row had that code.
     */
    public boolean excluirLancamentoCaixaDAO(long lancamentoCaixaId) {

        SQLiteDatabase db = null;
        try {
            db = sqliteDataBase.getWritableDatabase();

            // deleta o objeto pelo id
            db.delete(TBL_LANCAMENTO_CAIXA, KEY_CODIGO + " = ?", new String[]{String.valueOf(lancamentoCaixaId)});

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL DELETAR Caixa");
            return false;
        } finally {
            // fecha a conexão
            db.close();
        }

        // Also reached when the delete matched zero rows.
        return true;
    }

    /**
     * Atualiza os dados do objeto LancamentoCaixa.
     *
     * @param lancamentoCaixa objeto LancamentoCaixa.
     * @return true se não houve erro ao atualizar; false caso contrário.
     */
    public boolean updateLancamentoCaixaDAO(LancamentoCaixa lancamentoCaixa) {

        // abre a conexão para escrita
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();

        ContentValues values;
        try {
            values = new ContentValues();
            values.put(KEY_CAIXA_CODIGO, lancamentoCaixa.getCaixaCodigo());
            values.put(KEY_TIPO_TRANSACAO, lancamentoCaixa.getTipoTransacao());
            values.put(KEY_VALOR, lancamentoCaixa.getValor());
            values.put(KEY_SALDO_CAIXA, lancamentoCaixa.getSaldoCaixa());
            values.put(KEY_HORA, lancamentoCaixa.getHora());
            values.put(KEY_OBSERVACAO, lancamentoCaixa.getObservacao());
            values.put(KEY_USUARIO_CODIGO, lancamentoCaixa.getUsuarioCodigo());
            values.put(KEY_VENDA_CODIGO, lancamentoCaixa.getVendaCodigo());
            values.put(KEY_REFERENCIA, lancamentoCaixa.getReferencia());
            values.put(KEY_OBSERVACAO, lancamentoCaixa.getObservacao());
            values.put(KEY_ID_LANCAMENTO_WEB, lancamentoCaixa.getIdLancamentoWeb());
            values.put(KEY_TOKEN_REGISTRO, lancamentoCaixa.getTokenRegistro());


            // atualiza o lançamento pelo seu código
            db.update(TBL_LANCAMENTO_CAIXA, values, KEY_CODIGO + " = ?", new String[]{String.valueOf(lancamentoCaixa.getLancamentoCodigo())});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL ATUALIZAR Caixa");
            return false;
        } finally {
            // fecha a conexão
            db.close();
        }

        return true;
    }

    /**
     * Retorna o código do último lançamento do caixa cadastrado.
     *
     * @return objeto long.
     */
    public long ultimaLancamentoCaixaCadastrado() {
        Cursor cursor = null;
        SQLiteDatabase db = null;

        long idLancamentoCaixa = 0;
        try {
            db = sqliteDataBase.getReadableDatabase();

            // Ordering by the primary key descending with LIMIT 1 yields the highest code, which
            // is the last inserted only while codes keep increasing.
            cursor = db.rawQuery("SELECT " + KEY_CODIGO + " FROM " + TBL_LANCAMENTO_CAIXA + " ORDER BY " + KEY_CODIGO + " DESC LIMIT 1", null);
            // On an empty table the cursor has no row, getLong throws, and the method returns 0.
            cursor.moveToNext();

            // atribui a variável o código do último lançamento cadastrado
            idLancamentoCaixa = cursor.getLong(0);

        } catch (Exception e) {
            // sem registros ou erro de leitura: retorna 0
        } finally {
            // fecha cursor e conexão
            cursor.close();
            db.close();
        }

        // retorna o código do último lançamento cadastrado
        return idLancamentoCaixa;
    }

    /**
     * Removes every row while keeping the table; returns false only if an exception is thrown.
     */
    public boolean excluirTodasLancamentoCaixaDAO() {
        SQLiteDatabase db = null;
        try {
            db = sqliteDataBase.getWritableDatabase();
            db.execSQL("DELETE FROM " + TBL_LANCAMENTO_CAIXA);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSIVEL DELETAR Lancamento Caixa");
            return false;
        } finally {
            db.close();
        }
        return true;
    }

}

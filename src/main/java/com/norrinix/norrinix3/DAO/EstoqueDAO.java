/*
 * Reads and writes stock rows in the SQLite table tbl_estoque through a ConexaoSQLite helper,
 * turning each row into an Estoque object and back. Every method gets its own database handle from
 * the helper and closes it before returning, so calls never share an open connection. Rows are
 * read by position, 0 to 8, in the order of COLUNAS; the raw "SELECT *" queries rely on the
 * table's own column order matching it. Dates are written with formatarDataBr and read back with
 * string2Date. Exceptions raised inside the try blocks are caught and printed, so callers get a
 * default value instead: 0, false, an empty list or a partly filled Estoque.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Datas;
import com.norrinix.norrinix3.model.Estoque;

import java.util.ArrayList;

public class EstoqueDAO {

    private final String TBL_ESTOQUE = "tbl_estoque";
    private final String KEY_CODIGO = "pk_etq_codigo";
    private final String KEY_PRO_CODIGO = "etq_pro_codigo";
    private final String KEY_VPRO_CODIGO = "etq_vpro_codigo";
    private final String KEY_VALIDADE = "etq_validade";
    private final String KEY_LOCALIZACAO = "etq_localizacao";
    private final String KEY_QUANTIDADE = "etq_quantidade";
    private final String KEY_QUANTIDADE_MIN = "etq_quantidade_min";
    private final String KEY_CODIGO_WEB = "etq_id_web";
    private final String KEY_DESCRICAO = "descricao";
    /**
     * This order sets the cursor index used by every mapping below: 0 is the primary key, 3 the
     * validity date, 7 the web id and 8 the description. Reordering this array, or the table's
     * columns, changes what each getX(n) reads.
     */
    private final String[] COLUNAS = new String[]{
            KEY_CODIGO, KEY_PRO_CODIGO, KEY_VPRO_CODIGO, KEY_VALIDADE, KEY_LOCALIZACAO,
            KEY_QUANTIDADE, KEY_QUANTIDADE_MIN, KEY_CODIGO_WEB, KEY_DESCRICAO    };

    private ConexaoSQLite sqliteDataBase;
    /**
     * Shared converter between Date and the stored text. getEstoqueDAO and getListaEstoqueDAO
     * create a local Datas that hides this field.
     */
    private Datas datas;

    public EstoqueDAO(ConexaoSQLite conexaoSQLite) {

        this.sqliteDataBase = conexaoSQLite;
        datas = new Datas();
    }

    // FUNÇÃO PARA SALVAR ESTOQUE
    public long salvarEstoqueDAO(Estoque estoque) {

        SQLiteDatabase banco = sqliteDataBase.getWritableDatabase();
        long retorno = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_PRO_CODIGO, estoque.getEtqProCodigo());
            values.put(KEY_VPRO_CODIGO, estoque.getEtqVarProCodigo());
            // The validity date is stored as text produced by formatarDataBr, and the read methods
            // parse it with string2Date, so the two conversions must use the same format.
            values.put(KEY_VALIDADE, datas.formatarDataBr(estoque.getEtqValidade()));
            values.put(KEY_LOCALIZACAO, estoque.getEtqLocalizacao());
            values.put(KEY_QUANTIDADE, estoque.getEtqQuantidade());
            values.put(KEY_QUANTIDADE_MIN, estoque.getEtqQuantidadeMin());
            values.put(KEY_CODIGO_WEB, estoque.getEtqIdWeb());
            values.put(KEY_DESCRICAO, estoque.getDescricao());


            // insert returns the new row id, or -1 when SQLite rejects the row. retorno stays 0
            // only if an exception is thrown before insert completes.
            retorno = banco.insert(TBL_ESTOQUE, null, values);

        } catch (Exception erro) {
            erro.printStackTrace();
        }
        // The handle is closed after both success and a caught failure, because the catch block
        // swallows the exception.
        banco.close();

        return retorno;
    }

    // FUNÇÃO PARA BUSCAR O ESTOQUE PELO CÓDIGO
    public Estoque getEstoqueDAO(int codigo) {

        Estoque estoque = new Estoque();
        Cursor cursor = null;
        Datas datas = new Datas();
        SQLiteDatabase banco = sqliteDataBase.getReadableDatabase();

        try {
            cursor = banco.query(TBL_ESTOQUE, COLUNAS, KEY_CODIGO + " = ?", new String[]
                    {String.valueOf(codigo)}, null, null, null, null);

            // The result of moveToFirst is not checked. When no row has this code, getString(0)
            // throws, the catch logs it, and the caller receives the blank Estoque created above.
            if (cursor != null) {
                cursor.moveToFirst();
            }

            // The key is read as text and parsed into a long, whereas validarEstoqueSemWebDAO
            // reads it directly with getLong.
            estoque.setEtqCodigo(Long.parseLong(cursor.getString(0)));
            estoque.setEtqProCodigo(cursor.getLong(1));
            estoque.setEtqVarProCodigo(cursor.getLong(2));
            estoque.setEtqValidade(datas.string2Date(cursor.getString(3)));
            estoque.setEtqLocalizacao(cursor.getString(4));
            estoque.setEtqQuantidade(cursor.getFloat(5));
            estoque.setEtqQuantidadeMin(cursor.getFloat(6));
            estoque.setEtqIdWeb(cursor.getInt(7));
            estoque.setDescricao(cursor.getString(8));
        } catch (Exception erro) {
            erro.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL RECUPERAR O VENDA");
        }
        cursor.close();
        banco.close();
        return estoque;
    }

    // FUNÇÃO PARA PEGAR A LISTA DE ESTOQUE
    public ArrayList<Estoque> getListaEstoqueDAO(long id_pro) {

        ArrayList<Estoque> retorno = new ArrayList<Estoque>();
        Cursor cursor = null;
        SQLiteDatabase banco = null;
        Datas datas = new Datas();
        String sql ;

        // An id_pro of 0 means every row, sorted by product code. Any other value filters to one
        // product with no ordering; for example, 7 builds "... WHERE etq_pro_codigo = 7".
        if(id_pro == 0){
            sql = "SELECT * FROM " + TBL_ESTOQUE + " ORDER BY " + KEY_PRO_CODIGO;
        }else {
            sql = "SELECT * FROM " + TBL_ESTOQUE + " WHERE " + KEY_PRO_CODIGO + " = " + id_pro;
        }

        try {
            banco = sqliteDataBase.getReadableDatabase();
            cursor = banco.rawQuery(sql, null);

            // moveToFirst returns false on an empty result, so the loop is skipped and an empty
            // list is returned.
            if (cursor.moveToFirst()) {
                do {
                    Estoque estoque = new Estoque();

                    estoque.setEtqCodigo(Long.parseLong(cursor.getString(0)));
                    estoque.setEtqProCodigo(cursor.getLong(1));
                    estoque.setEtqVarProCodigo(cursor.getLong(2));
                    estoque.setEtqValidade(datas.string2Date(cursor.getString(3)));
                    estoque.setEtqLocalizacao(cursor.getString(4));
                    estoque.setEtqQuantidade(cursor.getFloat(5));
                    estoque.setEtqQuantidadeMin(cursor.getFloat(6));
                    estoque.setEtqIdWeb(cursor.getInt(7));
                    estoque.setDescricao(cursor.getString(8));

                    retorno.add(estoque);
                } while (cursor.moveToNext());
            }
        } catch (Exception erro) {
            erro.printStackTrace();
        } finally {
            cursor.close();
            banco.close();
        }
        return retorno;
    }

    // FUNÇÃO PARA EXCLUIR ESTOQUE
    public boolean excluirEstoqueDAO(long codigo) {

        boolean retorno = false;
        SQLiteDatabase banco = null;
        try {
            banco = sqliteDataBase.getWritableDatabase();
            // The deleted-row count is not used, so retorno becomes true whenever no exception
            // occurs, even if no row had this code.
            banco.delete(TBL_ESTOQUE, KEY_CODIGO + " = ?", new String[]
                    {String.valueOf(codigo)});
            retorno = true;
        } catch (Exception erro) {
            erro.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL DELETAR ESTOQUE");
        } finally {
            banco.close();
        }
        return retorno;
    }

    // FUNÇÃO PARA ALTERAR O ESTOQUE
    public boolean updateEstoqueDAO(Estoque estoque) {

        boolean retorno;
        SQLiteDatabase banco = sqliteDataBase.getWritableDatabase();
        try {

            ContentValues values = new ContentValues();
            values.put(KEY_PRO_CODIGO, estoque.getEtqProCodigo());
            values.put(KEY_VPRO_CODIGO, estoque.getEtqVarProCodigo());
            values.put(KEY_QUANTIDADE, estoque.getEtqQuantidade());
            values.put(KEY_QUANTIDADE_MIN, estoque.getEtqQuantidadeMin());
            values.put(KEY_LOCALIZACAO, estoque.getEtqLocalizacao());
            values.put(KEY_VALIDADE, datas.formatarDataBr(estoque.getEtqValidade()));
            values.put(KEY_CODIGO_WEB, estoque.getEtqIdWeb());
            values.put(KEY_DESCRICAO, estoque.getDescricao());

            // Every column except the key is rewritten, matched on getEtqCodigo, so the object
            // should have been loaded in full first or the missing fields will overwrite stored
            // data.
            banco.update(TBL_ESTOQUE, values, KEY_CODIGO + " = ?", new String[]
                    {String.valueOf(estoque.getEtqCodigo())});

            retorno = true;

        } catch (Exception erro) {
            erro.printStackTrace();
            retorno = false;
        } finally {
            banco.close();
        }
        return retorno;
    }

    //FUNÇÃO VERIFICA QUAL FOI O ULTIMO CODIGO GRAVADO E RETORNA O "ID DO ÚLTIMO EM ORDEM"
    public long ultimoEstoqueCadastrado() {
        SQLiteDatabase banco = null;
        Cursor cursor = null;
        long codigo;
        String sql;
        // DESC LIMIT 1 yields the highest primary key. With keys 3, 8 and 5 the result is 8. On an
        // empty table, getString(0) throws and codigo falls back to 0.
        sql = "SELECT " + KEY_CODIGO + " FROM " + TBL_ESTOQUE + " ORDER BY " + KEY_CODIGO + " DESC LIMIT 1";
        try {
            banco = sqliteDataBase.getReadableDatabase();
            cursor = banco.rawQuery(sql, null);
            cursor.moveToNext();
            codigo = Long.parseLong(cursor.getString(0));

        } catch (Exception erro) {
            erro.printStackTrace();
            codigo = 0;
        }  finally {
            cursor.close();
            banco.close();
        }

        return codigo;
    }

    //FUNÇÃO PARA EXCLUIR TODO O ESTOQUE
    public boolean excluirTodosEstoqueDAO() {

        boolean retorno = false;
        SQLiteDatabase banco = null;
        try {
            banco = sqliteDataBase.getWritableDatabase();
            String sql = "DELETE FROM " + TBL_ESTOQUE;
            // With no WHERE clause, every stock row is removed in one statement.
            banco.execSQL(sql);

            retorno = true;

        } catch (Exception erro) {
            erro.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSIVEL DELETAR ESTOQUE");
        } finally {
            banco.close();
        }
        return retorno;
    }

    //FUNÇÃO PARA VALIDAR CÓDIGO
    public Estoque validarEstoqueDAO(long webCodigo) {

        Estoque estoque = new Estoque();
        Cursor cursor = null;
        SQLiteDatabase banco = sqliteDataBase.getReadableDatabase();

        try {
            // The lookup uses the web id rather than the local key. If several rows share it, the
            // first row the cursor returns is used.
            cursor = banco.query(TBL_ESTOQUE, COLUNAS, KEY_CODIGO_WEB + " = ?", new String[]
                    {String.valueOf(webCodigo)}, null, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

            estoque = new Estoque();
            estoque.setEtqCodigo(Long.parseLong(cursor.getString(0)));
            estoque.setEtqProCodigo(cursor.getLong(1));
            estoque.setEtqVarProCodigo(cursor.getLong(2));
            estoque.setEtqValidade(datas.string2Date(cursor.getString(3)));
            estoque.setEtqLocalizacao(cursor.getString(4));
            estoque.setEtqQuantidade(cursor.getFloat(5));
            estoque.setEtqQuantidadeMin(cursor.getFloat(6));
            estoque.setEtqIdWeb(cursor.getInt(7));
            // The description is blanked on success, so callers can tell a match from the
            // not-found marker set in the catch below.
            estoque.setDescricao("");
        } catch (Exception e) {
            // Code 0 with description "Vazio" marks that no row matched, because reading from an
            // empty cursor throws.
            estoque.setEtqCodigo(0);
            estoque.setDescricao("Vazio");
        }  finally {
            cursor.close();
            banco.close();
        }

        return estoque;
    }

    //FUNÇÃO PARA VALIDAR CÓDIGO SEM NA WEB
    public Estoque validarEstoqueSemWebDAO(long proCodigo, long varCodigo) {

        Estoque estoque = new Estoque();
        Cursor cursor = null;
        String sql = "";

        // The product and variant numbers are placed directly into the SQL text; for example, (7,
        // 2) gives "... etq_pro_codigo = 7 AND etq_vpro_codigo = 2".
        sql = "SELECT * FROM " + TBL_ESTOQUE + " WHERE " + KEY_PRO_CODIGO + " = "
                + proCodigo + " AND " + KEY_VPRO_CODIGO + " = " + varCodigo;

        SQLiteDatabase banco = sqliteDataBase.getReadableDatabase();

        try {
            cursor = banco.rawQuery(sql,null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

            estoque.setEtqCodigo(cursor.getLong(0));
            estoque.setEtqProCodigo(cursor.getLong(1));
            estoque.setEtqVarProCodigo(cursor.getLong(2));
            estoque.setEtqValidade(datas.string2Date(cursor.getString(3)));
            estoque.setEtqLocalizacao(cursor.getString(4));
            estoque.setEtqQuantidade(cursor.getFloat(5));
            estoque.setEtqQuantidadeMin(cursor.getFloat(6));
            estoque.setEtqIdWeb(cursor.getInt(7));
            estoque.setDescricao("");
        } catch (Exception e) {
            // Same not-found marker as validarEstoqueDAO: code 0 and description "Vazio".
            estoque.setEtqCodigo(0);
            estoque.setDescricao("Vazio");
        }  finally {
            cursor.close();
            banco.close();
        }

        return estoque;
    }

}

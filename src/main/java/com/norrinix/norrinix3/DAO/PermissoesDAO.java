/*
 * Stores, reads, lists, updates and deletes rows of seller permission flags in the tbl_permissoes
 * SQLite table, one row per Permissoes object. Each method gets its own database handle from the
 * shared ConexaoSQLite helper and closes it in a finally block, so callers need no particular
 * order of calls and hold no connection between them. Writes map the model's getters onto columns
 * by name, while reads map cursor positions 0 to 18 onto setters, which relies on the column order
 * staying the same. Exceptions are caught, printed and logged under the DB_ERROR tag, and the
 * method then returns zero, false, or a partly filled object or list.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Permissoes;

import java.util.ArrayList;

public class PermissoesDAO {
    /**
     * Table name that every query in this class uses.
     */
    private final String TBL_PERMISSOES = "tbl_permissoes";
    /**
     * Primary key column; single-row lookup, delete, update and the last-code query all select by
     * it.
     */
    private final String KEY_CODIGO = "pk_permissoes_codigo";
    /**
     * Seller code column, the only column that getListaPermissoesDAO filters on.
     */
    private final String KEY_CODIGO_VENDEDOR = "id_vendedor";
    private final String KEY_VENDER = "vender";
    private final String KEY_PRODUTOS = "produtos";
    private final String KEY_ESTOQUE = "estoque";
    private final String KEY_CLIENTES = "clientes";
    private final String KEY_PEDIDOS = "pedidos";
    private final String KEY_FORNECEDORES = "fornecedores";
    private final String KEY_CADAS_ALTERAR_PRODUTOS = "cadastrar_alterar_produtos";
    private final String KEY_EXCLUIR_PRODUTOS = "excluir_produtos";
    private final String KEY_CADAS_ALTERAR_CLIENTES = "cadastrar_alterar_clientes";
    private final String KEY_EXCLUIR_CLIENTES = "excluir_clientes";
    private final String KEY_CADAS_ALTERAR_FORNECEDORES = "cadastrar_alterar_fornecedores";
    private final String KEY_EXCLUIR_FORNECEDORES = "excluir_fornecedores";
    private final String KEY_ALTERAR_ESTOQUE = "alterar_estoque";
    private final String KEY_RELATORIO = "relatorio";
    private final String KEY_EDITAR_VENDA = "editar_venda";
    private final String KEY_EXCLUIR_VENDA = "excluir_venda";
    private final String KEY_SINCRONIZAR = "sincronizar";

    /**
     * The order here sets the cursor indexes read in getPermissoesDAO: index 0 is the key, 1 the
     * seller code, and 2 to 18 the flags down to sincronizar. Adding or moving a column means
     * changing those indexes as well.
     */
    private final String[] COLUNAS = {
            KEY_CODIGO,
            KEY_CODIGO_VENDEDOR,
            KEY_VENDER,
            KEY_PRODUTOS,
            KEY_ESTOQUE,
            KEY_CLIENTES,
            KEY_PEDIDOS,
            KEY_FORNECEDORES,
            KEY_CADAS_ALTERAR_PRODUTOS,
            KEY_EXCLUIR_PRODUTOS,
            KEY_CADAS_ALTERAR_CLIENTES,
            KEY_EXCLUIR_CLIENTES,
            KEY_CADAS_ALTERAR_FORNECEDORES,
            KEY_EXCLUIR_FORNECEDORES,
            KEY_ALTERAR_ESTOQUE,
            KEY_RELATORIO,
            KEY_EDITAR_VENDA,
            KEY_EXCLUIR_VENDA,
            KEY_SINCRONIZAR
    };

    /**
     * Helper that hands out readable and writable handles; each method closes the handle it opened
     * before returning.
     */
    private ConexaoSQLite sqliteDataBase;

    public PermissoesDAO(ConexaoSQLite sqliteDatabase) {
        this.sqliteDataBase = sqliteDatabase;
    }

    /**
     * Inserts one row from the model and returns the new row id. The key column is not put into
     * the values, so the row id that insert returns is what identifies the new row. The result
     * stays 0 if an exception is thrown before or during the insert.
     */
    public long salvarPermissoesDAO(Permissoes permissoes) {
        long retorno = 0;
        ContentValues values = new ContentValues();
        SQLiteDatabase banco = sqliteDataBase.getWritableDatabase();

        try {
            values.put(KEY_CODIGO_VENDEDOR, permissoes.getVendedorCodigo());
            values.put(KEY_VENDER, permissoes.getVender());
            values.put(KEY_PRODUTOS, permissoes.getProdutos());
            values.put(KEY_ESTOQUE, permissoes.getEstoque());
            values.put(KEY_CLIENTES, permissoes.getClientes());
            values.put(KEY_PEDIDOS, permissoes.getPedidos());
            values.put(KEY_FORNECEDORES, permissoes.getFornecedores());
            values.put(KEY_CADAS_ALTERAR_PRODUTOS, permissoes.getCadastrarAlterarProdutos());
            values.put(KEY_EXCLUIR_PRODUTOS, permissoes.getExcluirProdutos());
            values.put(KEY_CADAS_ALTERAR_CLIENTES, permissoes.getCadastrarAlterarClientes());
            values.put(KEY_EXCLUIR_CLIENTES, permissoes.getExcluirClientes());
            values.put(KEY_CADAS_ALTERAR_FORNECEDORES, permissoes.getCadastrarAlterarFornecedores());
            values.put(KEY_EXCLUIR_FORNECEDORES, permissoes.getExcluirFornecedores());
            values.put(KEY_ALTERAR_ESTOQUE, permissoes.getAlterarEstoque());
            values.put(KEY_RELATORIO, permissoes.getRelatorio());
            values.put(KEY_EDITAR_VENDA, permissoes.getEditarVenda());
            values.put(KEY_EXCLUIR_VENDA, permissoes.getExcluirVenda());
            values.put(KEY_SINCRONIZAR, permissoes.getSincronizar());

            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
            // so a caller can see either -1 or 0 for a row that was not written.
            retorno = banco.insert(TBL_PERMISSOES, null, values);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL INSERIR PRODUTO");
        } finally {
            // Runs on success and on failure, so the handle is released either way.
            banco.close();
        }

        return retorno;
    }

    /**
     * Looks up one row by primary key. If no row matches, moveToFirst leaves the cursor before the
     * first row, getLong(0) throws, the exception is caught, and the returned object keeps
     * whatever values the Permissoes constructor gave it.
     */
    public Permissoes getPermissoesDAO(long codigo) {
        SQLiteDatabase banco = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;

        Permissoes permissoes = new Permissoes();
        try {
            // The code is bound as a selection argument rather than concatenated into the SQL
            // text.
            cursor = banco.query(TBL_PERMISSOES, COLUNAS, KEY_CODIGO + " = ?", new String[] {String.valueOf(codigo)}, null, null, null, null);

            if(cursor != null)
                cursor.moveToFirst();

            // Each index matches the position of the same column in COLUNAS, for example 8 is
            // cadastrar_alterar_produtos.
            permissoes.setPermiCodigo(cursor.getLong(0));
            permissoes.setVendedorCodigo(cursor.getLong(1));
            permissoes.setVender(cursor.getLong(2));
            permissoes.setProdutos(cursor.getLong(3));
            permissoes.setEstoque(cursor.getLong(4));
            permissoes.setClientes(cursor.getLong(5));
            permissoes.setPedidos(cursor.getLong(6));
            permissoes.setFornecedores(cursor.getLong(7));
            permissoes.setCadastrarAlterarProdutos(cursor.getLong(8));
            permissoes.setExcluirProdutos(cursor.getLong(9));
            permissoes.setCadastrarAlterarClientes(cursor.getLong(10));
            permissoes.setExcluirClientes(cursor.getLong(11));
            permissoes.setCadastrarAlterarFornecedores(cursor.getLong(12));
            permissoes.setExcluirFornecedores(cursor.getLong(13));
            permissoes.setAlterarEstoque(cursor.getLong(14));
            permissoes.setRelatorio(cursor.getLong(15));
            permissoes.setEditarVenda(cursor.getLong(16));
            permissoes.setExcluirVenda(cursor.getLong(17));
            permissoes.setSincronizar(cursor.getLong(18));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL RECUPERAR O PRODUTO");
        } finally {
            cursor.close();
            banco.close();
        }
        return permissoes;
    }

    /**
     * Returns every row when filtro is empty, otherwise the rows whose seller code text contains
     * filtro. filtro must not be null, because equals is called on it before the try block.
     */
    public ArrayList<Permissoes> getListaPermissoesDAO(String filtro){
        ArrayList<Permissoes> permissoes = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        String sql;
        String[] args = null;
        if (filtro.equals(""))
            // SELECT * FROM tbl_permissoes
            sql = "SELECT * FROM " + TBL_PERMISSOES;
        else {
            // SELECT * FROM tbl_permissoes WHERE id_vendedor LIKE ?
            sql = "SELECT * FROM " + TBL_PERMISSOES + " WHERE " + KEY_CODIGO_VENDEDOR +
                    " LIKE ?";
            // The wildcards make this a substring match: a filter of "12" selects seller codes 12,
            // 112 and 1203 alike.
            args = new String[]{"%" + filtro + "%"};
        }
        try {
            db = sqliteDataBase.getReadableDatabase();
            // args stays null for the unfiltered query because that SQL has no placeholder to
            // bind.
            cursor = db.rawQuery(sql, args);

            // moveToFirst is false for an empty result, so the loop is skipped and an empty list
            // is returned.
            if(cursor.moveToFirst()) {
                do {
                    Permissoes permissao = new Permissoes();
                    // SELECT * returns the table's own column order, so this 0 to 18 mapping
                    // depends on the table being created in the same order as COLUNAS.
                    permissao.setPermiCodigo(cursor.getLong(0));
                    permissao.setVendedorCodigo(cursor.getLong(1));
                    permissao.setVender(cursor.getLong(2));
                    permissao.setProdutos(cursor.getLong(3));
                    permissao.setEstoque(cursor.getLong(4));
                    permissao.setClientes(cursor.getLong(5));
                    permissao.setPedidos(cursor.getLong(6));
                    permissao.setFornecedores(cursor.getLong(7));
                    permissao.setCadastrarAlterarProdutos(cursor.getLong(8));
                    permissao.setExcluirProdutos(cursor.getLong(9));
                    permissao.setCadastrarAlterarClientes(cursor.getLong(10));
                    permissao.setExcluirClientes(cursor.getLong(11));
                    permissao.setCadastrarAlterarFornecedores(cursor.getLong(12));
                    permissao.setExcluirFornecedores(cursor.getLong(13));
                    permissao.setAlterarEstoque(cursor.getLong(14));
                    permissao.setRelatorio(cursor.getLong(15));
                    permissao.setEditarVenda(cursor.getLong(16));
                    permissao.setExcluirVenda(cursor.getLong(17));
                    permissao.setSincronizar(cursor.getLong(18));

                    permissoes.add(permissao);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR PRODUTOS");
        } finally {
            // Cursor and handle are closed after the list is filled; the Permissoes objects
            // already hold copied long values.
            cursor.close();
            db.close();
        }

        return permissoes;
    }

    /**
     * Deletes the row with the given key. It returns true whenever the delete runs without an
     * exception, whether or not a row matched, because the count that delete returns is not
     * checked.
     */
    public boolean excluirPermissoesDAO(long codigo) {
        SQLiteDatabase db = null;

        try{
            db = sqliteDataBase.getWritableDatabase();
            db.delete(TBL_PERMISSOES, KEY_CODIGO + " = ?", new String[]{String.valueOf(codigo)});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL DELETAR PRODUTO");
            // The finally block closes the handle before this false reaches the caller.
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * Overwrites every flag and the seller code of the row whose key equals getPermiCodigo; the
     * key itself is not changed. As with delete, true means no exception was thrown, not that a
     * row was updated.
     */
    public boolean updatePermissoesDAO(Permissoes permissoes) {
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();

        try{
            ContentValues values = new ContentValues();
            values.put(KEY_CODIGO_VENDEDOR, permissoes.getVendedorCodigo());
            values.put(KEY_VENDER, permissoes.getVender());
            values.put(KEY_PRODUTOS, permissoes.getProdutos());
            values.put(KEY_ESTOQUE, permissoes.getEstoque());
            values.put(KEY_CLIENTES, permissoes.getClientes());
            values.put(KEY_PEDIDOS, permissoes.getPedidos());
            values.put(KEY_FORNECEDORES, permissoes.getFornecedores());
            values.put(KEY_CADAS_ALTERAR_PRODUTOS, permissoes.getCadastrarAlterarProdutos());
            values.put(KEY_EXCLUIR_PRODUTOS, permissoes.getExcluirProdutos());
            values.put(KEY_CADAS_ALTERAR_CLIENTES, permissoes.getCadastrarAlterarClientes());
            values.put(KEY_EXCLUIR_CLIENTES, permissoes.getExcluirClientes());
            values.put(KEY_CADAS_ALTERAR_FORNECEDORES, permissoes.getCadastrarAlterarFornecedores());
            values.put(KEY_EXCLUIR_FORNECEDORES, permissoes.getExcluirFornecedores());
            values.put(KEY_ALTERAR_ESTOQUE, permissoes.getAlterarEstoque());
            values.put(KEY_RELATORIO, permissoes.getRelatorio());
            values.put(KEY_EDITAR_VENDA, permissoes.getEditarVenda());
            values.put(KEY_EXCLUIR_VENDA, permissoes.getExcluirVenda());
            values.put(KEY_SINCRONIZAR, permissoes.getSincronizar());

            // If getPermiCodigo names no existing row, update changes nothing and no new row is
            // inserted.
            db.update(TBL_PERMISSOES, values, KEY_CODIGO + " = ?", new String[]{String.valueOf(permissoes.getPermiCodigo())});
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
     * Returns the highest primary key value in the table, which is not always the row inserted
     * last. On an empty table there is no row to read, getLong throws, the exception is caught,
     * and 0 is returned.
     */
    public long ultimaPermissoesCadastrado(){
        long codigo = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = sqliteDataBase.getReadableDatabase();
            String query = "SELECT " +
                    KEY_CODIGO +
                    " FROM " + TBL_PERMISSOES +
                    " ORDER BY " + KEY_CODIGO + " DESC LIMIT 1";
            cursor=db.rawQuery(query, null);
            // A new cursor sits before the first row, so moveToNext moves it onto the single
            // result row.
            cursor.moveToNext();
            codigo=cursor.getLong(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }

        return codigo;
    }

    /**
     * Removes every row with a DELETE that has no WHERE clause; the table and its structure
     * remain, and true is returned unless execSQL throws.
     */
    public boolean excluirTodasPermissoesDAO() {
        SQLiteDatabase db = null;

        try{
            db = sqliteDataBase.getWritableDatabase();
            db.execSQL("DELETE FROM " + TBL_PERMISSOES);
        } catch (Exception e) {
            e.printStackTrace();
            // The message is only logged; the caller sees nothing but the false result.
            Log.d("DB_ERROR", "NÃO FOI POSSIVEL DELETAR VARIACAO PRODUTO");
            return false;
        } finally {
            db.close();
        }
        return true;
    }
}

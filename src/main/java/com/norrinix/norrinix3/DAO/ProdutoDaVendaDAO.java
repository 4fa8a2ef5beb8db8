package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.ProdutoDaVenda;

import java.util.ArrayList;

/**
 * Data access for the tbl_produtos_da_venda table. Every method opens its own database handle and
 * closes it before returning, so no handle is held between calls.
 */
public class ProdutoDaVendaDAO {
    private final String TBL_PRODUTOS_DA_VENDA = "tbl_produtos_da_venda";
    private final String KEY_CODIGO = "pk_pr_ve_codigo";
    private final String KEY_ESTOQUE_CODIGO = "etq_codigo";
    private final String KEY_VEN_CODIGO = "ven_codigo";
    private final String KEY_VALOR_VENDA = "ven_valor";
    private final String KEY_DESC_PRODUTO = "desc_produto";
    private final String KEY_QUANTIDADE = "pr_ve_quantidade";
    private final String KEY_ID_WEB = "id_web_produto_venda";


    /**
     * Read methods use fixed indices 0 to 6, so this order must stay in step with the setters in
     * getProdutoDaVendaDAO.
     */
    private final String[] COLUNAS = {
            KEY_CODIGO,
            KEY_ESTOQUE_CODIGO,
            KEY_VEN_CODIGO,
            KEY_VALOR_VENDA,
            KEY_DESC_PRODUTO,
            KEY_QUANTIDADE,
            KEY_ID_WEB
    };

    /**
     * CONEXÃO COM O BANCO
     */
    private ConexaoSQLite sqliteDataBase;

    /**
     * The connection is only stored here. Each method opens and closes a database from it.
     */
    public ProdutoDaVendaDAO(ConexaoSQLite conexaoSQLite) {
        this.sqliteDataBase = conexaoSQLite;
    }

    /**
     * MÉTODO PARA SALVAR NO BANCO DE DADOS
     *
     * @return - ID DA LINHA INSERIDA, OU 0 EM CASO DE ERRO
     */
    public long salvarProdutoDaVendaDAO(ProdutoDaVenda produtoDaVenda) {
        SQLiteDatabase banco = this.sqliteDataBase.getWritableDatabase();
        try {
            ContentValues valores;

            valores = new ContentValues();
            valores.put(KEY_ESTOQUE_CODIGO, produtoDaVenda.getEtqCodigo());
            valores.put(KEY_VEN_CODIGO, produtoDaVenda.getVenCodigo());
            valores.put(KEY_VALOR_VENDA, produtoDaVenda.getProVenValorTotal());
            valores.put(KEY_DESC_PRODUTO, produtoDaVenda.getDescontoPro());
            valores.put(KEY_QUANTIDADE, produtoDaVenda.getProVenQuantidade());
            valores.put(KEY_ID_WEB, produtoDaVenda.getIdWebProdutoVenda());

            return banco.insert(TBL_PRODUTOS_DA_VENDA, null, valores);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL INSERIR PRODUTO DA VENDA");
        } finally {
            // Runs after the return value of insert has been computed, so the returned id is still
            // valid.
            banco.close();
        }
        return 0;
    }

    /**
     * MÉTODO PARA RECUPERAR UM PRODUTO DA VENDA DO BANCO DE DADOS
     *
     * @param codigo - CODIGO DO PRODUTO DESEJADO
     * @return RETORNA O OBJETO DO PRODUTO DA VENDA
     */
    public ProdutoDaVenda getProdutoDaVendaDAO(long codigo) {

        ProdutoDaVenda produtoDaVenda = new ProdutoDaVenda();
        Cursor cursor = null;
        SQLiteDatabase banco = this.sqliteDataBase.getReadableDatabase();

        try {
            cursor = banco.query(TBL_PRODUTOS_DA_VENDA, COLUNAS, KEY_CODIGO + " = ?", new String[]{String.valueOf(codigo)}, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            // Indices follow the COLUNAS order passed to query: 0 is the code, 3 is the total
            // value, 4 is the discount, and 6 is the web id.
            produtoDaVenda.setProVenCodigo(cursor.getLong(0));
            produtoDaVenda.setEtqCodigo(cursor.getLong(1));
            produtoDaVenda.setVenCodigo(cursor.getLong(2));
            produtoDaVenda.setProVenValorTotal(cursor.getFloat(3));
            produtoDaVenda.setDescontoPro(cursor.getFloat(4));
            produtoDaVenda.setProVenQuantidade(cursor.getInt(5));
            produtoDaVenda.setIdWebProdutoVenda(cursor.getInt(6));


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL RECUPERAR O PRODUTO");
        } finally {
            cursor.close();
            banco.close();
        }
        return produtoDaVenda;
    }

    /**
     * MÉTODO PARA RECUPERAR UMA LISTA DE PRODUTOS DA VENDA DO BANCO DE DADOS
     *
     * @return RETORNA UM ARRAY COM OBJETOS, DE TODOS OS PRODUTOS DA VENDA ARMAZENADOS
     */

    public ArrayList<ProdutoDaVenda> getListaProdutoDaVendaDAO() {

        ProdutoDaVenda produtoDaVenda = new ProdutoDaVenda();
        ArrayList<ProdutoDaVenda> listaProdutosDaVenda = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase banco = null;
        try {
            banco = this.sqliteDataBase.getReadableDatabase();

            // SELECT * returns columns in table order, not COLUNAS order. The indices below assume
            // the table was created with the same column order.
            String sql = "SELECT * FROM " + TBL_PRODUTOS_DA_VENDA;

            cursor = banco.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {

                    // A new instance is created on each pass, so each list element is a distinct
                    // object.
                    produtoDaVenda = new ProdutoDaVenda();
                    produtoDaVenda.setProVenCodigo(cursor.getLong(0));
                    produtoDaVenda.setEtqCodigo(cursor.getLong(1));
                    produtoDaVenda.setVenCodigo(cursor.getLong(2));
                    produtoDaVenda.setProVenValorTotal(cursor.getFloat(3));
                    produtoDaVenda.setDescontoPro(cursor.getFloat(4));
                    produtoDaVenda.setProVenQuantidade(cursor.getInt(5));
                    produtoDaVenda.setIdWebProdutoVenda(cursor.getInt(6));

                    listaProdutosDaVenda.add(produtoDaVenda);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR PRODUTOS_DA_VENDA");
        } finally {
            cursor.close();
            banco.close();
        }

        return listaProdutosDaVenda;
    }

    /**
     * MÉTODO PARA EXCLUIR PRODUTOS NO BANCO DE DADOS
     *
     * @param codigo - CÓDIGO DO PRODUTO
     * @return - FALSE SE NÃO FOI POSSÍVEL EXCLUIR
     */
    public boolean excluirProdutosDaVendaDAO(long codigo) {

        SQLiteDatabase banco = null;

        try {
            banco = this.sqliteDataBase.getWritableDatabase();

            banco.delete(TBL_PRODUTOS_DA_VENDA, KEY_CODIGO + " = ?", new String[]{String.valueOf(codigo)});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL DELETAR PRODUTO");
            return false;
        } finally {

            banco.close();
        }

        return true;

    }

    /**
     * MÉTODO PARA BUSCAR NO BANCO DE DADOS O CÓDIGO DO ÚLTIMO PRODUTO DA VENDA CADASTRADO
     *
     * @return - RETORNA O CÓDIGO DO ÚLTIMO CADASTRADO, OU 0 SE NÃO HOUVER
     */
    public long ultimoProdutoVendaCadastrado() {

        Cursor cursor = null;
        SQLiteDatabase banco = null;
        long ultimoId = 0;

        try {
            banco = this.sqliteDataBase.getReadableDatabase();

            // DESC LIMIT 1 keeps a single row, so only position 0 is read.
            String sql = "SELECT " + KEY_CODIGO + " FROM " + TBL_PRODUTOS_DA_VENDA + " ORDER BY " + KEY_CODIGO + " DESC LIMIT 1";

            cursor = banco.rawQuery(sql, null);

            cursor.moveToNext();

            ultimoId = Long.parseLong(cursor.getString(0));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            banco.close();
        }

        return ultimoId;
    }

    /**
     * MÉTODO PARA ATUALIZAR OS DADOS NO BANCO
     *
     * @param produtoDaVenda RECEBE UM OBJETO PARA ATUALIZAR OS DADOS, ONDE O CÓDIGO DO PRODUTO DA VENDA É A REFERÊNCIA
     * @return - RETONAR FALSE SE NÃO POSSÍVEL ATUALIZAR OS DADOS.
     */

    public boolean updateProdutoVendaDAO(ProdutoDaVenda produtoDaVenda) {

        SQLiteDatabase banco = this.sqliteDataBase.getWritableDatabase();
        try {
            ContentValues valores;

            valores = new ContentValues();

            valores.put(KEY_VEN_CODIGO, produtoDaVenda.getVenCodigo());
            valores.put(KEY_ESTOQUE_CODIGO, produtoDaVenda.getEtqCodigo());
            valores.put(KEY_QUANTIDADE, produtoDaVenda.getProVenQuantidade());

            valores.put(KEY_VALOR_VENDA, produtoDaVenda.getProVenValorTotal());
            valores.put(KEY_DESC_PRODUTO, produtoDaVenda.getDescontoPro());
            valores.put(KEY_ID_WEB, produtoDaVenda.getIdWebProdutoVenda());


            // Every column except the key is overwritten, so fields left unset on the object
            // replace the stored values.
            banco.update(TBL_PRODUTOS_DA_VENDA, valores, KEY_CODIGO + " = ?", new String[]{String.valueOf(produtoDaVenda.getProVenCodigo())});

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL ATUALIZAR Produto da venda");
            return false;
        } finally {

            banco.close();
        }

        return true;

    }

    /**
     * EXCLUIR TODOS OS PRODUTOS DA VENDA CADASTRADOS
     *
     * @return - CASO NÃO CONSIGA RETORNA FALSE
     */
    public boolean excluirTodosProdutosVendaDAO() {

        SQLiteDatabase banco = null;

        try {
            banco = this.sqliteDataBase.getWritableDatabase();
            String sql = "DELETE FROM " + TBL_PRODUTOS_DA_VENDA;
            banco.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "N\u00c3O FOI POSSIVEL DELETAR CLIENTE");
            return false;
        } finally {
            banco.close();
        }

        return true;
    }

    /**
     * MÉTODO PARA VERIFICAR SE UM PRODUTO E VENDA JÁ FOI INSERIDO NO BANCO DE DADOS
     *
     * @param idProduto
     * @param idVenda
     * @return - O PRODUTO DA VENDA ENCONTRADO, OU UM OBJETO COM CÓDIGOS ZERADOS
     */
    public ProdutoDaVenda validarProdutosVendaDAO(long idEstoque, long idVenda) {

        SQLiteDatabase banco;
        Cursor cursor;
        ProdutoDaVenda produtoDaVenda = new ProdutoDaVenda();

        banco = this.sqliteDataBase.getReadableDatabase();

        // Both ids are longs, so the text built here holds only digits inside the quotes.
        String sql = "SELECT * FROM " + TBL_PRODUTOS_DA_VENDA + " WHERE " + KEY_ESTOQUE_CODIGO + " = '" + idEstoque + "' AND " + KEY_VEN_CODIGO + " = '" + idVenda + "'";
        cursor = null;

        try {

            cursor = banco.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            // Only the three codes are filled in; value, discount, quantity and web id keep their
            // defaults even when a row is found.
            produtoDaVenda.setProVenCodigo(cursor.getLong(0));
            produtoDaVenda.setEtqCodigo(cursor.getLong(1));
            produtoDaVenda.setVenCodigo(cursor.getLong(2));

        } catch (Exception e) {
            produtoDaVenda.setProVenCodigo(0);
            produtoDaVenda.setEtqCodigo(0);
            produtoDaVenda.setVenCodigo(0);
        } finally {
            cursor.close();
            banco.close();
        }
        return produtoDaVenda;
    }
}

/*
 * Maps Produto objects to and from the tbl_produtos SQLite table, and also deletes a product's
 * rows in the variation and stock tables. Every method gets a database from the shared
 * ConexaoSQLite helper, runs its statements and closes the database in finally, so no open handle
 * or cursor is kept between calls. Readers copy cursor columns by position (0 to 18, in COLUNAS
 * order) into new Produto objects. Exceptions raised inside the try blocks are caught and turned
 * into return values instead of being thrown: 0 from the insert, false from the boolean methods,
 * empty lists, default objects, or a code 0 / "Vazio" marker from two lookups.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Produto;

import java.util.ArrayList;

/**
 * Holds only the connection helper and fixed table and column names, so one instance can serve any
 * number of calls in any order.
 */
public class ProdutoDAO {


    //CONEXÃO COM O BANCO
    private ConexaoSQLite sqliteDataBase;

    //TABELA
    private final String TBL_PRODUTOS = "tbl_produtos";

    //COLUNAS
    //CHAVE PRIMARIA
    private final String KEY_CODIGO = "pk_pro_codigo";
    private final String KEY_NOME = "pro_nome";
    private final String KEY_VALOR = "pro_valor";
    private final String KEY_FORNECEDOR = "for_codigo";
    /**
     * Matched exactly by getProdutoCodigoBarraDAO and as a substring by getListaProdutoDAO.
     */
    private final String KEY_COD_BARRA = "pro_cod_barra";
    /**
     * Lookup key for validarProdutoDAO, which fills the code, name and this id from the first
     * matching row.
     */
    private final String KEY_ID_WEB = "id_web_produto";
    /**
     * Stored as an int flag; getProdutosParaServidorDAO returns only rows where this column equals
     * 1.
     */
    private final String KEY_ALTEROU = "produto_alterou";
    private final String KEY_SINCRONIZOU = "produto_sincronizou";
    private final String KEY_COD_INTERNO = "pro_cod_interno";
    private final String KEY_STATUS = "pro_status";

    private final String KEY_UNIDADE = "pro_unidade";
    private final String KEY_DESCRICAO = "pro_dercricao";
    private final String KEY_VALOR_CUSTO = "pro_valor_custo";
    private final String KEY_VALOR_VAREJO = "pro_valor_varejo";
    private final String KEY_MARKUP = "pro_markup";
    private final String KEY_MARCA = "marca_codigo";
    private final String KEY_CATEGORIA = "categoria_codigo";
    private final String KEY_SUBCATEGORIA = "subcategoria_codigo";
    private final String KEY_VALOR_ATACADO = "pro_valor_atacado";


    /**
     * Order matters: the readers use fixed indexes, 0 for the code through 18 for the wholesale
     * price. The SELECT * queries use the same indexes, so they rely on the table's own column
     * order matching this array.
     */
    private final String[] COLUNAS = {
            KEY_CODIGO, KEY_NOME, KEY_VALOR, KEY_FORNECEDOR, KEY_COD_BARRA, KEY_ID_WEB,
            KEY_ALTEROU, KEY_SINCRONIZOU, KEY_COD_INTERNO, KEY_STATUS,
            KEY_UNIDADE, KEY_DESCRICAO, KEY_VALOR_CUSTO, KEY_VALOR_VAREJO, KEY_MARKUP, KEY_MARCA,
            KEY_CATEGORIA, KEY_SUBCATEGORIA, KEY_VALOR_ATACADO
    };


    //***********************************************************************
    //**********************************************************************
    //
    //CONSTRUTOR DA CLASSE
    //
    //**********************************************************************
    //***********************************************************************
    public ProdutoDAO(ConexaoSQLite sqliteDataBase){

        this.sqliteDataBase = sqliteDataBase;

    }

    //******************************************************************************
    //******************************************************************************
    //
    //CRIA UM NOVO PRODUTO
    //
    //******************************************************************************
    //******************************************************************************
    public long salvarProdutoDAO(Produto produto){

        // Stays 0 only if an exception is thrown before insert returns; SQLiteDatabase.insert
        // itself returns -1 when the row cannot be inserted, otherwise the new row ID.
        long retorno = 0;
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();

        try{

            // The code column is not put, so the caller's code is ignored; the database supplies
            // the row, and its ID comes back as the return value.
            ContentValues cv = new ContentValues();
            cv.put(KEY_NOME, produto.getProNome());
            cv.put(KEY_VALOR, produto.getProValor());
            cv.put(KEY_FORNECEDOR, produto.getForCodigo());
            cv.put(KEY_COD_BARRA, produto.getProCodBarra());
            cv.put(KEY_COD_INTERNO, produto.getProCodInterno());
            cv.put(KEY_ID_WEB, produto.getIdWebProduto());
            cv.put(KEY_ALTEROU, produto.getAlterou());
            cv.put(KEY_SINCRONIZOU, produto.getSincronizou());
            cv.put(KEY_STATUS, produto.getStatus());
            cv.put(KEY_UNIDADE, produto.getProUnidade());
            cv.put(KEY_DESCRICAO, produto.getProDescricao());
            cv.put(KEY_VALOR_CUSTO, produto.getProValorCusto());
            cv.put(KEY_VALOR_VAREJO, produto.getProValorVarejo());
            cv.put(KEY_MARKUP, produto.getProMarkup());
            cv.put(KEY_MARCA, produto.getProMarca());
            cv.put(KEY_CATEGORIA, produto.getProCategoria());
            cv.put(KEY_SUBCATEGORIA, produto.getProSubcategoria());
            cv.put(KEY_VALOR_ATACADO, produto.getProValorAtacado());

            retorno = db.insert(TBL_PRODUTOS, null, cv);

        }catch(Exception erro){
            erro.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL INSERIR PRODUTO");
        }finally {
            // Runs on success and failure alike, so the database opened above is closed before the
            // ID is returned.
            db.close();
        }
        return retorno;
    }


    //******************************************************************************
    //******************************************************************************
    //
    //GET PRODUTO
    //
    //******************************************************************************
    //******************************************************************************
    public Produto getProdutoDAO(long codigo){

        Produto produto = new Produto();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor c = null;

        try{
            // The code is bound as a string parameter rather than concatenated into the WHERE
            // clause.
            c = db.query(TBL_PRODUTOS, COLUNAS, KEY_CODIGO + " = ?", new String[]{String.valueOf(codigo)},
                    null, null, null,  null);

            // When no row matches, moveToFirst returns false and getLong(0) below throws. The
            // catch only prints, so a missing code such as 999 yields a Produto holding just its
            // constructor defaults.
            if(c != null)
                c.moveToFirst();

            produto.setProCodigo(c.getLong(0));
            produto.setProNome(c.getString(1));
            produto.setProValor(c.getFloat(2));
            produto.setForCodigo(c.getLong(3));
            produto.setProCodBarra(c.getString(4));
            produto.setIdWebProduto(c.getLong(5));
            produto.setAlterou(c.getInt(6));
            produto.setSincronizou(c.getInt(7));
            produto.setProCodInterno(c.getString(8));
            produto.setStatus(c.getInt(9));
            produto.setProUnidade(c.getString(10));
            produto.setProDescricao(c.getString(11));
            produto.setProValorCusto(c.getFloat(12));
            produto.setProValorVarejo(c.getFloat(13));
            produto.setProMarkup(c.getInt(14));
            produto.setProMarca(c.getInt(15));
            produto.setProCategoria(c.getInt(16));
            produto.setProSubcategoria(c.getInt(17));
            produto.setProValorAtacado(c.getFloat(18));

        }catch(Exception erro){
            erro.printStackTrace();
        }finally {
            c.close();
            db.close();
        }

        return produto;
    }

    //******************************************************************************
    //******************************************************************************
    //
    //GET LISTA PRODUTO
    //
    //******************************************************************************
    //******************************************************************************
    public ArrayList<Produto> getListaProdutoDAO(String filtro){

        ArrayList<Produto> lProduto = new ArrayList<>();

        SQLiteDatabase db = null;
        Cursor c = null;

        // An empty filter lists the whole table. Otherwise the name, barcode and internal code are
        // matched as substrings, e.g. filtro "ab" is bound as "%ab%" and matches the name "Cabo".
        // SQLite LIKE ignores ASCII case, and a % or _ typed in the filter acts as a wildcard. The
        // filter must not be null, since equals is called on it before the try.
        String query = (filtro.equals(""))? "SELECT * FROM " +TBL_PRODUTOS
                :"SELECT * FROM " +TBL_PRODUTOS+
                " WHERE pro_nome LIKE ?" +
                " OR pro_cod_barra LIKE ?" +
                " OR pro_cod_interno LIKE ?";

        // Three copies because the query has three placeholders; null for the empty filter, whose
        // query has none.
        String[] argumentos = (filtro.equals(""))? null
                : new String[]{"%" + filtro + "%", "%" + filtro + "%", "%" + filtro + "%"};


        try{

            db = sqliteDataBase.getReadableDatabase();
            // rawQuery is used here because the WHERE text is chosen at runtime.
            c = db.rawQuery(query, argumentos);

            // An empty result skips the loop and returns an empty list, not null.
            if(c.moveToFirst()){
                do{
                    Produto produto = new Produto();

                    // The code is parsed from its string form. If parsing or any later read
                    // throws, the catch ends the loop and the list keeps only the rows added
                    // before that row.
                    produto.setProCodigo(Long.parseLong(c.getString(0)));
                    produto.setProNome(c.getString(1));
                    produto.setProValor(c.getFloat(2));
                    produto.setForCodigo(c.getLong(3));
                    produto.setProCodBarra(c.getString(4));
                    produto.setIdWebProduto(c.getLong(5));
                    produto.setAlterou(c.getInt(6));
                    produto.setSincronizou(c.getInt(7));
                    produto.setProCodInterno(c.getString(8));
                    produto.setStatus(c.getInt(9));
                    produto.setProUnidade(c.getString(10));
                    produto.setProDescricao(c.getString(11));
                    produto.setProValorCusto(c.getFloat(12));
                    produto.setProValorVarejo(c.getFloat(13));
                    produto.setProMarkup(c.getInt(14));
                    produto.setProMarca(c.getInt(15));
                    produto.setProCategoria(c.getInt(16));
                    produto.setProSubcategoria(c.getInt(17));
                    produto.setProValorAtacado(c.getFloat(18));

                    // A new Produto is made for each row, so list entries never share an object.
                    lProduto.add(produto);
                }while(c.moveToNext());
            }
        }catch(Exception erro){
            erro.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR PRODUTOS");
        }finally {
            c.close();
            db.close();
        }
        return lProduto;
    }


    //******************************************************************************
    //******************************************************************************
    //
    //EXCLUIR PRODUTO
    //
    //******************************************************************************
    //******************************************************************************
    public boolean excluirProdutoDAO(long codigo){

        // Starts true and becomes false only on an exception. The delete counts are ignored, so a
        // code with no matching rows still returns true.
        boolean retorno = true;
        SQLiteDatabase db = null;

        try{

            db = sqliteDataBase.getWritableDatabase();
            // Deletes at most one row, because the match is on the primary key, then the product's
            // variations and stock rows.
            db.delete(TBL_PRODUTOS, KEY_CODIGO + " = ?", new String[]{String.valueOf(codigo)});
            // The variation and stock rows are found by the same product code in their own
            // columns, so all three deletes use the same argument.
            db.delete("tbl_variação_produto", "vpro_pro_codigo = ?", new String[]{String.valueOf(codigo)});
            db.delete("tbl_estoque", "etq_pro_codigo = ?", new String[]{String.valueOf(codigo)});
        }catch(Exception erro){
            retorno = false;
            erro.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL DELETAR PRODUTO");
        }finally {
            db.close();
        }

        return retorno;
    }

    //******************************************************************************
    //******************************************************************************
    //
    //UPDATE PRODUTO
    //
    //******************************************************************************
    //******************************************************************************

    public boolean updateProdutoDAO(Produto produto){

        // True unless an exception is thrown; the number of updated rows is ignored, so a code
        // that matches no row still returns true.
        boolean retorno = true;
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();

        try{

            // The code column is left out, so the key never changes. Every other column is
            // overwritten with the object's values, so the Produto should be fully loaded (e.g. by
            // getProdutoDAO) before being changed and passed here.
            ContentValues cv = new ContentValues();
            cv.put(KEY_NOME, produto.getProNome());
            cv.put(KEY_VALOR, produto.getProValor());
            cv.put(KEY_FORNECEDOR, produto.getForCodigo());
            cv.put(KEY_COD_BARRA, produto.getProCodBarra());
            cv.put(KEY_COD_INTERNO, produto.getProCodInterno());
            cv.put(KEY_ID_WEB, produto.getIdWebProduto());
            cv.put(KEY_ALTEROU, produto.getAlterou());
            cv.put(KEY_SINCRONIZOU, produto.getSincronizou());
            cv.put(KEY_STATUS, produto.getStatus());
            cv.put(KEY_UNIDADE, produto.getProUnidade());
            cv.put(KEY_DESCRICAO, produto.getProDescricao());
            cv.put(KEY_VALOR_CUSTO, produto.getProValorCusto());
            cv.put(KEY_VALOR_VAREJO, produto.getProValorVarejo());
            cv.put(KEY_MARKUP, produto.getProMarkup());
            cv.put(KEY_MARCA, produto.getProMarca());
            cv.put(KEY_CATEGORIA, produto.getProCategoria());
            cv.put(KEY_SUBCATEGORIA, produto.getProSubcategoria());
            cv.put(KEY_VALOR_ATACADO, produto.getProValorAtacado());

            // The row to change is chosen by produto.getProCodigo(), not by the web id.
            db.update(TBL_PRODUTOS, cv, KEY_CODIGO + " = ?", new String[]{String.valueOf(produto.getProCodigo())});

        }catch(Exception erro){
            retorno = false;
            erro.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL ATUALIZAR PRODUTO");
        }finally {
            db.close();
        }

        return retorno;
    }

    //******************************************************************************
    //******************************************************************************
    //
    //RETORNA O ÚLTIMO ID CADASTRADO
    //
    //******************************************************************************
    //******************************************************************************
    public long ultimoProdutoCadastrado(){

        long resultado = 0;
        SQLiteDatabase db = null;
        Cursor c = null;

        try{
            db = sqliteDataBase.getReadableDatabase();
            // Returns the highest code, not the most recent insert as such; with codes 3, 7 and 12
            // present it gives 12.
            c = db.rawQuery("SELECT " + KEY_CODIGO + " FROM " + TBL_PRODUTOS + " ORDER BY " +
                    KEY_CODIGO + " DESC LIMIT 1", null);

            // On an empty table moveToNext returns false, getString(0) throws, and the catch
            // leaves resultado at 0.
            c.moveToNext();
            resultado = Long.parseLong(c.getString(0));

        }catch(Exception erro){
            erro.printStackTrace();
        }finally {
            c.close();
            db.close();
        }

        return resultado;
    }

    //******************************************************************************
    //******************************************************************************
    //
    //EXCLUIR TODOS OS PRODUTOS
    //
    //******************************************************************************
    //******************************************************************************
    public boolean excluirTodosProdutoDAO(){

        boolean retorno = true;
        SQLiteDatabase db = null;

        try{
            db = sqliteDataBase.getWritableDatabase();
            // Clears only the products table; unlike excluirProdutoDAO, the variation and stock
            // tables are left untouched.
            db.execSQL("DELETE FROM " + TBL_PRODUTOS);
        }catch(Exception erro){
            retorno = false;
            erro.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSIVEL DELETAR PRODUTOS");
        }finally {
            db.close();
        }
        return retorno;
    }


    //******************************************************************************
    //******************************************************************************
    //
    //VALIDAR PRODUTO EXISTENTE PELO ID_WEB
    //
    //******************************************************************************
    //******************************************************************************
    public Produto validarProdutoDAO(long idWeb) {

        Produto produto = new Produto();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor c = null;

        try{
            // With no ORDER BY, if several rows share the same web id, the row read is whichever
            // SQLite returns first.
            c = db.query(TBL_PRODUTOS, COLUNAS, KEY_ID_WEB + " = ?", new String[]{String.valueOf(idWeb)},
                    null, null, null,  null);

            if(c != null)
                c.moveToFirst();

            // Only the code, name and web id are filled; other fields keep their constructor
            // defaults.
            produto.setProCodigo(Long.parseLong(c.getString(0)));
            produto.setProNome(c.getString(1));
            produto.setIdWebProduto(Long.parseLong(c.getString(5)));

        }catch (Exception erro){

            // Marker for "not found": with no matching row (e.g. idWeb 57 absent) the reads above
            // throw and the caller gets code 0 and name "Vazio". Any other read error gives the
            // same result.
            produto.setProCodigo(0);
            produto.setProNome("Vazio");

        }finally {
            c.close();
            db.close();
        }

        return produto;

    }



    //******************************************************************************
    //******************************************************************************
    //
    //GET PRODUTO COM CÓDIGO DE BARRA EXISTENTE
    //
    //******************************************************************************
    //******************************************************************************

    public Produto getProdutoCodigoBarraDAO(String codigoBarra){

        Produto produto = new Produto();
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor c = null;

        try{
            // The barcode is passed unchanged as the bound argument, so only an exact,
            // case-sensitive equal value matches.
            c = db.query(TBL_PRODUTOS, COLUNAS, KEY_COD_BARRA + " = ?", new String[]{codigoBarra},
                    null, null, null,  null);

            if(c != null)
                c.moveToFirst();

            // Reads all 19 columns, like getProdutoDAO, but parses the code from its string form.
            produto.setProCodigo(Long.parseLong(c.getString(0)));
            produto.setProNome(c.getString(1));
            produto.setProValor(c.getFloat(2));
            produto.setForCodigo(c.getLong(3));
            produto.setProCodBarra(c.getString(4));
            produto.setIdWebProduto(c.getLong(5));
            produto.setAlterou(c.getInt(6));
            produto.setSincronizou(c.getInt(7));
            produto.setProCodInterno(c.getString(8));
            produto.setStatus(c.getInt(9));
            produto.setProUnidade(c.getString(10));
            produto.setProDescricao(c.getString(11));
            produto.setProValorCusto(c.getFloat(12));
            produto.setProValorVarejo(c.getFloat(13));
            produto.setProMarkup(c.getInt(14));
            produto.setProMarca(c.getInt(15));
            produto.setProCategoria(c.getInt(16));
            produto.setProSubcategoria(c.getInt(17));
            produto.setProValorAtacado(c.getFloat(18));

        }catch (Exception erro){
            // Same code 0 / "Vazio" marker as validarProdutoDAO, set when no row has this barcode
            // or any read fails.
            produto.setProCodigo(0);
            produto.setProNome("Vazio");

        }finally {
            // Unlike the other finally blocks, the cursor is closed only if the query created one.
            if (c != null)
                c.close();
            db.close();
        }

        return produto;
    }

    //******************************************************************************
    //******************************************************************************
    //
    //GET PRODUTO PARA SERVIDOR
    //
    //******************************************************************************
    //******************************************************************************
    public ArrayList<Produto> getProdutosParaServidorDAO(){

        ArrayList<Produto> lProduto = new ArrayList<>();

        SQLiteDatabase db = null;
        Cursor c = null;


        try{

            db = sqliteDataBase.getReadableDatabase();
            // Selects rows flagged as changed; the synchronized flag plays no part in the filter.
            c = db.rawQuery("SELECT * FROM " +TBL_PRODUTOS+ " WHERE " + KEY_ALTEROU +
                    " = 1", null);

            // No changed rows gives an empty list, so callers can check isEmpty before sending
            // anything.
            if(c.moveToFirst()){
                do{
                    Produto produto = new Produto();

                    produto.setProCodigo(Long.parseLong(c.getString(0)));
                    produto.setProNome(c.getString(1));
                    produto.setProValor(c.getFloat(2));
                    produto.setForCodigo(c.getLong(3));
                    produto.setProCodBarra(c.getString(4));
                    produto.setIdWebProduto(c.getLong(5));
                    produto.setAlterou(c.getInt(6));
                    produto.setSincronizou(c.getInt(7));
                    produto.setProCodInterno(c.getString(8));
                    produto.setStatus(c.getInt(9));
                    produto.setProUnidade(c.getString(10));
                    produto.setProDescricao(c.getString(11));
                    produto.setProValorCusto(c.getFloat(12));
                    produto.setProValorVarejo(c.getFloat(13));
                    produto.setProMarkup(c.getInt(14));
                    produto.setProMarca(c.getInt(15));
                    produto.setProCategoria(c.getInt(16));
                    produto.setProSubcategoria(c.getInt(17));
                    produto.setProValorAtacado(c.getFloat(18));

                    // Rows are added in the order SQLite returns them, as the query has no ORDER
                    // BY.
                    lProduto.add(produto);
                }while(c.moveToNext());
            }
        }catch(Exception erro){
            erro.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR PRODUTOS");
        }finally {
            c.close();
            db.close();
        }
        return lProduto;
    }

}

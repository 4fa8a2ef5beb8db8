/*
 * Stores and reads product variation records in a SQLite table reached through the ConexaoSQLite
 * helper. Each record holds a product code, color code, size code, prices, a barcode, a web id and
 * a description. Each method opens its own database handle and closes it in a finally block, so
 * callers never hold an open connection between calls. Reads copy cursor columns into
 * VariacaoDoProduto by position, with indices 0 to 11 following COLUNAS. Lookups go by local code,
 * by parent product, or by the combination of color, size and product. Exceptions are caught and
 * become 0, false, an empty list or a placeholder object.
 */
package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.VariacaoDoProduto;

import java.util.ArrayList;

public class VariacaoProdutoDAO {
    private final String TBL_VARIACAO_PRODUTO  = "tbl_variação_produto";
    private final String KEY_CODIGO = "pk_vproduto_codigo";
    private final String KEY_COD_PRODUTO = "vpro_pro_codigo";
    private final String KEY_COR = "vpro_cor_codigo";
    private final String KEY_TAMANHO = "vpro_tamanho_codigo";
    private final String KEY_VALOR = "vpro_valor";
    private final String KEY_CADASTRADO = "vpro_cadastrado";
    private final String KEY_CODIGO_BARRA = "vpro_cod_barra";
    private final String KEY_ID_WEB = "vpro_id_web";
    private final String KEY_DESCRICAO = "descricao";
    private final String KEY_VALOR_CUSTO = "vpro_valor_custo";
    private final String KEY_VALOR_VAREJO = "vpro_valor_varejo";
    private final String KEY_VALOR_ATACADO = "vpro_valor_atacado";

    /**
     * This order defines the indices 0 to 11 used by every reader. The SELECT * queries in this
     * class assume the table stores its columns in the same order.
     */
    private final String[] COLUNAS = new String[]{KEY_CODIGO,KEY_COD_PRODUTO,KEY_COR,
    KEY_TAMANHO,KEY_VALOR,KEY_CADASTRADO,KEY_CODIGO_BARRA,KEY_ID_WEB,KEY_DESCRICAO,KEY_VALOR_CUSTO,KEY_VALOR_VAREJO,KEY_VALOR_ATACADO};

     private ConexaoSQLite sqliteDataBase;

     public VariacaoProdutoDAO(ConexaoSQLite database){
         this.sqliteDataBase = database;
     }

    /**
     * Inserts every column except pk_vproduto_codigo, which the database assigns. Returns the row
     * id from insert, -1 if SQLite rejects the row, or 0 after an exception.
     */
    public long salvarVariacaoProdutoDAO(VariacaoDoProduto variacaoProduto){
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
      try {
          ContentValues values = new ContentValues();

          values.put(KEY_COD_PRODUTO,variacaoProduto.getProCodigo());
          values.put(KEY_COR,variacaoProduto.getvProCor());
          values.put(KEY_TAMANHO,variacaoProduto.getvProTamanho());
          values.put(KEY_VALOR,variacaoProduto.getvProValor());
          values.put(KEY_CADASTRADO,variacaoProduto.getCadastrado());
          values.put(KEY_CODIGO_BARRA,variacaoProduto.getCodBarra());
          values.put(KEY_ID_WEB, variacaoProduto.getId_web_variacao());
          values.put(KEY_DESCRICAO, variacaoProduto.getDescricao());
          values.put(KEY_VALOR_CUSTO,variacaoProduto.getvProValorCusto());
          values.put(KEY_VALOR_VAREJO, variacaoProduto.getvProValorVarejo());
          values.put(KEY_VALOR_ATACADO,variacaoProduto.getvProValorAtacado());


          return db.insert(TBL_VARIACAO_PRODUTO,null,values);

      } catch (Exception e) {
          e.printStackTrace();
          Log.d("DB_ERROR","NÃO FOI POSSÍVEL INSERIR PRODUTO");
      } finally {
          db.close();
      }
        return 0;
    }

    /**
     * Loads one variation by its local code. When no row matches, reading column 0 throws, the
     * catch logs the error, and the object is returned as constructed, with no fields set here.
     */
    public VariacaoDoProduto getVariacaoProdutoDAO(long codigo_variacao) {
        VariacaoDoProduto variacaoDoProduto = new VariacaoDoProduto();
        SQLiteDatabase database = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;

        try{
          cursor = database.query(TBL_VARIACAO_PRODUTO,COLUNAS,KEY_CODIGO + " = ?" ,new String[] {String.valueOf(codigo_variacao)},null,null,null,null);
          if (cursor != null){
              cursor.moveToFirst();
          }
          // The codes at index 0 and 1 are read as strings and parsed as long. If either parse
          // throws, the fields set before it stay set and the rest are left unset.
          variacaoDoProduto.setvProCodigo(Long.parseLong(cursor.getString(0)));
          variacaoDoProduto.setProCodigo(Long.parseLong(cursor.getString(1)));
          variacaoDoProduto.setvProCor(cursor.getLong(2));
          variacaoDoProduto.setvProTamanho(cursor.getLong(3));
          // Prices are read as float, so a stored value with more precision than a float can hold
          // comes back rounded.
          variacaoDoProduto.setvProValor(cursor.getFloat(4));
          variacaoDoProduto.setCadastrado(cursor.getInt(5));
          variacaoDoProduto.setCodBarra(cursor.getString(6));
          variacaoDoProduto.setId_web_variacao(cursor.getLong(7));
          variacaoDoProduto.setDescricao(cursor.getString(8));
          variacaoDoProduto.setvProValorCusto(cursor.getFloat(9));
          variacaoDoProduto.setvProValorVarejo(cursor.getFloat(10));
          variacaoDoProduto.setvProValorAtacado(cursor.getFloat(11));

        } catch (Exception e){
           e.printStackTrace();
            Log.d("DB_ERROR","NÃO FOI POSSÍVEL RECUPERAR O PRODUTO");

        } finally {
            cursor.close();
            database.close();
        }

        return variacaoDoProduto;
    }

    /**
     * Lists the variations of one parent product, or every variation when cod_produto_pai is 0.
     * For example, 5 produces "WHERE vpro_pro_codigo = 5". Because the id is a long, only digits
     * and an optional minus sign are added to the SQL.
     */
    public ArrayList<VariacaoDoProduto> getListaVariacaoProdutoDAO(long cod_produto_pai) {
        ArrayList<VariacaoDoProduto> lista_variacaoDoProduto = new ArrayList<VariacaoDoProduto>();
        Cursor cursor = null;
        String selectQuery ;
        SQLiteDatabase database = null;
        if (cod_produto_pai == 0){
            selectQuery = "SELECT * FROM " + TBL_VARIACAO_PRODUTO;
        } else {
            selectQuery = "SELECT * FROM " + TBL_VARIACAO_PRODUTO + " WHERE " + KEY_COD_PRODUTO + " = " + cod_produto_pai;
        }
        try{
            database = sqliteDataBase.getReadableDatabase();
            cursor = database.rawQuery(selectQuery,null);
            if (cursor.moveToFirst()){
                do{
                    VariacaoDoProduto variacaoDoProduto = new VariacaoDoProduto();
                    variacaoDoProduto.setvProCodigo(Long.parseLong(cursor.getString(0)));
                    variacaoDoProduto.setProCodigo(Long.parseLong(cursor.getString(1)));
                    variacaoDoProduto.setvProCor(cursor.getLong(2));
                    variacaoDoProduto.setvProTamanho(cursor.getLong(3));
                    variacaoDoProduto.setvProValor(cursor.getFloat(4));
                    variacaoDoProduto.setCadastrado(cursor.getInt(5));
                    variacaoDoProduto.setCodBarra(cursor.getString(6));
                    variacaoDoProduto.setId_web_variacao(cursor.getLong(7));
                    variacaoDoProduto.setDescricao(cursor.getString(8));
                    variacaoDoProduto.setvProValorCusto(cursor.getFloat(9));
                    variacaoDoProduto.setvProValorVarejo(cursor.getFloat(10));
                    variacaoDoProduto.setvProValorAtacado(cursor.getFloat(11));
                    lista_variacaoDoProduto.add(variacaoDoProduto);
                } while (cursor.moveToNext());
            }
        } catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR PRODUTOS");

        } finally {
            cursor.close();
            database.close();
        }
      return lista_variacaoDoProduto;
    }

    /**
     * Deletes by local code. Returns true even when no row had that code, and false only after an
     * exception.
     */
    public boolean excluirVariacaoProdutoDAO(long cod_variacao) {
        SQLiteDatabase db = null;
        try {
            db = sqliteDataBase.getWritableDatabase();
            db.delete(TBL_VARIACAO_PRODUTO, KEY_CODIGO + " = ?", new String[]{String.valueOf(cod_variacao)});
        }catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR","NÃO FOI POSSÍVEL DELETAR PRODUTO");
            return false;
        } finally {
            db.close();
        }
       return true;
    }

    /**
     * Overwrites every non-key column of the row whose local code equals getvProCodigo(). The
     * result does not show whether any row matched.
     */
    public boolean updateVariacaoProdutoDAO(VariacaoDoProduto variacaoDoProduto){
        SQLiteDatabase banco = sqliteDataBase.getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put(KEY_COD_PRODUTO,variacaoDoProduto.getProCodigo());
            values.put(KEY_COR,variacaoDoProduto.getvProCor());
            values.put(KEY_TAMANHO,variacaoDoProduto.getvProTamanho());
            values.put(KEY_VALOR,variacaoDoProduto.getvProValor());
            values.put(KEY_CADASTRADO,variacaoDoProduto.getCadastrado());
            values.put(KEY_CODIGO_BARRA,variacaoDoProduto.getCodBarra());
            values.put(KEY_ID_WEB,variacaoDoProduto.getId_web_variacao());
            values.put(KEY_DESCRICAO,variacaoDoProduto.getDescricao());
            values.put(KEY_VALOR_CUSTO,variacaoDoProduto.getvProValorCusto());
            values.put(KEY_VALOR_VAREJO,variacaoDoProduto.getvProValorVarejo());
            values.put(KEY_VALOR_ATACADO, variacaoDoProduto.getvProValorAtacado());

            banco.update(TBL_VARIACAO_PRODUTO,values,KEY_CODIGO + " = ?",new String[]{String.valueOf(variacaoDoProduto.getvProCodigo())});

        }catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR","NÃO FOI POSSÍVEL ATUALIZAR PRODUTO");
            return false;
        }finally {
            banco.close();
        }
        return true;
    }

    /**
     * Returns the largest local code, for example 9 when the codes 2, 9 and 4 exist. On an empty
     * table, reading the missing row throws into the catch and 0 is returned.
     */
    public long ultimaVariacaoProdutoCadastrado() {
        String selectQuery = "SELECT " + KEY_CODIGO + " FROM " + TBL_VARIACAO_PRODUTO + " ORDER BY " + KEY_CODIGO + " DESC LIMIT 1";
        long codigoVariacaoProduto = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            cursor.moveToNext();
            codigoVariacaoProduto = Long.parseLong(cursor.getString(0));

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            cursor.close();
            db.close();

        }
        return codigoVariacaoProduto;

    }

    /**
     * Removes every variation row in a single statement.
     */
    public boolean excluirTodosVariacaoProdutoDAO() {
        SQLiteDatabase db = null;
        try {
            db = sqliteDataBase.getWritableDatabase();
            String sql = "DELETE FROM " + TBL_VARIACAO_PRODUTO;
            db.execSQL(sql);

        } catch (Exception e){
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSIVEL DELETAR VARIACAO PRODUTO");
            return false;
        } finally {
            db.close();
        }
        return true;

    }

    /**
     * Checks whether a variation with this exact color, size and product is stored. With codigoCor
     * 3, codigoTamanho 7 and codigoProduto 12, the query filters on vpro_cor_codigo = 3 AND
     * vpro_tamanho_codigo = 7 AND vpro_pro_codigo = 12. A matching row is returned with its local
     * code, and an empty result produces the placeholder set in the catch. All three ids are
     * longs, so only numbers enter the SQL.
     */
    public VariacaoDoProduto validarVariacaoDAO (long codigoCor,long codigoTamanho,long codigoProduto){
        VariacaoDoProduto variacaoDoProduto = new VariacaoDoProduto();

        String selectQuery = "SELECT * FROM " + TBL_VARIACAO_PRODUTO + " WHERE " + KEY_COR + " = " + codigoCor

                + " AND " + KEY_TAMANHO + " = " + codigoTamanho +
                " AND " + KEY_COD_PRODUTO + " = " + codigoProduto;

        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null){
                cursor.moveToFirst();
            }
            variacaoDoProduto.setvProCodigo(Long.parseLong(cursor.getString(0)));
            variacaoDoProduto.setProCodigo(Long.parseLong(cursor.getString(1)));
            variacaoDoProduto.setvProCor(cursor.getLong(2));
            variacaoDoProduto.setvProTamanho(cursor.getLong(3));
            variacaoDoProduto.setvProValor(cursor.getFloat(4));
            variacaoDoProduto.setCadastrado(cursor.getInt(5));
            variacaoDoProduto.setCodBarra(cursor.getString(6));
            variacaoDoProduto.setId_web_variacao(cursor.getLong(7));
            // Only columns 0 to 7 are copied, and the three price columns at indices 9 to 11 are
            // left unset. The description is set to an empty string, which differs from the
            // "Vazio" placeholder that the not-found path sets.
            variacaoDoProduto.setDescricao("");
        } catch (Exception e) {
            // sem registro: devolve codigo 0 e descricao "Vazio"
            variacaoDoProduto.setvProCodigo(0);
            variacaoDoProduto.setDescricao("Vazio");
        } finally {
            cursor.close();
            db.close();
        }

        return variacaoDoProduto;
    }


}

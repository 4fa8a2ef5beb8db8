package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Datas;
import com.norrinix.norrinix3.model.Marca;

import java.util.ArrayList;

/**
 * Data access for tbl_marca; each call opens and closes its own database handle.
 */
public class MarcaDAO {
    private ConexaoSQLite sqliteDataBase;
    // tabela de marcas
    private final String TBL_MARCA = "tbl_marca";
    private final String KEY_CODIGO = "pk_marca_codigo";
    private final String KEY_NOME = "marca_nome";

    // todas as colunas da tabela de marcas
    private final String[] COLUNAS = new String[]{KEY_CODIGO, KEY_NOME};

    public MarcaDAO(ConexaoSQLite sqliteDataBase) {
        this.sqliteDataBase = sqliteDataBase;
    }


    /**
     * Salva os dados do objeto Marca na tabela tbl_marca no banco sqlite.
     *
     * @param marcaProduto objeto Marca.
     * @return O id da linha inserida; -1 se o insert falhar, ou 0 em caso de exceção.
     */
    public long salvarMarcaDAO(Marca marcaProduto) {

        // 0 means an exception occurred; -1 comes from insert itself when the row is rejected.
        long resultadoInsert = 0;
        // abre a conexão para escrita
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();

        ContentValues values;
        try {
            values = new ContentValues();
            values.put(KEY_NOME, marcaProduto.getMarcaNome());
            // insere o objeto no banco
            resultadoInsert = db.insert(TBL_MARCA, null, values);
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

    public Marca getMarcaDAO(long codigo) {
        Marca marcaProduto = new Marca();

        // abre a conexão para leitura
        SQLiteDatabase db = sqliteDataBase.getReadableDatabase();

        Cursor cursor = null;

        try {
            cursor = db.query(TBL_MARCA,
                    COLUNAS,
                    KEY_CODIGO + " = ?", // selection
                    new String[]{String.valueOf(codigo)},    // selection args
                    null,  // group by
                    null,  // having
                    null,  // order by
                    null   // limit
            );

            // With no matching row the getLong below throws, and the returned Marca keeps its
            // default fields.
            if (cursor != null)
                cursor.moveToFirst();

            // Indexes follow COLUNAS: 0 is the code, 1 is the name.
            marcaProduto.setMarcaCodigo(cursor.getLong(0));
            marcaProduto.setMarcaNome(cursor.getString(1));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL RECUPERAR O PRODUTO");
        } finally {
            // fecha a conexão
            cursor.close();
            db.close();
        }

        // retorna um objeto Marca
        return marcaProduto;
    }

    /**
     * Retorna as marcas cadastradas.
     *
     * @return objeto ArrayList<Marca>.
     */
    public ArrayList<Marca> getListaMarcaDAO(String busca) {

        // lista que armazenará as marcas encontradas
        ArrayList<Marca> listaMarcaProdutos = new ArrayList<Marca>();

        Datas datas = new Datas();

        String query = "";
        String[] argumentos = null;

        // se a busca for "", retorna todas as marcas
        // caso contrário, retorna as marcas cujo nome contém a busca
        if (busca.equals("")) {
            query = "SELECT * FROM " + TBL_MARCA;
        } else {
            query = "SELECT * FROM " + TBL_MARCA + " WHERE " + KEY_NOME + " LIKE ?";
            // The % on both sides matches names containing busca anywhere; for example "ab"
            // matches "Fabril".
            argumentos = new String[]{"%" + busca + "%"};
        }

        // armazena os dados a partir da execução da query
        Cursor cursor = null;

        SQLiteDatabase db = null;

        try {
            // abre a conexão
            db = sqliteDataBase.getReadableDatabase();
            cursor = db.rawQuery(query, argumentos);

            if (cursor.moveToFirst()) {
                do {
                    Marca marcaProduto = new Marca();

                    // Reads the code as text and parses it, so a non-numeric value throws
                    // NumberFormatException, stops the loop and returns the entries read so far.
                    marcaProduto.setMarcaCodigo(Long.parseLong(cursor.getString(0)));
                    marcaProduto.setMarcaNome(cursor.getString(1));

                    listaMarcaProdutos.add(marcaProduto);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL LISTAR ESTOQUE");
        } finally {
            // fecha cursor e conexão
            cursor.close();
            db.close();
        }

        return listaMarcaProdutos;

    }

    /**
     * Returns true whenever no exception is thrown, even if nothing was deleted.
     */
    public boolean excluirMarcaDAO(long idMarca) {

        SQLiteDatabase db = null;
        try {
            db = sqliteDataBase.getWritableDatabase();

            // deleta o objeto pelo id
            db.delete(TBL_MARCA, KEY_CODIGO + " = ?", new String[]{String.valueOf(idMarca)});

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL DELETAR PRODUTO");
            return false;
        } finally {
            // fecha a conexão
            db.close();
        }

        return true;
    }


    /**
     * Only the name is written; the row is located by getMarcaCodigo, and true is returned even
     * when no row matches.
     */
    public boolean updateMarcaDAO(Marca marcaProduto) {

        // abre a conexão para escrita
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();

        ContentValues values;
        try {
            values = new ContentValues();
            values.put(KEY_NOME, marcaProduto.getMarcaNome());

            // atualiza a marca pelo seu código
            db.update(TBL_MARCA, values, KEY_CODIGO + " = ?", new String[]{String.valueOf(marcaProduto.getMarcaCodigo())});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL ATUALIZAR PRODUTO");
            return false;
        } finally {
            // fecha a conexão
            db.close();
        }

        // true se não houve erro ao atualizar
        return true;
    }


    public long ultimaMarcaCadastrado() {
        Cursor cursor = null;
        SQLiteDatabase db = null;

        long idMarca = 0;
        try {
            db = sqliteDataBase.getReadableDatabase();

            // Picks the highest code in the table; on an empty table the read below throws and 0
            // is returned.
            cursor = db.rawQuery("SELECT " + KEY_CODIGO + " FROM " + TBL_MARCA + " ORDER BY " + KEY_CODIGO + " DESC LIMIT 1", null);
            cursor.moveToNext();

            // atribui a variável o código da última marca cadastrada
            idMarca = Long.parseLong(cursor.getString(0));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // fecha cursor e conexão
            cursor.close();
            db.close();
        }

        // retorna o código da última marca cadastrada
        return idMarca;
    }

    /**
     * Deletes all brands while keeping the table; false only on an exception.
     */
    public boolean excluirTodasMarcasDAO() {
        SQLiteDatabase db = null;
        try {
            db = sqliteDataBase.getWritableDatabase();
            db.execSQL("DELETE FROM " + TBL_MARCA);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSIVEL DELETAR VARIACAO PRODUTO");
            return false;
        } finally {
            db.close();
        }
        return true;
    }
}

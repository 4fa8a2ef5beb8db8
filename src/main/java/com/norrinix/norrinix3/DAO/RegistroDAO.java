package com.norrinix.norrinix3.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.Datas;
import com.norrinix.norrinix3.model.Registro;

import java.util.ArrayList;

/**
 * Data access for tbl_registro, which stores a device token and a company token for each row.
 */
public class RegistroDAO {

    private final String TBL_REGISTRO = "tbl_registro";
    private final String KEY_CODIGO = "pk_registro_codigo";
    private final String KEY_TOKEN_DISPOSITIVO = "token_dispositivo";
    private final String KEY_TOKEN_EMPRESA = "token_empresa";

    /**
     * getRegistroDAO reads by index in this order: 0 is the code, 1 is the device token, 2 is the
     * company token.
     */
    private final String[] COLUNAS = {
            KEY_CODIGO,
            KEY_TOKEN_DISPOSITIVO,
            KEY_TOKEN_EMPRESA
    };

    /**
     * CONEXÃO COM O BANCO
     */
    private ConexaoSQLite sqliteDataBase;
    private Datas datas;

    public RegistroDAO(ConexaoSQLite conexaoSQLite) {

        this.sqliteDataBase = conexaoSQLite;
        this.datas = new Datas();
    }

    /**
     * MÉTODO PARA SALVAR NO BANCO DE DADOS
     *
     * @return - ID DA LINHA INSERIDA, OU 0 EM CASO DE ERRO
     */
    public long salvarRegistroDAO(Registro re) {
        SQLiteDatabase banco = this.sqliteDataBase.getWritableDatabase();
        try {
            ContentValues valores;

            valores = new ContentValues();
            valores.put(KEY_TOKEN_DISPOSITIVO, re.getResTokenDispositivo());
            valores.put(KEY_TOKEN_EMPRESA, re.getResTokenEmpresa());


            return banco.insert(TBL_REGISTRO, null, valores);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            banco.close();
        }
        return 0;
    }

    /**
     * MÉTODO PARA RECUPERAR UM REGISTRO DO BANCO DE DADOS
     *
     * @param idRegistro - CODIGO DO REGISTRO DESEJADO
     * @return RETORNA O OBJETO DO REGISTRO
     */
    public Registro getRegistroDAO(long idRegistro) {

        Registro registro = new Registro();
        Cursor cursor = null;
        SQLiteDatabase banco = this.sqliteDataBase.getReadableDatabase();

        try {
            cursor = banco.query(TBL_REGISTRO, COLUNAS, " " + KEY_CODIGO + " = ?", new String[]{String.valueOf(idRegistro)}, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }

            // The code is read as text and parsed. A non-numeric value throws and leaves the
            // remaining fields unset.
            registro.setResCodigo(Long.parseLong(cursor.getString(0)));
            registro.setResTokenDispositivo(cursor.getString(1));
            registro.setResTokenEmpresa(cursor.getString(2));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "N\u00c3O FOI POSSIVEL RECUPERAR O CLIENTE");
        } finally {
            cursor.close();
            banco.close();
        }
        return registro;
    }

    /**
     * MÉTODO PARA RECUPERAR UMA LISTA DE REGISTROS DO BANCO DE DADOS
     *
     * @return RETORNA UM ARRAY COM OBJETOS, DE TODOS OS REGISTROS ARMAZENADOS
     */

    public ArrayList<Registro> getListaRegistroDAO(String valor) {
        ArrayList<Registro> listaRegistro = new ArrayList<>();
        // valor não filtra a consulta; apenas é verificado (falha se for nulo)
        valor.equals("");
        Cursor cursor = null;
        SQLiteDatabase banco = null;

        String sql = "SELECT * FROM " + TBL_REGISTRO;

        try {
            banco = this.sqliteDataBase.getReadableDatabase();
            cursor = banco.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    Registro registro = new Registro();

                    // SELECT * order is assumed to match COLUNAS, so indices 0 to 2 match those
                    // read in getRegistroDAO.
                    registro.setResCodigo(Long.parseLong(cursor.getString(0)));
                    registro.setResTokenDispositivo(cursor.getString(1));
                    registro.setResTokenEmpresa(cursor.getString(2));

                    listaRegistro.add(registro);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "N\u00c3O FOI POSSIVEL LISTAR CLIENTES");
        } finally {
            cursor.close();
            banco.close();
        }

        return listaRegistro;
    }

    /**
     * MÉTODO PARA EXCLUIR O REGISTRO NO BANCO DE DADOS
     *
     * @param idRegistro CÓDIGO DO REGISTRO
     * @return - FALSE SE NÃO FOI POSSÍVEL EXCLUIR
     */

    public boolean excluirRegistroDAO(Long idRegistro) {

        SQLiteDatabase banco = null;

        try {
            banco = this.sqliteDataBase.getWritableDatabase();

            banco.delete(TBL_REGISTRO, KEY_CODIGO + " = ?", new String[]{String.valueOf(idRegistro)});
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
     * MÉTODO PARA BUSCAR NO BANCO DE DADOS O CÓDIGO DO ÚLTIMO REGISTRO CADASTRADO
     *
     * @return - RETORNA O CÓDIGO DO ÚLTIMO CADASTRADO, OU 0 SE NÃO HOUVER
     */
    public long ultimoRegistroCadastrado() {

        Cursor cursor = null;
        SQLiteDatabase banco = null;
        long ultimoId = 0;

        try {
            banco = this.sqliteDataBase.getReadableDatabase();

            String sql = "SELECT " + KEY_CODIGO + " FROM " + TBL_REGISTRO + " ORDER BY " + KEY_CODIGO + " DESC LIMIT 1";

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
     * @param registro RECEBE UM OBJETO PARA ATUALIZAR OS DADOS, ONDE A CHAVE PRIMARIA (CODIGO) DO REGISTRO É A REFERÊNCIA
     * @return - RETONAR FALSE SE NÃO POSSÍVEL ATUALIZAR OS DADOS.
     */

    public boolean updateRegistroDAO(Registro registro) {

        SQLiteDatabase banco = this.sqliteDataBase.getWritableDatabase();
        ContentValues valores;

        try {

            valores = new ContentValues();

            valores.put(KEY_TOKEN_DISPOSITIVO, registro.getResTokenDispositivo());
            valores.put(KEY_TOKEN_EMPRESA, registro.getResTokenEmpresa());


            // updating row
            banco.update(TBL_REGISTRO, valores, KEY_CODIGO + " = ?", new String[]{String.valueOf(registro.getResCodigo())});

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DB_ERROR", "NÃO FOI POSSÍVEL ATUALIZAR Cliente");
            return false;
        } finally {
            banco.close();
        }

        return true;

    }

    /**
     * EXCLUIR TODOS OS REGISTROS CADASTRADOS
     *
     * @return - CASO NÃO CONSIGA RETORNA FALSE
     */
    public boolean excluirTodosRegistroDAO() {

        SQLiteDatabase banco = null;

        try {
            banco = this.sqliteDataBase.getWritableDatabase();
            String sql = "DELETE FROM " + TBL_REGISTRO;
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

}

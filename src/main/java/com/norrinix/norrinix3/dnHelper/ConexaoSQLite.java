/*
 * Provides the app's shared SQLite helper and defines the local schema for products, clients,
 * sales and their items, stock, variations, payments, cash register, company and control tables.
 * getInstancia hands out one shared helper. The framework calls onCreate on a fresh install and
 * onUpgrade when VERSAO_DB rises above the installed version. onUpgrade first adds missing columns
 * to existing tables, using faltaColuna to inspect the current schema, then runs onCreate so
 * tables absent from the old database are created. No foreign keys are declared; tables refer to
 * each other through plain integer code columns.
 */
package com.norrinix.norrinix3.dnHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the "NorriNix" database; onCreate builds every table and onUpgrade reuses it, so schema
 * changes must be made in both places.
 */
public class ConexaoSQLite extends SQLiteOpenHelper{

    /**
     * Shared by every getInstancia call; it is built from the context of the first caller and kept
     * for the life of the process.
     */
    private static ConexaoSQLite INSTANCIA_CONEXAO;
    private static final String NOME_DB = "NorriNix";
    /**
     * Raising this number makes the framework call onUpgrade on devices holding a database of a
     * lower version.
     */
    private static final int VERSAO_DB = 154;

       /**
        * Public, so callers can still build separate helpers for the same file; getInstancia is
        * the path that shares one.
        */
       public ConexaoSQLite(Context context) {
        super(context, NOME_DB, null, VERSAO_DB);
    }

    /**
     * synchronized, so two threads calling at once cannot both see null and create two helpers.
     * The context passed on later calls is ignored.
     */
    public synchronized static ConexaoSQLite getInstancia(Context context){
        if (INSTANCIA_CONEXAO == null){
            INSTANCIA_CONEXAO = new ConexaoSQLite(context);
        }
        return INSTANCIA_CONEXAO;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every statement uses IF NOT EXISTS, so onCreate can be rerun from onUpgrade without
        // touching tables that already exist or their data.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_produtos " +
                "( pk_pro_codigo INTEGER PRIMARY KEY AUTOINCREMENT, pro_nome TEXT," +
                "pro_valor FLOAT,for_codigo INTEGER,pro_cod_barra TEXT," +
                "id_web_produto LONG,produto_alterou INTEGER," +
                "produto_sincronizou INTEGER,pro_cod_interno TEXT,pro_status INTEGER," +
                "pro_unidade TEXT,pro_dercricao TEXT,pro_valor_custo FLOAT," +
                "pro_valor_varejo FLOAT,pro_markup INTEGER,marca_codigo INTEGER," +
                "categoria_codigo INTEGER,subcategoria_codigo INTEGER," +
                "pro_valor_atacado FLOAT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_fornecedores(pk_for_codigo INTEGER PRIMARY KEY AUTOINCREMENT, for_nome TEXT, for_telefone TEXT," +
                "for_celular TEXT, for_email TEXT, for_cnpj TEXT, for_fantasia TEXT, for_observacao TEXT, id_web_fornecedor LONG, " +
                "fornecedor_alterou INTEGER,fornecedor_sincronizou INTEGER); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_clientes(pk_cli_codigo INTEGER PRIMARY KEY AUTOINCREMENT, cli_nome TEXT, cli_telefone TEXT, " +
                "cli_celular TEXT, cli_email TEXT, cli_tipo TEXT, cli_cnpj_cpf TEXT, cli_fantasia TEXT, cli_observacao TEXT, cli_data_nascimento DATE," +
                "id_web_cliente LONG,cliente_alterou INTEGER,cliente_sincronizou INTEGER,cli_data_nascimento_novo TEXT); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_vendas(pk_ven_codigo INTEGER PRIMARY KEY AUTOINCREMENT, cli_codigo INTEGER, " +
                "ven_data TEXT, ven_desconto FLOAT, ven_valor_total FLOAT,status_venda TEXT, id_web_venda INTEGER," +
                "venda_alterou INTEGER,venda_observacao TEXT,venda_tipo INTEGER); ");
        // Each row is one item of a sale: ven_codigo points to tbl_vendas and etq_codigo to
        // tbl_estoque, which are the links VendaConverter follows when exporting.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_produtos_da_venda(pk_pr_ve_codigo INTEGER PRIMARY KEY AUTOINCREMENT, etq_codigo INTEGER, ven_codigo INTEGER," +
                "ven_valor FLOAT,desc_produto FLOAT,pr_ve_quantidade INTEGER,id_web_produto_venda INTEGER); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_endereco(pk_end_codigo INTEGER PRIMARY KEY AUTOINCREMENT, end_rua TEXT, end_numero TEXT," +
                "end_bairro TEXT, end_cep TEXT, end_cidade TEXT, end_uf TEXT, end_cli_codigo INTEGER, end_for_codigo INTEGER,end_user_codigo INTEGER); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_estoque(pk_etq_codigo INTEGER PRIMARY KEY AUTOINCREMENT, etq_pro_codigo INTEGER, etq_vpro_codigo INTEGER," +
                "etq_validade DATE, etq_localizacao TEXT, etq_quantidade FLOAT, etq_quantidade_min FLOAT, etq_id_web INTEGER, descricao TEXT ); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_tamanho(pk_tam_codigo INTEGER PRIMARY KEY AUTOINCREMENT, tam_descricao TEXT," +
                "id_tamanho_web INTEGER, tamanho_alterou INTEGER, tamanho_sincronizou INTEGER); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_cor(pk_cor_codigo INTEGER PRIMARY KEY AUTOINCREMENT, cor_descricao TEXT," +
                "id_cor_web INTEGER,cor_alterou INTEGER,cor_sincronizou INTEGER); ");
        // The table name contains a non-ASCII character, so every reference to it, as in
        // onUpgrade, must spell it identically.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_variação_produto(pk_vproduto_codigo INTEGER PRIMARY KEY AUTOINCREMENT, vpro_pro_codigo INTEGER, vpro_cor_codigo INTEGER, " +
                "vpro_tamanho_codigo INTEGER, vpro_valor INTEGER, vpro_cadastrado INTEGER,vpro_cod_barra TEXT,vpro_id_web INTEGER," +
                "descricao TEXT,vpro_valor_custo FLOAT,vpro_valor_varejo FLOAT,vpro_valor_atacado FLOAT); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_forma_pagamento(pk_form_pag_codigo INTEGER PRIMARY KEY AUTOINCREMENT, ven_codigo INTEGER, dinheiro FLOAT, " +
                "debito FLOAT, credito FLOAT, parcelas INTEGER,desconto FLOAT,taxa_entrega FLOAT,troco FLOAT,crediario FLOAT,parcela_crediario INTEGER); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_dados_empresa(pk_dados_empresa_codigo INTEGER PRIMARY KEY AUTOINCREMENT, codigo_ativacao INTEGER, " +
                "nome_empresa TEXT, cnpj_empresa TEXT, telefone_empresa TEXT, celular_empresa TEXT,email TEXT,nome TEXT,senha TEXT," +
                "imei TEXT,token TEXT,comprou INTEGER,id_usuario INTEGER,ramo_atividade TEXT); ");

        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_sincronizar(pk_sincronizar_codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "descricao TEXT,id_web INTEGER,id_dispositivo INTEGER); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_registro(pk_registro_codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "token_dispositivo TEXT,token_empresa TEXT); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_controle(pk_controle_codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "descricao TEXT,informação TEXT,numeral FLOAT,escolha BOOLEAN); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_dispositivo(pk_dispositivo_codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "imei_dispositivo TEXT); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_marca(pk_marca_codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "marca_nome TEXT); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_categoria(pk_categoria_codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "categoria_nome TEXT); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_subcategoria(pk_subcategoria_codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id_categoria INTEGER,subcategoria_nome TEXT); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_permissoes(pk_permissoes_codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id_vendedor INTEGER,vender INTEGER,produtos INTEGER,estoque INTEGER,clientes INTEGER," +
                "pedidos INTEGER,fornecedores INTEGER,cadastrar_alterar_produtos INTEGER,excluir_produtos INTEGER," +
                "cadastrar_alterar_clientes INTEGER,excluir_clientes INTEGER,cadastrar_alterar_fornecedores INTEGER," +
                "excluir_fornecedores INTEGER,alterar_estoque INTEGER,relatorio INTEGER,editar_venda INTEGER," +
                "excluir_venda INTEGER,sincronizar INTEGER); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_caixa(pk_caixa_codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "caixa_data TEXT,hora_inicio TEXT,hora_fechamento TEXT,valor_inicial FLOAT,valor_total FLOAT," +
                "observacao TEXT,valor_fechamento FLOAT,entradas FLOAT,saidas FLOAT,dia_da_semana TEXT,status_caixa INTERGER,id_web_caixa INTERGER," +
                "alterou INTERGER,sincronizou INTERGER); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_lancamento_caixa(pk_lancamento_caixa_codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "caixa_codigo INTERGER,tipo_transacao TEXT,valor FLOAT,saldo_caixa FLOAT,hora TEXT," +
                "usuario_codigo INTERGER,venda_codigo INTERGER,referencia TEXT,observacao TEXT,id_lancamento_web INTERGER," +
                "token_registro TEXT); ");
    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int versaoNova) {
        System.out.println("Versão antiga: "+ versaoAntiga);
        System.out.println("Versão nova: "+ versaoNova);
    // Each column is added only where the installed table lacks it, so a database created at or
    // already upgraded to this version passes through later version increases unchanged.
    if(versaoNova > versaoAntiga ) {
        // Each block checks first because ALTER TABLE ADD COLUMN fails on a column that already
        // exists. The table must already exist here, since faltaColuna reports every column of a
        // missing table as absent and the ALTER would then be issued anyway.
        if (faltaColuna(db, "tbl_produtos", "pro_valor_atacado"))
            db.execSQL("ALTER TABLE tbl_produtos ADD COLUMN pro_valor_atacado FLOAT");
        if (faltaColuna(db, "tbl_variação_produto", "vpro_valor_atacado"))
            db.execSQL("ALTER TABLE tbl_variação_produto ADD COLUMN vpro_valor_atacado FLOAT");

        if (faltaColuna(db, "tbl_vendas", "venda_tipo")) {
            db.execSQL("ALTER TABLE tbl_vendas ADD COLUMN venda_tipo INTEGER");
            // Rows that existed before the column was added get 0 instead of NULL.
            db.execSQL("UPDATE tbl_vendas set venda_tipo = 0");
        }

        if (faltaColuna(db, "tbl_clientes", "cli_data_nascimento_novo")) {
            db.execSQL("ALTER TABLE tbl_clientes ADD COLUMN cli_data_nascimento_novo TEXT");
            // Existing clients keep their birth date, because the old DATE column's value is
            // copied into the new TEXT column.
            db.execSQL("UPDATE tbl_clientes set cli_data_nascimento_novo = cli_data_nascimento");
        }
    }
        // Runs after the ALTERs to create tables added since the old version. Because of IF NOT
        // EXISTS it cannot add columns to tables already present, which is why those need the
        // blocks above.
        onCreate(db);
    }

    /** True when the installed table has no column of this name. */
    private boolean faltaColuna(SQLiteDatabase db, String tabela, String coluna) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tabela + ")", null);
        boolean falta = true;
        while (cursor.moveToNext()) {
            // equals is case-sensitive, so coluna must be spelled with the same case as in the
            // CREATE or ALTER statement. For example, "venda_tipo" matches, but "VENDA_TIPO" would
            // be reported missing.
            if (coluna.equals(cursor.getString(1))) {
                falta = false;
            }
        }
        // Closed before returning, so the cursor's resources are released on every call.
        cursor.close();
        return falta;
    }
}

/*
 * Holds one variation tied to a product through proCodigo. It carries long codes vProCor and
 * vProTamanho, a bar code, a description, an int cadastrado, id_web_variacao and four prices. The
 * prices are boxed Float rather than float, as in Produto, so each may be null. A new instance has
 * all four set to null. The class does not implement Serializable. toString prints all twelve
 * fields.
 */
package com.norrinix.norrinix3.model;

public class VariacaoDoProduto {

    private  long vProCodigo;
    private long proCodigo;
    private long vProCor;
    private long vProTamanho;
    /**
     * Because vProValor is a Float object, unboxing it with a line such as float v =
     * getvProValor(); throws NullPointerException if it was never set. The same holds for the
     * three other Float prices, so check for null first.
     */
    private Float vProValor;
    /**
     * cadastrado is a plain int with no range checked here. It is 0 until set.
     */
    private int cadastrado;
    private String codBarra;
    /**
     * This field uses underscores, so its accessors are spelled getId_web_variacao and
     * setId_web_variacao. Search for that exact spelling.
     */
    private long id_web_variacao;
    private String descricao;
    private Float vProValorCusto;
    private Float vProValorVarejo;
    private Float vProValorAtacado;


    // GETTERS E SETTERS


    public long getvProCodigo() {
        return vProCodigo;
    }

    public void setvProCodigo(long vProCodigo) {
        this.vProCodigo = vProCodigo;
    }

    public long getProCodigo() {
        return proCodigo;
    }

    public void setProCodigo(long proCodigo) {
        this.proCodigo = proCodigo;
    }

    public long getvProCor() {
        return vProCor;
    }

    public void setvProCor(long vProCor) {
        this.vProCor = vProCor;
    }

    public long getvProTamanho() {
        return vProTamanho;
    }

    public void setvProTamanho(long vProTamanho) {
        this.vProTamanho = vProTamanho;
    }

    public Float getvProValor() {
        return vProValor;
    }

    public void setvProValor(Float vProValor) {
        this.vProValor = vProValor;
    }

    public int getCadastrado() {
        return cadastrado;
    }

    public void setCadastrado(int cadastrado) {
        this.cadastrado = cadastrado;
    }

    public String getCodBarra() {
        return codBarra;
    }

    public void setCodBarra(String codBarra) {
        this.codBarra = codBarra;
    }

    public long getId_web_variacao() {
        return id_web_variacao;
    }

    public void setId_web_variacao(long id_web_variacao) {
        this.id_web_variacao = id_web_variacao;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Float getvProValorCusto() {
        return vProValorCusto;
    }

    public void setvProValorCusto(Float vProValorCusto) {
        this.vProValorCusto = vProValorCusto;
    }

    public Float getvProValorVarejo() {
        return vProValorVarejo;
    }

    public void setvProValorVarejo(Float vProValorVarejo) {
        this.vProValorVarejo = vProValorVarejo;
    }

    public Float getvProValorAtacado() {
        return vProValorAtacado;
    }

    public void setvProValorAtacado(Float vProValorAtacado) {
        this.vProValorAtacado = vProValorAtacado;
    }

    @Override
    public String toString() {
        // Unset Float prices print as null, for example vProValor=null, rather than 0.0. codBarra
        // and descricao are quoted.
        return "VariacaoDoProduto{" +
                "vProCodigo=" + vProCodigo +
                ", proCodigo=" + proCodigo +
                ", vProCor=" + vProCor +
                ", vProTamanho=" + vProTamanho +
                ", vProValor=" + vProValor +
                ", cadastrado=" + cadastrado +
                ", codBarra='" + codBarra + '\'' +
                ", id_web_variacao=" + id_web_variacao +
                ", descricao='" + descricao + '\'' +
                ", vProValorCusto=" + vProValorCusto +
                ", vProValorVarejo=" + vProValorVarejo +
                ", vProValorAtacado=" + vProValorAtacado +
                '}';
    }
}

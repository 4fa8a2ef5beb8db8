/*
 * Holds one product record for Java serialization: codes, a name, text fields, several float
 * prices, a few int fields, and the fields alterou, sincronizou and status next to idWebProduto.
 * The no-argument constructor leaves every String null and every number 0. The one-argument
 * constructor sets only proNome. Getters and setters assign and return values directly without
 * validation. toString prints all nineteen fields.
 */
package com.norrinix.norrinix3.model;

import java.io.Serializable;

/**
 * Like Permissoes, this class declares no serialVersionUID. Changing its fields changes the
 * computed one, which breaks reading instances that were serialized earlier.
 */
public class Produto implements Serializable{

    private long proCodigo;
    private String proCodBarra;
    private String proCodInterno;
    private String proNome;
    /**
     * proValor and the other float prices cannot hold most decimal amounts exactly. For example,
     * 0.1f is stored as a nearby binary value, so sums of prices can drift slightly. Round before
     * showing or comparing them.
     */
    private float proValor;


    /**
     * forCodigo is a primitive long that defaults to 0. There is no null state to mean "not set".
     */
    private long forCodigo;

    private long idWebProduto;
    /**
     * alterou, sincronizou and status are independent ints. No range is enforced here, and setting
     * one never changes another.
     */
    private int alterou;
    private int sincronizou;
    private int status;
    private String proUnidade;
    private String proDescricao;
    private float proValorCusto;
    private float proValorVarejo;
    /**
     * proMarkup is stored on its own. Nothing here derives it from proValorCusto or
     * proValorVarejo, or recomputes those prices when it changes.
     */
    private int proMarkup;
    /**
     * proMarca, proCategoria and proSubcategoria are int codes. Each defaults to 0 and is stored
     * without any lookup.
     */
    private int proMarca;
    private int proCategoria;
    private int proSubcategoria;
    private float proValorAtacado;


    /**
     * Sets only the name. For example, new Produto("X") still has proCodigo 0 and proCodBarra
     * null.
     */
    public Produto(String proNome) {
        this.proNome = proNome;
    }

    public Produto() {

    }

    public long getProCodigo() {
        return proCodigo;
    }

    public void setProCodigo(long proCodigo) {
        this.proCodigo = proCodigo;
    }

    public String getProCodBarra() {
        return proCodBarra;
    }

    public void setProCodBarra(String proCodBarra) {
        this.proCodBarra = proCodBarra;
    }

    public String getProNome() {
        return proNome;
    }

    public void setProNome(String proNome) {
        this.proNome = proNome;
    }

    public float getProValor() {
        return proValor;
    }

    public void setProValor(float proValor) {
        this.proValor = proValor;
    }


    public long getForCodigo() {
        return forCodigo;
    }

    public void setForCodigo(long forCodigo) {
        this.forCodigo = forCodigo;
    }

    public long getIdWebProduto() {
        return idWebProduto;
    }

    public void setIdWebProduto(long idWebProduto) {
        this.idWebProduto = idWebProduto;
    }

    public int getAlterou() {
        return alterou;
    }

    public void setAlterou(int alterou) {
        this.alterou = alterou;
    }

    public String getProCodInterno() {
        return proCodInterno;
    }

    public void setProCodInterno(String proCodInterno) {
        this.proCodInterno = proCodInterno;
    }

    public int getSincronizou() {
        return sincronizou;
    }

    public void setSincronizou(int sincronizou) {
        this.sincronizou = sincronizou;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProUnidade() {
        return proUnidade;
    }

    public void setProUnidade(String proUnidade) {
        this.proUnidade = proUnidade;
    }

    public String getProDescricao() {
        return proDescricao;
    }

    public void setProDescricao(String proDescricao) {
        this.proDescricao = proDescricao;
    }

    public float getProValorCusto() {
        return proValorCusto;
    }

    public void setProValorCusto(float proValorCusto) {
        this.proValorCusto = proValorCusto;
    }

    public float getProValorVarejo() {
        return proValorVarejo;
    }

    public void setProValorVarejo(float proValorVarejo) {
        this.proValorVarejo = proValorVarejo;
    }

    public int getProMarkup() {
        return proMarkup;
    }

    public void setProMarkup(int proMarkup) {
        this.proMarkup = proMarkup;
    }

    public int getProMarca() {
        return proMarca;
    }

    public void setProMarca(int proMarca) {
        this.proMarca = proMarca;
    }

    public int getProCategoria() {
        return proCategoria;
    }

    public void setProCategoria(int proCategoria) {
        this.proCategoria = proCategoria;
    }

    public int getProSubcategoria() {
        return proSubcategoria;
    }

    public void setProSubcategoria(int proSubcategoria) {
        this.proSubcategoria = proSubcategoria;
    }

    public float getProValorAtacado() {
        return proValorAtacado;
    }

    public void setProValorAtacado(float proValorAtacado) {
        this.proValorAtacado = proValorAtacado;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and print as 'null' when unset, for example
        // proNome='null' on a no-argument instance. Floats use Float.toString, for example 10.0.
        return "Produto{" +
                "proCodigo=" + proCodigo +
                ", proCodBarra='" + proCodBarra + '\'' +
                ", proCodInterno='" + proCodInterno + '\'' +
                ", proNome='" + proNome + '\'' +
                ", proValor=" + proValor +
                ", forCodigo=" + forCodigo +
                ", idWebProduto=" + idWebProduto +
                ", alterou=" + alterou +
                ", sincronizou=" + sincronizou +
                ", status=" + status +
                ", proUnidade='" + proUnidade + '\'' +
                ", proDescricao='" + proDescricao + '\'' +
                ", proValorCusto=" + proValorCusto +
                ", proValorVarejo=" + proValorVarejo +
                ", proMarkup=" + proMarkup +
                ", proMarca=" + proMarca +
                ", proCategoria=" + proCategoria +
                ", proSubcategoria=" + proSubcategoria +
                ", proValorAtacado=" + proValorAtacado +
                '}';
    }
}

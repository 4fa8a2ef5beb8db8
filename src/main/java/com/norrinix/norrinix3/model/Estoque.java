/*
 * Holds a record that ties two long codes to a Date, a location String, two Float quantities, an
 * int web id and a description, all passed through unchanged by getters and setters. The long
 * codes start at 0 while the Float quantities and the Date start as null. The class never compares
 * the two quantities, so any below-minimum check has to be done by callers using the getters.
 */
package com.norrinix.norrinix3.model;

import java.io.Serializable;
import java.util.Date;

public class Estoque implements Serializable {

    private long etqCodigo;
    private long etqProCodigo;
    private long etqVarProCodigo;
    /**
     * The Date reference is stored and returned as-is, so mutating that object after
     * setEtqValidade changes this record as well.
     */
    private Date etqValidade;
    private String etqLocalizacao;
    /**
     * Null until set; comparing getEtqQuantidade() < getEtqQuantidadeMin() unboxes both and throws
     * NullPointerException if either is null. With 3.0 and 5.0 the comparison yields true.
     */
    private Float etqQuantidade;
    private Float etqQuantidadeMin;
    /**
     * int, unlike the long web ids in the other model classes, so a value such as 3000000000L cast
     * into it wraps to -1294967296.
     */
    private int etqIdWeb;

    /**
     * Not part of the etq-prefixed group and not printed first; its value comes only from
     * setDescricao.
     */
    private String descricao;

    public Estoque() {
    }

    public long getEtqCodigo() {
        return etqCodigo;
    }

    public void setEtqCodigo(long etqCodigo) {
        this.etqCodigo = etqCodigo;
    }

    public long getEtqProCodigo() {
        return etqProCodigo;
    }

    public void setEtqProCodigo(long etqProCodigo) {
        this.etqProCodigo = etqProCodigo;
    }

    public long getEtqVarProCodigo() {
        return etqVarProCodigo;
    }

    public void setEtqVarProCodigo(long etqVarProCodigo) {
        this.etqVarProCodigo = etqVarProCodigo;
    }

    public Date getEtqValidade() {
        return etqValidade;
    }

    public void setEtqValidade(Date etqValidade) {
        this.etqValidade = etqValidade;
    }

    public String getEtqLocalizacao() {
        return etqLocalizacao;
    }

    public void setEtqLocalizacao(String etqLocalizacao) {
        this.etqLocalizacao = etqLocalizacao;
    }

    public Float getEtqQuantidade() {
        return etqQuantidade;
    }

    public void setEtqQuantidade(Float etqQuantidade) {
        this.etqQuantidade = etqQuantidade;
    }

    public Float getEtqQuantidadeMin() {
        return etqQuantidadeMin;
    }

    public void setEtqQuantidadeMin(Float etqQuantidadeMin) {
        this.etqQuantidadeMin = etqQuantidadeMin;
    }

    public int getEtqIdWeb() {
        return etqIdWeb;
    }

    public void setEtqIdWeb(int etqIdWeb) {
        this.etqIdWeb = etqIdWeb;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        return "Estoque{" +
                "etqCodigo=" + etqCodigo +
                ", etqProCodigo=" + etqProCodigo +
                ", etqVarProCodigo=" + etqVarProCodigo +
                ", etqValidade=" + etqValidade +
                ", etqLocalizacao='" + etqLocalizacao + '\'' +
                ", etqQuantidade=" + etqQuantidade +
                ", etqQuantidadeMin=" + etqQuantidadeMin +
                ", etqIdWeb=" + etqIdWeb +
                ", descricao='" + descricao + '\'' +
                '}';
    }
}

/*
 * Stores one entry with a long code, two Strings, a boxed Float and a boxed Boolean, exposed only
 * through plain getters and setters.
 */
package com.norrinix.norrinix3.model;

import java.io.Serializable;

public class Controle implements Serializable {

    //definição de atributos
    private long conCodigo;
    private String descricao;
    private String informacao;
    /**
     * Boxed Float and Boolean default to null, so unboxing a getter result, as in if
     * (c.getEscolha()) or float f = c.getNumeral(), throws NullPointerException until the matching
     * setter has been called.
     */
    private Float numeral;
    private Boolean escolha;


    public Controle() {
    }

    //gets and sets

    public long getConCodigo() {
        return conCodigo;
    }

    public void setConCodigo(long conCodigo) {
        this.conCodigo = conCodigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getInformacao() {
        return informacao;
    }

    public void setInformacao(String informacao) {
        this.informacao = informacao;
    }

    public Float getNumeral() {
        return numeral;
    }

    public void setNumeral(Float numeral) {
        this.numeral = numeral;
    }

    public Boolean getEscolha() {
        return escolha;
    }

    public void setEscolha(Boolean escolha) {
        this.escolha = escolha;
    }

    @Override
    public String toString() {
        // numeral and escolha print as null when unset, whereas conCodigo prints 0.
        return "Controle{" +
                "conCodigo=" + conCodigo +
                ", descricao='" + descricao + '\'' +
                ", informacao='" + informacao + '\'' +
                ", numeral=" + numeral +
                ", escolha=" + escolha +
                '}';
    }
}

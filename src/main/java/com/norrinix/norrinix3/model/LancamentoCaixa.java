/*
 * Holds one entry with its own long code, a caixaCodigo, a usuarioCodigo and a vendaCodigo, plus a
 * transaction type String, an amount, a balance, a time String, a reference, notes, a web id and a
 * token String. Every accessor stores or returns its value unchanged. The class does not derive
 * saldoCaixa from valor or check tipoTransacao against any fixed set of values. caixaCodigo shares
 * its name and type with the code in Caixa, but nothing here checks that a matching Caixa exists.
 */
package com.norrinix.norrinix3.model;

import java.io.Serializable;

public class LancamentoCaixa implements Serializable{

    //declaração de atributos
    private long lancamentoCodigo;
    /**
     * long with default 0, so an entry built with the no-argument constructor and never assigned
     * refers to code 0.
     */
    private long caixaCodigo;
    private String tipoTransacao;
    /**
     * valor and saldoCaixa are independent floats: after setValor(25.5f), saldoCaixa still holds
     * whatever it had before, such as 100.0, so callers must set both.
     */
    private float valor;
    private float saldoCaixa;
    /**
     * Unparsed String; no time format is enforced.
     */
    private String hora;
    private long usuarioCodigo;
    /**
     * Stays 0 when the entry is never given a value.
     */
    private long vendaCodigo;
    private String referencia;
    private String observacao;
    private long idLancamentoWeb;
    /**
     * Plain String, unvalidated, and included in full in the toString output.
     */
    private String tokenRegistro;

    public LancamentoCaixa() {
    }

    //get and sets

    public long getLancamentoCodigo() {
        return lancamentoCodigo;
    }

    public void setLancamentoCodigo(long lancamentoCodigo) {
        this.lancamentoCodigo = lancamentoCodigo;
    }

    public long getCaixaCodigo() {
        return caixaCodigo;
    }

    public void setCaixaCodigo(long caixaCodigo) {
        this.caixaCodigo = caixaCodigo;
    }

    public String getTipoTransacao() {
        return tipoTransacao;
    }

    public void setTipoTransacao(String tipoTransacao) {
        this.tipoTransacao = tipoTransacao;
    }

    public float getValor() {
        return valor;
    }

    public void setValor(float valor) {
        this.valor = valor;
    }

    public float getSaldoCaixa() {
        return saldoCaixa;
    }

    public void setSaldoCaixa(float saldoCaixa) {
        this.saldoCaixa = saldoCaixa;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public long getUsuarioCodigo() {
        return usuarioCodigo;
    }

    public void setUsuarioCodigo(long usuarioCodigo) {
        this.usuarioCodigo = usuarioCodigo;
    }

    public long getVendaCodigo() {
        return vendaCodigo;
    }

    public void setVendaCodigo(long vendaCodigo) {
        this.vendaCodigo = vendaCodigo;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public long getIdLancamentoWeb() {
        return idLancamentoWeb;
    }

    public void setIdLancamentoWeb(long idLancamentoWeb) {
        this.idLancamentoWeb = idLancamentoWeb;
    }

    public String getTokenRegistro() {
        return tokenRegistro;
    }

    public void setTokenRegistro(String tokenRegistro) {
        this.tokenRegistro = tokenRegistro;
    }

    @Override
    public String toString() {
        // String fields are single-quoted and a null one prints as 'null'; the numeric fields
        // print bare.
        return "LancamentoCaixa{" +
                "lancamentoCodigo=" + lancamentoCodigo +
                ", caixaCodigo=" + caixaCodigo +
                ", tipoTransacao='" + tipoTransacao + '\'' +
                ", valor=" + valor +
                ", saldoCaixa=" + saldoCaixa +
                ", hora='" + hora + '\'' +
                ", usuarioCodigo=" + usuarioCodigo +
                ", vendaCodigo=" + vendaCodigo +
                ", referencia='" + referencia + '\'' +
                ", observacao='" + observacao + '\'' +
                ", idLancamentoWeb=" + idLancamentoWeb +
                ", tokenRegistro='" + tokenRegistro + '\'' +
                '}';
    }
}

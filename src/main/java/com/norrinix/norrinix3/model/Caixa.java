/*
 * Holds one record's values as plain mutable fields, each read and written through its own getter
 * and setter with no checks, conversions or logic that links one field to another. Dates and times
 * are kept as Strings in whatever form callers supply, and amounts as float. Because it implements
 * Serializable without declaring a serialVersionUID, the runtime derives one from the class shape,
 * so adding, removing or retyping a field can make instances serialized earlier unreadable.
 */
package com.norrinix.norrinix3.model;

import java.io.Serializable;

public class Caixa implements Serializable {

    /**
     * Primitive long, so an instance whose code was never assigned reports 0 rather than null.
     */
    private long caixaCodigo;
    private String data;
    private String horaInicio;
    private String horaFechamento;
    /**
     * The float amounts are independent: setting entradas or saidas does not update valorTotal or
     * valorFechamento, so callers must keep any relation among them themselves. float keeps only
     * about seven significant digits, so 123456.78f is actually stored as 123456.78125.
     */
    private float valorInicial;
    private float valorTotal;
    private String observacao;

    private float valorFechamento;
    private float entradas;
    private float saidas;

    private String diaDaSemana;
    /**
     * int with no range check; any value, including a negative one, is accepted.
     */
    private int statusCaixa;
    private long idWebCaixa;
    /**
     * Stored as long here, while Cliente, Cor and Fornecedor keep alterou and sincronizou as int,
     * so values copied between them must fit in an int.
     */
    private long alterou;
    private long sincronizou;

    public Caixa() {
    }

    public long getCaixaCodigo() {
        return caixaCodigo;
    }

    public void setCaixaCodigo(long caixaCodigo) {
        this.caixaCodigo = caixaCodigo;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHoraInicio() {
        return horaInicio;
    }

    public void setHoraInicio(String horaInicio) {
        this.horaInicio = horaInicio;
    }

    public String getHoraFechamento() {
        return horaFechamento;
    }

    public void setHoraFechamento(String horaFechamento) {
        this.horaFechamento = horaFechamento;
    }

    public float getValorInicial() {
        return valorInicial;
    }

    public void setValorInicial(float valorInicial) {
        this.valorInicial = valorInicial;
    }

    public float getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(float valorTotal) {
        this.valorTotal = valorTotal;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public float getValorFechamento() {
        return valorFechamento;
    }

    public void setValorFechamento(float valorFechamento) {
        this.valorFechamento = valorFechamento;
    }

    public float getEntradas() {
        return entradas;
    }

    public void setEntradas(float entradas) {
        this.entradas = entradas;
    }

    public float getSaidas() {
        return saidas;
    }

    public void setSaidas(float saidas) {
        this.saidas = saidas;
    }

    public String getDiaDaSemana() {
        return diaDaSemana;
    }

    public void setDiaDaSemana(String diaDaSemana) {
        this.diaDaSemana = diaDaSemana;
    }

    public int getStatusCaixa() {
        return statusCaixa;
    }

    public void setStatusCaixa(int statusCaixa) {
        this.statusCaixa = statusCaixa;
    }

    public long getIdWebCaixa() {
        return idWebCaixa;
    }

    public void setIdWebCaixa(long idWebCaixa) {
        this.idWebCaixa = idWebCaixa;
    }

    public long getAlterou() {
        return alterou;
    }

    public void setAlterou(long alterou) {
        this.alterou = alterou;
    }

    public long getSincronizou() {
        return sincronizou;
    }

    public void setSincronizou(long sincronizou) {
        this.sincronizou = sincronizou;
    }

    @Override
    public String toString() {
        // Concatenates every field; String fields are wrapped in single quotes, and a null String
        // shows as 'null' instead of throwing.
        return "Caixa{" +
                "caixaCodigo=" + caixaCodigo +
                ", data='" + data + '\'' +
                ", horaInicio='" + horaInicio + '\'' +
                ", horaFechamento='" + horaFechamento + '\'' +
                ", valorInicial=" + valorInicial +
                ", valorTotal=" + valorTotal +
                ", observacao='" + observacao + '\'' +
                ", valorFechamento=" + valorFechamento +
                ", entradas=" + entradas +
                ", saidas=" + saidas +
                ", diaDaSemana='" + diaDaSemana + '\'' +
                ", statusCaixa=" + statusCaixa +
                ", idWebCaixa=" + idWebCaixa +
                ", alterou=" + alterou +
                ", sincronizou=" + sincronizou +
                '}';
    }

}

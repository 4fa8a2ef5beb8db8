/*
 * Plain serializable record of a sale's payment split, with no logic beyond accessors and
 * toString. The credit and crediário amounts each carry their own installment count. Discount,
 * delivery fee and change are kept beside them as separate amounts.
 */
package com.norrinix.norrinix3.model;

import java.io.Serializable;

/**
 * How one sale was paid: one row of tbl_forma_pagamento, tied to the sale by venCodigo.
 */
public class FormaPagamento implements Serializable {

    /**
     * Key of this payment row; venCodigo, not this code, is what ReciboActivity matches a sale
     * against.
     */
    private long formPagCodigo;
    private long venCodigo;
    /**
     * Amounts are float, like the other money fields of the app.
     */
    private float dinheiro;
    private float debito;
    private float credito;
    /**
     * Installment count for the credit amount; it is an int, so a fresh object holds 0 and prints
     * as "em 0x" on the receipt.
     */
    private int parcelas_credito;
    private float desconto;
    private float taxaEntrega;
    /**
     * Change is stored as its own amount; the receipt prints it as given and does not derive it
     * from the other fields.
     */
    private float troco;
    private float crediario;
    /**
     * Installment count for the crediário amount, with the same 0 default as parcelas_credito.
     */
    private int parcelas_crediario;

    public FormaPagamento() {
    }

    public long getFormPagCodigo() {
        return formPagCodigo;
    }

    public void setFormPagCodigo(long formPagCodigo) {
        this.formPagCodigo = formPagCodigo;
    }

    public long getVenCodigo() {
        return venCodigo;
    }

    public void setVenCodigo(long venCodigo) {
        this.venCodigo = venCodigo;
    }

    public float getDinheiro() {
        return dinheiro;
    }

    public void setDinheiro(float dinheiro) {
        this.dinheiro = dinheiro;
    }

    public float getDebito() {
        return debito;
    }

    public void setDebito(float debito) {
        this.debito = debito;
    }

    public float getCredito() {
        return credito;
    }

    public void setCredito(float credito) {
        this.credito = credito;
    }

    public int getParcelas_credito() {
        return parcelas_credito;
    }

    public void setParcelas_credito(int parcelas_credito) {
        this.parcelas_credito = parcelas_credito;
    }

    public float getDesconto() {
        return desconto;
    }

    public void setDesconto(float desconto) {
        this.desconto = desconto;
    }

    public float getTaxaEntrega() {
        return taxaEntrega;
    }

    public void setTaxaEntrega(float taxaEntrega) {
        this.taxaEntrega = taxaEntrega;
    }

    public float getTroco() {
        return troco;
    }

    public void setTroco(float troco) {
        this.troco = troco;
    }

    public float getCrediario() {
        return crediario;
    }

    public void setCrediario(float crediario) {
        this.crediario = crediario;
    }

    public int getParcelas_crediario() {
        return parcelas_crediario;
    }

    public void setParcelas_crediario(int parcelas_crediario) {
        this.parcelas_crediario = parcelas_crediario;
    }

    @Override
    public String toString() {
        // Floats print through string concatenation here, so 7.5 shows as 7.5, unlike the
        // two-decimal form the receipt uses.
        return "FormaPagamento{" +
                "formPagCodigo=" + formPagCodigo +
                ", venCodigo=" + venCodigo +
                ", dinheiro=" + dinheiro +
                ", debito=" + debito +
                ", credito=" + credito +
                ", parcelas_credito=" + parcelas_credito +
                ", desconto=" + desconto +
                ", taxaEntrega=" + taxaEntrega +
                ", troco=" + troco +
                ", crediario=" + crediario +
                ", parcelas_crediario=" + parcelas_crediario +
                '}';
    }
}

/*
 * Holds one sale record for Java serialization: venCodigo, cliCodigo, a java.util.Date
 * venDataVenda, float venDesconto and venValorTotal, a String status, idWebVenda, an int alterou,
 * a String observacao and an int tipo. Accessors assign and return the values directly, with no
 * validation or derived values. toString prints all ten fields.
 */
package com.norrinix.norrinix3.model;

import java.io.Serializable;
import java.util.Date;

public class Venda implements Serializable {

  /*
   * venCodigo=ID DA VENDA
   * cliCodigo=ID DO CLIENTE
   *venDataVenda=DATA DA VENDA
   * venDesconto=DESCONTO APLICADO
   * venValorTotal=VALOR TOTAL DA COMPRA
   */

    private long venCodigo;
    private long cliCodigo;
    /**
     * The setter stores the exact Date reference it is given, and the getter returns that same
     * object. A later setTime call on either reference therefore changes this Venda's date too.
     */
    private Date venDataVenda;
    private float venDesconto;
    /**
     * venValorTotal and venDesconto are independent. Nothing here subtracts the discount or sums
     * ProdutoDaVenda entries into the total.
     */
    private float venValorTotal;
    /**
     * status is a String and accepts any value, including null. alterou and tipo are ints that
     * default to 0.
     */
    private String status;
    private long idWebVenda;
    private int alterou;
    private String observacao;
    private int tipo;

    public long getVenCodigo() {
        return venCodigo;
    }

    public void setVenCodigo(long venCodigo) {
        this.venCodigo = venCodigo;
    }

    public long getCliCodigo() {
        return cliCodigo;
    }

    public void setCliCodigo(long cliCodigo) {
        this.cliCodigo = cliCodigo;
    }

    public Date getVenDataVenda() {
        return venDataVenda;
    }

    public void setVenDataVenda(Date venDataVenda) {
        this.venDataVenda = venDataVenda;
    }

    public float getVenDesconto() {
        return venDesconto;
    }

    public void setVenDesconto(float venDesconto) {
        this.venDesconto = venDesconto;
    }

    public float getVenValorTotal() {
        return venValorTotal;
    }

    public void setVenValorTotal(float venValorTotal) {
        this.venValorTotal = venValorTotal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getIdWebVenda() {
        return idWebVenda;
    }

    public void setIdWebVenda(long idWebVenda) {
        this.idWebVenda = idWebVenda;
    }

    public int getAlterou() {
        return alterou;
    }

    public void setAlterou(int alterou) {
        this.alterou = alterou;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    @Override
    public String toString() {
        // venDataVenda is printed with Date.toString, which uses the JVM's default time zone. The
        // same sale can therefore print a different hour on machines set to different zones, and
        // it prints null when unset.
        return "Venda{" +
                "venCodigo=" + venCodigo +
                ", cliCodigo=" + cliCodigo +
                ", venDataVenda=" + venDataVenda +
                ", venDesconto=" + venDesconto +
                ", venValorTotal=" + venValorTotal +
                ", status='" + status + '\'' +
                ", idWebVenda=" + idWebVenda +
                ", alterou=" + alterou +
                ", observacao='" + observacao + '\'' +
                ", tipo=" + tipo +
                '}';
    }
}

/*
 * Holds one entry of a sale: its own proVenCodigo, the codes etqCodigo and venCodigo, an int
 * quantity, a float total, a float discount and idWebProdutoVenda, each exposed through plain
 * accessors. Unlike Venda, this class does not implement Serializable, so it cannot be written
 * with Java serialization.
 */
package com.norrinix.norrinix3.model;

public class ProdutoDaVenda {

    private long proVenCodigo;
    private long etqCodigo;
    private long venCodigo;
    /**
     * The quantity is an int, so fractional quantities cannot be stored. It defaults to 0.
     */
    private int proVenQuantidade;
    /**
     * proVenValorTotal and descontoPro are set separately. Nothing here multiplies the quantity by
     * a price or subtracts the discount, so callers must keep the three values consistent.
     */
    private float proVenValorTotal;
    private float descontoPro;
    private long idWebProdutoVenda;

    public long getProVenCodigo() {
        return proVenCodigo;
    }

    public void setProVenCodigo(long proVenCodigo) {
        this.proVenCodigo = proVenCodigo;
    }

    public long getEtqCodigo() {
        return etqCodigo;
    }

    public void setEtqCodigo(long etqCodigo) {
        this.etqCodigo = etqCodigo;
    }

    public long getVenCodigo() {
        return venCodigo;
    }

    public void setVenCodigo(long venCodigo) {
        this.venCodigo = venCodigo;
    }

    public int getProVenQuantidade() {
        return proVenQuantidade;
    }

    public void setProVenQuantidade(int proVenQuantidade) {
        this.proVenQuantidade = proVenQuantidade;
    }

    public float getProVenValorTotal() {
        return proVenValorTotal;
    }

    public void setProVenValorTotal(float proVenValorTotal) {
        this.proVenValorTotal = proVenValorTotal;
    }

    public float getDescontoPro() {
        return descontoPro;
    }

    public void setDescontoPro(float descontoPro) {
        this.descontoPro = descontoPro;
    }

    public long getIdWebProdutoVenda() {
        return idWebProdutoVenda;
    }

    public void setIdWebProdutoVenda(long idWebProdutoVenda) {
        this.idWebProdutoVenda = idWebProdutoVenda;
    }

    @Override
    public String toString() {
        // Prints all seven fields. The floats use Float.toString, so a total of 12.5 shows as
        // 12.5.
        return "ProdutoDaVenda{" +
                "proVenCodigo=" + proVenCodigo +
                ", etqCodigo=" + etqCodigo +
                ", venCodigo=" + venCodigo +
                ", proVenQuantidade=" + proVenQuantidade +
                ", proVenValorTotal=" + proVenValorTotal +
                ", descontoPro=" + descontoPro +
                ", idWebProdutoVenda=" + idWebProdutoVenda +
                '}';
    }
}

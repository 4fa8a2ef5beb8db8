/*
 * Plain serializable address record whose only logic is in the owner getters and toString. Which
 * owner an address belongs to is told by which of endCodigoCliente, endCodigoFornecedor and
 * endCodigoUsuario is non-zero.
 */
package com.norrinix.norrinix3.model;

import java.io.Serializable;

/**
 * Address of a client, a supplier or the company itself: exactly one of the three owner codes
 * points at its owner, the others stay 0.
 */
public class Endereco implements Serializable {

    /**
     * Key of the address itself, distinct from the three owner codes below.
     */
    private long endCodigo;
    private String endRua;
    private String endNumero;
    private String endBairro;
    /**
     * The CEP, number and state are kept as text, so whatever string is set, leading zeros
     * included, is stored as given.
     */
    private String endCep;
    private String endCidade;
    private String endUf;
    /**
     * The owner codes are primitive, so a fresh address never stores NULL; their getters box
     * the value because callers call longValue() on it.
     */
    private long endCodigoCliente;
    /**
     * Set only through setEndCodigoFornecedor; nothing here clears the other two codes when this
     * one is set.
     */
    private long endCodigoFornecedor;
    private long endCodigoUsuario;

    public Endereco() {
    }

    public long getEndCodigo() {
        return endCodigo;
    }

    public void setEndCodigo(long endCodigo) {
        this.endCodigo = endCodigo;
    }

    public String getEndRua() {
        return endRua;
    }

    public void setEndRua(String endRua) {
        this.endRua = endRua;
    }

    public String getEndNumero() {
        return endNumero;
    }

    public void setEndNumero(String endNumero) {
        this.endNumero = endNumero;
    }

    public String getEndBairro() {
        return endBairro;
    }

    public void setEndBairro(String endBairro) {
        this.endBairro = endBairro;
    }

    public String getEndCep() {
        return endCep;
    }

    public void setEndCep(String endCep) {
        this.endCep = endCep;
    }

    public String getEndCidade() {
        return endCidade;
    }

    public void setEndCidade(String endCidade) {
        this.endCidade = endCidade;
    }

    public String getEndUf() {
        return endUf;
    }

    public void setEndUf(String endUf) {
        this.endUf = endUf;
    }

    /**
     * Long.valueOf boxes the primitive, so this never returns null; an address with no client
     * owner gives 0L.
     */
    public Long getEndCodigoCliente() {
        return Long.valueOf(endCodigoCliente);
    }

    public void setEndCodigoCliente(long endCodigoCliente) {
        this.endCodigoCliente = endCodigoCliente;
    }

    public Long getEndCodigoFornecedor() {
        return Long.valueOf(endCodigoFornecedor);
    }

    public void setEndCodigoFornecedor(long endCodigoFornecedor) {
        this.endCodigoFornecedor = endCodigoFornecedor;
    }

    /**
     * Same boxing as the other owner getters: never null, and 0L when unset.
     */
    public Long getEndCodigoUsuario() {
        return Long.valueOf(endCodigoUsuario);
    }

    public void setEndCodigoUsuario(long endCodigoUsuario) {
        this.endCodigoUsuario = endCodigoUsuario;
    }

    @Override
    public String toString() {
        // Prints every field, the owner codes as raw longs, so a debug line shows at once which
        // owner code is set.
        return "Endereco{" +
                "endCodigo=" + endCodigo +
                ", endRua='" + endRua + '\'' +
                ", endNumero='" + endNumero + '\'' +
                ", endBairro='" + endBairro + '\'' +
                ", endCep='" + endCep + '\'' +
                ", endCidade='" + endCidade + '\'' +
                ", endUf='" + endUf + '\'' +
                ", endCodigoCliente=" + endCodigoCliente +
                ", endCodigoFornecedor=" + endCodigoFornecedor +
                ", endCodigoUsuario=" + endCodigoUsuario +
                '}';
    }
}

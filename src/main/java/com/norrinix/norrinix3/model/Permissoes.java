/*
 * Holds one permission record for Java serialization: permiCodigo, vendedorCodigo and seventeen
 * further long fields, from vender to sincronizar. Every field is read and written through a
 * getter and setter that pass the value straight through, with no checks and no link between
 * fields. Any long is kept as given, including negatives. A new instance has all nineteen fields
 * at 0. toString lists the fields in the order they are declared.
 */
package com.norrinix.norrinix3.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes that number, and instances serialized before the change then fail to
 * read back with InvalidClassException.
 */
public class Permissoes implements Serializable{

    /**
     * permiCodigo is a primitive long, so it can never be null. An instance whose code was never
     * set therefore looks the same as one explicitly given code 0.
     */
    private long permiCodigo;
    private long vendedorCodigo;
    /**
     * This and the sixteen fields after it are plain long values with no accepted range enforced
     * here. Whatever number a setter receives is stored unchanged, and any meaning given to
     * particular values is decided by the callers.
     */
    private long vender;
    private long produtos;
    private long estoque;
    private long clientes;
    private long pedidos;
    private long fornecedores;
    private long cadastrarAlterarProdutos;
    private long excluirProdutos;
    private long cadastrarAlterarClientes;
    private long excluirClientes;
    private long cadastrarAlterarFornecedores;
    private long excluirFornecedores;
    private long alterarEstoque;
    private long relatorio;
    private long editarVenda;
    private long excluirVenda;
    /**
     * sincronizar is the last field and also the last key printed by toString. When a field is
     * added, add it to toString as well or it will be missing from log output.
     */
    private long sincronizar;

    // Getters e Setteres

    public long getPermiCodigo() {
        return permiCodigo;
    }

    public void setPermiCodigo(long permiCodigo) {
        this.permiCodigo = permiCodigo;
    }

    public long getVendedorCodigo() {
        return vendedorCodigo;
    }

    public void setVendedorCodigo(long vendedorCodigo) {
        this.vendedorCodigo = vendedorCodigo;
    }

    public long getVender() {
        return vender;
    }

    public void setVender(long vender) {
        this.vender = vender;
    }

    public long getProdutos() {
        return produtos;
    }

    public void setProdutos(long produtos) {
        this.produtos = produtos;
    }

    public long getEstoque() {
        return estoque;
    }

    public void setEstoque(long estoque) {
        this.estoque = estoque;
    }

    public long getClientes() {
        return clientes;
    }

    public void setClientes(long clientes) {
        this.clientes = clientes;
    }

    public long getPedidos() {
        return pedidos;
    }

    public void setPedidos(long pedidos) {
        this.pedidos = pedidos;
    }

    public long getFornecedores() {
        return fornecedores;
    }

    public void setFornecedores(long fornecedores) {
        this.fornecedores = fornecedores;
    }

    public long getCadastrarAlterarProdutos() {
        return cadastrarAlterarProdutos;
    }

    public void setCadastrarAlterarProdutos(long cadastrarAlterarProdutos) {
        this.cadastrarAlterarProdutos = cadastrarAlterarProdutos;
    }

    public long getExcluirProdutos() {
        return excluirProdutos;
    }

    public void setExcluirProdutos(long excluirProdutos) {
        this.excluirProdutos = excluirProdutos;
    }

    public long getCadastrarAlterarClientes() {
        return cadastrarAlterarClientes;
    }

    public void setCadastrarAlterarClientes(long cadastrarAlterarClientes) {
        this.cadastrarAlterarClientes = cadastrarAlterarClientes;
    }

    public long getExcluirClientes() {
        return excluirClientes;
    }

    public void setExcluirClientes(long excluirClientes) {
        this.excluirClientes = excluirClientes;
    }

    public long getCadastrarAlterarFornecedores() {
        return cadastrarAlterarFornecedores;
    }

    public void setCadastrarAlterarFornecedores(long cadastrarAlterarFornecedores) {
        this.cadastrarAlterarFornecedores = cadastrarAlterarFornecedores;
    }

    public long getExcluirFornecedores() {
        return excluirFornecedores;
    }

    public void setExcluirFornecedores(long excluirFornecedores) {
        this.excluirFornecedores = excluirFornecedores;
    }

    public long getAlterarEstoque() {
        return alterarEstoque;
    }

    public void setAlterarEstoque(long alterarEstoque) {
        this.alterarEstoque = alterarEstoque;
    }

    public long getRelatorio() {
        return relatorio;
    }

    public void setRelatorio(long relatorio) {
        this.relatorio = relatorio;
    }

    public long getEditarVenda() {
        return editarVenda;
    }

    public void setEditarVenda(long editarVenda) {
        this.editarVenda = editarVenda;
    }

    public long getExcluirVenda() {
        return excluirVenda;
    }

    public void setExcluirVenda(long excluirVenda) {
        this.excluirVenda = excluirVenda;
    }

    public long getSincronizar() {
        return sincronizar;
    }

    public void setSincronizar(long sincronizar) {
        this.sincronizar = sincronizar;
    }

    @Override
    public String toString() {
        // Produces text of the form Permissoes{permiCodigo=0, vendedorCodigo=0, ...} with every
        // number unquoted. Because every field is a primitive, the output never contains null.
        return "Permissoes{" +
                "permiCodigo=" + permiCodigo +
                ", vendedorCodigo=" + vendedorCodigo +
                ", vender=" + vender +
                ", produtos=" + produtos +
                ", estoque=" + estoque +
                ", clientes=" + clientes +
                ", pedidos=" + pedidos +
                ", fornecedores=" + fornecedores +
                ", cadastrarAlterarProdutos=" + cadastrarAlterarProdutos +
                ", excluirProdutos=" + excluirProdutos +
                ", cadastrarAlterarClientes=" + cadastrarAlterarClientes +
                ", excluirClientes=" + excluirClientes +
                ", cadastrarAlterarFornecedores=" + cadastrarAlterarFornecedores +
                ", excluirFornecedores=" + excluirFornecedores +
                ", alterarEstoque=" + alterarEstoque +
                ", relatorio=" + relatorio +
                ", editarVenda=" + editarVenda +
                ", excluirVenda=" + excluirVenda +
                ", sincronizar=" + sincronizar +
                '}';
    }
}

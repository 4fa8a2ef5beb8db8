/*
 * Holds a record of contact and identification Strings, a long web id, a person-type String and
 * two int flags, with accessors that store and return values unchanged. It can be built in two
 * ways: the no-argument constructor leaves every field at its default. The eight-argument
 * constructor fills the first eight fields in declaration order and leaves idWebFornecedor,
 * forTipoPessoa, alterou and sincronizou at 0 or null until their setters run.
 */
package com.norrinix.norrinix3.model;

import java.io.Serializable;

public class Fornecedor implements Serializable {

    private long forCodigo;
    private String forNome;
    private String forTelefone;
    private String forCelular;
    private String forEmail;
    private String forCnpj;
    private String forFantasia;
    private String forObservacao;

    /**
     * Not set by the eight-argument constructor; stays 0 after that constructor until
     * setIdWebFornecedor is called.
     */
    private long idWebFornecedor;
    private String forTipoPessoa;

    /**
     * int, matching Cliente and Cor but not the long fields of the same names in Caixa.
     */
    private int alterou;
    private int sincronizou;

    public Fornecedor() {
    }

    /**
     * Arguments are positional and all but the first are String, so swapping two of them, such as
     * forTelefone and forCelular, still compiles and stores each value in the other field.
     */
    public Fornecedor(long forCodigo, String forNome, String forTelefone, String forCelular, String forEmail, String forCnpj, String forFantasia, String forObservacao) {
        this.forCodigo = forCodigo;
        this.forNome = forNome;
        this.forTelefone = forTelefone;
        this.forCelular = forCelular;
        this.forEmail = forEmail;
        this.forCnpj = forCnpj;
        this.forFantasia = forFantasia;
        this.forObservacao = forObservacao;
    }

    public long getForCodigo() {
        return forCodigo;
    }

    public void setForCodigo(long forCodigo) {
        this.forCodigo = forCodigo;
    }

    public String getForNome() {
        return forNome;
    }

    public void setForNome(String forNome) {
        this.forNome = forNome;
    }

    public String getForTelefone() {
        return forTelefone;
    }

    public void setForTelefone(String forTelefone) {
        this.forTelefone = forTelefone;
    }

    public String getForCelular() {
        return forCelular;
    }

    public void setForCelular(String forCelular) {
        this.forCelular = forCelular;
    }

    public String getForEmail() {
        return forEmail;
    }

    public void setForEmail(String forEmail) {
        this.forEmail = forEmail;
    }

    public String getForCnpj() {
        return forCnpj;
    }

    public void setForCnpj(String forCnpj) {
        this.forCnpj = forCnpj;
    }

    public String getForFantasia() {
        return forFantasia;
    }

    public void setForFantasia(String forFantasia) {
        this.forFantasia = forFantasia;
    }

    public String getForObservacao() {
        return forObservacao;
    }

    public void setForObservacao(String forObservacao) {
        this.forObservacao = forObservacao;
    }

    public long getIdWebFornecedor() {
        return idWebFornecedor;
    }

    public void setIdWebFornecedor(long idWebFornecedor) {
        this.idWebFornecedor = idWebFornecedor;
    }

    public String getForTipoPessoa() {
        return forTipoPessoa;
    }

    public void setForTipoPessoa(String forTipoPessoa) {
        this.forTipoPessoa = forTipoPessoa;
    }

    public int getAlterou() {
        return alterou;
    }

    public void setAlterou(int alterou) {
        this.alterou = alterou;
    }

    public int getSincronizou() {
        return sincronizou;
    }

    public void setSincronizou(int sincronizou) {
        this.sincronizou = sincronizou;
    }

    @Override
    public String toString() {
        // Prints forTipoPessoa before forObservacao, which differs from the declaration order, so
        // log output does not follow the field order exactly.
        return "Fornecedor{" +
                "forCodigo=" + forCodigo +
                ", forNome='" + forNome + '\'' +
                ", forTelefone='" + forTelefone + '\'' +
                ", forCelular='" + forCelular + '\'' +
                ", forEmail='" + forEmail + '\'' +
                ", forCnpj='" + forCnpj + '\'' +
                ", forFantasia='" + forFantasia + '\'' +
                ", forTipoPessoa='" + forTipoPessoa + '\'' +
                ", forObservacao='" + forObservacao + '\'' +
                ", idWebFornecedor=" + idWebFornecedor +
                ", alterou=" + alterou +
                ", sincronizou=" + sincronizou +
                '}';
    }

}

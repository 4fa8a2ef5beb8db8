/*
 * Carries one record of String fields, a java.util.Date, a second date held as a String, a long
 * web id and two int flags, all stored and returned unchanged by plain getters and setters. The
 * two date fields, cliDataNascimento and cliDataNascimentoNovo, live side by side and nothing
 * keeps them in step, so code that sets one must set or clear the other itself. The class
 * implements Serializable without declaring a serialVersionUID, so its serialized form depends on
 * the current field list.
 */
package com.norrinix.norrinix3.model;

import java.io.Serializable;
import java.util.Date;

public class Cliente implements Serializable {

    private long cliCodigo;
    private String cliNome;
    private String cliTelefone;
    private String cliCelular;
    private String cliEmail;
    private String cliTipoPessoa;
    /**
     * Stored as typed, with no format, length or digit check.
     */
    private String cliCnpjCpf;
    private String cliFantasia;
    private String cliObservacao;
    /**
     * The getter and setter pass this Date reference through directly, so a caller that later
     * mutates that Date object changes the value held here too.
     */
    private Date cliDataNascimento;
    private long idWebCliente;
    /**
     * int here, unlike the long used for the same-named fields in Caixa.
     */
    private int alterou;
    private int sincronizou;
    /**
     * Plain unvalidated String; Datas.string2Date can turn dd/MM/yyyy text into a Date, but this
     * class never calls it or copies anything into cliDataNascimento.
     */
    private String cliDataNascimentoNovo;

    public Cliente() {
    }

    public String getCliTelefone() {
        return cliTelefone;
    }

    public void setCliTelefone(String cliTelefone) {
        this.cliTelefone = cliTelefone;
    }

    public long getCliCodigo() {
        return cliCodigo;
    }

    public void setCliCodigo(long cliCodigo) {
        this.cliCodigo = cliCodigo;
    }

    public String getCliNome() {
        return cliNome;
    }

    public void setCliNome(String cliNome) {
        this.cliNome = cliNome;
    }

    public String getCliCelular() {
        return cliCelular;
    }

    public void setCliCelular(String cliCelular) {
        this.cliCelular = cliCelular;
    }

    public String getCliEmail() {
        return cliEmail;
    }

    public void setCliEmail(String cliEmail) {
        this.cliEmail = cliEmail;
    }

    public String getCliTipoPessoa() {
        return cliTipoPessoa;
    }

    public void setCliTipoPessoa(String cliTipoPessoa) {
        this.cliTipoPessoa = cliTipoPessoa;
    }

    public String getCliCnpjCpf() {
        return cliCnpjCpf;
    }

    public void setCliCnpjCpf(String cliCnpjCpf) {
        this.cliCnpjCpf = cliCnpjCpf;
    }

    public String getCliFantasia() {
        return cliFantasia;
    }

    public void setCliFantasia(String cliFantasia) {
        this.cliFantasia = cliFantasia;
    }

    public String getCliObservacao() {
        return cliObservacao;
    }

    public void setCliObservacao(String cliObservacao) {
        this.cliObservacao = cliObservacao;
    }

    public Date getCliDataNascimento() {
        return cliDataNascimento;
    }

    public void setCliDataNascimento(Date cliDataNascimento) {
        this.cliDataNascimento = cliDataNascimento;
    }

    public long getIdWebCliente() {
        return idWebCliente;
    }

    public void setIdWebCliente(long idWebCliente) {
        this.idWebCliente = idWebCliente;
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

    public String getCliDataNascimentoNovo() {
        return cliDataNascimentoNovo;
    }

    public void setCliDataNascimentoNovo(String cliDataNascimentoNovo) {
        this.cliDataNascimentoNovo = cliDataNascimentoNovo;
    }

    @Override
    public String toString() {
        // cliDataNascimento prints through Date.toString, in the form "EEE MMM dd HH:mm:ss zzz
        // yyyy", so it will not match dd/MM/yyyy text held in cliDataNascimentoNovo.
        return "Cliente{" +
                "cliCodigo=" + cliCodigo +
                ", cliNome='" + cliNome + '\'' +
                ", cliTelefone='" + cliTelefone + '\'' +
                ", cliCelular='" + cliCelular + '\'' +
                ", cliEmail='" + cliEmail + '\'' +
                ", cliTipoPessoa='" + cliTipoPessoa + '\'' +
                ", cliCnpjCpf='" + cliCnpjCpf + '\'' +
                ", cliFantasia='" + cliFantasia + '\'' +
                ", cliObservacao='" + cliObservacao + '\'' +
                ", cliDataNascimento=" + cliDataNascimento +
                ", idWebCliente=" + idWebCliente +
                ", alterou=" + alterou +
                ", sincronizou=" + sincronizou +
                ", cliDataNascimentoNovo='" + cliDataNascimentoNovo + '\'' +
                '}';
    }
}

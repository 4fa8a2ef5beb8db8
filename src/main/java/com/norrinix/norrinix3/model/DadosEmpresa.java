package com.norrinix.norrinix3.model;

import java.io.Serializable;

/**
 * The logged-in account and its company: one row of tbl_dados_empresa. It travels between
 * screens as the "usuario_logado" extra. idUsuario is the user id on the shop's server, while
 * idDadosEmpresa is the local key.
 */
public class DadosEmpresa implements Serializable {

    private long idDadosEmpresa;
    private long codAtivacao;
    private String nomeEmpresa;
    /**
     * CNPJ of the company; the accessor spelling "Cnpf" is the one every caller uses.
     */
    private String cnpfEmpresa;
    private String telefone;
    private String celular;
    private String email;
    /**
     * Name of the person using the account (column nome).
     */
    private String seuNome;
    private String senha;
    /**
     * Device id handed out by the server, sent with every request.
     */
    private String imei;
    private String token;
    /**
     * Purchase flag as the server reports it; a primitive, so an unset flag is stored as 0.
     */
    private int comprou;
    private int idUsuario;
    private String ramoAtividade;

    public DadosEmpresa() {
    }

    public long getIdDadosEmpresa() {
        return idDadosEmpresa;
    }

    public void setIdDadosEmpresa(long idDadosEmpresa) {
        this.idDadosEmpresa = idDadosEmpresa;
    }

    public long getCodAtivacao() {
        return codAtivacao;
    }

    public void setCodAtivacao(long codAtivacao) {
        this.codAtivacao = codAtivacao;
    }

    public String getNomeEmpresa() {
        return nomeEmpresa;
    }

    public void setNomeEmpresa(String nomeEmpresa) {
        this.nomeEmpresa = nomeEmpresa;
    }

    public String getCnpfEmpresa() {
        return cnpfEmpresa;
    }

    public void setCnpfEmpresa(String cnpfEmpresa) {
        this.cnpfEmpresa = cnpfEmpresa;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSeuNome() {
        return seuNome;
    }

    public void setSeuNome(String seuNome) {
        this.seuNome = seuNome;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getComprou() {
        return comprou;
    }

    public void setComprou(int comprou) {
        this.comprou = comprou;
    }

    public int getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getRamoAtividade() {
        return ramoAtividade;
    }

    public void setRamoAtividade(String ramoAtividade) {
        this.ramoAtividade = ramoAtividade;
    }

    @Override
    public String toString() {
        return "DadosEmpresa{" +
                "idDadosEmpresa=" + idDadosEmpresa +
                ", codAtivacao=" + codAtivacao +
                ", nomeEmpresa='" + nomeEmpresa + '\'' +
                ", cnpfEmpresa='" + cnpfEmpresa + '\'' +
                ", telefone='" + telefone + '\'' +
                ", celular='" + celular + '\'' +
                ", email='" + email + '\'' +
                ", seuNome='" + seuNome + '\'' +
                ", senha='" + senha + '\'' +
                ", imei='" + imei + '\'' +
                ", token='" + token + '\'' +
                ", comprou=" + comprou +
                ", idUsuario=" + idUsuario +
                ", ramoAtividade='" + ramoAtividade + '\'' +
                '}';
    }
}

/*
 * Holds tamCodigo, tamDescricao, idTamanhoWeb and the int fields alterou and sincronizou for Java
 * serialization. The accessors pass values through unchanged, and toString prints all five fields.
 */
package com.norrinix.norrinix3.model;

import java.io.Serializable;

public class Tamanho implements Serializable{

    private long tamCodigo;
    private String tamDescricao;
    /**
     * idTamanhoWeb defaults to 0 and, being primitive, cannot be null.
     */
    private long idTamanhoWeb;
    /**
     * alterou and sincronizou are independent ints with no range enforced. Setting one never
     * touches the other, so any rule linking them must be kept by callers.
     */
    private int alterou;
    private int sincronizou;

    public long getTamCodigo() {
        return tamCodigo;
    }

    public void setTamCodigo(long tamCodigo) {
        this.tamCodigo = tamCodigo;
    }

    public String getTamDescricao() {
        return tamDescricao;
    }

    public void setTamDescricao(String tamDescricao) {
        this.tamDescricao = tamDescricao;
    }

    public long getIdTamanhoWeb() {
        return idTamanhoWeb;
    }

    public void setIdTamanhoWeb(long idTamanhoWeb) {
        this.idTamanhoWeb = idTamanhoWeb;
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
        // Only tamDescricao is quoted in the output, and it shows as 'null' when unset.
        return "Tamanho{" +
                "tamCodigo=" + tamCodigo +
                ", tamDescricao='" + tamDescricao + '\'' +
                ", idTamanhoWeb=" + idTamanhoWeb +
                ", alterou=" + alterou +
                ", sincronizou=" + sincronizou +
                '}';
    }
}

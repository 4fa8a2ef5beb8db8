/*
 * Holds a numeric resCodigo and two token strings, resTokenDispositivo and resTokenEmpresa, for
 * Java serialization. Each is exposed through a getter and setter that assign and return the value
 * as given.
 */
package com.norrinix.norrinix3.model;

import java.io.Serializable;

public class Registro implements Serializable{

    /**
     * resCodigo      = id do registro
     * resTokenDispositivo = token do dispositivo
     * resTokenEmpresa     = token da empresa
     *
     */

    private long resCodigo;
    /**
     * Both tokens start as null and accept any String, including null or empty. Nothing here
     * checks their format.
     */
    private String resTokenDispositivo;
    private String resTokenEmpresa;

    // Getters e Setteres

    public long getResCodigo() {
        return resCodigo;
    }

    public void setResCodigo(long resCodigo) {
        this.resCodigo = resCodigo;
    }

    public String getResTokenDispositivo() {
        return resTokenDispositivo;
    }

    public void setResTokenDispositivo(String resTokenDispositivo) {
        this.resTokenDispositivo = resTokenDispositivo;
    }

    public String getResTokenEmpresa() {
        return resTokenEmpresa;
    }

    public void setResTokenEmpresa(String resTokenEmpresa) {
        this.resTokenEmpresa = resTokenEmpresa;
    }

    @Override
    public String toString() {
        // The output includes both token values in full, so logging an instance writes the tokens
        // out as plain text.
        return "Registro{" +
                "resCodigo=" + resCodigo +
                ", resTokenDispositivo='" + resTokenDispositivo + '\'' +
                ", resTokenEmpresa='" + resTokenEmpresa + '\'' +
                '}';
    }

}

/*
 * Holds a long code and one String, readable and writable through getters and setters with no
 * checks.
 */
package com.norrinix.norrinix3.model;

import java.io.Serializable;

public class Dispositivo implements Serializable {

    private long disCodigo;
    /**
     * Free text with no length or digit check; it stays null until set.
     */
    private String imeiDispositivo;

    public Dispositivo() {
    }

    //gets and sets

    public long getDisCodigo() {
        return disCodigo;
    }

    public void setDisCodigo(long disCodigo) {
        this.disCodigo = disCodigo;
    }

    public String getImeiDispositivo() {
        return imeiDispositivo;
    }

    public void setImeiDispositivo(String imeiDispositivo) {
        this.imeiDispositivo = imeiDispositivo;
    }

    @Override
    public String toString() {
        return "Dispositivo{" +
                "disCodigo=" + disCodigo +
                ", imeiDispositivo='" + imeiDispositivo + '\'' +
                '}';
    }
}

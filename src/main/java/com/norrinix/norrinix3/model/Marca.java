package com.norrinix.norrinix3.model;

import java.io.Serializable;

/**
 * Product brand; the code is the local SQLite key, with no web id, since brands are not synced.
 */
public class Marca implements Serializable {

    private long marcaCodigo;
    private String marcaNome;

    public Marca() {
    }

    public long getMarcaCodigo() {
        return marcaCodigo;
    }

    public void setMarcaCodigo(long marcaCodigo) {
        this.marcaCodigo = marcaCodigo;
    }

    public String getMarcaNome() {
        return marcaNome;
    }

    public void setMarcaNome(String marcaNome) {
        this.marcaNome = marcaNome;
    }

    @Override
    public String toString() {
        return "Marca{" +
                "marcaCodigo=" + marcaCodigo +
                ", marcaNome='" + marcaNome + '\'' +
                '}';
    }
}

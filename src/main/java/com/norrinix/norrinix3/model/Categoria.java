package com.norrinix.norrinix3.model;

import java.io.Serializable;

/**
 * Product category; the code is the local SQLite key, with no web id, since categories
 * are not synced.
 */
public class Categoria implements Serializable {

    private long categoriaCodigo;
    private String categoriaNome;

    public Categoria() {
    }

    public long getCategoriaCodigo() {
        return categoriaCodigo;
    }

    public void setCategoriaCodigo(long categoriaCodigo) {
        this.categoriaCodigo = categoriaCodigo;
    }

    public String getCategoriaNome() {
        return categoriaNome;
    }

    public void setCategoriaNome(String categoriaNome) {
        this.categoriaNome = categoriaNome;
    }

    @Override
    public String toString() {
        return "Categoria{" +
                "categoriaCodigo=" + categoriaCodigo +
                ", categoriaNome='" + categoriaNome + '\'' +
                '}';
    }
}

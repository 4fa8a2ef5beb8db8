/*
 * Holds subCodigo, categoriaCodigo and a name subNome for Java serialization, with direct getters,
 * setters and a toString.
 */
package com.norrinix.norrinix3.model;

import java.io.Serializable;

public class Subcategoria implements Serializable {

    private long subCodigo;
    /**
     * categoriaCodigo is a bare long. Nothing here checks that a matching category exists, and it
     * is 0 until set.
     */
    private long categoriaCodigo;
    private String subNome;

    public long getSubCodigo() {
        return subCodigo;
    }

    public void setSubCodigo(long subCodigo) {
        this.subCodigo = subCodigo;
    }

    public long getCategoriaCodigo() {
        return categoriaCodigo;
    }

    public void setCategoriaCodigo(long categoriaCodigo) {
        this.categoriaCodigo = categoriaCodigo;
    }

    public String getSubNome() {
        return subNome;
    }

    public void setSubNome(String subNome) {
        this.subNome = subNome;
    }

    @Override
    public String toString() {
        // subNome prints inside single quotes, or as 'null' when unset.
        return "Subcategoria{" +
                "subCodigo=" + subCodigo +
                ", categoriaCodigo=" + categoriaCodigo +
                ", subNome='" + subNome + '\'' +
                '}';
    }
}

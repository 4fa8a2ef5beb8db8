/*
 * Holds a record with a long code, a description String, a separate long web id and two int flags,
 * all set and read without validation.
 */
package com.norrinix.norrinix3.model;

import java.io.Serializable;

public class Cor implements Serializable {

    private long corCodigo;
    private String corDescricao;
    /**
     * Independent of corCodigo; both start at 0 and nothing ties one to the other.
     */
    private long idCorWeb;
    /**
     * Plain ints with no range limits; the class never sets or clears them itself, so any change
     * tracking through them depends entirely on callers.
     */
    private int alterou;
    private int sincronizou;

    public Cor() {
    }

    public long getCorCodigo() {
        return corCodigo;
    }

    public void setCorCodigo(long corCodigo) {
        this.corCodigo = corCodigo;
    }

    public String getCorDescricao() {
        return corDescricao;
    }

    public void setCorDescricao(String corDescricao) {
        this.corDescricao = corDescricao;
    }

    public long getIdCorWeb() {
        return idCorWeb;
    }

    public void setIdCorWeb(long idCorWeb) {
        this.idCorWeb = idCorWeb;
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
        return "Cor{" +
                "corCodigo=" + corCodigo +
                ", corDescricao='" + corDescricao + '\'' +
                ", idCorWeb=" + idCorWeb +
                ", alterou=" + alterou +
                ", sincronizou=" + sincronizou +
                '}';
    }
}

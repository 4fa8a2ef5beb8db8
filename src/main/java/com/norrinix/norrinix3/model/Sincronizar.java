/*
 * Holds sinCodigo, a text sinDescricao and two long ids, idWeb and idDispositivo, for Java
 * serialization. Each is exposed through a plain getter and setter.
 */
package com.norrinix.norrinix3.model;

import java.io.Serializable;

public class Sincronizar implements Serializable {

      /**
       * The three long fields default to 0. An unset idWeb or idDispositivo therefore cannot be
       * told apart from one explicitly set to 0.
       */
      private long sinCodigo;
      private String sinDescricao;
      private long idWeb;
      private long idDispositivo;

    //  GETTERS E SETTERS

    public long getSinCodigo() {
        return sinCodigo;
    }

    public void setSinCodigo(long sinCodigo) {
        this.sinCodigo = sinCodigo;
    }

    public String getSinDescricao() {
        return sinDescricao;
    }

    public void setSinDescricao(String sinDescricao) {
        this.sinDescricao = sinDescricao;
    }

    public long getIdWeb() {
        return idWeb;
    }

    public void setIdWeb(long idWeb) {
        this.idWeb = idWeb;
    }

    public long getIdDispositivo() {
        return idDispositivo;
    }

    public void setIdDispositivo(long idDispositivo) {
        this.idDispositivo = idDispositivo;
    }

    @Override
    public String toString() {
        // sinDescricao is wrapped in single quotes and prints as 'null' when it has not been set.
        return "Sincronizar{" +
                "sinCodigo=" + sinCodigo +
                ", sinDescricao='" + sinDescricao + '\'' +
                ", idWeb=" + idWeb +
                ", idDispositivo=" + idDispositivo +
                '}';
    }
}

/*
 * Converts between java.util.Date and dd/MM/yyyy text.
 */
package com.norrinix.norrinix3.model;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Datas {

    public Datas() {
    }

    public Date string2Date(String data) {
        // A new formatter per call avoids sharing SimpleDateFormat, which isn't thread-safe. It is
        // lenient, so "31/02/2021" becomes 3 March 2021.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date dataConvertida = null;
        try {
            dataConvertida = sdf.parse(data);
            Log.d("DATAS ", dataConvertida + "");
        } catch (ParseException e) {
            // Only ParseException is caught, so unparseable text returns null while null input
            // throws NullPointerException.
            e.printStackTrace();
        }
        return dataConvertida;
    }

    public String formatarDataBr(Date data){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        return sdf.format(data);
    }
}

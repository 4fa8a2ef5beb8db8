package com.norrinix.norrinix3.mask;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * The CPF and CNPJ patterns, and watchers for them; the PF/PJ forms swap one watcher for the
 * other, so each call gives a new watcher.
 */
public class Mask {

    public static final String CPF_MASK = "###.###.###-##";
    public static final String CNPJ_MASK = "##.###.###/####-##";

    public static TextWatcher insert(String mask, EditText editText) {
        return MaskEditUtil.mask(editText, mask);
    }
}

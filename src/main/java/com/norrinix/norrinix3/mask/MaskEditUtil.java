package com.norrinix.norrinix3.mask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Lays what the user types over a pattern such as "(##) ####-####" while it is typed: every "#"
 * takes the next character, any character, so the same watcher serves digits and the letters of
 * a state code. Text that already carries the pattern comes out unchanged, so stored values can
 * be set back into the field.
 */
public class MaskEditUtil {

    public static TextWatcher mask(final EditText ediTxt, final String mask) {
        return new TextWatcher() {
            private boolean isUpdating;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdating) {
                    return;
                }
                String masked = aplicar(unmask(s.toString()), mask);
                if (!masked.equals(s.toString())) {
                    isUpdating = true;
                    ediTxt.setText(masked);
                    ediTxt.setSelection(masked.length());
                    isUpdating = false;
                }
            }
        };
    }

    /** True when the field holds a number Float.parseFloat reads; "", "10,50" or a lone "." is not. */
    public static boolean numero(EditText campo) {
        try {
            Float.parseFloat(campo.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Drops the literal characters that the patterns of the app use. */
    public static String unmask(String s) {
        return s.replaceAll("[.\\-/()\\s]", "");
    }

    private static String aplicar(String texto, String mask) {
        StringBuilder saida = new StringBuilder();
        int i = 0;
        for (char m : mask.toCharArray()) {
            if (i >= texto.length()) {
                break;
            }
            if (m == '#') {
                saida.append(texto.charAt(i++));
            } else {
                saida.append(m);
            }
        }
        return saida.toString();
    }
}

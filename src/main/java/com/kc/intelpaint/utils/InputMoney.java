/*
 * InputFilter for money amounts with at most two decimals. It accepts digits and one '.', turns a
 * leading '.' into "0.", refuses a third decimal digit and a second leading zero, and replaces a
 * lone leading "0" when a digit follows it (typing 5 after 0 gives 5, with the cursor at the end).
 */
package com.kc.intelpaint.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public class InputMoney implements InputFilter {

    private static final int DECIMAL_DIGITS = 2;

    private final EditText editText;

    public InputMoney(EditText editText) {
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        // Deletions always pass.
        if (input.isEmpty()) return null;

        StringBuilder accepted = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if ((c >= '0' && c <= '9') || c == '.') accepted.append(c);
        }
        String before = dest.subSequence(0, dstart).toString();
        String after = dest.subSequence(dend, dest.length()).toString();
        String insert = accepted.toString();
        if (before.isEmpty() && insert.startsWith(".")) {
            insert = "0" + insert;
        }
        final String result = before + insert + after;

        int dot = result.indexOf('.');
        if (dot >= 0 && (result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > DECIMAL_DIGITS)) {
            return "";
        }
        String integerPart = dot >= 0 ? result.substring(0, dot) : result;
        if (integerPart.length() > 1 && integerPart.startsWith("0")) {
            if (dest.toString().equals("0") && dstart == 1 && insert.matches("[1-9][0-9]*")) {
                // "0" followed by a digit: the zero goes, the digit stays. The text is replaced
                // after this filter returns, since the EditText is being edited right now.
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.setText(result.substring(1));
                        editText.setSelection(editText.getText().length());
                    }
                });
            }
            return "";
        }
        return insert.equals(input) ? null : insert;
    }
}

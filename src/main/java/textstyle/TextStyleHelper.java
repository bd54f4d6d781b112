/*
 * Attaches the change watcher of the estimate screens' edit texts. For a field whose input type
 * allows decimals (a price or a size) it keeps at most two digits after the decimal point and
 * turns a leading "." into "0."; then it hands the text to the TextStyle, if one is given.
 * BaseEditText keeps only the last watcher added, so applying again replaces the previous one.
 */
package textstyle;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

public final class TextStyleHelper {

    private static final int DECIMALS = 2;

    private TextStyleHelper() {
    }

    public static void apply(final EditText view, final TextStyle style) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if ((view.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0) {
                    String text = s.toString();
                    if (text.startsWith(".")) {
                        s.insert(0, "0");
                        return; // the insert calls this watcher again with the new text
                    }
                    int dot = text.indexOf('.');
                    if (dot >= 0 && text.length() - dot - 1 > DECIMALS) {
                        s.delete(dot + 1 + DECIMALS, text.length());
                        return;
                    }
                }
                if (style != null) {
                    style.onTextChanged(view, s.toString());
                }
            }
        });
    }
}

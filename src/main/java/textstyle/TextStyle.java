/*
 * Listener of the estimate screens' edit texts (BaseEditText, MoneyEditText): told the field's
 * text after every change, once TextStyleHelper has tidied it.
 */
package textstyle;

import android.widget.EditText;

public interface TextStyle {

    void onTextChanged(EditText view, String text);
}

/*
 * Callback of VerificationCodeEditText: onBeforeCodeChanged passes on the text watcher's
 * beforeTextChanged, and onCodeChanged gets the whole code after every change, so a caller can
 * act once it has all its digits.
 */
package app.util;

public interface OnVerificationCodeChangedListener {

    void onBeforeCodeChanged(CharSequence s, int start, int count, int after);

    void onCodeChanged(CharSequence value);
}

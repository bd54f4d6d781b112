/*
 * Stand-in for the sahooz country picker (com.sahooz.library), which no registry serves: the
 * callback the picker calls with the country the user chose.
 */
package com.sahooz.library;

public interface OnPick {
    void onPick(Country country);
}

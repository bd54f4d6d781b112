/*
 * Stand-in for the sahooz country picker (com.sahooz.library), which no registry serves: a dialog
 * listing the countries as "name +code"; choosing one hands it to the OnPick callback and closes
 * the dialog.
 */
package com.sahooz.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.List;

public class CountryPicker extends DialogFragment {
    private OnPick onPick;

    public static CountryPicker newInstance(Bundle args, OnPick onPick) {
        CountryPicker picker = new CountryPicker();
        if (args != null) {
            picker.setArguments(args);
        }
        picker.onPick = onPick;
        return picker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Country> countries = Country.getAll();
        String[] labels = new String[countries.size()];
        for (int i = 0; i < labels.length; i++) {
            Country country = countries.get(i);
            labels[i] = country.name + "  +" + country.code;
        }
        return new AlertDialog.Builder(getActivity())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onPick != null) {
                            onPick.onPick(countries.get(which));
                        }
                        dismiss();
                    }
                })
                .create();
    }
}

/*
 * A base dialog fragment that applies the library's popup style in onCreate, before the dialog is
 * created, so every subclass opens with that theme.
 */
package com.alvinix.cisme.comodolib.uilib.fragment;

import android.app.DialogFragment;
import android.os.Bundle;

import com.alvinix.cisme.comodolib.LibResources;

public abstract class PopupDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, LibResources.Style.dialog_fragment_popup);
    }
}

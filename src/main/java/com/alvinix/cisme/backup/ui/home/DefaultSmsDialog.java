/*
 * Shows a popup, built from its own layout and styled as a popup dialog, that asks the user to
 * choose the default SMS app. Pressing OK reports RESULT_OK to the target fragment through
 * onActivityResult, passing the target request code and the host activity's intent. The caller
 * must therefore set a target fragment before showing it.
 */
package com.alvinix.cisme.backup.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.comodolib.uilib.fragment.PopupDialogFragment;

public final class DefaultSmsDialog extends PopupDialogFragment {

    public static DefaultSmsDialog newInstance() {
        return new DefaultSmsDialog();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        /*Get dialog view*/
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_default_sms_app, null);

        /* Build dialog and set its properties */
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                getActivity(), R.style.dialog_fragment_popup));
        builder.setTitle(R.string.choose_default_sms_app_title);
        builder.setView(popupView);
        builder.setPositiveButton(R.string.ok, okClickListener);
        return builder.create();
    }

    private DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button is registered, so dismissing the dialog any other way
            // reports nothing.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                getTargetFragment().onActivityResult(getTargetRequestCode(),
                        Activity.RESULT_OK, getActivity().getIntent());
            }
        }
    };
}

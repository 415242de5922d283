package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for appcompat-v7's AlertDialog under its ProGuard name (d), with its Builder (d.a):
 * no served jar has these names, so the dialog is a platform AlertDialog.
 */
public class d extends AlertDialog {

    protected d(Context context) {
        super(context);
    }

    /** The dialog's texts and listeners that the builder collects (appcompat's AlertParams). */
    public static class Params {
        public CharSequence title;
        public CharSequence h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public CharSequence k;
        public DialogInterface.OnClickListener l;
    }

    /** The builder. */
    public static class a {

        public final Params a = new Params();

        private final Context context;

        public a(Context context) {
            this.context = context;
        }

        /** Sets the title. */
        public a a(CharSequence title) {
            a.title = title;
            return this;
        }

        /** Builds the dialog with the title, message and both buttons, and shows it. */
        public d b() {
            d dialog = new d(context);
            dialog.setTitle(a.title);
            dialog.setMessage(a.h);
            if (a.i != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, a.i, a.j);
            }
            if (a.k != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, a.k, a.l);
            }
            dialog.show();
            return dialog;
        }
    }
}

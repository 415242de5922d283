/*
 * Common parent for the app's popup dialogs, with no members of its own.
 */
package com.alvinix.cisme.backup.uilib.fragment;

import com.alvinix.cisme.comodolib.uilib.fragment.PopupDialogFragment;

public abstract class BackupBaseDialog extends PopupDialogFragment {
}

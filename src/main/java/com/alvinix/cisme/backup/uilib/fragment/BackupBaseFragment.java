package com.alvinix.cisme.backup.uilib.fragment;

import com.alvinix.cisme.comodolib.comodonavigationdrawer.fragment.BaseFragment;

/**
 * Base of the app's screens: each resume applies the screen's colours and refreshes its footer.
 */
public abstract class BackupBaseFragment extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        applyTheme();
        refreshFooterState();
    }

    public void applyTheme() {
    }

    public void refreshFooterState() {
    }
}

package com.alvinix.cisme.comodolib.comodonavigationdrawer.fragment;

import android.app.Fragment;

public abstract class BaseFragment extends Fragment {

    /** Called when the data the fragment shows has changed. */
    public void onDataChanged() {
    }
}

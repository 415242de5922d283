/*
 * Shows the device's contacts as a checkable list and hands the chosen ones to the hosting
 * activity for backup. onCreateView loads the contacts, wires the list, the select-all box and the
 * footer button, and shows the count. Each contact's selected flag is the shared state: item taps
 * and the select-all box change it, and the footer button reads it. The host activity must
 * implement BackupCallback to receive the selection, which is sent under "type_contacts_backup" as
 * a map of contact id to display name.
 */
package com.alvinix.cisme.backup.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.adapter.ContactListAdapter;
import com.alvinix.cisme.backup.callback.BackupCallback;
import com.alvinix.cisme.backup.model.ContactEntry;
import com.alvinix.cisme.backup.uilib.fragment.BackupBaseFragment;
import com.alvinix.cisme.backup.util.Analytics;
import com.alvinix.cisme.backup.util.ContactUtils;
import com.alvinix.cisme.comodolib.comodonavigationdrawer.activity.NavigationHost;
import com.alvinix.cisme.comodolib.comodonavigationdrawer.view.ButtonView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactListFragment extends BackupBaseFragment {
    private ListView contactListView;
    private List<ContactEntry> contacts;
    private BackupCallback callback;
    private CheckBox selectAllCheckBox;
    private ButtonView footerButton;

    /**
     * Toggles the tapped contact and redraws the list. Unticking any contact also clears the
     * select-all box, but ticking every contact by hand does not tick it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            contacts.get(position).selected = !contacts.get(position).selected;
            ((ContactListAdapter) contactListView.getAdapter()).notifyDataSetChanged();
            if (selectAllCheckBox.isChecked() && !contacts.get(position).selected) {
                selectAllCheckBox.setChecked(false);
            }
            Analytics.trackEvent(getActivity(), "CHECKBOX_CLICK", "BACK_UP_CONTACT_CHECKED",
                    "ContactListPage", 0L);
        }
    };

    /**
     * Collects the selected contacts keyed by id, so two entries with the same id keep only the
     * later display name.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.footerButton) {
                Map<Integer, String> hashMap = new HashMap<Integer, String>();
                for (ContactEntry entry : contacts) {
                    if (entry.selected) {
                        hashMap.put(entry.contactId, entry.displayName);
                    }
                }
                // With nothing selected the map becomes null and nothing is forwarded, though the
                // start event below is still tracked.
                if (!(hashMap.size() > 0)) {
                    hashMap = null;
                }
                Analytics.trackEvent(getActivity(), "BUTTON_CLICK", "BACK_UP_CONTACT_STARTED",
                        "ContactListPage", 0L);
                if (hashMap != null) {
                    callback.forwardData("type_contacts_backup", hashMap);
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement BackupCallback leaves callback null, as the cast
            // error is swallowed.
            callback = (BackupCallback) activity;
        } catch (ClassCastException ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_contact_list, container, false);
        Activity activity = getActivity();
        Analytics.trackScreen(getActivity(), "ContactListPage");

        TextView contactCountText = (TextView) rootView.findViewById(R.id.txt_contact_count);
        footerButton = (ButtonView) rootView.findViewById(R.id.footerButton);
        footerButton.setText(R.string.backup_all);
        footerButton.setOnClickListener(buttonClickListener);

        contactListView = (ListView) rootView.findViewById(R.id.contactListView);
        // The same list backs the adapter and is read by the listeners, so flag changes show up
        // after notifyDataSetChanged.
        contacts = ContactUtils.listContacts(activity);
        contactListView.setAdapter(new ContactListAdapter(getActivity(), contacts));
        contactListView.setOnItemClickListener(itemClickListener);

        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.checkboxSelectAll);
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent(getActivity(), "CHECKBOX_CLICK", "BACK_UP_ALL_CONTACT_CHECKED",
                        "ContactListPage", 0L);
                ContactListAdapter contactListAdapter = (ContactListAdapter) contactListView.getAdapter();
                CheckBox checkBox = (CheckBox) view;
                boolean isChecked = checkBox.isChecked();
                // Sets every entry in the adapter's list to the box's new state, so select-all
                // both ticks and clears them all.
                for (ContactEntry entry : contactListAdapter.contacts) {
                    entry.selected = isChecked;
                }
                contactListAdapter.notifyDataSetChanged();
            }
        });

        contactCountText.setText(contacts.size() + " " + getString(R.string.contacts));
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once detached so the fragment no longer holds the activity.
        callback = null;
    }

    @Override
    public final void applyTheme() {
        ((NavigationHost) getActivity()).setThemeColors(R.color.primary_blue, R.color.primary_blue_dark);
        // footerButton is set in onCreateView, so this must run after the view exists.
        footerButton.setBackgroundResource(R.drawable.button_bg_blue);
    }
}

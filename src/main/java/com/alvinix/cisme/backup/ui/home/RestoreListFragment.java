/*
 * Offers contacts and SMS as restore sources, each showing a count of lines read from its backup
 * file, and reports the chosen restore type to the host through RestoreTypeListener. On KitKat and
 * later, an SMS restore requires this app to be the default SMS app. Otherwise the footer click
 * shows DefaultSmsDialog. If the dialog is accepted (request 1211), the system change-default
 * prompt is launched (request 1212). After a successful switch, the footer click is replayed to
 * resume the restore. onCreateView also saves the current default SMS package to preferences when
 * it belongs to another app.
 */
package com.alvinix.cisme.backup.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvinix.cisme.BackupPreferences;
import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.adapter.RestoreListAdapter;
import com.alvinix.cisme.backup.model.BackupRecord;
import com.alvinix.cisme.backup.uilib.fragment.BackupBaseFragment;
import com.alvinix.cisme.backup.util.Analytics;
import com.alvinix.cisme.backup.util.DeviceInfo;
import com.alvinix.cisme.backup.util.FileUtils;
import com.alvinix.cisme.comodolib.comodonavigationdrawer.activity.NavigationHost;
import com.alvinix.cisme.comodolib.comodonavigationdrawer.view.ButtonView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for displaying restore items (currently contacts and messages) list
 */
public class RestoreListFragment extends BackupBaseFragment {

    /**
     * Footer button for calling restore of selected contacts
     */
    private ButtonView footerButton;

    /**
     * The list items
     */
    private List<BackupRecord> items;

    /**
     * Host activity context
     */
    private Context context;

    /**
     * List item click listener
     */
    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                // The position matches items because the adapter is created over that same list.
                public void onItemClick(
                        AdapterView<?> arg0, View arg1, int position, long arg3) {
                    items.get(position).selected = !items.get(position).selected;
                    ((RestoreListAdapter) restoreListView.getAdapter()).notifyDataSetChanged();
                }

            };

    /**
     * Listener notified with the selected restore type
     */
    private RestoreTypeListener listener;

    /**
     * Footer button click listener
     */
    private View.OnClickListener footerClickListener = new View.OnClickListener() {
        // Collects the selected rows and the restore type key of each.
        @Override
        public void onClick(View v) {
            // type ends up as the restoreType of the last selected item that was accepted.
            List<BackupRecord> selectedItems = new ArrayList<>();
            String type = null;
            for (BackupRecord t : items) {

                if (t.selected) {

                    // Before KitKat there is no default-SMS requirement, so SMS selections fall
                    // through to the else branch.
                    if (t.restoreType.equals("type_sms_restore") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        //check if it is default sms app to activate restore button
                        if (context.getPackageName().equals(DeviceInfo.getDefaultSmsPackage(context))) {
                            selectedItems.add(t);
                            type = t.restoreType;
                        } else {
                            // Request code 1211 routes the dialog's answer back to
                            // onActivityResult.
                            DefaultSmsDialog dialog = DefaultSmsDialog.newInstance();
                            dialog.setTargetFragment(RestoreListFragment.this, 1211);

                            try {
                                if (getFragmentManager() != null) {
                                    dialog.show(getFragmentManager(), "RestoreListPage");
                                }
                            } catch (Exception e) {
                            	Log.e("RestoreListPage",e.getMessage(),e);
                            }
                            // This returns out of the whole click, so nothing is reported even if
                            // contacts were also selected. The restore resumes only through the
                            // 1211/1212 flow or another click.
                            return;
                        }
                    } else {
                        selectedItems.add(t);
                        type = t.restoreType;
                    }
                }
            }

            // When more than one item is selected
            if (selectedItems.size() > 1) {
                // With both contacts and SMS selected, the type becomes "type_restore_all" instead
                // of the last item's type.
                type = "type_restore_all";
            }

            // Call corresponding restore process
            if (selectedItems.size() > 0) {
                // listener is null when the host does not implement the interface or the fragment
                // has been detached.
                if (listener != null) {
                    RestoreListFragment.this.listener.onRestoreTypeSelected(type);
                }
            }
        }
    };

    /**
     * Selectable items list view
     */
    private ListView restoreListView;

    /**
     * Default constructor
     */
    public RestoreListFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A positive dialog answer launches the system prompt asking the user to make this package
        // the default SMS app.
        if (requestCode == 1211 && resultCode == Activity.RESULT_OK) {
            String packageName = context.getPackageName();
            Intent setDefaultSmsApp = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
            setDefaultSmsApp.putExtra("package", packageName);
            startActivityForResult(setDefaultSmsApp, 1212);
        } else if (requestCode == 1212) {
            if (resultCode == Activity.RESULT_OK) {
                // The default package is checked again because the prompt's result alone is not
                // relied on. performClick then reruns footerClickListener, which now passes the
                // default-app test.
                if (context.getPackageName().equals(DeviceInfo.getDefaultSmsPackage(context))) {
                    footerButton.performClick();
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement RestoreTypeListener leaves listener null instead of
            // failing.
            listener = (RestoreTypeListener) activity;
        } catch (ClassCastException e) {
            // NOP
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_restore_list,
                container, false);
        // The context is set here, so the footer listener and onActivityResult depend on
        // onCreateView having run.
        context = getActivity();

        //save default msg application package name
        BackupPreferences preferences = BackupPreferences.getInstance(context);
        String defaultSmsPackage = DeviceInfo.getDefaultSmsPackage(context);
        // Only another app's package is stored, so the previous default is kept once this app has
        // taken over the default role. commit writes synchronously.
        if (defaultSmsPackage != null && !defaultSmsPackage.equals(context.getPackageName())) {
            preferences.editor.putString("default_sms_app", defaultSmsPackage).commit();
        }

        // Adding the list items
        items = new ArrayList<>();

        // The number of lines in each backup file is the count shown in its row's subtitle.
        int contactCount = FileUtils.countLines(getActivity(),
                "vCardComodo.vcfs");
        items.add(new BackupRecord(1,
                getString(R.string.contacts),
                getString(R.string.backed_up_contact_count, contactCount),
                "type_contacts_restore"));

        int messageCount = FileUtils.countLines(getActivity(),
                "smsComodo.vcfs");
        items.add(new BackupRecord(2,
                getString(R.string.sms_upper),
                getString(R.string.backed_up_sms_count, messageCount),
                "type_sms_restore"));

        // Tracking the screen name
        Analytics.trackScreen(getActivity(), "RestoreListPage");

        footerButton = (ButtonView) view.findViewById(R.id.footerButton);
        footerButton.setText(R.string.restore_upper);
        footerButton.setOnClickListener(footerClickListener);

        restoreListView = (ListView) view.findViewById(R.id.restoreListView);
        // The list shows contacts first (id 1), then SMS (id 2).
        restoreListView.setAdapter(new RestoreListAdapter(getActivity(), items));
        restoreListView.setOnItemClickListener(itemClickListener);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops footer clicks from reaching a detached host.
        this.listener = null;
    }

    @Override
    public void applyTheme() {
        // The cast requires a NavigationHost activity, and footerButton must already be bound by
        // onCreateView.
        NavigationHost host = (NavigationHost) getActivity();
        host.setThemeColors(R.color.primary_blue,
                R.color.primary_blue_dark);

        footerButton.setBackgroundResource(R.drawable.button_bg_blue);
    }

    /**
     * Interface for calling restore processes
     */
    public interface RestoreTypeListener {
        /**
         * type is "type_contacts_restore", "type_sms_restore" or "type_restore_all".
         */
        void onRestoreTypeSelected(String type);
    }
}

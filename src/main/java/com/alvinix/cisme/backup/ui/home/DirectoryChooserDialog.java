/*
 * Lets the user browse folders under external storage and save one as the backup destination.
 * newInstance fixes the canonical storage root and starts from the saved destination if one
 * exists. onCreateDialog restores both paths after recreation, lists the start folder and builds
 * the dialog. currentPath and the entries list are shared state: item taps move currentPath up or
 * down one level and refill entries in place. Save writes currentPath, with a trailing slash, to
 * the preferences and reports RESULT_OK to the target fragment.
 */
package com.alvinix.cisme.backup.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alvinix.cisme.BackupPreferences;
import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.adapter.DirectoryListAdapter;
import com.alvinix.cisme.backup.application.ComodoApplication;
import com.alvinix.cisme.backup.uilib.fragment.BackupBaseDialog;
import com.alvinix.cisme.backup.uilib.view.TextViewCustom;
import com.alvinix.cisme.backup.util.Analytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class DirectoryChooserDialog extends BackupBaseDialog {
    private TextViewCustom currentDirectoryView;
    private ListView listView;
    /**
     * Canonical external storage path; no ".." entry is offered while currentPath equals it
     * exactly.
     */
    private String rootPath = "";
    private String currentPath = "";
    /**
     * The adapter holds this very list, so after the adapter exists it must be changed in place,
     * not replaced.
     */
    private List<String> entries = new ArrayList<>();
    private DirectoryListAdapter adapter = null;

    public static DirectoryChooserDialog newInstance() {
        DirectoryChooserDialog directoryChooserDialog = new DirectoryChooserDialog();
        directoryChooserDialog.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        try {
            // Canonical form resolves links and dot segments so the equality test against
            // currentPath in listEntries can match; on failure the absolute path is kept.
            directoryChooserDialog.rootPath = new File(directoryChooserDialog.rootPath).getCanonicalPath();
        } catch (IOException ignored) {
        }

        // The dialog is not attached yet, so the application's context opens the preferences.
        if (!BackupPreferences.getInstance(ComodoApplication.getContext()).getBackUpDestination().equals("")) {
            // A saved value carries the trailing slash added on Save, e.g. ".../Backup/";
            // navigateTo later drops it via getCanonicalPath.
            directoryChooserDialog.currentPath = BackupPreferences.getInstance(ComodoApplication.getContext()).getBackUpDestination();
        }
        return directoryChooserDialog;
    }

    /**
     * Creates the folder if missing, then makes the canonical path current and replaces entries
     * with a new list. An IOException from canonicalising leaves both unchanged.
     */
    private void navigateTo(String path) {
        File rootDirectory = new File(path); //$NON-NLS-1$
        if (!rootDirectory.exists() || !rootDirectory.isDirectory()) {
            rootDirectory.mkdirs();
        }

        String newPath;
        try {
            newPath = new File(path).getCanonicalPath(); //$NON-NLS-1$
        } catch (IOException ex) {
            return;
        }

        this.currentPath = newPath;
        this.entries = listEntries(newPath);
    }


    private List<String> listEntries(String currentPath) {
        List<String> result = new ArrayList<>();
        try {
            File directory = new File(currentPath); //$NON-NLS-1$
            // Tests the currentPath field, not the parameter; both callers set the field first so
            // the two agree.
            if (!this.currentPath.equals(this.rootPath)) {
                result.add(".."); //$NON-NLS-1$
            }
            if (!directory.exists() || !directory.isDirectory()) {
                return result;
            }

            // Only subfolders are listed, each with "/" appended. If listFiles returns null, the
            // resulting exception is swallowed and the list so far is returned.
            for (File child : directory.listFiles()) {
                if (child.isDirectory()) {
                    result.add(child.getName() + "/"); //$NON-NLS-1$
                }
            }
        } catch (Exception e) {
        }

        // Plain case-sensitive String order, so "Zip/" sorts before "apps/".
        Collections.sort(result, new Comparator<String>() {
            public int compare(String a, String b) {
                return a.compareTo(b);
            }
        });
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("rootPath", rootPath);
        outState.putString("currentPath", currentPath);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // After recreation the paths come back from the saved state, as newInstance set them only
        // on the first instance.
        if (savedInstanceState != null) {
            rootPath = savedInstanceState.getString("rootPath");
            currentPath = savedInstanceState.getString("currentPath");
        }
        /*Get dialog view*/
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_directory_list_popup, null);
        currentDirectoryView = (TextViewCustom) popupView.findViewById(R.id.txtCurrentDirectory);
        /*Get listview from list dialog*/
        listView = (ListView) popupView.findViewById(R.id.device_list_item_container);

        // An empty currentPath means no saved destination, so browsing starts at the root.
        String initDir = currentPath.equals("") ? rootPath : currentPath;
        // Must run before the adapter is built, since navigateTo replaces the entries list the
        // adapter will hold.
        navigateTo(initDir);
        adapter = new DirectoryListAdapter(getActivity(), entries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        currentDirectoryView.setText(currentPath);

        /* Build dialog and set its properties */
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                getActivity(), R.style.dialog_fragment_popup));

        builder.setTitle(R.string.backup_directory);
        builder.setView(popupView);
        builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Analytics.trackEvent(getActivity(), "BUTTON_CLICK", "SAVE_BACK_UP_FILE_PATH",
                        "DirectoryChooserPage", 0L);

                Toast.makeText(getActivity(), currentPath, Toast.LENGTH_LONG).show();
                // Stored with a trailing slash: "/storage/emulated/0/Backup" is saved as
                // "/storage/emulated/0/Backup/".
                BackupPreferences.getInstance(getActivity()).setBackUpDestination(currentPath + "/");
                getTargetFragment().onActivityResult(getTargetRequestCode(),
                        Activity.RESULT_OK, getActivity().getIntent());
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Analytics.trackEvent(getActivity(), "BUTTON_CLICK", "CANCEL_BACK_UP_FILE_PATH",
                        "DirectoryChooserPage", 0L);
            }
        });

        Analytics.trackScreen(getActivity(), "DirectoryChooserPage");
        return builder.create();
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Strips the "/" that listEntries appended to folder names, e.g. "Music/" becomes
            // "Music".
            String temp = "" + listView.getAdapter().getItem(position);
            if (temp.charAt(temp.length() - 1) == '/') {
                temp = temp.substring(0, temp.length() - 1);
            }
            if (temp.equals("..")) {
                // Goes up by cutting at the last slash: "/storage/emulated/0/Music" becomes
                // "/storage/emulated/0". Paths built here are not canonicalised.
                currentPath = currentPath.substring(0, currentPath.lastIndexOf("/"));
            } else {
                currentPath += "/" + temp;
            }
            // Refills the list the adapter holds in place so notifyDataSetChanged shows the new
            // folder.
            entries.clear();
            currentDirectoryView.setText(currentPath);
            entries.addAll(listEntries(currentPath));
            adapter.notifyDataSetChanged();
        }
    };
}

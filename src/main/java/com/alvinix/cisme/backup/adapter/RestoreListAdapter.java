/*
 * Lists backup records for restoring, one row per record with its name, its path and a checkbox
 * tied to its selected flag. Rows are reused through a holder stored in each view's tag, and every
 * field is reset whenever a row is bound.
 */
package com.alvinix.cisme.backup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.model.BackupRecord;
import com.alvinix.cisme.backup.uilib.view.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

public final class RestoreListAdapter extends BaseAdapter {
    //Attributes
    private final ArrayList<BackupRecord> items;
    private LayoutInflater inflater = null;

    //Constructor
    public RestoreListAdapter(
            Context context,
            List<BackupRecord> items) {
        this.inflater = LayoutInflater.from(context);
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        this.items = (ArrayList<BackupRecord>) items;
    }

    /**
     * Returns a selected restore item in the list.
     */
    private BackupRecord getRestoreItem(int triggerPos) {
        // Throws IndexOutOfBoundsException for a position outside the list, which getView passes
        // straight through.
        return this.items.get(triggerPos);
    }

    /**
     * Returns the count of items in the list.
     */
    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * Returns a selected item in the list.
     */
    @Override
    public Object getItem(int triggerPos) {
        return this.getRestoreItem(triggerPos);
    }

    /**
     * Returns position of the selected item in the list.
     */
    @Override
    public long getItemId(int triggerPos) {
        return triggerPos;
    }

    /**
     * Binds the items to the views.
     */
    @Override
    public View getView(
            int position,
            View view,
            ViewGroup parent) {
        ViewHolder viewHolder;
        BackupRecord backupRecord = this.getRestoreItem(position);

        // First use of a row inflates the layout and caches its three child views in a holder; a
        // recycled row takes that holder back from its tag.
        if(view == null) {
            view = this.inflater.inflate(R.layout.list_item_restore_list, null);

            viewHolder = new ViewHolder();

            viewHolder.title = (TextViewCustom) view.findViewById(R.id.title);
            viewHolder.summary = (TextViewCustom) view.findViewById(R.id.summary);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkboxItem);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.title.setText(backupRecord.name);
        // The record's path is shown as the summary line under its name.
        viewHolder.summary.setText(backupRecord.path);
        // Reset on each bind so a reused row shows this record's selection, not the one it last
        // displayed.
        viewHolder.checkBox.setChecked(backupRecord.selected);
        return view;
    }

    //Inner class
    static final class ViewHolder {
        TextViewCustom title;
        TextViewCustom summary;
        CheckBox checkBox;
    }
}

/*
 * Shows a list of directory path strings in a list view, one text row per string, reusing rows
 * through a holder kept in each view's tag.
 */
package com.alvinix.cisme.backup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.uilib.view.TextViewCustom;

import java.util.List;

public final class DirectoryListAdapter extends BaseAdapter {
    //Attributes
    private final List<String> directories;
    private LayoutInflater inflater = null;

    //Constructor
    public DirectoryListAdapter(
            Context context,
            List<String> directories) {
        this.inflater = LayoutInflater.from(context);
        // Kept by reference, so changes the caller makes to the list show up once the list view is
        // told the data changed.
        this.directories = directories;
    }

    /**
     * Returns a selected directory in the list.
     */
    private String getDirectory(int pos) {
        return this.directories.get(pos);
    }

    @Override
    public int getCount() {
        return this.directories.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.getDirectory(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids do not stay with an entry when entries are added
        // or removed.
        return pos;
    }

    @Override
    public View getView(
            int position,
            View view,
            ViewGroup parent) {
        ViewHolder viewHolder;
        String directory = this.getDirectory(position);

        // A new row is inflated and its text view looked up only once; the holder stored in the
        // tag lets recycled rows skip the lookup.
        if(view == null) {
            view = this.inflater.inflate(R.layout.list_item_directory_list, null);

            viewHolder = new ViewHolder();
            viewHolder.directoryName = (TextViewCustom) view.findViewById(R.id.txtDirectoryName);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Set on every call, since a recycled row still shows the text of the item it held before.
        viewHolder.directoryName.setText(directory);
        return view;
    }

    //Inner class
    static final class ViewHolder {
        TextViewCustom directoryName;
    }
}

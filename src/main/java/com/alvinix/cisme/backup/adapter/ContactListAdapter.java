package com.alvinix.cisme.backup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.model.ContactEntry;
import com.alvinix.cisme.backup.uilib.view.TextViewCustom;

import java.util.List;

/**
 * Shows one row per contact, with its name and a selection checkbox. The list is held by
 * reference, so callers see and change the same entries.
 */
public final class ContactListAdapter extends BaseAdapter {
    //Attributes
    public final List<ContactEntry> contacts;
    private LayoutInflater inflater = null;

    //Constructor
    public ContactListAdapter(
            Context context,
            List<ContactEntry> contacts) {
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;
    }

    /**
     * Returns a selected contact item in the list.
     * @return ContactEntry
     */
    private ContactEntry getContact(int triggerPos) {
        return this.contacts.get(triggerPos);
    }

    /**
     * Returns the count of contacts in the list.
     */
    @Override
    public int getCount() {
        return this.contacts.size();
    }

    /**
     * Returns a selected contact item in the list.
     */
    @Override
    public Object getItem(int triggerPos) {
        return this.getContact(triggerPos);
    }

    /**
     * Returns position of the selected item in the list.
     */
    @Override
    public long getItemId(int triggerPos) {
        // The ID is the position, so it changes when entries are added or removed.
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
        ContactEntry entry = this.getContact(position);

        // Rows are recycled. A holder is created only for a new view; otherwise it is read back
        // from the view's tag.
        if(view == null) {
            view = this.inflater.inflate(R.layout.list_item_contact_list, null);

            viewHolder = new ViewHolder();
            viewHolder.contactName = (TextViewCustom) view.findViewById(R.id.contactName);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkboxContact);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Both fields are set on every call, because a recycled row still shows the previous
        // contact's values.
        viewHolder.contactName.setText(entry.displayName);
        viewHolder.checkBox.setChecked(entry.selected);
        return view;
    }

    //Inner class
    static final class ViewHolder {
        TextViewCustom contactName;
        CheckBox checkBox;
    }
}

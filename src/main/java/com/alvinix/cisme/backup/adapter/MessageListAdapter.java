/*
 * Binds a list of SMS items to rows showing the contact name, the message text and a checkbox for
 * the item's selected flag. The list is public so other code can read which messages are selected.
 * Rows are recycled through a holder in the view tag, and every field is rebound on each call.
 */
package com.alvinix.cisme.backup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.model.SmsItem;
import com.alvinix.cisme.backup.uilib.view.TextViewCustom;

import java.util.List;

public final class MessageListAdapter extends BaseAdapter {
    //Attributes
    Context context;

    /**
     * Shared with the caller; getView only reads it, so selection changes must be written into the
     * items themselves and then redrawn.
     */
    public final List<SmsItem> messages;
    private LayoutInflater inflater = null;

    //Constructor
    public MessageListAdapter(
            Context context,
            List<SmsItem> messages) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.messages = messages;
    }

    /**
     * Returns a selected message in the list.
     * @return SmsItem
     */
    private SmsItem getMessage(int triggerPos) {
        return this.messages.get(triggerPos);
    }

    /**
     * Returns the count of messages in the list.
     */
    @Override
    public int getCount() {
        return this.messages.size();
    }

    /**
     * Returns a selected item in the list.
     */
    @Override
    public Object getItem(int triggerPos) {
        return this.getMessage(triggerPos);
    }

    /**
     * Returns position of the selected item in the list.
     */
    @Override
    public long getItemId(int triggerPos) {
        // Ids are just positions and change when the list is reordered.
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
        SmsItem smsItem = this.getMessage(position);

        // Only freshly inflated rows get a new holder; a row handed back for reuse must carry the
        // holder set here in its tag, or the cast below fails.
        if(view == null) {
            view = this.inflater.inflate(R.layout.list_item_message_list, null);

            viewHolder = new ViewHolder();
            viewHolder.contactName = (TextViewCustom) view.findViewById(R.id.contactName);
            viewHolder.messageContent = (TextViewCustom) view.findViewById(R.id.messageContent);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkboxMessage);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.contactName.setText(smsItem.contactName);
        viewHolder.messageContent.setText(smsItem.messageContent);
        // The checkbox mirrors the item's flag on every bind, so a recycled row never keeps the
        // check state of the message it showed before.
        viewHolder.checkBox.setChecked(smsItem.selected);
        return view;
    }

    //Inner class
    static final class ViewHolder {
        TextViewCustom contactName;
        TextViewCustom messageContent;
        CheckBox checkBox;
    }
}

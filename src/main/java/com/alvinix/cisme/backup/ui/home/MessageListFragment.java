/*
 * Shows the device's SMS messages as a checkable list and hands the checked ones to the host
 * activity for backup. onAttach keeps the host as both the context and the BackupCallback.
 * onCreateView binds the views and starts LoadMessagesTask, which reads the messages on a worker
 * thread and installs a MessageListAdapter over them back on the main thread. Row taps and the
 * select-all box flip the selected flag on the shared SmsItem objects. The footer button gathers
 * the flagged items into an id-to-text map for callback.forwardData.
 */
package com.alvinix.cisme.backup.ui.home;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.adapter.MessageListAdapter;
import com.alvinix.cisme.backup.callback.BackupCallback;
import com.alvinix.cisme.backup.model.SmsItem;
import com.alvinix.cisme.backup.uilib.fragment.BackupBaseFragment;
import com.alvinix.cisme.backup.util.Analytics;
import com.alvinix.cisme.backup.util.SmsReader;
import com.alvinix.cisme.comodolib.comodonavigationdrawer.activity.NavigationHost;
import com.alvinix.cisme.comodolib.comodonavigationdrawer.view.ButtonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for displaying messages list
 */
public class MessageListFragment extends BackupBaseFragment {

    /**
     * Progress and message count related views
     */
    LinearLayout progressLayout, messageCountLayout;
    ProgressBar progressBar;
    TextView messageCountView;

    /**
     * Host context received in onAttach
     */
    Context context = null;

    /**
     * Messages list view item click listener
     */
    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                // The position indexes items directly, because the adapter is built over that same
                // list in LoadMessagesTask. The row's flag is inverted and the adapter is told to
                // redraw.
                public void onItemClick(
                        AdapterView<?> arg0, View arg1, int position, long arg3) {
                    items.get(position).selected = !items.get(position).selected;
                    ((MessageListAdapter) messageListView.getAdapter()).notifyDataSetChanged();

                    // Select-all is only ever cleared here, never set, so checking every row by
                    // hand leaves the box unchecked.
                    if (selectAllCheckBox.isChecked() && !items.get(position).selected){
                        selectAllCheckBox.setChecked(false);
                    }

                    // Tracking the event
                    Analytics.trackEvent(getActivity(),
                            "CHECKBOX_CLICK",
                            "BACK_UP_SMS_CHECKED",
                            "MessageListPage", 0);
                }

            };

    /**
     * List of messages items
     */
    private List<SmsItem> items = new ArrayList<>();

    /**
     * Messages list view
     */
    private ListView messageListView;

    /**
     * Select all {@link CheckBox}
     */
    private CheckBox selectAllCheckBox;

    /**
     * Callback for calling backup processes
     */
    private BackupCallback callback;

    /**
     * Footer button for calling backup of selected messages
     */
    private ButtonView footerButton;

    /**
     * Footer button click listener
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only the footer button's id is acted on, so other views sharing this listener do
            // nothing.
            if (v.getId() == R.id.footerButton) {

                // Tracking the event
                Analytics.trackEvent(getActivity(),
                        "BUTTON_CLICK",
                        "BACK_UP_SMS_STARTED",
                        "MessageListPage", 0);

                // Get the selected items
                Map<Integer, String> backupItems = new HashMap<>();
                // The map is keyed by message id, with the message text as value.
                for (SmsItem item : items) {
                    // The map is keyed by id, so two items with the same id keep only the later
                    // item's text.
                    if (item.selected) {
                        backupItems.put(item.id, item.messageContent);
                    }
                }
                // If there are selected items
                if (backupItems.size() > 0) {
                    // Nothing is forwarded when no row is selected. The "type_sms_backup" key
                    // tells the host which process this data is for.
                    callback.forwardData("type_sms_backup", backupItems);
                }
            }
        }
    };


    /**
     * Default constructor
     */
    public MessageListFragment() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored context is what the loader task passes to SmsReader and the adapter.
        this.context = context;

        // Initiate callback action
        try {
            // If the host does not implement BackupCallback, the exception is swallowed and
            // callback stays null.
            callback = (BackupCallback) this.context;
        } catch (ClassCastException e) {
            // NOP
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated with attach set to false, because the fragment framework adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.fragment_message_list,
                container, false);

        // Tracking the screen name
        Analytics.trackScreen(getActivity(), "MessageListPage");

        // Initiate views
        messageCountLayout = (LinearLayout) view.findViewById(R.id.message_count);
        progressLayout = (LinearLayout) view.findViewById(R.id.progressbar_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar_loading);
        messageCountView = (TextView) view.findViewById(R.id.txt_message_count);

        footerButton = (ButtonView) view.findViewById(R.id.footerButton);
        footerButton.setText(R.string.backup_all);
        footerButton.setOnClickListener(clickListener);

        messageListView = (ListView) view.findViewById(R.id.messageListView);

        // AsyncTask.execute runs onPreExecute at once on this thread, so progressBar must already
        // be bound above this line.
        new LoadMessagesTask(this).execute();

        messageListView.setOnItemClickListener(itemClickListener);

        selectAllCheckBox = (CheckBox) view.findViewById(R.id.checkboxSelectAll);
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tracking the event
                Analytics.trackEvent(getActivity(),
                        "CHECKBOX_CLICK",
                        "BACK_UP_ALL_SMS_CHECKED",
                        "MessageListPage", 0);

                // Iterates the adapter's own message list, setting every item to the box's new
                // checked state, then redraws once.
                MessageListAdapter adapter = (MessageListAdapter) messageListView.getAdapter();
                boolean isChecked = ((CheckBox) v).isChecked();
                for (SmsItem conv : adapter.messages) {
                    conv.selected = isChecked;
                }

                adapter.notifyDataSetChanged();
            }
        });

        return view;
    }

    @Override
    public void applyTheme() {
        // The cast requires the host activity to implement NavigationHost. footerButton is only
        // bound in onCreateView, so this must run after that.
        NavigationHost host = (NavigationHost) getActivity();
        host.setThemeColors(R.color.primary_blue,
                R.color.primary_blue_dark);

        footerButton.setBackgroundResource(R.drawable.button_bg_blue);
    }

    /**
     * Loads the messages and fills the messages list view
     */
    final class LoadMessagesTask extends AsyncTask {
        /**
         * The task is an inner class, so it reaches the fragment's fields directly as well as
         * through this reference.
         */
        MessageListFragment fragment;
        private MessageListAdapter adapter;

        public LoadMessagesTask(MessageListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the main thread. It replaces the items field, so from here on the click
            // listeners work on the loaded list rather than the initial empty one.
            items = SmsReader.listSms(context);
            adapter = new MessageListAdapter(context, items);

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // onPostExecute runs on the main thread, where touching the list view is allowed.
            messageListView.setAdapter(adapter);

            // getString needs an attached fragment, so the count text is skipped if the fragment
            // was detached while loading.
            if (isAdded() && getActivity() != null) {
                // With 42 messages the label reads "42 " followed by the sms_upper string.
                messageCountView.setText(items.size() + " " + getString(R.string.sms_upper));
            }

            // Swaps the loading indicator for the message count row once loading finishes.
            fragment.progressBar.setVisibility(View.GONE);
            fragment.progressLayout.setVisibility(View.GONE);
            fragment.messageCountLayout.setVisibility(View.VISIBLE);
        }
    }
}

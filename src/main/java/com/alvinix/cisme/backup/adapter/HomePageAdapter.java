package com.alvinix.cisme.backup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.model.BackupStatusItem;
import com.alvinix.cisme.backup.ui.home.HomeFragment;
import com.alvinix.cisme.backup.uilib.view.TextViewCustom;

import java.util.List;

/**
 * Renders backup status rows. Each item's state code decides the text colour and whether the
 * progress bar or the status icon is shown.
 */
public final class HomePageAdapter extends BaseAdapter {

	//Attributes
	Context context;

	private LayoutInflater inflater = null;
	private final List<BackupStatusItem> items;

	//Constructor
	public HomePageAdapter(Context context, List<BackupStatusItem> list) {

		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// The list is kept by reference, not copied.
		items = list;
	}

	/**
	 * Return number of items in list.
	 */
	@Override
	public int getCount() {

		return items.size();
	}

	/**
	 * Return item on given position.
	 */
	@Override
	public Object getItem(final int pos) {

		return getEntry(pos);
	}

	/**
	 * Return item on given position.
	 */
	private BackupStatusItem getEntry(final int pos) {

		return items.get(pos);
	}

	/**
	 * Return item ID by position.
	 */
	@Override
	public long getItemId(final int pos) {

		return pos;
	}

	/**
	 * Return customizable view of item.
	 */
	@Override
	public View getView(final int position, View view, final ViewGroup parent) {

		final ViewHolder holder;
		final BackupStatusItem entry = getEntry(position);

		if (view == null) {
			view = inflater.inflate(R.layout.list_item_home_page, null);
			holder = new ViewHolder();

			holder.title = (TextViewCustom) view.findViewById(R.id.list_item_title);
			holder.definition = (TextViewCustom) view.findViewById(R.id.list_item_definition);
			holder.leftIcon = (ImageView) view.findViewById(R.id.list_item_left_icon);
			holder.rightIcon = (ImageView) view.findViewById(R.id.list_item_right_icon);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.list_item_pb);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Colours and progress visibility depend on the item's state code
		if(entry.state == HomeFragment.STATE_HOME) {
			holder.title.setTextColor(context.getResources().getColor(R.color.black));
			holder.definition.setTextColor(context.getResources().getColor(R.color.black));
			holder.progressBar.setVisibility(View.GONE);
			holder.rightIcon.setVisibility(View.VISIBLE);
		} else if(entry.state == HomeFragment.STATE_BACKUP_RUNNING
				  || entry.state == HomeFragment.STATE_RESTORE_RUNNING) {
			// The running states are the only ones that show the progress bar, and they hide the
			// status icon while it is shown.
			holder.title.setTextColor(context.getResources().getColor(R.color.primary_blue));
			holder.definition.setTextColor(context.getResources().getColor(R.color.primary_blue));
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.rightIcon.setVisibility(View.GONE);
		} else if(entry.state == HomeFragment.STATE_BACKUP_DONE) {
			// After a backup the colour reports the outcome: blue when the item is backed up, yellow
			// when not.
			int statusColor;

			if(entry.backedUp) {
				statusColor = R.color.primary_blue;
			} else {
				statusColor = R.color.primary_yellow;
			}

			holder.title.setTextColor(context.getResources().getColor(statusColor));
			holder.definition.setTextColor(context.getResources().getColor(statusColor));
			holder.progressBar.setVisibility(View.GONE);
			holder.rightIcon.setVisibility(View.VISIBLE);
		} else if(entry.state == HomeFragment.STATE_BACKUP_STOPPED
				 || entry.state == 4
				 || entry.state == HomeFragment.STATE_RESTORE_STOPPED) {
			// The stopped states and state 4 use the same styling as the home state.
			holder.title.setTextColor(context.getResources().getColor(R.color.black));
			holder.definition.setTextColor(context.getResources().getColor(R.color.black));
			holder.progressBar.setVisibility(View.GONE);
			holder.rightIcon.setVisibility(View.VISIBLE);
		} else if(entry.state == HomeFragment.STATE_RESTORE_DONE) {
			holder.title.setTextColor(context.getResources().getColor(R.color.primary_blue));
			holder.definition.setTextColor(context.getResources().getColor(R.color.primary_blue));
			holder.progressBar.setVisibility(View.GONE);
			holder.rightIcon.setVisibility(View.VISIBLE);
		}

		// The restore row is recognised by its left icon resource, not by its state. This check
		// runs after the state block, so it overrides any visibility set there.
		final boolean isRestore = entry.colorIcon == R.drawable.ic_action_restore;

		if(isRestore) {
			//Restore item shows neither progress, status icon nor definition
			holder.progressBar.setVisibility(View.GONE);
			holder.rightIcon.setVisibility(View.GONE);
			holder.definition.setVisibility(View.GONE);
		} else {
			holder.definition.setVisibility(View.VISIBLE);
		}
		// Text and icons are set on every call, because a recycled row keeps the previous item's
		// values.
		holder.title.setText(entry.title);
		holder.definition.setText(entry.message);
		holder.leftIcon.setImageResource(entry.colorIcon);
		holder.rightIcon.setImageResource(entry.statusIcon);

		return view;
	}

	//Inner class
	static final class ViewHolder {
		TextViewCustom title;
		TextViewCustom definition;
		ImageView rightIcon;
		ImageView leftIcon;
		ProgressBar progressBar;
	}
}

/*
 * Drives the backup app's home screen: device storage, a three-row menu (contacts, SMS, restore)
 * and a footer button that starts, stops or acknowledges a full backup. A footer tap calls
 * startBackup, which picks a task and runs it on a new thread; the task reports back through
 * handler messages whose what codes are the constants below. Each message updates the progress
 * bar, the row items or the state field, and updateFooterState then maps state to one of three
 * panes (main, transfer, result) and to the footer's look. The shared BackupData's cancelled flag
 * is how the UI asks a running task to stop, and menu taps open other screens through the hosting
 * NavigationHost.
 */
package com.alvinix.cisme.backup.ui.home;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvinix.cisme.BackupPreferences;
import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.adapter.HomePageAdapter;
import com.alvinix.cisme.backup.data.BackupData;
import com.alvinix.cisme.backup.model.BackupStatusItem;
import com.alvinix.cisme.backup.task.AllBackupTask;
import com.alvinix.cisme.backup.task.SmsBackupTask;
import com.alvinix.cisme.backup.task.VCardBackupTask;
import com.alvinix.cisme.backup.task.base.BackupTask;
import com.alvinix.cisme.backup.ui.activity.AboutUsActivity;
import com.alvinix.cisme.backup.uilib.fragment.BackupBaseFragment;
import com.alvinix.cisme.backup.uilib.view.TextViewCustom;
import com.alvinix.cisme.backup.util.Analytics;
import com.alvinix.cisme.backup.util.BackupStatus;
import com.alvinix.cisme.backup.util.ContactUtils;
import com.alvinix.cisme.backup.util.DeviceInfo;
import com.alvinix.cisme.backup.util.SmsReader;
import com.alvinix.cisme.comodolib.util.AppRater;
import com.alvinix.cisme.comodolib.util.StoreLauncher;
import com.alvinix.cisme.comodolib.comodonavigationdrawer.activity.NavigationHost;
import com.alvinix.cisme.comodolib.comodonavigationdrawer.view.ButtonView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HomeFragment extends BackupBaseFragment {
    /**
     * Set from getActivity() in onCreateView; every helper that passes context relies on
     * onCreateView having run first.
     */
    private Context context;
    private BackupPreferences appPrefs;
    
    private ProgressBar transferProgress;
    private ImageView transferFromImage, transferToImage, transferTypeImage;
    private TextViewCustom deviceNameText, percentageText;

    /**
     * The three mutually exclusive panes; each setLayoutState call in updateFooterState makes
     * exactly one of them VISIBLE and the other two GONE.
     */
    private LinearLayout mainPage, transferPage, resultPage;
    private TextView backupStatusText;
    private ButtonView footerButton;

    private ListView menuList;
    /**
     * Row order contacts, SMS, restore matches positions 0, 1 and 2 in menuItemClickListener;
     * contactsItem and smsItem are changed in place and redrawn through refreshMenu.
     */
    private List<BackupStatusItem> menuItems;
    private BackupStatusItem contactsItem, smsItem;
    
    /**
     * totalItems comes from arg1 of a RESET or START message. A value of -1 hides the progress
     * bar until a later run shows it.
     */
    private int totalItems = 0, processedItems = 0;
    /**
     * Grows by 100 / totalItems on each UPDATE_PROGRESS; with totalItems 4 it goes 25, 50, 75,
     * 100.
     */
    private double progressPercent = 0.0;

    /**
     * Both counts are read once per onCreateView; smsCount is -1 when the SMS cursor could not be
     * obtained.
     */
    private int contactsCount = 0;
    private int smsCount = 0;

    /**
     * Passed with handler to each task's getInstance; its cancelled flag is set here to request a
     * stop and cleared only in startBackup.
     */
    public BackupData backupState;
    /**
     * Replaced on every startBackup; the instanceof checks in updateTransferStep and startTask use
     * it to pick the contacts or SMS row.
     */
    public BackupTask backupTask;

    /**
     * Values of Message.what handled by handler; the RESET_PROGRESS*, START_* messages carry the
     * item total in arg1.
     */
    public static final int RESET_PROGRESS = 1;
    public static final int UPDATE_PROGRESS = 2;
    public static final int FINISHED_BACKUP = 3;
    public static final int START_BACKUP_ALL_CONTACTS = 4;
    public static final int FINISHED_BACKUP_ALL_CONTACT = 5;
    public static final int START_BACKUP_ALL_SMS = 6;
    public static final int FINISHED_BACKUP_ALL_SMS = 7;
    public static final int RESET_PROGRESS_RESTORE = 8;
    public static final int FINISHED_RESTORE = 9;
    public static final int START_RESTORE_ALL_CONTACTS = 10;
    public static final int FINISHED_RESTORE_ALL_CONTACT = 11;
    public static final int START_RESTORE_ALL_SMS = 12;
    public static final int FINISHED_RESTORE_ALL_SMS = 13;

    // Screen states; a run that was stopped by the user ends in the *_STOPPED state
    public static final int STATE_HOME = 0;
    public static final int STATE_BACKUP_RUNNING = 1;
    public static final int STATE_BACKUP_DONE = 2;
    public static final int STATE_BACKUP_STOPPED = 3;
    public static final int STATE_RESTORE_RUNNING = 5;
    public static final int STATE_RESTORE_DONE = 6;
    public static final int STATE_RESTORE_STOPPED = 7;
    
    /**
     * Screen state read by both listeners and by updateFooterState; it is changed by handler
     * messages, the footer OK tap and menu taps.
     */
    private int state = STATE_HOME;

	/**
	 * The branch order matters: a BACKUP_DONE state with cancelled set skips the OK branch and
	 * restarts a full backup, and a stopped restore leaves cancelled true, so the fourth branch
	 * also starts a full backup.
	 */
	private View.OnClickListener footerClickListener = new View.OnClickListener() {
		@Override
		public final void onClick(final View view) {
		    if (view.getId() == R.id.footerButton) {
                if (state == STATE_BACKUP_RUNNING) {
                    // Only requests a stop; the pane changes when the task later sends
                    // FINISHED_BACKUP and the handler sees cancelled.
                    backupState.cancelled = true;
                } else if (state == STATE_HOME) {
                    // A full backup over every contact that ContactUtils.loadContactMap returns.
                    startBackup("type_backup_all", ContactUtils.loadContactMap(context));
                } else if (state == STATE_BACKUP_DONE && !backupState.cancelled) {
                    // Acknowledging the result returns to the home pane.
                    state = STATE_HOME;
                    updateFooterState();
                } else if (state == STATE_BACKUP_STOPPED || backupState.cancelled) {
                    startBackup("type_backup_all", ContactUtils.loadContactMap(context));
                } else if (state == STATE_RESTORE_RUNNING) {
                    backupState.cancelled = true;
                } else if (state == STATE_RESTORE_DONE && !backupState.cancelled) {
                    state = STATE_HOME;
                    updateFooterState();
                }
            }
	    }
	};

	/**
	 * Removed during a run by setMenuClickEnabled(false) in updateTransferStep, so these taps only
	 * arrive while no row is busy.
	 */
	private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		    // Redraws for the current state before switching screens; state is set to STATE_HOME
		    // only afterwards, without a redraw, so the home look appears on the next
		    // updateFooterState call.
		    updateFooterState();

		    // Used only as the analytics label for the opened screen.
		    String tag = "";

		    // Positions follow the menuItems order built in onCreateView; any other position opens
		    // nothing but still resets state.
		    switch (position) {
		        case 0:
		            tag = ContactListFragment.class.getSimpleName();
		            Analytics.trackEvent(getActivity(), "LIST_CLICK", "START_FRAGMENT", tag, position);
		            ((NavigationHost) getActivity()).showFragment(new ContactListFragment(), R.string.contacts);
		            break;
		        case 1:
		            tag = MessageListFragment.class.getSimpleName();
		            Analytics.trackEvent(getActivity(), "LIST_CLICK", "START_FRAGMENT", tag, position);
		            ((NavigationHost) getActivity()).showFragment(new MessageListFragment(), R.string.sms_upper);
		            break;
		        case 2:
		            tag = RestoreListFragment.class.getSimpleName();
		            Analytics.trackEvent(getActivity(), "LIST_CLICK", "START_FRAGMENT", tag, position);
                    ((NavigationHost) getActivity()).showFragment(new RestoreListFragment(), R.string.restore_upper);
                    break;
            }
		    state = STATE_HOME;
		}
	};
	
	/**
	 * Because the cancelled test in the fourth branch comes before the restore branches, any
	 * restore state reached with cancelled set gets the home look; BACKUP_RUNNING is tested
	 * earlier, so a pending stop during a backup keeps the running pane.
	 */
	private void updateFooterState() {
		if (state == STATE_HOME) {
		    setLayoutState(R.color.primary_gray, R.color.primary_gray_dark, View.VISIBLE, View.GONE, View.GONE, R.drawable.button_bg_blue, R.string.back_up_all_upper);
			// Puts both rows back to idle icons and count text and turns menu taps back on.
			resetItems();
		} else if (state == STATE_BACKUP_RUNNING) {
			setLayoutState(R.color.primary_blue, R.color.primary_blue_dark, View.GONE, View.VISIBLE, View.GONE, R.drawable.button_bg_gray, R.string.stop);
			// Marks the busy row for a single-type task; the rows of a full run are set instead by
			// the START_* messages.
			updateTransferStep(STATE_BACKUP_RUNNING);
		} else if (state == STATE_BACKUP_DONE && !backupState.cancelled) {
		    setLayoutState(R.color.primary_blue, R.color.primary_blue_dark, View.GONE, View.GONE, View.VISIBLE, R.drawable.button_bg_blue, R.string.ok_uppercase);
			// Writes the finished row's final status text for the completed type.
			startTask(STATE_BACKUP_DONE);
		} else if (state == STATE_BACKUP_STOPPED || backupState.cancelled) {
            setLayoutState(R.color.primary_gray, R.color.primary_gray_dark, View.VISIBLE, View.GONE, View.GONE, R.drawable.button_bg_blue, R.string.back_up_all_upper);
            resetItems();
		} else if (state == STATE_RESTORE_RUNNING) {
			setLayoutState(R.color.primary_blue, R.color.primary_blue_dark, View.GONE, View.VISIBLE, View.GONE, R.drawable.button_bg_gray, R.string.stop);
			updateTransferStep(STATE_RESTORE_RUNNING);
		} else if (state == 4) {
            setLayoutState(R.color.primary_gray, R.color.primary_gray_dark, View.VISIBLE, View.GONE, View.GONE, R.drawable.button_bg_blue, R.string.back_up_all_upper);
            resetItems();
		} else if (state == STATE_RESTORE_DONE && !backupState.cancelled) {
		    setLayoutState(R.color.primary_blue, R.color.primary_blue_dark, View.GONE, View.GONE, View.VISIBLE, R.drawable.button_bg_blue, R.string.ok_uppercase);
            startTask(STATE_RESTORE_DONE);
		} else if (state == STATE_RESTORE_STOPPED || backupState.cancelled) {
            setLayoutState(R.color.primary_gray, R.color.primary_gray_dark, View.VISIBLE, View.GONE, View.GONE, R.drawable.button_bg_blue, R.string.back_up_all_upper);
            resetItems();
		}
        // The list is redrawn after every branch so row changes become visible.
        refreshMenu();
    }

    /**
     * Disables menu taps first; only a VCardBackupTask or SmsBackupTask gets a row update here,
     * any other task changes nothing beyond that.
     */
    private void updateTransferStep(int step) {
        setMenuClickEnabled(false);
        if (backupTask instanceof VCardBackupTask) {
            if (step == STATE_BACKUP_RUNNING) {
                setItemState(contactsItem, STATE_BACKUP_RUNNING, R.drawable.ic_action_contacts_blue, 
                             getString(R.string.backing_up), R.drawable.user_progress);
            } else if (step == STATE_RESTORE_RUNNING) {
                setItemState(contactsItem, STATE_RESTORE_RUNNING, R.drawable.ic_action_contacts_blue,
                             getString(R.string.restoring), R.drawable.user_progress);
            }
        } else if (backupTask instanceof SmsBackupTask) {
            if (step == STATE_BACKUP_RUNNING) {
                setItemState(smsItem, STATE_BACKUP_RUNNING, R.drawable.ic_action_sms_blue, 
                            getString(R.string.backing_up), R.drawable.ic_action_sms);
            } else if (step == STATE_RESTORE_RUNNING) {
                setItemState(smsItem, STATE_RESTORE_RUNNING, R.drawable.ic_action_sms_blue, 
                            getString(R.string.restoring), R.drawable.ic_action_sms);
            }
        }
    }

    /**
     * Arguments are colour, drawable and string resource ids plus View visibility constants for
     * the three panes, applied in that order.
     */
    private void setLayoutState(int statusBar, int navigationBar, int main, int transfer, int result, int buttonBg, int buttonText)
	{
        ((NavigationHost) getActivity()).setBarColors(statusBar, navigationBar);
        mainPage.setVisibility(main);
        transferPage.setVisibility(transfer);
        if (transfer == View.VISIBLE) {
            // Reads the state field, so callers must set state before calling; a restore swaps the
            // from and to images to show file to phone instead of phone to file.
            boolean isRestoreState = (state == STATE_RESTORE_RUNNING);
            deviceNameText.setText(isRestoreState ? R.string.restoring : R.string.backing_up);
            transferFromImage.setImageResource(isRestoreState ? R.drawable.file : R.drawable.phone2);
            transferToImage.setImageResource(isRestoreState ? R.drawable.phone2 : R.drawable.file);
        }
        resultPage.setVisibility(result);
        if (result == View.VISIBLE) {
            // Every state other than BACKUP_DONE shows the restored text.
            backupStatusText.setText(state == STATE_BACKUP_DONE ? R.string.backed_up : R.string.restored);
        }
        footerButton.setBackgroundResource(buttonBg);
        footerButton.setText(buttonText);
    }

    /**
     * The state parameter shadows the field and sets only the row's state; statusIcon goes to the
     * transfer pane's image, not to item.statusIcon.
     */
    private void setItemState(BackupStatusItem item, int state, int iconResource, String message, int statusIcon) {
        transferTypeImage.setImageResource(statusIcon);
        item.colorIcon = iconResource;
        item.state = state;
        item.message = message;
        refreshMenu();
    }

    /**
     * BackupStatus.fillStatus writes the finished status into item from the type label and count,
     * then the list is redrawn.
     */
    private void runBackupType(String type, BackupStatusItem item, int countItems) {
        BackupStatus.fillStatus(context, type, item, countItems);
        refreshMenu();
    }

    /**
     * A null listener makes row taps do nothing.
     */
    private void setMenuClickEnabled(boolean enabled) {
        menuList.setOnItemClickListener(enabled ? menuItemClickListener : null);
    }

    /**
     * The state parameter shadows the field and only selects the backup or restore type label;
     * menu taps are re-enabled because the run is over.
     */
    private void startTask(int state) {
        setMenuClickEnabled(true);
        if (backupTask instanceof VCardBackupTask) {
            String type = state == STATE_BACKUP_DONE ? "type_contacts_backup" : "type_contacts_restore";
            runBackupType(type, contactsItem, contactsCount);
        } else if (backupTask instanceof SmsBackupTask) {
            String type = state == STATE_BACKUP_DONE ? "type_sms_backup" : "type_sms_restore";
            runBackupType(type, smsItem, smsCount);
        }
    }

    /**
     * Only the contacts and SMS rows are reset; the restore row is left as it is.
     */
    private void resetItems() {
        contactsItem.colorIcon = R.drawable.ic_action_contacts;
        contactsItem.statusIcon = R.drawable.ic_action_backup;
        contactsItem.state = STATE_HOME;
        contactsItem.message = BackupStatus.getStatusText(context, "type_contacts_backup", contactsCount);

        smsItem.colorIcon = R.drawable.ic_action_sms;
        smsItem.statusIcon = R.drawable.ic_action_backup;
        smsItem.state = STATE_HOME;
        smsItem.message = BackupStatus.getStatusText(context, "type_sms_backup", smsCount);
        setMenuClickEnabled(true);
        refreshMenu();
    }

    /**
     * -1 hides the bar. Any other value shows it and is kept as the divisor for UPDATE_PROGRESS.
     */
    private void resetProgress(int totalItems) {
        transferProgress.setVisibility(totalItems == -1 ? View.GONE : View.VISIBLE);
        // Counters restart at zero for each phase, so in a full run the contacts and SMS phases
        // each count from 0 to their own total.
        this.processedItems = 0;
        this.progressPercent = 0.0;
        this.totalItems = totalItems;
        this.transferProgress.setProgress(0);
    }
	
	/**
	 * Assumes onCreateView has set menuList and its HomePageAdapter.
	 */
	private void refreshMenu() {
        ((HomePageAdapter) menuList.getAdapter()).notifyDataSetChanged();
    }
	
	/** Starts a backup of the given type on a background thread. */
	public final void startBackup(String typeBackup, Map<Integer, String> selectedContacts) {
		// Cleared before the task is chosen so a stop from an earlier run does not carry over into
		// this run's state checks.
		backupState.cancelled = false;

		// An unmatched type leaves backupTask at its previous value.
		if (typeBackup.equals("type_contacts_backup")) {
			backupTask = VCardBackupTask.getInstance(backupState, handler);
		} else if (typeBackup.equals("type_sms_backup")) {
			backupTask = SmsBackupTask.getInstance(backupState, handler);
        } else if (typeBackup.equals("type_backup_all")) {
            backupTask = AllBackupTask.getInstance(backupState, handler);
        }

        // The backup runs off the UI thread; the task reports back only through handler.
        new Thread(new Runnable() {
			@Override
			public final void run() {
				backupTask.backup(selectedContacts, true);
			}
		}).start();
	}
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the fragment and all view updates below run there.
	 */
	public Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			// arg1 is the item total; the screen switches to the running backup pane.
			case RESET_PROGRESS:
				resetProgress(msg.arg1);
				state = STATE_BACKUP_RUNNING;
				updateFooterState();
				Analytics.trackEvent(getActivity(), "BACK_UP_LISTENER_CALL", "BACKUP_STARTED", "HomePage", 0);
				break;
			case UPDATE_PROGRESS:
                // With totalItems 3 the bar goes 33, 66, 100 and the text 1/3, 2/3, 3/3, since the
                // pre-increment runs before concatenation.
                progressPercent += (100.0 / totalItems);
                transferProgress.setProgress((int) progressPercent);
                percentageText.setText((++processedItems) + "/" + totalItems);
                break;
            case RESET_PROGRESS_RESTORE:
                resetProgress(msg.arg1);
                state = STATE_RESTORE_RUNNING;
                updateFooterState();
                // Restore sets the default SMS app from the package name stored under
                // default_sms_app.
                DeviceInfo.setDefaultSmsPackage(context, appPrefs.preferences.getString("default_sms_app", ""));
                Analytics.trackEvent(getActivity(), "BACK_UP_LISTENER_CALL", "BACKUP_STARTED", "HomePage", 0);
                break;
            case FINISHED_BACKUP:
				Analytics.trackEvent(getActivity(), "BACK_UP_LISTENER_CALL", "BACKUP_FINISHED", "HomePage", 0);
                // Stopped or done is decided by the cancelled flag at the moment the task
                // finishes.
                state = backupState.cancelled ? STATE_BACKUP_STOPPED : STATE_BACKUP_DONE;
                updateFooterState();
                break;
            case FINISHED_RESTORE:
                Analytics.trackEvent(getActivity(), "BACK_UP_LISTENER_CALL", "BACKUP_FINISHED", "HomePage", 0);
                state = backupState.cancelled ? STATE_RESTORE_STOPPED : STATE_RESTORE_DONE;
                updateFooterState();
                break;
            // Start messages of a full run reset progress to the phase's total in arg1 and mark
            // the row busy.
            case START_BACKUP_ALL_CONTACTS:
                Analytics.trackEvent(getActivity(), "BACK_UP_LISTENER_CALL", "BACKUP_ALL_CONTACT_STARTED", "HomePage", 0);
                resetProgress(msg.arg1);
                setItemState(contactsItem, STATE_BACKUP_RUNNING, R.drawable.ic_action_contacts_blue,
                             getString(R.string.backing_up), R.drawable.user_progress);
                break;
            case FINISHED_BACKUP_ALL_CONTACT:
                Analytics.trackEvent(getActivity(), "BACK_UP_LISTENER_CALL", "BACKUP_ALL_CONTACTS_FINISHED", "HomePage", 0);
                // Finish messages of a full run write the row's final status for that phase.
                runBackupType("type_contacts_backup", contactsItem, contactsCount);
                break;
            case START_BACKUP_ALL_SMS:
                Analytics.trackEvent(getActivity(), "BACK_UP_LISTENER_CALL", "BACKUP_ALL_SMS_STARTED", "HomePage", 0);
                resetProgress(msg.arg1);
                setItemState(smsItem, STATE_BACKUP_RUNNING, R.drawable.ic_action_sms_blue,
                             getString(R.string.backing_up), R.drawable.ic_action_sms);
                break;
            case FINISHED_BACKUP_ALL_SMS:
                Analytics.trackEvent(getActivity(), "BACK_UP_LISTENER_CALL", "BACKUP_ALL_SMS_FINISHED", "HomePage", 0);
                runBackupType("type_sms_backup", smsItem, smsCount);
                break;
            case START_RESTORE_ALL_CONTACTS:
                Analytics.trackEvent(getActivity(), "BACK_UP_LISTENER_CALL", "BACKUP_ALL_CONTACT_STARTED", "HomePage", 0);
                resetProgress(msg.arg1);
                setItemState(contactsItem, STATE_RESTORE_RUNNING, R.drawable.ic_action_contacts_blue,
                             getString(R.string.restoring), R.drawable.user_progress);
                break;
            case FINISHED_RESTORE_ALL_CONTACT:
                Analytics.trackEvent(getActivity(), "BACK_UP_LISTENER_CALL", "BACKUP_ALL_CONTACTS_FINISHED", "HomePage", 0);
                runBackupType("type_contacts_restore", contactsItem, contactsCount);
                break;
            case START_RESTORE_ALL_SMS:
                Analytics.trackEvent(getActivity(), "BACK_UP_LISTENER_CALL", "BACKUP_ALL_SMS_STARTED", "HomePage", 0);
                resetProgress(msg.arg1);
                setItemState(smsItem, STATE_RESTORE_RUNNING, R.drawable.ic_action_sms_blue, getString(R.string.restoring), R.drawable.ic_action_sms);
                break;
            case FINISHED_RESTORE_ALL_SMS:
                Analytics.trackEvent(getActivity(), "BACK_UP_LISTENER_CALL", "BACKUP_ALL_SMS_FINISHED", "HomePage", 0);
                runBackupType("type_sms_restore", smsItem, smsCount);
                break;
            }
		}
	};

    @Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.backup_main_menu, menu);
    	super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);
		// Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
		setHasOptionsMenu(true);

		context = getActivity();

		contactsCount = ContactUtils.countContacts(context);
		Cursor cursor = SmsReader.querySmsCursor(context);
		// The cursor is used only for its row count and is closed at once.
		smsCount = cursor != null ? cursor.getCount() : -1;
		if (cursor != null) cursor.close();

        // A fresh BackupData on each view creation; the task started after this is handed this
        // instance.
        backupState = new BackupData();

		((NavigationHost) getActivity()).setBarColors(R.color.primary_gray, R.color.primary_gray_dark);

        appPrefs = BackupPreferences.getInstance(getActivity());
		
		footerButton = (ButtonView) rootView.findViewById(R.id.footerButton);
		
		transferPage = (LinearLayout) rootView.findViewById(R.id.upperTransferPage);
		// Transfer-pane views are looked up inside transferPage, main-pane views inside mainPage
		// below.
		transferProgress = (ProgressBar) transferPage.findViewById(R.id.custom_progress_file_transfer);
		transferProgress.setProgress(0);
		transferFromImage = (ImageView) transferPage.findViewById(R.id.fileTransferFromImg);
		transferToImage = (ImageView) transferPage.findViewById(R.id.fileTransferToImg);
		transferTypeImage = (ImageView) transferPage.findViewById(R.id.img_transfer_type);
		percentageText = (TextViewCustom) transferPage.findViewById(R.id.textview_percentage);
		deviceNameText = (TextViewCustom) transferPage.findViewById(R.id.device_name_file_transfer);
		
		mainPage = (LinearLayout) rootView.findViewById(R.id.upperMainPage);
		ProgressBar deviceStatus = (ProgressBar) mainPage.findViewById(R.id.custom_progress);
		TextViewCustom storageText = (TextViewCustom) mainPage.findViewById(R.id.device_storage);
		TextViewCustom deviceName = (TextViewCustom) mainPage.findViewById(R.id.device_name);
		deviceName.setText(DeviceInfo.getDeviceName());
		// Shown as used/total as returned by DeviceInfo; the bar takes the used percentage.
		storageText.setText(DeviceInfo.getUsedStorage() + "/" + DeviceInfo.getTotalStorage());
		deviceStatus.setProgress(DeviceInfo.getStorageUsedPercent());

		resultPage = (LinearLayout) rootView.findViewById(R.id.upperResultPage);
		backupStatusText = (TextView) resultPage.findViewById(R.id.backup_status);
		TextView deviceNameOK = (TextView) resultPage.findViewById(R.id.device_ok_name);
		deviceNameOK.setText(DeviceInfo.getDeviceName());
		
		// The add order fixes the row positions that menuItemClickListener switches on.
		menuItems = new ArrayList<>();
        contactsItem = new BackupStatusItem(getString(R.string.contacts), R.drawable.ic_action_contacts);
        smsItem = new BackupStatusItem(getString(R.string.sms_upper), R.drawable.ic_action_sms);
        BackupStatusItem restoreItem = new BackupStatusItem(getString(R.string.restore_upper), R.drawable.ic_action_restore);
        menuItems.add(contactsItem);
        menuItems.add(smsItem);
        menuItems.add(restoreItem);

		menuList = (ListView) rootView.findViewById(R.id.homeMenuListView);
        menuList.setAdapter(new HomePageAdapter(context, menuItems));
        // Row taps start enabled, matching the initial STATE_HOME.
        menuList.setOnItemClickListener(menuItemClickListener);

        // Matches the home-state footer text that updateFooterState sets later.
        footerButton.setText(getString(R.string.back_up_all_upper));

        footerButton.setOnClickListener(footerClickListener);
		
		return rootView;
	}
	
	@Override
	public final void refreshFooterState() {
		updateFooterState();
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// applicationTag is never reassigned, so every StoreLauncher call receives its initial
		// value.
		String applicationPackageName = "", applicationTag = "";

		switch (item.getItemId()) {
		case R.id.action_about_us:
			Analytics.trackEvent(getActivity(), "TREEDOTITEM_CLICK", "START_APP", "HomePage", 0);
			startActivity(new Intent(context, AboutUsActivity.class));
			break;
		case R.id.action_rate_app:
			Analytics.trackEvent(getActivity(), "TREEDOTITEM_CLICK", "RATE_APP", "HomePage", 0);
            AppRater.rateApp(context, "com.alvinix.cisme.backup");
			break;
		case R.id.action_download_applock:
			applicationPackageName = "com.alvinix.cisme.applock";
			Analytics.trackEvent(getActivity(), "TREEDOTITEM_CLICK", "START_APP", applicationPackageName, 0);
            StoreLauncher.launch(context, applicationPackageName, applicationTag);
			break;
		case R.id.action_download_antitheft:
			applicationPackageName = "com.alvinix.mobile.comodoantitheft";
			Analytics.trackEvent(getActivity(), "TREEDOTITEM_CLICK", "START_APP", applicationPackageName, 0);
            StoreLauncher.launch(context, applicationPackageName, applicationTag);
			break;
		case R.id.action_share_app:
			Analytics.trackEvent(getActivity(), "TREEDOTITEM_CLICK", "SHARE_APP", "HomePage", 0);
            AppRater.shareApp(getActivity(),
                    getString(R.string.action_share),
                    getString(R.string.sharing_text, "com.alvinix.cisme.backup"));
			break;
		case R.id.action_download_cms:
			applicationPackageName = "com.alvinix.cisme.antivirus";
			Analytics.trackEvent(getActivity(), "TREEDOTITEM_CLICK", "START_APP", applicationPackageName, 0);
            StoreLauncher.launch(context, applicationPackageName, applicationTag);
			break;
		}
		// Every item, handled or not, is also passed to super and its result returned.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Asks a running task to stop; nothing here waits for the worker thread to end.
		backupState.cancelled = true;
	}
}

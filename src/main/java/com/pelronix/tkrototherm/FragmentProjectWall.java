/*
 * Both modes share one flow, chosen by IsIM in onCreate: the local chat tables are what the list
 * shows. Send, edit, delete and flag each write the local row first, then pass the change to
 * mCallBack, then LoadMessages rebuilds the list from the table. Lst_Messages and the adapter rows
 * keep the same order, so a list position also serves as the row position sent with edits, deletes
 * and flags. The broadcast receiver is live only between onResume and onPause; onStart reloads
 * from the table.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.database.AppAllUsersHelper;
import com.pelronix.tkrototherm.database.AppChatHistoryIndividuals;
import com.pelronix.tkrototherm.database.AppChatHistoryProjects;
import com.pelronix.tkrototherm.database.AppProjectHelper;
import com.pelronix.tkrototherm.database.classes.TaskCategoriesClass;
import com.pelronix.tkrototherm.database.classes.TaskClass;
import com.pelronix.tkrototherm.database.classes.TaskSharesClass;
import com.pelronix.tkrototherm.pojo.ItemMessage;

import java.util.ArrayList;

/**
 * Chat screen. As the Wall tab of FragmentProjectView ("ARG_PROJECT_ID") it shows and sends the
 * project's messages; opened by MainActivity with "ARG_IS_IM" and "ARG_SEND_TO" it is the
 * one-to-one chat with that user. Messages are kept in the local chat tables and go out through
 * the host activity's SignalRService (SignalRMessageListener) as ItemMessage JSON, which is how
 * SignalRService reads what it receives; messages from the hub arrive as
 * the "tkproject.action.message" local broadcast, and edits, deletes and flags made elsewhere as
 * "tkproject.action.message.changed". A long press offers edit, delete, flag and the
 * message's tasks. As a one-to-one chat its title tells whether the other user is on the chat
 * hub, as MainActivity last read it with GetAllChatUsersStatus.
 */
public class FragmentProjectWall extends Fragment {
	public static final String MODULE = "FragmentProjectWall";
	public static String TAG = "";

	static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
	static final String ARG_IS_IM = "ARG_IS_IM";
	static final String ARG_SEND_TO = "ARG_SEND_TO";
	static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";
	/**
	 * These action names must match the ones the local broadcasts are sent with, or nothing
	 * arrives here.
	 */
	static final String ACTION_MESSAGE = "tkproject.action.message";
	static final String ACTION_MESSAGE_CHANGED = "tkproject.action.message.changed";
	static final String NO_CHAT_ID = "00000000-0000-0000-0000-000000000000";
	/**
	 * Chat content type of a text message.
	 */
	static final String MESSAGE_TYPE_TEXT = "1";

	/**
	 * Implemented by the host activity, which hands each call to SignalRService.
	 */
	public interface SignalRMessageListener {
		void sendMessage(String userid, String sender, String message, String broadcastUserId, String sDate);

		void sendProjectFile(String SenderId, String ReceiverId, String ID, String FileName, String FileType, String FileSize, String FileUrl, String ThumbURL);

		void sendMessageToUser(String userid, String sender, String message, String broadcastUserId, String sDate);

		/**
		 * position is the row index in Lst_Messages at the time of the action.
		 */
		void sendEditMessage(String senderId, String messageId, String message, String date, int position);

		void sendDeleteMessage(String userId, String messageId, int position);

		void sendCreateChatTask(String companyId, TaskClass task, ArrayList<TaskSharesClass> shareList, ArrayList<TaskCategoriesClass> mCategoryList);

		void sendFlagMassage(String receiverId, String senderId, String messageId, String date, int position);

		void sendUNFlagMassage(String receiverId, String senderId, String messageId, String date, int position);
	}

	/**
	 * Implemented by FragmentProjectView, which shows or hides its tab bar.
	 */
	public interface OnMenuClick {
		void OnMenuClicked();
	}

	/**
	 * Implemented by FragmentProjectView; projectTab "4" opens the tasks of the chat message.
	 */
	public interface OnTabChange {
		void onTabChange(String title, int taskCount, String chatId, String projectTab);
	}

	AppCompatActivity mActivity;
	Context mContext;
	Bundle Args;
	Typeface tf_dosis_book;
	/**
	 * Cast from the host in onCreate; a host that does not implement the listener makes onCreate
	 * fail and leaves this null.
	 */
	SignalRMessageListener mCallBack;
	OnMenuClick mMenuClick;
	OnTabChange mTabChange;
	/**
	 * Set in onResume and used again in onPause to unregister.
	 */
	LocalBroadcastManager mLocalBroadcastManager;

	/**
	 * Only one of the two ids matters: Str_SendTo as a one-to-one chat, Str_ProjectId as a project
	 * wall.
	 */
	String Str_ProjectId = "", Str_SendTo = "", Str_Title = "";
	boolean IsIM = false;

	TextView lbl_Title, lbl_Empty;
	Button Btn_Tabs, Btn_Send;
	ListView LV_Messages;
	EditText Txt_Message;
	/**
	 * Replaced by each LoadMessages; its order matches the list rows.
	 */
	ArrayList<ItemMessage> Lst_Messages = new ArrayList<>();

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			TAG = "onReceive";
			Log.d(MODULE, TAG);
			try {
				if (ACTION_MESSAGE.equals(intent.getAction())) {
					// Only messages for this chat are stored and shown; others are ignored here.
					ItemMessage objMsg = intent.getParcelableExtra(ARGUMENT_MESSAGE);
					if (objMsg != null && IsForThisChat(objMsg)) {
						// The message is stored before the reload so that the new row appears;
						// storage skips a ChatID already present, so a message delivered twice
						// stays one row.
						StoreReceivedMessage(objMsg);
						LoadMessages();
					}
				} else if (ACTION_MESSAGE_CHANGED.equals(intent.getAction())) {
					// An edit, delete or flag from the hub, already applied to the local row.
					LoadMessages();
				}
			} catch (Exception e) {
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TAG = "onAttach";
		Log.d(MODULE, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try {
			mContext = getActivity();
			mActivity = (AppCompatActivity) getActivity();
			mCallBack = (SignalRMessageListener) mActivity;
			// Inside FragmentProjectView the parent takes the menu and tab calls; as a one-to-one
			// chat there is no parent and no tabs.
			if (getParentFragment() instanceof OnMenuClick) {
				mMenuClick = (OnMenuClick) getParentFragment();
			}
			if (getParentFragment() instanceof OnTabChange) {
				mTabChange = (OnTabChange) getParentFragment();
			}
			Args = getArguments();
			if (Args != null) {
				IsIM = Args.getBoolean(ARG_IS_IM, false);
				Str_SendTo = Args.getString(ARG_SEND_TO, "");
				Str_ProjectId = Args.getString(ARG_PROJECT_ID, "");
			}
			// The title is the other user's full name as a one-to-one chat, or the project name
			// otherwise.
			if (IsIM) {
				Str_Title = new AppAllUsersHelper(mContext).getUserNameFull(Str_SendTo);
			} else {
				Str_Title = new AppProjectHelper(mContext).getProjectName(Str_ProjectId);
			}
			Log.d(MODULE, TAG + " ProjectId - " + Str_ProjectId + " SendTo - " + Str_SendTo);
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_project_wall, container, false);
		TAG = "onCreateView";
		Log.d(MODULE, TAG);
		try {
			setHasOptionsMenu(false);
			tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
			if (view != null) {
				initUI(view);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
		return view;
	}

	private void initUI(View view) {
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try {
			lbl_Title = (TextView) view.findViewById(R.id.lblTitleInPW);
			lbl_Empty = (TextView) view.findViewById(R.id.lblEmptyInPW);
			Btn_Tabs = (Button) view.findViewById(R.id.btnTabsInPW);
			Btn_Send = (Button) view.findViewById(R.id.btnSendInPW);
			LV_Messages = (ListView) view.findViewById(R.id.lvMessagesInPW);
			Txt_Message = (EditText) view.findViewById(R.id.txtMessageInPW);
			lbl_Title.setTypeface(tf_dosis_book);
			lbl_Empty.setTypeface(tf_dosis_book);
			Btn_Tabs.setTypeface(tf_dosis_book);
			Btn_Send.setTypeface(tf_dosis_book);
			Txt_Message.setTypeface(tf_dosis_book);
			lbl_Title.setText(Str_Title);
			// The tabs button is shown only when a parent handles the menu call.
			Btn_Tabs.setVisibility(mMenuClick != null ? View.VISIBLE : View.GONE);
			// Only as a one-to-one chat does this screen set the action bar title.
			if (IsIM) {
				setAppTitle();
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		try {
			View customView = mActivity.getSupportActionBar().getCustomView();
			TextView txtTitle = (TextView) customView.findViewById(R.id.textViewAppTitle);
			txtTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
			txtTitle.setText("Chat");
			Button Btn_More = (Button) customView.findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, TAG);
		try {
			// Reloaded on every start, so rows stored while the screen was away are shown.
			LoadMessages();
			Btn_Send.setOnClickListener(_OnClickListener);
			Btn_Tabs.setOnClickListener(_OnClickListener);
			LV_Messages.setOnItemLongClickListener(_OnItemLongClickListener);
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_MESSAGE);
		intentFilter.addAction(ACTION_MESSAGE_CHANGED);
		// Registered here and removed in onPause, so broadcasts reach this screen only while it is
		// resumed.
		mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	public void onPause() {
		try {
			// If onResume never ran, the manager is null and the exception is only printed.
			mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	/**
	 * A project message belongs here when it is for this project; a one-to-one message when it
	 * comes from the user chatted with and carries no project.
	 */
	private boolean IsForThisChat(ItemMessage objMsg) {
		if (IsIM) {
			// The sender is compared ignoring case. A message from the other user with an empty
			// project id passes; the same sender with a project id belongs to a project wall.
			return Str_SendTo.equalsIgnoreCase(objMsg.getUserID())
					&& (objMsg.getProjectID() == null || objMsg.getProjectID().length() == 0);
		}
		// A null project id on the message gives false.
		return Str_ProjectId.equalsIgnoreCase(objMsg.getProjectID());
	}

	/**
	 * Stores a message from the hub unless the table already has it.
	 */
	private void StoreReceivedMessage(ItemMessage objMsg) {
		if (IsIM) {
			AppChatHistoryIndividuals individuals = new AppChatHistoryIndividuals(mContext);
			// The ChatID check keeps duplicates out of the table.
			if (!individuals.isChatHistoryIndividualsAvailable(objMsg.getChatID())) {
				individuals.addChatHistoryIndividual(objMsg);
			}
		} else {
			AppChatHistoryProjects projects = new AppChatHistoryProjects(mContext);
			if (!projects.isChatHistoryProjectsAvailable(objMsg.getChatID())) {
				projects.addChatHistoryProject(objMsg);
			}
		}
	}

	public void LoadMessages() {
		TAG = "LoadMessages";
		Log.d(MODULE, TAG);
		if (IsIM) {
			// Loads the conversation between the other user and the current user.
			Lst_Messages = new AppChatHistoryIndividuals(mContext).getChatListByUser(Str_SendTo, AppUtils.G_USERID);
		} else {
			AppChatHistoryProjects projects = new AppChatHistoryProjects(mContext);
			Lst_Messages = projects.getChatListByProject(Str_ProjectId);
			// Opening the wall reads its messages.
			projects.setChatIsRead(Str_ProjectId);
		}
		if (IsIM) {
			// The user chatted with, and whether the chat hub has them connected.
			lbl_Title.setText(Str_Title + (((MyApplication) mActivity.getApplication()).isUserOnline(Str_SendTo) ? " (Online)" : " (Offline)"));
		}
		ArrayList<CharSequence> Lst_Rows = new ArrayList<>();
		for (ItemMessage message : Lst_Messages) {
			Lst_Rows.add(FormatMessage(message));
		}
		LV_Messages.setAdapter(new ArrayAdapter<CharSequence>(mActivity, android.R.layout.simple_list_item_1, Lst_Rows));
		// Scrolls to the last row, which is where the list puts the newest message.
		LV_Messages.setSelection(Lst_Rows.size() - 1);
		lbl_Empty.setVisibility(Lst_Rows.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sender and time on the first line, the text below; a deleted message is struck through.
	 */
	private CharSequence FormatMessage(ItemMessage message) {
		// Example header: "<name>  <time>  (edited)  [flagged]  [tasks: 2]".
		StringBuilder header = new StringBuilder();
		header.append(message.getUserName() == null ? "" : message.getUserName());
		if (message.getSentTime() != null) {
			header.append("  ").append(message.getSentTime());
		}
		if (message.isEdited()) {
			header.append("  (edited)");
		}
		if (message.isFlagged()) {
			header.append("  [flagged]");
		}
		if (message.getTaskCount() > 0) {
			header.append("  [tasks: ").append(message.getTaskCount()).append("]");
		}
		String text = message.getMessage() == null ? "" : message.getMessage();
		if (message.getFileName() != null && message.getFileName().length() > 0) {
			text = text.length() > 0 ? text + "\n" + message.getFileName() : message.getFileName();
		}
		SpannableString row = new SpannableString(header + "\n" + text);
		if (message.isStrikeThrough()) {
			// The span starts after the header and its newline, so only the text is struck
			// through. With a 12-character header it runs from 13 to the end.
			row.setSpan(new StrikethroughSpan(), header.length() + 1, row.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return row;
	}

	public void SendMessage() {
		TAG = "SendMessage";
		Log.d(MODULE, TAG);
		String text = Txt_Message.getText().toString().trim();
		// Blank or whitespace-only input sends nothing and leaves the box as it was.
		if (text.length() == 0) {
			return;
		}
		ItemMessage message = new ItemMessage();
		// A new ChatID is set before storing, and the same id travels in the JSON, so later edits,
		// deletes and flags, and the receiver's duplicate check, refer to one message.
		message.setChatID(AppUtils.createUniqueId());
		message.setUserID(AppUtils.G_USERID);
		message.setUserName(AppUtils.G_USERNAME);
		message.setMessageType(MESSAGE_TYPE_TEXT);
		message.setMessage(text);
		message.setChatFileID("");
		// The time is taken once and passed beside the JSON to the hub call.
		String sDate = AppUtils.GetDateTime();
		if (IsIM) {
			message.setProjectID("");
			message.setMessageTo(Str_SendTo);
			// The message is stored before it is sent, so it is shown here even if the hub call
			// does not get through.
			new AppChatHistoryIndividuals(mContext).addChatHistoryIndividual(message);
			mCallBack.sendMessageToUser(AppUtils.G_USERID, AppUtils.G_USERNAME, new Gson().toJson(message), Str_SendTo, sDate);
		} else {
			message.setProjectID(Str_ProjectId);
			message.setMessageTo("");
			new AppChatHistoryProjects(mContext).addChatHistoryProject(message);
			mCallBack.sendMessage(AppUtils.G_USERID, AppUtils.G_USERNAME, new Gson().toJson(message), Str_ProjectId, sDate);
		}
		// The box is cleared and the keyboard hidden before the reload shows the new row.
		Txt_Message.setText("");
		HideKeyBoard();
		LoadMessages();
	}

	View.OnClickListener _OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TAG = "onClick";
			Log.d(MODULE, TAG);
			try {
				int id = v.getId();
				if (id == R.id.btnSendInPW) {
					SendMessage();
				} else if (id == R.id.btnTabsInPW && mMenuClick != null) {
					mMenuClick.OnMenuClicked();
				}
			} catch (Exception e) {
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};

	AdapterView.OnItemLongClickListener _OnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			TAG = "onItemLongClick";
			Log.d(MODULE, TAG);
			try {
				ShowMessageActions(position);
			} catch (Exception e) {
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
			// Returning true consumes the long press, so no ordinary click follows.
			return true;
		}
	};

	/**
	 * Own messages can be edited and deleted; any message can be flagged or unflagged, and a
	 * project message with tasks opens them.
	 */
	public void ShowMessageActions(final int position) {
		TAG = "ShowMessageActions";
		Log.d(MODULE, TAG);
		final ItemMessage message = Lst_Messages.get(position);
		// Deleted, struck-through messages offer no actions.
		if (message.isStrikeThrough()) {
			return;
		}
		final ArrayList<String> actions = new ArrayList<>();
		// Edit and Delete appear only for the current user's own messages, compared ignoring case.
		if (AppUtils.G_USERID.equalsIgnoreCase(message.getUserID())) {
			actions.add("Edit");
			actions.add("Delete");
		}
		actions.add(message.isFlagged() ? "Unflag" : "Flag");
		// "View Tasks" needs the project view parent and at least one task on the message.
		if (mTabChange != null && message.getTaskCount() > 0) {
			actions.add("View Tasks");
		}
		new AlertDialog.Builder(mActivity).setItems(actions.toArray(new String[0]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The action is chosen by label, because the list's contents vary from message to
				// message.
				String action = actions.get(which);
				if (action.equals("Edit")) {
					ShowEditMessage(message, position);
				} else if (action.equals("Delete")) {
					DeleteMessage(message, position);
				} else if (action.equals("Flag") || action.equals("Unflag")) {
					FlagMessage(message, position, action.equals("Flag"));
				} else if (action.equals("View Tasks")) {
					mTabChange.onTabChange(Str_Title, message.getTaskCount(), message.getChatID(), "4");
				}
			}
		}).show();
	}

	public void ShowEditMessage(final ItemMessage message, final int position) {
		TAG = "ShowEditMessage";
		Log.d(MODULE, TAG);
		final EditText Txt_Edit = new EditText(mActivity);
		Txt_Edit.setText(message.getMessage());
		new AlertDialog.Builder(mActivity).setTitle("Edit Message").setView(Txt_Edit)
				.setPositiveButton(R.string.btn_update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = Txt_Edit.getText().toString().trim();
						// An empty edit changes nothing; the dialog still closes, as AlertDialog
						// buttons dismiss by default.
						if (text.length() == 0) {
							return;
						}
						if (IsIM) {
							new AppChatHistoryIndividuals(mContext).setChatIsEdited(message.getChatID(), text);
						} else {
							new AppChatHistoryProjects(mContext).setChatIsEdited(message.getChatID(), text);
						}
						mCallBack.sendEditMessage(AppUtils.G_USERID, message.getChatID(), text, AppUtils.GetDateTime(), position);
						LoadMessages();
					}
				}).setNegativeButton(R.string.btn_cancel, null).show();
	}

	public void DeleteMessage(ItemMessage message, int position) {
		TAG = "DeleteMessage";
		Log.d(MODULE, TAG);
		if (IsIM) {
			// Deleting keeps the row and marks it struck through, so it stays visible but offers
			// no further actions.
			new AppChatHistoryIndividuals(mContext).setChatIsStrikeThrough(message.getChatID());
		} else {
			new AppChatHistoryProjects(mContext).setChatIsStrikeThrough(message.getChatID());
		}
		mCallBack.sendDeleteMessage(AppUtils.G_USERID, message.getChatID(), position);
		LoadMessages();
	}

	public void FlagMessage(ItemMessage message, int position, boolean flag) {
		TAG = "FlagMessage";
		Log.d(MODULE, TAG + " " + flag);
		// The flag goes to everyone in the chat: the project, or the other user.
		String receiverId = IsIM ? Str_SendTo : Str_ProjectId;
		String sDate = AppUtils.GetDateTime();
		// Flagging and unflagging record the current user as the one who acted, locally and in the
		// hub message.
		if (flag) {
			if (IsIM) {
				new AppChatHistoryIndividuals(mContext).setChatIsFlagged(message.getChatID(), AppUtils.G_USERID);
			} else {
				new AppChatHistoryProjects(mContext).setChatIsFlagged(message.getChatID(), AppUtils.G_USERID);
			}
			mCallBack.sendFlagMassage(receiverId, AppUtils.G_USERID, message.getChatID(), sDate, position);
		} else {
			if (IsIM) {
				new AppChatHistoryIndividuals(mContext).setChatIsUnFlagged(message.getChatID(), AppUtils.G_USERID);
			} else {
				new AppChatHistoryProjects(mContext).setChatIsUnFlagged(message.getChatID(), AppUtils.G_USERID);
			}
			mCallBack.sendUNFlagMassage(receiverId, AppUtils.G_USERID, message.getChatID(), sDate, position);
		}
		// The reload shows the new state from the table.
		LoadMessages();
	}

	public void HideKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

package com.pelronix.tkrototherm.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.database.AppChatFileProjects;
import com.pelronix.tkrototherm.database.AppChatHistoryIndividuals;
import com.pelronix.tkrototherm.database.AppChatHistoryProjects;
import com.pelronix.tkrototherm.database.classes.TaskCategoriesClass;
import com.pelronix.tkrototherm.database.classes.TaskClass;
import com.pelronix.tkrototherm.database.classes.TaskSharesClass;
import com.pelronix.tkrototherm.pojo.ChatFileProjects;
import com.pelronix.tkrototherm.pojo.ItemMessage;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the chat hub connection (ASP.NET Core SignalR, AppUtils.G_SITE_URL + "/chathub", with the
 * signed-in user as the UserID query value) while MainActivity is bound to it through LocalBinder.
 *
 * Each send method invokes the hub method of the same meaning. Hub calls run one after the other
 * on a worker thread; a connection that is not up is started first.
 *
 * What the hub sends is handed to the app through LocalBroadcastManager:
 * - a new project message, direct message or project file is stored in the local chat tables
 *   (unless a row with its id is already there) and broadcast as ACTION_MESSAGE with the
 *   ItemMessage under ARGUMENT_MESSAGE;
 * - an edit, delete (strike-through), flag or unflag is applied to the local chat row and the
 *   row read back is broadcast as ACTION_MESSAGE_CHANGED with the ItemMessage under
 *   ARGUMENT_MESSAGE;
 * - a logout of the signed-in user from another session is broadcast as ACTION_CLOSE, which
 *   MainActivity answers by returning to the sign-in screen.
 */
public class SignalRService extends Service {

	public static final String MODULE = "SignalRService";
	public static String TAG = "";

	public static final String HUB_PATH = "/chathub";

	public static final String ACTION_MESSAGE = "tkproject.action.message";
	public static final String ACTION_MESSAGE_CHANGED = "tkproject.action.message.changed";
	public static final String ACTION_CLOSE = "com.pelronix.tkrototherm.action.close";
	public static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";

	private final IBinder mBinder = new LocalBinder();
	private final Gson mGson = new Gson();
	private ExecutorService mHubExecutor;
	private HubConnection mHubConnection;

	/**
	 * Binder handed to the activity; getService gives the running service.
	 */
	public class LocalBinder extends Binder {
		public SignalRService getService() {
			return SignalRService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		mHubExecutor = Executors.newSingleThreadExecutor();
		try {
			String hubUrl = AppUtils.G_SITE_URL + HUB_PATH + "?UserID=" + AppUtils.G_USERID;
			Log.d(MODULE, TAG + " Hub Url - " + hubUrl);
			mHubConnection = HubConnectionBuilder.create(hubUrl).build();
			registerHubEvents();
			mHubExecutor.execute(new Runnable() {
				@Override
				public void run() {
					ensureConnected();
				}
			});
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		TAG = "onBind";
		Log.d(MODULE, TAG);
		return mBinder;
	}

	@Override
	public void onDestroy() {
		TAG = "onDestroy";
		Log.d(MODULE, TAG);
		final HubConnection connection = mHubConnection;
		mHubConnection = null;
		if (connection != null) {
			mHubExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						connection.stop().blockingAwait();
					} catch (Exception e) {
						Log.e(MODULE, "onDestroy Exception Occurs : " + e);
					}
				}
			});
		}
		mHubExecutor.shutdown();
		super.onDestroy();
	}

	/**
	 * Project chat message. userid: the sender's user id; sender: the sender's name; message: the
	 * ItemMessage composed on this device, as JSON (Gson); broadcastUserId: the user the hub leaves
	 * out of the broadcast (the sender); sDate: the time sent, "Date(<ms>)".
	 */
	public void sendMessage(String userid, String sender, String message, String broadcastUserId, String sDate) {
		sendToHub("SendMessage", userid, sender, message, broadcastUserId, sDate);
	}

	/**
	 * Direct message to one user. Same arguments as sendMessage, except that broadcastUserId is the
	 * user the message goes to.
	 */
	public void sendMessageToUser(String userid, String sender, String message, String broadcastUserId, String sDate) {
		sendToHub("SendMessageToUser", userid, sender, message, broadcastUserId, sDate);
	}

	/**
	 * File posted to a project's chat. ReceiverId is the project id and ID the id of the file entry.
	 */
	public void sendProjectFile(String SenderId, String ReceiverId, String ID, String FileName, String FileType,
			String FileSize, String FileUrl, String ThumbURL) {
		sendToHub("SendProjectFile", SenderId, ReceiverId, ID, FileName, FileType, FileSize, FileUrl, ThumbURL);
	}

	/**
	 * New text of a message. position is the message's row in the sender's list and stays on the
	 * device.
	 */
	public void sendEditMassage(String senderId, String messageId, String message, String date, int position) {
		Log.d(MODULE, "sendEditMassage position " + position);
		sendToHub("EditMessage", senderId, messageId, message, date);
	}

	/**
	 * Deletion (strike-through) of a message. position stays on the device.
	 */
	public void sendDeleteMassage(String userId, String messageId, int position) {
		Log.d(MODULE, "sendDeleteMassage position " + position);
		sendToHub("DeleteMessage", userId, messageId);
	}

	/**
	 * The user is signing out.
	 */
	public void sendLogoutUser(String userId) {
		sendToHub("LogoutUser", userId);
	}

	/**
	 * Task created from a chat message, with its shares and categories.
	 */
	public void sendCreateChatTask(String companyId, TaskClass task, ArrayList<TaskSharesClass> shareList,
			ArrayList<TaskCategoriesClass> mCategoryList) {
		sendToHub("CreateChatTask", companyId, task, shareList, mCategoryList);
	}

	/**
	 * Flag set on a message by senderId. position stays on the device.
	 */
	public void sendFlagMassage(String receiverId, String senderId, String messageId, String date, int position) {
		Log.d(MODULE, "sendFlagMassage position " + position);
		sendToHub("FlagMessage", receiverId, senderId, messageId, date);
	}

	/**
	 * Flag taken off a message by senderId. position stays on the device.
	 */
	public void sendUNFlagMassage(String receiverId, String senderId, String messageId, String date, int position) {
		Log.d(MODULE, "sendUNFlagMassage position " + position);
		sendToHub("UnFlagMessage", receiverId, senderId, messageId, date);
	}

	/**
	 * Queues one hub call on the worker thread.
	 */
	private void sendToHub(final String method, final Object... args) {
		TAG = "sendToHub";
		Log.d(MODULE, TAG + " " + method);
		if (mHubConnection == null) {
			Log.e(MODULE, TAG + " No hub connection, " + method + " dropped");
			return;
		}
		mHubExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (ensureConnected()) {
						mHubConnection.send(method, args);
					}
				} catch (Exception e) {
					Log.e(MODULE, "sendToHub " + method + " Exception Occurs : " + e);
				}
			}
		});
	}

	/**
	 * Starts the connection when it is down; runs on the worker thread. True when it is up.
	 */
	private boolean ensureConnected() {
		HubConnection connection = mHubConnection;
		if (connection == null) {
			return false;
		}
		try {
			if (connection.getConnectionState() == HubConnectionState.DISCONNECTED) {
				connection.start().blockingAwait();
				Log.d(MODULE, "ensureConnected connected " + connection.getConnectionId());
			}
		} catch (Exception e) {
			Log.e(MODULE, "ensureConnected Exception Occurs : " + e);
		}
		return connection.getConnectionState() == HubConnectionState.CONNECTED;
	}

	private void registerHubEvents() {
		mHubConnection.on("ReceiveMessage", (userId, sender, message, broadcastUserId, sDate) ->
				onNewMessage(userId, sender, message, sDate, false),
				String.class, String.class, String.class, String.class, String.class);

		mHubConnection.on("ReceiveMessageToUser", (userId, sender, message, broadcastUserId, sDate) ->
				onNewMessage(userId, sender, message, sDate, true),
				String.class, String.class, String.class, String.class, String.class);

		mHubConnection.on("ReceiveProjectFile", (senderId, receiverId, id, fileName, fileType, fileSize, fileUrl, thumbUrl) -> {
			ItemMessage item = new ItemMessage();
			item.setProjectID(receiverId);
			item.setUserID(senderId);
			item.setChatID(id);
			item.setChatFileID(id);
			item.setMessageType(fileType);
			item.setMessage(fileUrl);
			item.setFileName(fileName);
			item.setPreviewUrl(thumbUrl);
			item.setSentTime("Date(" + System.currentTimeMillis() + ")");
			storeProjectFile(item, senderId);
			storeAndBroadcast(item, false);
		}, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class);

		mHubConnection.on("ReceiveEditMessage", (senderId, messageId, message, date) ->
				onMessageChanged("EDIT", senderId, messageId, message),
				String.class, String.class, String.class, String.class);

		mHubConnection.on("ReceiveDeleteMessage", (userId, messageId) ->
				onMessageChanged("DELETE", userId, messageId, null),
				String.class, String.class);

		mHubConnection.on("ReceiveFlagMessage", (receiverId, senderId, messageId, date) ->
				onMessageChanged("FLAG", senderId, messageId, null),
				String.class, String.class, String.class, String.class);

		mHubConnection.on("ReceiveUnFlagMessage", (receiverId, senderId, messageId, date) ->
				onMessageChanged("UNFLAG", senderId, messageId, null),
				String.class, String.class, String.class, String.class);

		mHubConnection.on("LogoutUser", (userId) -> {
			// The signed-in user logged out in another session, so this one ends too.
			if (userId != null && userId.equals(AppUtils.G_USERID)) {
				Log.d(MODULE, "LogoutUser " + userId);
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_CLOSE));
			}
		}, String.class);

		mHubConnection.onClosed(exception -> Log.d(MODULE, "onClosed " + exception));
	}

	/**
	 * A received message: message holds the ItemMessage as JSON; the sender's id and name and the
	 * time sent fill what the JSON leaves out.
	 */
	private void onNewMessage(String userId, String sender, String message, String sDate, boolean isIndividual) {
		TAG = "onNewMessage";
		try {
			ItemMessage item = mGson.fromJson(message, ItemMessage.class);
			if (item.getUserID() == null) {
				item.setUserID(userId);
			}
			if (item.getUserName() == null) {
				item.setUserName(sender);
			}
			if (item.getSentTime() == null) {
				item.setSentTime(sDate);
			}
			storeAndBroadcast(item, isIndividual);
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
		}
	}

	/**
	 * The file entry of a received project file; the wall reads the file's name and preview from it.
	 */
	private void storeProjectFile(ItemMessage item, String senderId) {
		TAG = "storeProjectFile";
		try {
			AppChatFileProjects files = new AppChatFileProjects(this);
			if (!files.isChatFileProjectsAvailable(item.getChatFileID())) {
				ChatFileProjects file = new ChatFileProjects();
				file.setProjectChatFileID(item.getChatFileID());
				file.setProjectID(item.getProjectID());
				file.setFileName(item.getFileName());
				file.setFileURL(item.getMessage());
				file.setFilePreviewURL(item.getPreviewUrl());
				file.setIsDeleted("0");
				file.setUploadedBy(senderId);
				file.setCreatedBy(senderId);
				file.setCreatedDate(item.getSentTime());
				files.addChatFileProjects(file);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
		}
	}

	private void storeAndBroadcast(ItemMessage item, boolean isIndividual) {
		TAG = "storeAndBroadcast";
		Log.d(MODULE, TAG + " " + item.getChatID());
		try {
			if (isIndividual) {
				AppChatHistoryIndividuals individuals = new AppChatHistoryIndividuals(this);
				if (!individuals.isChatHistoryIndividualsAvailable(item.getChatID())) {
					individuals.addChatHistoryIndividual(item);
				}
			} else {
				AppChatHistoryProjects projects = new AppChatHistoryProjects(this);
				if (!projects.isChatHistoryProjectsAvailable(item.getChatID())) {
					projects.addChatHistoryProject(item);
				}
			}
			Intent intent = new Intent(ACTION_MESSAGE);
			intent.putExtra(ARGUMENT_MESSAGE, item);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
		}
	}

	/**
	 * Applies an edit, delete, flag or unflag made by userId to the chat row with messageId (a
	 * project message, else a direct one) and broadcasts the row read back.
	 */
	private void onMessageChanged(String change, String userId, String messageId, String message) {
		TAG = "onMessageChanged";
		Log.d(MODULE, TAG + " " + change + " " + messageId);
		try {
			AppChatHistoryProjects projects = new AppChatHistoryProjects(this);
			AppChatHistoryIndividuals individuals = new AppChatHistoryIndividuals(this);
			long count;
			if (change.equals("EDIT")) {
				count = projects.setChatIsEdited(messageId, message, userId);
				if (count <= 0) {
					count = individuals.setChatIsEdited(messageId, message, userId);
				}
			} else if (change.equals("DELETE")) {
				count = projects.setChatIsStrikeThrough(messageId);
				if (count <= 0) {
					count = individuals.setChatIsStrikeThrough(messageId);
				}
			} else if (change.equals("FLAG")) {
				count = projects.setChatIsFlagged(messageId, userId);
				if (count <= 0) {
					count = individuals.setChatIsFlagged(messageId, userId);
				}
			} else {
				count = projects.setChatIsUnFlagged(messageId, userId);
				if (count <= 0) {
					count = individuals.setChatIsUnFlagged(messageId, userId);
				}
			}
			if (count <= 0) {
				Log.d(MODULE, TAG + " No local row " + messageId);
				return;
			}
			ItemMessage item = projects.getChatById(messageId);
			if (item == null) {
				item = individuals.getChatById(messageId);
			}
			if (item != null) {
				Intent intent = new Intent(ACTION_MESSAGE_CHANGED);
				intent.putExtra(ARGUMENT_MESSAGE, item);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
		}
	}
}

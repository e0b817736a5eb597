package com.pelronix.tkrototherm.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.pelronix.tkrototherm.classes.TaskDetailClass;

/**
 * Builds a task detail object by running several queries against the local database
 * and filling in its fields.
 */
@SuppressWarnings("ALL")
public class AppTaskHelper extends DatabaseHelper{

	/**
	 * This field is static and overwritten on every call, so all instances share it. It only
	 * prefixes log lines.
	 */
	public static String TAG = "";

	/**
	 * Fills a new TaskDetailClass for one task from a series of separate queries. Each query has
	 * its own try block, so a failure is logged and leaves only that query's fields unset while
	 * the later queries still run. The method always returns the object and never returns null.
	 */
	@SuppressLint("Range")
	public TaskDetailClass getEditTaskDetailClass(String editTaskId, String editRecordEntityID) {
		TAG = "getEditTaskDetailClass";
		Log.d("AppTaskHelper", "getEditTaskDetailClass");

		TaskDetailClass taskDetail = new TaskDetailClass();

		// Bound as a query argument; a missing id becomes the text "null" and matches nothing
		String taskId = String.valueOf(editTaskId);

		// editRecordEntityID must not be null, because equals is called here outside any try
		// block. Each literal picks the table that supplies RecordName: 5 Job, 1 Company, 2
		// Contact, 16 ProjectDetails and 20 ChecklistAsset. Any other value skips the main lookup,
		// so the base task fields stay unset, but the lookups after this chain still run.
		if (editRecordEntityID.equals("5")) {

			try {
				// The entity id concatenated into this text is always the literal just matched
				// above. The INNER JOIN means a task whose RecordId has no Job row returns no row
				// at all. The LEFT JOINs let a missing user, status or priority come back as null
				// columns. IFNULL makes the three flag columns read "0" instead of null.
				String selectQuery = "SELECT T.AssignTo AS AssignedToId, (U.FirstName||' '|| U.SurName) AS AssignedTovalue, TaskId,T.EntityId,T.TaskTitle,T.Priority,T.RecordId,T.Details as TaskDescription,T.ParentTaskID,T.IsChildTaskExist,J.JobTitle AS RecordName, T.CreatedOn, T.AssignedOn, T.DueOn,T.CompletedOn, TP.Priority AS PriorityText, TS.TaskStatus AS StatusText, TS.ID AS StatusId,IFNULL(T.Flagged,0) as Flagged,IFNULL(T.IsAssignedUserSignRequired,0) as IsAssignedUserSignRequired,IFNULL(T.IsSharedUserSignRequired,0) as IsSharedUserSignRequired FROM Task AS T " +
						"INNER JOIN Job AS J ON J.JobId = T.RecordId " +
						"LEFT JOIN allusers AS U ON U.UserId = T.AssignTo " +
						"LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID " +
						"LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID " +
						"WHERE T.IsDeleted = 0 AND T.TaskId = ? COLLATE NOCASE "+
						"  AND T.EntityID = '" + editRecordEntityID + "'";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					// Only the first row is read. TaskId is matched ignoring ASCII letter case.
					if (cursor.moveToFirst()) {
						taskDetail.setAssignedTo(cursor.getString(cursor.getColumnIndex("AssignedToId")));
						taskDetail.setCompletedOn(cursor.getString(cursor.getColumnIndex("CompletedOn")));
						taskDetail.setCraetedOn(cursor.getString(cursor.getColumnIndex("AssignedOn")));
						taskDetail.setDueOn(cursor.getString(cursor.getColumnIndex("DueOn")));
						taskDetail.setEntityId(cursor.getString(cursor.getColumnIndex("EntityID")));
						taskDetail.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
						taskDetail.setParentTaskID(cursor.getString(cursor.getColumnIndex("ParentTaskID")));
						taskDetail.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
						taskDetail.setPriortiyName(cursor.getString(cursor.getColumnIndex("PriorityText")));
						taskDetail.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
						taskDetail.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
						taskDetail.setStatus(cursor.getString(cursor.getColumnIndex("StatusId")));
						taskDetail.setIsChildTaskExist(cursor.getString(cursor.getColumnIndex("IsChildTaskExist")));
						taskDetail.setDetails(cursor.getString(cursor.getColumnIndex("TaskDescription")));
						taskDetail.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
						taskDetail.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
						taskDetail.setIsAssignedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired")));
						taskDetail.setIsSharedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired")));
					}

					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}

		} else if (editRecordEntityID.equals("1")){
			try {
				// This works like the Job branch, but RecordName is the company name from Company.
				String selectQuery = "SELECT T.AssignTo AS AssignedToId, (U.FirstName||' '|| U.SurName) AS AssignedTovalue, TaskId,T.EntityId,T.TaskTitle,T.Priority,T.RecordId,T.Details as TaskDescription,T.ParentTaskID,T.IsChildTaskExist,J.CompanyName AS RecordName, T.CreatedOn, T.AssignedOn, T.DueOn,T.CompletedOn, TP.Priority AS PriorityText, TS.TaskStatus AS StatusText, TS.ID AS StatusId,IFNULL(T.Flagged,0) as Flagged ,IFNULL(T.IsAssignedUserSignRequired,0) as IsAssignedUserSignRequired,IFNULL(T.IsSharedUserSignRequired,0) as IsSharedUserSignRequired FROM Task AS T " +
						"INNER JOIN Company AS J ON J.CompanyId = T.RecordId " +
						"LEFT JOIN allusers AS U ON U.UserId = T.AssignTo " +
						"LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID " +
						"LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID " +
						"WHERE T.IsDeleted = 0 AND T.TaskId = ? COLLATE NOCASE " +
						" AND T.EntityID = '" + editRecordEntityID + "'";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						taskDetail.setAssignedTo(cursor.getString(cursor.getColumnIndex("AssignedToId")));
						taskDetail.setCompletedOn(cursor.getString(cursor.getColumnIndex("CompletedOn")));
						taskDetail.setCraetedOn(cursor.getString(cursor.getColumnIndex("AssignedOn")));
						taskDetail.setDueOn(cursor.getString(cursor.getColumnIndex("DueOn")));
						taskDetail.setEntityId(cursor.getString(cursor.getColumnIndex("EntityID")));
						taskDetail.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
						taskDetail.setParentTaskID(cursor.getString(cursor.getColumnIndex("ParentTaskID")));
						taskDetail.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
						taskDetail.setPriortiyName(cursor.getString(cursor.getColumnIndex("PriorityText")));
						taskDetail.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
						taskDetail.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
						taskDetail.setStatus(cursor.getString(cursor.getColumnIndex("StatusId")));
						taskDetail.setIsChildTaskExist(cursor.getString(cursor.getColumnIndex("IsChildTaskExist")));
						taskDetail.setDetails(cursor.getString(cursor.getColumnIndex("TaskDescription")));
						taskDetail.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
						taskDetail.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
						taskDetail.setIsAssignedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired")));
						taskDetail.setIsSharedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired")));

					}

					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}

		} else if (editRecordEntityID.equals("2")){
			try {
				// RecordName is the contact's first name, a space and the surname. If either part
				// is null, the || concatenation yields null.
				String selectQuery = "SELECT T.AssignTo AS AssignedToId, (U.FirstName||' '|| U.SurName) AS AssignedTovalue, TaskId,T.EntityId,T.TaskTitle,T.Priority,T.RecordId,T.Details as TaskDescription,T.ParentTaskID,T.IsChildTaskExist,(J.FirstName||' '|| J.SurName) AS RecordName, T.CreatedOn, T.AssignedOn, T.DueOn,T.CompletedOn, TP.Priority AS PriorityText, TS.TaskStatus AS StatusText, TS.ID AS StatusId,IFNULL(T.Flagged,0) as Flagged ,IFNULL(T.IsAssignedUserSignRequired,0) as IsAssignedUserSignRequired,IFNULL(T.IsSharedUserSignRequired,0) as IsSharedUserSignRequired FROM Task AS T " +
						"INNER JOIN Contact AS J ON J.ContactId = T.RecordId " +
						"LEFT JOIN allusers AS U ON U.UserId = T.AssignTo " +
						"LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID " +
						"LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID " +
						"WHERE T.IsDeleted = 0 AND T.TaskId = ? COLLATE NOCASE " +
						" AND T.EntityID = '" + editRecordEntityID + "'";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						taskDetail.setAssignedTo(cursor.getString(cursor.getColumnIndex("AssignedToId")));
						taskDetail.setCompletedOn(cursor.getString(cursor.getColumnIndex("CompletedOn")));
						taskDetail.setCraetedOn(cursor.getString(cursor.getColumnIndex("AssignedOn")));
						taskDetail.setDueOn(cursor.getString(cursor.getColumnIndex("DueOn")));
						taskDetail.setEntityId(cursor.getString(cursor.getColumnIndex("EntityID")));
						taskDetail.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
						taskDetail.setParentTaskID(cursor.getString(cursor.getColumnIndex("ParentTaskID")));
						taskDetail.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
						taskDetail.setPriortiyName(cursor.getString(cursor.getColumnIndex("PriorityText")));
						taskDetail.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
						taskDetail.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
						taskDetail.setStatus(cursor.getString(cursor.getColumnIndex("StatusId")));
						taskDetail.setIsChildTaskExist(cursor.getString(cursor.getColumnIndex("IsChildTaskExist")));
						taskDetail.setDetails(cursor.getString(cursor.getColumnIndex("TaskDescription")));
						taskDetail.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
						taskDetail.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
						taskDetail.setIsAssignedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired")));
						taskDetail.setIsSharedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired")));
					}

					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}

		} else if (editRecordEntityID.equals("16")){
			try {
				// RecordName here is the project name from ProjectDetails. A task with no matching
				// project row returns nothing.
				String selectQuery = "SELECT T.AssignTo AS AssignedToId, (U.FirstName||' '|| U.SurName) AS AssignedTovalue,  TaskId,T.EntityId,T.TaskTitle,T.Priority,T.RecordId," +
						"T.Details as TaskDescription,T.ParentTaskID,T.IsChildTaskExist,J.ProjectName AS RecordName, T.CreatedOn, T.AssignedOn, T.DueOn,T.CompletedOn," +
						"TP.Priority AS  PriorityText, TS.TaskStatus AS StatusText,  TS.ID AS StatusId,IFNULL(T.Flagged,0) as Flagged ,IFNULL(T.IsAssignedUserSignRequired,0) as IsAssignedUserSignRequired,IFNULL(T.IsSharedUserSignRequired,0) as IsSharedUserSignRequired " +
						"FROM Task T " +
						"INNER JOIN ProjectDetails J on J.ProjectId = T.RecordId " +
						"LEFT JOIN allusers AS U ON U.UserId = T.AssignTo  " +
						"LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID " +
						"LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID " +
						"WHERE T.IsDeleted = 0 AND T.TaskId = ? COLLATE NOCASE " +
						" AND T.EntityID = '" + editRecordEntityID + "'";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						taskDetail.setAssignedTo(cursor.getString(cursor.getColumnIndex("AssignedToId")));
						taskDetail.setCompletedOn(cursor.getString(cursor.getColumnIndex("CompletedOn")));
						taskDetail.setCraetedOn(cursor.getString(cursor.getColumnIndex("AssignedOn")));
						taskDetail.setDueOn(cursor.getString(cursor.getColumnIndex("DueOn")));
						taskDetail.setEntityId(cursor.getString(cursor.getColumnIndex("EntityID")));
						taskDetail.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
						taskDetail.setParentTaskID(cursor.getString(cursor.getColumnIndex("ParentTaskID")));
						taskDetail.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
						taskDetail.setPriortiyName(cursor.getString(cursor.getColumnIndex("PriorityText")));
						taskDetail.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
						taskDetail.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
						taskDetail.setStatus(cursor.getString(cursor.getColumnIndex("StatusId")));
						taskDetail.setIsChildTaskExist(cursor.getString(cursor.getColumnIndex("IsChildTaskExist")));
						taskDetail.setDetails(cursor.getString(cursor.getColumnIndex("TaskDescription")));
						taskDetail.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
						taskDetail.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
						taskDetail.setIsAssignedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired")));
						taskDetail.setIsSharedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired")));
					}

					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}
		}
		else if (editRecordEntityID.equals("20")){
			try {
				// RecordName here is the asset name from ChecklistAsset, joined on CLAssetID.
				String selectQuery = "SELECT T.AssignTo AS AssignedToId, (U.FirstName||' '|| U.SurName) AS AssignedTovalue, TaskId,T.EntityId,T.TaskTitle,T.Priority,T.RecordId,T.Details as TaskDescription,T.ParentTaskID,T.IsChildTaskExist,J.CLAssetName AS RecordName, T.CreatedOn, T.AssignedOn, T.DueOn,T.CompletedOn, TP.Priority AS PriorityText, TS.TaskStatus AS StatusText, TS.ID AS StatusId,IFNULL(T.Flagged,0) as Flagged ,IFNULL(T.IsAssignedUserSignRequired,0) as IsAssignedUserSignRequired,IFNULL(T.IsSharedUserSignRequired,0) as IsSharedUserSignRequired FROM Task AS T " +
						"INNER JOIN ChecklistAsset AS J ON J.CLAssetID = T.RecordId " +
						"LEFT JOIN allusers AS U ON U.UserId = T.AssignTo " +
						"LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID " +
						"LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID " +
						"WHERE T.IsDeleted = 0 AND T.TaskId = ? COLLATE NOCASE " +
						" AND T.EntityID = '" + editRecordEntityID + "'";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						taskDetail.setAssignedTo(cursor.getString(cursor.getColumnIndex("AssignedToId")));
						taskDetail.setCompletedOn(cursor.getString(cursor.getColumnIndex("CompletedOn")));
						taskDetail.setCraetedOn(cursor.getString(cursor.getColumnIndex("AssignedOn")));
						taskDetail.setDueOn(cursor.getString(cursor.getColumnIndex("DueOn")));
						taskDetail.setEntityId(cursor.getString(cursor.getColumnIndex("EntityID")));
						taskDetail.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
						taskDetail.setParentTaskID(cursor.getString(cursor.getColumnIndex("ParentTaskID")));
						taskDetail.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
						taskDetail.setPriortiyName(cursor.getString(cursor.getColumnIndex("PriorityText")));
						taskDetail.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
						taskDetail.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
						taskDetail.setStatus(cursor.getString(cursor.getColumnIndex("StatusId")));
						taskDetail.setIsChildTaskExist(cursor.getString(cursor.getColumnIndex("IsChildTaskExist")));
						taskDetail.setDetails(cursor.getString(cursor.getColumnIndex("TaskDescription")));
						taskDetail.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
						taskDetail.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
						taskDetail.setIsAssignedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired")));
						taskDetail.setIsSharedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired")));

					}

					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}
		}

		// GROUP_CONCAT is an aggregate, so this query returns one row even when nothing matches,
		// and the value is then null. Ids come back comma-separated, for example "3,7". A link to
		// a deleted category gives a null TC.ID through the LEFT JOIN, and GROUP_CONCAT skips it.
		try {
			String selectQuery = "SELECT GROUP_CONCAT(TC.ID) AS TaskCategoryId " +
					"FROM TaskCategories AS TCS " +
					"LEFT JOIN TaskCategory AS TC on TC.ID = TCS.CategoryID AND TC.IsDeleted = 0 " +
					"WHERE TCS.TaskId= ? COLLATE NOCASE ;";
			Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					taskDetail.setTaskCategoryId(cursor.getString(cursor.getColumnIndex("TaskCategoryId")));
				}

				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (final Exception e) {
			Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
		}

		try {
			// This uses the same single-row aggregate: a comma-separated list of sharing user ids,
			// or null when the task has no live shares.
			String selectQuery = "SELECT GROUP_CONCAT( UserId) AS TaskShareUserId " +
					"FROM TaskShares " +
					" WHERE TaskId = ? COLLATE NOCASE AND IsDeleted = 0 ;";
			Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					Log.i("TaskShareUserId", "  " + cursor.getString(cursor.getColumnIndex("TaskShareUserId")));
					taskDetail.setTaskShareUserId(cursor.getString(cursor.getColumnIndex("TaskShareUserId")));
				}

				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (final Exception e) {
			Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
		}

		try {
			// This is the same pattern for the users to notify, and the value is null when there
			// are none.
			String selectQuery = "SELECT GROUP_CONCAT( UserId) AS TaskNotifyUserId " +
					"FROM TaskNotify " +
					" WHERE TaskId = ? COLLATE NOCASE AND IsDeleted = 0;";
			Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					Log.i("TaskNotifyUserId", "  " + cursor.getString(cursor.getColumnIndex("TaskNotifyUserId")));
					taskDetail.setTaskNotifyUserId(cursor.getString(cursor.getColumnIndex("TaskNotifyUserId")));
				}

				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (final Exception e) {
			Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
		}

		try {
			// Any live entry in a live checklist marks the task as a checklist task. With several
			// entries only the first row is read, and no ORDER BY fixes which row that is.
			String selectQuery = "SELECT CLE.CheckListID As CheckListID,CLE.CheckListEntryID As CheckListEntryID,CL.CheckListEntityID As CheckListEntityID " +
					"FROM ChecklistEntry CLE " +
					"INNER JOIN Checklist CL ON CLE.CheckListID = CL.CheckListID AND CL.isDeleted = 0 " +
					"WHERE CLE.TaskID = ? COLLATE NOCASE AND CLE.IsDeleted = 0;";
			Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

			if (cursor != null && cursor.getCount() > 0) {
				taskDetail.setIsChecklistTask("1");
				if (cursor.moveToFirst()) {
					Log.i("TaskNotifyUserId", "  " + cursor.getString(cursor.getColumnIndex("CheckListID")));
					taskDetail.setTaskChecklistId(cursor.getString(cursor.getColumnIndex("CheckListID")));
					taskDetail.setChecklistEntryId(cursor.getString(cursor.getColumnIndex("CheckListEntryID")));
					taskDetail.setChecklistEntityId(cursor.getString(cursor.getColumnIndex("CheckListEntityID")));

				}

				if (cursor != null) {
					cursor.close();
				}
			}else{
				taskDetail.setIsChecklistTask("0");
			}
		} catch (final Exception e) {
			Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
		}

		// The signature and checklist-name lookups below run only when the checklist lookup above
		// found an entry.
		if(taskDetail.getIsChecklistTask().equals("1")) {
			try {
				// This counts every live signature row of the task, of any type, whether or not it
				// carries an image.
				String selectQuery = "SELECT GROUP_CONCAT( UserID) AS SignUsers " +
						"FROM CheckListSignatures " +
						" WHERE TaskId = ? COLLATE NOCASE AND IsDeleted = 0 ;";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						Log.i("SignUsersId", "  " + cursor.getString(cursor.getColumnIndex("SignUsers")));
						taskDetail.setSignUserId(cursor.getString(cursor.getColumnIndex("SignUsers")));
					}

					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}

			try {
				// Only rows with SignTypeId '3' and a non-empty image URL count as signed. This
				// list is stored through setIsSignedSignIds.
				String selectQuery = "SELECT GROUP_CONCAT( UserId) AS SignedUsers " +
						"FROM CheckListSignatures " +
						" WHERE TaskId = ? COLLATE NOCASE AND IsDeleted = 0 and SignTypeId ='3' and SignatureImageUrl IS Not NULL and  SignatureImageUrl !='';";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						Log.i("TaskShareUserId", "  " + cursor.getString(cursor.getColumnIndex("SignedUsers")));
						taskDetail.setIsSignedSignIds(cursor.getString(cursor.getColumnIndex("SignedUsers")));
					}

					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}

			try {
				// This matches the query above but uses SignTypeId '2', and the list is stored
				// through setIsSignedSharedIds.
				String selectQuery = "SELECT GROUP_CONCAT( UserId) AS SignedUsers " +
						"FROM CheckListSignatures " +
						" WHERE TaskId = ? COLLATE NOCASE AND IsDeleted = 0 and SignTypeId ='2' and SignatureImageUrl IS Not NULL and  SignatureImageUrl !='';";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						Log.i("TaskShareUserId", "  " + cursor.getString(cursor.getColumnIndex("SignedUsers")));
						taskDetail.setIsSignedSharedIds(cursor.getString(cursor.getColumnIndex("SignedUsers")));
					}

					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}

			try {
				// Unlike the other lookups, this TaskID match has no COLLATE NOCASE, so it is
				// case-sensitive. Any live signature row of the assignee sets the flag, whatever
				// its type or image. A null assignee is bound as the text "null".
				String selectQuery = "SELECT  * FROM CheckListSignatures"
						+ " where TaskID = ?  and UserID = ?"
						+ " and  IsDeleted = 0";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId, String.valueOf(taskDetail.getAssignedTo())});

				if (cursor != null && cursor.getCount() > 0) {
					taskDetail.setIsAssignSigned("1");
				} else {
					taskDetail.setIsAssignSigned("0");
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}

			try {
				// The flag is "1" when at least one live sharing user has any live signature row
				// on this task.
				String selectQuery = "select * FROM TaskShares"
						+ " WHERE TaskID = ?" + " AND UserID IN"
						+ "(SELECT UserID FROM CheckListSignatures"
						+ " WHERE IsDeleted = 0 AND TaskID = ?  " + ")"
						+ " and IsDeleted = 0";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId, taskId});

				if (cursor != null && cursor.getCount() > 0) {
					taskDetail.setIsShareSigned("1");
				} else {
					taskDetail.setIsShareSigned("0");
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}

			try {
				// The inner query is a scalar subquery. With several entries SQLite uses its first
				// row, and with none it yields NULL, which matches no checklist.
				String selectQuery = "SELECT ListName " +
						"From Checklist where ChecklistID = " +
						"(SELECT CheckListID FROM ChecklistEntry " +
						" WHERE TaskID = ? COLLATE NOCASE AND IsDeleted = 0) COLLATE NOCASE AND IsDeleted = 0;";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						taskDetail.setTaskChecklistName(cursor.getString(cursor.getColumnIndex("ListName")));
					}

					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}
		}

		try {
			// The summed TimeSpent is shown as zero-padded hours and minutes. A sum of 125 gives
			// 125 / 60 = 2 and 125 % 60 = 5, so the text is "02:05 Hours". No rows give "00:00
			// Hours". A sum of 6000 gives "100:00 Hours", because padding only adds a digit below
			// 10. This form counts only this task's own rows in the 'Timed' category.
			String selectQuery = "SELECT ((CASE WHEN (IFNULL(SUM(TimeSpent),0) / 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) / 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) / 60) END) || ':' || (CASE WHEN (IFNULL(SUM(TimeSpent),0) % 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) % 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) % 60) END) || ' Hours') AS TotalTimeSpent " +
					"FROM TaskTimeSheet WHERE IsDeleted = 0 AND TaskID IN " +
					"(SELECT TaskID FROM TaskCategories WHERE TaskID = ?" +
					" COLLATE NOCASE  " +
					" AND CategoryID IN (SELECT ID FROM TaskCategory WHERE IsDeleted = 0 AND CategoryName IN ('Timed')))";
			String[] selectArgs = new String[]{taskId};

			// A task without a parent also sums the time of its child tasks
			if (taskDetail.getParentTaskID() == null || taskDetail.getParentTaskID().equals("") || taskDetail.getParentTaskID().equals("00000000-0000-0000-0000-000000000000")) {
				// For a task without a parent, the sum covers the task itself and every
				// non-deleted task whose ParentTaskID is this id. It accepts both the 'Timed' and
				// 'Billable' categories.
				selectQuery = "SELECT ((CASE WHEN (IFNULL(SUM(TimeSpent),0) / 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) / 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) / 60) END) || ':' || (CASE WHEN (IFNULL(SUM(TimeSpent),0) % 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) % 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) % 60) END) || ' Hours') AS TotalTimeSpent " +
						"FROM TaskTimeSheet WHERE IsDeleted = 0 AND TaskID IN " +
						"(SELECT TaskID FROM TaskCategories WHERE TaskID IN " +
						"(SELECT TaskID FROM Task WHERE IsDeleted = 0 AND (ParentTaskID = ?" +
						" COLLATE NOCASE  OR TaskId = ? COLLATE NOCASE ))" +
						" AND CategoryID IN (SELECT ID FROM TaskCategory WHERE IsDeleted = 0 AND CategoryName IN ('Timed', 'Billable')))";
				// The query above has two placeholders, so the id is passed twice. The argument
				// count must match the placeholder count.
				selectArgs = new String[]{taskId, taskId};
			}
			Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, selectArgs);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					taskDetail.setTotalTimeSpentHours(cursor.getString(cursor.getColumnIndex("TotalTimeSpent")));
				}

				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (final Exception e) {
			Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
		}

		try {
			// With a bare MAX aggregate, SQLite takes the other columns from the row that holds
			// the maximum, so the event fields come from the row with the highest key. The key
			// starts at the sixth character of ModifiedOn, so the first five characters take no
			// part in the choice. Rows whose ModifiedBy has no allusers entry are dropped by the
			// INNER JOIN. With no matching rows the aggregate still returns one row, and the event
			// fields become null. CreatedUserName joins the first name, a space and the surname,
			// so "A" and "B" give "A B". An empty first name gives "" and also drops the surname.
			String selectQuery="SELECT TS.TSIID ,TS.ModifiedOn as ModifiedDateTime, (IFNULL(t4.FirstName,'') || " +
					"(CASE WHEN IFNULL(t4.FirstName,'') <> '' THEN ' ' || IFNULL (t4.Surname,'') ELSE '' END)) AS CreatedUserName,TS.ModifiedBy,TS.Comments, " +
					" Max(substr(TS.ModifiedOn,6,13)) as latest from TaskTimesheet TS INNER JOIN allusers t4 ON TS.ModifiedBy = t4.UserID " +
					"WHERE TS.TaskID = ?" +
					" COLLATE NOCASE  " +
					" AND TS.IsDeleted=0";

			Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					taskDetail.setEventId(cursor.getString(cursor.getColumnIndex("TSIID")));
					taskDetail.setEventDate(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
					taskDetail.setEventUserName(cursor.getString(cursor.getColumnIndex("CreatedUserName")));
					taskDetail.setEventUserId(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
					taskDetail.setEventComments(cursor.getString(cursor.getColumnIndex("Comments")));

				}
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			// Failures in this block go to the stack trace, not to the class log tag.
			e.printStackTrace();
		}

		// Fields whose query failed or matched nothing keep the value the new object started with.
		return taskDetail;
	}

}

package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.pojo.CheckListComments;
import com.pelronix.tkrototherm.pojo.CheckListNotes;
import com.pelronix.tkrototherm.pojo.ChecklistEntryHeader;
import com.pelronix.tkrototherm.pojo.ChecklistEntryQues;
import com.pelronix.tkrototherm.pojo.ChecklistFields;
import com.pelronix.tkrototherm.pojo.ChecklistSignatures;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ChecklistSignatureListener {
	
	/**
	 * Delivers the loaded checklist of a task: signatures, core fields, comments, notes, the question
	 * groups with their questions, all questions, and the result code.
	 */
	public void onChecklistLoaded(boolean isSuccess, ArrayList<ChecklistSignatures> signatureList, ArrayList<ChecklistFields> coreList,
			ArrayList<CheckListComments> commentList, ArrayList<CheckListNotes> notesList, ArrayList<ChecklistEntryHeader> listDataHeader,
			HashMap<ChecklistEntryHeader, List<ChecklistEntryQues>> listDataChild, ArrayList<ChecklistEntryQues> questionList, int resultCode);
	
}

package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.pojo.CheckListComments;
import com.pelronix.tkrototherm.pojo.CheckListDLQuesAnswer;
import com.pelronix.tkrototherm.pojo.CheckListNotes;
import com.pelronix.tkrototherm.pojo.ChecklistEntryHeader;
import com.pelronix.tkrototherm.pojo.ChecklistFields;
import com.pelronix.tkrototherm.pojo.ChecklistSignatures;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface DataLoggerChecklistLoadListener {
	
	/**
	 * Delivers the loaded data logger checklist of a task: signatures, core fields, comments, notes,
	 * the question groups with their answers, all answers, and the result code.
	 */
	public void onDataLoggerChecklistLoaded(boolean isSuccess, ArrayList<ChecklistSignatures> signatureList, ArrayList<ChecklistFields> coreList,
			ArrayList<CheckListComments> commentList, ArrayList<CheckListNotes> notesList, ArrayList<ChecklistEntryHeader> listDataHeader,
			HashMap<ChecklistEntryHeader, List<CheckListDLQuesAnswer>> listDataChild, ArrayList<CheckListDLQuesAnswer> questionList, int resultCode);
	
}

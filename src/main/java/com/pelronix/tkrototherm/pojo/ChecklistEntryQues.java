/*
 * Holds a checklist question row with its answer state as thirty-five private fields: all Strings
 * except two ArrayList<CommonClass> lists. They are reached through getter and setter pairs with
 * no logic. Answer and entry fields, mandatory flags, rule and visibility fields, and a copied
 * header name and row number all sit side by side as text. Nothing checks one field against
 * another.
 */
package com.pelronix.tkrototherm.pojo;

import com.pelronix.tkrototherm.classes.CommonClass;

import java.util.ArrayList;

/**
 * One question of a checklist entry with its answer, comments, photo and the rules that show or hide
 * it. Single and multiple choice questions carry their choices as id/name pairs.
 */
public class ChecklistEntryQues {

    private String Answer;
    /**
     * AnswerIsMandatory, CommentIsMandatory and PhotoIsMandatory are stored strings only, and no
     * method here enforces them. Any requirement check has to read them and test the answer,
     * comments or photo itself.
     */
    private String AnswerIsMandatory;
    private String CLEntryQuestionID;
    private String CheckListEntryID;
    private String CheckListFieldID;
    private String CheckListHeaderID;
    private String CheckListQuestion;
    private String CheckListQuestionID;
    private String CheckListRulesID;
    /**
     * CheckListHeaderID and ChecklistEntryHeaderID differ in the casing of "List" and are set
     * independently, so a getter for one never returns the other.
     */
    private String ChecklistEntryHeaderID;
    private String CommentIsMandatory;
    private String CreatedBy;
    private String CreatedOn;
    private String Datetype;
    private String EntryComments;
    /**
     * Date and time answers are split into the FieldDate and FieldTime text fields, with Datetype
     * kept beside them; the class neither joins nor parses them.
     */
    private String FieldDate;
    private String FieldTime;
    private String IsDeleted;
    private String IsFlag;
    private String IsHidden;
    private String IsUpdated;
    /**
     * The choice lists are held by reference: the getter returns the same ArrayList the setter
     * received. Adding to or clearing the returned list changes this question's choices and the
     * caller's original list alike. Both lists start null, not empty, until a setter runs.
     */
    private ArrayList<CommonClass> LstMultiSelection;
    private ArrayList<CommonClass> LstSingleSelection;
    private String ModifiedBy;
    private String ModifiedOn;
    /**
     * MultiSelectId is a single String beside the list of choices, and nothing here keeps it in
     * step with LstMultiSelection.
     */
    private String MultiSelectId;
    private String PhotoIsMandatory;
    /**
     * PhotoLocation and TempPhotoLocation are separate strings, so setting one leaves the other
     * unchanged; moving a value between them is up to the caller.
     */
    private String PhotoLocation;
    private String QuestionControlTypeID;
    /**
     * RowNo and ChecklistHeaderRowNo are text, so sorting them as strings puts "10" before "2";
     * numeric order needs parsing first.
     */
    private String RowNo;
    /**
     * RulesVaue keeps the spelling declared here, and its getter and setter carry the same
     * spelling, so callers must use it as is.
     */
    private String RulesVaue;
    private String TempPhotoLocation;
    /**
     * Header name and row number are copied onto the question as text, so they are not refreshed
     * when a ChecklistEntryHeader changes.
     */
    private String ChecklistHeaderName;
    private String ChecklistHeaderRowNo;
    /**
     * Visible and IsHidden are independent strings, so nothing stops them disagreeing; code
     * reading visibility has to choose which one it goes by.
     */
    private String Visible;

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        this.Answer = answer;
    }

    public String getAnswerIsMandatory() {
        return AnswerIsMandatory;
    }

    public void setAnswerIsMandatory(String answerIsMandatory) {
        this.AnswerIsMandatory = answerIsMandatory;
    }

    public String getCLEntryQuestionID() {
        return CLEntryQuestionID;
    }

    public void setCLEntryQuestionID(String cLEntryQuestionID) {
        this.CLEntryQuestionID = cLEntryQuestionID;
    }

    public String getCheckListEntryID() {
        return CheckListEntryID;
    }

    public void setCheckListEntryID(String checkListEntryID) {
        this.CheckListEntryID = checkListEntryID;
    }

    public String getCheckListFieldID() {
        return CheckListFieldID;
    }

    public void setCheckListFieldID(String checkListFieldID) {
        this.CheckListFieldID = checkListFieldID;
    }

    public String getCheckListHeaderID() {
        return CheckListHeaderID;
    }

    public void setCheckListHeaderID(String checkListHeaderID) {
        this.CheckListHeaderID = checkListHeaderID;
    }

    public String getCheckListQuestion() {
        return CheckListQuestion;
    }

    public void setCheckListQuestion(String checkListQuestion) {
        this.CheckListQuestion = checkListQuestion;
    }

    public String getCheckListQuestionID() {
        return CheckListQuestionID;
    }

    public void setCheckListQuestionID(String checkListQuestionID) {
        this.CheckListQuestionID = checkListQuestionID;
    }

    public String getCheckListRulesID() {
        return CheckListRulesID;
    }

    public void setCheckListRulesID(String checkListRulesID) {
        this.CheckListRulesID = checkListRulesID;
    }

    public String getChecklistEntryHeaderID() {
        return ChecklistEntryHeaderID;
    }

    public void setChecklistEntryHeaderID(String checklistEntryHeaderID) {
        this.ChecklistEntryHeaderID = checklistEntryHeaderID;
    }

    public String getCommentIsMandatory() {
        return CommentIsMandatory;
    }

    public void setCommentIsMandatory(String commentIsMandatory) {
        this.CommentIsMandatory = commentIsMandatory;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        this.CreatedOn = createdOn;
    }

    public String getDatetype() {
        return Datetype;
    }

    public void setDatetype(String datetype) {
        this.Datetype = datetype;
    }

    public String getEntryComments() {
        return EntryComments;
    }

    public void setEntryComments(String entryComments) {
        this.EntryComments = entryComments;
    }

    public String getFieldDate() {
        return FieldDate;
    }

    public void setFieldDate(String fieldDate) {
        this.FieldDate = fieldDate;
    }

    public String getFieldTime() {
        return FieldTime;
    }

    public void setFieldTime(String fieldTime) {
        this.FieldTime = fieldTime;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.IsDeleted = isDeleted;
    }

    public String getIsFlag() {
        return IsFlag;
    }

    public void setIsFlag(String isFlag) {
        this.IsFlag = isFlag;
    }

    public String getIsHidden() {
        return IsHidden;
    }

    public void setIsHidden(String isHidden) {
        this.IsHidden = isHidden;
    }

    public String getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        this.IsUpdated = isUpdated;
    }

    public ArrayList<CommonClass> getLstMultiSelection() {
        return LstMultiSelection;
    }

    public void setLstMultiSelection(ArrayList<CommonClass> lstMultiSelection) {
        this.LstMultiSelection = lstMultiSelection;
    }

    public ArrayList<CommonClass> getLstSingleSelection() {
        return LstSingleSelection;
    }

    public void setLstSingleSelection(ArrayList<CommonClass> lstSingleSelection) {
        this.LstSingleSelection = lstSingleSelection;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.ModifiedBy = modifiedBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.ModifiedOn = modifiedOn;
    }

    public String getMultiSelectId() {
        return MultiSelectId;
    }

    public void setMultiSelectId(String multiSelectId) {
        this.MultiSelectId = multiSelectId;
    }

    public String getPhotoIsMandatory() {
        return PhotoIsMandatory;
    }

    public void setPhotoIsMandatory(String photoIsMandatory) {
        this.PhotoIsMandatory = photoIsMandatory;
    }

    public String getPhotoLocation() {
        return PhotoLocation;
    }

    public void setPhotoLocation(String photoLocation) {
        this.PhotoLocation = photoLocation;
    }

    public String getQuestionControlTypeID() {
        return QuestionControlTypeID;
    }

    public void setQuestionControlTypeID(String questionControlTypeID) {
        this.QuestionControlTypeID = questionControlTypeID;
    }

    public String getRowNo() {
        return RowNo;
    }

    public void setRowNo(String rowNo) {
        this.RowNo = rowNo;
    }

    public String getRulesVaue() {
        return RulesVaue;
    }

    public void setRulesVaue(String rulesVaue) {
        this.RulesVaue = rulesVaue;
    }

    public String getTempPhotoLocation() {
        return TempPhotoLocation;
    }

    public void setTempPhotoLocation(String tempPhotoLocation) {
        this.TempPhotoLocation = tempPhotoLocation;
    }

    public String getChecklistHeaderName() {
        return ChecklistHeaderName;
    }

    public void setChecklistHeaderName(String checklistHeaderName) {
        this.ChecklistHeaderName = checklistHeaderName;
    }

    public String getChecklistHeaderRowNo() {
        return ChecklistHeaderRowNo;
    }

    public void setChecklistHeaderRowNo(String checklistHeaderRowNo) {
        this.ChecklistHeaderRowNo = checklistHeaderRowNo;
    }

    /**
     * Stores the value without comparing it to IsHidden.
     */
    public void setVisible(String visible) {
        this.Visible = visible;
    }
}

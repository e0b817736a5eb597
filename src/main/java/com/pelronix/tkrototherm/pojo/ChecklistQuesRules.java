/*
 * Keeps one question rule as plain String state: the ids that tie it to a checklist, a header and
 * a question, the rule text with its values, and the created, modified and deleted audit fields.
 * Every field starts null, and each setter stores its value as given, with no parsing or
 * validation.
 */
package com.pelronix.tkrototherm.pojo;

/**
 * One rule of a checklist question: which values of it show or hide other questions.
 */
public class ChecklistQuesRules {

    private String CLQuestionRulesID;
    private String CheckListHeaderID;
    private String CheckListID;
    /**
     * The question that owns the rule is the only question named by a field here; no separate
     * field holds the questions it shows or hides.
     */
    private String CheckListQuestionID;
    private String CreatedBy;
    private String CreatedOn;
    private String DeletedBy;
    private String DeletedOn;
    /**
     * IsDeleted is a String flag kept alongside DeletedBy and DeletedOn; nothing here ties the
     * three together, so a caller that marks a rule deleted must set each of them.
     */
    private String IsDeleted;
    private String ModifiedBy;
    private String ModifiedOn;
    /**
     * Rules and RulesValues stay as raw Strings and this class never splits or interprets them, so
     * any format they follow belongs to the code that reads them.
     */
    private String Rules;
    private String RulesValues;

    public String getCLQuestionRulesID() {
        return CLQuestionRulesID;
    }

    public void setCLQuestionRulesID(String cLQuestionRulesID) {
        this.CLQuestionRulesID = cLQuestionRulesID;
    }

    public String getCheckListHeaderID() {
        return CheckListHeaderID;
    }

    public void setCheckListHeaderID(String checkListHeaderID) {
        this.CheckListHeaderID = checkListHeaderID;
    }

    public String getCheckListID() {
        return CheckListID;
    }

    public void setCheckListID(String checkListID) {
        this.CheckListID = checkListID;
    }

    public String getCheckListQuestionID() {
        return CheckListQuestionID;
    }

    public void setCheckListQuestionID(String checkListQuestionID) {
        this.CheckListQuestionID = checkListQuestionID;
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

    public String getDeletedBy() {
        return DeletedBy;
    }

    public void setDeletedBy(String deletedBy) {
        this.DeletedBy = deletedBy;
    }

    public String getDeletedOn() {
        return DeletedOn;
    }

    public void setDeletedOn(String deletedOn) {
        this.DeletedOn = deletedOn;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.IsDeleted = isDeleted;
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

    public String getRules() {
        return Rules;
    }

    public void setRules(String rules) {
        this.Rules = rules;
    }

    public String getRulesValues() {
        return RulesValues;
    }

    public void setRulesValues(String rulesValues) {
        this.RulesValues = rulesValues;
    }
}

/*
 * Holds one quotation's twenty-two values as Strings, all set through the single constructor and
 * read through getters, with no setters. CompanyId, ContactId, EntityId and RecordId are stored as
 * they come, and the class checks none of these ids.
 */
package com.pelronix.tkrototherm.database.classes;

/**
 * One quotation of the local QuotationManager table.
 */
public class QuotationManagerClass {

    private String QuotationId;
    private String QuotationNo;
    private String QuotationDate;
    private String CompanyId;
    private String ContactId;
    private String TemplateId;
    private String StyleId;
    private String DeletedFlag;
    /**
     * QuotoRunningNo is a separate field from QuotationNo, and nothing here derives one from the
     * other.
     */
    private String QuotoRunningNo;
    /**
     * IsApproved, IsLatestDocument, IsJobExists and IsLinkToSharePoint are flags held as text with
     * no default. An omitted value is whatever the caller passed, null included.
     */
    private String IsApproved;
    private String CreatedBy;
    private String CreatedDate;
    private String ModifiedBy;
    private String ModifiedDate;
    private String DeletedBy;
    private String DeletedDate;
    private String IsLatestDocument;
    private String IsJobExists;
    private String IsLinkToSharePoint;
    private String QuotationName;
    private String EntityId;
    private String RecordId;

    /**
     * Arguments follow the field list: DeletedFlag comes eighth, before the audit fields, and
     * QuotationName, EntityId and RecordId come last. All are Strings, so a misplaced argument
     * still compiles.
     */
    public QuotationManagerClass(String quotationId, String quotationNo, String quotationDate, String companyId, String contactId, String templateId, String styleId, String deletedFlag, String quotoRunningNo, String isApproved, String createdBy, String createdDate, String modifiedBy, String modifiedDate, String deletedBy, String deletedDate, String isLatestDocument, String isJobExists, String isLinkToSharePoint, String quotationName, String entityId, String recordId) {
        this.QuotationId = quotationId;
        this.QuotationNo = quotationNo;
        this.QuotationDate = quotationDate;
        this.CompanyId = companyId;
        this.ContactId = contactId;
        this.TemplateId = templateId;
        this.StyleId = styleId;
        this.DeletedFlag = deletedFlag;
        this.QuotoRunningNo = quotoRunningNo;
        this.IsApproved = isApproved;
        this.CreatedBy = createdBy;
        this.CreatedDate = createdDate;
        this.ModifiedBy = modifiedBy;
        this.ModifiedDate = modifiedDate;
        this.DeletedBy = deletedBy;
        this.DeletedDate = deletedDate;
        this.IsLatestDocument = isLatestDocument;
        this.IsJobExists = isJobExists;
        this.IsLinkToSharePoint = isLinkToSharePoint;
        this.QuotationName = quotationName;
        this.EntityId = entityId;
        this.RecordId = recordId;
    }

    public String getQuotationId() {
        return QuotationId;
    }

    public String getQuotationNo() {
        return QuotationNo;
    }

    public String getQuotationDate() {
        return QuotationDate;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public String getContactId() {
        return ContactId;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public String getStyleId() {
        return StyleId;
    }

    public String getDeletedFlag() {
        return DeletedFlag;
    }

    public String getQuotoRunningNo() {
        return QuotoRunningNo;
    }

    public String getIsApproved() {
        return IsApproved;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public String getDeletedBy() {
        return DeletedBy;
    }

    public String getDeletedDate() {
        return DeletedDate;
    }

    public String getIsLatestDocument() {
        return IsLatestDocument;
    }

    public String getIsJobExists() {
        return IsJobExists;
    }

    public String getIsLinkToSharePoint() {
        return IsLinkToSharePoint;
    }

    public String getQuotationName() {
        return QuotationName;
    }

    public String getEntityId() {
        return EntityId;
    }

    public String getRecordId() {
        return RecordId;
    }
}

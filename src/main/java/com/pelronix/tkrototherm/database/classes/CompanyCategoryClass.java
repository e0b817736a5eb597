/*
 * Pairs a business id with a category id. The two-argument constructor leaves CrtdBy and CrtdDt
 * null, so their getters return null for objects built that way.
 */
package com.pelronix.tkrototherm.database.classes;

/**
 * One category of a business (local CompanyCategory table and its UpdateCompanyCategory queue).
 */
public class CompanyCategoryClass {

    private String CompId;
    private String CatgryId;
    private String CrtdBy;
    private String CrtdDt;

    public CompanyCategoryClass(String compId, String catgryId) {
        this.CompId = compId;
        this.CatgryId = catgryId;
    }

    /**
     * Sets all four fields and stores the values as given, with no check.
     */
    public CompanyCategoryClass(String compId, String catgryId, String crtdBy, String crtdDt) {
        this.CompId = compId;
        this.CatgryId = catgryId;
        this.CrtdBy = crtdBy;
        this.CrtdDt = crtdDt;
    }

    public String getCompId() {
        return CompId;
    }

    public String getCatgryId() {
        return CatgryId;
    }

    public String getCrtdBy() {
        return CrtdBy;
    }

    public String getCrtdDt() {
        return CrtdDt;
    }
}

/*
 * Holds one department record as nine String fields: its ID and name, who created, modified and
 * deleted it and when, and a deleted flag, each with a getter and setter. The no-argument
 * constructor leaves every field null so setters can fill it step by step, while the nine-argument
 * constructor sets them all at once. Nothing is parsed or checked, so dates and the flag keep
 * whatever text callers give.
 */
package com.pelronix.tkrototherm.database.classes;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization, which works because
 * every field is a String.
 */
public class DepartmentClass implements Serializable {

    private String dept_id;
    private String dept_name;
    private String crtedBy;
    private String crtedDate;
    private String modiBy;
    private String modiDate;
    private String dltedBy;
    private String dltedDate;
    private String dltedFlag;

    /**
     * getId and setId are the only access to dept_id; there is no accessor pair named after the
     * field.
     */
    public String getId(){
        return this.dept_id;
    }

    public void setId(String dept_id){
        this.dept_id = dept_id;
    }

    public String getDeptName(){
        return this.dept_name;
    }

    public void setDeptName(String dept_name){
        this.dept_name = dept_name;
    }

    public String getCrtedBy(){
        return this.crtedBy;
    }

    public void setCrtedBy(String crtedBy){
        this.crtedBy = crtedBy;
    }

    public String getCrtedDate(){
        return this.crtedDate;
    }

    public void setCrtedDate(String crtedDate){
        this.crtedDate = crtedDate;
    }

    public String getModiBy(){
        return this.modiBy;
    }

    public void setModiBy(String modiBy){
        this.modiBy = modiBy;
    }

    public String getModiDate(){
        return this.modiDate;
    }

    public void setModiDate(String modiDate){
        this.modiDate = modiDate;
    }

    /**
     * The Dleted accessors read and write the dltedBy, dltedDate and dltedFlag fields.
     */
    public String getDletedBy(){
        return this.dltedBy;
    }

    public void setDletedBy(String dltedBy){
        this.dltedBy = dltedBy;
    }

    public String getDletedDate(){
        return this.dltedDate;
    }

    public void setDletedDate(String dltedDate){
        this.dltedDate = dltedDate;
    }

    public String getDletedFlag(){
        return this.dltedFlag;
    }

    public void setDletedFlag(String dltedFlag){
        this.dltedFlag = dltedFlag;
    }

    public DepartmentClass(){

    }

    /**
     * Parameter order follows field order: id, name, the created, modified and deleted by/date
     * pairs, then the flag; because all nine are Strings, a swapped argument still compiles and
     * lands in the wrong field.
     */
    public DepartmentClass(String dept_id, String dept_name, String crtedBy, String crtedDate,
                           String modiBy, String modiDate, String dltedBy, String dltedDate,
                           String dltedFlag) {
        this.dept_id = dept_id;
        this.dept_name = dept_name;
        this.crtedBy = crtedBy;
        this.crtedDate = crtedDate;
        this.modiBy = modiBy;
        this.modiDate = modiDate;
        this.dltedBy = dltedBy;
        this.dltedDate = dltedDate;
        this.dltedFlag = dltedFlag;
    }
}

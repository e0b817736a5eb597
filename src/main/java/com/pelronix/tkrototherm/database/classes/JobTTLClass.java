/*
 * Holds one jobttl record as nine String fields: ID, name, the created, modified and deleted
 * by/date pairs and a deleted flag, each with a getter and setter. Its layout matches the
 * department record: the no-argument constructor leaves all fields null for setter-based filling,
 * and the nine-argument constructor sets them in field order. No value is parsed or checked, so
 * dates and the flag remain plain text.
 */
package com.pelronix.tkrototherm.database.classes;

import java.io.Serializable;

/**
 * Serializable works here because all fields are Strings, so instances can pass through Java
 * serialization as they are.
 */
public class JobTTLClass implements Serializable {

    private String jobttl_id;
    private String jobttl_name;
    private String crtedBy;
    private String crtedDate;
    private String modiBy;
    private String modiDate;
    private String dltedBy;
    private String dltedDate;
    private String dltedFlag;

    /**
     * getId and setId are the sole access to jobttl_id.
     */
    public String getId(){
        return this.jobttl_id;
    }

    public void setId(String jobttl_id){
        this.jobttl_id = jobttl_id;
    }

    public String getJobttlName(){
        return this.jobttl_name;
    }

    public void setJobttlName(String jobttl_name){
        this.jobttl_name = jobttl_name;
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
     * The Dletedaccessors read and write the dltedBy, dltedDate and dltedFlag fields.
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

    public JobTTLClass(){

    }

    /**
     * Parameter order follows field order, and since all nine are Strings a swapped pair compiles
     * silently.
     */
    public JobTTLClass(String jobttl_id, String jobttl_name, String crtedBy, String crtedDate,
                       String modiBy, String modiDate, String dltedBy, String dltedDate,
                       String dltedFlag) {
        this.jobttl_id = jobttl_id;
        this.jobttl_name = jobttl_name;
        this.crtedBy = crtedBy;
        this.crtedDate = crtedDate;
        this.modiBy = modiBy;
        this.modiDate = modiDate;
        this.dltedBy = dltedBy;
        this.dltedDate = dltedDate;
        this.dltedFlag = dltedFlag;
    }
}

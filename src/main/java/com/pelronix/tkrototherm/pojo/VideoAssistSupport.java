/*
 * Holds one video assistance call record as twenty-six String fields and passes it between Android
 * components as a Parcelable. writeToParcel writes the fields in their declaration order, from
 * CallID through EngineerName, and the Parcel constructor, reached through CREATOR, reads them
 * back in the same order. A Parcel keeps no field names, only positions, so any field added or
 * reordered must be changed identically in both methods. The no-argument constructor leaves every
 * field null, and setters fill them one at a time.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoAssistSupport implements Parcelable {


    // Fields
    private String CallID;

    /**
     * Every field is a String, including the call times, the IsVideo and IsAudio flags and the
     * status values; nothing in this class parses or checks them, so each keeps exactly the text
     * its setter received.
     */
    private String CallRequestedBy;

    private String CallAcceptedBy;

    private String CallEstablishedOn;

    private String SessionID;

    private String TokenID;

    private String CallConnectedOn;

    private String CallEndedOn;

    /**
     * A String like the other status fields, so comparisons need equals rather than ==, and
     * nothing here checks it against AppStatus or ServerStatus.
     */
    private String CallStatusId;

    private String AppStatus;

    private String ServerStatus;

    /**
     * IsVideo and IsAudio are set independently; no code here keeps them consistent with each
     * other.
     */
    private String IsVideo;

    private String IsAudio;

    private String IsLatestCall;

    private String CallTitle;

    private String EngineerComments;

    private String CustomerComments;

    private String IsDeleted;

    private String ArchiveID;

    private String CreatedBy;

    private String CreatedDate;

    private String ModifiedBy;

    private String ModifiedDate;

    private String DeletedBy;

    private String DeletedDate;

    /**
     * EngineerName is last in the declarations and in the parcel order, so a new field appended
     * after it also has to be written last in writeToParcel and read last in the Parcel
     * constructor.
     */
    private String EngineerName;


    // Default constructor

    public VideoAssistSupport() {

    }

    //CallID
    public String getCallID() {
        // Accessors store and return the reference unchanged, with no validation, trimming or null
        // handling.
        return this.CallID;
    }
    public void setCallID(String value) {
        this.CallID = value;
    }

    //CallRequestedBy
    public String getCallRequestedBy() {
        return this.CallRequestedBy;
    }
    public void setCallRequestedBy(String value) {
        this.CallRequestedBy = value;
    }

    //CallAcceptedBy
    public String getCallAcceptedBy() {
        return this.CallAcceptedBy;
    }
    public void setCallAcceptedBy(String value) {
        this.CallAcceptedBy = value;
    }

    //CallEstablishedOn
    public String getCallEstablishedOn() {
        return this.CallEstablishedOn;
    }
    public void setCallEstablishedOn(String value) {
        this.CallEstablishedOn = value;
    }

    //SessionID
    public String getSessionID() {
        return this.SessionID;
    }
    public void setSessionID(String value) {
        this.SessionID = value;
    }

    //TokenID
    public String getTokenID() {
        return this.TokenID;
    }
    public void setTokenID(String value) {
        this.TokenID = value;
    }

    //CallConnectedOn
    public String getCallConnectedOn() {
        return this.CallConnectedOn;
    }
    public void setCallConnectedOn(String value) {
        this.CallConnectedOn = value;
    }

    //CallEndedOn
    public String getCallEndedOn() {
        return this.CallEndedOn;
    }
    public void setCallEndedOn(String value) {
        this.CallEndedOn = value;
    }

    //CallStatusId
    public String getCallStatusId() {
        return this.CallStatusId;
    }
    public void setCallStatusId(String value) {
        this.CallStatusId = value;
    }

    //AppStatus
    public String getAppStatus() {
        return this.AppStatus;
    }
    public void setAppStatus(String value) {
        this.AppStatus = value;
    }

    //ServerStatus
    public String getServerStatus() {
        return this.ServerStatus;
    }
    public void setServerStatus(String value) {
        this.ServerStatus = value;
    }

    //IsVideo
    public String getIsVideo() {
        return this.IsVideo;
    }
    public void setIsVideo(String value) {
        this.IsVideo = value;
    }

    //IsAudio
    public String getIsAudio() {
        return this.IsAudio;
    }
    public void setIsAudio(String value) {
        this.IsAudio = value;
    }

    //IsLatestCall
    public String getIsLatestCall() {
        return this.IsLatestCall;
    }
    public void setIsLatestCall(String value) {
        this.IsLatestCall = value;
    }


    //CallTitle
    public String getCallTitle() {
        return this.CallTitle;
    }
    public void setCallTitle(String value) {
        this.CallTitle = value;
    }

    //EngineerComments
    public String getEngineerComments() {
        return this.EngineerComments;
    }
    public void setEngineerComments(String value) {
        this.EngineerComments = value;
    }

    //CustomerComments
    public String getCustomerComments() {
        return this.CustomerComments;
    }
    public void setCustomerComments(String value) {
        this.CustomerComments = value;
    }

    //IsDeleted
    public String getIsDeleted() {
        return this.IsDeleted;
    }
    public void setIsDeleted(String value){
        this.IsDeleted = value;
    }


    //ArchiveID
    public String getArchiveID() {
        return this.ArchiveID;
    }
    public void setArchiveID(String value){
        this.ArchiveID = value ;
    }

    //CreatedBy
    public String getCreatedBy() {
        return this.CreatedBy;
    }
    public void setCreatedBy(String value){
        this.CreatedBy = value ;
    }

    //CreatedDate
    public String getCreatedDate() {
        return this.CreatedDate;
    }
    public void setCreatedDate(String value) {
        this.CreatedDate = value;
    }

    //ModifiedBy
    public String getModifiedBy() {
        return this.ModifiedBy;
    }
    public void setModifiedBy(String value){
        this.ModifiedBy = value ;
    }

    //ModifiedDate
    public String getModifiedDate() {
        return this.ModifiedDate;
    }
    public void setModifiedDate(String value){
        this.ModifiedDate = value ;
    }

    //DeletedBy
    public String getDeletedBy() {
        return this.DeletedBy;
    }
    public void setDeletedBy(String value) {
        this.DeletedBy = value;
    }

    //DeletedDate
    public String getDeletedDate() {
        return this.DeletedDate;
    }
    public void setDeletedDate(String value){
        this.DeletedDate = value ;
    }

    //EngineerName
    public String getEngineerName() {
        return this.EngineerName;
    }
    public void setEngineerName(String value){
        this.EngineerName = value ;
    }


    /**
     * Returns 0 because only Strings are written and no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild a VideoAssistSupport from a
     * Parcel or Bundle; newArray returns an array of the requested size with every slot null.
     */
    public static final Parcelable.Creator<VideoAssistSupport> CREATOR
            = new Parcelable.Creator<VideoAssistSupport>() {
        public VideoAssistSupport createFromParcel(Parcel in) {
            return new VideoAssistSupport(in);
        }

        public VideoAssistSupport[] newArray(int size) {
            return new VideoAssistSupport[size];
        }
    };


    /**
     * @return The Creator
     */
    public static Parcelable.Creator<VideoAssistSupport> getCreator() {
        return CREATOR;
    }

    /**
     * flags isn't consulted. writeString accepts null and readString returns it unchanged, so
     * unset fields survive the trip as null; an instance with only CallID and EngineerName set
     * writes CallID, twenty-four nulls, then EngineerName.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getCallID());
        dest.writeString(getCallRequestedBy());
        dest.writeString(getCallAcceptedBy());
        dest.writeString(getCallEstablishedOn());
        dest.writeString(getSessionID());
        dest.writeString(getTokenID());
        dest.writeString(getCallConnectedOn());
        dest.writeString(getCallEndedOn());
        dest.writeString(getCallStatusId());
        dest.writeString(getAppStatus());
        dest.writeString(getServerStatus());
        dest.writeString(getIsVideo());
        dest.writeString(getIsAudio());
        dest.writeString(getIsLatestCall());
        dest.writeString(getCallTitle());
        dest.writeString(getEngineerComments());
        dest.writeString(getCustomerComments());
        dest.writeString(getIsDeleted());
        dest.writeString(getArchiveID());
        dest.writeString(getCreatedBy());
        dest.writeString(getCreatedDate());
        dest.writeString(getModifiedBy());
        dest.writeString(getModifiedDate());
        dest.writeString(getDeletedBy());
        dest.writeString(getDeletedDate());
        dest.writeString(getEngineerName());
    }

    /**
     * Each read must match the write order one for one. Dropping the SessionID read, for example,
     * would put the written SessionID value into TokenID, shift each later field back by one so
     * DeletedDate's value lands in EngineerName, and leave the last written string unread.
     */
    public VideoAssistSupport(Parcel in) {
        setCallID(in.readString());
        setCallRequestedBy(in.readString());
        setCallAcceptedBy(in.readString());
        setCallEstablishedOn(in.readString());
        setSessionID(in.readString());
        setTokenID(in.readString());
        setCallConnectedOn(in.readString());
        setCallEndedOn(in.readString());
        setCallStatusId(in.readString());
        setAppStatus(in.readString());
        setServerStatus(in.readString());
        setIsVideo(in.readString());
        setIsAudio(in.readString());
        setIsLatestCall(in.readString());
        setCallTitle(in.readString());
        setEngineerComments(in.readString());
        setCustomerComments(in.readString());
        setIsDeleted(in.readString());
        setArchiveID(in.readString());
        setCreatedBy(in.readString());
        setCreatedDate(in.readString());
        setModifiedBy(in.readString());
        setModifiedDate(in.readString());
        setDeletedBy(in.readString());
        setDeletedDate(in.readString());
        setEngineerName(in.readString());
    }

}

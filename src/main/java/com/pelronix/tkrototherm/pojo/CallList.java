/*
 * Holder for one call's ID, title, three timestamps and status, kept as seven Strings and passable
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor move the
 * fields in the same fixed order, so they must change together.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class CallList implements Parcelable {
    public CallList(){

    }
    private String CallID ;

    private String CallTitle;

    /**
     * Timestamps are stored as text exactly as given; nothing here parses or compares them.
     */
    private String CallEstablishedOn;

    private String CallConnectedOn;

    private String CallEndedOn;

    private String CallStatusId;

    private String CallStatusTxt;

    public String getCallID() {
        return CallID;
    }

    public void setCallID(String callID) {
        CallID = callID;
    }

    public String getCallTitle() {
        return CallTitle;
    }

    public void setCallTitle(String callTitle) {
        CallTitle = callTitle;
    }

    public String getCallEstablishedOn() {
        return CallEstablishedOn;
    }

    public void setCallEstablishedOn(String callEstablishedOn) {
        CallEstablishedOn = callEstablishedOn;
    }

    public String getCallConnectedOn() {
        return CallConnectedOn;
    }

    public void setCallConnectedOn(String callConnectedOn) {
        CallConnectedOn = callConnectedOn;
    }

    public String getCallEndedOn() {
        return CallEndedOn;
    }

    public void setCallEndedOn(String callEndedOn) {
        CallEndedOn = callEndedOn;
    }

    public String getCallStatusId() {
        return CallStatusId;
    }

    public void setCallStatusId(String callStatusId) {
        CallStatusId = callStatusId;
    }

    public String getCallStatusTxt() {
        return CallStatusTxt;
    }

    public void setCallStatusTxt(String callStatusTxt) {
        CallStatusTxt = callStatusTxt;
    }

    /**
     * Android finds this field by the name CREATOR when unparceling; newArray gives an array of
     * null slots.
     */
    public static final Parcelable.Creator<CallList> CREATOR = new Parcelable.Creator<CallList>() {
        @Override
        public CallList createFromParcel(Parcel parcel) {
            return new CallList(parcel);
        }
        @Override
        public CallList[] newArray(int i) {
            return new CallList[i];
        }
    };


    public static Creator<CallList> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes follow the field declaration order, and the constructor below reads the same
        // sequence. Because every value is a string, a mismatch would shift values into the wrong
        // fields rather than fail.
        parcel.writeString(getCallID());
        parcel.writeString(getCallTitle());
        parcel.writeString(getCallEstablishedOn());
        parcel.writeString(getCallConnectedOn());
        parcel.writeString(getCallEndedOn());
        parcel.writeString(getCallStatusId());
        parcel.writeString(getCallStatusTxt());

    }
    /**
     * Rebuilds the object through the setters, reading the seven strings in the order
     * writeToParcel wrote them.
     */
    public CallList(Parcel in){
        setCallID(in.readString());
        setCallTitle(in.readString());
        setCallEstablishedOn(in.readString());
        setCallConnectedOn(in.readString());
        setCallEndedOn(in.readString());
        setCallStatusId(in.readString());
        setCallStatusTxt(in.readString());


    }
}

/*
 * Holder for a call's ID, requester, recipient, TokBox API key, session ID, token ID, and a status
 * code with its description, all kept as Strings. It can be passed between Android components as a
 * Parcelable: writeToParcel writes the eight fields in a fixed order, and the Parcel constructor
 * reads them back through the setters in that same order. Values are stored as given, and the
 * status code is never parsed.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class CallRequest implements Parcelable {
    /**
     * Leaves all eight fields null for callers that fill them through setters.
     */
    public CallRequest(){

    }
    public String getCallID() {
        return CallID;
    }

    public void setCallID(String callID) {
        CallID = callID;
    }

    public String getCallRequestedBy() {
        return CallRequestedBy;
    }

    public void setCallRequestedBy(String callRequestedBy) {
        CallRequestedBy = callRequestedBy;
    }

    public String getCallRequestedTo() {
        return CallRequestedTo;
    }

    public void setCallRequestedTo(String callRequestedTo) {
        CallRequestedTo = callRequestedTo;
    }

    public String getTokBoxAPIKey() {
        return TokBoxAPIKey;
    }

    public void setTokBoxAPIKey(String tokBoxAPIKey) {
        TokBoxAPIKey = tokBoxAPIKey;
    }

    public String getSessionID() {
        return SessionID;
    }

    public void setSessionID(String sessionID) {
        SessionID = sessionID;
    }

    public String getTokenID() {
        return TokenID;
    }

    public void setTokenID(String tokenID) {
        TokenID = tokenID;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public String getStatusDescription() {
        return StatusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        StatusDescription = statusDescription;
    }

    /**
     * Declaration position has no effect on behavior; the constructor depends only on the order
     * used in writeToParcel.
     */
    private String CallID;
    private String CallRequestedBy;
    private String CallRequestedTo;
    private String TokBoxAPIKey;
    private String SessionID;
    private String TokenID;
    private String StatusCode;
    private String StatusDescription;

    /**
     * Android looks up this field by the name CREATOR when rebuilding from a Parcel; newArray
     * returns null slots.
     */
    public static final Parcelable.Creator<CallRequest> CREATOR = new Parcelable.Creator<CallRequest>() {
        @Override
        public CallRequest createFromParcel(Parcel parcel) {
            return new CallRequest(parcel);
        }
        @Override
        public CallRequest[] newArray(int i) {
            return new CallRequest[i];
        }
    };

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param parcel The Parcel in which the object should be written.
     * @param i      Additional flags about how the object should be written.
     *               May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is CallID, CallRequestedBy, CallRequestedTo, TokBoxAPIKey, SessionID,
        // TokenID, StatusCode, StatusDescription. The constructor reads this same sequence; since
        // all are strings, a change to one side alone would swap values without any error.
        parcel.writeString(getCallID());
        parcel.writeString(getCallRequestedBy());
        parcel.writeString(getCallRequestedTo());
        parcel.writeString(getTokBoxAPIKey());
        parcel.writeString(getSessionID());
        parcel.writeString(getTokenID());
        parcel.writeString(getStatusCode());
        parcel.writeString(getStatusDescription());
    }

    /**
     * Reads the eight strings in the order writeToParcel wrote them.
     */
    public CallRequest(Parcel in){
        setCallID(in.readString());
        setCallRequestedBy(in.readString());
        setCallRequestedTo(in.readString());
        setTokBoxAPIKey(in.readString());
        setSessionID(in.readString());
        setTokenID(in.readString());
        setStatusCode(in.readString());
        setStatusDescription(in.readString());
    }
}

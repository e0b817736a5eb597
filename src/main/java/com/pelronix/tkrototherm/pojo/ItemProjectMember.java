/*
 * Carries one project member entry as plain fields and lets it cross Android component boundaries
 * as a Parcelable. writeToParcel flattens nine strings and then two flags. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two lists must change
 * together. No Gson annotations appear here, unlike the other classes in this package, so any JSON
 * mapping would depend on the field names as written.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemProjectMember implements Parcelable {

    private String ProjectID;
    private String UserID;
    private String UserName;
    /**
     * The invitation, acceptance, decline and update states are strings, so they are parcelled
     * with writeString like the identifiers; only isGroup and isOnline are booleans and take the
     * byte path.
     */
    private String IsInvited;
    private String IsAccepted;
    private String IsDeclined;
    private String IsUpdated;
    private String ProjectMemberOrGroupID;
    private String ProfileURL;
    private boolean isGroup;
    private boolean isOnline;

    public ItemProjectMember() { }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getIsInvited() {
        return IsInvited;
    }

    public void setIsInvited(String isInvited) {
        IsInvited = isInvited;
    }

    public String getIsAccepted() {
        return IsAccepted;
    }

    public void setIsAccepted(String isAccepted) {
        IsAccepted = isAccepted;
    }

    public String getIsDeclined() {
        return IsDeclined;
    }

    public void setIsDeclined(String isDeclined) {
        IsDeclined = isDeclined;
    }

    public String getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        IsUpdated = isUpdated;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getProjectMemberOrGroupID() {
        return ProjectMemberOrGroupID;
    }

    public void setProjectMemberOrGroupID(String projectMemberOrGroupID) {
        ProjectMemberOrGroupID = projectMemberOrGroupID;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getProfileURL() {
        return ProfileURL;
    }

    public void setProfileURL(String profileURL) {
        ProfileURL = profileURL;
    }

    /**
     * Returns the same CREATOR instance that the Android framework finds through the public static
     * field of that name.
     */
    public static Creator<ItemProjectMember> getCREATOR() {
        return CREATOR;
    }

    // Parcelling part
    public ItemProjectMember(Parcel in){

        // Parcel holds values by position with no keys, so reads must follow writeToParcel
        // exactly; a swapped or missing read shifts every later field.
        this.setProjectID(in.readString());
        this.setUserID(in.readString());
        this.setUserName(in.readString());
        this.setIsInvited(in.readString());
        this.setIsAccepted(in.readString());
        this.setIsDeclined(in.readString());
        this.setIsUpdated(in.readString());
        this.setProjectMemberOrGroupID(in.readString());
        this.setProfileURL(in.readString());
        // Each boolean comes back from a single byte, and any non-zero byte counts as true,
        // matching the 1 or 0 written for it.
        this.setGroup(in.readByte() != 0);
        this.setOnline(in.readByte() != 0);
    }

    public static final Creator<ItemProjectMember> CREATOR = new Creator<ItemProjectMember>() {
        @Override
        public ItemProjectMember createFromParcel(Parcel in) {
            return new ItemProjectMember(in);
        }

        @Override
        public ItemProjectMember[] newArray(int size) {
            return new ItemProjectMember[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, which holds because only strings and
        // bytes are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.getProjectID());
        dest.writeString(this.getUserID());
        dest.writeString(this.getUserName());
        dest.writeString(this.getIsInvited());
        dest.writeString(this.getIsAccepted());
        dest.writeString(this.getIsDeclined());
        dest.writeString(this.getIsUpdated());
        dest.writeString(this.getProjectMemberOrGroupID());
        dest.writeString(this.getProfileURL());
        // Each flag is packed into one byte, 1 for true and 0 for false; a group entry writes 1
        // here and reads back as true.
        dest.writeByte((byte) (this.isGroup() ? 1 : 0));
        dest.writeByte((byte) (this.isOnline() ? 1 : 0));
    }

}

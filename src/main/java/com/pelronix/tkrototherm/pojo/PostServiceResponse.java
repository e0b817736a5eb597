/*
 * Wraps a Gson-parsed reply made of a user ID, a status code and a status description, and lets it
 * pass between Android components as a Parcelable. writeToParcel and the Parcel constructor handle
 * the three strings in one fixed order, so a new field must be added at the same position in both.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PostServiceResponse implements Parcelable {

    /**
     * The JSON key is UserID while the field and accessors use UserId; only the annotation decides
     * which key Gson reads.
     */
    @SerializedName("UserID")
    private String UserId;

    @SerializedName("StatusCode")
    private String StatusCode;

    @SerializedName("StatusDescription")
    private String StatusDescription;

    public PostServiceResponse() { }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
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

    public static Creator<PostServiceResponse> getCreator() {
        return CREATOR;
    }

    // Parcelling part
    public PostServiceResponse(Parcel in){

        // The order must match writeToParcel: user ID, then status code, then description.
        this.setUserId(in.readString());
        this.setStatusCode(in.readString());
        this.setStatusDescription(in.readString());
    }

    public static final Creator<PostServiceResponse> CREATOR = new Creator<PostServiceResponse>() {
        @Override
        public PostServiceResponse createFromParcel(Parcel in) {
            return new PostServiceResponse(in);
        }

        @Override
        public PostServiceResponse[] newArray(int size) {
            return new PostServiceResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getUserId());
        dest.writeString(this.getStatusCode());
        dest.writeString(this.getStatusDescription());
    }
}

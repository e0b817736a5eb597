/*
 * Request carrying a project ID and search text. Gson maps it to the JSON keys "ProjectID" and
 * "SearchText", and Android can pass it between components as a Parcelable. writeToParcel and the
 * Parcel constructor move the two strings in the same order.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AssetSearchRequest implements Parcelable {
    public AssetSearchRequest(){

    }
    /**
     * The JSON key ends in "ID" while the field is ProjectId; only the annotation string controls
     * the wire name.
     */
    @SerializedName("ProjectID")
    private String ProjectId;

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getSearchText() {
        return SearchText;
    }

    public void setSearchText(String searchText) {
        SearchText = searchText;
    }

    @SerializedName("SearchText")
    private String SearchText;

    public static final Creator CREATOR = new Creator() {
        @Override
        public AssetSearchRequest createFromParcel(Parcel parcel) {
            return new AssetSearchRequest(parcel);
        }
        @Override
        public AssetSearchRequest[] newArray(int i) {
            return new AssetSearchRequest[i];
        }
    };

    public static Creator getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // ProjectId must be written first to match the reads in the Parcel constructor; because
        // both values are strings, a swap on one side would exchange them silently.
        parcel.writeString(ProjectId);
        parcel.writeString(SearchText);

    }
    public AssetSearchRequest(Parcel in) {
        ProjectId = in.readString();
        SearchText = in.readString();

    }
}

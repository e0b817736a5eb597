package com.pelronix.tkrototherm.classes;

/**
 * One file-type filter of the asset screens (Documents, PDFs, Images...): its id, the label
 * shown and whether the user has ticked it.
 */
public class AssetFilterclass {

    private String FilterId;
    private String Name;
    private boolean Checked;

    public AssetFilterclass(String filterId, String name, boolean checked) {
        this.FilterId = filterId;
        this.Name = name;
        this.Checked = checked;
    }

    public String getFilterId() {
        return FilterId;
    }

    public String getName() {
        return Name;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        this.Checked = checked;
    }
}

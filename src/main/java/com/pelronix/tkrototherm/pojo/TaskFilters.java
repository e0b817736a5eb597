package com.pelronix.tkrototherm.pojo;

/**
 * A plain holder with no Parcelable or Gson annotations. Its only constructor takes all four
 * values.
 */
public class TaskFilters {

    // Pojo class to maintain task filters

    private String Id;
    private String Name;
    /**
     * Any sort on this String is textual, so "10" comes before "2".
     */
    private String SortOrder;
    private String Type;


    public TaskFilters(String Id, String Name, String SortOrder, String Type) {

        this.Id = Id;
        this.Name = Name;
        this.SortOrder = SortOrder;
        this.Type = Type;
    }

    /**
     * @return The Id
     */
    public String getId() {
        return Id;
    }

    /**
     * @param Id The Id
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    /**
     * @return The Name
     */
    public String getName() {
        return Name;
    }

    /**
     * @param Name The Name
     */
    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * @return The SortOrder
     */
    public String getSortOrder() {
        return SortOrder;
    }

    /**
     * @param SortOrder The SortOrder
     */
    public void setSortOrder(String SortOrder) {
        this.SortOrder = SortOrder;
    }

    /**
     * @return The Type
     */
    public String getType() {
        return Type;
    }

    /**
     * @param Type The Type
     */
    public void setType(String Type) {
        this.Type = Type;
    }

}

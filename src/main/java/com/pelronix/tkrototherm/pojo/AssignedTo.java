/*
 * Pairs a user's ID and name with two int selection flags. One four-argument constructor sets all
 * four values together, and setters change them later.
 */
package com.pelronix.tkrototherm.pojo;

public class AssignedTo {

    /**
     * Stored as ints, not booleans; this class places no limit on their values.
     */
    private int isRadioChecked;
    private int isCheckBoxChecked;

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIsRadioChecked() {
        return isRadioChecked;
    }

    public void setIsRadioChecked(int isRadioChecked) {
        this.isRadioChecked = isRadioChecked;
    }

    public int getIsCheckBoxChecked() {
        return isCheckBoxChecked;
    }

    public void setIsCheckBoxChecked(int isCheckBoxChecked) {
        this.isCheckBoxChecked = isCheckBoxChecked;
    }

    /**
     * The flag parameters come checkbox first, then radio, which is the reverse of the field
     * order; since both are ints, swapped arguments compile without error. No no-argument
     * constructor exists.
     */
    public AssignedTo(String userId, String userName, int isCheckBoxChecked, int isRadioChecked){
        this.userId = userId;
        this.userName = userName;
        this.isCheckBoxChecked = isCheckBoxChecked;
        this.isRadioChecked = isRadioChecked;

    }
}

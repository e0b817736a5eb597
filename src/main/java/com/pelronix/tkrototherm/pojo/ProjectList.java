package com.pelronix.tkrototherm.pojo;

/**
 * A project as the project list shows it: the Project record (which it extends) together with
 * the owner's name, the member count, the signed-in user's membership row (invited, accepted,
 * declined) and whether the project chat has unread messages.
 */
public class ProjectList extends Project {

    private String ProjectOwnerName;
    private String ProjectMemberCount;
    private String ProjectMemberId;
    private String IsInvited;
    private String IsAccepted;
    private String IsDeclined;
    private boolean HasUnReadMessage;

    public String getProjectOwnerName() {
        return ProjectOwnerName;
    }

    public void setProjectOwnerName(String projectOwnerName) {
        this.ProjectOwnerName = projectOwnerName;
    }

    public String getProjectMemberCount() {
        return ProjectMemberCount;
    }

    public void setProjectMemberCount(String projectMemberCount) {
        this.ProjectMemberCount = projectMemberCount;
    }

    public String getProjectMemberId() {
        return ProjectMemberId;
    }

    public void setProjectMemberId(String projectMemberId) {
        this.ProjectMemberId = projectMemberId;
    }

    public String getIsInvited() {
        return IsInvited;
    }

    public void setIsInvited(String isInvited) {
        this.IsInvited = isInvited;
    }

    public String getIsAccepted() {
        return IsAccepted;
    }

    public void setIsAccepted(String isAccepted) {
        this.IsAccepted = isAccepted;
    }

    public String getIsDeclined() {
        return IsDeclined;
    }

    public void setIsDeclined(String isDeclined) {
        this.IsDeclined = isDeclined;
    }

    public boolean isHasUnReadMessage() {
        return HasUnReadMessage;
    }

    public void setHasUnReadMessage(boolean hasUnReadMessage) {
        this.HasUnReadMessage = hasUnReadMessage;
    }
}

/*
 * Serves as the Gson target for one project download: each field pairs a JSON list key with an
 * element type, and callers read the lists only through getters. The class has no setters and no
 * initializers, so only deserialization fills a list. Any key missing from the JSON leaves its
 * list null rather than empty, so readers must check each getter for null before iterating.
 */
package com.pelronix.tkrototherm.pojo;

import com.google.gson.annotations.SerializedName;
import com.pelronix.tkrototherm.classes.JobSiteVisitsClass;
import com.pelronix.tkrototherm.database.classes.TaskCategoriesClass;
import com.pelronix.tkrototherm.database.classes.TaskClass;
import com.pelronix.tkrototherm.database.classes.TaskSharesClass;
import com.pelronix.tkrototherm.database.classes.TaskTimeSheetClass;

import java.util.ArrayList;

/**
 * Everything of one project that the project data download (getAllProjectData) returns, read by
 * Gson: the project, its members, groups, chat, files and tasks with their shares, time sheets,
 * site visits and categories. Each list goes to its own table.
 */
public class ProjectAllData {

    /**
     * Each SerializedName repeats its field name, so the JSON key stays fixed if the Java field is
     * renamed; changing the annotation string changes which key is read.
     */
    @SerializedName("LstProjectDetails")
    private ArrayList<Project> LstProjectDetails;

    @SerializedName("LstProjectMembers")
    private ArrayList<ProjectMembers> LstProjectMembers;

    @SerializedName("LstProjectGroups")
    private ArrayList<ProjectGroups> LstProjectGroups;

    @SerializedName("LstGroups")
    private ArrayList<Groups> LstGroups;

    @SerializedName("LstUserGroups")
    private ArrayList<UserGroups> LstUserGroups;

    @SerializedName("LstChatHistoryProjects")
    private ArrayList<ChatHistoryProjects> LstChatHistoryProjects;

    @SerializedName("LstChatFilesProjects")
    private ArrayList<ChatFileProjects> LstChatFilesProjects;

    @SerializedName("LstProjectTask")
    private ArrayList<TaskClass> LstProjectTask;

    @SerializedName("LstProjectTaskShares")
    private ArrayList<TaskSharesClass> LstProjectTaskShares;

    @SerializedName("LstProjectTaskTimeSheet")
    private ArrayList<TaskTimeSheetClass> LstProjectTaskTimeSheet;

    /**
     * The site visits list and the site visit details list both hold JobSiteVisitsClass elements
     * and are told apart only by their JSON keys, so the two must not be merged or swapped.
     */
    @SerializedName("LstProjectTaskSiteVisits")
    private ArrayList<JobSiteVisitsClass> LstProjectTaskSiteVisits;

    @SerializedName("LstProjectTaskSiteVisitDetails")
    private ArrayList<JobSiteVisitsClass> LstProjectTaskSiteVisitDetails;

    @SerializedName("LstProjectTaskCategories")
    private ArrayList<TaskCategoriesClass> LstProjectTaskCategories;

    /**
     * Getters return the deserialized lists themselves, not copies, so a caller that edits one
     * changes what later callers see.
     */
    public ArrayList<Project> getLstProjectDetails() {
        return LstProjectDetails;
    }

    public ArrayList<ProjectMembers> getLstProjectMembers() {
        return LstProjectMembers;
    }

    public ArrayList<ProjectGroups> getLstProjectGroups() {
        return LstProjectGroups;
    }

    public ArrayList<Groups> getLstGroups() {
        return LstGroups;
    }

    public ArrayList<UserGroups> getLstUserGroups() {
        return LstUserGroups;
    }

    public ArrayList<ChatHistoryProjects> getLstChatHistoryProjects() {
        return LstChatHistoryProjects;
    }

    public ArrayList<ChatFileProjects> getLstChatFilesProjects() {
        return LstChatFilesProjects;
    }

    public ArrayList<TaskClass> getLstProjectTask() {
        return LstProjectTask;
    }

    public ArrayList<TaskSharesClass> getLstProjectTaskShares() {
        return LstProjectTaskShares;
    }

    public ArrayList<TaskTimeSheetClass> getLstProjectTaskTimeSheet() {
        return LstProjectTaskTimeSheet;
    }

    public ArrayList<JobSiteVisitsClass> getLstProjectTaskSiteVisits() {
        return LstProjectTaskSiteVisits;
    }

    public ArrayList<JobSiteVisitsClass> getLstProjectTaskSiteVisitDetails() {
        return LstProjectTaskSiteVisitDetails;
    }

    /**
     * Holds the category rows for the project's tasks; like every list here, it is null when the
     * download leaves out its key.
     */
    public ArrayList<TaskCategoriesClass> getLstProjectTaskCategories() {
        return LstProjectTaskCategories;
    }
}

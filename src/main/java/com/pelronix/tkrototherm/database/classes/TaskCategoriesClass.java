package com.pelronix.tkrototherm.database.classes;

import com.google.gson.annotations.SerializedName;

/**
 * One category a task belongs to (local TaskCategories table and its UpdateTaskCategories queue).
 * Gson reads it from the project data download (ProjectAllData).
 */
public class TaskCategoriesClass {

    @SerializedName("CategoryId")
    private String CategoryId;

    @SerializedName("CreatedBy")
    private String CreatedBy;

    @SerializedName("CreatedDate")
    private String CreatedDate;

    @SerializedName("TaskId")
    private String TaskId;

    public TaskCategoriesClass(String categoryId, String createdBy, String createdDate, String taskId) {
        this.CategoryId = categoryId;
        this.CreatedBy = createdBy;
        this.CreatedDate = createdDate;
        this.TaskId = taskId;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getTaskId() {
        return TaskId;
    }
}

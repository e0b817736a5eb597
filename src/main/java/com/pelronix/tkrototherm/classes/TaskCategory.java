package com.pelronix.tkrototherm.classes;

/**
 * One task group of the task manager: its entity (the kind of record its tasks belong to), its
 * name and how many tasks it holds.
 */
public class TaskCategory {

    private String EntityId;
    private String TaskType;
    private String TaskCnt;

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String entityId) {
        this.EntityId = entityId;
    }

    public String getTaskType() {
        return TaskType;
    }

    public void setTaskType(String taskType) {
        this.TaskType = taskType;
    }

    public String getTaskCnt() {
        return TaskCnt;
    }

    public void setTaskCnt(String taskCnt) {
        this.TaskCnt = taskCnt;
    }
}

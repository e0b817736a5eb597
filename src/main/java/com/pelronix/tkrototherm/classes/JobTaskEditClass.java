package com.pelronix.tkrototherm.classes;

/**
 * The task being edited by AddEditTaskProcess and AddTaskFromDialogProcess. Both processes only
 * declare a field of this type and never set or read it, so it carries no fields.
 */
public class JobTaskEditClass {
}

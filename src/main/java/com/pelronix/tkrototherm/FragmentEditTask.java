package com.pelronix.tkrototherm;

/**
 * The task editor as FragmentViewTask opens it. FragmentEditJobTask already reads the same
 * arguments ("B_TaskObject" with the task and "IsMyContact"), so this is that screen under the
 * name its caller uses.
 */
public class FragmentEditTask extends FragmentEditJobTask {
}

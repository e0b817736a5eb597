package com.pelronix.tkrototherm;

/**
 * The picture poster of the call history wall, shown as a dialog over
 * DialogFragmentCallHistoryWallList. It takes the same arguments as the job history wall's
 * FragmentJobHistoryWallImagePreview, which already works as a dialog, so it is that screen under
 * the caller's name.
 */
public class DialogFragmentCallHistoryWallImagePreview extends FragmentJobHistoryWallImagePreview {
}

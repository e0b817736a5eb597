package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.CommentClass;
import java.util.ArrayList;

public interface CommentLstListener {
	
	/**
	 * Delivers the comments of a record together with the result code.
	 */
	public void onCommentListLoaded(boolean isSuccess, ArrayList<CommentClass> commentList, int resultCode);
	
	/**
	 * Reports a posted comment with the result code and the server response.
	 */
	public void onCommentAdded(boolean isSuccess, int resultCode, String result);
	
}

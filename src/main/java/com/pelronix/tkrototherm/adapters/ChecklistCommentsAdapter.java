/*
 * Binds CheckListComments items to item_checklist_comment rows in a RecyclerView. Each ViewHolder
 * wires its edit icon once, when it is created, and reads the adapter position only at tap time,
 * so a tap always refers to the row the holder shows now. The date text is whatever
 * TaskListAdapter.FormatDate returns for the modified time. The list is the caller's own and is
 * read at bind and tap time, so the caller must notify the adapter after changing it.
 */
package com.pelronix.tkrototherm.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.pojo.CheckListComments;

import java.util.List;

/**
 * Rows of a checklist's comments: the comment, when it was last changed, and an edit icon that
 * hands the row's position and comment to the listener.
 */
public class ChecklistCommentsAdapter extends RecyclerView.Adapter<ChecklistCommentsAdapter.ViewHolder> {
	public static final String MODULE ="ChecklistCommentsAdapter";
	public static String TAG ="";

	private AppCompatActivity mActivity;
	private List<CheckListComments> items;
	private Typeface tf_dosis_book;

	//CallBack
	private OnActionClickListener mCallback;

	public interface OnActionClickListener {
		public void onEditCommentsClick(int Position, CheckListComments objCmts);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView lbl_Comment;
		public TextView lbl_CommentDate;
		public ImageView img_Edit;

		public ViewHolder(View itemView) {
			super(itemView);
			lbl_Comment = (TextView) itemView.findViewById(R.id.lbl_checklist_comment);
			lbl_CommentDate = (TextView) itemView.findViewById(R.id.lbl_checklist_comment_date);
			img_Edit = (ImageView) itemView.findViewById(R.id.img_checklist_comment_edit);

			lbl_Comment.setTypeface(tf_dosis_book);
			lbl_CommentDate.setTypeface(tf_dosis_book);

			img_Edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is NO_POSITION while a row is being removed or before layout.
					// The tap is ignored then, and also when no listener is set.
					int pos = getAdapterPosition();
					if (mCallback != null && pos != RecyclerView.NO_POSITION)
						mCallback.onEditCommentsClick(pos, items.get(pos));
				}
			});
		}
	}

	/**
	 * Must be loaded here, before any holder exists, because each ViewHolder constructor applies
	 * tf_dosis_book.
	 */
	public ChecklistCommentsAdapter(AppCompatActivity activity, List<CheckListComments> objects) {
		this.mActivity = activity;
		this.items = objects;
		tf_dosis_book = Typeface.createFromAsset(activity.getAssets(), "font/Dosis-Book.ttf");
	}

	public void setOnItemClickListener(OnActionClickListener callback) {
		this.mCallback = callback;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.item_checklist_comment, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		CheckListComments objComment = items.get(position);
		// A null comment becomes empty text, so a recycled row never keeps the previous comment.
		holder.lbl_Comment.setText(objComment.getComments() == null ? "" : objComment.getComments());
		holder.lbl_CommentDate.setText(TaskListAdapter.FormatDate(objComment.getModifiedOn()));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}

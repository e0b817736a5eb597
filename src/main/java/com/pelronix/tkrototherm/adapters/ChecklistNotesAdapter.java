/*
 * Binds CheckListNotes items to item_checklist_note rows in a RecyclerView, with no click
 * handling. The author and the date text from TaskListAdapter.FormatDate are joined into one
 * caption line. The list is the caller's and is read directly at bind time.
 */
package com.pelronix.tkrototherm.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.tkrototherm.R;
import com.pelronix.tkrototherm.pojo.CheckListNotes;

import java.util.List;

/**
 * Rows of a checklist's notes, read-only: the note, who wrote it and when.
 */
public class ChecklistNotesAdapter extends RecyclerView.Adapter<ChecklistNotesAdapter.ViewHolder> {
	public static final String MODULE ="ChecklistNotesAdapter";
	public static String TAG ="";

	private AppCompatActivity mActivity;
	private List<CheckListNotes> items;
	private Typeface tf_dosis_book;

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView lbl_Note;
		public TextView lbl_NoteBy;

		public ViewHolder(View itemView) {
			super(itemView);
			lbl_Note = (TextView) itemView.findViewById(R.id.lbl_checklist_note);
			lbl_NoteBy = (TextView) itemView.findViewById(R.id.lbl_checklist_note_by);
			lbl_Note.setTypeface(tf_dosis_book);
			lbl_NoteBy.setTypeface(tf_dosis_book);
		}
	}

	public ChecklistNotesAdapter(AppCompatActivity activity, List<CheckListNotes> objects) {
		this.mActivity = activity;
		this.items = objects;
		// Loaded before any holder exists, because each ViewHolder constructor applies it to both
		// labels.
		tf_dosis_book = Typeface.createFromAsset(activity.getAssets(), "font/Dosis-Book.ttf");
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.item_checklist_note, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		CheckListNotes objNote = items.get(position);
		holder.lbl_Note.setText(objNote.getNotes() == null ? "" : objNote.getNotes());

		// The author is trimmed, so a name made only of spaces counts as missing.
		String by = objNote.getUserName() == null ? "" : objNote.getUserName().trim();
		String on = TaskListAdapter.FormatDate(objNote.getCreatedOn());
		// The dash appears only when both parts are non-empty. With both you get "author - date",
		// with no date just the author, with no author just the date, and never a dangling
		// separator.
		if (!by.isEmpty() && !on.isEmpty())
			holder.lbl_NoteBy.setText(by + " - " + on);
		else
			holder.lbl_NoteBy.setText(by + on);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}

package com.pelronix.tkrototherm;

import android.widget.ListView;

/**
 * Work sign-off of several events of a task with one signature. It is FragmentSingleWorkSignOff
 * with a list that lets the user tick any number of events; the ticked events are sent together.
 */
public class FragmentMultipleWorkSignOff extends FragmentSingleWorkSignOff {
	public static final String MODULE = "FragmentMultipleWorkSignOff";

	@Override
	protected int GetChoiceMode() {
		return ListView.CHOICE_MODE_MULTIPLE;
	}

	@Override
	protected int GetRowLayout() {
		return android.R.layout.simple_list_item_multiple_choice;
	}
}

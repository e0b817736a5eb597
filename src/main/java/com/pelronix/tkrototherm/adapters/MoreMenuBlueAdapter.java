/*
 * Reuses every row of MoreMenuAdapter and overrides only getTitleColor, giving plain titles the
 * same blue as highlighted ones, so highlighted titles then stand out only by their bold face.
 */
package com.pelronix.tkrototherm.adapters;

import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

import com.pelronix.tkrototherm.classes.MoreMenuModel;

import java.util.ArrayList;

/**
 * The "more" menu of MoreMenuAdapter with blue titles.
 */
public class MoreMenuBlueAdapter extends MoreMenuAdapter {
	public static final String MODULE ="MoreMenuBlueAdapter";

	public MoreMenuBlueAdapter(AppCompatActivity context, ArrayList<MoreMenuModel> objects) {
		super(context, objects);
	}

	@Override
	protected int getTitleColor() {
		return Color.parseColor("#3579DA");
	}
}

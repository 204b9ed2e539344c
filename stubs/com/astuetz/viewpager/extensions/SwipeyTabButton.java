package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Replacement for the swipey strip's tab: a plain button. */
public class SwipeyTabButton extends Button {
	public SwipeyTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

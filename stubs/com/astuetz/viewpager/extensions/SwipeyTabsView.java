package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.util.AttributeSet;

/** Small replacement for the swipey tab strip; it behaves as the scrolling strip does. */
public class SwipeyTabsView extends ScrollingTabsView {
	public SwipeyTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

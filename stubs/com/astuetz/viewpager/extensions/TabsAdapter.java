package com.astuetz.viewpager.extensions;

import android.view.View;

/** Replacement for the tab views' adapter: one view per pager page. */
public interface TabsAdapter {
	View getView(int position);
}

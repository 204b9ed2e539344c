package com.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Small replacement for the SlidingMenu library: a menu view behind the window's content, shown
 * or hidden by toggle, with the content shifted aside while it shows.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_WINDOW = 0;
	private final Activity activity;
	private View menu;
	private View content;
	private int behindOffset;
	private int touchMode;

	public SlidingMenu(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public int getTouchModeAbove() {
		return touchMode;
	}

	public void setFadeDegree(float degree) {
	}

	/** The menu fills the width less this offset, read from a dimension resource. */
	public void setBehindWidthRes(int res) {
		behindOffset = getResources().getDimensionPixelSize(res);
		if (menu != null)
			menu.setLayoutParams(menuParams());
	}

	private LayoutParams menuParams() {
		return new LayoutParams(getResources().getDisplayMetrics().widthPixels - behindOffset,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** Moves the window's content into this view and puts this view in the window. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		decor.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layout) {
		menu = LayoutInflater.from(activity).inflate(layout, this, false);
		menu.setVisibility(View.GONE);
		addView(menu, menuParams());
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	public void toggle(boolean animate) {
		boolean show = !isMenuShowing();
		menu.setVisibility(show ? View.VISIBLE : View.GONE);
		content.setTranslationX(show ? menu.getLayoutParams().width : 0);
	}

	public void toggle() {
		toggle(true);
	}
}

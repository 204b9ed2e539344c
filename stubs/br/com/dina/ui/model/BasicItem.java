package br.com.dina.ui.model;

/** Replacement for the table view's row model: a title, a subtitle and whether it takes taps. */
public class BasicItem {
	private final String title;
	private final String subtitle;
	private final boolean clickable;

	public BasicItem(String title, String subtitle, boolean clickable) {
		this.title = title;
		this.subtitle = subtitle;
		this.clickable = clickable;
	}

	public BasicItem(String title, String subtitle) {
		this(title, subtitle, true);
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public boolean isClickable() {
		return clickable;
	}
}

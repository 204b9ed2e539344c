/*
 * Rows exist only once commit has run, which rebuilds every row from the item list in the order
 * the items were added, so setCheked and GetCheckedItem use those indexes and need a commit first.
 */
package br.com.dina.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import br.com.dina.ui.model.BasicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for the grouped table view: rows added with addBasicItem appear on commit; a
 * tap on a clickable row reports its index. setCheked with mode 2 checks one row of the table
 * alone, with mode 1 it toggles the row.
 */
public class UITableView extends LinearLayout {
	private final List<BasicItem> items = new ArrayList<BasicItem>();
	private ClickListener listener;

	public interface ClickListener {
		void onClick(int index);
	}

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setClickListener(ClickListener listener) {
		this.listener = listener;
	}

	public void addBasicItem(BasicItem item) {
		items.add(item);
	}

	public void addBasicItem(String title, String subtitle) {
		items.add(new BasicItem(title, subtitle));
	}

	public void commit() {
		removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			CheckedTextView row = new CheckedTextView(getContext());
			row.setText(items.get(i).getTitle());
			row.setPadding(16, 16, 16, 16);
			if (items.get(i).isClickable()) {
				row.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.onClick(index);
					}
				});
			}
			addView(row);
		}
	}

	public void setCheked(int index, int mode) {
		CheckedTextView row = (CheckedTextView) getChildAt(index);
		if (mode == 2) {
			for (int i = 0; i < getChildCount(); i++)
				setRowChecked((CheckedTextView) getChildAt(i), i == index);
		} else {
			setRowChecked(row, !row.isChecked());
		}
	}

	private void setRowChecked(CheckedTextView row, boolean checked) {
		row.setChecked(checked);
		if (row.isClickable())
			row.setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background
					: android.R.drawable.checkbox_off_background);
	}

	public boolean GetCheckedItem(int index) {
		return ((CheckedTextView) getChildAt(index)).isChecked();
	}
}

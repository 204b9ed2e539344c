package net.londatiga.android;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for the quick-action pop-up menu: its items in a pop-up beside the anchor; a
 * tap reports the item's position and id and closes the pop-up. SetData keeps a value for the
 * listener.
 */
public class QuickAction extends PopupWindow implements PopupWindow.OnDismissListener {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	private final Context context;
	private final LinearLayout track;
	private final List<ActionItem> items = new ArrayList<ActionItem>();
	private OnActionItemClickListener itemListener;
	private OnDismissListener dismissListener;
	private Object data;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	public QuickAction(Context context, int orientation) {
		super(context);
		this.context = context;
		track = new LinearLayout(context);
		track.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		track.setBackgroundColor(0xff303030);
		setContentView(track);
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		super.setOnDismissListener(this);
	}

	public void addActionItem(ActionItem item) {
		final int pos = items.size();
		items.add(item);
		TextView view = new TextView(context);
		view.setText(item.getTitle());
		view.setTextColor(0xffffffff);
		view.setPadding(16, 16, 16, 16);
		view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null)
					itemListener.onItemClick(QuickAction.this, pos, items.get(pos).getActionId());
				dismiss();
			}
		});
		track.addView(view);
	}

	public ActionItem getActionItem(int index) {
		return items.get(index);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		itemListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	public void SetData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	/**
	 * Drops the pop-up straight below the anchor, with no arrow or animation; the library's
	 * QuickAction measures the screen and may place it above the anchor with an arrow.
	 */
	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	@Override
	public void onDismiss() {
		if (dismissListener != null)
			dismissListener.onDismiss();
	}
}

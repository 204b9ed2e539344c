package com.alvetra.youtubeoffline;

import com.actionbarsherlock.app.SherlockFragment;

/** Named by MainActivity's unused ShowSetting; settings open as UserSettingActivity. */
public class GridSetting extends SherlockFragment {
	public static GridSetting newInstance() {
		return new GridSetting();
	}
}

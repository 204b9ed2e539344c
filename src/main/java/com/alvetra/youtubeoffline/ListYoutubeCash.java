/*
 * Shows the offline videos in a bare ListView bound to the app-wide Setting.mAdapter, so the rows
 * and their refreshes live in that shared adapter, not in this fragment. The Delete item toggles a
 * static flag and asks the adapter to redraw. A tap plays only rows whose state is "Complete".
 */
package com.alvetra.youtubeoffline;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Prinevik.MSPlayer.R;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;

/**
 * The Cache screen: the offline videos of Setting.mAdapter with their progress. Its Delete menu
 * item switches the rows' delete buttons (Setting.ShowDelCash); a finished row plays in the
 * floating player.
 */
public class ListYoutubeCash extends SherlockFragment implements AdapterView.OnItemClickListener {
	public static ListYoutubeCash newInstance() {
		return new ListYoutubeCash();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this call, onCreateOptionsMenu is not called and the Delete item never appears.
		setHasOptionsMenu(true);
		ListView list = new ListView(getActivity());
		// The shared adapter is handed the new list every time the view is made, before binding.
		Setting.mAdapter.SetList(list);
		list.setAdapter(Setting.mAdapter);
		list.setOnItemClickListener(this);
		return list;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(0, R.id.Delete, 0, "Delete").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false lets the activity or other fragments handle their own items.
		if (item.getItemId() != R.id.Delete)
			return false;
		Setting.ShowDelCash = !Setting.ShowDelCash;
		// Flipping the static flag alone redraws nothing; the notify makes each row read it again.
		Setting.mAdapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VideoCash vd = Setting.mAdapter.getvedio(position);
		// Taps on rows in any other state do nothing. The path is external storage plus
		// Setting.PathSaveDir plus the row's path, and the last two are joined as plain strings,
		// so PathSaveDir must carry its own separators.
		if ("Complete".equals(vd.getState()))
			new PopPlayerManegar(getActivity(), new File(Environment.getExternalStorageDirectory(),
					Setting.PathSaveDir + vd.getPath()).getAbsolutePath(), vd.getName(), 0);
	}
}

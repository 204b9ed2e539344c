/*
 * Shows one feed page as a grid. onActivityCreated starts loader 0, onCreateLoader builds a
 * LoaderFaveroit for the first 15 entries, and onLoadFinished copies its rows into the list the
 * adapter reads. A failed load gives null: the loader calls OnError, which shows the reload panel,
 * and onLoadFinished then only hides the progress bar. The reload button restarts loader 0.
 * Subclasses change the adapter or the click, and get their fields through setup.
 */
package com.Prinevik.playervxm;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.alvetra.youtubeoffline.Adabtr;
import com.alvetra.youtubeoffline.LoaderFaveroit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A grid of the videos of one feed (related videos, a user's uploads, a playlist). A tap on a row
 * goes to the LoadListener's onClick with the video's id and title instead of opening a screen.
 */
public class GridFragmentVedio extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<List<HashMap<String, String>>>, AdapterView.OnItemClickListener,
		LoaderFaveroit.LoaderError {
	protected String url;
	protected String type;
	/**
	 * The adapter's backing list is final and refilled in place, so the adapter keeps reading this
	 * same list.
	 */
	protected final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	private LoadListener listen;
	private BaseAdapter mAdapter;
	private ProgressBar progressbar;
	private RelativeLayout reloadpakeg;

	public interface LoadListener {
		public void onFinsh(List<HashMap<String, String>> loadin);

		public void onClick(String IdVedio, String title);
	}

	/** url ends in "?" or "&"; the first page of 15 is asked for. */
	public static GridFragmentVedio newInstance(String url, String type, HashMap<String, String> posm,
			FragmentManager fr, String title, int frame) {
		return setup(new GridFragmentVedio(), url, type);
	}

	/**
	 * Generic so each subclass gets its own type back. url and type must be set before
	 * onActivityCreated, because onCreateLoader and CreateAdapter read them.
	 */
	protected static <T extends GridFragmentVedio> T setup(T fragment, String url, String type) {
		fragment.url = url;
		fragment.type = type;
		return fragment;
	}

	public void SetLoadListener(LoadListener listen) {
		this.listen = listen;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View vi = inflater.inflate(R.layout.gridlist, container, false);
		GridView grid = (GridView) vi.findViewById(R.id.gridView);
		progressbar = (ProgressBar) vi.findViewById(R.id.progressbar);
		reloadpakeg = (RelativeLayout) vi.findViewById(R.id.reloadpak);
		// The reload panel and result view start hidden; OnError shows the panel when a load
		// fails.
		reloadpakeg.setVisibility(View.INVISIBLE);
		vi.findViewById(R.id.result).setVisibility(View.INVISIBLE);
		mAdapter = CreateAdapter();
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(this);
		vi.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reloadpakeg.setVisibility(View.INVISIBLE);
				progressbar.setVisibility(View.VISIBLE);
				// restartLoader drops the old loader and its kept result, so onCreateLoader runs
				// again and downloads anew.
				getLoaderManager().restartLoader(0, null, GridFragmentVedio.this);
			}
		});
		return vi;
	}

	/** The rows' adapter over the live list rows: video rows unless a subclass shows others. */
	protected BaseAdapter CreateAdapter() {
		return new Adabtr(getActivity(), getActivity(), rows, -1, type, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If loader 0 already exists, initLoader reuses it, and LoaderFaveroit hands back its kept
		// rows without downloading again.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<List<HashMap<String, String>>> onCreateLoader(int id, Bundle bundle) {
		// The url must end in "?" or "&", because the paging query is appended as plain text:
		// "feed?" becomes "feed?start-index=1&max-results=15&v=2.1".
		return new LoaderFaveroit(getActivity(), url + "start-index=1&max-results=15&v=2.1", type, this);
	}

	@Override
	public void onLoadFinished(Loader<List<HashMap<String, String>>> loader, List<HashMap<String, String>> data) {
		progressbar.setVisibility(View.INVISIBLE);
		// A null result is a failed load. OnError has already shown the reload panel, and the old
		// rows stay as they were.
		if (data == null)
			return;
		// The listener sees the new rows before they replace the grid's.
		if (listen != null)
			listen.onFinsh(data);
		rows.clear();
		rows.addAll(data);
		// The adapter is not told of the in-place change otherwise.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<List<HashMap<String, String>>> loader) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (listen != null)
			listen.onClick(rows.get(position).get("IdVedio"), rows.get(position).get("title"));
	}

	@Override
	public void OnError() {
		// The loader calls this on a null result, before onLoadFinished hides the progress bar.
		reloadpakeg.setVisibility(View.VISIBLE);
	}
}

/*
 * Preferences screen built from R.xml.settings. Its four clickable entries open a web page, open
 * this app's store listing, clear the history on a background thread, or ask before clearing all
 * cached items. Clearing reuses the shared Setting.mAdapter, or creates it with this activity as
 * its context and listener. Adapter changes update the MainActivity badge text when that view
 * exists.
 */
package com.alvetra.youtubeoffline;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.Prinevik.MSPlayer.R;

public class UserSettingActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener,
		DialogInterface.OnClickListener, AdabterCashing.AdabterCashingListen {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		// findPreference returns null for a key the XML does not declare, and the next line would
		// then throw.
		Preference facePref = findPreference("Face");
		facePref.setOnPreferenceClickListener(this);
		Preference Write = findPreference("Write");
		Write.setOnPreferenceClickListener(this);
		Preference ClearH = findPreference("ClearH");
		ClearH.setOnPreferenceClickListener(this);
		Preference Clearv = findPreference("ClearC");
		Clearv.setOnPreferenceClickListener(this);

	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The final else catches every key other than the first three, so any new clickable
		// preference would also open the delete dialog.
		if (preference.getKey().equals("Face")) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/example-company/1000000000000000"));
			startActivity(browserIntent);
		} else if (preference.getKey().equals("Write")) {
			// The store URI is built from this package's own name, so it always targets this app's
			// listing.
			Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
			startActivity(marketIntent);
		} else if (preference.getKey().equals("ClearH")) {
			Operation op = new Operation();
			op.execute("");
		} else {
			new AlertDialog.Builder(this).setMessage("Are you sure Delete All Cashing?").setPositiveButton("Yes", this).setNegativeButton("No", this)
					.show();
		}
		// Returning false lets the preference's default click handling run as well.
		return false;
	}

	private class Operation extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// The history deletion runs off the UI thread; the toast then shows on the UI thread
			// when it ends.
			return utls.DeleteHistory(UserSettingActivity.this, "", "");
		}

		@Override
		protected void onPostExecute(Boolean msg) {
			Toast.makeText(UserSettingActivity.this, "History Deleted", Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:

				if (Setting.mAdapter != null) {
					Setting.mAdapter.clear();
				} else {
					// Creating the adapter here stores it globally, so later screens reuse it with
					// this activity as its listener.
					Setting.mAdapter = new AdabterCashing(UserSettingActivity.this, UserSettingActivity.this);
					Setting.mAdapter.clear();
				}
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
		}

	}

	@Override
	public void OnChangeAdabter(CashingDataSource database, String text) {
		// The badge is updated only when MainActivity has already created it.
		if (MainActivity.buble != null) {
			MainActivity.buble.setText(text);
		}
	}
}

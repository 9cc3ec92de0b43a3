/*
 * Runs a one-shot flow with no screen of its own. On first creation it loads an interstitial for
 * users without the purchase flag and launches the audio picker for a result. When the picker
 * returns, it toasts the picked path with its start and end times, then finishes. The interstitial
 * sits in a public static field, so it outlives this activity.
 */
package com.zaldefen.xxx.Video.Fastmotion.Slowmotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zaldefen.xxx.Video.Fastmotion.Slowmotion.audiogallery.ActivitySelectAudio;

/**
 * Starts the app: loads the interstitial for unpaid users, opens the audio picker and shows the
 * choice it hands back. It has no screen of its own.
 */
public class ActivityMainLauncher extends Activity {
	/**
	 * Left untouched when the purchase flag is set, so it keeps any earlier instance or null.
	 */
	public static InterstitialAd interstitial;
	private static final int SELECT_AUDIO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null only on first creation; a recreated launcher skips reloading and relaunching
		// because the pending picker result still arrives in onActivityResult.
		if (savedInstanceState == null) {
			if (!SharedPrefsClass.getSettings(this).getPurchaseFlag()) {
				interstitial = new InterstitialAd(this);
				interstitial.loadAd(new AdRequest.Builder().build());
			}
			// Only request started here, so onActivityResult reacts without checking the code.
			startActivityForResult(new Intent(this, ActivitySelectAudio.class), SELECT_AUDIO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Times are milliseconds; minTime 0 and MaxTime 65000 give "path 00:00 - 01:05".
		if (resultCode == RESULT_OK) {
			Toast.makeText(this, data.getStringExtra("path") + " "
					+ ActivitySelectAudio.getTimeForTrackFormat(data.getIntExtra("minTime", 0), true) + " - "
					+ ActivitySelectAudio.getTimeForTrackFormat(data.getIntExtra("MaxTime", 0), true),
					Toast.LENGTH_LONG).show();
		}
		// Runs for every result, cancel included, so the app closes after one pick.
		finish();
	}
}

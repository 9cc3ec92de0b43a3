/*
 * Robolectric tests for the launcher flow, ad gating, the settings store and size labels. The
 * launcher and picker are built as separate activities. The intent the launcher started is fed to
 * a new picker, and the picker's result is handed back through receiveResult, so onActivityResult
 * runs as it would on a device. The purchase flag lives in settings that persist within the test
 * run, so an @After hook clears it.
 */
package com.zaldefen.xxx.Video.Fastmotion.Slowmotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.zaldefen.xxx.Video.Fastmotion.Slowmotion.audiogallery.ActivitySelectAudio;
import com.zaldefen.xxx.Video.Fastmotion.Slowmotion.audiogallery.ActivitySelectAudioTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainLauncherTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void unsetPurchase() {
		SharedPrefsClass.getSettings(context).setPurchaseFlag(false);
	}

	/**
	 * Builds the launcher first so its onCreate, including any interstitial load, runs before the
	 * picker opens with the launcher's own intent.
	 */
	private static ActivitySelectAudio openFromLauncher() {
		ActivityMainLauncher launcher = Robolectric.buildActivity(ActivityMainLauncher.class).setup().get();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		return Robolectric.buildActivity(ActivitySelectAudio.class, started).setup().get();
	}

	@Test
	public void startOpensPickerAndShowsTheChoice() {
		String path = ActivitySelectAudioTest.addAudio("song.mp3", "Album", 100, 65000);
		ActivityMainLauncher launcher = Robolectric.buildActivity(ActivityMainLauncher.class).setup().get();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ActivitySelectAudio.class.getName(), started.getComponent().getClassName());

		ActivitySelectAudio picker = Robolectric.buildActivity(ActivitySelectAudio.class, started).setup().get();
		ActivitySelectAudioTest.pick(picker, 0).findViewById(R.id.btnDone).performClick();
		shadowOf(launcher).receiveResult(started, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());

		// The picker reported minTime 0 and MaxTime 65000 ms, formatted as 00:00 and 01:05.
		assertEquals(path + " 00:00 - 01:05", ShadowToast.getTextOfLatestToast());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void adsShowForUnpaidUsersOnly() {
		View banner = openFromLauncher().findViewById(R.id.mainadView);
		// The interstitial logs only from show, so one entry means it was shown once while the
		// picker opened.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertEquals(View.VISIBLE, banner.getVisibility());

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the banner is hidden even for an unpaid user.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(View.GONE, openFromLauncher().findViewById(R.id.mainadView).getVisibility());

		shadowOf(cm).setActiveNetworkInfo(online);
		SharedPrefsClass.getSettings(context).setPurchaseFlag(true);
		// Cleared so the assert below proves that no interstitial was created for a paid user.
		ActivityMainLauncher.interstitial = null;
		banner = openFromLauncher().findViewById(R.id.mainadView);
		assertNull(ActivityMainLauncher.interstitial);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void settingsAreReadBackFromTheirFile() {
		// 2 is the view type read when nothing has been stored yet.
		assertEquals(2, new SharedPrefsClass(context).getViewType());
		SharedPrefsClass settings = new SharedPrefsClass(context);
		settings.setViewType(1);
		settings.setCounter(5);
		settings.setNeverFlag(true);

		// A fresh instance must read the values back from storage rather than from the first
		// object.
		SharedPrefsClass again = new SharedPrefsClass(context);
		assertEquals(1, again.getViewType());
		assertEquals(5, again.getCounter());
		assertTrue(again.getNeverFlag());
	}

	@Test
	public void sizeLabelsPickTheLargestUnit() {
		AppFlags flags = new AppFlags();
		assertEquals("1023 B", flags.setBytes(1023));
		assertEquals("1.00 KB", flags.setBytes(1024));
		// 5000000 / 1024 / 1024 = 4.768..., printed with two decimals as 4.77.
		assertEquals("4.77 MB", flags.setBytes(5000000));
		assertEquals("3.00 GB", flags.setBytes(3L << 30));
		// GB is the last unit, so larger sizes keep growing in GB instead of moving on.
		assertEquals("2048.00 GB", flags.setBytes(2048L << 30));
	}
}

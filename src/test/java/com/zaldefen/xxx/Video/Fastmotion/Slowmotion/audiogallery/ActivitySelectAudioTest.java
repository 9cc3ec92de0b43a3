/*
 * Robolectric tests for the audio picker: the media-store listing, the preview dialog with its
 * play button and two seek bars, lifecycle handling, and the returned result. addAudio inserts
 * rows into the shadow media store and registers a duration with ShadowMediaPlayer, which decides
 * whether the picker can open the file. pick clicks a list row and returns the newest dialog.
 * Playback progress advances only when a test idles the main looper, so each timing check follows
 * an explicit idle.
 */
package com.zaldefen.xxx.Video.Fastmotion.Slowmotion.audiogallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Audio.Media;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldefen.xxx.Video.Fastmotion.Slowmotion.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ActivitySelectAudioTest {

	/** Puts an audio row into the media store; a duration above 0 makes its file playable. */
	public static String addAudio(String name, String album, long size, int durationMs) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(Media.DISPLAY_NAME, name);
		values.put(Media.MIME_TYPE, "audio/mpeg");
		values.put(Media.SIZE, size);
		values.put(Media.ALBUM, album);
		// The store fills in the DATA path on insert; it is read back so the shadow player can be
		// keyed by it.
		Uri uri = resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
		try (Cursor c = resolver.query(uri, new String[] { Media.DATA }, null, null, null)) {
			c.moveToFirst();
			String path = c.getString(0);
			// Without registered info, the shadow player cannot open the path, and the picker
			// reports the file as unsupported.
			if (durationMs > 0) {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
						new ShadowMediaPlayer.MediaInfo(durationMs, 0));
			}
			return path;
		}
	}

	private static ActivitySelectAudio open() {
		return Robolectric.buildActivity(ActivitySelectAudio.class).setup().get();
	}

	public static Dialog pick(ActivitySelectAudio activity, int position) {
		ListView list = activity.findViewById(R.id.galleryListview);
		// A null view still fires the list's item listener for that row.
		list.performItemClick(null, position, position);
		// Null when the click opened no dialog, as for an unsupported file.
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static int background(Dialog dialog) {
		// Gives the resource id of the play button's background, to tell play_aud from pause_aud.
		return shadowOf(dialog.findViewById(R.id.btnplay).getBackground()).getCreatedFromResId();
	}

	@Test
	public void browseListsAudioSortedWithNameAlbumAndSize() {
		// The rows come back sorted so that the "a very long..." row, though added second, is
		// first.
		addAudio("b.mp3", "Album", 2048, 0);
		addAudio("a very long name of a song track.mp3", null, 10, 0);
		ListView list = open().findViewById(R.id.galleryListview);

		assertEquals(2, list.getAdapter().getCount());
		ViewHolder2 first = (ViewHolder2) list.getChildAt(0).getTag();
		// Long names show the first 20 characters, "...", then the last 7.
		assertEquals("a very long name of ...ack.mp3", first.textname.getText().toString());
		// A null album appears as the text "null".
		assertEquals("null", first.textalbum.getText().toString());
		assertEquals("10 B", first.textsize.getText().toString());
		ViewHolder2 second = (ViewHolder2) list.getChildAt(1).getTag();
		assertEquals("b.mp3", second.textname.getText().toString());
		assertEquals("Album", second.textalbum.getText().toString());
		assertEquals("2.00 KB", second.textsize.getText().toString());
	}

	@Test
	public void pickOpensPreviewForPlayableAudioOnly() {
		String path = addAudio("song.mp3", "Album", 100, 65000);
		addAudio("zz-broken.mp3", "Album", 100, 0);
		ActivitySelectAudio activity = open();

		// Row 1 is zz-broken.mp3, which has no registered duration.
		Dialog dialog = pick(activity, 1);
		assertNull(dialog);
		assertEquals("Pl. select another audio, This audio doesn't support. ",
				ShadowToast.getTextOfLatestToast());

		dialog = pick(activity, 0);
		assertTrue(dialog.isShowing());
		assertEquals(path.substring(path.lastIndexOf('/') + 1), text(dialog, R.id.txt_title));
		// The 65000 ms duration is shown as 01:05 on the right label.
		assertEquals("01:05", text(dialog, R.id.right_pointer));
	}

	@Test
	public void previewPlaysFromStartPausesAndStopsAtEnd() {
		addAudio("song.mp3", "Album", 100, 10000);
		ActivitySelectAudio activity = open();
		Dialog dialog = pick(activity, 0);
		SeekBar seekMain = dialog.findViewById(R.id.seekfront);
		Button play = dialog.findViewById(R.id.btnplay);

		seekMain.setProgress(3000);
		assertEquals("00:03", text(dialog, R.id.left_pointer));
		play.performClick();
		assertEquals(R.drawable.pause_aud, background(dialog));
		// Starting from the 3000 ms mark, about 2.1 s of playback moves the middle label to 00:05.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals("00:05", text(dialog, R.id.mid_pointer));

		// Pausing puts the player back at the start mark, 3000, not where playback stopped.
		play.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.mediaPlayer.isPlaying());
		assertEquals(3000, activity.mediaPlayer.getCurrentPosition());
		assertEquals(R.drawable.play_aud, background(dialog));

		play.performClick();
		// Moving the front bar during playback stops it and resets the button to play.
		seekMain.setProgress(1000);
		assertFalse(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play_aud, background(dialog));
		assertEquals("00:01", text(dialog, R.id.left_pointer));

		play.performClick();
		// Idling past the 10 s track end stops playback, and the back bar still reads the 1000 ms
		// start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
		assertFalse(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play_aud, background(dialog));
		assertEquals(1000, ((SeekBar) dialog.findViewById(R.id.seekBack)).getProgress());
	}

	@Test
	public void previewFollowsTheScreenLifecycle() {
		addAudio("song.mp3", "Album", 100, 10000);
		ActivityController<ActivitySelectAudio> controller = Robolectric.buildActivity(ActivitySelectAudio.class).setup();
		pick(controller.get(), 0).findViewById(R.id.btnplay).performClick();

		// Pause stops playback and resume restarts it; destroy then clears playflag.
		controller.pause();
		assertFalse(controller.get().mediaPlayer.isPlaying());
		controller.resume();
		assertTrue(controller.get().mediaPlayer.isPlaying());
		controller.destroy();
		assertFalse(controller.get().playflag);
	}

	@Test
	public void doneReturnsChoiceCancelKeepsListBackFinishes() {
		String path = addAudio("song.mp3", "Album", 100, 10000);
		ActivitySelectAudio activity = open();

		Dialog dialog = pick(activity, 0);
		dialog.findViewById(R.id.btnplay).performClick();
		// Cancel closes the dialog and releases the player but keeps the list open.
		dialog.findViewById(R.id.btnCancel).performClick();
		assertFalse(dialog.isShowing());
		assertNull(activity.mediaPlayer);
		assertFalse(activity.isFinishing());

		// Dismissing with cancel() releases the player too, once the looper delivers the cancel.
		pick(activity, 0).cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.mediaPlayer);

		dialog = pick(activity, 0);
		((SeekBar) dialog.findViewById(R.id.seekfront)).setProgress(4000);
		// Done returns the path, minTime from the front bar (4000) and MaxTime 10000, the track
		// length here.
		dialog.findViewById(R.id.btnDone).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(path, shadowOf(activity).getResultIntent().getStringExtra("path"));
		assertEquals(4000, shadowOf(activity).getResultIntent().getIntExtra("minTime", -1));
		assertEquals(10000, shadowOf(activity).getResultIntent().getIntExtra("MaxTime", -1));

		ActivitySelectAudio back = open();
		// With a null view, actFinish acts as the back action and finishes with RESULT_CANCELED.
		back.actFinish(null);
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
	}

	@Test
	public void timeLabels() {
		// 125000 ms is 2 min 5 s, and the true flag pads minutes to two digits.
		assertEquals("02:05", ActivitySelectAudio.getTimeForTrackFormat(125000, true));
		assertEquals("2:05", ActivitySelectAudio.getTimeForTrackFormat(125000, false));
		// Minutes are never split into hours here, so 3725000 ms reads 62:05, while
		// milliSecondsToTimer gives 1:2:05.
		assertEquals("62:05", ActivitySelectAudio.getTimeForTrackFormat(3725000, true));
		assertEquals("1:2:05", open().milliSecondsToTimer(3725000));
	}
}

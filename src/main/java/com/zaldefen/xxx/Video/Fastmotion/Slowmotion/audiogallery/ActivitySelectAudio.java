/*
 * Lists the device's audio files from MediaStore, lets the user pick one and opens a full-screen
 * dialog to preview it and choose a start point. Done hands the path, start and end times back to
 * the caller through setResult. onCreate shows ads unless the purchase flag is set, then AudioView
 * fills parallel arrays indexed by cursor row, which AudioListAdapter reads. mediaPlayer and
 * playflag are shared by performPlayClick, the dialog buttons and StateObserver. Play starts from
 * seekMain's position, and the observer polls every 50 ms, moving the disabled seek bar and middle
 * label until playback stops.
 */
package com.zaldefen.xxx.Video.Fastmotion.Slowmotion.audiogallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zaldefen.xxx.Video.Fastmotion.Slowmotion.ActivityMainLauncher;
import com.zaldefen.xxx.Video.Fastmotion.Slowmotion.AppFlags;
import com.zaldefen.xxx.Video.Fastmotion.Slowmotion.R;
import com.zaldefen.xxx.Video.Fastmotion.Slowmotion.SharedPrefsClass;

import java.io.File;

public class ActivitySelectAudio extends Activity implements
		OnSeekBarChangeListener {
	/**
	 * name, album, size, arrPath and ids are parallel arrays, one slot per cursor row, filled in
	 * AudioView.
	 */
	String[] name;
	String[] album;
	String[] size;
	/**
	 * Set by the scroll listener: false while the list flings, true on touch scroll or idle.
	 */
	public static boolean loadImageFlag;
	static SharedPrefsClass setting;
	String[] arrPath;
	boolean[] thumbnailsselectionaudio;
	public int[] ids;
	private String audioSource;

	public ListView audioList;
	Cursor audioCursor;
	Cursor videoCursor;
	int audioCount;

	CursorLoader cursorLoader;
	AudioListAdapter audioAdapter;
	Uri audioUri;
	/**
	 * -1 means no playable selection; Done only sets RESULT_OK when this is not -1.
	 */
	int pos = -1;

	AdView adView;
	Intent intent = null;
	MediaPlayer amp;
	Button dialogBtnDone, dialogBtnCancel, dialogBtnPlay;
	MediaPlayer mediaPlayer;
	int musicPosition = 0;
	Dialog dialog;
	TextView musicTitle;
	SeekBar seekMain, seekInvisible;
	TextView textViewLeft, textViewMid, textViewRight;
	/**
	 * Start is the seekMain position in ms; end is the full duration. Both are sent back by Done.
	 */
	static int startTime, endTime;
	public static int MP_DURATION;
	int iavf;
	Button dialogOk;
	/**
	 * True while the preview is playing; it is set by performPlayClick and cleared on pause,
	 * cancel or end of playback.
	 */
	boolean playflag = false;

	private StateObserver previewStateObserver = new StateObserver();

	// Updates the playback position while the audio preview is playing.
	private class StateObserver extends Handler {
		/**
		 * Guards against queuing a second message while one is already pending.
		 */
		private boolean alreadyStarted = false;

		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {
				startProgressObserving();
			}
		};

		private void startProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// Cleared first so the next delayed run can post again.
			alreadyStarted = false;
			try {
				if (mediaPlayer != null) {
					seekInvisible.setProgress(mediaPlayer.getCurrentPosition());
				}

				// If mediaPlayer is null this throws and the empty catch ends the polling.
				if (mediaPlayer.isPlaying()
						&& mediaPlayer.getCurrentPosition() < seekMain.getMax()) {
					// Re-posts itself every 50 ms while audio plays before the end of the track.
					postDelayed(observerWork, 50);
					textViewMid
							.setText(getTimeForTrackFormat(
									seekInvisible.getProgress(), true));

				} else {
					// Playback has ended or reached the track end: rewind the playback bar to the
					// chosen start point and, if still flagged as playing, pause and restore the
					// play icon.
					seekInvisible.setProgress(seekMain.getProgress());

					if (mediaPlayer.isPlaying() || playflag) {
						mediaPlayer.pause();
						dialogBtnPlay.setBackgroundResource(R.drawable.play_aud);
						mediaPlayer.seekTo(seekMain.getProgress());
						seekInvisible.setProgress(seekMain.getProgress());
						playflag = false;
					}

				}
			} catch (Exception e) {
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_audio);
		setting = SharedPrefsClass.getSettings(this);

		audioList = findViewById(R.id.galleryListview);
		// Ads only appear when no purchase is recorded.
		if (!setting.getPurchaseFlag()) {

			if (ActivityMainLauncher.interstitial != null) {
				if (ActivityMainLauncher.interstitial.isLoaded()) {
					ActivityMainLauncher.interstitial.show();
				}
			}

			adView = findViewById(R.id.mainadView);
			if (AppFlags.isOnline(this)) {
				adView.setVisibility(View.VISIBLE);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			} else {
				adView.setVisibility(View.GONE);
			}
		}

		AudioView();
	}

	public void AudioView() {
		iavf = 2;
		final String[] projection = new String[] {
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE,
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.ALBUM, };

		// Rows are sorted by display name; loadInBackground is called directly, so the query
		// finishes before the arrays are sized.
		cursorLoader = new CursorLoader(this,
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Audio.Media.DISPLAY_NAME);

		audioCursor = cursorLoader.loadInBackground();

		final int audioIDColumn = audioCursor
				.getColumnIndex(MediaStore.Audio.Media._ID);
		int audioPathColumn = audioCursor
				.getColumnIndex(MediaStore.Audio.Media.DATA);
		int audioSizeColumn = audioCursor
				.getColumnIndex(MediaStore.Audio.Media.SIZE);

		final int audioNameColumn = audioCursor
				.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
		int audioAlbumColumn = audioCursor
				.getColumnIndex(MediaStore.Audio.Media.ALBUM);
		audioCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);

		// Zero rows give empty arrays and an empty list.
		audioCount = audioCursor.getCount();
		arrPath = new String[audioCount];
		ids = new int[audioCount];
		size = new String[audioCount];

		album = new String[audioCount];
		name = new String[audioCount];
		thumbnailsselectionaudio = new boolean[audioCount];

		// A row that throws is skipped silently, leaving null strings and id 0 in its slots.
		for (int i = 0; i < audioCount; i++) {

			try {
				audioCursor.moveToPosition(i);
				ids[i] = audioCursor.getInt(audioIDColumn);

				arrPath[i] = audioCursor.getString(audioPathColumn);

				size[i] = new AppFlags().setBytes(audioCursor.getLong(audioSizeColumn));
				album[i] = audioCursor.getString(audioAlbumColumn);
				String audioName = audioCursor.getString(audioNameColumn);

				// Shorten long names, keeping the start and the extension end
				if (audioName.length() > 27) {
					name[i] = audioName.substring(0, 20)
							+ "..."
							+ audioName.substring(audioName.length() - 7);

				} else {
					name[i] = audioName;
				}

			} catch (Exception e) {
			}

		}

		audioAdapter = new AudioListAdapter(this);

		audioList.setAdapter(audioAdapter);

		audioList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Frees the preview player of an earlier selection before testing the new file.
				if (playflag) {
					mediaPlayer.release();

				}
				pos = position;
				// arrPath holds the DATA column, a file path, parsed here as a Uri.
				audioUri = Uri.parse(arrPath[pos]);

				// Check that the selected file can be played
				try {
					// MediaPlayer.create returns null when the file cannot be opened, so amp.start
					// throws and the catch shows the toast.
					MediaPlayer amp = MediaPlayer
							.create(ActivitySelectAudio.this, audioUri);

					amp.start();

					amp.stop();

					amp.release();

					DoneWithselectAudio(audioUri);

				} catch (Exception e) {
					Toast.makeText(ActivitySelectAudio.this,
							"Pl. select another audio, This audio doesn't support. ",
							Toast.LENGTH_LONG).show();
					pos = -1;
				}

			}
		});

		// Any scroll state change other than fling marks the flag true and redraws the rows.
		audioList.setOnScrollListener((new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
					loadImageFlag = false;
				}

				if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					loadImageFlag = true;
					audioAdapter.notifyDataSetChanged();
				}

				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

					loadImageFlag = true;
					audioAdapter.notifyDataSetChanged();

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		}));
	}

	@Override
	protected void onPause() {
		// onPause pauses a playing preview and onResume restarts it, both keyed on playflag.
		if (playflag) {
			mediaPlayer.pause();

		}
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
		if (playflag) {
			mediaPlayer.start();

		}

	}

	@Override
	protected void onDestroy() {
		if (adView != null)
			adView.destroy();
		if (mediaPlayer != null) {
			if (playflag)
				mediaPlayer.stop();
			mediaPlayer.release();
			playflag = false;
		}
		// Closed here because the adapter reads this cursor for its row count until the activity
		// ends.
		audioCursor.close();
		try {
			// Failure to release the adapter's metadata retriever is ignored.
			audioAdapter.mmr.release();
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	public void DoneWithselectAudio(Uri audioUri) {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);

		// Picks the dialog layout by API level; both must contain the same view ids looked up
		// below.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			dialog.setContentView(R.layout.audio_select_dialog);
		} else {
			dialog.setContentView(R.layout.audio_select_dialog2);
		}
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		// Outside taps do not close the dialog, but Back cancels it, which runs the cancel
		// listener and frees the player.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();

		dialogBtnCancel = dialog.findViewById(R.id.btnCancel);
		dialogBtnDone = dialog.findViewById(R.id.btnDone);
		dialogBtnPlay = dialog.findViewById(R.id.btnplay);
		musicTitle = dialog.findViewById(R.id.txt_title);

		// Each new selection starts its start point at 0 ms.
		musicPosition = 0;
		startTime = musicPosition;

		// get the audio information from the audio path

		File myFile = new File(audioUri.toString());

		musicTitle.setText(myFile.getName());
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(audioUri.toString());
			// Prepared only to read the duration; if this throws, MP_DURATION and endTime keep
			// their previous values.
			mediaPlayer.prepare();
			MP_DURATION = mediaPlayer.getDuration();
			endTime = MP_DURATION;
		} catch (Exception e) {
			e.printStackTrace();
		}
		seekLayout(0, MP_DURATION);

		dialogBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
					playflag = false;
				}

				dialog.dismiss();
			}
		});

		dialogBtnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reuses the launching intent as result data: "path", "minTime" (start ms) and
				// "MaxTime" (end ms).
				Intent i = getIntent();
				i.putExtra("path", audioUri.toString());
				i.putExtra("minTime", startTime);
				i.putExtra("MaxTime", endTime);
				if (pos != -1) {
					setResult(RESULT_OK, i);
				}

				dialog.dismiss();
				// Finishes either way; without RESULT_OK the caller sees the default cancelled
				// result.
				finish();
			}
		});

		dialogBtnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					performPlayClick();

				}

				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
					playflag = false;
				}
			}
		});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Stores the progress and frees any current player.
		musicPosition = progress;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

	}

	/**
	 * Example: 3,725,000 ms gives hours 1, minutes 2, seconds 5, shown as "1:2:05"; minutes are
	 * not padded.
	 */
	public String milliSecondsToTimer(long milliSeconds) {
		String nowTime = "";
		int hours = (int) (milliSeconds / (1000 * 60 * 60));
		int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

		// Add hours if any
		if (hours > 0) {
			nowTime = hours + ":";
		}

		nowTime += minutes + ":";
		if (seconds < 10) {
			nowTime += "0" + seconds;
		} else {
			nowTime += seconds;
		}

		return nowTime;
	}

	/**
	 * seekMain is the draggable start point; seekInvisible is disabled and only shows playback
	 * position. Left label shows the start, right the duration, middle the current playback time.
	 */
	public void seekLayout(int startPer, int endPer) {
		textViewLeft = dialog.findViewById(R.id.left_pointer);
		textViewMid = dialog.findViewById(R.id.mid_pointer);
		textViewRight = dialog.findViewById(R.id.right_pointer);
		seekMain = dialog.findViewById(R.id.seekfront);
		seekInvisible = dialog.findViewById(R.id.seekBack);
		textViewLeft.setText(getTimeForTrackFormat(0, true));
		textViewRight.setText(getTimeForTrackFormat(MP_DURATION, true));

		// Both bars count in milliseconds, so progress maps directly to player positions.
		seekMain.setMax(MP_DURATION);
		seekInvisible.setMax(MP_DURATION);

		seekMain.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekInvisible.setProgress(seekMain.getProgress());
				// Releasing the thumb fixes the start time sent back by Done.
				startTime = seekMain.getProgress();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				textViewLeft.setText(getTimeForTrackFormat(progress, true));
				textViewRight.setText(getTimeForTrackFormat(MP_DURATION, true));
				// Dragging moves the start point and pauses any playback, so play restarts from
				// the new point.
				startTime = progress;
				seekInvisible.setProgress(progress);
				seekInvisible.setMax(MP_DURATION);

				if (playflag) {
					playflag = false;
					mediaPlayer.pause();
					dialogBtnPlay.setBackgroundResource(R.drawable.play_aud);

				}
			}

		});
		// endPer equals MP_DURATION in the only shown call, so the max set here matches the one
		// above.
		seekMain.setProgress(startPer);
		seekMain.setMax(endPer);

		seekInvisible.setProgress(startPer);
		seekInvisible.setMax(endPer);
		// Disabled so only playback, not the user, moves this bar.
		seekInvisible.setEnabled(false);

	}

	/**
	 * Example: 125,000 ms gives "02:05" with padMinutes, or "2:05" without. There is no hour part, so
	 * 3,725,000 ms shows as "62:05".
	 */
	public static String getTimeForTrackFormat(int milliSeconds, boolean padMinutes) {
		String finalTimerString = "";
		String secondsString = "";

		int minutes = milliSeconds / (1000 * 60);
		int seconds = (milliSeconds - minutes * 60 * 1000) / 1000;

		// Pad minutes string with 0s
		if (padMinutes && minutes < 10) {
			finalTimerString += "0" + minutes + ":";
		} else {
			finalTimerString += minutes + ":";
		}
		if (seconds < 10) {
			secondsString = "0" + seconds;
		} else {
			secondsString = "" + seconds;
		}

		finalTimerString = finalTimerString + secondsString;
		return finalTimerString;
	}

	/**
	 * Plays or pauses the audio preview, starting from the position of the
	 * main seek bar.
	 */
	private void performPlayClick() {

		// Pause branch: stops and rewinds to the chosen start point, so the progress bar and
		// player match seekMain.
		if (playflag) {

			playflag = false;
			mediaPlayer.pause();
			mediaPlayer.seekTo(seekMain.getProgress());
			dialogBtnPlay.setBackgroundResource(R.drawable.play_aud);

		} else {

			// Play branch: builds a fresh player from audioUri each time and starts at seekMain's
			// position.
			playflag = true;
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(audioUri.toString());
				mediaPlayer.prepare();
			} catch (Exception e) {
			}
			mediaPlayer.seekTo(seekMain.getProgress());
			mediaPlayer.start();
			seekInvisible.setProgress(mediaPlayer.getCurrentPosition());

			// Starts the 50 ms polling that updates the bars and middle label.
			previewStateObserver.startProgressObserving();

			dialogBtnPlay.setBackgroundResource(R.drawable.pause_aud);
		}

	}

	/**
	 * Closes the activity.
	 */
	public void actFinish(View v) {
		finish();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}

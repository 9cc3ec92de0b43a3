/*
 * Supplies rows for the audio list from the arrays that ActivitySelectAudio fills, so it must be
 * built after AudioView has filled them. The row count comes from the activity's cursor, which
 * matches the arrays because they were sized from the same count. getView reuses row views through
 * a ViewHolder2 stored as the tag and fills in name, album and size for the row. The activity
 * releases mmr when it is destroyed.
 */
package com.zaldefen.xxx.Video.Fastmotion.Slowmotion.audiogallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldefen.xxx.Video.Fastmotion.Slowmotion.R;

public class AudioListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	ActivitySelectAudio main;
	TextView audio_select_info, total_select_info;
	MediaMetadataRetriever mmr = new MediaMetadataRetriever();
	byte[] rawArt;
	BitmapFactory.Options bfo = new BitmapFactory.Options();
	Bitmap art;

	public AudioListAdapter(ActivitySelectAudio main) {

		this.main = main;
		mInflater = (LayoutInflater) main
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		// Equals the array length, since AudioView sized the arrays from this cursor's count.
		return main.audioCursor.getCount();
	}

	public Object getItem(int position) {
		// Items are identified only by position; data comes from the activity's arrays.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int id, View convertView, ViewGroup parent) {

		ViewHolder2 holder;
		// Inflates a new row only when no recycled view is offered; otherwise reuses the cached
		// holder.
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = mInflater.inflate(R.layout.adaptor_audio_list, null);
			holder.imageview = convertView.findViewById(R.id.icon);
			holder.textname = convertView.findViewById(R.id.videoname);
			holder.textalbum = convertView.findViewById(R.id.videostype);
			holder.textsize = convertView.findViewById(R.id.videosize);
			
			convertView.setTag(holder);
			System.gc();

		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		// Row views take the position as their id, so it changes as views are recycled.
		holder.imageview.setId(id);
		holder.textname.setId(id);
		main.audioCursor.moveToPosition(id);

		holder.textname.setText(main.name[id]);
		// Concatenation turns a null album into the text "null" instead of throwing.
		holder.textalbum.setText(""+main.album[id]);
		holder.textsize.setText(main.size[id]);

		holder.id = id;

		return convertView;
	}

}

/*
 * Caches one audio row's views and position, kept as the row view's tag.
 */
package com.zaldefen.xxx.Video.Fastmotion.Slowmotion.audiogallery;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder2 {
	ImageView imageview;
	TextView textname, textalbum, textsize;
	int id;

}

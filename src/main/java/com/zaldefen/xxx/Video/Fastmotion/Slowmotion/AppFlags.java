package com.zaldefen.xxx.Video.Fastmotion.Slowmotion;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state and size labels used by the audio picker.
 */
public class AppFlags
{
    private static final String[] UNITS = { "KB", "MB", "GB" };

    public static boolean isOnline(Context context)
    {
    	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo info = cm.getActiveNetworkInfo();
    	return info != null && info.isConnected();
    }

    /**
     * Below 1024 as "N B"; else in the largest of KB, MB, GB that keeps the number at 1 or more,
     * with two decimals: 2048 gives "2.00 KB".
     */
    public String setBytes(long bytes)
    {
    	if (bytes < 1024) return bytes + " B";
    	double value = bytes / 1024.0;
    	int unit = 0;
    	while (value >= 1024 && unit < UNITS.length - 1) {
    		value /= 1024;
    		unit++;
    	}
    	return String.format("%.2f %s", value, UNITS[unit]);
    }
}

/*
 * Stores the app's settings in one private SharedPreferences file, one key per setting: a purchase
 * flag, a view type, two rating-dialog flags and two counters. The constructor opens the file and
 * one editor, which every setter reuses, committing each change at once. Each getter returns a
 * fixed default when the key is absent. getSettings keeps one shared instance, built from the
 * first Context it is given; later contexts are ignored.
 */
package com.zaldefen.xxx.Video.Fastmotion.Slowmotion;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsClass
{

	 private String VIDEO_TEXT_SETTINGS = "cevideosettings";
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;  
    public SharedPrefsClass(Context context)
    {
    	// MODE_PRIVATE keeps the file readable only by this app; the editor is created once here
    	// and reused by all setters.
    	appSharedPrefs = context.getSharedPreferences(VIDEO_TEXT_SETTINGS, Context.MODE_PRIVATE);
        prefsEditor = appSharedPrefs.edit();
    } // constructor
    
    private static SharedPrefsClass settings = null;
    /**
     * Not synchronized: the null check and the assignment can race if called from two threads at
     * once.
     */
    public static SharedPrefsClass getSettings(Context context) {
        if (settings == null) settings = new SharedPrefsClass(context);
        return settings;
    }
    
    // purchase flag or gallery view type. 
    private String purchaseFlag="purchaseFlag";
    
    public void  setPurchaseFlag(boolean theflag)
    {
    	// commit writes to disk synchronously on the calling thread, so the value is stored before
    	// the method returns.
    	prefsEditor.putBoolean(purchaseFlag, theflag).commit();
    }
    public boolean getPurchaseFlag()
    {
    	return appSharedPrefs.getBoolean(purchaseFlag, false);
    }
    
    private String viewType="viewType";

    public void  setViewType(int view)
    {
    	prefsEditor.putInt(viewType, view).commit();
    }
    public int getViewType()
    {
    	// When nothing has been stored, the view type defaults to 2, not 0.
    	return appSharedPrefs.getInt(viewType, 2);
    }
    
    // rating dialog flags
    private String neverFlag="neverFlag";
    
    public boolean getNeverFlag()
    {
    	return appSharedPrefs.getBoolean(neverFlag, false);
    }
    
    public void  setNeverFlag(boolean flag)
    {
    	prefsEditor.putBoolean(neverFlag, flag).commit();
    }
    private String ratingFlag="ratingFlag";
    
    public boolean getRatingFlag()
    {
    	return appSharedPrefs.getBoolean(ratingFlag, false);
    }
    
    public void  setRatingFlag(boolean flag)
    {
    	prefsEditor.putBoolean(ratingFlag, flag).commit();
    }
    
    
    private String videoCount="videoCount";
    
    public void  setVideoCount(int count)
    {
    	prefsEditor.putInt(videoCount, count).commit();
    }
    public int getVideoCount()
    {
    	// Counters start at 0 until first set.
    	return appSharedPrefs.getInt(videoCount, 0);
    }
    
    
    private String COUNTER="COUNTER";

    public void  setCounter(int count)
    {
    	prefsEditor.putInt(COUNTER, count).commit();
    }
    public int getCounter()
    {
    	return appSharedPrefs.getInt(COUNTER, 0);
    }
    
}

/*
 * Bridges AdColony reward videos to a Unity game. configure runs on the UI thread, where it stores
 * the ids, sets up the SDK, registers the listeners and caches one V4VC ad. The listeners report
 * availability, video start and finish, and rewards to the Unity object "AdColony" as
 * "|"-separated strings, and each reward replaces a shown ad with a new one. isV4VCAvailable and
 * showV4VC return false until configure's runnable has cached a ready ad.
 */
package com.welmetix.unityadcolony;

import android.app.Activity;
import android.os.Bundle;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.unity3d.player.UnityPlayer;

public class MainActivity extends Activity {
    
	private static String version;
	private static String appid;
	private static String zoneid;
	
    private static AdColonyAdAvailabilityListener adAvailable = new AdColonyAdAvailabilityListener() {
		public void onAdColonyAdAvailabilityChange(boolean available, String zoneID) {
		    // Flag first, then zone, e.g. "true|zone1".
		    String message = String.format("%s|%s",
		    		available ? "true" : "false",
		    		zoneID);
			UnityPlayer.UnitySendMessage("AdColony", "OnAdColonyAdAvailabilityChange", message);
		}
	};
	private static AdColonyV4VCAd v4Ad;
	private static AdColonyAdListener adListener = new AdColonyAdListener() {
		public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		    // The flag reports whether the ad was actually shown.
		    String message = String.format("%s",
		    		ad.shown() ? "true" : "false");
			UnityPlayer.UnitySendMessage("AdColony", "OnAdColonyVideoFinished", message);
		}
		
		public void onAdColonyAdStarted(AdColonyAd ad) {
			UnityPlayer.UnitySendMessage("AdColony", "OnAdColonyVideoStarted", "");
		}
	};
	private static AdColonyV4VCListener adV4VCListener = new AdColonyV4VCListener() {
		public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
		    // A successful reward of 10 named "coins" is sent as "true|10|coins".
		    String message = String.format("%s|%d|%s",
		    		reward.success() ? "true" : "false",
		    		reward.amount(),
		    		reward.name());
			UnityPlayer.UnitySendMessage("AdColony", "OnAdColonyV4VCResult", message);
			
			// The replacement ad is built on the UI thread, as configure builds the first one.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					// create new v4vc ad cache
					createAdColonyV4VCAd();
				}
			});
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    static void createAdColonyV4VCAd() {
    	// create ad cache if needed, or replace it once it has been shown
    	if (v4Ad == null) {
    		v4Ad = new AdColonyV4VCAd(zoneid);
    	}
    	else if (v4Ad.shown()) {
    		v4Ad = new AdColonyV4VCAd(zoneid);
    	}
    }
    
    public static void configure(final String version, final String appid, final String zoneid) {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				// The fields are set inside the runnable, so they stay unset until the UI thread
				// has run it.
				MainActivity.version = version;
				MainActivity.appid = appid;
				MainActivity.zoneid = zoneid;
				AdColony.configure(UnityPlayer.currentActivity, String.format("version:%s,store:google", version), appid, zoneid);
				AdColony.addAdAvailabilityListener(adAvailable);
				AdColony.addV4VCListener(adV4VCListener);
				
				MainActivity.createAdColonyV4VCAd();
			}
    	});
	}
    
  	public static boolean isV4VCAvailable(String zone) {
  		// No ad is cached until configure's runnable has run on the UI thread.
  		return v4Ad != null && v4Ad.isReady();
  	}
    
  	public static boolean showV4VC(boolean popUp) {
  		boolean result = false;
  		if( v4Ad != null && v4Ad.isReady() ) {
  			// The ad returned by withListener replaces the cached one, so the start and finish
  			// events reach Unity through adListener.
  			v4Ad = v4Ad.withListener(adListener);

  			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
  				public void run() {
  					v4Ad.show();
  				}
  			});

  			// True means the show was queued, not that it has already happened on the UI thread.
  			result = true;
  		}

  		return result;
  	}

    public static void pause() {
    	AdColony.pause();
    }
    
    public static void resume() {
    	// Resume is passed Unity's current activity.
    	AdColony.resume(UnityPlayer.currentActivity);
    }
}

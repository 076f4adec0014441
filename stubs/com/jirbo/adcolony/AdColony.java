// Stand-in for the AdColony SDK (2.x API, as the plug-in calls it), an ad service that can't be had
// here. It keeps the configuration, reports each configured zone available, and pays the reward that
// a test sets for a zone, as the ad server would.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdColony {
    public static String clientOptions;
    public static String appId;
    static final List<String> zoneIds = new ArrayList<String>();
    static boolean paused;
    static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();
    static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();
    static final Map<String, AdColonyV4VCReward> rewards = new HashMap<String, AdColonyV4VCReward>();

    public static void configure(Activity activity, String options, String appId, final String... zoneIds) {
        AdColony.clientOptions = options;
        AdColony.appId = appId;
        AdColony.zoneIds.addAll(Arrays.asList(zoneIds));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (String zone : zoneIds) {
                    for (AdColonyAdAvailabilityListener listener : availabilityListeners) {
                        listener.onAdColonyAdAvailabilityChange(true, zone);
                    }
                }
            }
        });
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListeners.add(listener);
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        v4vcListeners.add(listener);
    }

    public static void pause() {
        paused = true;
    }

    public static void resume(Activity activity) {
        paused = false;
    }

    /** The ad server's part, for a test: the reward that a V4VC ad of this zone pays. */
    public static void setReward(String zoneId, int amount, String name) {
        rewards.put(zoneId, new AdColonyV4VCReward(true, amount, name));
    }

    /** For a test: forgets all configuration, listeners and rewards. */
    public static void reset() {
        clientOptions = null;
        appId = null;
        zoneIds.clear();
        paused = false;
        availabilityListeners.clear();
        v4vcListeners.clear();
        rewards.clear();
    }
}

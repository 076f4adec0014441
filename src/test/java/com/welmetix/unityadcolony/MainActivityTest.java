/*
 * Checks MainActivity's AdColony bridge against the AdColony class in this project, which records
 * configure's arguments and posts zone availability to the main looper. setUp clears that static
 * state, sets a reward for zone vz, configures the zone and idles the looper, so every test starts
 * with one ready rewarded ad. Unity messages are read from the log tagged Unity.
 */
package com.welmetix.unityadcolony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jirbo.adcolony.AdColony;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        // AdColony keeps its listeners, zones and rewards in static fields, so without reset the
        // listeners of earlier tests would fire again.
        AdColony.reset();
        AdColony.setReward("vz", 25, "coins");
        MainActivity.configure("2.1", "app7", "vz");
        ShadowLooper.idleMainLooper();
    }

    private static List<String> unityMessages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void configureSetsUpAdColonyAndReportsTheZone() {
        assertEquals("version:2.1,store:google", AdColony.clientOptions);
        assertEquals("app7", AdColony.appId);
        assertEquals(Arrays.asList("AdColony.OnAdColonyAdAvailabilityChange(true|vz)"), unityMessages());
    }

    @Test
    public void noAdIsReadyUntilConfigureHasRunOnTheUiThread() throws Exception {
        // With v4Ad cleared, a configure run off the main thread must leave the ad to the UI
        // thread: until the main looper is idled, no ad is ready and showV4VC returns false.
        Field ad = MainActivity.class.getDeclaredField("v4Ad");
        ad.setAccessible(true);
        ad.set(null, null);
        Thread unity = new Thread(() -> MainActivity.configure("2.1", "app7", "vz"));
        unity.start();
        unity.join();

        assertFalse(MainActivity.isV4VCAvailable("vz"));
        assertFalse(MainActivity.showV4VC(false));
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivity.isV4VCAvailable("vz"));
    }

    @Test
    public void availabilityFollowsPauseAndResume() {
        assertTrue(MainActivity.isV4VCAvailable("vz"));
        MainActivity.pause();
        assertFalse(MainActivity.isV4VCAvailable("vz"));
        MainActivity.resume();
        assertTrue(MainActivity.isV4VCAvailable("vz"));
    }

    @Test
    public void showV4VCRewardsAndCachesAFreshAd() {
        ShadowLog.reset();

        // Showing sends started, reward and finished in that order; a shown ad is no longer ready,
        // so a second ready ad and a second successful show mean a fresh ad was cached.
        assertTrue(MainActivity.showV4VC(false));
        assertEquals(Arrays.asList("AdColony.OnAdColonyVideoStarted()", "AdColony.OnAdColonyV4VCResult(true|25|coins)",
                "AdColony.OnAdColonyVideoFinished(true)"), unityMessages());
        assertTrue(MainActivity.isV4VCAvailable("vz"));
        assertTrue(MainActivity.showV4VC(false));
    }

    @Test
    public void showV4VCWithoutAReadyAdShowsNothing() {
        // While paused, isReady is false for every ad, so showV4VC must return false and send
        // nothing.
        MainActivity.pause();
        ShadowLog.reset();

        assertFalse(MainActivity.showV4VC(false));
        assertTrue(unityMessages().isEmpty());
    }

    @Test
    public void theScreenOpensWithItsLayout() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }
}

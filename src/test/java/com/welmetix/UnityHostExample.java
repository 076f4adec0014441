/*
 * Runs the three plug-ins in turn under Robolectric, with a plain activity set as
 * UnityPlayer.currentActivity, and prints what each does to standard output. The video part zips
 * one asset, calls PlayVideo, builds the player activity from the intent it started and presses
 * skip. The AdColony part configures a zone and shows a rewarded ad. The AdMob part adds a banner
 * overlay and moves the banner. After each part the Unity messages logged since the previous print
 * are printed, tracked by a shared counter, so each message is printed once.
 */
package com.welmetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.jirbo.adcolony.AdColony;
import com.unity3d.player.UnityPlayer;
import com.welmetix.LeeVsMonster.R;
import com.welmetix.unityadcolony.MainActivity;
import com.welmetix.unityadmob.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The example: does Unity's part for the three plug-ins (a game activity, calls to their entry
 * points) and prints what Unity receives. Not a test; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Index of the first Unity log entry not yet printed; it only grows, because run never resets
     * the log.
     */
    private int printed;

    /** Prints what was logged under tag Unity since the last call: the messages Unity receives. */
    private void printUnityMessages() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        for (; printed < logs.size(); printed++) {
            System.out.println("  [Unity] " + logs.get(printed).msg);
        }
    }

    /**
     * Idles the main looper first so that pending main-thread work has run before positions and
     * sizes are read, then reports the overlay's first child against the overlay's own size.
     */
    private static void printBanner(ViewGroup overlay) {
        ShadowLooper.idleMainLooper();
        if (overlay.getChildCount() == 0) {
            System.out.println("  no banner");
            return;
        }
        View banner = overlay.getChildAt(0);
        System.out.println("  banner at x=" + banner.getLeft() + " y=" + banner.getTop() + ", " + banner.getWidth() + "x"
                + banner.getHeight() + " px, in a screen of " + overlay.getWidth() + "x" + overlay.getHeight() + " px");
    }

    @Test
    public void run() throws Exception {
        Activity game = Robolectric.setupActivity(Activity.class);
        // The plug-ins reach the game through this static field, and Robolectric records
        // activities started from it instead of launching them, so getNextStartedActivity can
        // fetch the intent.
        UnityPlayer.currentActivity = game;

        System.out.println("Video: PlayVideo on a game apk holding assets/intro.mp4");
        File apk = File.createTempFile("game", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/intro.mp4"));
            // The entry holds 4096 zero bytes, so a full copy prints as 4096 bytes.
            zip.write(new byte[4096]);
        }
        UnityVideoPlayer.PlayVideo("VideoPlayer", "jar:file://" + apk.getPath() + "!/assets/intro.mp4", true, 2);
        Intent intent = shadowOf(game).getNextStartedActivity();
        File copy = (File) intent.getSerializableExtra("object file");
        System.out.println("  started " + intent.getComponent().getShortClassName() + " with " + copy.getName() + " ("
                + copy.length() + " bytes)");
        // The recorded intent is replayed by hand, because Robolectric does not start the activity
        // itself.
        UnityVideoPlayer player = Robolectric.buildActivity(UnityVideoPlayer.class, intent).setup().get();
        // The player hands the copied file to the VideoView only after main-looper time has
        // passed; 100 ms is enough for the tests.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        VideoView videoView = player.findViewById(R.id.videoView);
        System.out.println("  the VideoView plays " + shadowOf(videoView).getVideoURIString());
        // Robolectric's VideoView never prepares by itself, so the registered listener is called
        // directly.
        shadowOf(videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        System.out.println("  prepared; skip pressed");
        player.findViewById(R.id.skipbutton).performClick();
        System.out.println("  screen finishing: " + player.isFinishing() + ", temp file left: " + copy.exists());
        printUnityMessages();

        System.out.println("AdColony: configure(\"2.1\", \"app7\", \"vz\"); the ad server pays 25 coins in zone vz");
        // The reward is set before configure; the AdColony class here pays it when a rewarded ad
        // in zone vz is shown.
        AdColony.setReward("vz", 25, "coins");
        MainActivity.configure("2.1", "app7", "vz");
        // configure posts the availability callbacks to the main looper, so they reach Unity only
        // once it is idled.
        ShadowLooper.idleMainLooper();
        printUnityMessages();
        System.out.println("  isV4VCAvailable: " + MainActivity.isV4VCAvailable("vz"));
        System.out.println("  showV4VC: " + MainActivity.showV4VC(false));
        printUnityMessages();
        MainActivity.pause();
        System.out.println("  paused, isV4VCAvailable: " + MainActivity.isV4VCAvailable("vz"));
        MainActivity.resume();
        System.out.println("  resumed, isV4VCAvailable: " + MainActivity.isV4VCAvailable("vz"));

        System.out.println("AdMob: init(unit, portrait, top, centre)");
        ViewGroup content = game.findViewById(android.R.id.content);
        Main.init("ca-app-pub-example", 0, 0, 0);
        // init is expected to append its overlay, so it is taken as the content view's last child.
        ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        System.out.println("show(true)");
        Main.show(true);
        printBanner(overlay);
        System.out.println("show(true, bottom, right)");
        // Vertical 1 is bottom and horizontal 2 is right, as MainTest's expectations show.
        Main.show(true, 1, 2);
        printBanner(overlay);
        System.out.println("show(false)");
        Main.show(false);
        printBanner(overlay);
        printUnityMessages();
    }
}

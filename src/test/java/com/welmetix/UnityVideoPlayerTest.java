/*
 * Checks PlayVideo and the UnityVideoPlayer screen under Robolectric, with a plain activity as
 * Unity's current activity. playVideo writes a patterned 1000-byte entry into a zip in a temporary
 * folder and returns the intent PlayVideo started; the tests build the player activity from that
 * intent. Messages to Unity are read back from the log tagged Unity. The tests cover the copy and
 * its extras, a missing apk, the orientation mapping, and both ways playback ends: a skip click,
 * or the video's completion when skipping is off.
 */
package com.welmetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.unity3d.player.UnityPlayer;
import com.welmetix.LeeVsMonster.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class UnityVideoPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * setUp fills it with i*31 cut to a byte, so a wrong or partial copy fails assertArrayEquals;
     * for example, index 9 holds 279, which is stored as 23.
     */
    private final byte[] video = new byte[1000];
    private Activity game;

    @Before
    public void setUp() {
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) (i * 31);
        }
        game = Robolectric.setupActivity(Activity.class);
        UnityPlayer.currentActivity = game;
    }

    /** PlayVideo as Unity calls it, on an apk holding assets/intro.mp4; the intent it starts. */
    private Intent playVideo(boolean canSkip, int orientation) throws Exception {
        // newFile throws if the name already exists, so a test can call playVideo only once.
        File apk = folder.newFile("game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/intro.mp4"));
            zip.write(video);
        }
        UnityVideoPlayer.PlayVideo("Intro", "jar:file://" + apk.getPath() + "!/assets/intro.mp4", canSkip, orientation);
        return shadowOf(game).getNextStartedActivity();
    }

    private static List<String> unityMessages() {
        // Robolectric clears ShadowLog between tests, so only messages logged by the current test
        // are returned.
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void playVideoCopiesTheEntryAndStartsThePlayer() throws Exception {
        Intent intent = playVideo(true, 2);

        assertEquals(UnityVideoPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals("Intro", intent.getStringExtra("object name"));
        File file = (File) intent.getSerializableExtra("object file");
        // The copy is expected in the game's cache directory, named video*.mp4, with exactly the
        // entry's bytes.
        assertEquals(game.getCacheDir(), file.getParentFile());
        assertTrue(file.getName().startsWith("video") && file.getName().endsWith(".mp4"));
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        assertTrue(intent.getBooleanExtra("can skip", false));
        assertEquals(2, intent.getIntExtra("orientation", -1));
    }

    @Test
    public void playVideoWithoutTheApkStartsNothing() {
        // With no apk at that path, no activity may start, and PlayVideo must not throw.
        UnityVideoPlayer.PlayVideo("Intro", "jar:file:///no/such/game.apk!/assets/intro.mp4", true, 0);

        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void theScreenFollowsTheOrientationIndex() {
        // Entry i is the orientation expected for extra value i: 0 user, 1 portrait, 2 landscape.
        int[] requested = {ActivityInfo.SCREEN_ORIENTATION_USER, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE};
        for (int index = 0; index < requested.length; index++) {
            // The file need not exist, because only the requested orientation is checked.
            Intent intent = new Intent(game, UnityVideoPlayer.class).putExtra("object file", new File("v.mp4"))
                    .putExtra("orientation", index);
            UnityVideoPlayer player = Robolectric.buildActivity(UnityVideoPlayer.class, intent).setup().get();
            assertEquals(requested[index], player.getRequestedOrientation());
        }
    }

    @Test
    public void skipEndsPlaybackAndTellsUnity() throws Exception {
        Intent intent = playVideo(true, 2);
        File file = (File) intent.getSerializableExtra("object file");
        UnityVideoPlayer player = Robolectric.buildActivity(UnityVideoPlayer.class, intent).setup().get();
        VideoView videoView = player.findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(videoView);

        // The URI is expected to be unset right after setup and set only once the main looper has
        // run for 100 ms.
        assertNull(shadow.getVideoURIString());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(Uri.fromFile(file).toString(), shadow.getVideoURIString());

        // Preparation is simulated through the registered listener; playback should then start,
        // and the skip button should be visible because canSkip was true.
        shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        View skip = player.findViewById(R.id.skipbutton);
        assertEquals(View.VISIBLE, skip.getVisibility());

        // Back is expected to be ignored while the video plays, so the screen must not finish.
        player.onBackPressed();
        assertFalse(player.isFinishing());

        // Skip must stop the video, delete the copy, finish the screen and send exactly one
        // VideoFinish to the object name.
        skip.performClick();
        assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());
        assertFalse(file.exists());
        assertTrue(player.isFinishing());
        assertEquals(Arrays.asList("Intro.VideoFinish()"), unityMessages());
    }

    @Test
    public void withoutSkipTheEndOfTheVideoEndsPlayback() throws Exception {
        // canSkip is false and orientation index 1 means portrait.
        Intent intent = playVideo(false, 1);
        File file = (File) intent.getSerializableExtra("object file");
        UnityVideoPlayer player = Robolectric.buildActivity(UnityVideoPlayer.class, intent).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ShadowVideoView shadow = shadowOf((VideoView) player.findViewById(R.id.videoView));

        shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
        View skip = player.findViewById(R.id.skipbutton);
        // With skipping off, the button is invisible and has no click listener, so the end of the
        // video is the only way out.
        assertEquals(View.INVISIBLE, skip.getVisibility());
        assertFalse(skip.hasOnClickListeners());

        // Completion is simulated with a null MediaPlayer, and the same end state as after a skip
        // is expected.
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());
        assertFalse(file.exists());
        assertTrue(player.isFinishing());
        assertEquals(Arrays.asList("Intro.VideoFinish()"), unityMessages());
    }
}

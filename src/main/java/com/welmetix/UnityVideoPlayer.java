/*
 * Plays a video stored inside a jar-style archive in a full-screen activity, then reports to Unity
 * when it ends. PlayVideo runs PrepareRunnable on the calling thread. PrepareRunnable copies the
 * archive entry into a temp file in the cache dir and then runs CreateRunnable, which starts this
 * activity with the settings as intent extras. The activity reads the extras, sets the video
 * source after a short delay, and starts playback once the player is prepared. Completion or a
 * skip press stops playback, deletes the temp file, closes the activity and sends "VideoFinish" to
 * the named Unity object.
 */
package com.welmetix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.welmetix.LeeVsMonster.R;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class UnityVideoPlayer extends Activity {
    /**
     * These keys are shared by CreateRunnable's putExtra calls and onCreate's reads, so renaming
     * one side loses the value on the other.
     */
    private static final String KEY_OBJECT_NAME = "object name";
    private static final String KEY_FILE = "object file";
    private static final String KEY_SKIP = "can skip";
    private static final String KEY_ORIENTATION = "orientation";

    /**
     * Constant order is the wire format. PlayVideo and onCreate turn an int into a constant with
     * values(), so 0 is All, 1 is Portrait and 2 is Landscape, and any other int throws
     * ArrayIndexOutOfBoundsException.
     */
    public enum InterfaceOrientation {
        InterfaceOrientationAll,
        InterfaceOrientationPortrait,
        InterfaceOrientationLandscape
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras the fields keep their defaults, but the orientation switch below needs
        // orientation to be non-null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            objectName = extras.getString(KEY_OBJECT_NAME);
            // CreateRunnable stores the File through putExtra's Serializable overload, so it comes
            // back as an Object and must be cast.
            file = (File) extras.get(KEY_FILE);
            canSkip = extras.getBoolean(KEY_SKIP);
            orientation = InterfaceOrientation.values()[extras.getInt(KEY_ORIENTATION)];
        }

        setContentView(R.layout.unityvideolayout);

        VideoView vv = findViewById(R.id.videoView);
        vv.setBackgroundColor(Color.TRANSPARENT);
        // This fires only after initVideo sets the URI. Playback starts here rather than in
        // onCreate.
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                if (canSkip) {
                    final Button button = findViewById(R.id.skipbutton);
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            endPlayer();
                        }
                    });
                } else {
                    Button button = findViewById(R.id.skipbutton);
                    // Invisible, not gone: the button keeps its layout space but cannot be pressed.
                    button.setVisibility(View.INVISIBLE);
                    button.setOnClickListener(null);
                }
                mp.setScreenOnWhilePlaying(true);
                playVideo();
            }
        });
        // Natural completion and the skip button both end through endPlayer.
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                endPlayer();
            }
        });
        // Kept in a field so that initVideo, playVideo and endPlayer can reach the same view.
        videoView = vv;
        switch (orientation) {
            case InterfaceOrientationPortrait:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case InterfaceOrientationLandscape:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            // InterfaceOrientationAll lands here, and SCREEN_ORIENTATION_USER leaves rotation to
            // the user's settings.
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                break;
        }
        // The Handler is created on the UI thread in onCreate, so initVideo runs there 100 ms
        // later, and only then does preparation begin.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initVideo();
            }
        }, 100);
    }

    /**
     * The empty body ignores the back key, so the player closes only through skip or completion.
     */
    @Override
    public void onBackPressed() {}

    private VideoView videoView;
    private File file;
    private boolean canSkip;
    private String objectName;
    private InterfaceOrientation orientation;

    private void initVideo() {
        videoView.setVideoURI(Uri.fromFile(file));
    }

    public void playVideo() {
        videoView.start();
    }

    private void endPlayer() {
        // The listeners are cleared before stopPlayback so that no further callback from this
        // player reaches the activity after it ends.
        videoView.setOnPreparedListener(null);
        videoView.setOnCompletionListener(null);
        videoView.stopPlayback();
        if (file.exists()) {
            file.delete();
        }
        finish();
        // Unity is told only after the temp file is removed and finish() is requested.
        VideoComplete(objectName);
    }

    public static void PlayVideo(String objectName, String url, boolean canSkip, int orientationInt) {
        InterfaceOrientation orientation = InterfaceOrientation.values()[orientationInt];
        // run() is called directly, so the copy and the activity launch happen on the caller's
        // thread.
        new PrepareRunnable(objectName, url, canSkip, orientation).run();
    }

    private static class PrepareRunnable implements Runnable {
        public PrepareRunnable(String objectName, String url, boolean canSkip, InterfaceOrientation orientation) {
            this.objectName = objectName;
            this.url = url;
            this.canSkip = canSkip;
            this.orientation = orientation;
        }

        public void run() {
            try {
                // Copy the video entry out of the jar into a temp file in the cache dir
                String[] pathArray = url.split("!/");
                JarFile jarFile = new JarFile(pathArray[0].replace("jar:file://", ""));
                JarEntry zipEntry = jarFile.getJarEntry(pathArray[1]);
                InputStream is = jarFile.getInputStream(zipEntry);
                File outputDir = UnityPlayer.currentActivity.getCacheDir();
                // createTempFile adds a unique middle part to the name, so repeated calls don't
                // overwrite each other. endPlayer deletes the file later.
                File outputFile = File.createTempFile("video",".mp4",outputDir);
                FileOutputStream out = new FileOutputStream(outputFile);
                int length = 0;
                byte[] bytes = new byte[128];
                // read returns -1 at the end of the stream, and only length bytes are written
                // because the last read may fill just part of the 128-byte buffer.
                while ((length = is.read(bytes)) != -1) {
                    out.write(bytes, 0, length);
                }
                out.close();
                is.close();
                jarFile.close();
                // CreateRunnable is only reached after the whole entry has been written and the
                // streams are closed.
                new CreateRunnable(objectName, outputFile, canSkip, orientation).run();
            } catch (IOException exception) {
                // file unavailable: no player starts, and Unity hears that the video is over
                VideoComplete(objectName);
            }
        }
        private String objectName;
        private String url;
        private boolean canSkip;
        private InterfaceOrientation orientation;
    }

    private static class CreateRunnable implements Runnable {
        public CreateRunnable(String objectName, File outputFile, boolean canSkip, InterfaceOrientation orientation) {
            this.objectName = objectName;
            this.outputFile = outputFile;
            this.canSkip = canSkip;
            this.orientation = orientation;
        }

        public void run() {
            // The currently running Unity activity serves as the context that launches the player.
            Intent intent = new Intent(UnityPlayer.currentActivity, UnityVideoPlayer.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra(KEY_OBJECT_NAME, objectName);
            intent.putExtra(KEY_FILE, outputFile);
            intent.putExtra(KEY_SKIP, canSkip);
            // The enum travels as its ordinal, and onCreate turns it back into a constant with
            // values().
            intent.putExtra(KEY_ORIENTATION, orientation.ordinal());
            UnityPlayer.currentActivity.startActivity(intent);
        }

        private File outputFile;
        private boolean canSkip;
        private String objectName;
        private InterfaceOrientation orientation;
    }

    private static void VideoComplete(String objectName) {
        // The Unity GameObject named objectName gets the "VideoFinish" message with an empty
        // argument, both after playback ends and when the copy fails.
        UnityPlayer.UnitySendMessage(objectName, "VideoFinish", "");
    }
}

/*
 * Covers the result screen after a removal and the preview screen after saving. result runs the
 * whole path from launch through the remove screen, with the crop box where it starts, and waits
 * for the result screen; it then registers the output's metadata so players can be prepared on it
 * later. assertShares checks for a chooser that wraps an ACTION_SEND of a file URI, and
 * CreationTest uses it too. The tests save a copy into the app's folder, preview and control it,
 * save into a deleted folder, and share to apps that are or are not installed, with Utl.videopath
 * holding the current file between screens.
 */
package com.lannenor.removewatermrkvideo;

import static com.lannenor.removewatermrkvideo.Host.centre;
import static com.lannenor.removewatermrkvideo.Host.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.lannenor.removewatermrkvideo.util.Utl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Jobs 8 and 9: the result of an edit, saved, previewed and shared.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    /**
     * The result screen of a watermark removed with the crop box as it starts.
     */
    static COM_IMPETUS_ReditActivity result() throws Exception {
        // A 2 s clip, so the preview below shows an end time of 00:02.
        File input = Host.video("DCIM/clip.mp4", 320, 240, 2);
        COM_IMPETUS_RemoveActivity remove = Host.pick(R.id.remove, COM_IMPETUS_RemoveActivity.class);
        Host.prepare(remove.findViewById(R.id.videoView1), input.getAbsolutePath());
        click(remove, R.id.trimbut);
        // Peeks rather than takes, so Host.next can still read the same intent.
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        COM_IMPETUS_ReditActivity result = Host.next(COM_IMPETUS_ReditActivity.class);
        // The output's metadata must be known before Host.prepare can read its duration.
        Host.registerMetadata(Utl.videopath);
        return result;
    }

    /**
     * Checks the outer intent is a chooser, the inner one a send, and its stream the file's URI.
     */
    static void assertShares(Intent chooser, File file) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void savesACopyAndPreviewsIt() throws Exception {
        COM_IMPETUS_ReditActivity result = result();
        File edited = new File(Utl.videopath);
        VideoView player = result.findViewById(R.id.vidview);
        // The result screen plays the file named by Utl.videopath.
        assertEquals(edited.getAbsolutePath(), shadowOf(player).getVideoPath());
        Host.prepare(player, edited.getAbsolutePath());
        assertTrue("plays once prepared", player.isPlaying());

        click(result, R.id.trimbut);
        assertShares(Host.nextIntent(), edited);
        click(result, R.id.reditbtn);
        // Redit leads back to the remove screen.
        assertEquals(COM_IMPETUS_RemoveActivity.class.getName(), Host.nextIntent().getComponent().getClassName());

        // Set to 1 beforehand so the check after saving shows that the save reset it to 0.
        Utl.FCK = 1;
        click(result, R.id.savebtn);
        File saved = new File(Utl.videopath);
        // Host.storage on a child path makes the app folder and gives its path as the parent.
        assertEquals(Host.storage(result.getString(R.string.fold_name) + "/x").getParent(), saved.getParent());
        assertTrue(saved.getName().matches("VID_\\d+\\.mp4"));
        // The saved file is a byte-for-byte copy of the edited one.
        assertArrayEquals(Files.readAllBytes(edited.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals(0, Utl.FCK);
        // No preview starts at once; it comes after 2000 ms of looper time.
        assertNull("the preview waits 2 s", Host.nextIntent());
        Host.idleFor(2000);
        ActivityController<COM_IMPETUS_PreviewActivity> screen = Robolectric.buildActivity(COM_IMPETUS_PreviewActivity.class,
                Host.nextIntent()).setup();
        COM_IMPETUS_PreviewActivity preview = screen.get();

        VideoView video = preview.findViewById(R.id.bg_video);
        assertEquals(saved.getAbsolutePath(), shadowOf(video).getVideoPath());
        Host.registerMetadata(saved.getAbsolutePath());
        Host.prepare(video, saved.getAbsolutePath());
        assertTrue(video.isPlaying());
        // At 1500 ms the start label reads 00:01 in whole seconds, the end label 00:02 for the 2 s
        // clip, and the seek bar holds the milliseconds.
        video.seekTo(1500);
        Host.idleFor(20);
        assertEquals("00:01", ((TextView) preview.findViewById(R.id.start_time)).getText().toString());
        assertEquals("00:02", ((TextView) preview.findViewById(R.id.end_time)).getText().toString());
        assertEquals(1500, ((SeekBar) preview.findViewById(R.id.player_seek)).getProgress());

        ImageView playPause = preview.findViewById(R.id.play_pause);
        // The icon is compared by its centre pixel before and after each toggle.
        int playing = centre(playPause);
        click(playPause);
        assertFalse(video.isPlaying());
        assertNotEquals("the icon turns to play", playing, centre(playPause));
        click(playPause);
        assertTrue(video.isPlaying());
        assertEquals(playing, centre(playPause));

        click(preview, R.id.back);
        assertEquals(COM_IMPETUS_MainActivity.class.getName(), Host.nextIntent().getComponent().getClassName());
        // Tears the preview down; afterwards the next scheduled main-looper task must lie more
        // than 10 ms ahead.
        screen.pause().stop().destroy();
        Host.idle();
        // Only the player's own end of playback may be left; the preview polled every 10 ms.
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        assertTrue("nothing keeps polling once the preview is gone", next.toMillis() > SystemClock.uptimeMillis() + 10);
    }

    @Test
    public void aFailedSaveOpensNoPreview() throws Exception {
        COM_IMPETUS_ReditActivity result = result();
        // Removing the app's folder makes the save fail.
        Host.run("rm", "-rf", Host.storage(result.getString(R.string.fold_name)).getAbsolutePath());
        click(result, R.id.savebtn);
        // After the failed save, its dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Host.idleFor(2000);
        assertNull("no preview of a file that was never written", Host.nextIntent());
    }

    @Test
    public void sharesOnlyToAnInstalledApp() throws Exception {
        COM_IMPETUS_ReditActivity result = result();
        click(result, R.id.savebtn);
        Host.idleFor(2000);
        COM_IMPETUS_PreviewActivity preview = Host.next(COM_IMPETUS_PreviewActivity.class);
        File saved = new File(Utl.videopath);

        // As on the phone, an intent that no installed app takes fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // No app takes the intent, so only the toast shows and no intent is recorded.
        click(preview, R.id.whatsapp);
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextIntent());

        // Registers an activity that accepts ACTION_SEND of video, so the facebook button's intent
        // now resolves.
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(facebook);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(facebook, filter);
        click(preview, R.id.facebook);
        Intent sent = Host.nextIntent();
        // The send goes to that package and carries the saved file's URI.
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals(Uri.fromFile(saved), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

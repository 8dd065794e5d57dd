/*
 * Tests the remove screen. Host.pick reaches it through the gallery and Host.prepare fires the
 * video view's prepared listener; touches on the slice seek bar then set the time range, and
 * touches on the crop view set the box. The first test runs the real ffmpeg job and compares
 * frames of the input and the output with Host.difference. The second puts the box on the frame's
 * corner and expects no result screen, and the third checks thumb order and that drags do nothing
 * while the video plays. Box edges are read from static fields on CropImageView, and the output
 * path from Utl.videopath.
 */
package com.lannenor.removewatermrkvideo;

import static com.lannenor.removewatermrkvideo.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.TextView;
import android.widget.VideoView;

import com.edmodo.cropper.CropImageView;
import com.lannenor.removewatermrkvideo.util.Utl;
import com.lannenor.removewatermrkvideo.util.VideoSliceSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Job 5: a box and a slice of the video, cleared by ffmpeg's delogo.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveTest {

    /**
     * Reads a TextView on the remove screen, used for the time labels beside the thumbs.
     */
    private static String text(COM_IMPETUS_RemoveActivity remove, int id) {
        return ((TextView) remove.findViewById(id)).getText().toString();
    }

    /**
     * Opens the remove screen on the phone's only video, then reports the player prepared with the
     * input's duration taken from its registered metadata.
     */
    private COM_IMPETUS_RemoveActivity open(File input) throws Exception {
        COM_IMPETUS_RemoveActivity remove = Host.pick(R.id.remove, COM_IMPETUS_RemoveActivity.class);
        Host.prepare(remove.findViewById(R.id.videoView1), input.getAbsolutePath());
        return remove;
    }

    @Test
    public void clearsTheMarkedBoxInTheSlice() throws Exception {
        // A 3 s clip with a filled white rectangle from x 200, y 40, 60 wide and 40 high, which
        // the box later covers.
        File input = Host.video("DCIM/clip.mp4", 320, 240, 3, "drawbox=x=200:y=40:w=60:h=40:color=white:t=fill");
        COM_IMPETUS_RemoveActivity remove = open(input);
        VideoView video = remove.findViewById(R.id.videoView1);
        VideoSliceSeekBar slice = remove.findViewById(R.id.seek_bar);
        assertEquals("00:00", text(remove, R.id.left_pointer));
        assertEquals("00:03", text(remove, R.id.right_pointer));
        // Before any thumb moves, the stop time is the whole 3000 ms clip.
        assertEquals(3000, remove.videoPlayerState.getStop());

        // The left thumb from 0 s to 1 s: 16 px of thumb, then 178 px for 3 s.
        Host.drag(slice, 16, 24, 40, 24, 16 + 178 / 3f, 24, 16 + 178 / 3f, 24);
        // The drag ends at 16 + 178/3 ≈ 75.3 px, a third of the track, which maps to about 1000
        // ms; 20 ms of slack allows for rounding.
        assertEquals(1000, slice.getLeftProgress(), 20);
        assertEquals("00:01", text(remove, R.id.left_pointer));
        assertEquals(slice.getLeftProgress(), remove.videoPlayerState.getStart());
        assertEquals("the video follows the left thumb", slice.getLeftProgress(), video.getCurrentPosition());

        click(remove, R.id.buttonply);
        assertTrue(video.isPlaying());
        assertEquals("plays from the left thumb", slice.getLeftProgress(), video.getCurrentPosition());
        // Seeking to the right thumb's 3000 ms and running 100 ms of looper time lets the screen
        // see the end and stop.
        video.seekTo(3000);
        Host.idleFor(100);
        assertFalse("stops at the right thumb", video.isPlaying());

        // The box onto the white square at 200,40 60x40: the crop view is the video's size.
        CropImageView crop = remove.findViewById(R.id.cropperView);
        // At 240 px tall, the drag points below are video pixels.
        assertEquals("the crop view has the video's shape", 240, crop.getHeight());
        // The first drag moves the top-left corner from 80,60 to 190,30, and the second moves the
        // bottom-right corner from 240,180 to 270,90, so the box 190..270 by 30..90 encloses the
        // square at 200..260 by 40..80.
        Host.drag(crop, 80, 60, 150, 50, 190, 30, 190, 30);
        Host.drag(crop, 240, 180, 260, 120, 270, 90, 270, 90);
        assertEquals(190, CropImageView.left, 0);
        assertEquals(30, CropImageView.top, 0);
        assertEquals(270, CropImageView.right, 0);
        assertEquals(90, CropImageView.bottom, 0);

        click(remove, R.id.trimbut);
        // Waits on the real clock, running the looper, until the finished job has started a
        // screen, without taking that intent off the queue.
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Host.next(COM_IMPETUS_ReditActivity.class);
        File output = new File(Utl.videopath);
        // The output goes into the Android folder at the storage root, the parent of DCIM, which
        // Host.launch creates.
        assertEquals(new File(input.getParentFile().getParentFile(), "Android"), output.getParentFile());
        String length = Host.run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                output.getAbsolutePath());
        // The slice from 1 s to 3 s gives about 2 s of output, with 0.25 s of slack.
        assertEquals(2.0, Double.parseDouble(length.trim()), 0.25);

        // Output time 0.5 s matches input time 1.5 s because the output starts at the left thumb's
        // 1 s.
        Bitmap before = Host.frame(input, 1.5);
        Bitmap after = Host.frame(output, 0.5);
        // Inside the square the mean channel difference must exceed 40, while a patch away from
        // the box, at 20..120 by 150..220, must differ by less than 8.
        assertTrue("the square is cleared", Host.difference(before, after, 205, 45, 255, 75) > 40);
        assertTrue("the rest stays", Host.difference(before, after, 20, 150, 120, 220) < 8);
    }

    @Test
    public void aBoxOnTheFrameEdgeFailsAndStays() throws Exception {
        File input = Host.video("DCIM/clip.mp4", 320, 240, 1);
        COM_IMPETUS_RemoveActivity remove = open(input);
        // Dragging the top-left corner to 0,0 puts the box on the frame's edge.
        Host.drag(remove.findViewById(R.id.cropperView), 80, 60, 40, 30, 0, 0, 0, 0);
        assertEquals(0, CropImageView.left, 0);

        click(remove, R.id.trimbut);
        // Waits until exactly two dialogs have been shown and the latest is no longer showing;
        // after that, no screen may have been started.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getShownDialogs().size() == 2);
        Host.idleFor(100);
        assertNull(Host.nextIntent());
    }

    @Test
    public void sliceThumbsKeepTheirOrderAndAreBlockedWhilePlaying() throws Exception {
        COM_IMPETUS_RemoveActivity remove = open(Host.video("DCIM/clip.mp4", 320, 240, 3));
        VideoView video = remove.findViewById(R.id.videoView1);
        VideoSliceSeekBar slice = remove.findViewById(R.id.seek_bar);
        click(remove, R.id.buttonply);
        // While playing, a drag from the left thumb at 16 px to 100 px leaves the left progress at
        // 0.
        Host.drag(slice, 16, 24, 60, 24, 100, 24, 100, 24);
        assertEquals("blocked while playing", 0, slice.getLeftProgress());
        click(remove, R.id.buttonply);
        assertFalse(video.isPlaying());

        Host.drag(slice, 16, 24, 60, 24, 100, 24, 100, 24);
        int left = slice.getLeftProgress();
        assertTrue(left > 1000);
        // Drags the right thumb from the track's end at 16 + 178 = 194 px leftward, past the left
        // thumb to 20 px; it stops at the left thumb's value, so both labels match.
        Host.drag(slice, 194, 24, 100, 24, 20, 24, 20, 24);
        assertEquals("the right thumb stops at the left one", left, slice.getRightProgress());
        assertEquals(text(remove, R.id.left_pointer), text(remove, R.id.right_pointer));
        assertEquals("only the left thumb moves the video", left, video.getCurrentPosition());
        // With the thumbs together, the player state reports a duration of 0.
        assertEquals(0, remove.videoPlayerState.getDuration());
    }
}

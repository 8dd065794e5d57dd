/*
 * Robolectric tests of the add-sticker screen, each opened with Host.pick for the add button and
 * then given a clip through Host.prepare. The main test adds a text, an image and a drawing
 * sticker, removes the image with a double tap and pinches the drawing. It then exports and
 * compares the saved sticker snapshot, pixel by pixel, with a frame of the produced video. The
 * other tests check when the opacity bar shows, what counts as a double tap, and that a failed
 * export closes its progress dialog without finishing the screen. Answers from child screens are
 * handed back with receiveResult.
 */
package com.lannenor.removewatermrkvideo;

import static com.lannenor.removewatermrkvideo.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lannenor.removewatermrkvideo.util.TouchTextImageView;
import com.lannenor.removewatermrkvideo.util.Utl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Jobs 6 and 7: logo, text and drawing stickers burnt into the video with ffmpeg's overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTest {

    /**
     * The cast limits this to AlertDialog; the click's effects are applied by Host.idle before the
     * next assertion.
     */
    private static void pressOk(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    /**
     * Index order follows the order this test adds stickers in, and the assertions below rely on
     * that.
     */
    private static TouchTextImageView sticker(FrameLayout frame, int index) {
        return (TouchTextImageView) frame.getChildAt(index);
    }

    /**
     * Two fingers from (a, b) to (c, d), the first at x - 20, the second at x + 20 of each point.
     */
    private static void pinch(View view, float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy) {
        // One down time is shared by all five events, and the event times are 1 ms apart.
        long t = SystemClock.uptimeMillis();
        float[][] steps = {{ax, ay}, {ax, ay, bx, by}, {cx, cy, dx, dy}, {cx, cy, dx, dy}, {cx, cy}};
        // The second pointer, index 1, goes down and later up, so the first finger is the one that
        // ends the gesture with ACTION_UP.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < steps.length; i++) {
            // A step holds x,y pairs: two numbers are one finger and four are two.
            int count = steps[i].length / 2;
            MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
            for (int p = 0; p < count; p++) {
                properties[p] = new MotionEvent.PointerProperties();
                properties[p].id = p;
                coords[p] = new MotionEvent.PointerCoords();
                coords[p].x = steps[i][2 * p];
                coords[p].y = steps[i][2 * p + 1];
            }
            // After the coordinates come meta state 0, button state 0, x and y precision 1, device
            // 0, edge flags 0, source 0 and flags 0.
            MotionEvent event = MotionEvent.obtain(t, t + i, actions[i], count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        Host.idle();
    }

    private COM_IMPETUS_AddActivity open(File input) throws Exception {
        COM_IMPETUS_AddActivity add = Host.pick(R.id.add, COM_IMPETUS_AddActivity.class);
        Host.prepare(add.findViewById(R.id.videoView), input.getAbsolutePath());
        return add;
    }

    /**
     * The text screen, as the add screen opens it, with what the test does there.
     */
    private static void addText(COM_IMPETUS_AddActivity add) {
        click(add, R.id.add_text);
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        COM_IMPETUS_StickerTextActivity text = Robolectric.buildActivity(COM_IMPETUS_StickerTextActivity.class,
                request.intent).setup().get();

        click(text, R.id.done);
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());

        ((EditText) text.findViewById(R.id.edttext)).setText("Hi");
        click(text, R.id.btnbg);
        pressOk(ShadowDialog.getLatestDialog());
        click(text, R.id.shadow_btn);
        assertEquals(View.VISIBLE, text.findViewById(R.id.twoLin).getVisibility());
        ((SeekBar) text.findViewById(R.id.seekx)).setProgress(6);
        click(text, R.id.btntf);
        RecyclerView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        Host.idleFor(100);
        assertEquals("the fonts in assets/font", 2, fonts.getChildCount());
        click(fonts.getChildAt(0));
        click(text, R.id.done);

        Intent result = shadowOf(text).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertEquals("Hi", result.getStringExtra("text"));
        assertEquals(Color.BLUE, result.getIntExtra("bgcolor", 0));
        assertEquals(6, result.getIntExtra("shadowx", 0));
        assertEquals(20, result.getIntExtra("rad", 0));
        assertEquals("font/DejaVuSans-Bold.ttf", result.getStringExtra("typeface"));
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, result);
        Host.idle();
    }

    @Test
    public void burnsTheStickersIntoTheVideo() throws Exception {
        File input = Host.video("DCIM/clip.mp4", 320, 240, 3, "trim=end=2.5");
        File logo = Host.storage("Pictures/logo.png");
        // A single 64x64 red frame serves as the logo, so strong red in the snapshot later could
        // only come from it.
        Host.run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=red:s=64x64", "-frames:v", "1",
                logo.getAbsolutePath());
        COM_IMPETUS_AddActivity add = open(input);
        FrameLayout frame = add.findViewById(R.id.addFrame);

        addText(add);
        assertEquals(1, frame.getChildCount());
        Host.drag(sticker(frame, 0), 100, 100, 60, 100, 10, 100, 10, 100);

        click(add, R.id.add_logo);
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        long id;
        // Finds the logo's media store id by its file path, so the pick can be answered with a
        // content Uri as the gallery would give.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(images,
                new String[]{MediaStore.Images.Media._ID}, "_data = ?", new String[]{logo.getAbsolutePath()}, null)) {
            cursor.moveToFirst();
            id = cursor.getLong(0);
        }
        // The pick is answered by hand, because Robolectric starts no gallery.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(images, id)));
        Host.idle();
        assertEquals(2, frame.getChildCount());
        Host.drag(sticker(frame, 1), 100, 100, 140, 100, 190, 100, 190, 100);

        click(add, R.id.draw1);
        Dialog draw = ShadowDialog.getLatestDialog();
        Host.idleFor(100);
        ((SeekBar) draw.findViewById(R.id.brseek)).setProgress(30);
        click(draw.findViewById(R.id.brcolor));
        pressOk(ShadowDialog.getLatestDialog());
        Host.drag(draw.findViewById(R.id.canvas), 20, 150, 100, 150, 200, 150, 280, 150);
        click(draw.findViewById(R.id.done1));
        assertEquals(3, frame.getChildCount());

        // The logo: a tap selects it for the opacity bar, a double tap removes it.
        TouchTextImageView drawing = sticker(frame, 2);
        click(sticker(frame, 1));
        ((SeekBar) add.findViewById(R.id.seek_op)).setProgress(128);
        // The opacity bar changes only the selected sticker's stored alpha; the drawing keeps 255.
        assertEquals(128, sticker(frame, 1).getMyAlpha());
        assertEquals(255, drawing.getMyAlpha());
        click(sticker(frame, 1));
        assertEquals(2, frame.getChildCount());
        // The bar stays visible because other stickers are left.
        assertEquals(View.VISIBLE, add.findViewById(R.id.opacity_bar).getVisibility());

        // The wait keeps the next touches from joining the earlier taps as a double tap; the
        // second test shows that 600 ms breaks one.
        Host.idleFor(600);
        // Fingers go from 40 px apart and level to 80 px across and 10 down, about 80.6 px apart,
        // so the scale is about 2.02 and the rotation is atan2(10, 80), about 7.1 degrees.
        pinch(drawing, 120, 130, 160, 130, 100, 130, 180, 140);
        assertEquals("pinched apart twice as far", 2.0, drawing.getScaleX(), 0.05);
        assertEquals(Math.toDegrees(Math.atan2(10, 80)), drawing.getRotation(), 0.5);

        // Empties the queue of started activities, so the check after export sees only what the
        // export starts.
        while (Host.nextIntent() != null) {
            // The text screen and the image pick, already answered.
        }
        click(add, R.id.done);
        File temp = Host.storage(add.getString(R.string.fold_name) + "/temp.png");
        Bitmap snapshot = Host.decode(temp);
        // The sticker snapshot must match the video's size, so its pixels line up one to one with
        // video frames.
        assertEquals(Utl.VidWIDTH, snapshot.getWidth());
        assertEquals(Utl.VidHEIGHT, snapshot.getHeight());
        Host.idleFor(1000);
        Host.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Host.next(COM_IMPETUS_ReditActivity.class);
        File output = new File(Utl.videopath);
        // The result lands in an Android folder two levels above the clip, beside its DCIM folder.
        assertEquals(new File(input.getParentFile().getParentFile(), "Android"), output.getParentFile());
        Host.registerMetadata(output.getAbsolutePath());
        // The output must keep the whole length of the input, within 100 ms.
        assertEquals("the whole video, to the frame", Host.durationMs(input.getAbsolutePath()),
                Host.durationMs(output.getAbsolutePath()), 100);

        Bitmap before = Host.frame(input, 0.5);
        Bitmap after = Host.frame(output, 0.5);
        int stickers = 0, stickersShown = 0, clear = 0, clearShown = 0, red = 0;
        // Every second pixel in each direction is sampled: for a 320x240 snapshot that is 160 *
        // 120 = 19,200 samples.
        for (int y = 0; y < snapshot.getHeight(); y += 2) {
            for (int x = 0; x < snapshot.getWidth(); x += 2) {
                int pixel = snapshot.getPixel(x, y);
                Bitmap shown = Bitmap.createBitmap(after, x, y, 1, 1);
                // Opaque snapshot pixels are sticker content that must show in the output, and
                // transparent ones must show the original frame; partly transparent edge pixels
                // are counted in neither.
                if (Color.alpha(pixel) == 255) {
                    stickers++;
                    Bitmap sticker = Bitmap.createBitmap(new int[]{pixel}, 1, 1, Bitmap.Config.ARGB_8888);
                    stickersShown += Host.difference(sticker, shown, 0, 0, 1, 1) < 40 ? 1 : 0;
                } else if (Color.alpha(pixel) == 0) {
                    clear++;
                    clearShown += Host.difference(Bitmap.createBitmap(before, x, y, 1, 1), shown, 0, 0, 1, 1) < 40 ? 1 : 0;
                }
                // Red is counted over the whole snapshot, so any trace of the removed logo fails
                // the test.
                red += Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60 ? 1 : 0;
            }
        }
        // At least 90 percent of each kind of sample must match within a difference of 40.
        assertTrue("the text and the drawing show: " + stickers, stickers > 200 && stickersShown > stickers * 0.9);
        assertTrue("the video shows around them", clear > 5000 && clearShown > clear * 0.9);
        assertEquals("the removed logo is gone", 0, red);
    }

    @Test
    public void theOpacityBarHidesWithTheLastSticker() throws Exception {
        COM_IMPETUS_AddActivity add = open(Host.video("DCIM/clip.mp4", 320, 240, 1));
        View opacity = add.findViewById(R.id.opacity_bar);
        // With no stickers, the bar starts out invisible.
        assertEquals(View.INVISIBLE, opacity.getVisibility());
        click(add, R.id.draw1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.done1));
        assertEquals(View.VISIBLE, opacity.getVisibility());
        click(add, R.id.draw1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.done1));

        FrameLayout frame = add.findViewById(R.id.addFrame);
        click(sticker(frame, 0));
        click(sticker(frame, 1));
        // Quick taps on two different stickers must not count as a double tap.
        assertEquals("taps on two stickers are no double tap", 2, frame.getChildCount());
        Host.idleFor(600);
        click(sticker(frame, 1));
        Host.idleFor(600);
        click(sticker(frame, 1));
        assertEquals("taps 600 ms apart are no double tap", 2, frame.getChildCount());
        // This tap follows the one before it with no wait, so it is a double tap and removes
        // sticker 1.
        click(sticker(frame, 1));
        assertEquals(1, frame.getChildCount());
        assertEquals(View.VISIBLE, opacity.getVisibility());
        Host.idleFor(600);
        click(sticker(frame, 0));
        click(sticker(frame, 0));
        // Removing the last sticker hides the bar again.
        assertEquals(0, frame.getChildCount());
        assertEquals(View.INVISIBLE, opacity.getVisibility());
    }

    @Test
    public void aFailedExportClosesItsProgress() throws Exception {
        File input = Host.video("DCIM/clip.mp4", 320, 240, 1);
        COM_IMPETUS_AddActivity add = open(input);
        // Deleting the clip after it is loaded makes the export fail.
        assertTrue("the video goes while the screen is open", input.delete());
        click(add, R.id.done);
        Host.idleFor(1000);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Waits for the progress dialog to close on the failure, then checks that the screen stays
        // open.
        Host.idleUntil(() -> !progress.isShowing());
        assertFalse(add.isFinishing());
    }
}

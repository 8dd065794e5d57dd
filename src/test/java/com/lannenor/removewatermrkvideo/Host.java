package com.lannenor.removewatermrkvideo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import phone.MediaStoreProvider;

/**
 * What the phone does around the app in a test: the media store, video files and their metadata,
 * the player's prepared call, the screens the app starts, and touches.
 */
final class Host {

    static void registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    static File storage(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        return file;
    }

    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        assertTrue(out.toString(), process.waitFor(60, TimeUnit.SECONDS) && process.exitValue() == 0);
        return out.toString();
    }

    /**
     * A test-pattern video made by ffmpeg, with extra video filters after the source if given.
     */
    static File video(String path, int width, int height, int seconds, String... filters) throws Exception {
        File file = storage(path);
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=size=" + width + "x" + height + ":rate=10:duration=" + seconds));
        if (filters.length > 0) {
            command.addAll(Arrays.asList("-vf", String.join(",", filters)));
        }
        command.addAll(Arrays.asList("-pix_fmt", "yuv420p", file.getAbsolutePath()));
        run(command.toArray(new String[0]));
        registerMetadata(file.getAbsolutePath());
        return file;
    }

    /**
     * Tells the phone's metadata reader the width, height, rotation and duration the file has.
     */
    static void registerMetadata(String path) throws Exception {
        String[] probe = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=duration", "-of", "default=nw=1:nk=1", path).trim().split("\n");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, probe[0]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, probe[1]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(Math.round(Double.parseDouble(probe[2]) * 1000)));
    }

    static int durationMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    /**
     * The player has opened the file: fires the view's prepared listener with a prepared player.
     */
    static MediaPlayer prepare(VideoView view, String path) throws Exception {
        int duration = durationMs(path);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        ShadowVideoView shadow = shadowOf(view);
        shadow.setDuration(duration);
        if (shadow.getOnPreparedListener() != null) {
            shadow.getOnPreparedListener().onPrepared(player);
        }
        idle();
        return player;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app's background work (tasks, ffmpeg) finish, running the main looper meanwhile.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 120_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        assertNotNull(view);
        assertTrue(view.performClick());
        idle();
    }

    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens the screen the app last started, as the phone would.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> expected) {
        Intent intent = nextIntent();
        assertNotNull("no screen was started", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * From the launcher to the main screen.
     */
    static COM_IMPETUS_MainActivity launch() {
        registerMediaStore();
        // Every phone's storage has this folder, where the app writes its results.
        new File(Environment.getExternalStorageDirectory(), "Android").mkdirs();
        Robolectric.buildActivity(COM_IMPETUS_SplashActivity.class).setup();
        idle();
        return next(COM_IMPETUS_MainActivity.class);
    }

    /**
     * From the launcher through the gallery, picking the only video on the phone, to the remove
     * screen (Remove) or the add screen (Add).
     */
    static <T extends Activity> T pick(int button, Class<T> screen) throws InterruptedException {
        COM_IMPETUS_MainActivity main = launch();
        click(main, button);
        COM_IMPETUS_GalleryActivity gallery = next(COM_IMPETUS_GalleryActivity.class);
        androidx.recyclerview.widget.RecyclerView grid = gallery.findViewById(R.id.recycleImage);
        idleUntil(() -> grid.getChildCount() == 1);
        click(grid.getChildAt(0));
        click(gallery, R.id.btnnext);
        idleFor(500);
        return next(screen);
    }

    /**
     * A finger touch: the points given are (x, y) pairs, first down, then moves, last up.
     */
    static void drag(View view, float... points) {
        long t = SystemClock.uptimeMillis();
        int last = points.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i, action, points[i], points[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /**
     * The colour in the middle of the picture an image view shows.
     */
    static int centre(android.widget.ImageView view) {
        Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) view.getDrawable().getCurrent()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * The frame of a video at a time, as ffmpeg decodes it.
     */
    static Bitmap frame(File video, double seconds) throws Exception {
        File png = File.createTempFile("frame", ".png");
        run("ffmpeg", "-y", "-loglevel", "error", "-ss", String.valueOf(seconds), "-i", video.getAbsolutePath(),
                "-frames:v", "1", png.getAbsolutePath());
        return decode(png);
    }

    /**
     * Mean difference of the colour channels of two pictures over a rectangle.
     */
    static double difference(Bitmap a, Bitmap b, int left, int top, int right, int bottom) {
        long sum = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                for (int shift = 0; shift < 24; shift += 8) {
                    sum += Math.abs((p >> shift & 0xFF) - (q >> shift & 0xFF));
                }
            }
        }
        return sum / (3.0 * (right - left) * (bottom - top));
    }

    static Bitmap decode(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    private Host() {
    }
}

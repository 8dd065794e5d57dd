/*
 * Checks the launch screens. The splash's image changes every second over five frames, the failed
 * ad load leads to the main screen, and the frames stop changing once the splash is destroyed. The
 * main screen's three buttons start their screens, with remove and add setting Utl.XMAN to 0 and
 * 1. Back opens the exit screen, and both its no and yes buttons finish it.
 */
package com.lannenor.removewatermrkvideo;

import static com.lannenor.removewatermrkvideo.Host.centre;
import static com.lannenor.removewatermrkvideo.Host.click;
import static com.lannenor.removewatermrkvideo.Host.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lannenor.removewatermrkvideo.util.Utl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Jobs 1 to 3: the splash, the main screen and the exit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashCyclesFramesThenOpensMainWhenNoAdLoads() {
        Host.registerMediaStore();
        // The media store is registered by hand because this test starts the splash itself instead
        // of calling Host.launch.
        ActivityController<COM_IMPETUS_SplashActivity> screen = Robolectric.buildActivity(COM_IMPETUS_SplashActivity.class).setup();
        COM_IMPETUS_SplashActivity splash = screen.get();
        ImageView frame = splash.findViewById(R.id.txtlogo);
        // Each sample comes after a whole second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int first = centre(frame);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the frame changes each second", first != centre(frame));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The first sample is at 1 s and this one at 6 s; with five 1 s frames the cycle is back
        // to the same frame.
        assertEquals("five frames, then the first again", first, centre(frame));

        // The ad stand-in never serves one, so the failed load leads on to the main screen.
        assertTrue(splash.isFinishing());
        next(COM_IMPETUS_MainActivity.class);
        screen.pause().stop().destroy();
        // Sampled after the destroy and again 2 s later; the two must match.
        int last = centre(frame);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("a closed splash stops cycling", last, centre(frame));
    }

    @Test
    public void mainButtonsOpenTheirScreensAndBackAsksBeforeLeaving() {
        COM_IMPETUS_MainActivity main = Host.launch();

        // Set to 1 first, so that the remove button's reset to 0 shows.
        Utl.XMAN = 1;
        click(main, R.id.remove);
        assertEquals(0, Utl.XMAN);
        next(COM_IMPETUS_GalleryActivity.class);

        click(main, R.id.add);
        assertEquals(1, Utl.XMAN);
        next(COM_IMPETUS_GalleryActivity.class);

        click(main, R.id.creation);
        next(COM_IMPETUS_CreationActivity.class);

        main.onBackPressed();
        // Back does not finish the main screen; it starts the exit screen.
        assertFalse(main.isFinishing());
        Exit exit = next(Exit.class);
        Host.idle();
        // The native ad container stays hidden.
        assertEquals("no native ad is ever served", View.GONE, exit.findViewById(R.id.flNativeAds).getVisibility());
        click(exit, R.id.no);
        assertTrue(exit.isFinishing());
        // No finishes the exit screen and starts nothing.
        assertNull("no just returns", Host.nextIntent());

        main.onBackPressed();
        Exit again = next(Exit.class);
        // Yes also finishes the exit screen.
        click(again, R.id.yes);
        assertTrue(again.isFinishing());
    }
}

package com.lannenor.removewatermrkvideo;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here: the launcher screen, with the phone's media
 * store registered, run until the main screen shows. Run with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        COM_IMPETUS_MainActivity main = Host.launch();
        assertNotNull(main.findViewById(R.id.remove));
        System.out.println("Started: " + main.getLocalClassName() + " is showing");
    }
}

/*
 * Drives the saved-creations screen end to end: two ffmpeg-made videos and one text file go into
 * the app's output folder, and the main screen's creation button opens the grid. The test then
 * views, shares and deletes entries by clicking views inside the grid's cells, with Host supplying
 * the files, the launch and each hand-off to the next screen. Static state on the creation screen
 * and in Utl is read and reset between steps, so the steps must run in the order written.
 */
package com.lannenor.removewatermrkvideo;

import static com.lannenor.removewatermrkvideo.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.VideoView;

import com.lannenor.removewatermrkvideo.util.Utl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Job 10: the saved creations, viewed, shared and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class CreationTest {

    /**
     * Clicks one cell's delete icon and returns the dialog it shows, failing unless its title is
     * the confirm one; each call opens a fresh dialog, so both the cancel and the confirm steps
     * call it.
     */
    private static AlertDialog askDelete(GridView grid, int position) {
        click(grid.getChildAt(position).findViewById(R.id.delete1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Confirm Delete !", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void listsViewsSharesAndDeletesCreations() throws Exception {
        String folder = "RemoveWatermarkVideo/";
        File older = Host.video(folder + "VID_100.mp4", 160, 120, 1);
        File newer = Host.video(folder + "VID_200.mp4", 160, 120, 1);
        // A non-video file in the same folder; the grid count of 2 below shows that it is left
        // out.
        Files.write(Host.storage(folder + "notes.txt").toPath(), "not a video".getBytes());
        COM_IMPETUS_MainActivity main = Host.launch();
        assertEquals(folder, main.getString(R.string.fold_name) + "/");
        click(main, R.id.creation);
        COM_IMPETUS_CreationActivity creations = Host.next(COM_IMPETUS_CreationActivity.class);
        GridView grid = creations.findViewById(R.id.grid_view2);
        Host.idleFor(100);
        assertEquals(2, grid.getChildCount());
        // VID_200 is at index 0, so cell 1 holds the older file used for the view step.
        assertEquals(newer.getPath(), COM_IMPETUS_CreationActivity.videoPaths.get(0));

        click(grid.getChildAt(1).findViewById(R.id.view1));
        assertEquals(older.getPath(), shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getStringExtra("path"));
        assertEquals(1, Utl.FCK);
        // Cleared so that a path left in the static field by an earlier step cannot be what the
        // preview check below sees.
        Utl.videopath = null;
        COM_IMPETUS_PreviewActivity preview = Host.next(COM_IMPETUS_PreviewActivity.class);
        assertEquals(older.getPath(), shadowOf((VideoView) preview.findViewById(R.id.bg_video)).getVideoPath());
        preview.onBackPressed();
        Host.next(COM_IMPETUS_CreationActivity.class);

        click(grid.getChildAt(0).findViewById(R.id.share1));
        ResultTest.assertShares(Host.nextIntent(), newer);

        // Cancel leaves the file in place; only the positive button deletes it, and 100 ms of
        // looper time later the grid shows one cell.
        click(askDelete(grid, 0).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(newer.exists());
        click(askDelete(grid, 0).getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(newer.exists());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        Host.idleFor(100);
        assertEquals("rescanned", 1, grid.getChildCount());

        // Back from the creations screen leads to the main screen.
        creations.onBackPressed();
        Host.next(COM_IMPETUS_MainActivity.class);
    }
}

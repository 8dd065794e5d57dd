/*
 * Drives the gallery picker opened from the main screen: ffmpeg makes two videos in one folder and
 * one in another. The test checks the folder list and its per-folder counts, then the one-video
 * selection rules, across the gallery's three RecyclerViews. list waits until a RecyclerView has a
 * child for every adapter item, and tick reads the colour at the centre of a cell's checkbox
 * image, so the ticked and unticked states compare as pixel values. Where Next leads depends on
 * Utl.XMAN: the add button sets it to 1, and the test sets it to 0 before the last click.
 */
package com.lannenor.removewatermrkvideo;

import static com.lannenor.removewatermrkvideo.Host.centre;
import static com.lannenor.removewatermrkvideo.Host.click;
import static com.lannenor.removewatermrkvideo.Host.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannenor.removewatermrkvideo.util.Utl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Job 4: picking one video from the phone's folders.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Runs the main looper on the real clock until the adapter is set and every item has a child
     * view, because getChildAt below needs laid-out cells.
     */
    private static RecyclerView list(COM_IMPETUS_GalleryActivity gallery, int id) throws InterruptedException {
        RecyclerView list = gallery.findViewById(id);
        Host.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    /**
     * Gives the checkbox's centre pixel; the test only compares these values with each other.
     */
    private static int tick(RecyclerView grid, int position) {
        return centre((ImageView) grid.getChildAt(position).findViewById(R.id.checkbox));
    }

    @Test
    public void picksOneVideoFromAFolderAndHandsItOn() throws Exception {
        Host.video("DCIM/Camera/a1.mp4", 320, 240, 1);
        Host.video("DCIM/Camera/a2.mp4", 320, 240, 1);
        File b1 = Host.video("Movies/b1.mp4", 160, 96, 1);
        COM_IMPETUS_MainActivity main = Host.launch();
        click(main, R.id.add);
        COM_IMPETUS_GalleryActivity gallery = next(COM_IMPETUS_GalleryActivity.class);

        RecyclerView folders = list(gallery, R.id.recyclefolder);
        // The folder with two videos comes first and the grid starts on it, which is why the grid
        // shows two cells.
        assertEquals(2, folders.getChildCount());
        assertEquals("2", ((TextView) folders.getChildAt(0).findViewById(R.id.fold_total)).getText().toString());
        assertEquals("1", ((TextView) folders.getChildAt(1).findViewById(R.id.fold_total)).getText().toString());
        RecyclerView grid = list(gallery, R.id.recycleImage);
        assertEquals(2, grid.getChildCount());

        // Next with nothing chosen only shows a toast, and no screen is started.
        click(gallery, R.id.btnnext);
        Host.idleFor(500);
        assertEquals("Please Select atleast 1 Video", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextIntent());

        int unticked = tick(grid, 0);
        click(grid.getChildAt(0));
        int ticked = tick(grid, 0);
        assertNotEquals("the tick shows", unticked, ticked);
        // A second pick is refused while one is chosen: the toast shows and cell 1 keeps the
        // unticked colour.
        click(grid.getChildAt(1));
        assertEquals("select only 1 Video", ShadowToast.getTextOfLatestToast());
        assertEquals(unticked, tick(grid, 1));

        RecyclerView selected = list(gallery, R.id.recycleselected);
        // The close button in the selected strip also clears the tick in the grid.
        click(selected.getChildAt(0).findViewById(R.id.close));
        assertEquals("close unselects", unticked, tick(grid, 0));

        // Switching to the second folder reloads the grid with its single video, b1; the looper
        // time lets the reload and the pick run before Next is clicked.
        click(folders.getChildAt(1));
        Host.idleUntil(() -> grid.getAdapter().getItemCount() == 1);
        Host.idleFor(100);
        click(grid.getChildAt(0));
        Host.idleFor(600);
        click(gallery, R.id.btnnext);
        Host.idleFor(500);
        Intent add = Host.nextIntent();
        assertEquals(COM_IMPETUS_AddActivity.class.getName(), add.getComponent().getClassName());
        // The choice is handed on through static Utl fields: the path, and the 160x96 size that
        // Host registered as metadata.
        assertEquals(b1.getAbsolutePath(), Utl.selectedPath);
        assertEquals(160, Utl.VidWIDTH);
        assertEquals(96, Utl.VidHEIGHT);

        // With Utl.XMAN at 0, the same Next leads to the remove screen instead of the add screen.
        Utl.XMAN = 0;
        Host.idleFor(600);
        click(gallery, R.id.btnnext);
        Host.idleFor(500);
        assertEquals(COM_IMPETUS_RemoveActivity.class.getName(), Host.nextIntent().getComponent().getClassName());
    }

    /**
     * With no video in storage, the gallery opened from the remove button shows the no-video
     * toast, which the test waits for on the real clock.
     */
    @Test
    public void saysSoWhenThePhoneHasNoVideo() throws Exception {
        COM_IMPETUS_MainActivity main = Host.launch();
        click(main, R.id.remove);
        COM_IMPETUS_GalleryActivity gallery = next(COM_IMPETUS_GalleryActivity.class);
        Host.idleUntil(() -> "No Video Found".equals(ShadowToast.getTextOfLatestToast()));
    }
}

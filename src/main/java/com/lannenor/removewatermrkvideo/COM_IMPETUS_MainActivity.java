/*
 * Full-screen main menu. Its two edit buttons open the same gallery screen and differ only in the
 * mode each writes to the shared static Utl.XMAN before starting it. The third button opens the
 * creations screen, and back opens the Exit screen.
 */
package com.lannenor.removewatermrkvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lannenor.removewatermrkvideo.util.Utl;

/**
 * Main screen: remove a watermark, add one, or see the saved creations. Back asks before leaving.
 */
public class COM_IMPETUS_MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.com_lannenor_activity_main);

        findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is set before startActivity because the gallery gets it from this
                // static field; the Intent carries no extra.
                Utl.XMAN = 0;
                startActivity(new Intent(COM_IMPETUS_MainActivity.this, COM_IMPETUS_GalleryActivity.class));
            }
        });
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utl.XMAN = 1;
                startActivity(new Intent(COM_IMPETUS_MainActivity.this, COM_IMPETUS_GalleryActivity.class));
            }
        });
        findViewById(R.id.creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // XMAN keeps whatever value an earlier button left in it.
                startActivity(new Intent(COM_IMPETUS_MainActivity.this, COM_IMPETUS_CreationActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With no call to super, back does not finish this screen, so it stays open under Exit.
        startActivity(new Intent(this, Exit.class));
    }
}

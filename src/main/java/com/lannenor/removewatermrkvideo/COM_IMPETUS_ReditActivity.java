/*
 * Plays the video at Utl.videopath and offers four actions: share it through a chooser, open the
 * remove screen, save a copy, or go back to the main screen. Saving copies the source byte for
 * byte to a new file, points Utl.videopath at the copy and sets Utl.FCK to 0, then opens the
 * preview screen, which reads both statics. A failed copy puts the old path back and stays here.
 */
package com.lannenor.removewatermrkvideo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import com.lannenor.removewatermrkvideo.util.Utl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class COM_IMPETUS_ReditActivity extends Activity {

    VideoView vidView;
    ImageView trimbut;
    ImageView redit,backy,save;

    String sourcePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_lannenor_activity_redit);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backy=findViewById(R.id.btn_back);

        trimbut=findViewById(R.id.trimbut);
        redit=findViewById(R.id.reditbtn);
        save=findViewById(R.id.savebtn);

        vidView=findViewById(R.id.vidview);
        // The path is captured once. Save later points Utl.videopath at the copy, but sourcePath
        // still names the source.
        sourcePath= Utl.videopath;
        Utl.SetUILinear(this,redit,230,300);
        Utl.SetUILinear(this,save,230,300);

        vidView.setVideoPath(sourcePath);
        // Playback begins only once the player is prepared, so start is not called before the
        // source is ready.
        vidView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                vidView.start();
            }
        });
        trimbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");

                // Shares the source file as a file Uri, not any saved copy; the chooser lets the
                // user pick the receiving app each time.
                Uri uri = Uri.fromFile(new File(sourcePath));
                shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
                startActivity(Intent.createChooser(shareIntent, "Share mVideoview"));
            }
        });

        backy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        redit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in1=new Intent(COM_IMPETUS_ReditActivity.this, COM_IMPETUS_RemoveActivity.class);

                startActivity(in1);
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name comes from the current millis, as in "VID_<millis>.mp4", inside the
                // fold_name folder on external storage. A missing folder makes the copy throw; the
                // dialog then closes, Utl.videopath names the source again and no preview opens.
                String millis=System.currentTimeMillis()+"";
                Utl.videopath=  Environment.getExternalStorageDirectory().toString() + "/"+getResources().getString(R.string.fold_name)+ "/"+ "VID_" + millis + ".mp4";

                final ProgressDialog dialog = new ProgressDialog(COM_IMPETUS_ReditActivity.this);
                // Not cancelable, so back cannot close it during the save; it is dismissed on a
                // failed copy or when the delayed preview launch fires.
                dialog.setCancelable(false);
                dialog.setTitle("Save Video");
                dialog.show();

                // With FCK at 0, back from the preview goes to the main screen rather than the
                // creation screen.
                Utl.FCK=0;
                try {
                    copyFileUsingStream(new File(sourcePath),new File(Utl.videopath));
                } catch (IOException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    // Restoring the source path keeps later screens from reading the name of a
                    // file that failed to copy.
                    Utl.videopath = sourcePath;
                    return;
                }

                // The preview opens after a fixed 2000 ms once the copy is done. It gets no
                // "path" extra, so it reads Utl.videopath.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Dismissing inside the delayed runnable keeps the dialog visible for the
                        // whole 2000 ms wait.
                        dialog.dismiss();
                        Intent in2 = new Intent(COM_IMPETUS_ReditActivity.this, COM_IMPETUS_PreviewActivity.class);
                        startActivity(in2);
                    }
                }, 2000);
            }
        });
    }
    //copy the video file to the destination
    private static void copyFileUsingStream(File source, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // The base call finishes this screen; the main screen is then started explicitly instead
        // of returning to whatever lies below.
        super.onBackPressed();
        startActivity(new Intent(this, COM_IMPETUS_MainActivity.class));
        finish();
    }
}

/*
 * Plays one video file, shows elapsed and total time on a seek bar, and lets the user pause, share
 * the file, or leave through an interstitial ad. The path comes from the "path" extra, else from
 * Utl.videopath, and that one new_url feeds playback, the still frame and each share Intent. A
 * Handler loop started in onCreate re-reads the player position every 10 ms until onDestroy
 * removes it. The ad is requested in onCreate; onBackPressed shows it if it has loaded, otherwise
 * it navigates at once to the screen Utl.FCK selects.
 */
package com.lannenor.removewatermrkvideo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.lannenor.removewatermrkvideo.util.Utl;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class COM_IMPETUS_PreviewActivity extends Activity {
    RelativeLayout unt;
    RelativeLayout center_lay;
    InterstitialAd interstitialAd;
    ImageView play_pause;
    LinearLayout play_lay;
    TextView start_time, end_time;
    ImageView whatsapp;
    ImageView facebook;
    ImageView back;
    VideoView mVideoview;
    TextView title;
    /**
     * Frame taken 1000 microseconds (1 ms) into the video in onCreate; onPause shows it as the
     * player background and a play_pause tap clears it. It stays unset if the retriever throws.
     */
    Bitmap bitmap;
    SeekBar player_seek;
    String new_url;
    ImageView instra;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_lannenor_preview);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Requested first so it can load while the video plays; onBackPressed shows it only if
        // isLoaded() is true by then.
        loadInterstitial();

        mVideoview=findViewById(R.id.bg_video);
        back=findViewById(R.id.back);
        title=findViewById(R.id.title);
        unt=findViewById(R.id.unt);
        center_lay=findViewById(R.id.center_lay);
        play_lay=findViewById(R.id.play_lay);
        start_time=findViewById(R.id.start_time);
        end_time=findViewById(R.id.end_time);
        play_pause=findViewById(R.id.play_pause);
        player_seek=findViewById(R.id.player_seek);
        facebook=findViewById(R.id.facebook);
        instra=findViewById(R.id.instra);
        whatsapp=findViewById(R.id.whatsapp);

        Intent i = getIntent();
        new_url = i.getStringExtra("path");
        // Screens that open this one without the extra, such as the re-edit save flow, rely on the
        // static path instead.
        if (new_url == null) {
            new_url = Utl.videopath;
        }
        mVideoview.setVideoPath(new_url);
        mVideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                play_pause.setImageResource(R.drawable.play);
                player_seek.setProgress(0);
            }
        });
        mVideoview.start();
        // This starts a loop that reposts itself every 10 ms, until the screen is destroyed.
        seekUpdation();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                whatsappIntent.setType("video/*");
                whatsappIntent.setPackage("com.whatsapp");
                // Pinning the Intent to one package means startActivity throws
                // ActivityNotFoundException when that package is not installed, and only a toast
                // follows. The other two share buttons repeat this with another package and
                // message.
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(new_url)));
                try {
                    startActivity(whatsappIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                }
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent facebookIntent = new Intent(android.content.Intent.ACTION_SEND);
                facebookIntent.setType("video/*");
                facebookIntent.setPackage("com.facebook.katana");
                facebookIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(new_url)));
                try {
                    startActivity(facebookIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Facebook have not been installed.", Toast.LENGTH_LONG).show();
                }
            }
        });

        instra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent instagramIntent = new Intent(android.content.Intent.ACTION_SEND);
                instagramIntent.setType("video/*");
                instagramIntent.setPackage("com.instagram.android");
                instagramIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(new_url)));
                try {
                    startActivity(instagramIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Instagram have not been installed.", Toast.LENGTH_LONG).show();
                }
            }
        });

        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the frame onPause painted, so the video surface shows again whether this
                // tap pauses or resumes.
                mVideoview.setBackgroundDrawable(null);
                if (mVideoview.isPlaying()) {
                    mVideoview.pause();
                    play_pause.setImageResource(R.drawable.play);
                } else {
                    mVideoview.start();
                    play_pause.setImageResource(R.drawable.pause);
                }
            }
        });

        // An empty listener still makes this layout clickable, so taps on it are consumed instead
        // of reaching views behind it.
        unt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(new_url);
            // The argument is in microseconds, so this asks for the frame near 1 ms; a failure
            // here or in setDataSource skips the rest of the block.
            bitmap = mediaMetadataRetriever.getFrameAtTime(1000);
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            e.toString();
        }
        Drawable thumb=new BitmapDrawable(getResources(), Utl.createThumb(this,BitmapFactory.decodeResource(getResources(), R.drawable.pointer)));
        player_seek.setThumb(thumb);

    }

    //forward video by 2000 ms
    public void doForwardVideo() {
        if (mVideoview == null) {
            return;
        }

        int currentPosition = mVideoview.getCurrentPosition();
        // The sum goes to seekTo unclamped: at 9,000 ms in a 10,000 ms clip the target is 11,000
        // ms.
        currentPosition += 2000;

        mVideoview.seekTo(currentPosition);
    }


    //rewind video by 2000 ms
    public void doRewindVideo() {
        if (mVideoview == null) {
            return;
        }

        int currentPosition = mVideoview.getCurrentPosition();
        // Near the start the target can go below zero: 1,500 ms gives -500 ms, which is passed to
        // seekTo as is.
        currentPosition -= 2000;

        mVideoview.seekTo(currentPosition);
    }
    @Override
    public void onPause()
    {
        // Painting the saved frame as background covers the video surface while the screen is
        // hidden; resetting the icon makes the next tap resume.
        mVideoview.pause();
        mVideoview.setBackgroundDrawable(new BitmapDrawable(bitmap));
        play_pause.setImageResource(R.drawable.play);
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        // Removing the pending runnable ends the seek loop, which would otherwise keep reposting
        // and updating this screen's views.
        seekHandler.removeCallbacks(run);
        super.onDestroy();
    }
    Handler seekHandler = new Handler();
    Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };
    /**
     * Both labels split milliseconds into minutes and leftover seconds: 125,400 ms gives 2 minutes
     * and 125 seconds, and 125 - 120 = 5, so the text reads "02:05". Max and progress are both in
     * milliseconds, so the bar fills in step with playback.
     */
    public void seekUpdation() {
       player_seek.setMax(mVideoview.getDuration());
        start_time.setText(String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(mVideoview.getCurrentPosition()),
                TimeUnit.MILLISECONDS.toSeconds(mVideoview.getCurrentPosition())
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mVideoview.getCurrentPosition())))
        );
        end_time.setText(String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(mVideoview.getDuration()),
                TimeUnit.MILLISECONDS.toSeconds(mVideoview.getDuration())
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mVideoview.getDuration())))
        );
        player_seek.setProgress(mVideoview.getCurrentPosition());
        seekHandler.postDelayed(run, 10);
    }
    @Override
    public void onBackPressed() {
        mVideoview.stopPlayback();
        // With a loaded ad, navigation waits for onAdClosed, so the next screen opens only after
        // the user closes the ad; without one the same choice runs at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // An FCK of 1 leads to the creation screen and any other value to the main
                    // screen; the re-edit save sets it to 0 before opening this screen.
                    if (Utl.FCK==1){
                        startActivity(new Intent(COM_IMPETUS_PreviewActivity.this, COM_IMPETUS_CreationActivity.class));
                    }
                    else {
                        startActivity(new Intent(COM_IMPETUS_PreviewActivity.this, COM_IMPETUS_MainActivity.class));
                    }
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            if (Utl.FCK==1){
                startActivity(new Intent(this, COM_IMPETUS_CreationActivity.class));
            }
            else {
                startActivity(new Intent(this, COM_IMPETUS_MainActivity.class));
            }
            finish();
        }
    }

    /**
     * The unit id comes from string resources and the request from ConsentSDK.getAdRequest.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_preview_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}

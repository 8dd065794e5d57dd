/*
 * Edits one video picked elsewhere (its path arrives through Utl.selectedPath): it previews the
 * video, lets the user choose a time range on the slice seek bar and a rectangle on a crop
 * overlay, then runs FFmpeg's delogo filter over that rectangle. The video's stored size and
 * rotation are read in initVideoView, which also sizes the crop overlay. On trim, setRealPosition
 * converts the overlay rectangle into video pixels, RemoveLogoTask turns it into an x, y, width
 * and height in the stored frame, and make runs FFmpeg and opens the next screen on success. These
 * steps share state through activity fields, so setRealPosition has to run before RemoveLogoTask
 * reads its results.
 */
package com.lannenor.removewatermrkvideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lannenor.removewatermrkvideo.model.VideoPlayerState;
import com.lannenor.removewatermrkvideo.util.FileUtils;
import com.lannenor.removewatermrkvideo.util.FontText;
import com.lannenor.removewatermrkvideo.util.TimeUtils;
import com.lannenor.removewatermrkvideo.util.Utl;
import com.lannenor.removewatermrkvideo.util.VideoSliceSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The suppression covers StateObserver and the handler field, which are Handler instances that, as
 * inner or instance members, keep a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class COM_IMPETUS_RemoveActivity
        extends Activity
        implements SeekBar.OnSeekBarChangeListener {

    /**
     * Static, so it is shared by every instance; getTimeForTrackFormat and getSeconds store the
     * last millisecond value they were given here.
     */
    static int temptime;
    private static final int MY_NOTIFICATION_ID = 1;
    private FrameLayout adContainerView;
    AdView adView;
    InterstitialAd interstitialAd;
    ImageView btn_back;
    /**
     * Its static left, right, top and bottom hold the chosen rectangle in overlay pixels, and
     * setRealPosition reads them.
     */
    CropImageView cropView;
    String endTime;
    FrameLayout flVideoView;
    /**
     * Decoded in onCreate so that onWindowFocusChanged can scale it once the views have a size.
     */
    private Bitmap scaledBitmap;
    /**
     * Its left and right progress are in milliseconds, because onPrepared sets its maximum to the
     * player duration.
     */
    VideoSliceSeekBar videoSliceSeekBar;
    public FontText textViewLeft;
    public FontText textViewRight;
    View videoControlBtn;
    public VideoView videoView;
    private TextView textName;
    public NotificationManager notificationManager;
    public Notification myNotification;
    /**
     * Whole seconds from the file metadata, for example 65432 ms becomes 65.
     */
    long vidtime;
    /**
     * Acquired in onResume and released in onPause, so it is held only while the activity is in
     * the foreground.
     */
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;

    @Override
    @SuppressLint({"InvalidWakeLockTag", "WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("VideoView", "In on create");
        setContentView(R.layout.com_lannenor_activity_remove);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The completion callback is empty, and the banner and interstitial below are requested
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainerView = findViewById(R.id.ad_view_container);
        // Create an AdView and set the ad unit ID on it.

        adView = new AdView(COM_IMPETUS_RemoveActivity.this);
        adView.setAdUnitId(getString(R.string.admob_banner_remove_id));
        adContainerView.addView(adView);
        loadBanner();
        loadInterstitial();

        textViewLeft = findViewById(R.id.left_pointer);
        textViewRight = findViewById(R.id.right_pointer);
        textName = findViewById(R.id.textfilename);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These must be set before initVideoView, which sizes the crop overlay from them.
        screenWidth = FileUtils.getScreenWidth();
        screenHeight = FileUtils.getScreenHeight();

        flVideoView = findViewById(R.id.flv);
        videoControlBtn = findViewById(R.id.buttonply);
        videoControlBtn.setOnClickListener(onclickplayvideo);
        cropView = findViewById(R.id.cropperView);
        cropView.setVisibility(View.VISIBLE);

        videoSliceSeekBar = findViewById(R.id.seek_bar);

        scaledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.trann);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A dim-screen lock keeps the display on while the preview runs; onResume acquires it and
        // onPause releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

        videoView = findViewById(R.id.videoView1);
        // After a configuration change this returns the VideoPlayerState given by
        // onRetainNonConfigurationInstance, so the chosen range and playback position carry over;
        // otherwise the state is filled from Utl.selectedPath.
        Object object = getLastNonConfigurationInstance();
        if (object != null) {
            videoPlayerState = (VideoPlayerState) object;
        } else {
            getIntent().getExtras();

            videoPlayerState.setFilename(Utl.selectedPath);
            path = Utl.selectedPath;
            // The last path segment is shown as the file name, for example "/sdcard/DCIM/a.mp4"
            // gives "a.mp4"; a path with no slash is shown whole.
            String[] parts = Utl.selectedPath.split("/");
            String part = parts[parts.length - 1];
            textName.setText(part);

        }

        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // the completion listener is not called.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(COM_IMPETUS_RemoveActivity.this, "can't play video", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        initVideoView();
        //set trim button event
        ImageView trimBtn = findViewById(R.id.trimbut);
        trimBtn.setOnClickListener(trimClickListener());

    }

    /**
     * Returns the duration in milliseconds. Any failure, such as an unreadable URI or a missing
     * metadata value making parseLong throw, returns 0.
     */
    public static long getDuration(Context context, Uri uri) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, uri);
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            return duration;
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    //video and control seekbar
    @SuppressLint("NewApi")
    private void initVideoView() {

        videoView.setVideoPath(path);
        endTime = getTimeForTrackFormat(videoView.getDuration(), true);

        // Seconds come from integer division, so 65999 ms gives 65.
        vidtime = getDuration(this, Uri.parse(path)) / 1000;
        Log.e("XXX", "madar" + vidtime);

        MediaMetadataRetriever media = new MediaMetadataRetriever();

        media.setDataSource(path);

        // These are the encoded frame dimensions before rotation, so a portrait phone clip can
        // report 1920 by 1080 with rotation 90.
        oVWidth = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        oVHeight = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        // The rotation metadata key exists only from API 17, so older systems treat every video as
        // unrotated.
        if (Build.VERSION.SDK_INT > 16)
            rotationDegree = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        else
            rotationDegree = 0;

        //set crop view size as video size
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cropView.getLayoutParams();
        // With 90 or 270 the picture is shown transposed. For a 1920x1080 frame on a
        // 1080-pixel-wide screen the height becomes 1080 and the width 1080 / (1920 / 1080) = 607.
        if (rotationDegree == 90 || rotationDegree == 270) {

            if (oVWidth >= oVHeight) {
                if (oVWidth >= screenWidth) {
                    layoutParams.height = screenWidth;
                    layoutParams.width = (int) (screenWidth / ((float) oVWidth / oVHeight));
                } else {
                    layoutParams.width = screenWidth;
                    layoutParams.height = (int) (oVHeight * ((float) screenWidth / oVWidth));
                }

            } else {
                if (oVHeight >= screenWidth) {
                    layoutParams.width = screenWidth;
                    layoutParams.height = (int) (screenWidth / ((float) oVHeight / oVWidth));
                } else {
                    layoutParams.width = (int) (oVWidth * ((float) screenWidth / oVHeight));
                    layoutParams.height = screenWidth;
                }
            }
        } else {

            // Unrotated landscape is fitted to the screen width. For example 1920x1080 on a 1080
            // screen gives 1080x607, and 1280x720 on a 1440 screen gives 1440 by 720 * 1440 / 1280
            // = 810.
            if (oVWidth >= oVHeight) {
                if (oVWidth >= screenWidth) {
                    layoutParams.width = screenWidth;
                    layoutParams.height = (int) (screenWidth / ((float) oVWidth / oVHeight));
                } else {
                    layoutParams.width = screenWidth;
                    layoutParams.height = (int) (oVHeight * ((float) screenWidth / oVWidth));
                }

            } else {
                // For an unrotated portrait frame the height is capped at screenWidth. On screens
                // taller than 1920 both sides grow by screenHeight * 80 / 1920, for example 100
                // pixels when screenHeight is 2400.
                if (oVHeight >= screenWidth) {
                    if (screenHeight > 1920) {
                        layoutParams.width = (int) (screenWidth / ((float) oVHeight / oVWidth));
                        layoutParams.height = screenWidth + (screenHeight * 80 / 1920);
                        layoutParams.width += (screenHeight * 80 / 1920);
                    } else {
                        layoutParams.width = (int) (screenWidth / ((float) oVHeight / oVWidth));
                        layoutParams.height = screenWidth;

                    }
                } else {
                    layoutParams.width = (int) (oVWidth * ((float) screenWidth / oVHeight));
                    layoutParams.height = screenWidth;
                }
            }
        }
        cropView.setLayoutParams(layoutParams);
        // The blank bitmap gives the crop overlay an image to draw its rectangle over. It is 12
        // pixels smaller in each direction, so the layout must be wider and taller than 12 or
        // createBitmap throws IllegalArgumentException.
        Bitmap spaceBitmap = Bitmap.createBitmap(layoutParams.width - 12, layoutParams.height - 12, Bitmap.Config.ARGB_8888);
        cropView.setImageBitmap(spaceBitmap);

        // Any exception from the MediaStore lookup is swallowed, so a failed query does not stop
        // the preview from loading.
        try {
            SearchVideo(getApplicationContext(), path, layoutParams.width, layoutParams.height);
        } catch (Exception e) {
            // ignored
        }
        videoView.setVideoPath(videoPlayerState.getFilename());
        // Seeking to 100 ms shows an early frame instead of a blank view before playback starts.
        videoView.seekTo(100);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            public void onPrepared(MediaPlayer mediaPlayer) {

                // The listener is installed only once the player is prepared, after which the
                // duration used as the bar's range is known.
                videoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                    @Override
                    public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                        // Only when the bar reports thumb 1 as selected does the preview seek to
                        // the left progress; for other thumbs only the labels and state are
                        // updated.
                        if (videoSliceSeekBar.getSelectedThumb() == 1) {
                            videoView.seekTo(videoSliceSeekBar.getLeftProgress());
                        }

                        textViewLeft.setText(formatTimeUnit(leftThumb));
                        textViewRight.setText(formatTimeUnit(rightThumb));

                        startTime = getTimeForTrackFormat(leftThumb, true);
                        // Start and stop are stored in milliseconds, and RemoveLogoTask later
                        // reads the start from here.
                        videoPlayerState.setStart(leftThumb);
                        endTime = getTimeForTrackFormat(rightThumb, true);
                        videoPlayerState.setStop(rightThumb);
                    }
                });

                //set video duration as endtime
                endTime = getTimeForTrackFormat(mediaPlayer.getDuration(), true);
                //set video duration as maxValue of seek bar
                videoSliceSeekBar.setMaxValue(mediaPlayer.getDuration());
                videoSliceSeekBar.setLeftProgress(0);
                videoSliceSeekBar.setRightProgress(mediaPlayer.getDuration());
                // A minimum gap of 0 lets the two thumbs meet, which allows an empty range.
                videoSliceSeekBar.setProgressMinDiff(0);
                videoView.seekTo(100);

                duration = videoView.getDuration();
            }

        });

        //set on completion listener for end of video view
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Resets the button icon, the position and the left label so the next play press
            // starts fresh.
            public void onCompletion(MediaPlayer arg0) {
                //reset views after completing video
                videoControlBtn.setBackgroundResource(R.drawable.play);
                videoView.seekTo(0);
                textViewLeft.setText("00:00");
                plypush = false;
            }

        });

    }

    //onclick listener for play/pause button
    View.OnClickListener onclickplayvideo = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The icon is chosen from the state before performVideoViewClick toggles it, so it
            // shows what the next press will do.
            if (videoView != null && videoView.isPlaying()) {
                videoControlBtn.setBackgroundResource(R.drawable.play);
            } else {
                videoControlBtn.setBackgroundResource(R.drawable.pause);
            }

            performVideoViewClick();
        }
    };

    /**
     * Playback always restarts from the left thumb, and StateObserver stops it when it passes the
     * right thumb.
     */
    public void performVideoViewClick() {
        //if playing then pause
        if (videoView.isPlaying()) {
            videoView.pause();
            videoSliceSeekBar.setSliceBlocked(false);
            videoSliceSeekBar.removeVideoStatusThumb();
        } else {
            videoView.seekTo(videoSliceSeekBar.getLeftProgress());
            videoView.start();
            videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
            // Does nothing if a polling loop is already running, so repeated presses do not stack
            // loops.
            videoStateObserver.startVideoProgressObserving();
        }
    }

    //timer functions
    public static String getTimeForTrackFormat(int timeInMills, boolean display) {
        temptime = timeInMills;
        String finalTimerString = "";
        String secondsString = "";

        int hours = (timeInMills / (1000 * 60 * 60));
        int minutes = (timeInMills / (1000 * 60));
        int seconds = ((timeInMills % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        finalTimerString = finalTimerString + (display && hours < 10 ? "0" : "") + hours + ":";
        finalTimerString += (minutes % 60 < 10 && display ? "0" : "") + minutes % 60 + ":";
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        finalTimerString = finalTimerString + secondsString;

        // return timer string
        return finalTimerString;
    }

    /**
     * Returns only the seconds within the current minute, for example 125000 ms gives 5.
     */
    public static int getSeconds(int timeInMills, boolean display) {
        temptime = timeInMills;

        int hours = (timeInMills / (1000 * 60 * 60));
        int minutes = (timeInMills % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = ((timeInMills % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        return seconds;
    }

    /**
     * Formats as minutes and seconds with minutes not capped at 60, so 3725000 ms gives "62:05".
     */
    @SuppressLint("NewApi")
    public static String formatTimeUnit(long timeMillis) throws ParseException {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeMillis),
                TimeUnit.MILLISECONDS.toSeconds(timeMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeMillis)));
    }


    //trim button on click listener
    private View.OnClickListener trimClickListener() {

        // The video is paused first. When an interstitial is ready, the work waits until the ad
        // closes; otherwise it runs at once. Both paths set scaleDone so that focus returning
        // after the ad does not trigger the scaling in onWindowFocusChanged, and both call
        // setRealPosition before starting the task that reads its fields.
        return new View.OnClickListener() {

            public void onClick(View v) {
                videoView.pause();

                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            setRealPosition();
                            scaleDone = true;
                            videoView.pause();
                            new RemoveLogoTask().execute();
                        }
                    });

                    interstitialAd.show();
                } else {
                    setRealPosition();
                    scaleDone = true;
                    videoView.pause();
                    new RemoveLogoTask().execute();
                }

            }
        };
    }

    //create start listener
    @SuppressWarnings("unused")
    private View.OnClickListener startClickListener() {

        // Records the current playback position as the range start and refreshes the text.
        return new View.OnClickListener() {

            public void onClick(View v) {
                videoPlayerState.setStart(videoView.getCurrentPosition());
                refreshDetailView();
            }
        };

    }

    /**
     * Formats both ends of the range through TimeUtils, reading the values stored by the seek bar
     * listener or startClickListener.
     */
    public void refreshDetailView() {
        String startTime = TimeUtils.toFormattedTime(videoPlayerState.getStart());

        detailView.setText("Start at " + startTime + "\n"
                + "End at " + TimeUtils.toFormattedTime(videoPlayerState.getStop()));
    }

    /**
     * Queries MediaStore for video rows whose DATA column contains the given path, highest _ID
     * first. managedQuery ties the cursor to this activity's lifecycle. Percent and underscore
     * characters in the path act as LIKE wildcards.
     */
    public void SearchVideo(Context ctx, String name, int width, int height) {

        Uri videoUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
        String selection = MediaStore.Video.Media.DATA + " " + " like ?";
        String[] selectionArgs = {
                "%" + name + "%"
        };
        Cursor cursor = managedQuery(videoUri, projection, selection, selectionArgs, " " + MediaStore.Video.Media._ID + " DESC");

        int count = cursor.getCount();
        Log.e("", "count" + count);
        if (count > 0) {
            cursor.moveToFirst();
            Long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

            cursor.moveToNext();
        }

    }

    /**
     * Scales the overlay rectangle into video pixels by the ratio of the displayed video size to
     * the overlay size. For 90 and 270 the displayed width is oVHeight. For example, an unrotated
     * 1920-wide frame in a 1080-wide overlay maps left 540 to 540 * 1920 / 1080 = 960. The int
     * cast truncates toward zero.
     */
    public void setRealPosition() {
        float dVWidth;
        float dVHeight;
        float cVWidth;
        float cVHeight;

        if (rotationDegree == 90 || rotationDegree == 270) {
            dVWidth = oVHeight;
            dVHeight = oVWidth;
            cVWidth = cropView.getWidth();
            cVHeight = cropView.getHeight();

            tempLeft = (int) (CropImageView.left * dVWidth / cVWidth);
            tempRight = (int) (CropImageView.right * dVWidth / cVWidth);
            tempTop = (int) (CropImageView.top * dVHeight / cVHeight);
            tempBottom = (int) (CropImageView.bottom * dVHeight / cVHeight);

        } else {
            dVWidth = oVWidth;
            dVHeight = oVHeight;
            cVWidth = cropView.getWidth();
            cVHeight = cropView.getHeight();

            tempLeft = (int) (CropImageView.left * dVWidth / cVWidth);
            tempRight = (int) (CropImageView.right * dVWidth / cVWidth);
            tempTop = (int) (CropImageView.top * dVHeight / cVHeight);
            tempBottom = (int) (CropImageView.bottom * dVHeight / cVHeight);

        }
    }

    /**
     * String forms of the delogo size and time range, filled by RemoveLogoTask and passed to make.
     */
    String mywidth, myheight, mystart, myend;
    int rotationDegree;
    private int screenHeight;
    int screenWidth;
    int oVWidth;
    int oVHeight;
    /**
     * The crop rectangle in displayed-video pixels, written by setRealPosition.
     */
    int tempLeft, tempTop, tempRight, tempBottom;
    /**
     * Rectangle corners in stored-frame coordinates, worked out in RemoveLogoTask; only leftTopX
     * and leftTopY reach FFmpeg.
     */
    int leftTopX, leftTopY, rightTopX, rightTopY, leftBottomX, leftBottomY, rightBottomX, rightBottomY;

    /**
     * Builds the FFmpeg arguments: -y overwrites the output, -ss and -t take the given time
     * strings, and delogo receives leftx as x, right as y, dw as w and dh as h. The dialog is
     * shown before the asynchronous run and is dismissed in every outcome. Only success stores the
     * output path in Utl.videopath and opens COM_IMPETUS_ReditActivity; cancel and failure only
     * log.
     */
    public void make(String startTime, String endTime, String inputFilePath, String outPath, String dw, String dh, String leftx, String right) {


        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Watermark Removing...");
        dialog.setCancelable(false);
        dialog.show();
        String cmd[] = {"-y", "-ss", startTime, "-t", endTime, "-i", inputFilePath, "-vf", "delogo=x=" + leftx + ":y=" + right + ":w=" + dw + ":h=" + dh, "-strict", "experimental", "-preset", "ultrafast", outPath};

        FFmpeg.executeAsync(cmd, new ExecuteCallback() {

            @Override
            public void apply(final long executionId, final int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    dialog.dismiss();
                    Utl.videopath = outPath;

                    startActivity(new Intent(COM_IMPETUS_RemoveActivity.this, COM_IMPETUS_ReditActivity.class));

                    Log.i("XXX", "Async command execution completed successfully.");
                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    dialog.dismiss();
                    Log.i("XXX", "Async command execution cancelled by user.");
                } else {
                    dialog.dismiss();
                    Log.i("XXX", String.format("Async command execution failed with returnCode=%d.", returnCode));
                }
            }
        });

    }

    /**
     * Saves the playback position so onResume or a retained instance can restore it.
     */
    @Override
    public void onPause() {
        super.onPause();
        wakeLock.release();
        Log.i("VideoView", "In on pause");
        videoPlayerState.setCurrentTime(videoView.getCurrentPosition());
    }

    @Override
    public void onResume() {
        super.onResume();
        wakeLock.acquire();
        Log.i("VideoView", "In on resume");
        // Restores the position saved in onPause or carried over from a configuration change.
        videoView.seekTo(videoPlayerState.getCurrentTime());
    }

    @Override
    public void onDestroy() {
        // Clears the keep-screen-on window flag as the activity is destroyed.
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    //video seekbar
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Treats the progress as milliseconds and moves the preview and the left label to it.
        int currentPos = seekBar.getProgress();
        videoView.seekTo(currentPos);
        textViewLeft.setText(formatTimeUnit(currentPos));
    }


    /**
     * View sizes are known only once the window has focus, so the scaling happens here rather than
     * in onCreate. scaleDone limits it to one run, and the trim path sets the flag as well.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!scaleDone) {

            Bitmap.createScaledBitmap(scaledBitmap, videoView.getWidth(), videoView.getHeight(), false);


            scaleDone = true;


        }

    }

    /**
     * The returned state is what getLastNonConfigurationInstance hands back to onCreate after a
     * configuration change.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        Log.i("VideoView", "In on retain");
        return videoPlayerState;
    }

    private void loadBanner() {


        // The adaptive size has to be set on the AdView before loadAd.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Converts the display width to density-independent pixels for the adaptive banner, for
     * example 1080 px at density 2.625 gives 411.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Requested in onCreate so it may already be loaded by the time trim is pressed; the trim
     * listener checks isLoaded before showing it.
     */
    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(COM_IMPETUS_RemoveActivity.this);
        // set the ad unit ID
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_remove_id));

        AdRequest request = ConsentSDK.getAdRequest(COM_IMPETUS_RemoveActivity.this);
        interstitialAd.loadAd(request);

    }

    /**
     * Goes back to the gallery screen and finishes this one instead of only popping the back
     * stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(COM_IMPETUS_RemoveActivity.this, COM_IMPETUS_GalleryActivity.class));
        finish();
        super.onBackPressed();
    }

    /**
     * The constructor runs on the thread that creates the task and shows the progress dialog.
     * doInBackground converts the rectangle and builds the output path. onPostExecute dismisses
     * the dialog and calls make on the main thread, which make needs because it shows a dialog.
     */
    @SuppressLint("NewApi")
    private class RemoveLogoTask extends AsyncTask<Void, Void, Void> {
        private int orientation;
        private String outputformat;
        String inputFileName;


        public RemoveLogoTask() {

            pd = new ProgressDialog(COM_IMPETUS_RemoveActivity.this);
            pd.setMessage("Remove Logo...");

            pd.setCancelable(false);
            pd.show();
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }

        @SuppressWarnings("deprecation")
        @Override
        public Void doInBackground(Void... params) {

            int boxWidth, boxHeight;
            // The rectangle was measured on the rotated picture, so for 90 and 270 the frame's x
            // comes from the displayed vertical span (tempTop, tempBottom) and its y from the
            // displayed horizontal span (tempLeft, tempRight).
            if (rotationDegree == 90) {


                leftTopX = tempTop;
                leftTopY = tempLeft;
                rightTopX = tempTop;
                rightTopY = tempRight;
                leftBottomX = tempBottom;
                leftBottomY = tempLeft;
                rightBottomX = tempBottom;
                rightBottomY = tempRight;

                // boxWidth runs along frame x and boxHeight along frame y. These become delogo w
                // and h.
                boxWidth = leftBottomX - leftTopX;
                boxHeight = rightTopY - leftTopY;

                Log.v("wat90", "" + boxWidth);
                Log.v("hat90", "" + boxHeight);

                // For 90 the frame's y axis runs opposite to the view's left edge, so the box is
                // mirrored. For example, oVHeight 1080, tempLeft 100 and tempRight 300 give
                // boxHeight 200 and y = 1080 - 300 = 780.
                leftTopY = oVHeight - (leftTopY + boxHeight);


            } else if (rotationDegree == 270) {


                leftTopX = tempTop;
                leftTopY = tempLeft;
                rightTopX = tempTop;
                rightTopY = tempRight;
                leftBottomX = tempBottom;
                leftBottomY = tempLeft;
                rightBottomX = tempBottom;
                rightBottomY = tempRight;

                boxWidth = leftBottomX - leftTopX;
                boxHeight = rightTopY - leftTopY;

                Log.v("wat270", "" + boxWidth);
                Log.v("hat270", "" + boxHeight);

                // For 270 the mirroring is on x. For example, oVWidth 1920, tempTop 100 and
                // tempBottom 400 give boxWidth 300 and x = 1920 - 400 = 1520.
                leftTopX = oVWidth - (leftTopX + boxWidth);

            } else {

                // Without rotation the displayed and stored axes match, so the corners are copied
                // straight from the scaled rectangle.
                leftTopX = tempLeft;
                leftTopY = tempTop;
                rightTopX = tempRight;
                rightTopY = tempTop;
                leftBottomX = tempLeft;
                leftBottomY = tempBottom;
                rightBottomX = tempRight;
                rightBottomY = tempBottom;

                // For example, tempLeft 960, tempRight 1200, tempTop 50 and tempBottom 150 give a
                // 240 by 100 box.
                boxWidth = rightTopX - leftTopX;
                boxHeight = leftBottomY - leftTopY;

            }

            mywidth = boxWidth + "";
            myheight = boxHeight + "";
            // Integer division drops fractions, so a start of 12345 ms becomes "12".
            mystart = String.valueOf((videoPlayerState.getStart()) / 1000);
            myend = String.valueOf((videoPlayerState.getDuration()) / 1000);
            // The input path is copied before the path field is overwritten below with the output
            // location.
            inputFileName = Utl.selectedPath;


            getResources().getString(R.string.fold_name);
            // The current time in milliseconds makes each output name different from earlier runs.
            path = Environment.getExternalStorageDirectory().toString() + "/Android/" + "VID_" + System.currentTimeMillis() + ".mp4";


            return null;
        }

        @Override
        public void onPostExecute(Void result) {


            pd.dismiss();
            File inputFile = new File(inputFileName);
            File outputFile = new File(path);
            // The mirrored top-left corner is passed as delogo x and y.
            make(mystart, myend, inputFile.getAbsolutePath(), outputFile.getAbsolutePath(), mywidth, myheight, "" + leftTopX, "" + leftTopY);


        }

    }


    protected final int LOADING_DIALOG = 1;
    private ArrayList<String> format_items_list;
    int dur = 0;
    int duration = 0;
    /**
     * A plain main-thread handler, separate from the StateObserver polling loop.
     */
    Handler handler = new Handler();
    /**
     * Created with the activity and replaced in onCreate when a retained instance exists.
     */
    public VideoPlayerState videoPlayerState = new VideoPlayerState();
    private StateObserver videoStateObserver = new StateObserver();
    private TextView detailView;
    /**
     * Set by onWindowFocusChanged and by the trim path, and read only by onWindowFocusChanged.
     */
    boolean scaleDone = false;
    boolean ready = false;
    /**
     * Holds the input path from onCreate until RemoveLogoTask sets it to the output path.
     */
    String path = null;
    ProgressDialog pd = null;
    /**
     * Cleared when playback completes.
     */
    Boolean plypush = false;

    int split = 2;


    String startTime = "00";


    /**
     * Polls the player on the main thread every 50 ms while it plays and is left of the right
     * thumb, moving the bar's playing marker. Otherwise it pauses playback, seeks back to 100 ms
     * and removes the marker. alreadyStarted keeps a single loop alive.
     */
    private class StateObserver extends Handler {

        private boolean alreadyStarted = false;

        @Override
        public void handleMessage(Message msg) {
            // Cleared on each message so the delayed runnable's call to
            // startVideoProgressObserving can send the next one; this is how the loop keeps going.
            alreadyStarted = false;

            videoSliceSeekBar.videoPlayingProgress(videoView.getCurrentPosition());

            // For example, with the right thumb at 30000 ms, a position of 30010 ms ends the loop
            // and pauses the video.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < videoSliceSeekBar.getRightProgress()) {
                this.postDelayed(observerWork, 50);
            } else {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoControlBtn.setBackgroundResource(R.drawable.play);

                    videoView.seekTo(100);

                }
                videoSliceSeekBar.setSliceBlocked(false);
                videoSliceSeekBar.removeVideoStatusThumb();
            }
        }

        private Runnable observerWork = new Runnable() {
            public void run() {
                startVideoProgressObserving();
            }
        };


        /**
         * Only the first call sends a message; later calls are ignored until handleMessage clears
         * the flag.
         */
        public void startVideoProgressObserving() {
            if (!alreadyStarted) {

                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

    }


}

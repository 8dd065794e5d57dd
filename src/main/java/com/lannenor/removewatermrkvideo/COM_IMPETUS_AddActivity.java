/*
 * Plays the video at Utl.selectedPath and lets the user stack overlays (a gallery image, a text
 * bitmap returned by the text screen, or a freehand drawing) as sticker views inside addFrame on
 * top of the video. Done captures video_frame with Utl.getBitmapFromView, scales it to
 * Utl.VidWIDTH x Utl.VidHEIGHT, and writes it to temp.png through SaveBit. A second later, FFmpeg
 * overlays that PNG on the video and encodes a new mp4. On success the output path goes into
 * Utl.videopath and the next screen opens, after the interstitial if one is loaded. Playback
 * progress comes from onEverySecond reposting itself on handler while the video plays, and
 * stopPlay cancels that loop.
 */
package com.lannenor.removewatermrkvideo;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.lannenor.removewatermrkvideo.util.FontText;
import com.lannenor.removewatermrkvideo.util.SquareLayout;
import com.lannenor.removewatermrkvideo.util.TouchTextImageView;
import com.lannenor.removewatermrkvideo.util.Utl;
import com.raodevs.touchdraw.TouchDrawView;

import java.io.File;
import java.io.FileOutputStream;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Reads its input from the static Utl.selectedPath and hands its result on through the static
 * Utl.videopath, so selectedPath must be set before this activity starts.
 */
public class COM_IMPETUS_AddActivity extends Activity {

    LinearLayout lays;
    ImageView back, done, draw1, play_btn, add_logo, add_text;
    VideoView videoView;
    FrameLayout video_frame, addFrame;
    ImageView giff;
    FontText start_time, end_time;
    SeekBar seek_vv, seek_op;
    Handler handler;

    int width1, height1;
    private double vidtime;
    Context mContext;
    LinearLayout top_bar, opacity_bar, layprogress;
    Dialog name_d;
    /**
     * The only value this class ever gives this field is 0. A value of 1 would make onBackPressed
     * refuse to leave.
     */
    int back_flag = 0;

    ProgressDialog progressDialog;
    /**
     * The sticker that the opacity slider acts on. It is set when a sticker is added and again on
     * every tap on a sticker.
     */
    TouchTextImageView cTouchImageView;
    /**
     * Request code for the gallery pick. The text editor screen uses the literal 13 instead.
     */
    private static final int PICK_IMAGE = 1;

    /**
     * Double-tap detection shared by every sticker. The first tap sets isDoubleClick and records
     * the view id in touchId. A second tap on the same id before the reset fires after
     * doubleClickDelay ms removes that sticker.
     */
    public boolean isDoubleClick;
    public int touchId;
    public long doubleClickDelay = 500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the window rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.com_lannenor_activity_add);
        mContext = this;
        loadInterstitial();
        handler = new Handler();
        top_bar = findViewById(R.id.topbar);
        back = findViewById(R.id.back);
        done = findViewById(R.id.done);
        lays = findViewById(R.id.lays);
        videoView = findViewById(R.id.videoView);
        play_btn = findViewById(R.id.play_btn);
        video_frame = findViewById(R.id.video_frame);
        addFrame = findViewById(R.id.addFrame);
        giff = findViewById(R.id.giff);
        layprogress = findViewById(R.id.layprogress);
        add_logo = findViewById(R.id.add_logo);
        add_text = findViewById(R.id.add_text);
        draw1 = findViewById(R.id.draw1);
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        seek_vv = findViewById(R.id.seek_vv);
        seek_vv.setEnabled(false);
        seek_op = findViewById(R.id.seek_op);
        opacity_bar = findViewById(R.id.opacity_bar);
        // The same string is also passed to MediaMetadataRetriever.setDataSource(String) and to
        // FFmpeg as an -i input, and both of those read it as a file path.
        videoView.setVideoURI(Uri.parse(Utl.selectedPath));
        videoView.requestFocus();
        // Shows the total length as a minutes:seconds label, produced by getduration.
        end_time.setText(getduration(Utl.selectedPath));
        Utl.SetUILinear(COM_IMPETUS_AddActivity.this, add_logo, 280, 310);
        Utl.SetUILinear(COM_IMPETUS_AddActivity.this, add_text, 280, 310);
        Utl.SetUILinear(COM_IMPETUS_AddActivity.this, draw1, 280, 310);

        // Each seek bar gets its own Drawable instance because a thumb's bounds are stored on the
        // drawable object itself.
        Drawable draws = new BitmapDrawable(getResources(), Utl.createThumb(this, BitmapFactory.decodeResource(getResources(), R.drawable.pointer)));
        seek_vv.setThumb(draws);
        Drawable drawsOpacity = new BitmapDrawable(getResources(), Utl.createThumb(this, BitmapFactory.decodeResource(getResources(), R.drawable.pointer)));
        seek_op.setThumb(drawsOpacity);
        // METADATA_KEY_DURATION is in milliseconds, so 65432 ms gives -t 65.432. A failed read
        // gives 0 here, and the player's duration takes its place once the video is prepared.
        vidtime = getDuration(COM_IMPETUS_AddActivity.this, Uri.parse(Utl.selectedPath)) / 1000.0;

        // The sizing is posted to video_frame so that it runs after layout, when the VideoView has
        // real dimensions. video_frame is then made exactly the size of the displayed video, so
        // the later capture covers only that area. The seek bar max is the duration in ms, which
        // matches the units of getCurrentPosition. Playback starts automatically.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                video_frame.post(new Runnable() {
                    @Override
                    public void run() {
                        width1 = videoView.getWidth();
                        height1 = videoView.getHeight();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width1, height1);
                        params.gravity = Gravity.CENTER;
                        video_frame.setLayoutParams(params);
                        seek_vv.setMax(videoView.getDuration());
                        if (vidtime == 0)
                            vidtime = videoView.getDuration() / 1000.0;
                        // Starts the progress loop, which keeps reposting itself only while the
                        // video is playing.
                        handler.postDelayed(onEverySecond, 0);
                        play_btn.setImageResource(R.drawable.pause2);
                        mediaPlayer.start();
                    }
                });
            }
        });
        // At the end of playback, the label, seek bar and play icon return to their idle state.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopPlay();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Opens a fullscreen transparent dialog with a drawing canvas. The brush starts black with
        // width 10, and the colour picker's starting colour is blue. Pressing done turns the
        // canvas into a bitmap and adds it as a sticker.
        draw1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlay();
                final Dialog dialog = new Dialog(COM_IMPETUS_AddActivity.this, android.R.style.Theme_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.com_lannenor_dialog_draw);
                final TouchDrawView touchDrawView = dialog.findViewById(R.id.canvas);
                SquareLayout savelay = dialog.findViewById(R.id.savelay);
                SeekBar brseek = dialog.findViewById(R.id.brseek);
                ImageView backy = dialog.findViewById(R.id.backy);
                ImageView done = dialog.findViewById(R.id.done1);
                ImageView brcolor = dialog.findViewById(R.id.brcolor);

                touchDrawView.setPaintColor(Color.BLACK);
                touchDrawView.setBGColor(Color.TRANSPARENT);
                touchDrawView.setStrokeWidth(10f);
                // The progress of 10 is set while the default max of 100 still applies, so it
                // survives the later setMax(50).
                brseek.setProgress(10);
                brseek.setMax(50);
                Drawable draws = new BitmapDrawable(getResources(), Utl.createThumb(COM_IMPETUS_AddActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.pointer)));
                brseek.setThumb(draws);
                Utl.SetUILinear(COM_IMPETUS_AddActivity.this, brcolor, 450, 150);

                backy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                brcolor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AmbilWarnaDialog dialog = new AmbilWarnaDialog(COM_IMPETUS_AddActivity.this, Color.BLUE, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                            @Override
                            public void onCancel(AmbilWarnaDialog dialog) {
                            }

                            @Override
                            public void onOk(AmbilWarnaDialog dialog, int color) {
                                touchDrawView.setPaintColor(color);
                            }
                        });
                        dialog.show();
                    }
                });
                brseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // The slider value is used directly as the stroke width, so the width
                        // ranges from 0 to 50.
                        touchDrawView.setStrokeWidth(i);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The canvas is captured after dismiss, and getDrawingCache builds the
                        // cache on demand.
                        dialog.dismiss();
                        Bitmap bits = getDrawingCache(touchDrawView);
                        addSticker(bits);
                    }
                });

                dialog.show();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused before the capture so the saved frame state does not change
                // while it is being taken.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    play_btn.setImageResource(R.drawable.play2);
                }
                Bitmap bm = Utl.getBitmapFromView(video_frame);
                // Scaling to Utl.VidWIDTH x Utl.VidHEIGHT (with filtering off) makes the PNG line
                // up with the video frame when those values match the video's size. FFmpeg's
                // overlay filter places the PNG at 0:0.
                Bitmap b = Bitmap.createScaledBitmap(bm, Utl.VidWIDTH, Utl.VidHEIGHT, false);
                // temp.png is written synchronously here, so the file already exists when the
                // delayed FFmpeg run reads it.
                SaveBit(COM_IMPETUS_AddActivity.this, b);
                // The progress dialog and the encode start one second after the PNG has been
                // saved.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final ProgressDialog pd;
                        pd = new ProgressDialog(COM_IMPETUS_AddActivity.this);
                        pd.setMessage("Watermark Adding...");
                        pd.setCancelable(false);

                        pd.show();
                        // The millisecond timestamp gives each export a distinct file name in the
                        // Android folder of external storage.
                        final String out_path = Environment.getExternalStorageDirectory().toString() + "/Android/" + "VID_"
                                + System.currentTimeMillis() + ".mp4";

                        // "-ss 0 -t vidtime" keeps the video from its start up to the measured
                        // length; for example, vidtime 65.432 becomes "-t 65.432". The second
                        // input is the temp.png written by SaveBit. The result is encoded as H.264
                        // with the yuv420p pixel format using the ultrafast preset.
                        String[] cmd = new String[]{"-ss", "0", "-t", "" + vidtime, "-i", Utl.selectedPath, "-i", Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.fold_name) + "/temp.png", "-filter_complex", "'overlay'", "-pix_fmt", "yuv420p", "-c:v", "libx264", "-preset", "ultrafast",
                                out_path};

                        // On success, if the interstitial is loaded, navigation waits until
                        // onAdClosed; otherwise it happens right away. On cancel or any other
                        // return code, the dialog is dismissed, the result is only logged, and
                        // Utl.videopath keeps its old value.
                        FFmpeg.executeAsync(cmd, new ExecuteCallback() {

                            @Override
                            public void apply(final long executionId, final int returnCode) {
                                if (returnCode == RETURN_CODE_SUCCESS) {

                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdClosed() {
                                                pd.dismiss();
                                                Utl.videopath = out_path;
                                                startActivity(new Intent(COM_IMPETUS_AddActivity.this, COM_IMPETUS_ReditActivity.class));
                                            }
                                        });
                                        interstitialAd.show();
                                    } else {
                                        pd.dismiss();
                                        Utl.videopath = out_path;
                                        startActivity(new Intent(COM_IMPETUS_AddActivity.this, COM_IMPETUS_ReditActivity.class));
                                    }

                                    Log.i("XXX", "Async command execution completed successfully.");
                                } else if (returnCode == RETURN_CODE_CANCEL) {
                                    pd.dismiss();
                                    Log.i("XXX", "Async command execution cancelled by user.");
                                } else {
                                    pd.dismiss();
                                    Log.i("XXX", String.format("Async command execution failed with returnCode=%d.", returnCode));
                                }
                            }
                        });
                    }
                }, 1000);
            }
        });

        // Toggles playback. Resuming restarts the progress loop because that loop stops itself
        // whenever the video is not playing.
        play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    play_btn.setImageResource(R.drawable.play2);
                } else {
                    videoView.start();
                    handler.postDelayed(onEverySecond, 0);
                    play_btn.setImageResource(R.drawable.pause2);
                }
            }
        });

        add_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlay();
                // Playback stops first. The picked image comes back through onActivityResult under
                // PICK_IMAGE.
                Utl.pickImagefromGallery(COM_IMPETUS_AddActivity.this, PICK_IMAGE);
            }
        });
        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text editor returns its styling as extras, which are read in
                // onActivityResult under code 13.
                startActivityForResult(new Intent(mContext, COM_IMPETUS_StickerTextActivity.class), 13);
            }
        });
        seek_op.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The value goes both to the view's alpha (0 to 255) and to setMyAlpha. The tap
                // handler in addSticker reads it back with getMyAlpha to move the slider to that
                // sticker's opacity.
                if (cTouchImageView != null) {
                    cTouchImageView.setAlpha(i);
                    cTouchImageView.setMyAlpha(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Sizes are scaled from a 1080x1920 reference screen, and each multiplication happens
        // before the division to keep precision. For example, on a 720x1280 screen lays becomes
        // 1040*720/1080 = 693 by 1012*1280/1920 = 674.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        LinearLayout.LayoutParams parames_logo = new LinearLayout.LayoutParams((90 * width / 1080), ((90 * width / 1080)));
        LinearLayout.LayoutParams parames_lays = new LinearLayout.LayoutParams((1040 * width / 1080), ((1012 * height / 1920)));
        lays.setLayoutParams(parames_lays);
        LinearLayout.LayoutParams parames_play = new LinearLayout.LayoutParams((width * 70 / 1080), (width * 70 / 1080));
        play_btn.setLayoutParams(parames_play);
        LinearLayout.LayoutParams parames_prog = new LinearLayout.LayoutParams((width * 168 / 1080),
                (height * 138 / 1920));
        LinearLayout.LayoutParams parames_op = new LinearLayout.LayoutParams((width * 1080 / 1080),
                (height * 110 / 1920));
        opacity_bar.setLayoutParams(parames_op);
        LinearLayout.LayoutParams parames_gif = new LinearLayout.LayoutParams((width * 800 / 1080),
                (height * 600 / 1920));
        giff.setLayoutParams(parames_gif);

    }


    /**
     * The cache bitmap is copied with createBitmap because turning the drawing cache off destroys
     * the cached bitmap. Returning the cache itself would leave the caller holding a discarded
     * bitmap.
     */
    public Bitmap getDrawingCache(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Returns the duration in milliseconds. Any failure gives 0, including missing metadata, where
     * parseLong(null) throws and the exception is caught.
     */
    public static long getDuration(Context context, Uri videoUri) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(context, videoUri);
            final String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaMetadataRetriever.release();
            return Long.parseLong(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Writes the bitmap to <external storage>/<fold_name>/temp.png. It creates the folder if
     * needed and deletes any earlier file first. The PNG format is lossless and ignores the
     * quality value of 80. Errors are only printed, so the caller carries on whether or not the
     * file was written.
     */
    public static void SaveBit(Context context, Bitmap bitmapImage) {

        FileOutputStream fileOutputStream;

        String storagePath = Environment.getExternalStorageDirectory().toString();
        String path = "/" + context.getResources().getString(R.string.fold_name) + "/";
        File dirs = new File(storagePath + path);

        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        File tempFile = new File(dirs, "temp.png");

        if (tempFile.exists()) {

            tempFile.delete();
        }
        try {
            fileOutputStream = new FileOutputStream(tempFile);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Formats the duration as a leading "0", then the minutes, a colon and two-digit seconds. For
     * example, 65432 ms gives seconds 65432 % 60000 / 1000 = 5 and minutes 1, so the result is
     * "01:05". If the number cannot be parsed, it returns the raw metadata string; if the
     * retriever itself fails, it returns null.
     */
    public String getduration(String pathString) {
        String result = null;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(pathString);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                long durationMillis = Long.parseLong(duration);
                long seconds = durationMillis % 60000 / 1000;
                String tempsecond = String.valueOf(seconds);
                Log.v("seconds", tempsecond);
                String tempmin = String.valueOf(durationMillis / 60000);

                if (tempsecond.length() == 1) {
                    result = "0" + tempmin + ":0" + tempsecond;
                } else
                    result = "0" + tempmin + ":" + tempsecond;
                Log.v("minutes", tempmin);
                mmr.release();

            } catch (RuntimeException ex) {
                ex.printStackTrace();
                // falls back to the raw duration value
                return duration;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Despite its name, it reposts itself with zero delay, so it runs on every pass of the main
     * looper while the video plays. Once playback stops, it stops rescheduling itself.
     */
    public Runnable onEverySecond = new Runnable() {
        public void run() {
            if (seek_vv != null) {
                seek_vv.setProgress(videoView.getCurrentPosition());
                start_time.setText(updateStartTime(videoView.getCurrentPosition()));
            }
            if (videoView.isPlaying())
                handler.postDelayed(onEverySecond, 0);
        }
    };

    /**
     * Same formatting as getduration but for a position in ms. For example, 125000 gives seconds 5
     * and minutes 2, so the result is "02:05".
     */
    public String updateStartTime(long duration) {
        Log.e("d", "" + duration);
        long seconds = duration % 60000 / 1000;
        String tempsecond = String.valueOf(seconds);
        Log.e("seconds", tempsecond);
        String tempmin = String.valueOf(duration / 60000);
        String result = null;

        if (tempsecond.length() == 1) {
            result = "0" + tempmin + ":0" + tempsecond;
        } else
            result = "0" + tempmin + ":" + tempsecond;
        Log.e("minutes", tempmin);
        return result;
    }

    /**
     * Pauses the player and resets the label and seek bar to zero.
     * removeCallbacksAndMessages(null) also drops any other pending messages on handler.
     */
    public void stopPlay() {
        videoView.pause();
        start_time.setText(updateStartTime(0));
        handler.removeCallbacks(onEverySecond);
        handler.removeCallbacksAndMessages(null);
        play_btn.setImageResource(R.drawable.play2);
        seek_vv.setProgress(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {

                    // The DATA column is queried, but the string it returns is not used. The
                    // sticker bitmap is loaded from the content URI through Utl.getBitmapfromUri.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    cursor.getString(columnIndex);
                    cursor.close();
                    Bitmap setbit = Utl.getBitmapfromUri(mContext, data.getData());
                    addSticker(setbit);
                }
                break;
            case 13:
                if ((resultCode == Activity.RESULT_OK)) {
                    // Missing colour extras default to black, and missing numeric extras default
                    // to 0. An empty typeface name leaves tf null. A non-empty texture name masks
                    // the text bitmap with that asset image through Utl.getMask.
                    int color = data.getIntExtra("color", Color.BLACK);
                    int bgcolor = data.getIntExtra("bgcolor", Color.BLACK);
                    int shadcolor = data.getIntExtra("shadcolor", Color.BLACK);
                    String text = data.getStringExtra("text");
                    String typeface = data.getStringExtra("typeface");
                    int rad = data.getIntExtra("rad", 0);
                    int shadowx = data.getIntExtra("shadowx", 0);
                    int shadowy = data.getIntExtra("shadowy", 0);
                    String texture = data.getStringExtra("texture");
                    Typeface tf = null;
                    if (typeface.length() > 0)
                        tf = Typeface.createFromAsset(getAssets(), typeface);

                    Bitmap setbit = Utl.gettextbitmap(text, color, tf, shadowx, shadowy, rad, bgcolor, shadcolor);
                    if (texture.length() > 0) {
                        Bitmap txtbit = Utl.getBitmapFromAsset(mContext, texture);
                        setbit = Utl.getMask(mContext, txtbit, setbit, setbit.getWidth(), setbit.getHeight());

                    }
                    addSticker(setbit);
                }

                break;
        }
    }

    /**
     * Creates a square sticker 300/1080 of the screen width (300 px on a 1080-wide screen, 200 px
     * on a 720-wide one) and centres it in addFrame using margins. If addFrame has not been laid
     * out yet, its size is 0 and the margins come out negative.
     */
    @SuppressLint("WrongConstant")
    public void addSticker(Bitmap setbit) {
        final TouchTextImageView stickerView = new TouchTextImageView(mContext);
        // A freshly generated id per sticker lets touchId tell apart taps on different stickers.
        stickerView.setId(View.generateViewId());

        int width = getResources().getDisplayMetrics().widthPixels;
        int size = (width * 300 / 1080);

        FrameLayout.LayoutParams parames_sticker = new FrameLayout.LayoutParams(size, size);
        int halfSize = size / 2;
        int top = (addFrame.getHeight() / 2) - halfSize;
        int left = (addFrame.getWidth() / 2) - halfSize;

        parames_sticker.leftMargin = left;
        parames_sticker.topMargin = top;
        stickerView.setLayoutParams(parames_sticker);
        stickerView.setImageBitmap(setbit);

        stickerView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(final View view) {
                // Any tap makes this sticker the slider's target. A second tap on the same sticker
                // inside the 500 ms window removes it, and the opacity bar is hidden once addFrame
                // has no children left. Every tap schedules its own reset of isDoubleClick.
                cTouchImageView = stickerView;
                seek_op.setProgress(cTouchImageView.getMyAlpha());
                if (!isDoubleClick) {
                    isDoubleClick = true;
                    touchId = view.getId();
                } else {
                    if (touchId == view.getId()) {
                        addFrame.removeView(view);
                        touchId = -1;
                        if (addFrame.getChildCount() > 0) {
                            opacity_bar.setVisibility(View.VISIBLE);
                        } else
                            opacity_bar.setVisibility(View.INVISIBLE);
                    }
                }
                new Handler().postDelayed(new ResetDoubleClickTask(), doubleClickDelay);
            }

            class ResetDoubleClickTask implements Runnable {
                @Override
                public void run() {
                    isDoubleClick = false;
                }
            }

        });
        // A newly added sticker becomes the current target and the opacity bar is shown.
        cTouchImageView = stickerView;
        seek_op.setProgress(cTouchImageView.getMyAlpha());
        opacity_bar.setVisibility(View.VISIBLE);
        addFrame.addView(stickerView);
    }

    @Override
    public void onBackPressed() {
        // Normal back navigation opens the gallery screen and finishes this one.
        if (back_flag == 1) {
            Toast.makeText(mContext, "Cant go", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(this, COM_IMPETUS_GalleryActivity.class));
            finish();
            super.onBackPressed();

        }
    }

    /**
     * Loaded at the start of onCreate so that it may be ready by the time an export finishes.
     */
    InterstitialAd interstitialAd;

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_add_id));
        // The ad request comes from ConsentSDK.getAdRequest, which builds it for this activity.
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

}

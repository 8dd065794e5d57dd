package com.lannenor.removewatermrkvideo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * State shared between the screens, and helpers for sizing views and making bitmaps.
 */
public class Utl {
    public static String selectedPath;
    public static String videopath;
    public static int VidWIDTH, VidHEIGHT;
    /**
     * 1 when the preview was opened from the creations screen, so back returns there.
     */
    public static int FCK;
    /**
     * 0 when the gallery leads to the remove screen, 1 when it leads to the add screen.
     */
    public static int XMAN;
    public static long Video_Sec;

    /**
     * Sizes a view inside a LinearLayout from a 1080x1920 design: w follows the screen width and
     * h the screen height.
     */
    public static void SetUILinear(Context context, View view, int w, int h) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        view.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels * w / 1080, dm.heightPixels * h / 1920));
    }

    public static void SetUIRelative(Context context, View view, int w, int h) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        view.setLayoutParams(new RelativeLayout.LayoutParams(dm.widthPixels * w / 1080, dm.heightPixels * h / 1920));
    }

    /**
     * Like SetUILinear, but both sides follow the screen width, so the shape is kept.
     */
    public static void SetUILinearVivo(Context context, View view, int w, int h) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(new LinearLayout.LayoutParams(width * w / 1080, width * h / 1080));
    }

    public static void SetUIRelativeVivo(Context context, View view, int w, int h) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(new RelativeLayout.LayoutParams(width * w / 1080, width * h / 1080));
    }

    /**
     * A seek-bar thumb of 70x70 on the 1080 wide design.
     */
    public static Bitmap createThumb(Context context, Bitmap bitmap) {
        int size = context.getResources().getDisplayMetrics().widthPixels * 70 / 1080;
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void pickImagefromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Bitmap getBitmapfromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws the text on its background colour, with the shadow given by radius, offsets and
     * colour. A radius of 0 draws no shadow.
     */
    public static Bitmap gettextbitmap(String text, int color, Typeface typeface, int shadowx, int shadowy, int rad,
                                       int bgcolor, int shadcolor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(100);
        paint.setColor(color);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        paint.setShadowLayer(rad, shadowx, shadowy, shadcolor);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int pad = rad + Math.max(Math.abs(shadowx), Math.abs(shadowy)) + 10;
        Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 2 * pad, bounds.height() + 2 * pad, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgcolor);
        canvas.drawText(text, pad - bounds.left, pad - bounds.top, paint);
        return bitmap;
    }

    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The texture stretched to w x h and cut to the opaque parts of the mask.
     */
    public static Bitmap getMask(Context context, Bitmap texture, Bitmap mask, int w, int h) {
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(Bitmap.createScaledBitmap(texture, w, h, true), 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(Bitmap.createScaledBitmap(mask, w, h, true), 0, 0, paint);
        return result;
    }
}

/*
 * Mutable holder for one video's data with no constructor, so callers fill the public fields
 * directly and unset ones stay null or zero.
 */
package com.lannenor.removewatermrkvideo.model;

import android.graphics.Bitmap;
import android.net.Uri;

public class VideoData {
    public String videoName;
    public String videoPath;
    public String thvideoPath;
    public long videoId;
    public Uri videouri;
    public String size;
    public long duration;
    public Bitmap bmp;
}

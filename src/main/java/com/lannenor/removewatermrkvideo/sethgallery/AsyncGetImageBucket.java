/*
 * Reads video entries from the MediaStore off the main thread in one of two modes chosen by the
 * constructor. With the getbucket constructor it builds a list of distinct buckets and hands it to
 * onGetAllBucket. With the bucket-id constructor getbucket stays false, and it collects that
 * bucket's file paths into allImage and hands them to OngetAllImage. doInBackground does the query
 * work, and onPostExecute, which AsyncTask runs on the main thread, delivers the result to the
 * matching callback; both static helpers can also be called directly.
 */
package com.lannenor.removewatermrkvideo.sethgallery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class AsyncGetImageBucket extends AsyncTask<Void, Void, ArrayList<BucketMod>> {
    Context cn;
    String bucketid;

    public interface OngetAllImage {
        void getimageFromBucket(ArrayList<String> allImage);
    }

    public interface onGetAllBucket {
        void bucketList(ArrayList<BucketMod> allBucket);
    }

    onGetAllBucket onGetAllBucket;
    OngetAllImage ongetAllImage;

    Boolean getbucket = false;
    ArrayList<String> allImage;

    public AsyncGetImageBucket(Context cn, Boolean getbucket, onGetAllBucket onGetAllBucket) {
        this.cn = cn;
        this.getbucket = getbucket;
        this.onGetAllBucket = onGetAllBucket;
    }

    public AsyncGetImageBucket(Context cn, String bucketid, OngetAllImage ongetAllImage) {
        this.cn = cn;
        this.bucketid = bucketid;
        this.ongetAllImage = ongetAllImage;
    }

    @Override
    protected ArrayList<BucketMod> doInBackground(Void... voids) {
        if (getbucket) {
            return getImageBuckets(cn);
        } else {
            // In this mode the result travels through the allImage field rather than the task's
            // return value, which is null.
            allImage = getImagesByBucket(cn, bucketid);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<BucketMod> allBucket) {
        super.onPostExecute(allBucket);
        if (getbucket) {
            onGetAllBucket.bucketList(allBucket);
        } else {
            ongetAllImage.getimageFromBucket(allImage);
        }
    }

    public static ArrayList<String> getImagesByBucket(Context context, String bucketId) {
        Uri imagesURI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String column = MediaStore.Video.Media.DATA;

        String projection[] = new String[]{column};
        ArrayList<String> allImage = new ArrayList<>();


        // Keeps rows of one bucket, newest DATE_ADDED first; only paths whose file still exists
        // are kept, each once, and a null cursor yields an empty list.
        Cursor imagesCursor = context.getContentResolver().query(imagesURI, projection, "bucket_id =?",
                new String[]{bucketId}, MediaStore.Video.Media.DATE_ADDED + " DESC");


        if (imagesCursor != null) {
            while (imagesCursor.moveToNext()) {
                String path = imagesCursor.getString(imagesCursor.getColumnIndex(column));

                File file = new File(path);
                if (file.exists()) {
                    if (!allImage.contains(path)) {
                        allImage.add(path);
                    }
                }
            }
            imagesCursor.close();
        }
        return allImage;
    }

    public static ArrayList<BucketMod> getImageBuckets(Context context) {
        ArrayList<BucketMod> bucket = new ArrayList<>();
        ArrayList<String> bucketId = new ArrayList<>();

        Uri imagesURI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String bucketName = MediaStore.Video.Media.BUCKET_DISPLAY_NAME;
        String column = MediaStore.Video.Media.DATA;
        String bucketColumn = MediaStore.Video.Media.BUCKET_ID;

        String projection[] = new String[]{bucketColumn, bucketName, column};
        Cursor imagesCursor = context.getContentResolver().query(imagesURI, projection, null, null, null);


        if (imagesCursor != null) {
            // For rows with bucket ids b1, b1, b2 whose files exist, the result holds two buckets,
            // each taking its first row's path as the sample Ad_Folder shows; row order is the
            // provider's default since no sort order is given.
            while (imagesCursor.moveToNext()) {
                String bname = imagesCursor.getString(imagesCursor.getColumnIndex(bucketName));
                String imgpath = imagesCursor.getString(imagesCursor.getColumnIndex(column));
                String imgid = imagesCursor.getString(imagesCursor.getColumnIndex(bucketColumn));

                File file = new File(imgpath);
                if (file.exists()) {

                    if (!bucketId.contains(imgid)) {
                        // Each new bucket id costs a second query; the id is recorded only when
                        // that query finds files, so a bucket with none is checked again on its
                        // next row.
                        if (getImagesByBucket(context, imgid).size() != 0) {
                            BucketMod m = new BucketMod(imgid, bname, imgpath);
                            bucket.add(m);
                            bucketId.add(imgid);
                        }
                    }
                }
            }
            imagesCursor.close();
        }
        return bucket;
    }
}

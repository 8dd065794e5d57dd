/*
 * Shows device videos grouped into folders so the user can pick one, then opens the next editing
 * screen for it. Loading is asynchronous: AsyncGetImageBucket first returns the folder list, then
 * the first folder's items are fetched into ad_image's grid. Tapping a folder in ad_folder refills
 * allImages through updateImage. The selection lives in the static Constant.allselectedImage list,
 * which onCreate clears, the grid's tap handler toggles, ad_selectedImage displays and next reads,
 * and Utl.XMAN decides whether next opens COM_IMPETUS_RemoveActivity or COM_IMPETUS_AddActivity.
 */
package com.lannenor.removewatermrkvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannenor.removewatermrkvideo.sethgallery.Ad_Folder;
import com.lannenor.removewatermrkvideo.sethgallery.Ad_Image;
import com.lannenor.removewatermrkvideo.sethgallery.Ad_selectedImage;
import com.lannenor.removewatermrkvideo.sethgallery.AsyncGetImageBucket;
import com.lannenor.removewatermrkvideo.sethgallery.BucketMod;
import com.lannenor.removewatermrkvideo.sethgallery.Constant;
import com.lannenor.removewatermrkvideo.util.Utl;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class COM_IMPETUS_GalleryActivity extends Activity {

    /**
     * Reused by each Get_Video_Time call, which replaces it with a new retriever.
     */
    private MediaMetadataRetriever metaRetriever;
    AssetManager assetFiles;
    @BindView(R.id.recyclefolder)
    RecyclerView recycleFolder;
    @BindView(R.id.recycleImage)
    RecyclerView recycleImage;
    @BindView(R.id.recycleselected)
    RecyclerView recycleSelected;
    @BindView(R.id.progress_circular)
    ProgressBar progressBar;
    @BindView(R.id.btnnext)
    ImageView btnnext;
    @BindView(R.id.btnback)
    ImageView btnback;

    int selectedCount = 0;
    ArrayList<String> allImages = new ArrayList<>();
    Ad_Image ad_image;
    Ad_Folder ad_folder;
    Ad_selectedImage ad_selectedImage;

    /**
     * The field initializer runs at construction, so cn refers to this activity for every later
     * use.
     */
    Context cn = this;

    RelativeLayout selina;
    InputStream in = null;
    OutputStream out = null;
    ArrayList<String> altrue;
    DecimalFormat formatx = new DecimalFormat("##.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_lannenor_activity_gallery);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must come before initRecycle, which uses the RecyclerView fields that binding fills.
        ButterKnife.bind(COM_IMPETUS_GalleryActivity.this);

        // Drops any selection left in the static list by an earlier visit.
        Constant.allselectedImage.clear();
        initRecycle();

        assetFiles = getAssets();

        // Called only to create the app folder; the returned path is discarded.
        getBaseFolderPath(cn);

        selina = findViewById(R.id.selina);

        // When Ad_selectedImage reports a removal, the grid adapter is notified so it redraws
        // against the updated selection.
        ad_selectedImage = new Ad_selectedImage(cn, new Ad_selectedImage.OnRemoved() {
            @Override
            public void removed() {
                ad_image.notifyDataSetChanged();
            }
        });
        recycleSelected.setAdapter(ad_selectedImage);

        // Stays visible until the folder list arrives; the callback hides it whether or not any
        // folder was found.
        progressBar.setVisibility(View.VISIBLE);
        new AsyncGetImageBucket(cn, true, new AsyncGetImageBucket.onGetAllBucket() {
            @Override
            public void bucketList(final ArrayList<BucketMod> mBucketMods) {
                progressBar.setVisibility(View.GONE);
                Log.e("XXX", "Bucket Size : " + mBucketMods.size());
                if (mBucketMods.size() > 0) {
                    // Only the first folder's items load on start; other folders load through
                    // updateImage when they are picked.
                    new AsyncGetImageBucket(cn, mBucketMods.get(0).getId(), new AsyncGetImageBucket.OngetAllImage() {
                        @Override
                        public void getimageFromBucket(ArrayList<String> mSels) {

                            // Replaces allImages with the returned list object; later folder
                            // switches fill this same object in place.
                            allImages = mSels;
                            ad_image = new Ad_Image(cn, allImages, new Ad_Image.OnItemClick() {
                                @Override
                                public void onClick(int position, String url) {
                                    // Toggles the tapped item while allowing at most one
                                    // selection. With [A] selected, tapping A empties the list,
                                    // and tapping B shows a toast and keeps [A].
                                    if (Constant.allselectedImage.indexOf(url) >= 0) {
                                        Constant.allselectedImage.remove(url);
                                    } else {
                                        if (Constant.allselectedImage.size() == 1) {
                                            Toast.makeText(cn, "select only 1 Video", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Constant.allselectedImage.add(url);
                                        }
                                    }
                                    // Both adapters are notified so the selected strip and the
                                    // grid reflect the change.
                                    ad_selectedImage.notifyDataSetChanged();
                                    ad_image.notifyDataSetChanged();
                                }
                            });
                            recycleImage.setAdapter(ad_image);
                        }
                    }).execute();

                    // Built right after the first item request starts, without waiting for its
                    // result.
                    ad_folder = new Ad_Folder(cn, mBucketMods, new Ad_Folder.GetSelectedBucket() {
                        @Override
                        public void selectedBucket(BucketMod mBucketMod) {
                            Log.e("XXX", "Selected : " + mBucketMod.getName());
                            updateImage(mBucketMod);
                        }
                    });
                    recycleFolder.setAdapter(ad_folder);
                } else {
                    Toast.makeText(COM_IMPETUS_GalleryActivity.this, "No Video Found", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    public static String getBaseFolderPath(Context mContext) {
        String base;
        base = Environment.getExternalStorageDirectory().toString() +
                "/" + mContext.getResources().getString(R.string.fold_name);
        File file = new File(base);
        file.mkdirs();
        return base;
    }

    /**
     * Clears and refills allImages in place instead of reassigning it, then notifies ad_image,
     * which was built with that list.
     */
    void updateImage(BucketMod bm) {
        new AsyncGetImageBucket(cn, bm.getId(), new AsyncGetImageBucket.OngetAllImage() {
            @Override
            public void getimageFromBucket(ArrayList<String> mSels) {
                allImages.clear();
                allImages.addAll(mSels);
                ad_image.notifyDataSetChanged();
            }
        }).execute();
    }

    void initRecycle() {
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleFolder.setLayoutManager(lm);

        // Items are shown four per row and scroll vertically, while the folder and selected lists
        // scroll horizontally.
        GridLayoutManager gm = new GridLayoutManager(cn, 4, LinearLayoutManager.VERTICAL, false);
        recycleImage.setLayoutManager(gm);

        LinearLayoutManager ls = new LinearLayoutManager(cn, LinearLayoutManager.HORIZONTAL, false);
        recycleSelected.setLayoutManager(ls);
    }

    @OnClick(R.id.btnback)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.btnnext)
    void next() {

        // The selection is checked 500 ms after the tap, on the thread that handled the click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (Constant.allselectedImage.size() > 0) {

                    // Only the first entry is used, which is the single selection the tap handler
                    // allows.
                    Utl.selectedPath = Constant.allselectedImage.get(0);

                    if (Utl.XMAN == 0) {
                        startActivity(new Intent(COM_IMPETUS_GalleryActivity.this, COM_IMPETUS_RemoveActivity.class));
                    } else {

                        // Before the add screen opens, the video's width and height metadata are
                        // parsed into Utl.VidWIDTH and Utl.VidHEIGHT.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(Utl.selectedPath);
                        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                        Utl.VidWIDTH = Integer.valueOf(width);
                        Utl.VidHEIGHT = Integer.valueOf(height);
                        startActivity(new Intent(COM_IMPETUS_GalleryActivity.this, COM_IMPETUS_AddActivity.class));
                    }
                } else {
                    Toast.makeText(COM_IMPETUS_GalleryActivity.this, "Please Select atleast 1 Video", Toast.LENGTH_SHORT).show();
                }
            }
        }, 500);
    }

    /**
     * Formats with at most two decimals and no trailing zeros, e.g. 1.5 prints as "1.5".
     */
    private static final DecimalFormat format = new DecimalFormat("#.##");
    private static final long MiB = 1024 * 1024;
    private static final long KiB = 1024;

    /**
     * Returns the file length in KiB as text. For example, 1500 bytes is 1.4648 KiB and prints as
     * "1.46". A path that is not a regular file throws IllegalArgumentException.
     */
    public String Get_Video_Size(String filepath) {
        File file = new File(filepath);
        if (!file.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }

        // Get length of file in bytes
        long fileSizeInBytes = file.length();
        // Convert the bytes to Kilobytes (1 KB = 1024 Bytes)
        double vidsize = fileSizeInBytes / 1024.0;

        return format.format(vidsize);
    }

    /**
     * Formats the duration as minutes:seconds and stores whole seconds in Utl.Video_Sec. For
     * example, 125400 ms gives "02:05" and 125. Minutes are not capped, so 6000000 ms prints
     * "100:00".
     */
    public String Get_Video_Time(final String path) {
        try {
            metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(path);
            long videolength = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            String videos = String.format(
                    "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(videolength),
                    TimeUnit.MILLISECONDS.toSeconds(videolength) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(videolength))
            );

            Utl.Video_Sec = TimeUnit.MILLISECONDS.toSeconds(videolength);
            metaRetriever.release();
            return videos;
        } catch (Exception e) {
            return "02:23";
        }
    }

    /**
     * super finishes this activity as usual, and the main screen is then started explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, COM_IMPETUS_MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns the drop from Old to New as a fraction of Old, e.g. Old 200 and New 150 give 0.25.
     * An Old of 0 gives an infinite or NaN double rather than an exception.
     */
    public double Calculate_Difference(double Old, double New) {
        return (Old - New) / Old;
    }
}

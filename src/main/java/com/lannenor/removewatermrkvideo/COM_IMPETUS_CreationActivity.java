/*
 * Lists the .mp4 files in the app's folder on external storage as a grid, newest-named first,
 * under an adaptive AdMob banner, and lets each item be previewed, shared or deleted. onCreate
 * sets up the banner, then Refresh1 rescans the folder with getfiles into the static videoPaths
 * list and hands that list to a fresh CreationAdapter. Each grid cell wires its buttons for its
 * position, and a confirmed delete removes the file and calls Refresh1 again, so the grid is
 * rebuilt from disk. Back returns to COM_IMPETUS_MainActivity rather than to the previous screen.
 */
package com.lannenor.removewatermrkvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lannenor.removewatermrkvideo.util.Utl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class COM_IMPETUS_CreationActivity extends Activity
{
    GridView grid2;
    /**
     * Static context set in onCreate; Refresh1 reads resources through it, so it must be assigned
     * before Refresh1 runs.
     */
    public static Context cn1;
    /**
     * Folder last scanned by Refresh1, ending with a slash.
     */
    public static String path;
    /**
     * Shared result list of getfiles, cleared and refilled on each scan; the current adapter is
     * constructed with this same list object.
     */
    public static ArrayList<String> videoPaths = new ArrayList<String>();
    AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_lannenor_creation);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Assigned before Refresh1 below, which builds the folder path from cn1's resources.
        cn1 = COM_IMPETUS_CreationActivity.this;

        // Starts the Mobile Ads SDK; the listener is empty, so nothing waits for initialization
        // before the banner request is made.
        MobileAds.initialize(
                this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

        // Gets a reference to the ad container.
        adContainerView = findViewById(R.id.ad_view_container);

        // Instantiate an AdView and set the ad unit ID.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_creation_id));

        // Add the AdView to the ad container.
        adContainerView.addView(adView);

        // Runs after the AdView is in the container and has its unit ID, because loadBanner only
        // sets the size and sends the request.
        loadBanner();

        grid2 = findViewById(R.id.grid_view2);
        // Needs grid2 to be found first, because Refresh1 sets the adapter on it.
        Refresh1(this);

        findViewById(R.id.backy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds the grid from disk: it builds the folder path from external storage plus the
     * fold_name string, rescans it, and installs a new adapter. The mContext argument is not read;
     * the static cn1 is used instead.
     */
    public void Refresh1(Context mContext) {

        path = Environment.getExternalStorageDirectory().toString()+
                "/"+cn1.getResources().getString(R.string.fold_name)+"/";

        getfiles(path);

        CreationAdapter mAdapter = new CreationAdapter(cn1, videoPaths);
        grid2.setAdapter(mAdapter);
    }


    /**
     * Returns the text after the last dot of the file name, so "clip.MP4" gives "MP4". With no
     * dot, lastIndexOf is -1 and substring(0) returns the whole name, so "clip" gives "clip".
     */
    public static String getFileExtension(String path) {
        File file = new File(path);
        String ext = "";
        String fileName = file.getName();
        try {
            ext = fileName
                    .substring(fileName.lastIndexOf(".") + 1);
        } catch (Exception e) {
            ext = "";
        }
        return ext;
    }

    /**
     * Replaces videoPaths with the .mp4 files directly inside rootpath and creates the folder when
     * it is absent; subfolders are not entered.
     */
    public static void getfiles(String rootpath) {
        videoPaths.clear();
        File targetDirectory=new File(rootpath);
        if (!targetDirectory.exists())
            targetDirectory.mkdirs();

        // listFiles returns null when the path is not a readable directory, which leaves
        // videoPaths empty after the clear above.
        File[] files = targetDirectory.listFiles();
        if(files!=null) {
            for (int i = 0; i < files.length; i++) {
                String ext = getFileExtension(files[i].getPath());

                // equalsIgnoreCase matches both mp4 and MP4 extensions.
                if (ext.equalsIgnoreCase("mp4")) {
                    videoPaths.add(files[i].getPath());
                }
            }

            // Sorts full paths in reverse string order. Because all paths share the same folder
            // prefix, this orders them by file name descending, e.g. b.mp4 before a.mp4.
            Collections.sort(videoPaths, Collections.reverseOrder());
        }
    }

    /**
     * Does not call super; it opens the main screen explicitly and finishes this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, COM_IMPETUS_MainActivity.class));
        finish();
    }

    /**
     * The AdView needs its size before loadAd, so getAdSize runs first; the request object comes
     * from ConsentSDK.getAdRequest.
     */
    private void loadBanner() {

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to density-independent pixels for the anchored
     * adaptive banner. For example, 1080 px at density 3.0 gives 360 dp, and the int cast drops
     * any fraction.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Grid adapter over a list of file paths; each cell shows a Glide thumbnail plus preview,
     * share and delete buttons for its path.
     */
    public class CreationAdapter extends BaseAdapter {
        /**
         * Reset at the start of every getView call, so it only ever holds the holder of the cell
         * being bound.
         */
        ViewHolder viewHolder = null;
        private Context context;
        private LayoutInflater inflater = null;
        private ArrayList<String> filepath;
        public CreationAdapter(Context mContext, ArrayList<String> mpath){
            context = mContext;
            filepath = mpath;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        public int getCount() {
            return filepath.size();
        }
        /**
         * Returns the position itself, not the path.
         */
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {

            TextView vidname,vidsize ;
            RelativeLayout bcborder;
            public ImageView image,image2,share1,delete1,view1;
        }

        /**
         * Inflates a cell and caches its child views in a ViewHolder tag only when no recycled
         * view is passed. Listeners are set on every call because a recycled cell may now show a
         * different position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.com_lannenor_adapter_creation, parent, false);
                viewHolder.image = convertView.findViewById(R.id.imageView1);
                viewHolder.image2 = convertView.findViewById(R.id.imageView2);
                viewHolder.share1 = convertView.findViewById(R.id.share1);
                viewHolder.delete1 = convertView.findViewById(R.id.delete1);
                viewHolder.view1 = convertView.findViewById(R.id.view1);
                viewHolder.bcborder = convertView.findViewById(R.id.rope1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Glide loads an image of the video from its file URI into the thumbnail view.
            Glide.with(context).load("file:///"+filepath.get(position)).into(viewHolder.image);

            viewHolder.view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the chosen path in Utl statics as well as in the "path" extra before
                    // opening the preview.
                    Utl.FCK = 1;
                    Utl.videopath = filepath.get(position);
                    Intent Edit1 = new Intent(COM_IMPETUS_CreationActivity.this, COM_IMPETUS_PreviewActivity.class);
                    Edit1.putExtra("path", filepath.get(position));
                    startActivity(Edit1);
                }
            });

            viewHolder.share1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filepath.get(position))));
                    startActivity(Intent.createChooser(share, "Share mVideoview"));
                }
            });

            viewHolder.delete1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(COM_IMPETUS_CreationActivity.this);
                    builder.setTitle("Confirm Delete !");
                    builder.setMessage("Are you sure,you want to delete Video?");

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Reads the path from the static videoPaths, the same list this adapter
                            // was built with.
                            File fileName = new File(videoPaths.get(position));
                            // delete returns false on failure, in which case no toast is shown but
                            // the grid is still refreshed.
                            boolean deleted = fileName.delete();

                            if(deleted){
                                Toast.makeText(COM_IMPETUS_CreationActivity.this, "File Deleted",Toast.LENGTH_SHORT).show();
                            }
                            // Rescans the folder and installs a new adapter, so the deleted file
                            // disappears and the remaining positions are renumbered.
                            Refresh1(context);
                        }
                    });
                    // NO only closes the dialog and leaves the file and grid unchanged.
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

            Utl.SetUIRelative(context,viewHolder.bcborder, 510, 480);
            return convertView;
        }
    }
}

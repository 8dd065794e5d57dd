/*
 * RecyclerView adapter that shows one row per bucket, with the bucket's sample image, a count of
 * video files found in that sample's folder, and a selected mark. Tapping a row stores its
 * position, reports the bucket through GetSelectedBucket, and rebinds every row so only the tapped
 * one appears selected.
 */
package com.lannenor.removewatermrkvideo.sethgallery;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lannenor.removewatermrkvideo.R;
import com.lannenor.removewatermrkvideo.util.Utl;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists buckets and remembers one selected row in selectedPos, which starts at the first row.
 */
public class Ad_Folder extends RecyclerView.Adapter<Ad_Folder.Holder> {
    Context cn;

    int selectedPos = 0;
    ArrayList<BucketMod> allbucket;
    GetSelectedBucket getSelectedBucket;

    public interface GetSelectedBucket {
        void selectedBucket(BucketMod bucketMod);
    }

    public Ad_Folder(Context cn, ArrayList<BucketMod> allbucket, GetSelectedBucket m) {
        this.cn = cn;
        this.allbucket = allbucket;
        this.getSelectedBucket = m;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(cn).inflate(R.layout.com_lannenor_ad_folder, null, false);

        return new Holder(view);
    }
    /**
     * Shared across all instances and all rows; onBindViewHolder counts into it and resets it to 0
     * after showing the number, so each row starts counting from zero.
     */
    public static int count;
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {
        final int pos = i;
        BucketMod m = allbucket.get(i);

        // The count comes from the folder holding the bucket's sample file, not from the
        // MediaStore bucket; listFiles gives null when that path is not a readable directory,
        // which becomes an empty array so the row shows 0.
        File file = new File(m.getPath());
        File[] folder = file.getParentFile().listFiles();
        if (folder == null)
            folder = new File[0];
        Log.e("XXX", "Gal_Folder_>Size: " + folder.length);
        for (int y=0;y<folder.length;y++){
            // Matches by substring, not by extension: 'a.mp4' and 'a.mp4.bak' both count, while
            // 'A.MP4' does not because contains is case-sensitive.
            if (folder[y].getName().contains(".mp4")||folder[y].getName().contains(".avi")||folder[y].getName().contains(".mkv") ){
                count++;
            }
            Log.e("XXX","Gal_Folder_>FileName:"+folder[y].getName());
        }
        holder.fold_total.setText(""+count);
        count=0;
        // Only the row at index selectedPos shows the selected state.
        if (selectedPos == pos) {
            holder.setImagex.setSelected(true);
        } else {
            holder.setImagex.setSelected(false);
        }
        Glide.with(cn).load(m.getPath()).into(holder.setImage);


        Utl.SetUIRelativeVivo(cn, holder.mbox, 200, 200);

        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos was fixed when this row was bound; notifyDataSetChanged then rebinds every
                // row, which clears the selected state of the previously chosen row.
                selectedPos = pos;
                getSelectedBucket.selectedBucket(allbucket.get(pos));
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return allbucket.size();
    }

    /**
     * Non-static inner holder; ButterKnife.bind in the constructor fills the annotated fields from
     * itemView.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.laymain)
        RelativeLayout laymain;

        @BindView(R.id.mbox)
        RelativeLayout mbox;

        @BindView(R.id.setImage)
        ImageView setImage;

        @BindView(R.id.setImagex)
        ImageView setImagex;
        @BindView(R.id.fold_total)
        TextView fold_total;
        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

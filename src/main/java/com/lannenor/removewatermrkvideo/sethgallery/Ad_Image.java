/*
 * Grid adapter over a list of file paths that shows each file through Glide and marks it when the
 * same path is in the shared Constant.allselectedImage list. Taps are passed to OnItemClick with
 * the position and path. The adapter never edits the selection list itself, so a mark changes only
 * after the caller updates that list and the row is rebound.
 */
package com.lannenor.removewatermrkvideo.sethgallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lannenor.removewatermrkvideo.R;
import com.lannenor.removewatermrkvideo.util.Utl;

import java.util.ArrayList;

public class Ad_Image extends RecyclerView.Adapter<Ad_Image.Holder> {
    Context cn;
    ArrayList<String> allImage;
    public interface OnItemClick{
        void onClick(int pos, String path);
    }
    OnItemClick onItemClick;
    public Ad_Image(Context cn, ArrayList<String> allImage, OnItemClick onItemClick) {
        this.cn = cn;
        this.allImage = allImage;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(cn).inflate(R.layout.com_lannenor_ad_image, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int pos) {
        String path = allImage.get(pos);

        // indexOf compares strings with equals, so the mark depends on the exact path text; x1 is
        // shown for selected paths and stictrans otherwise.
        if(Constant.allselectedImage.indexOf(path)>=0){
            holder.checkbox.setImageResource(R.drawable.x1);
        }else{
            holder.checkbox.setImageResource(R.drawable.stictrans);
        }

        Utl.SetUILinearVivo(cn, holder.borderlay, 260, 230);
        Glide.with(cn).load(allImage.get(pos)).into(holder.setImage);

        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is the position captured at bind time, while the path is read again from
                // allImage when the tap happens.
                onItemClick.onClick(pos,allImage.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return allImage.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.laymain)
        LinearLayout laymain;

        @BindView(R.id.borderlay)
        LinearLayout borderlay;

        @BindView(R.id.setImage)
        ImageView setImage;

        @BindView(R.id.checkbox)
        ImageView checkbox;
        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

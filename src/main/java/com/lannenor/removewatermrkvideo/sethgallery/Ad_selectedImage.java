/*
 * Adapter that shows the paths in the shared Constant.allselectedImage list directly, with no copy
 * of its own, and removes an entry when its close button is tapped. Because the list is shared, a
 * removal also changes which rows Ad_Image marks once those rows are rebound.
 */
package com.lannenor.removewatermrkvideo.sethgallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lannenor.removewatermrkvideo.R;

public class Ad_selectedImage extends RecyclerView.Adapter<Ad_selectedImage.Holder> {
    Context cn;
    OnRemoved onRemoved;
    public interface OnRemoved{
        void removed();
    }
    public Ad_selectedImage(Context cn, OnRemoved onRemoved) {
        this.cn = cn;
        this.onRemoved = onRemoved;
    }
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(cn).inflate(R.layout.com_lannenor_ad_selectedimages, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int pos) {
        String path = Constant.allselectedImage.get(pos);
        Glide.with(cn).load(path).into(holder.setImage);
        holder.btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is an int, so this removes by index at the position captured at bind; the
                // list shrinks before notifyDataSetChanged so the new item count is used, and
                // OnRemoved runs last and sees the updated list.
                Constant.allselectedImage.remove(pos);
                notifyDataSetChanged();
                onRemoved.removed();
            }
        });
    }

    @Override
    public int getItemCount() {
        return Constant.allselectedImage.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.laymain)
        RelativeLayout laymain;

        @BindView(R.id.setImage)
        ImageView setImage;

        @BindView(R.id.close)
        ImageView btnclose;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

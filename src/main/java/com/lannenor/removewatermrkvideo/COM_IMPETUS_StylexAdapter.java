/*
 * Lists font file names in a RecyclerView and draws each row in its own font, loaded from the
 * "font" asset folder. A tap on a row passes "font/" plus the name and its position to the
 * OnItemClick given to the constructor.
 */
package com.lannenor.removewatermrkvideo;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannenor.removewatermrkvideo.util.OnItemClick;

public class COM_IMPETUS_StylexAdapter extends RecyclerView.Adapter<COM_IMPETUS_StylexAdapter.Holder> {

    Context context;
    /**
     * Names relative to the "font" asset folder; the array length sets the row count.
     */
    String[] altypeface;
    OnItemClick onItemClick;


    public COM_IMPETUS_StylexAdapter(Context context, String[] item, OnItemClick onItemClick) {

        this.context = context;
        this.altypeface = item;
        this.onItemClick = onItemClick;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.com_lannenor_adapter_style, parent, false);
        return new Holder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {


        String str = altypeface[position];
        holder.setstyle.setText(str);
        AssetManager am = context.getAssets();
        // Loads the typeface again on every bind, so scrolling back over a row loads its font file
        // once more.
        Typeface typeface = Typeface.createFromAsset(am, "font/" + str);
        holder.setstyle.setTypeface(typeface);


        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = altypeface[position];
                // Sends the full asset path so the receiver can pass it straight to
                // Typeface.createFromAsset.
                onItemClick.onMyClick("font/" + str, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return altypeface.length;
    }

    class Holder extends RecyclerView.ViewHolder {

        LinearLayout laymain;
        TextView setstyle;

        public Holder(View itemView) {
            super(itemView);
            laymain = itemView.findViewById(R.id.laymain);
            setstyle = itemView.findViewById(R.id.setstyle);

        }
    }

}

/*
 * Lets the user type sticker text and style it, then hands every chosen setting back to the caller
 * as Intent extras. onCreate finds the views in init(), and only then sizes the preview in
 * Resize(), because Resize() uses shadow_bg. The click and seek-bar listeners write shared fields:
 * color, myBgColor, myShadeColor, typeface, shadowX, shadowY and radius. The seek-bar listeners
 * also redraw the live shadow through setshadow(). DoneClickListener reads all of these fields
 * into one RESULT_OK Intent and finishes the activity.
 */
package com.lannenor.removewatermrkvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannenor.removewatermrkvideo.util.OnItemClick;
import com.lannenor.removewatermrkvideo.util.Utl;

import java.io.IOException;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class COM_IMPETUS_StickerTextActivity extends Activity {
    ImageView back, done;
    EditText edttext;
    ImageView shadow_btn, btncolor, btntf, btntbg;
    /**
     * Seeds the text-color picker, and goes back as the "color" extra even if no color was ever
     * picked.
     */
    public int color = Color.WHITE;//Text color
    Context mContext;
    SeekBar seekradius, seekx, seeky;
    /**
     * Shadow offsets in pixels, taken straight from the progress of seekx and seeky.
     */
    int shadowX = 0, shadowY = 0;
    LinearLayout twoLin;
    LinearLayout threeLin;
    LinearLayout oneLin;
    /**
     * 0 means the next tap on shadow_btn shows the shadow controls, and 1 means it hides them.
     */
    int flag = 0;
    /**
     * Starts at 20 to match seekradius.setProgress(20) in seekBarManage().
     */
    int radius = 20;
    /**
     * Both colors stay 0 until a picker returns a value, and they go back as "bgcolor" and
     * "shadcolor".
     */
    int myBgColor;
    int myShadeColor;
    LinearLayout shadow_bg, topbar;
    public String texturepath = "";
    ImageView shadcolor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.com_lannenor_activity_stickertext);
        mContext = COM_IMPETUS_StickerTextActivity.this;
        // init() has to run first, since Resize() uses shadow_bg, which init() finds.
        init();
        Resize();
    }

    // code for responsiveness of UI part
    private void Resize() { // 9:16
        int height, width;

        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;


        int btn = width * 90 / 1080;
        LinearLayout.LayoutParams params_btn = new LinearLayout.LayoutParams(btn, btn);


        // Scales the preview box from a 1080x1920 design to the real screen, multiplying before
        // dividing so integer division loses less. For example, a 720x1280 screen gives
        // 720*1026/1080 = 684 by 1280*600/1920 = 400.
        width = width * 1026 / 1080;
        height = height * 600 / 1920;
        LinearLayout.LayoutParams params_shadowbg = new LinearLayout.LayoutParams(width, height);
        shadow_bg.setLayoutParams(params_shadowbg);
    }

    private void init() {
        topbar = findViewById(R.id.topbar);
        back = findViewById(R.id.back);
        done = findViewById(R.id.done);
        edttext = findViewById(R.id.edttext);

        shadow_bg = findViewById(R.id.shadow_bg);
        shadow_btn = findViewById(R.id.shadow_btn);
        seekradius = findViewById(R.id.seekradius);
        seekx = findViewById(R.id.seekx);
        seeky = findViewById(R.id.seeky);

        btncolor = findViewById(R.id.btncolor);
        btntf = findViewById(R.id.btntf);
        btntbg = findViewById(R.id.btnbg);
        shadcolor = findViewById(R.id.shadcolor);

        oneLin = findViewById(R.id.oneLin);
        twoLin = findViewById(R.id.twoLin);
        threeLin = findViewById(R.id.threeLin);
        // Called only after the three seek bars are found, since it attaches listeners to them.
        seekBarManage();

        Utl.SetUIRelative(this, edttext, 1040, 500);
        Utl.SetUIRelative(this, findViewById(R.id.pichu), 1040, 500);


        Utl.SetUILinear(this, shadow_btn, 280, 310);
        Utl.SetUILinear(this, btncolor, 280, 310);
        Utl.SetUILinear(this, btntf, 280, 310);
        Utl.SetUILinear(this, btntbg, 280, 310);
        Utl.SetUILinear(this, shadcolor, 450, 150);


        // Change Background Color
        btntbg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap opens a fresh picker that starts at blue with alpha enabled; cancelling
                // leaves the current background as it is.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(
                        COM_IMPETUS_StickerTextActivity.this, Color.BLUE, true,
                        new OnAmbilWarnaListener() {

                            @Override
                            public void onOk(AmbilWarnaDialog dialog, int bgcolor) {
                                myBgColor = bgcolor;
                                edttext.setBackgroundColor(bgcolor);
                            }

                            @Override
                            public void onCancel(AmbilWarnaDialog dialog) {

                            }


                        });
                dialog.show();

            }

        });

        // Change shadow Background Color
        shadcolor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(
                        COM_IMPETUS_StickerTextActivity.this, Color.BLUE, true,
                        new OnAmbilWarnaListener() {

                            @Override
                            public void onOk(AmbilWarnaDialog dialog, int shadcolr) {
                                // The shade color is only stored for the result, because the live
                                // preview in setshadow() always draws its shadow in black.
                                myShadeColor = shadcolr;

                            }

                            @Override
                            public void onCancel(AmbilWarnaDialog dialog) {

                            }


                        });
                dialog.show();


            }

        });


        // Change shadow visibility
        shadow_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows or hides the three shadow rows and the shade-color button together,
                // flipping flag each time.
                if (flag == 0) {
                    flag = 1;

                    oneLin.setVisibility(View.VISIBLE);
                    twoLin.setVisibility(View.VISIBLE);
                    threeLin.setVisibility(View.VISIBLE);
                    shadcolor.setVisibility(View.VISIBLE);
                } else {

                    flag = 0;
                    oneLin.setVisibility(View.INVISIBLE);
                    twoLin.setVisibility(View.INVISIBLE);
                    threeLin.setVisibility(View.INVISIBLE);
                    shadcolor.setVisibility(View.INVISIBLE);
                }
            }
        });
        btntf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Builds a new dialog on each tap and keeps it in text_d so the font callback can
                // dismiss it.
                text_d = new Dialog(mContext);
                text_d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                text_d.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                text_d.setContentView(R.layout.com_lannenor_dialog_fontstyle);

                int w = getResources().getDisplayMetrics().widthPixels;
                int h = getResources().getDisplayMetrics().heightPixels;
                LinearLayout laymain = text_d.findViewById(R.id.laymain);
                RecyclerView recyclerView = text_d.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                int ww = 900, hh = 1300;
                // The dialog takes 900x1300 design units scaled to the screen; on 720x1280 that is
                // 600 wide by 1280*1300/1920 = 866 high.
                ww = w * ww / 1080;
                hh = h * hh / 1920;
                LinearLayout.LayoutParams params_btn = new LinearLayout.LayoutParams(ww, hh);
                laymain.setLayoutParams(params_btn);
                String[] items;
                try {
                    // The names come back relative to the "font" folder. If listing throws
                    // IOException, the dialog still opens but with no adapter, so no fonts appear.
                    items = getAssets().list("font");


                    COM_IMPETUS_StylexAdapter stylexadapter = new COM_IMPETUS_StylexAdapter(mContext, items, new OnItemClick() {
                        @Override
                        public void onMyClick(String name, int pos) {
                            // The name arrives with its "font/" prefix, so it works directly with
                            // createFromAsset and is returned as the "typeface" extra.
                            typeface = name;
                            edttext.setTypeface(Typeface.createFromAsset(getAssets(), name));
                            text_d.dismiss();

                        }
                    });
                    recyclerView.setAdapter(stylexadapter);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                text_d.show();
            }
        });


        btncolor.setOnClickListener(new TextColorClickListener());
        done.setOnClickListener(new DoneClickListener());
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Leaving this way never calls setResult, so the caller receives RESULT_CANCELED
                // and none of the styling.
                COM_IMPETUS_StickerTextActivity.this.onBackPressed();


            }
        });
    }

    public void seekBarManage() {
        // The listener is attached before setProgress(20), so any progress change that call causes
        // reaches RadiusSeekListener and setshadow().
        seekradius.setOnSeekBarChangeListener(new RadiusSeekListener());
        seekradius.setProgress(20);
        seekx.setOnSeekBarChangeListener(new ShadowXSeekListener());
        seeky.setOnSeekBarChangeListener(new ShadowYSeekListener());


    }

    /**
     * Redraws the shadow from the current radius and offsets; a radius of 0 makes Android remove
     * the shadow layer entirely.
     */
    public void setshadow() {
        try {
            edttext.setShadowLayer(radius, shadowX, shadowY, Color.BLACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Feeds seekx progress into shadowX and redraws on every change, whether it comes from the
     * user or from code.
     */
    class ShadowXSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            shadowX = progress;
            setshadow();
        }
    }

    /**
     * Feeds seeky progress into shadowY and redraws on every change.
     */
    class ShadowYSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            shadowY = progress;
            setshadow();
        }
    }

    class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Every move of the bar redraws the shadow with the new blur radius.
            radius = progress;
            setshadow();
        }
    }

    // Listener of text color
    class TextColorClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            OnAmbilWarnaListener listener = new TextColorPickListener();
            AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(mContext,
                    color, false, listener);
            colorDialog.show();
        }

        class TextColorPickListener implements OnAmbilWarnaListener {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                return;
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int newcolor) {
                // Stored so the next picker opens on this color and Done returns it.
                color = newcolor;
                edttext.setTextColor(color);
            }
        }
    }

    class DoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            String text = edttext.getText().toString();
            // Empty text only shows a toast, and the activity stays open with no result set.
            if (text.length() > 0) {
                Intent i = new Intent(mContext,
                        COM_IMPETUS_AddActivity.class);
                i.putExtra("text", text);
                i.putExtra("bgcolor", myBgColor);
                i.putExtra("shadcolor", myShadeColor);
                i.putExtra("color", color);
                i.putExtra("typeface", typeface);

                i.putExtra("shadowx", shadowX);
                i.putExtra("shadowy", shadowY);
                i.putExtra("rad", radius);
                i.putExtra("texture", texturepath);
                // The result carries text, colors, font path, shadow offsets, radius and texture
                // path, and finish() then delivers it to the caller.
                setResult(RESULT_OK, i);
                finish();

            } else
                Toast.makeText(mContext, "Please Enter Text", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stays empty until a font is picked, so an empty "typeface" extra means no font was chosen.
     */
    String typeface = "";

    Dialog text_d;

}

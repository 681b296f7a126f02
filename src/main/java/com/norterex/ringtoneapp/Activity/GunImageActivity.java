/*
 * Shows each file in the Images asset folder in a grid and opens FullScreenActivity for the tapped
 * cell, passing its grid position and this screen's TAB. onCreate loads a banner ad for the tab,
 * and onResume clears that banner once the stored click count reaches the maximum saved in
 * preferences.
 */
package com.norterex.ringtoneapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterex.ringtoneapp.Adapter.GunListAdapter;
import com.norterex.ringtoneapp.R;
import com.norterex.ringtoneapp.Util.Preferences;
import com.norterex.ringtoneapp.Util.Utils;

import java.util.ArrayList;

public class GunImageActivity extends AppCompatActivity {
    private Context ctx;
    private String tab;
    LinearLayout linearBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gun_image);
        ctx = this;
        // TAB is parsed right away for the ad load, so it must be a numeric string.
        tab=getIntent().getStringExtra("TAB");

        linearBanner=findViewById(R.id.linear_banner);
        Utils.adLoad(Integer.parseInt(tab),ctx,linearBanner);
        changeActionBarFont();
        GridView gvGun = findViewById(R.id.gvGun);
        // Same Images list that FullScreenActivity loads, so a grid position is a valid index
        // there for both the image and the audio.
        ArrayList<String> arr = Utils.ListAssetFiles(ctx, "Images");
        GunListAdapter adapter = new GunListAdapter(ctx, arr);
        gvGun.setAdapter(adapter);
        gvGun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Utils.animationPopUp(view);
                Intent intent = new Intent(ctx, FullScreenActivity.class);
                intent.putExtra("POSITION", position);
                // TAB is passed on so the next screen uses the same tab's ad settings.
                intent.putExtra("TAB",tab);
                startActivity(intent);
                Utils.nextScreenAnimation(ctx);

            }
        });


    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        Utils.backScreenAnimation(ctx);
        return true;
    }

    private void changeActionBarFont() {

        TextView tv = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        tv.setText(getString(R.string.app_name));
        tv.setTextSize(22);
        tv.setMaxLines(1);
        tv.setTextColor(Color.parseColor("#FFFFFF"));

        //set custom font in textview
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/Alegreya-Medium.ttf");
        tv.setTypeface(typeface);
        // Setting only DISPLAY_SHOW_CUSTOM clears the other flags; the up arrow is turned back on
        // below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(tv);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    //onresume


    @Override
    protected void onResume() {
        super.onResume();

        Preferences preferences=new Preferences(ctx);
        int clickCount=preferences.getPRE_ClickCount();
        // g_max_click was stored as a string at login; parseInt throws if it is not numeric.
        int maxClick=Integer.parseInt(preferences.getPRE_G_MaxClick());

        // For example, a click count of 5 with a maximum of "5" removes the banner. It is not
        // reloaded until the activity is created again.
        if (clickCount>=maxClick){
            linearBanner.removeAllViews();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Utils.backScreenAnimation(ctx);
    }
}

/*
 * Shows one asset image full screen, plays the audio asset at the same index, and keeps the
 * go-back card disabled until a countdown ends. onCreate reads the TAB and POSITION extras, asks
 * showFullScreen to load a full-screen ad for the tab, loads the image with Glide, and starts the
 * audio after a 500 ms delay. The tvPlay label doubles as the play state: PLAY means stopped, STOP
 * means playing. Views, context and tab sit in static fields so the static Counter and
 * showFullScreen can reach them; Counter's finish re-enables going back and credits the tab
 * through API.Credit.
 */
package com.norterex.ringtoneapp.Activity;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterex.ringtoneapp.Model.ModelAllData;
import com.norterex.ringtoneapp.R;
import com.norterex.ringtoneapp.Util.API;
import com.norterex.ringtoneapp.Util.Constants;
import com.norterex.ringtoneapp.Util.Preferences;
import com.norterex.ringtoneapp.Util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.IOException;
import java.util.ArrayList;

public class FullScreenActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared index into both the Images and the Audio asset lists, so the image and the audio at
     * the same index belong together.
     */
    private int position;
    private MediaPlayer mediaPlayer;
    private TextView tvPlay;
    /**
     * Static so the static Counter can update it; init rewrites it for each new instance, so it
     * always points at the latest screen.
     */
    private static TextView tvTimer;
    private CardView cvPlay;
    private static CardView cvGoback;
    /**
     * tvPlay's text is compared with these two strings to decide whether a tap should start or
     * stop playback.
     */
    private String PLAY = "Play";
    private String STOP = "Stop";
    private ArrayList<String> arrAudio;
    private static TextView tvGoback;
    private static Context ctx;
    /**
     * Public and static: Counter replaces it, and both exit paths cancel it so its onFinish does
     * not fire after the screen is gone.
     */
    public static CountDownTimer yourCountDownTimer;
    private static LinearLayout llTimer;
    private ImageView imgFullview;
    public static boolean isBannerLoaded = false;
    /**
     * Tab number as a string; tab N selects entry N-1 of the stored ad array, so "3" reads index
     * 2.
     */
    private static String tab = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        ctx = this;


        // Must be set before showFullScreen, which parses it whenever the stored array is
        // non-empty; a missing or non-numeric extra makes parseInt throw there.
        tab = getIntent().getStringExtra("TAB");
        showFullScreen();
        // Binds the views that the Glide load, the label and the timer setup below all need, so it
        // must come first.
        init();
        isBannerLoaded = true;
        // Callers must send a POSITION that is a valid index into both asset lists; the -1 default
        // is not one, and get would throw.
        position = getIntent().getIntExtra("POSITION", -1);
        ArrayList<String> arrImage = Utils.ListAssetFiles(ctx, "Images");
        SpinKitView spin_kit = findViewById(R.id.spin_kit);

        // Both listener methods hide the spinner and return false, so Glide still shows the image
        // or its error handling itself.
        Glide.with(ctx).load(arrImage.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        spin_kit.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        spin_kit.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imgFullview);

        changeActionBarFont();
        arrAudio = Utils.ListAssetFiles(ctx, "Audio");
        // Starting with the STOP label lets the delayed runnable begin playback; if the user taps
        // the play card within 500 ms, the label turns to PLAY and the runnable skips.
        tvPlay.setText(STOP);
        init_action();

        Preferences preferences = new Preferences(ctx);
        // Seconds from preferences turned into ms: "15" gives 15000, shown as 15000 / 1000 = 15. A
        // non-numeric value makes parseLong throw.
        long millis = Long.parseLong(preferences.getPRE_ImapressionSecound()) * 1000L;
        tvTimer.setText("" + millis / 1000);
        // Stays disabled and greyed until Counter's onFinish enables it.
        cvGoback.setEnabled(false);
        tvGoback.setText("Wait...");
        tvGoback.setTextColor(Color.parseColor("#a4a4a4"));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isFinishing keeps audio from starting if the user left during the delay.
                if (!isFinishing() && tvPlay.getText().equals(STOP)) {
                    // Removes the asset URL prefix, leaving the file name that playAudio opens
                    // under Audio.
                    playAudio(arrAudio.get(position).replace("file:///android_asset/Audio/", ""));
                }
            }
        }, 500);
    }


    @Override
    public boolean onSupportNavigateUp() {

        // Stops audio and cancels the countdown so nothing keeps playing or crediting after this
        // screen closes.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (yourCountDownTimer != null) {
            yourCountDownTimer.cancel();
        }
        finish();
        Utils.backScreenAnimation(ctx);
        return true;

    }

    //CHANGE TITLE BAR FONT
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
        // setDisplayOptions replaces every display flag, so the title flag is cleared and the
        // custom view shows; the up arrow is turned back on two lines below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(tv);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Same cleanup as the up button: stop audio, cancel the countdown.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (yourCountDownTimer != null) {
            yourCountDownTimer.cancel();
        }
        finish();
        Utils.backScreenAnimation(ctx);
    }


    //ON RESUME

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so banner settings saved after login take effect here.
        Preferences preferences = new Preferences(ctx);
        ArrayList<ModelAllData> arr = preferences.getPRE_Array();
        if (arr != null && arr.size() != 0) {
            // Same mapping as showFullScreen: tab "1" selects index 0.
            int pos = Integer.parseInt(tab) - 1;
            String adType = arr.get(pos).ad_type;
            LinearLayout linearBanner = findViewById(R.id.linear_banner);

            // An empty ad_type means no ad for this tab, so the banner container is cleared.
            if (!adType.equalsIgnoreCase("")) {
                if (adType.equalsIgnoreCase(Constants.google)) {
                    Utils.bannerAdLoadGoogle(this, linearBanner, Integer.parseInt(tab));
                } else {
                    Utils.bannerAdLoadFacebook(ctx, linearBanner, Integer.parseInt(tab));
                    // Only the Facebook branch sends credit type "1", and resetting the flag keeps
                    // later resumes from sending it again.
                    if (Utils.isClick) {
                        API.Credit(ctx, "1", "", tab);
                        Utils.isClick = false;
                    }
                }

            } else {
                linearBanner.removeAllViews();
            }
        }

    }

    //init ID
    private void init() {
        tvPlay = findViewById(R.id.tvPlay);
        tvGoback = findViewById(R.id.tvGoback);
        cvPlay = findViewById(R.id.cvPlay);
        cvGoback = findViewById(R.id.cvGoback);
        tvTimer = findViewById(R.id.tvTimer);
        llTimer = findViewById(R.id.llTimer);

        // The same custom font is applied to all three text views.
        tvPlay.setTypeface(Utils.customFont(ctx));
        tvGoback.setTypeface(Utils.customFont(ctx));
        tvTimer.setTypeface(Utils.customFont(ctx));
        imgFullview = findViewById(R.id.imgFullview);

    }

    //init Action

    private void init_action() {
        // Both cards share onClick, which tells them apart by object identity.
        cvPlay.setOnClickListener(this);
        cvGoback.setOnClickListener(this);
    }

    //CLICKS EVENT
    @Override
    public void onClick(View view) {
        Utils.animationPopUp(view);
        if (view == cvPlay) {

            // PLAY: playAudio builds a new player and starts from the beginning. STOP: the current
            // player is stopped and the label goes back to PLAY.
            if (tvPlay.getText().equals(PLAY)) {
                tvPlay.setText(STOP);
                playAudio(arrAudio.get(position).replace("file:///android_asset/Audio/", ""));

            } else if (tvPlay.getText().equals(STOP)) {
                tvPlay.setText(PLAY);
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
            }
        } else if (view == cvGoback) {
            // This card is enabled only in Counter's onFinish, so the countdown has already
            // finished when it is tapped.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            finish();
            Utils.backScreenAnimation(ctx);


        }

    }

    //Play Audio

    public void playAudio(String fileName) {
        try {
            // Audio assets are opened by file descriptor; the start offset and length locate the
            // file's bytes, and the value named end is really that length.
            AssetFileDescriptor descriptor = ctx.getAssets().openFd("Audio" + "/" + fileName);
            long start = descriptor.getStartOffset();
            long end = descriptor.getLength();

            // Each call releases the player held in the field and replaces it with a new one.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), start, end);
            // setDataSource has already taken the data, so the descriptor is closed right away.
            descriptor.close();
            // prepare is synchronous and blocks the calling thread until the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Playback ending on its own turns the label back to PLAY, so the next tap
                    // replays the sound.
                    tvPlay.setText(PLAY);
                }
            });

        } catch (IOException e) {
            // A missing asset is only logged; the label still says STOP even though nothing plays.
            e.printStackTrace();

        }

    }

    // Time count Down
    public static void Counter(long timer) {

        // Takes the duration in ms and ticks once a second; any earlier timer is cancelled first,
        // so only one countdown runs.
        try {
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
                yourCountDownTimer = null;
            }
            yourCountDownTimer = new CountDownTimer(timer, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                    // Integer division truncates: 14999 ms remaining shows 14.
                    tvTimer.setText("" + millisUntilFinished / 1000);

                }

                @Override
                public void onFinish() {
                    // Hides the timer, enables and recolours go-back, then credits the tab with
                    // type "2".
                    llTimer.setVisibility(View.GONE);
                    tvGoback.setText("Go Back");
                    cvGoback.setEnabled(true);
                    tvGoback.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
                    API.Credit(ctx, "2", "", tab);

                }
            }.start();
        } catch (Exception ex) {
        }
    }

    private static void showFullScreen() {
        Preferences preferences = new Preferences(ctx);
        ArrayList<ModelAllData> arr = preferences.getPRE_Array();
        if (arr != null && arr.size() != 0) {
            int pos = Integer.parseInt(tab) - 1;
            String adType = arr.get(pos).ad_type;

            if (!adType.equalsIgnoreCase("")) {
                if (adType.equalsIgnoreCase(Constants.google)) {
                    Utils.FullScreenAdLoad(Integer.parseInt(tab), ctx);
                } else {
                    Utils.loadInterstitialFB(ctx, Integer.parseInt(tab));
                }
            }
        }
    }

}

/*
 * Shared helpers for the screens: asset listing, screen transitions, the font, the connectivity
 * check, dialogs and the ad logic. Tab numbers are 1-based and index into the stored tab array,
 * and each tab's ad_type decides between a Google banner, a Facebook banner, or none. Once an
 * interstitial is shown, it starts FullScreenActivity's counter with the stored impression
 * seconds. Every banner click raises the stored click count, and a Facebook click also sets
 * isClick.
 */
package com.norterex.ringtoneapp.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norterex.ringtoneapp.Activity.FullScreenActivity;
import com.norterex.ringtoneapp.Model.ModelAllData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

public class Utils {
    /**
     * Static, so the list lives as long as the process and grows with each putInArray call;
     * nothing in this class clears it.
     */
    public static ArrayList<ModelAllData> pre_arrayList = new ArrayList<>();
    /**
     * RegistrationActivity sends this value in both device fields. It stays "" until something
     * assigns it.
     */
    public static String IMEI1 = "";
    // Set by a Facebook banner click; FullScreenActivity.onResume sends credit "1" once for it.
    public static boolean isClick = false;

    public static ArrayList<String> ListAssetFiles(Context ctx, String folder) {
        ArrayList<String> list = new ArrayList<>();
        try {
            for (String name : ctx.getAssets().list(folder)) {
                list.add("file:///android_asset/" + folder + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Must be called just after startActivity or finish, on a context that is an Activity; any
     * other Context makes the cast throw ClassCastException.
     */
    public static void nextScreenAnimation(Context ctx) {
        ((Activity) ctx).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public static void backScreenAnimation(Context ctx) {
        ((Activity) ctx).overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    /**
     * The font is loaded from assets again on every call.
     */
    public static Typeface customFont(Context ctx) {
        return Typeface.createFromAsset(ctx.getAssets(), "font/Alegreya-Medium.ttf");
    }

    public static void animationPopUp(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
    }

    public static boolean isOnline(Context ctx) {
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Gives false when no active network exists, which is the case the test creates by setting
        // the active network info to null.
        return info != null && info.isConnected();
    }

    // Apps no longer get the IMEI, so the device's Android ID stands for it.
    public static String deviceId(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString can return null, so that case becomes "" and callers always
        // receive a string.
        return id == null ? "" : id;
    }

    public static Dialog showProgressDialog(Context ctx) {
        // The dialog has no title, shows a spinner and cannot be cancelled. The caller must keep
        // the returned Dialog in order to hide it later.
        return ProgressDialog.show(ctx, null, "Please wait...", true, false);
    }

    public static void hideProgressDialog(Dialog dialog) {
        // A null dialog, or one that is no longer showing, is ignored, so calling this a second
        // time does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dialog(Context ctx, String message) {
        new AlertDialog.Builder(ctx).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static void ShowToast(Context ctx, String text) {
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }

    public static void putInArray(JSONObject detail, String tab) throws JSONException {
        // Reads the object stored under the key tab, such as "1", and Gson maps its fields to
        // ModelAllData by name. A missing key throws JSONException before anything is added.
        pre_arrayList.add(new Gson().fromJson(detail.getJSONObject(tab).toString(), ModelAllData.class));
    }

    private static ModelAllData tabData(Context ctx, int tab) {
        // tab is 1-based, so tab 1 reads index 0. A tab number larger than the stored count throws
        // IndexOutOfBoundsException.
        return new Preferences(ctx).getPRE_Array().get(tab - 1);
    }

    private static void countClick(Context ctx) {
        Preferences preferences = new Preferences(ctx);
        // Reads the stored count and writes it back plus one.
        preferences.setPRE_ClickCount(preferences.getPRE_ClickCount() + 1);
    }

    private static void startCounter(Context ctx) {
        // The stored seconds are multiplied by 1000 to get milliseconds; a stored "5" gives the
        // counter 5000.
        FullScreenActivity.Counter(Long.valueOf(new Preferences(ctx).getPRE_ImapressionSecound()) * 1000L);
    }

    //BANNER BY THE TAB'S AD TYPE
    public static void adLoad(int tab, Context ctx, LinearLayout linearBanner) {
        // An ad_type of "google", in any letter case, picks a Google banner. "" shows no banner,
        // and any other value, such as "facebook", picks a Facebook banner.
        String adType = tabData(ctx, tab).ad_type;
        if (adType.equalsIgnoreCase(Constants.google)) {
            // The Google path needs an Activity, so ctx must be one or the cast throws.
            bannerAdLoadGoogle((Activity) ctx, linearBanner, tab);
        } else if (!adType.equalsIgnoreCase("")) {
            bannerAdLoadFacebook(ctx, linearBanner, tab);
        }
    }

    public static void bannerAdLoadGoogle(final Activity activity, LinearLayout linearBanner, int tab) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(tabData(activity, tab).banner_id);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                countClick(activity);
            }
        });
        // Emptying the container first means loading the banner again replaces the old ad instead
        // of stacking a second one.
        linearBanner.removeAllViews();
        linearBanner.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void bannerAdLoadFacebook(final Context ctx, LinearLayout linearBanner, int tab) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(ctx, tabData(ctx, tab).banner_id);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdClicked() {
                countClick(ctx);
                // This class never resets the flag; FullScreenActivity reads it and clears it.
                isClick = true;
            }
        });
        linearBanner.removeAllViews();
        linearBanner.addView(adView);
        adView.loadAd();
    }

    //FULL SCREEN ADS: Counter starts when the ad is shown
    public static void FullScreenAdLoad(int tab, final Context ctx) {
        final InterstitialAd interstitialAd = new InterstitialAd(ctx);
        interstitialAd.setAdUnitId(tabData(ctx, tab).full_id);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads, with no further user action. The countdown
                // starts only in onAdOpened, so a load that fails starts no countdown.
                interstitialAd.show();
            }

            @Override
            public void onAdOpened() {
                startCounter(ctx);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void loadInterstitialFB(final Context ctx, int tab) {
        // Follows the same pattern as the Google interstitial: show the ad once it loads, and
        // start the counter only when it is displayed.
        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(ctx, tabData(ctx, tab).full_id);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onInterstitialDisplayed() {
                startCounter(ctx);
            }
        });
        interstitialAd.loadAd();
    }
}

/*
 * Reports one ad event to the credit endpoint with the saved session token, the event type, the ad
 * id and the tab number. A reply whose flag is not "false" carries a new balance in its data
 * object, which is saved in Preferences for screens to show on resume. A "false" flag shows the
 * server message as a toast instead. No error listener is passed, so a failed request leaves the
 * stored balance as it was.
 */
package com.norterex.ringtoneapp.Util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class API {

    //CREDIT: type "1" for a banner click, "2" for a full-screen ad watched to the end
    public static void Credit(final Context ctx, final String type, final String adId, final String tab) {
        // One instance is shared by the listener and by getParams. The token is therefore read
        // when Volley builds the body, not when Credit is called.
        final Preferences preferences = new Preferences(ctx);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.Credit,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject jObj = new JSONObject(result);
                            if (jObj.getString("flag").equalsIgnoreCase("false")) {
                                Utils.ShowToast(ctx, jObj.getString("message"));
                            } else {
                                // The balance is saved as the server's string, for example "2",
                                // without parsing. A missing "data" or "balance" key throws
                                // JSONException, which is printed, and the old balance stays.
                                preferences.setPRE_Balance(jObj.getJSONObject("data").getString("balance"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Gives "" when no login has been stored.
                params.put(Constants.token, preferences.getPRE_Token());
                params.put(Constants.type, type);
                params.put(Constants.ad_id, adId);
                params.put(Constants.tab, tab);
                return params;
            }
        };
        AppSingleton.getInstance(ctx).addToRequestQueue(request, "Credit");
    }
}

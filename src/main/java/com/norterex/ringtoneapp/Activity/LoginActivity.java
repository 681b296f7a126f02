/*
 * Checks the entered mobile number and password, then posts them with the device id to the login
 * endpoint through Volley. On success it saves the token, user fields, ad limits and per-tab ad
 * data in Preferences and replaces itself with MainActivity. A "false" flag shows the server's
 * message instead. The registration link also finishes this screen before opening
 * RegistrationActivity.
 */
package com.norterex.ringtoneapp.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norterex.ringtoneapp.MainActivity;
import com.norterex.ringtoneapp.Model.ModelAllData;
import com.norterex.ringtoneapp.R;
import com.norterex.ringtoneapp.Util.AppSingleton;
import com.norterex.ringtoneapp.Util.Constants;
import com.norterex.ringtoneapp.Util.Preferences;
import com.norterex.ringtoneapp.Util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private Context ctx;
    private EditText edMobile, edPassword;
    private Button btnLogin;
    private TextView tvGotoRegistration;
    private Dialog progressDialog = null;
    private Preferences preferences;
    private ArrayList<ModelAllData> preArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ctx = this;
        // Held in the static Utils.IMEI1 so getParams can read it when Volley builds the request
        // body.
        Utils.IMEI1 = Utils.deviceId(ctx);
        init();
        init_action();

    }

    //INIT ID
    private void init() {
        edMobile = findViewById(R.id.edMobile);
        edPassword = findViewById(R.id.edPass);
        btnLogin = findViewById(R.id.btnLogin);
        tvGotoRegistration = findViewById(R.id.tvGotoRegistration);

        edMobile.setTypeface(Utils.customFont(ctx));
        edPassword.setTypeface(Utils.customFont(ctx));
        btnLogin.setTypeface(Utils.customFont(ctx));
        tvGotoRegistration.setTypeface(Utils.customFont(ctx));
    }

    //INIT ACTION
    private void init_action() {
        btnLogin.setOnClickListener(this);
        tvGotoRegistration.setOnClickListener(this);
    }

    //CLICKS
    @Override
    public void onClick(View view) {
        Utils.animationPopUp(view);
        if (view == btnLogin) {
            checkField();
        } else if (view == tvGotoRegistration) {
            // Finishing first keeps login out of the back stack.
            finish();
            startActivity(new Intent(ctx, RegistrationActivity.class));
            Utils.nextScreenAnimation(ctx);
        }
    }

    //CHECK FIELD
    private void checkField() {
        // Checks run in order, and only the first failing field gets an error. A trimmed mobile
        // shorter than 10 characters, such as "98765", is rejected. Only length is checked, with
        // no upper bound or digit check.
        if (TextUtils.isEmpty(edMobile.getText().toString().trim())) {
            edMobile.setError("Requied Mobile Number");
        } else if (edMobile.getText().toString().trim().length() < 10) {
            edMobile.setError("Invaild Mobile Number");
        } else if (TextUtils.isEmpty(edPassword.getText().toString().trim())) {
            edPassword.setError("Requied Password");
        } else {
            callLoginAPI();
        }
    }

    //CALL LOGIN API
    private void callLoginAPI() {
        // Offline: only a toast is shown and no request is sent.
        if (Utils.isOnline(ctx)) {
            // Both the response and error listeners hide this dialog, so it never stays on screen
            // after a reply.
            progressDialog = Utils.showProgressDialog(ctx);
            preferences = new Preferences(ctx);
            preArray = new ArrayList<>();

            StringRequest request = new StringRequest(Request.Method.POST, Constants.Login,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            Utils.hideProgressDialog(progressDialog);
                            // A null or empty body does nothing beyond hiding the dialog.
                            if (result != null && result != "") {
                                try {
                                    JSONObject jObj = new JSONObject(result);
                                    // getString throws if a key is missing; the catch below only
                                    // logs it, so the user stays on this screen with no message.
                                    String flag = jObj.getString("flag");
                                    String message = jObj.getString("message");
                                    // Any flag other than "false", in any letter case, is treated
                                    // as success.
                                    if (flag.equalsIgnoreCase("false")) {
                                        Utils.dialog(ctx, message);
                                    } else {
                                        //SET MOBILE NUMBER
                                        preferences.setPRE_Mobile(edMobile.getText().toString().trim());
                                        JSONObject jsonObjectData = jObj.getJSONObject("data");
                                        JSONObject jsonObjectDetail = jsonObjectData.getJSONObject("detail");

                                        //Set data in preference
                                        preferences.setPRE_Token(jsonObjectData.getString("token"));
                                        preferences.setPRE_Id(jsonObjectDetail.getString("id"));
                                        preferences.setPRE_Balance(jsonObjectDetail.getString("balance"));
                                        // FullScreenActivity reads this as the countdown length in
                                        // seconds, and GunImageActivity compares g_max_click below
                                        // with the click count.
                                        preferences.setPRE_ImapressionSecound(jsonObjectDetail.getString("impression_sec"));
                                        preferences.setPRE_G_MaxClick(jsonObjectDetail.getString("g_max_click"));
                                        preferences.setPRE_F_MaxClick(jsonObjectDetail.getString("f_max_click"));
                                        preferences.setPRE_Referral(jsonObjectDetail.getString("referral_code"));

                                        //Get Data Array
                                        Utils.pre_arrayList = new ArrayList<>();
                                        Utils.putInArray(jsonObjectDetail, "tab1");
                                        Utils.putInArray(jsonObjectDetail, "tab2");
                                        Utils.putInArray(jsonObjectDetail, "tab3");
                                        Utils.putInArray(jsonObjectDetail, "tab4");
                                        Utils.putInArray(jsonObjectDetail, "tab5");
                                        Utils.putInArray(jsonObjectDetail, "tab6");
                                        Utils.putInArray(jsonObjectDetail, "tab7");
                                        Utils.putInArray(jsonObjectDetail, "tab8");
                                        Utils.putInArray(jsonObjectDetail, "tab9");
                                        Utils.putInArray(jsonObjectDetail, "tab10");
                                        Utils.putInArray(jsonObjectDetail, "tab11");
                                        Utils.putInArray(jsonObjectDetail, "tab12");
                                        Utils.putInArray(jsonObjectDetail, "tab13");
                                        Utils.putInArray(jsonObjectDetail, "tab14");
                                        Utils.putInArray(jsonObjectDetail, "tab15");
                                        Utils.putInArray(jsonObjectDetail, "tabOther");
                                        Utils.putInArray(jsonObjectDetail, "tabOther1");

                                        Log.d("SIZE", "" + Utils.pre_arrayList.size());
                                        // This list is what FullScreenActivity later reads with
                                        // getPRE_Array.
                                        preferences.setPRE_Array(Utils.pre_arrayList);
                                        finish();
                                        startActivity(new Intent(ctx, MainActivity.class));
                                        Utils.nextScreenAnimation(ctx);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or server error only hides the dialog; the user gets no
                            // message.
                            Utils.hideProgressDialog(progressDialog);

                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // you can handle header data here
                    HashMap<String, String> params = new HashMap<String, String>();

                    return params;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // Volley sends these as a form-encoded POST body. Both IMEI fields carry the
                    // same IMEI1 value.
                    Map<String, String> params = new HashMap<String, String>();

                    params.put(Constants.mobile_no, edMobile.getText().toString().trim());
                    params.put(Constants.password, edPassword.getText().toString().trim());
                    params.put(Constants.mob_imei, Utils.IMEI1);
                    params.put(Constants.mob_imei2, Utils.IMEI1);

                    return params;
                }
            };

            // Volley delivers both listeners on the main thread, which is why they can touch
            // dialogs and views directly.
            AppSingleton.getInstance(ctx).addToRequestQueue(request, "AsyncCallShowAppList");

        } else {
            Utils.ShowToast(ctx, "Please check your internet connection");
        }

    }
}

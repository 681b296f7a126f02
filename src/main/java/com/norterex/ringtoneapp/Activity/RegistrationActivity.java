/*
 * Checks the typed mobile number and password, then posts them together with Utils.IMEI1 to the
 * registration endpoint through the shared Volley queue. A progress dialog covers the wait, and
 * both the success listener and the error listener dismiss it. A reply whose "flag" is "false"
 * shows the server's message in a dialog and keeps the form open. Any other flag closes this
 * screen and opens LoginActivity.
 */
package com.norterex.ringtoneapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norterex.ringtoneapp.R;
import com.norterex.ringtoneapp.Util.AppSingleton;
import com.norterex.ringtoneapp.Util.Constants;
import com.norterex.ringtoneapp.Util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// Registration form, checked as the login form is; on success it returns to LoginActivity.
public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Held so the anonymous Volley listeners below can use the activity as their Context.
     */
    private Context ctx;
    private EditText edMobile, edPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ctx = this;
        edMobile = findViewById(R.id.edMobile);
        edPassword = findViewById(R.id.edPass);
        findViewById(R.id.btnRegister).setOnClickListener(this);
    }

    //CLICKS
    @Override
    public void onClick(View view) {
        Utils.animationPopUp(view);
        // Both inputs are trimmed, so a field holding only spaces counts as empty. The final
        // copies are read later, when Volley builds the request body in getParams.
        final String mobile = edMobile.getText().toString().trim();
        final String password = edPassword.getText().toString().trim();
        // The checks run in order and stop at the first failure, so each click shows at most one
        // error. For example, "98765" is not empty but has 5 characters, fewer than 10, so it gets
        // the invalid-number error and the password is never checked.
        if (TextUtils.isEmpty(mobile)) {
            edMobile.setError("Requied Mobile Number");
        } else if (mobile.length() < 10) {
            edMobile.setError("Invaild Mobile Number");
        } else if (TextUtils.isEmpty(password)) {
            edPassword.setError("Requied Password");
        } else if (!Utils.isOnline(ctx)) {
            Utils.ShowToast(ctx, "Please check your internet connection");
        } else {
            // The dialog is shown as not cancelable, so the user cannot dismiss it. It stays until
            // one of the two listeners below hides it.
            final android.app.Dialog progressDialog = Utils.showProgressDialog(ctx);
            StringRequest request = new StringRequest(Request.Method.POST, Constants.Registration,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            Utils.hideProgressDialog(progressDialog);
                            try {
                                JSONObject jObj = new JSONObject(result);
                                // Only the text "false", in any letter case, counts as a refusal.
                                // A reply without a "flag" key throws JSONException, which is
                                // printed, and the form stays as it is with the dialog already
                                // hidden.
                                if (jObj.getString("flag").equalsIgnoreCase("false")) {
                                    Utils.dialog(ctx, jObj.getString("message"));
                                } else {
                                    // finish comes before startActivity. Both take effect after
                                    // this callback returns, so the registration screen leaves the
                                    // back stack and LoginActivity takes its place.
                                    finish();
                                    startActivity(new Intent(ctx, LoginActivity.class));
                                    Utils.nextScreenAnimation(ctx);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Utils.hideProgressDialog(progressDialog);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(Constants.mobile_no, mobile);
                    params.put(Constants.password, password);
                    // Both device fields carry whatever Utils.IMEI1 holds at send time.
                    params.put(Constants.mob_imei, Utils.IMEI1);
                    params.put(Constants.mob_imei2, Utils.IMEI1);
                    return params;
                }
            };
            // The tag "Registration" is set on the request just before it joins the app-wide
            // queue.
            AppSingleton.getInstance(ctx).addToRequestQueue(request, "Registration");
        }
    }
}

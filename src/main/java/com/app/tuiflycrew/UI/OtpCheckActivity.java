/*
 * Checks a one-time code typed by the user and, when the server accepts it, marks the user as
 * logged in and opens MainActivity. The code is submitted either by the validate button or by the
 * OtpView's completion callback, and both paths call checkotp. checkotp posts the code to "auth"
 * together with the email and last latitude and longitude read from the "GCM" preferences.
 */
package com.app.tuiflycrew.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tuiflycrew.Push.PushUser;
import com.app.tuiflycrew.R;
import com.app.tuiflycrew.Server.Server;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpCheckActivity extends AppCompatActivity implements View.OnClickListener,OnOtpCompletionListener{
    SwipeRefreshLayout swipeRefreshLayout;
   TextView title;
    private OtpView otpView;
    private Button validateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_check);

        initializeUi();
        setListeners();
        // The app name is wrapped in a font tag so Html.fromHtml renders the title in white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getString(R.string.app_name) + "</font>"));
        // These stored values are only logged here; checkotp reads them again when it sends the
        // code.
        SharedPreferences prefs = getSharedPreferences("GCM", MODE_PRIVATE);
        String Email = prefs.getString(PushUser.EMAIL, "");
        String Latitude = prefs.getString(PushUser.LAST_LAT,"");
        String Longitude = prefs.getString(PushUser.LAST_LONG,"");
        Log.e("otprequest","Email="+Email+"Latitude="+Latitude+"Logi="+Longitude);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.validate_button) {
                // Same path as a completed entry in the OtpView, so the user can resend the
                // current text after a rejection.
                checkotp(otpView.getText().toString());
        }
    }

    private void initializeUi() {
        otpView = findViewById(R.id.otp_view);
        validateButton = findViewById(R.id.validate_button);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        title = findViewById(R.id.tv_title);
        title.setText("code has been sent to registered email");
    }

    private void setListeners() {
        validateButton.setOnClickListener(this);
        otpView.setOtpCompletionListener(this);
    }

    @Override
    public void onOtpCompleted(String otp) {
        checkotp(otp);
    }

    /**
     * Preference values that were never saved are sent as empty strings. The coordinates are
     * posted under the PushUser key names themselves, so the form field names follow those
     * constants.
     */
    private void checkotp(String  otp) {
        SharedPreferences prefs = getSharedPreferences("GCM", MODE_PRIVATE);
        String Email = prefs.getString(PushUser.EMAIL, "");
        String Latitude = prefs.getString(PushUser.LAST_LAT,"");
        String Longitude = prefs.getString(PushUser.LAST_LONG,"");
        RequestParams params = new RequestParams();
        params.put("email",Email);
        params.put("otp",otp);
        params.put(PushUser.LAST_LAT,Latitude);
        params.put(PushUser.LAST_LONG,Longitude);

        Server.post("auth", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Hiding the button for the length of the request stops repeat taps; onFinish
                // shows it again after both success and failure.
                validateButton.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("otpresponce", response.toString());
                try {
                    // The has check avoids the JSONException that getString throws for a reply
                    // with no "status"; any other status value, or none, counts as a wrong code.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("success"))
                    {
                        SharedPreferences prefs = getSharedPreferences("GCM", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean(PushUser.ISLOGGEDIN,true);
                        // commit writes synchronously, so the logged-in flag is stored before
                        // MainActivity starts; finish then removes this screen from the back
                        // stack.
                        editor.commit();
                        startActivity(new Intent(OtpCheckActivity.this, MainActivity.class));
                        finish();
                    }
                    else
                    {
                        Toast.makeText(OtpCheckActivity.this, "You Enter Invalid Otp", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                validateButton.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}

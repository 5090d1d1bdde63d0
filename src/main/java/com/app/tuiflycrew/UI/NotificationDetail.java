/*
 * Shows one notification passed in the launching intent as JSON under "data" and lets the user
 * answer it yes or no before posting that answer to the server. onCreate binds the views,
 * bindViews parses the notification and wires the two answer icons, and setData then picks either
 * a full request layout with flight fields and a category spinner or a reduced layout that only
 * shows a subject. The isDone and isCancel flags are shared by the two icons, the send check and
 * sendData, which turns them into the posted fields. A successful "confirm_notification" reply
 * closes the screen through onBackPressed.
 */
package com.app.tuiflycrew.UI;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tuiflycrew.Push.PushUser;
import com.app.tuiflycrew.R;
import com.app.tuiflycrew.Server.Server;
import com.app.tuiflycrew.model.Notification;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDetail extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Parsed once in bindViews from the "data" extra; setData and sendData both read it, so it
     * must be set before either runs.
     */
    Notification notification;
    SwipeRefreshLayout swipeRefreshLayout;
    AppCompatSpinner spinner;
    AppCompatButton send;
    LinearLayout llLc, llaction;
    /**
     * Answer state: at most one of the two is true, because each icon clears the other flag when
     * it turns on; both false means no answer has been picked yet.
     */
    Boolean isDone = false, isCancel = false;

    TextView flightNr, fromTo, outBound, inBound, category, extraInfo, msg, tLC,
            flightNrLabel, fromToLabel, outBoundLabel, inBoundLabel, categoryLabel, extraInfoLabel;

    TextInputEditText other;
    ImageView back, done, cancel;
    TextView title;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_detail);
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
        bindViews();
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated notification_detail
     * layout; it ends by calling setData, which needs both the views and the parsed notification.
     */
    private void bindViews() {

        llLc = findViewById(R.id.linear_3lc);
        llaction = findViewById(R.id.linear_action);
        title = findViewById(R.id.txt_title);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        other = findViewById(R.id.input_other);
        done = findViewById(R.id.img_done);
        cancel = findViewById(R.id.img_cancel);
        send = findViewById(R.id.btn_send);

        flightNr = findViewById(R.id.txt_flightnr);
        fromTo = findViewById(R.id.txt_fromto);
        outBound = findViewById(R.id.txt_outdate);
        inBound = findViewById(R.id.txt_indate);
        category = findViewById(R.id.txt_category);
        extraInfo = findViewById(R.id.txt_extrainfo);

        flightNrLabel = findViewById(R.id.txt_flightnr_label);
        fromToLabel = findViewById(R.id.txt_fromto_label);
        outBoundLabel = findViewById(R.id.txt_outdate_label);
        inBoundLabel = findViewById(R.id.txt_indate_label);
        categoryLabel = findViewById(R.id.txt_category_label);
        extraInfoLabel = findViewById(R.id.txt_extrainfo_label);

        msg = findViewById(R.id.txt_msg);
        tLC = findViewById(R.id.txt_3lc);
        spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);

        Spannable titleText = new SpannableString("Notification Detail");
        titleText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, titleText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(titleText);

        // Gson maps the JSON keys onto Notification's fields; the type, flight data and id read
        // later all come from this object.
        notification = new Gson().fromJson(getIntent().getStringExtra("data"), Notification.class);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down only stops the indicator at once and reloads nothing; the same
                // indicator is switched on and off by sendData's request callbacks.
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                try {

                    // The first tap selects yes and clears a pending no, flag and icon both; a
                    // second tap deselects yes and leaves no unset. Example: with no selected,
                    // tapping done gives isDone true, isCancel false and the close icon reset.
                    if (isDone == false) {

                        isDone = true;
                        isCancel = false;
                        cancel.setImageResource(R.drawable.close);
                        done.setImageResource(R.drawable.check_selected);

                    } else if (isDone == true) {


                        isDone = false;
                        done.setImageResource(R.drawable.check);
                    }


                } catch (Exception e) {
                    Log.e("catch", e.toString());
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                try {

                    // Mirror of the done toggle: selecting no clears yes and resets the check
                    // icon.
                    if (isCancel == false) {

                        isCancel = true;
                        isDone = false;
                        done.setImageResource(R.drawable.check);
                        cancel.setImageResource(R.drawable.close_selected);

                    } else if (isCancel == true) {


                        isCancel = false;
                        cancel.setImageResource(R.drawable.close);
                    }


                } catch (Exception e) {
                    Log.e("catch", e.toString());
                }

            }
        });

        setData(notification);

    }

    /**
     * The type is compared ignoring case, so "Request" or "REQUEST" also fill the flight fields.
     * Any other type hides the flight rows, spinner, free text and send button and reuses the
     * extra-info row as a subject line. The TLC line and the spinner are filled in both cases.
     */
    private void setData(Notification notification) {

        if (notification.getType().equalsIgnoreCase("request")) {

            flightNr.setText(notification.getFlight_nr());
            fromTo.setText(notification.getFrom_to());
            outBound.setText(notification.getOut_date());
            inBound.setText(notification.getIn_date());
            category.setText(notification.getFun());
            extraInfo.setText(notification.getExtra_info());

        } else {

            send.setVisibility(View.GONE);
            llLc.setVisibility(View.VISIBLE);
            llaction.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            flightNr.setVisibility(View.GONE);
            fromTo.setVisibility(View.GONE);
            outBound.setVisibility(View.GONE);
            inBound.setVisibility(View.GONE);
            category.setVisibility(View.GONE);

            spinner.setVisibility(View.GONE);
            flightNrLabel.setVisibility(View.GONE);
            fromToLabel.setVisibility(View.GONE);
            outBoundLabel.setVisibility(View.GONE);

            inBoundLabel.setVisibility(View.GONE);
            categoryLabel.setVisibility(View.GONE);
            other.setVisibility(View.GONE);
            msg.setVisibility(View.GONE);

            extraInfoLabel.setText("Subject :");
            extraInfo.setText(notification.getExtra());

        }

        // Reads the code stored in the "GCM" preferences; shows empty text when nothing was saved.
        tLC.setText(getTLC(getApplicationContext()));

        // The spinner is filled even when hidden, so getSelectedItem in sendData has a value for
        // request notifications.
        setSpinner();

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the free text is only required while its field is shown ("Other" selected)
                if (other.getVisibility() == View.VISIBLE && other.getText().toString().trim().equals("")) {
                    other.setError("field is required");
                } else if (isDone == false && isCancel == false) {

                    Toast.makeText(NotificationDetail.this, "Please respond with yes or no to continue..", Toast.LENGTH_SHORT).show();
                } else {

                    // Reached only once the free text is filled or hidden and an answer is picked;
                    // the toast echoing yes or no appears before the server replies.
                    if (isDone == true) {

                        sendData();

                        Toast.makeText(NotificationDetail.this, "yes ", Toast.LENGTH_SHORT).show();

                    } else if (isCancel == true) {

                        sendData();

                        Toast.makeText(NotificationDetail.this, "No ", Toast.LENGTH_SHORT).show();

                    } else {

                        sendData();

                    }

                }


            }
        });

    }

    /**
     * Builds the form for "confirm_notification". Yes sends is_active "1" with the trimmed free
     * text as comp; no sends "0" and an empty comp; extra_info is always empty. For request
     * notifications comp is put a second time from the spinner: the chosen label for positions 0
     * to 3, or the trimmed free text for position 4 ("Other"). Example: a request answered no with
     * "PD paid out" selected posts is_active "0" and comp "PD paid out".
     */
    private void sendData() {
        RequestParams params = new RequestParams();
        params.put("notification_id", notification.getNotification_id());
        if (isDone) {
            params.put("comp", other.getText().toString().trim());
            params.put("is_active", "1");
        } else {
            params.put("comp", "");
            params.put("is_active", "0");
        }
        params.put("extra_info", "");

        if (notification.getType().equalsIgnoreCase("request")) {
            if (spinner.getSelectedItemPosition() == 4) {
                params.put("comp", other.getText().toString().trim());
            } else {
                params.put("comp", spinner.getSelectedItem().toString());
            }
        }

        Log.e("params", params.toString());


        Server.post("confirm_notification", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The pull-down indicator doubles as a busy sign while the request runs; onFinish
                // hides it after both success and failure.
                swipeRefreshLayout.setRefreshing(true);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("e", response.toString());
                try {
                    // getString throws JSONException when the reply has no "status" key; that is
                    // caught below, so the screen then stays open with no toast.
                    if (response.getString("status").equalsIgnoreCase("success")) {
                        // A "success" status, in any letter case, closes this screen as if the
                        // user had pressed back.
                        onBackPressed();
                    } else {
                        Toast.makeText(NotificationDetail.this, "request failed", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void setSpinner() {
        // Index 4 ("Other") is treated as the free-text choice by onItemSelected and sendData, so
        // inserting or reordering entries here must update those checks.
        List<String> categories = new ArrayList<>();
        categories.add("CD and PD paid out");
        categories.add("CD and PD added to your account");
        categories.add("CD added to your account");
        categories.add("PD paid out");
        categories.add("Other");


        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list item1 when it opens
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Hiding first means moving away from "Other" hides the free text again, which also lets
        // the send check skip it.
        msg.setVisibility(View.GONE);
        other.setVisibility(View.GONE);
        switch (position) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                msg.setVisibility(View.VISIBLE);
                other.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }

    /**
     * Static so any Context can read the stored code; returns "" when the key was never written.
     */
    public static String getTLC(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("GCM", MODE_PRIVATE);
        return prefs.getString(PushUser.TLC, "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this activity; the item is still passed to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


}

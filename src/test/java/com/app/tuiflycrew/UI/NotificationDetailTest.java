/*
 * Opens NotificationDetail with a notification's JSON as its "data" extra and checks what it shows
 * and what it posts to CrewServer. Answers go through img_done for yes and img_cancel for no, a
 * compensation spinner and btn_send. Posts are asynchronous, so tests that expect a reply wait for
 * the activity to finish before reading server.replies, which is keyed by notification_id.
 */
package com.app.tuiflycrew.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.tuiflycrew.Push.PushUser;
import com.app.tuiflycrew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationDetailTest extends ServerTest {
    /**
     * A request-type notification with id 17, the key sentReply looks up; other tests edit this
     * string to reach other cases.
     */
    static final String REQUEST = "{\"notification_id\":\"17\",\"type\":\"request\",\"flight_nr\":\"TB2041\","
            + "\"from_to\":\"BRU - AGP\",\"out_date\":\"2026-12-20\",\"in_date\":\"2026-12-27\","
            + "\"fun\":\"Standby\",\"extra_info\":\"Early report\"}";
    NotificationDetail activity;

    void open(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDetail.class).putExtra("data", json);
        // setup() runs the activity through resume, so its views are already filled from the JSON
        // when the test reads them.
        activity = Robolectric.buildActivity(NotificationDetail.class, intent).setup().get();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Spinner selection callbacks are posted to the main looper, so it is idled before the
     * activity can see the new position.
     */
    void pick(int position) {
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    Map<String, String> sentReply() throws Exception {
        // Fails with "no answer from the server" after 10 s if the activity never finishes; a
        // reply with another id would still give null below.
        await(activity::isFinishing);
        return server.replies.get("17");
    }

    @Test
    public void requestShowsItsFlight() {
        open(REQUEST);
        assertEquals("TB2041", text(R.id.txt_flightnr));
        assertEquals("BRU - AGP", text(R.id.txt_fromto));
        assertEquals("2026-12-20", text(R.id.txt_outdate));
        assertEquals("2026-12-27", text(R.id.txt_indate));
        assertEquals("Standby", text(R.id.txt_category));
        assertEquals("Early report", text(R.id.txt_extrainfo));
    }

    @Test
    public void yesSendsThePickedCompensationAndCloses() throws Exception {
        open(REQUEST);
        click(R.id.img_done);
        pick(1);
        click(R.id.btn_send);
        Map<String, String> reply = sentReply();
        assertEquals("CD and PD added to your account", reply.get("comp"));
        assertEquals("1", reply.get("is_active"));
    }

    @Test
    public void noReplacesYes() throws Exception {
        open(REQUEST);
        click(R.id.img_done);
        click(R.id.img_cancel);
        click(R.id.btn_send);
        assertEquals("0", sentReply().get("is_active"));
    }

    @Test
    public void sendNeedsAnAnswer() {
        open(REQUEST);
        click(R.id.img_done);
        click(R.id.img_done);
        click(R.id.btn_send);
        assertEquals("Please respond with yes or no to continue..", ShadowToast.getTextOfLatestToast());
        assertTrue(server.replies.isEmpty());
    }

    @Test
    public void otherNeedsItsText() throws Exception {
        open(REQUEST);
        click(R.id.img_done);
        pick(4);
        EditText other = activity.findViewById(R.id.input_other);
        click(R.id.btn_send);
        assertEquals("field is required", other.getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        other.setText("Hotel night paid");
        click(R.id.btn_send);
        assertEquals("Hotel night paid", sentReply().get("comp"));
    }

    @Test
    public void refusedReplyKeepsTheScreen() throws Exception {
        // Without notification_id CrewServer answers "failed", which the activity is expected to
        // show as a toast while staying open.
        open(REQUEST.replace("\"notification_id\":\"17\",", ""));
        click(R.id.img_cancel);
        click(R.id.btn_send);
        await(() -> "request failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void otherTypeShowsSubjectAndTlc() {
        // commit writes synchronously, so the TLC is stored before open builds the activity.
        prefs().edit().putString(PushUser.TLC, "JDV").commit();
        open("{\"notification_id\":\"18\",\"type\":\"info\",\"extra\":\"New roster published\"}");
        assertEquals("Subject :", text(R.id.txt_extrainfo_label));
        assertEquals("New roster published", text(R.id.txt_extrainfo));
        assertEquals("JDV", text(R.id.txt_3lc));
        assertTrue(activity.findViewById(R.id.linear_3lc).isShown());
        for (int id : new int[]{R.id.btn_send, R.id.spinner, R.id.linear_action, R.id.txt_flightnr, R.id.txt_flightnr_label}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }
}

/*
 * Exercises MemberLevelSettingActivity for team t1 with members m1 and m2, signed in as pp-u1,
 * against the backend that Host starts. open() builds a fresh screen each time and returns it only
 * once supplier rows are shown. The helpers work on the radio group of the first supplier row:
 * changeLevel checks a level other than the current one, and checkedLevel reports which one is
 * checked. One test saves a change and reopens the screen to see it come back from the server; the
 * other checks that back asks for confirmation only after a change.
 */
package com.cyneren.wfx.team;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyneren.wfx.Host;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.team.memberManager.MemberLevelSettingActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shopex.comm.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The level setting of team t1 (suppliers sp1 and sp2) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberLevelSettingTest {

    /** Opens the screen as its callers do, and waits until the suppliers are shown. */
    private MemberLevelSettingActivity open() throws Exception {
        Host.startBackend();
        PreferenceUtil.getInstance().setPassport_id("pp-u1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberLevelSettingActivity.class)
                .putExtra("key_team_id", "t1").putExtra("key_team_member_ids", "m1,m2");
        final MemberLevelSettingActivity activity = Robolectric.buildActivity(MemberLevelSettingActivity.class, intent).setup().get();
        // ListView children exist only after the adapter has data and layout has run, so waiting
        // on getChildCount keeps the helpers from reading an empty list.
        assertTrue(Host.waitFor(() -> rows(activity).getChildCount() > 0, 30000));
        assertEquals("合作商家(2)", ((TextView) activity.findViewById(R.id.tv_total_suppliers)).getText().toString());
        return activity;
    }

    private static ListView rows(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pullToRefreshLV)).getRefreshableView();
    }

    /** The level choices of the first supplier, sp1. */
    private static ViewGroup levels(Activity activity) {
        // getChildAt(0) is the first visible row, which is sp1 while the list sits at its top.
        return (ViewGroup) rows(activity).getChildAt(0).findViewById(R.id.rg_levels);
    }

    /** Taps a level other than the one shown, and returns its name. */
    private static String changeLevel(Activity activity) {
        ViewGroup levels = levels(activity);
        // Buttons are tried in order and the first unchecked one is tapped, so the choice depends
        // only on the level the server returned. A group with nothing unchecked ends in an
        // AssertionError.
        for (int i = 0; i < levels.getChildCount(); i++) {
            RadioButton level = (RadioButton) levels.getChildAt(i);
            if (!level.isChecked()) {
                level.performClick();
                return level.getText().toString();
            }
        }
        throw new AssertionError("no other level");
    }

    private static String checkedLevel(Activity activity) {
        ViewGroup levels = levels(activity);
        String checked = null;
        for (int i = 0; i < levels.getChildCount(); i++) {
            RadioButton level = (RadioButton) levels.getChildAt(i);
            if (level.isChecked()) {
                // A radio group may have at most one checked button, so finding a second one fails
                // here. The method returns null when none is checked.
                assertEquals(null, checked);
                checked = level.getText().toString();
            }
        }
        return checked;
    }

    @Test
    public void savedLevelsAreWhatTheServerReturnsNext() throws Exception {
        final MemberLevelSettingActivity activity = open();
        String chosen = changeLevel(activity);
        assertEquals(chosen, checkedLevel(activity));
        activity.findViewById(R.id.tv_bar_right_title).performClick();
        // Saving through the title-bar action finishes the screen, and the result code has to be
        // RESULT_OK.
        assertTrue(Host.waitFor(activity::isFinishing, 30000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // A second open() rebuilds the screen from the server's data, so a matching level shows
        // that the save reached the backend and not only the view.
        assertEquals(chosen, checkedLevel(open()));
    }

    @Test
    public void backAsksOnlyWhenALevelWasChanged() throws Exception {
        MemberLevelSettingActivity unchanged = open();
        unchanged.onBackPressed();
        // With nothing changed, back finishes at once and shows no dialog.
        assertTrue(unchanged.isFinishing());

        MemberLevelSettingActivity activity = open();
        changeLevel(activity);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你做的改变尚未保存，确认取消？", shadowOf(dialog).getMessage().toString());
        // The negative button dismisses the prompt and keeps the screen open, and idling runs the
        // dismissal before isFinishing is checked.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The change is still unsaved, so back asks again, and this time the positive button
        // discards the change and finishes the screen.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

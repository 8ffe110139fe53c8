/*
 * Drives the feedback page, reached from the 我的 tab's menu, through one refusal and one successful
 * send. Text made of blanks alone is refused with a toast. A five-picture picker result is then
 * cut to four and one picture is deleted, and the remaining three are submitted. The test relies
 * on the activity that openMeTab stores in mActivity for the picker intent, the returned result
 * and the toasts.
 */
package com.elraren.beishe.me;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elraren.beishe.R;
import com.elraren.beishe.fragments.TabMeFragment;
import com.elraren.beishe.fragments.me.MeFeedbackFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback: refused when empty, sent with up to four pictures. */
public class FeedbackTest extends MeTestSupport {

    @Test
    public void feedbackRefusedWhenEmptyThenSentWithPictures() throws Exception {
        // Storage read and write are granted before the page opens, so any permission check made
        // for picking or reading pictures finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TabMeFragment me = openMeTab("token-user-1");
        RecyclerView menu = me.getView().findViewById(R.id.recyclerView);
        // Menu rows are bound only after the user's data arrives, so the test waits until position
        // 3, the entry that opens MeFeedbackFragment, has a view holder.
        waitFor(() -> menu.findViewHolderForAdapterPosition(3) != null);
        menu.findViewHolderForAdapterPosition(3).itemView.performClick();
        MeFeedbackFragment feedback = shown(MeFeedbackFragment.class);

        type(feedback, R.id.et, "希望多些零食券");
        // The counter counts down from 300: "希望多些零食券" is 7 characters, and 300 − 7 = 293.
        assertEquals("您还能输入293个字符", text(feedback, R.id.et_count));
        // Three spaces with no pictures still count as no content, so the submit tap below must
        // give the refusal toast.
        type(feedback, R.id.et, "   ");
        click(feedback, R.id.submit);
        assertEquals("您还没有填写内容或者图片", latestToastText());

        click(feedback, R.id.add_img);
        ShadowActivity.IntentForResult pick = shadowOf(mActivity).getNextStartedActivityForResult();
        // The picker must be asked for multiple selection, or it could hand back only one picture.
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Five pictures go back as ClipData, one more than the page keeps: the first comes from
        // newRawUri with an empty label and four more are added in the loop.
        ClipData five = ClipData.newRawUri("", picture("p1.png"));
        for (int i = 2; i <= 5; i++) {
            five.addItem(new ClipData.Item(picture("p" + i + ".png")));
        }
        Intent result = new Intent();
        result.setClipData(five);
        shadowOf(mActivity).receiveResult(pick.intent, Activity.RESULT_OK, result);
        // A condition that is true at once only lets pending main-thread work run, so the picker
        // result is processed before the counts are read.
        waitFor(() -> true);
        RecyclerView images = feedback.getView().findViewById(R.id.recycler);
        assertEquals(4, images.getAdapter().getItemCount());
        // With four pictures the list is full, so the add button is gone.
        assertEquals(View.GONE, feedback.getView().findViewById(R.id.add_img).getVisibility());

        // The delete icon on the first picture drops the count from four to three and leaves the
        // text still blank.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.del).performClick();
        assertEquals(3, images.getAdapter().getItemCount());

        // sent with the pictures alone, which the server takes only when they arrive
        click(feedback, R.id.submit);
        // A successful send closes the page, so the test waits for the fragment to leave before
        // reading the thanks toast.
        waitFor(() -> gone(MeFeedbackFragment.class));
        assertEquals("感谢反馈", latestToastText());
    }
}

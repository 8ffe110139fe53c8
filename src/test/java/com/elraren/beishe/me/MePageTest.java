/*
 * Checks the 我的 tab as seeded users see it: the header fields, both banners, the five-entry menu,
 * the invite-code copy, and menu entries opening the customer-service and about pages. A separate
 * test scrolls the page and reads the settings icon's colour from pixels drawn in native graphics
 * mode. In that test the icon is dark once the bar has filled and white again at the top.
 */
package com.elraren.beishe.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elraren.beishe.R;
import com.elraren.beishe.activities.AgentActivity;
import com.elraren.beishe.fragments.TabMeFragment;
import com.elraren.beishe.fragments.me.MeAboutFragment;
import com.elraren.beishe.fragments.me.MeCustomerFragment;
import com.elraren.beishe.util.ClipboardUtils;
import com.songbai.banner.XBanner;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 page, its about and customer-service pages. */
public class MePageTest extends MeTestSupport {

    @Test
    public void mePageShowsUserBannersMenuAndCopiesInviteCode() {
        TabMeFragment me = openMeTab("token-user-1");
        assertEquals("小贝", text(me, R.id.user_name));
        assertEquals("BS1001", text(me, R.id.invite_code));
        assertEquals("150", text(me, R.id.user_growth_num));
        assertEquals("运营商", text(me, R.id.user_level));
        XBanner up = me.getView().findViewById(R.id.banner);
        // Both banners must each hold their one item before the upper one is tapped.
        waitFor(() -> up.getRealCount() == 1
                && ((XBanner) me.getView().findViewById(R.id.down_banner)).getRealCount() == 1);
        // The banner's first child gets its item view only after binding, so clicking earlier
        // would hit nothing.
        waitFor(() -> ((ViewGroup) up.getChildAt(0)).getChildCount() == 1);
        ((ViewGroup) up.getChildAt(0)).getChildAt(0).performClick();
        Intent web = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(AgentActivity.class.getName(), web.getComponent().getClassName());
        // The banner item opens AgentActivity with the title 会员权益 passed as an extra.
        assertEquals("会员权益", web.getStringExtra("title"));
        RecyclerView menu = me.getView().findViewById(R.id.recyclerView);
        waitFor(() -> menu.getAdapter().getItemCount() == 5);

        click(me, R.id.copy_invite_code);
        assertEquals("BS1001", ClipboardUtils.getText().toString());
        assertEquals("复制成功", latestToastText());
    }

    @Test
    public void menuOpensCustomerAndAboutPages() {
        TabMeFragment me = openMeTab("token-user-2");
        assertEquals("阿社", text(me, R.id.user_name));
        RecyclerView menu = me.getView().findViewById(R.id.recyclerView);
        // Position 4 is the last of the five entries, so once it is bound both entries used here
        // can be clicked; position 0 is 联系客服.
        waitFor(() -> menu.findViewHolderForAdapterPosition(4) != null);
        assertEquals("联系客服", text(menu.findViewHolderForAdapterPosition(0).itemView, R.id.item_tv));

        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        MeCustomerFragment customer = shown(MeCustomerFragment.class);
        assertNotNull(withText(customer.getView(), customer.getString(R.string.me_customer_content)));
        click(customer, R.id.back);
        // The customer page is popped with back before the menu is used again.
        waitFor(() -> gone(MeCustomerFragment.class));

        menu.findViewHolderForAdapterPosition(4).itemView.performClick();
        MeAboutFragment about = shown(MeAboutFragment.class);
        assertNotNull(withText(about.getView(), about.getString(R.string.me_about_content)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSettingsIconTurnsDarkAsTheBarFillsAndWhiteAgainAtTheTop() {
        TabMeFragment me = openMeTab("token-user-1");
        NestedScrollView scroll = me.getView().findViewById(R.id.scroll_view);
        ImageView settings = me.getView().findViewById(R.id.settings);
        // 2000 px is scrolled far enough for the bar to have filled, so the icon has turned to
        // dark 0x333333.
        scroll.scrollTo(0, 2000);
        assertEquals(0x333333, iconColor(settings));
        scroll.scrollTo(0, 0);
        assertEquals(0xffffff, iconColor(settings));
    }

    /** The colour (without alpha) of the icon's first opaque pixel. */
    private static int iconColor(ImageView view) {
        Drawable icon = view.getDrawable();
        // The icon is drawn into a bitmap of its intrinsic size, so its tint shows up as real
        // pixel colours.
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(bitmap));
        // Pixels are scanned column by column, x outer and y inner, up to the first fully opaque
        // one, which skips the transparent and anti-aliased edges.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) == 255) {
                    // The alpha byte is masked off, so 0xff333333 compares equal to 0x333333.
                    return bitmap.getPixel(x, y) & 0xffffff;
                }
            }
        }
        throw new AssertionError("no opaque pixel");
    }
}

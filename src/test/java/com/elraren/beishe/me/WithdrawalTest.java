/*
 * Tests the earnings page's withdrawal form and the withdrawal history list for token-user-1,
 * whose seeded balance is 100.00. openEarnings waits for the real balance to replace the layout's
 * placeholder. The first test checks the amount field's input filter, the refusals and a
 * successful withdrawal, which lowers the balance both on screen and on the server. The second
 * adds records through the api helper and checks that the list loads a full first page and a short
 * second one, then asks for nothing more.
 */
package com.elraren.beishe.me;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.R;
import com.elraren.beishe.fragments.TabMeFragment;
import com.elraren.beishe.fragments.me.MeEarningsFragment;
import com.elraren.beishe.fragments.me.WithdrawalFragment;
import com.elraren.beishe.fragments.me.WithdrawalListFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Withdrawal from the earnings page, and the withdrawal list. */
public class WithdrawalTest extends MeTestSupport {

    private MeEarningsFragment openEarnings() {
        TabMeFragment me = openMeTab("token-user-1");
        click(me, R.id.me_earnings);
        MeEarningsFragment earnings = shown(MeEarningsFragment.class);
        // the layout shows ￥0.00 until getIncome answers
        waitFor(() -> !text(earnings, R.id.commission).equals("账户余额（元）：￥0.00"));
        return earnings;
    }

    @Test
    public void withdrawalWithinBalanceRefusedEmptyOrPastIt() throws Exception {
        MeEarningsFragment earnings = openEarnings();
        assertEquals("账户余额（元）：￥100.00", text(earnings, R.id.commission));
        click(earnings, R.id.withdrawal);
        WithdrawalFragment withdrawal = shown(WithdrawalFragment.class);
        assertEquals("100.00", text(withdrawal, R.id.balance));
        assertEquals("zhangsan@mail.example", text(withdrawal, R.id.withdrawal_pay_account));
        assertEquals("张三", text(withdrawal, R.id.pay_account_name));

        click(withdrawal, R.id.withdrawal);
        // An empty amount is refused before any request is made.
        assertEquals("你还没有填写金额", latestToastText());
        // the amount field takes no leading 0 or point and at most two decimals
        EditText amount = withdrawal.getView().findViewById(R.id.et_withdrawal_amount);
        // Appending to the Editable passes each piece through the field's filter as typing would:
        // "0" and "." are dropped, leaving "".
        amount.getText().append("0");
        amount.getText().append(".");
        assertEquals("", amount.getText().toString());
        amount.getText().append("12.34");
        // A third decimal is dropped, so "12.34" followed by "5" stays "12.34".
        amount.getText().append("5");
        assertEquals("12.34", amount.getText().toString());
        // 100.01 is one cent past the balance of 100.00 and is refused.
        type(withdrawal, R.id.et_withdrawal_amount, "100.01");
        click(withdrawal, R.id.withdrawal);
        assertEquals("大于余额啦", latestToastText());

        type(withdrawal, R.id.et_withdrawal_amount, "30.5");
        click(withdrawal, R.id.withdrawal);
        // After a withdrawal of 30.5, the balance shown is 100.00 − 30.50 = 69.50, once the form
        // has closed.
        waitFor(() -> gone(WithdrawalFragment.class) && text(earnings, R.id.commission).equals("账户余额（元）：￥69.50"));
        assertEquals("申请成功", latestToastText());
        // The server's commission agrees with the screen.
        assertEquals("69.50", api("getIncome", "token-user-1").getAsJsonObject("data").get("commission").getAsString());
    }

    @Test
    public void withdrawalListPagesAndStopsAtTheLastPage() throws Exception {
        // Eleven new records plus the one seeded make 12: a full first page of 10 and a second
        // page of 2.
        for (int i = 0; i < 11; i++) {
            api("withdrawal/apply", "token-user-1", "money", "1");
        }
        MeEarningsFragment earnings = openEarnings();
        click(earnings, R.id.withdrawal_detail);
        WithdrawalListFragment list = shown(WithdrawalListFragment.class);
        RecyclerView recycler = list.getView().findViewById(R.id.recycler);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recycler.getAdapter();
        waitFor(() -> adapter.getData().size() == 10);

        // Scrolling to the bottom triggers the load of the second page.
        recycler.scrollBy(0, 100000);
        waitFor(() -> adapter.getData().size() == 12);
        // Each row is titled "提现到支付宝" (withdrawal to Alipay).
        assertEquals("提现到支付宝", text(recycler.getChildAt(0), R.id.title));

        // the short second page was the last: more records on the server are not asked for
        for (int i = 0; i < 10; i++) {
            api("withdrawal/apply", "token-user-1", "money", "1");
        }
        // Scrolling up and then down again gives the list a fresh chance to load more, even though
        // 10 more records now exist.
        recycler.scrollBy(0, -100000);
        recycler.scrollBy(0, 100000);
        // Idling, sleeping 300 ms and idling again gives any extra request time to finish, so the
        // unchanged count of 12 means none was sent.
        waitFor(() -> true);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(12, adapter.getData().size());
    }
}

/*
 * Opens the earnings page for token-user-1 and checks its money totals. It then opens the details
 * page, whose settlement and protection tabs are each filtered by month through select_date and
 * pickMonth. The expected rows depend on yesterdayThisMonth(): 坚果大礼包 falls in the current month
 * when that holds, and in the previous month otherwise, next to 纯棉短袖T恤.
 */
package com.elraren.beishe.me;

import com.elraren.beishe.R;
import com.elraren.beishe.fragments.me.MeEarningsDetailsFragment;
import com.elraren.beishe.fragments.me.MeEarningsFragment;
import com.elraren.beishe.fragments.me.ProtectionDetailFragment;
import com.elraren.beishe.fragments.me.SettlementDetailFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** My earnings: the totals, and the settlement and protection details by month. */
public class EarningsTest extends MeListSupport {

    @Test
    public void earningsTotalsAndDetailsByMonth() {
        click(openMeTab("token-user-1"), R.id.me_earnings);
        MeEarningsFragment earnings = shown(MeEarningsFragment.class);
        waitFor(() -> text(earnings, R.id.total_commission).equals("￥11.90"));
        assertEquals("账户余额（元）：￥100.00", text(earnings, R.id.commission));
        assertEquals("￥9.90", text(earnings, R.id.today_commission));
        // a tenth of what the direct fan 阿社 earned today
        assertEquals("￥0.35", text(earnings, R.id.other_today));

        click(earnings, R.id.settlement_detail);
        MeEarningsDetailsFragment details = shown(MeEarningsDetailsFragment.class);
        SettlementDetailFragment settlement = tab(details, "结算明细", SettlementDetailFragment.class);
        if (yesterdayThisMonth()) {
            list(settlement, R.id.title, "坚果大礼包");
        }
        click(details, R.id.select_date);
        // When yesterday is in this month, the previous month holds only 纯棉短袖T恤, credited +￥4.50;
        // otherwise both records fall in it.
        pickMonth(month(-1));
        if (yesterdayThisMonth()) {
            assertEquals("+￥4.50", column(list(settlement, R.id.title, "纯棉短袖T恤"), R.id.money).get(0));
        } else {
            list(settlement, R.id.title, "坚果大礼包", "纯棉短袖T恤");
        }

        // the month picked on the protection tab goes to that tab alone
        ProtectionDetailFragment protection = tab(details, "维权明细", ProtectionDetailFragment.class);
        list(protection, R.id.title, "蓝牙无线耳机");
        click(details, R.id.select_date);
        pickMonth(month(-1));
        // The earlier month leaves the protection tab empty, with the 暂无数据 placeholder.
        waitFor(() -> protection.getView().findViewById(R.id.empty_layout_text) != null);
        assertEquals("暂无数据", text(protection, R.id.empty_layout_text));
        list(settlement, R.id.title, yesterdayThisMonth() ? new String[]{"纯棉短袖T恤"} : new String[]{"坚果大礼包", "纯棉短袖T恤"});
    }
}

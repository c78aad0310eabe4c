/*
 * Tests the recharge tab of MainActivity. openRecharge opens the app through TabsTest.open, waits
 * until the dictionary's pack-query URL points at StandInServer, then taps the recharge tab. page
 * polls ChargeFragment's child fragments for a resumed one of the given class and returns its
 * view. One test picks a pack and WeChat pay, places an order, and checks both server.orders and
 * the row on the records page. Another makes the server refuse the next purchase and checks the
 * toast and the empty order list. recordStatusLabels feeds the record adapter four hand-built
 * items directly, with no server.
 */
package com.cyrelio.comictranslator;

import static com.cyrelio.comictranslator.TestSupport.savedSession;
import static com.cyrelio.comictranslator.MineTest.text;
import static com.cyrelio.comictranslator.TabsTest.open;
import static com.cyrelio.comictranslator.TabsTest.shown;
import static com.cyrelio.comictranslator.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.cyrelio.comictranslator.adapter.RechargeRecordListAdapter;
import com.cyrelio.comictranslator.fragment.ChargeFragment;
import com.cyrelio.comictranslator.fragment.ReChargeFragment;
import com.cyrelio.comictranslator.fragment.ReChargeRecordFragment;
import com.cyrelio.comictranslator.model.received.DictInfo;
import com.cyrelio.comictranslator.model.received.querybuyrecord.ItemList;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** Buying a service pack and the purchase records, in the recharge tab. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.get();
        NetworkWrapper.getInstance().mDictInfo = new DictInfo();
        // Clears sticky events left by other tests before each app start here.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void orderPlacedStaysUnpaidAndShowsInRecords() {
        server.addUser("buyer", "pw123456", "", "");
        savedSession("buyer", "pw123456");
        MainActivity main = openRecharge();
        View buy = page(main, ReChargeFragment.class);
        ListView packs = buy.findViewById(R.id.recharge_select_list);
        // getCount is the adapter's size. A child count above one means at least two rows are laid
        // out, which getChildAt(1) below needs.
        waitUntil("packs listed", () -> packs.getCount() == 4 && packs.getChildCount() > 1);
        // The fourth row is built straight from the adapter, since it may not be laid out as a
        // child of the list.
        View countPack = packs.getAdapter().getView(3, null, packs);
        assertEquals("漫画翻译次数包", text(countPack, R.id.card_tv));
        assertEquals("可使用1000次", text(countPack, R.id.period_tv));
        assertEquals("服务周期为90天", text(packs.getChildAt(1), R.id.period_tv));

        // Selecting the second row decides which pack the order names.
        packs.getChildAt(1).performClick();
        buy.findViewById(R.id.wechat_pay_layout).performClick();
        assertTrue(((CheckBox) buy.findViewById(R.id.wei_pay_check_box)).isChecked());
        assertFalse(((CheckBox) buy.findViewById(R.id.ali_pay_check_box)).isChecked());
        buy.findViewById(R.id.recharge_btn).performClick();
        // Checked right after the click, before any waiting, while the order request is still
        // pending.
        assertTrue("waiting dialog while the order is placed", ShadowDialog.getLatestDialog().isShowing());
        waitUntil("answer shown", () -> "订单已创建，未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        List<Map<String, Object>> orders = server.orders("buyer");
        assertEquals(1, orders.size());
        assertEquals("漫画翻译季卡", orders.get(0).get("PackName"));
        assertEquals("WeChatPay", orders.get(0).get("Platform"));
        // Status 0 is the same code that recordStatusLabels expects under the first label, matched
        // by the row below.
        assertEquals(0, orders.get(0).get("Status"));

        TabLayout tabs = shown(main).requireView().findViewById(R.id.charge_tab_layout);
        // Tab index 1 of charge_tab_layout holds the purchase records page.
        tabs.getTabAt(1).select();
        View records = page(main, ReChargeRecordFragment.class);
        ListView list = records.findViewById(R.id.recharge_record_list);
        // Exactly one row is awaited, the order just placed, because this user has no other
        // orders.
        waitUntil("record listed", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("未支付", text(row, R.id.order_status_tv));
        assertEquals("订单编号：" + orders.get(0).get("OrderNumber"), text(row, R.id.order_num_tv));
        assertEquals("漫画翻译季卡", text(row, R.id.order_type_tv));
        // The price is shown as a double with a yuan sign, so 78 reads as ¥78.0.
        assertEquals("¥78.0", text(row, R.id.price_tv));
    }

    @Test
    public void refusedOrderIsShownAndRecordsNothing() {
        server.addUser("refused", "pw123456", "", "");
        savedSession("refused", "pw123456");
        View buy = page(openRecharge(), ReChargeFragment.class);
        ListView packs = buy.findViewById(R.id.recharge_select_list);
        waitUntil("packs listed", () -> packs.getCount() == 4);
        // Makes the next buy_service_pack call fail with code 1 and the given message; the toast
        // shows the message followed by the code in parentheses.
        server.failNext("buy_service_pack", 1, "服务包已下架");
        // The button is pressed without any pack tapped.
        buy.findViewById(R.id.recharge_btn).performClick();
        waitUntil("refusal shown", () -> "购买失败:服务包已下架(1)".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.orders("refused").isEmpty());
    }

    @Test
    public void recordStatusLabels() {
        List<ItemList> items = new ArrayList<>();
        // Builds one item for each status from 0 to 3; every other field is the same, so only the
        // status varies.
        for (int status = 0; status <= 3; status++) {
            ItemList item = new ItemList();
            item.setStatus(status);
            item.setOrderNumber("N" + status);
            item.setPackName("漫画翻译月卡");
            item.setCreateTime("2024-01-01 00:00:00");
            item.setQuota(30);
            items.add(item);
        }
        RechargeRecordListAdapter adapter = new RechargeRecordListAdapter(RuntimeEnvironment.getApplication(),
                R.layout.item_recharge_record_list, items);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // null marks status 1: its label is expected hidden and the paid time and validity shown;
        // every other status shows its label and hides the validity.
        String[] labels = {"未支付", null, "已失效", "已退款"};
        for (int i = 0; i < 4; i++) {
            // Rows are built directly from the adapter with a bare FrameLayout as parent, so no
            // activity or list is needed.
            View row = adapter.getView(i, null, parent);
            View label = row.findViewById(R.id.order_status_tv);
            View validity = row.findViewById(R.id.validity_period_tv);
            if (labels[i] == null) {
                assertEquals(View.GONE, label.getVisibility());
                // The pay time text is the item's create time with a fixed suffix appended.
                assertEquals("2024-01-01 00:00:00支付成功", text(row, R.id.order_pay_time_tv));
                assertTrue(text(row, R.id.validity_period_tv).startsWith("有效期："));
            } else {
                assertEquals(labels[i], text(row, R.id.order_status_tv));
                assertEquals("2024-01-01 00:00:00支付失败", text(row, R.id.order_pay_time_tv));
                assertEquals(View.GONE, validity.getVisibility());
            }
        }
    }

    /** The app started from the launcher; once it has its dictionary, the recharge tab is tapped. */
    static MainActivity openRecharge() {
        MainActivity main = open(-1);
        // The tab is tapped only once the dictionary URLs start with the server's base URL, so the
        // tab's requests go to StandInServer.
        waitUntil("dictionary", () -> NetworkWrapper.getInstance().mDictInfo.getQuery_service_pack().startsWith(StandInServer.get().baseUrl()));
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        return main;
    }

    /** The view of the given page of the recharge tab, once it is on view. */
    static View page(MainActivity main, Class<? extends Fragment> kind) {
        Fragment[] found = new Fragment[1];
        waitUntil(kind.getSimpleName() + " on view", () -> {
            Fragment charge = shown(main);
            // Returns false while the shown tab is not a ChargeFragment yet, so the poll keeps
            // waiting.
            if (!(charge instanceof ChargeFragment)) return false;
            for (Fragment f : charge.getChildFragmentManager().getFragments())
                if (kind.isInstance(f) && f.isResumed() && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return found[0].requireView();
    }
}

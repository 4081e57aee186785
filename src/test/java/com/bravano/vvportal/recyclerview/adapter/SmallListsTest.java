/*
 * Robolectric tests for five small adapters: purchases, services, messages, provinces and category
 * children. Each is shown through ListTestSupport, then driven by data setters and clicks, and its
 * row text is read. Adapters are kept in one-element arrays, so lambdas passed to their
 * constructors can refer to an adapter created after the lambda. The clicks list gathers callback
 * values across a whole test, and several tests also check the placeholder row shown when a list
 * is empty.
 */
package com.bravano.vvportal.recyclerview.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.display.BookRules;
import com.bravano.vvportal.qr.BookSubscription;
import com.bravano.vvportal.qr.CategoryData;
import com.bravano.vvportal.qr.MessageItem;
import com.bravano.vvportal.qr.PurchaseRecord;
import com.bravano.vvportal.qr.ServiceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmallListsTest {
    private final ListTestSupport ui = new ListTestSupport();
    /**
     * Collects what the click callbacks report, in order. It spans both adapters in the province
     * test.
     */
    private final List<Object> clicks = new ArrayList<>();

    @Test
    public void purchaseListShowsPlaceholderThenRecordsAndStatusReachesHandler() throws Exception {
        List<Integer> sent = new ArrayList<>();
        PurchaseBookAdapter[] adapter = new PurchaseBookAdapter[1];
        // Records each message's what, then refreshes the row whose position is in msg.obj. If obj
        // is not an Integer, the cast throws.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            sent.add(msg.what);
            adapter[0].notifyItemChanged((Integer) msg.obj);
            return true;
        });
        adapter[0] = new PurchaseBookAdapter(ui.activity, handler, null, null, true, true);
        ui.show(adapter[0]);
        // Before any records are set, the single row is a loading placeholder; an empty list
        // switches its text to "No purchases yet".
        assertEquals("Loading…", ui.text(0, R.id.tv_no_purchase));
        adapter[0].setRecords(new ArrayList<>());
        assertEquals("No purchases yet", ui.text(0, R.id.tv_no_purchase));

        adapter[0].setRecords(new ArrayList<>(Arrays.asList(record(7, "Atlas", 1), record(8, "Birds", 3))));
        assertEquals("Atlas", ui.text(0, R.id.tv_purchase_title));
        assertEquals("Pending", ui.text(0, R.id.tv_purchase_status));
        assertEquals("Completed", ui.text(1, R.id.tv_purchase_status));

        // markFailed(7) is expected to post exactly one message, with what 0 and Atlas's position
        // 0. The handler's refresh then shows "Failed" on row 0 and leaves row 1 unchanged.
        adapter[0].markFailed(7);
        ListTestSupport.waitFor(() -> !sent.isEmpty());
        assertEquals(Arrays.asList(0), sent);
        assertEquals("Failed", ui.text(0, R.id.tv_purchase_status));
        assertEquals("Completed", ui.text(1, R.id.tv_purchase_status));
    }

    @Test
    public void serviceSwitchChoosesPurchasedOrUnpurchasedList() {
        // Index 0 holds the purchased services (Cloud, Backup) and index 1 the unpurchased one
        // (Mail).
        ArrayList<ArrayList<ServiceItem>> data = new ArrayList<>(Arrays.asList(
                new ArrayList<>(Arrays.asList(service("Cloud"), service("Backup"))),
                new ArrayList<>(Arrays.asList(service("Mail")))));
        PurchaseServiceAdapter[] adapter = new PurchaseServiceAdapter[1];
        adapter[0] = new PurchaseServiceAdapter(ui.activity, null,
                index -> adapter[0].setData(data, index), item -> clicks.add(item.title));
        ui.show(adapter[0]);
        // An index of -1 shows the purchased list: a switch row plus two services gives 3, and the
        // purchased tab is selected.
        adapter[0].setData(data, -1);
        assertEquals(3, adapter[0].getItemCount());
        assertTrue(ui.row(0).findViewById(R.id.tv_service_purchased).isSelected());
        assertEquals("Backup", ui.text(2, R.id.tv_service_title));

        // Switching to unpurchased gives the switch row plus Mail, so clicking row 1 reports
        // "Mail".
        ui.row(0).findViewById(R.id.tv_service_unpurchased).performClick();
        assertEquals(2, adapter[0].getItemCount());
        assertTrue(ui.row(0).findViewById(R.id.tv_service_unpurchased).isSelected());
        ui.row(1).performClick();
        assertEquals(Arrays.asList("Mail"), clicks);

        // When both lists are empty, row 0 shows the "No services" placeholder.
        adapter[0].setData(new ArrayList<>(Arrays.asList(new ArrayList<>(), new ArrayList<>())), -1);
        assertEquals("No services", ui.text(0, R.id.tv_no_purchase));
    }

    @Test
    public void messagesMarkReadOnClickAndEmptyListShowsPlaceholder() {
        MessageAdapter[] adapter = new MessageAdapter[1];
        // The click callback marks the clicked position read, so only that row's state changes.
        adapter[0] = new MessageAdapter(ui.activity, (item, position) -> adapter[0].markRead(position), null);
        ui.show(adapter[0]);
        adapter[0].setMessages(new ArrayList<>(Arrays.asList(message("Welcome"), message("Sale"))));
        assertEquals("Sale", ui.text(1, R.id.tv_msg_title));
        ui.row(1).performClick();
        assertEquals("New", ui.text(0, R.id.tv_msg_state));
        assertEquals("Read", ui.text(1, R.id.tv_msg_state));

        // A null list shows the "No messages" placeholder instead of throwing.
        adapter[0].setMessages(null);
        assertEquals("No messages", ui.text(0, R.id.tv_no_purchase));
    }

    @Test
    public void provincesAndCategoryChildrenBindInOrderAndReportClicks() {
        ui.show(new ProvinceAdapter(ui.activity, new String[]{"Anhui", "Beijing"}, clicks::add));
        assertEquals("Anhui", ui.text(0, R.id.tv_province));
        ui.row(1).performClick();

        CategoryData data = new CategoryData();
        for (String name : new String[]{"Poetry", "Drama"}) {
            CategoryData.CategoryItem item = new CategoryData.CategoryItem();
            item.name = name;
            data.items.add(item);
        }
        // Category clicks report the position and the child, which are joined into a string, so
        // clicking row 1 gives "1Drama".
        ui.show(new CategoryChildAdapter(ui.activity, data, (position, child) -> clicks.add(position + child.name)));
        assertEquals("Poetry", ui.text(0, R.id.tv_category_child));
        assertEquals("Drama", ui.text(1, R.id.tv_category_child));
        ui.row(1).performClick();
        assertEquals(Arrays.asList("Beijing", "1Drama"), clicks);
    }

    private static PurchaseRecord record(int bookId, String title, int status) {
        PurchaseRecord r = new PurchaseRecord();
        r.bookId = bookId;
        r.title = title;
        r.status = status;
        r.type = BookRules.ITEM_ENTRY;
        // Each record carries a subscription with the same bookId.
        r.subscription = new BookSubscription();
        r.subscription.bookId = bookId;
        return r;
    }

    private static ServiceItem service(String title) {
        ServiceItem s = new ServiceItem();
        s.title = title;
        return s;
    }

    private static MessageItem message(String title) {
        MessageItem m = new MessageItem();
        m.title = title;
        return m;
    }
}

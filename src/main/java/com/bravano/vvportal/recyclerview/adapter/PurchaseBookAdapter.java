/*
 * Lists purchase records, or one placeholder row when there are none, and updates record statuses
 * from a background executor. onBindViewHolder records each bound position's subscription in one
 * of two maps, matched or unmatched according to BookRules.isMatched on the record type. The mark
 * methods look up a book id's positions in those maps, set the new status on those records and
 * post each position to the supplied Handler, which does the redraw. setRecords clears the records
 * and both maps together, so only positions bound since the last reset are found. setRecords,
 * onBindViewHolder and the executor task all lock the adapter while sharing these structures.
 */
package com.bravano.vvportal.recyclerview.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.display.BookRules;
import com.bravano.vvportal.display.BookViewHelper;
import com.bravano.vvportal.logs.ErrorLogger;
import com.bravano.vvportal.qr.BookItemCard;
import com.bravano.vvportal.qr.BookSubscription;
import com.bravano.vvportal.qr.PurchaseRecord;
import com.bravano.vvportal.recyclerview.viewholder.NoPurchaseHolder;
import com.bravano.vvportal.recyclerview.viewholder.PurchaseHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PurchaseBookAdapter extends RecyclerView.Adapter {

    /**
     * May be null; then statuses still change, but no position is reported.
     */
    private final Handler handler;
    private final boolean showPrice;
    private final boolean showStatus;
    private final int bookWidth;
    private final int bookHeight;
    private LayoutInflater inflater;
    private PurchaseHolder.PurchaseListener purchaseListener;
    private NoPurchaseHolder.NoPurchaseListener noPurchaseListener;
    private ArrayList<PurchaseRecord> records;
    /**
     * Key is an adapter position and value is that row's subscription; entries are added only as
     * rows are bound.
     */
    private HashMap<Integer, BookSubscription> unmatchedSubscriptions;
    private HashMap<Integer, BookSubscription> matchedSubscriptions;
    /**
     * Starts true and becomes whether the last setRecords list had entries; it goes to the
     * placeholder's bind.
     */
    private boolean hasItems;

    public PurchaseBookAdapter(Context context, Handler handler, PurchaseHolder.PurchaseListener listener, NoPurchaseHolder.NoPurchaseListener noPurchaseListener, boolean showPrice, boolean showStatus) {
        this.showPrice = showPrice;
        this.showStatus = showStatus;

        inflater = LayoutInflater.from(context);
        this.purchaseListener = listener;
        this.noPurchaseListener = noPurchaseListener;
        this.handler = handler;

        // 初始化数据
        records = new ArrayList<>();
        unmatchedSubscriptions = new HashMap<>();
        matchedSubscriptions = new HashMap<>();
        hasItems = true;

        Resources resources = context.getResources();
        bookWidth = resources.getDimensionPixelSize(R.dimen.purchase_book_width);
        bookHeight = resources.getDimensionPixelSize(R.dimen.purchase_book_height);

    }

    private ArrayList<Integer> findPositions(int type, int bookId) {
        // The record type picks which position map is searched.
        if (BookRules.isMatched(type)) {
            return matchedPositions(bookId);
        } else {
            return unmatchedPositions(bookId);
        }
    }

    private void notifyPosition(Integer pos) {
        if (handler != null) {
            // Message what is 0 and obj is the boxed position; with no handler, nothing is sent.
            Message msg = handler.obtainMessage(0, pos);
            handler.sendMessage(msg);
        }
    }

    /**
     * For every card record whose card lists the book id (compared as a string), this asks
     * BookViewHelper for a cached layout and takes data[0] as the record's new status. It then
     * reports the unmatched-map positions under the record's own bookId, but only if the status
     * changed. Example: markCompleted(42) on a card listing "42" calls getCachedLayout(card, 42,
     * 3, oldStatus).
     */
    private void refreshCachedLayout(final int bookId, final int actionType) {
        try {
            int size = records.size();
            for (int i = 0; i < size; i++) {
                PurchaseRecord record = records.get(i);
                if (BookRules.isCard(record.type)) {
                    BookItemCard card = (BookItemCard) record.subscription;
                    if (card.bookIds.contains(String.valueOf(bookId))) {
                        int[] data = BookViewHelper.getCachedLayout(card, bookId, actionType, record.status);
                        if (data != null) {
                            int oldStatus = record.status;
                            record.status = data[0];
                            ArrayList<Integer> positions = unmatchedPositions(record.bookId);
                            for (Integer pos : positions) {
                                if (pos == -1) continue;
                                if (oldStatus == record.status) continue;
                                notifyPosition(pos);
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any exception stops the scan and is logged; updateAsync then goes on with the
            // matched update.
            ErrorLogger.log(e);
        }
    }

    /**
     * Runs off the main thread and changes records and reads the position maps under the
     * adapter's lock, which setRecords and onBindViewHolder take too; the actionType passed in
     * goes only to the card layout refresh, while the second number is the new status.
     */
    private void updateAsync(final int bookId, final int actionType, final int status) {
        VVPApplication.instance.executor.execute(() -> {
            // Inside the lambda, this is the adapter, so this is the same monitor the synchronized
            // methods use.
            synchronized (this) {
                try {
                    refreshCachedLayout(bookId, actionType);
                    // The entry type is passed so BookRules picks the matched map, whatever the purchase type.
                    ArrayList<Integer> positions = findPositions(BookRules.ITEM_ENTRY, bookId);
                    for (Integer position : positions) {
                        if (position == -1) continue;
                        // Every bound record for the book gets the same new status and is
                        // reported, even if the status was already that value.
                        PurchaseRecord record = records.get(position);
                        record.status = status;
                        notifyPosition(position);
                    }
                } catch (Exception e) {
                    // Errors here are only printed, and the lock is released when the block exits.
                    e.printStackTrace();
                }
            }
        });
    }

    // 搜索和书籍id相等的，所有的记录位置
    private ArrayList<Integer> matchedPositions(int bookId) {
        // This is a linear scan of every entry, so several positions may share a book id; HashMap
        // iteration leaves their order unspecified.
        ArrayList<Integer> positions = new ArrayList<>();
        for (Map.Entry<Integer, BookSubscription> entry : matchedSubscriptions.entrySet()) {
            BookSubscription data = entry.getValue();
            if (data.bookId == bookId) {
                positions.add(entry.getKey());
            }
        }
        return positions;
    }

    // 搜索和书籍id相等的，所有的记录位置
    private ArrayList<Integer> unmatchedPositions(int bookId) {
        // The same scan as above, over the unmatched map.
        ArrayList<Integer> positions = new ArrayList<>();
        for (Map.Entry<Integer, BookSubscription> entry : unmatchedSubscriptions.entrySet()) {
            BookSubscription data = entry.getValue();
            if (data.bookId == bookId) {
                positions.add(entry.getKey());
            }
        }
        return positions;
    }

    public void markPending(int bookId) {
        // Each mark method passes one number both as the card action type and as the new status.
        updateAsync(bookId, 1, 1);
    }

    public void markCompleted(int bookId) {
        updateAsync(bookId, 3, 3);
    }

    public void markFailed(int bookId) {
        updateAsync(bookId, 2, 2);
    }

    public synchronized void setRecords(ArrayList<PurchaseRecord> list) {
        hasItems = false;

        // 清空数据
        records.clear();
        // The maps are keyed by positions in the old list, so they are emptied with it; the
        // refresh below rebinds the shown rows, which refills them.
        unmatchedSubscriptions.clear();
        matchedSubscriptions.clear();

        // 获取订阅数据
        if (list != null && !list.isEmpty()) {
            hasItems = true;
            records.addAll(list);
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 is a purchase row; any other type is the placeholder.
        if (viewType == 1) {
            View v = inflater.inflate(R.layout.holder_purchase, parent, false);
            holder = new PurchaseHolder(v, bookWidth, bookHeight, showPrice, showStatus);
            ((PurchaseHolder) holder).setListener(purchaseListener);
        } else {
            View v = inflater.inflate(R.layout.holder_no_purchase, parent, false);
            holder = new NoPurchaseHolder(v, noPurchaseListener);
        }
        return holder;
    }

    @Override
    public synchronized void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PurchaseHolder) {

            PurchaseRecord rd = records.get(position);

            // 对应bookId的记录添加到容器中
            if (BookRules.isMatched(rd.type)) {
                // A position is recorded when its row is bound, so the mark methods reach only
                // records bound at least once since the last setRecords.
                matchedSubscriptions.put(position, rd.subscription);
            } else {
                unmatchedSubscriptions.put(position, rd.subscription);
            }
            ((PurchaseHolder) holder).bind(rd, position);

            return;
        }

        if (holder instanceof NoPurchaseHolder) {
            ((NoPurchaseHolder) holder).bind(0, hasItems);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether any records exist, not on the position.
        if (records.size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        int count = records.size();
        // Zero records still report one row, which is the placeholder.
        return count == 0 ? 1 : count;
    }
}

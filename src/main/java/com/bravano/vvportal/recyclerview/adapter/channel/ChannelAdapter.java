/*
 * Renders a channel page from a list of BookMarginConfig entries, each row's layout picked from
 * its showType. getItemViewType maps entries to view type codes, with special codes for book-set
 * screens (1001/1002), recommendation rows (1401/1402), search rows (9901/9902) and an empty
 * placeholder (-1). onCreateViewHolder turns each code into a holder built from the shared
 * inflater, image sizer, style and listeners. onBindViewHolder dispatches by holder class and
 * passes per-position values from itemTypes. Attached ChannelBaseHolders are tracked so the host
 * can pause, resume or release them together.
 */
package com.bravano.vvportal.recyclerview.adapter.channel;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.activity.BookSetActivity;
import com.bravano.vvportal.listener.ActionListener;
import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.listener.ChannelCallback;
import com.bravano.vvportal.listener.ChannelListener;
import com.bravano.vvportal.callback.ChannelSource;
import com.bravano.vvportal.listener.ProgressListener;
import com.bravano.vvportal.display.UserRoleChecker;
import com.bravano.vvportal.microlib.model.SearchResultItem;
import com.bravano.vvportal.microlib.page.ChannelSearchImgHolder;
import com.bravano.vvportal.microlib.page.ChannelSearchSearchHolder;
import com.bravano.vvportal.qr.BookMarginConfig;
import com.bravano.vvportal.recyclerview.viewholder.BigCoverHolder;
import com.bravano.vvportal.recyclerview.viewholder.BigHolder;
import com.bravano.vvportal.recyclerview.viewholder.BigPlainHolder;
import com.bravano.vvportal.recyclerview.viewholder.BookPackageContentHolder;
import com.bravano.vvportal.recyclerview.viewholder.BookPackageCoverHolder;
import com.bravano.vvportal.recyclerview.viewholder.ChannelBaseHolder;
import com.bravano.vvportal.recyclerview.viewholder.ChannelBookHolder;
import com.bravano.vvportal.recyclerview.viewholder.ChannelSeriesHolder;
import com.bravano.vvportal.recyclerview.viewholder.ChannelSeriesMoreButtonHolder;
import com.bravano.vvportal.recyclerview.viewholder.ImgListBasicHolder;
import com.bravano.vvportal.recyclerview.viewholder.ImgListHolder;
import com.bravano.vvportal.recyclerview.viewholder.ImgListPlainHolder;
import com.bravano.vvportal.recyclerview.viewholder.ImgListSeriesHolder;
import com.bravano.vvportal.recyclerview.viewholder.JournalHolder;
import com.bravano.vvportal.recyclerview.viewholder.MicroHolder;
import com.bravano.vvportal.recyclerview.viewholder.NewsHolder;
import com.bravano.vvportal.recyclerview.viewholder.NoneHolder;
import com.bravano.vvportal.recyclerview.viewholder.NormalSmallHolder;
import com.bravano.vvportal.recyclerview.viewholder.NormalSmallPlainHolder;
import com.bravano.vvportal.recyclerview.viewholder.NormalSmallSeriesHolder;
import com.bravano.vvportal.recyclerview.viewholder.RecEqualHolder;
import com.bravano.vvportal.recyclerview.viewholder.RecHolder;
import com.bravano.vvportal.recyclerview.viewholder.RecSeparateHolder;
import com.bravano.vvportal.recyclerview.viewholder.SliderHolder;
import com.bravano.vvportal.shelf.ShelfDataSource;

import java.util.ArrayList;
import java.util.List;

public abstract class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final LayoutInflater inflater;
    /**
     * Per-position integers handed to holders as typeObj on bind; setData with resetPos clears
     * them.
     */
    protected final SparseIntArray itemTypes;
    protected final Activity activity;
    protected final CategoryListener pageInfo;
    protected final ArrayList<BookMarginConfig> items;
    protected final ShelfDataSource imageSizer;
    private final boolean isBookSetMode;
    /**
     * ChannelBaseHolders currently attached to the window; filled and emptied by the attach and
     * detach callbacks.
     */
    private final ArrayList<ChannelBaseHolder> holders;
    private final ChannelSource style;
    private final boolean isSearchAllowed;
    protected int columnCount;
    private ActionListener host;
    private ChannelCallback display;
    private int searchType;
    private String searchTitle;
    private String keyword;
    // 搜索结果显示的holder
    private RecyclerView.ViewHolder searchHolder;
    /**
     * Passed to ChannelSearchSearchHolder on bind; set through setSearchPosition.
     */
    private int searchPosition = 0;
    private ProgressListener pageCallbackHost;
    private ChannelListener pageCallback;
    private BookPackageCoverHolder.Listener listener;

    public ChannelAdapter(Activity activity, ChannelSource style, CategoryListener pageInfo, ActionListener host, ChannelCallback display
            , SparseIntArray itemTypes, int columnCount, int searchType, String searchTitle, String keyword, boolean isSearchAllowed) {
        this.isSearchAllowed = isSearchAllowed;
        this.keyword = keyword;
        this.searchType = searchType;
        this.searchTitle = searchTitle;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        imageSizer = new ShelfDataSource(activity.getResources());
        items = new ArrayList<>();
        this.itemTypes = itemTypes;
        this.columnCount = columnCount;
        // Read once here, so a role change after construction does not change the view types.
        isBookSetMode = UserRoleChecker.isRole4();
        holders = new ArrayList<>();
        this.style = style;
        this.pageInfo = pageInfo;
        this.host = host;
        this.display = display;
    }

    private RecyclerView.ViewHolder createNoneHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.holder_channel_none, parent, false);
        return new NoneHolder(view);
    }

    /**
     * isImg selects the image search row, which gets the search type, title and keyword; otherwise
     * a plain search row.
     */
    private RecyclerView.ViewHolder createSearchHolder(ViewGroup parent, boolean isImg) {
        if (isImg) {
            View view = inflater.inflate(R.layout.holder_channel_search_img, parent, false);
            return new ChannelSearchImgHolder(view, searchType, searchTitle, keyword);
        } else {
            View view = inflater.inflate(R.layout.holder_channel_search_search, parent, false);
            return new ChannelSearchSearchHolder(view);
        }
    }

    private RecyclerView.ViewHolder createSpecialColumnHolder(ViewGroup parent, boolean isMore, boolean style) {
        View view = inflater.inflate(R.layout.holder_channel_special_column, parent, false);
        return new ChannelSeriesMoreButtonHolder(view, activity, isMore, style);
    }

    private RecyclerView.ViewHolder createBookPackageCoverHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.holder_channel_book_package_cover, parent, false);
        // The listener is captured at creation, so setListener must run before these holders are
        // created.
        return new BookPackageCoverHolder(view, pageInfo, imageSizer, listener);
    }

    private RecyclerView.ViewHolder createBigHolder(ViewGroup parent, boolean isBig) {
        View view = inflater.inflate(R.layout.holder_channel_big, parent, false);
        if (isBig)
            return new BigHolder(view, activity, imageSizer, style, pageInfo, columnCount, isSearchAllowed);
        else
            return new BigPlainHolder(view, activity, imageSizer, style, pageInfo, columnCount, isSearchAllowed);
    }

    /**
     * isBasic true with isOutline gives ImgListHolder, without it ImgListPlainHolder; isBasic
     * false gives ImgListSeriesHolder or ImgListBasicHolder.
     */
    private RecyclerView.ViewHolder createImgListHolder(ViewGroup parent, boolean isBasic, boolean isOutline) {
        View view = inflater.inflate(R.layout.holder_channel_img_list, parent, false);

        // 基础版
        if (isBasic) {
            // 大纲
            if (isOutline) {
                return new ImgListHolder(view, activity, imageSizer, style, pageInfo);
            } else {
                return new ImgListPlainHolder(view, activity, imageSizer, style, pageInfo);
            }
        } else {
            // 大纲
            if (isOutline) {
                return new ImgListSeriesHolder(view, activity, imageSizer, style, pageInfo);
            } else {
                return new ImgListBasicHolder(view, activity, imageSizer, style, pageInfo);
            }
        }
    }

    /**
     * recType 0 or 1 counts as single column; used to split showType 14.
     */
    public static boolean isSingleColumn(int type) {
        return type == 1 || type == 0;
    }

    private RecyclerView.ViewHolder createBookPackageContentHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.holder_channel_book_package_content, parent, false);
        return new BookPackageContentHolder(view, activity, style, pageInfo, imageSizer);
    }

    private RecyclerView.ViewHolder createRecHolder(ViewGroup parent, boolean isSeparate) {
        if (isSeparate) {
            View view = inflater.inflate(R.layout.holder_channel_rec_separate, parent, false);
            return new RecSeparateHolder(view, imageSizer, pageInfo, columnCount);
        } else {
            View view = inflater.inflate(R.layout.holder_channel_rec_equal, parent, false);
            return new RecEqualHolder(view, imageSizer, pageInfo, columnCount);
        }
    }

    /**
     * isOutline wins over isBasic: view type 16 always gives the series variant.
     */
    private RecyclerView.ViewHolder createNormalSmallHolder(ViewGroup parent, boolean isBasic, boolean isOutline) {
        View view = inflater.inflate(R.layout.holder_channel_normal_small, parent, false);

        if (isOutline) {
            // pageCallbackHost is whatever setCallbacks stored before this call; it is null if
            // setCallbacks has not run yet.
            return new NormalSmallSeriesHolder(view, activity, imageSizer, style, pageInfo, display, pageCallbackHost, columnCount);
        } else {
            if (isBasic) {
                return new NormalSmallHolder(view, activity, imageSizer, style, pageInfo, display, pageCallbackHost, columnCount, isSearchAllowed);
            } else {
                return new NormalSmallPlainHolder(view, activity, imageSizer, style, pageInfo, display, pageCallbackHost, columnCount, isSearchAllowed);
            }
        }
    }

    private RecyclerView.ViewHolder createBigCoverHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.holder_channel_big_cover, parent, false);
        return new BigCoverHolder(view, activity, style, pageInfo, imageSizer);
    }

    private RecyclerView.ViewHolder createSliderHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.holder_channel_slider, parent, false);
        // Both callbacks are captured here, so setCallbacks must precede slider creation.
        return new SliderHolder(view, imageSizer, pageCallback, pageCallbackHost);
    }

    private RecyclerView.ViewHolder createMicroHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.holder_channel_micro, parent, false);
        return new MicroHolder(view, activity, imageSizer, style, pageInfo, columnCount, isSearchAllowed);
    }

    private RecyclerView.ViewHolder createNewsHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.holder_channel_news, parent, false);
        return new NewsHolder(view, imageSizer, host);
    }

    private RecyclerView.ViewHolder createJournalHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.holder_channel_journal, parent, false);
        return new JournalHolder(view, columnCount, activity, host, style, pageInfo, imageSizer);
    }

    protected BookMarginConfig getItem(int position) {
        return items.get(position);
    }

    /**
     * Exposes the adapter's own list, not a copy.
     */
    public List<BookMarginConfig> getItems() {
        return items;
    }

    /**
     * Replaces the entries. resetPos also forgets the values kept per position.
     */
    public void setData(ArrayList<BookMarginConfig> list, boolean resetPos) {
        items.clear();
        items.addAll(list);
        if (resetPos)
            itemTypes.clear();
        notifyDataSetChanged();
    }

    /**
     * Holders read these values only when they are created, so setting them later does not reach
     * holders that already exist.
     */
    protected void setCallbacks(ProgressListener host, ChannelListener callback) {
        this.pageCallbackHost = host;
        this.pageCallback = callback;
    }

    protected void setListener(BookPackageCoverHolder.Listener listener) {
        this.listener = listener;
    }

    /**
     * Only reaches the image search holder last created for view type 9901; null results or no
     * such holder make it a no-op.
     */
    public void setSearchResults(List<SearchResultItem> results) {
        if (results != null && searchHolder != null && searchHolder instanceof ChannelSearchImgHolder) {
            ((ChannelSearchImgHolder) searchHolder).setResults(results);
        }
    }

    /**
     * Only holders in the attached list are notified.
     */
    public void pauseHolders() {
        for (ChannelBaseHolder holder : holders) {
            if (holder != null)
                holder.onDetached();
        }
    }

    public void resumeHolders() {
        for (ChannelBaseHolder holder : holders) {
            if (holder != null)
                holder.onAttached();
        }
    }

    public void setSearchPosition(int searchPosition) {
        this.searchPosition = searchPosition;
    }

    /**
     * Releases every tracked holder and forgets them; the list is empty afterwards until holders
     * attach again.
     */
    public void releaseHolders() {
        for (ChannelBaseHolder holder : holders) {
            if (holder != null)
                holder.release();
        }
        holders.clear();
    }

    /**
     * Real entry count; unlike getItemCount it returns 0 for an empty list.
     */
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        int size = items.size();
        // An empty list still shows one row, the placeholder.
        return size == 0 ? 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 matches no case in onCreateViewHolder and yields the none holder.
        if (items.size() == 0)
            return -1;

        // in a book set the whole list is shown as book package cover or content
        if (isBookSetMode && activity instanceof BookSetActivity) {
            // Level 0 shows covers (1002); any deeper level shows package content (1001), whatever
            // the entry's showType.
            int level = ((BookSetActivity) activity).bookLevel;
            if (level == 0)
                return 1002;

            return 1001;
        }

        BookMarginConfig cfg = getItem(position);
        int itemType = cfg.showType;
        // showType 14 splits by recType: 0 or 1 gives 1401 (separate), anything else 1402 (equal).
        if (itemType == 14) {
            if (isSingleColumn(cfg.recType)) {
                return 1401;
            } else {
                return 1402;
            }
        }

        // Other showTypes are used as view types directly; values with no case, such as 10, 17 or
        // 18, fall to the none holder.
        return itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returning here avoids items.get on the placeholder row, which has no entry behind it.
        if (holder instanceof NoneHolder) {
            ((NoneHolder) holder).bind();
            return;
        }

        BookMarginConfig cfg = items.get(position);
        // SparseIntArray returns 0 for positions never set, so typeObj is never null.
        Integer typeObj = itemTypes.get(position);

        // The checks run in order and the first matching class wins; a ChannelSeriesHolder skips
        // the whole chain and uses the last branch.
        if (holder instanceof BigCoverHolder) {
            ((BigCoverHolder) holder).bind(position, cfg, typeObj);
        } else if (!(holder instanceof ChannelSeriesHolder)) {
            if (holder instanceof BookPackageContentHolder) {
                ((BookPackageContentHolder) holder).bind(position, cfg, typeObj);
            } else if (holder instanceof BookPackageCoverHolder) {
                ((BookPackageCoverHolder) holder).bind(cfg);
            } else if (holder instanceof SliderHolder) {
                ((SliderHolder) holder).bind(cfg);
            } else if (holder instanceof RecHolder) {
                ((RecHolder) holder).bind(position, cfg);
            } else if (holder instanceof NewsHolder) {
                ((NewsHolder) holder).bind(position, cfg);
            } else if (holder instanceof JournalHolder) {
                ((JournalHolder) holder).bind(position, cfg, typeObj);
            } else if (holder instanceof ChannelBaseHolder) {
                ((ChannelBaseHolder) holder).bind(position, cfg, typeObj);
            } else if (holder instanceof ChannelBookHolder) {
                ((ChannelBookHolder) holder).bind(position, cfg, typeObj);
            } else if (holder instanceof MicroHolder) {
                ((MicroHolder) holder).bind(position, cfg, typeObj);
            } else if (holder instanceof ChannelSeriesMoreButtonHolder) {
                ((ChannelSeriesMoreButtonHolder) holder).bind(position, cfg);
            } else if (holder instanceof ChannelSearchImgHolder) {
                ((ChannelSearchImgHolder) holder).bind(cfg);
            } else if (holder instanceof ChannelSearchSearchHolder) {
                ((ChannelSearchSearchHolder) holder).bind(cfg, searchPosition);
            }
        } else {
            ((ChannelSeriesHolder) holder).bind(position, cfg, typeObj);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Codes come from getItemViewType; each case fixes the layout and holder variant, and any
        // unlisted code gives the none holder.
        switch (viewType) {
            case 1:
                viewHolder = createBigHolder(parent, false);
                break;
            case 2:
                viewHolder = createNormalSmallHolder(parent, true, false);
                break;
            case 3:
                viewHolder = createNormalSmallHolder(parent, false, false);
                break;
            case 4:
                viewHolder = createSliderHolder(parent);
                break;
            case 5:
                viewHolder = createBigCoverHolder(parent);
                break;
            case 6:
                viewHolder = createImgListHolder(parent, false, true);
                break;
            case 7:
                viewHolder = createImgListHolder(parent, false, false);
                break;
            case 8:
                viewHolder = createImgListHolder(parent, true, true);
                break;
            case 9:
                viewHolder = createImgListHolder(parent, true, false);
                break;
            case 11:
                viewHolder = createMicroHolder(parent);
                break;
            case 12:
                viewHolder = createBigHolder(parent, true);
                break;
            case 13:
                viewHolder = createNewsHolder(parent);
                break;
            case 15:
                viewHolder = createJournalHolder(parent);
                break;
            case 16:
                viewHolder = createNormalSmallHolder(parent, false, true);
                break;
            case 19:
                viewHolder = createSpecialColumnHolder(parent, false, true);
                break;
            case 20:
                viewHolder = createSpecialColumnHolder(parent, false, false);
                break;
            case 21:
                viewHolder = createSpecialColumnHolder(parent, true, false);
                break;
            case 1001:
                viewHolder = createBookPackageContentHolder(parent);
                break;
            case 1002:
                viewHolder = createBookPackageCoverHolder(parent);
                break;
            case 1401:
                viewHolder = createRecHolder(parent, true);
                break;
            case 1402:
                viewHolder = createRecHolder(parent, false);
                break;
            case 9901:
                viewHolder = createSearchHolder(parent, true);
                // Remembered so setSearchResults can later push results into this row.
                searchHolder = viewHolder;
                break;
            case 9902:
                viewHolder = createSearchHolder(parent, false);
                break;
            default:
                viewHolder = createNoneHolder(parent);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only ChannelBaseHolders are started and tracked; other holders get no lifecycle calls.
        if (holder instanceof ChannelBaseHolder) {
            ChannelBaseHolder h = (ChannelBaseHolder) holder;
            h.onAttached();
            holders.add(h);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stopping and untracking on detach keeps pauseHolders and releaseHolders limited to
        // visible rows.
        if (holder instanceof ChannelBaseHolder) {
            ChannelBaseHolder h = (ChannelBaseHolder) holder;
            h.onDetached();
            holders.remove(h);
        }
    }
}

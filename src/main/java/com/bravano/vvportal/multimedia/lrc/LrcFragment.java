/*
 * Shows lyrics for the track playing in the host MultimediaActivity using one of three views: a
 * RecyclerView of timed or untimed lines, a WebView rendering HTML lyrics from the book entry, or
 * a scrolling TextView with plain lyric text. onCreateView restores the highlight indexes, builds
 * the views and ends with updateContentVisibility, which reads the activity's lyric data, book
 * entry and track to pick the view. Playback progress arrives through setCurrentPosition, which
 * moves the highlight through LrcAdapter and auto-scrolls unless the user has just dragged the
 * list. Tapping a line seeks the activity to that line's time.
 */
package com.bravano.vvportal.multimedia.lrc;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.display.WebUtils;
import com.bravano.vvportal.logs.ErrorLogger;
import com.bravano.vvportal.multimedia.MultimediaActivity;
import com.bravano.vvportal.multimedia.model.MediaTrack;
import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.navigation.TextHelper;
import com.bravano.vvportal.recyclerview.FadeItemAnimator;
import com.bravano.vvportal.recyclerview.viewholder.LrcViewHolder;
import com.bravano.vvportal.recyclerview.viewholder.LrcViewHolder.OnLrcItemClickListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class LrcFragment extends BaseFragment implements OnLrcItemClickListener {

    /**
     * Set in attachContext and cleared in onDetach; updateContentVisibility, loadLrcHtml,
     * initRecyclerView and onLrcLineClick all dereference it, so they need the fragment attached.
     */
    private MultimediaActivity activity;

    private RecyclerView lrcRecyclerView;
    private ViewGroup lrcWebContainer;
    private WebView lrcWebView;
    private TextView lrcTextView;
    private View lrcScrollView;
    private LrcAdapter adapter;
    /**
     * Pending HTML load from loadLrcHtml; disposed in onDestroyView so the subscriber never calls
     * into lrcWebView after it has been released and set to null.
     */
    private Disposable loadDisposable;
    /**
     * Lyric data last handed to setLrcData; onLrcLineClick reads line times from here, not from
     * the adapter.
     */
    private LrcData lrcData;

    /**
     * Line currently shown highlighted, -1 for none; setCurrentPosition compares against it so the
     * adapter is notified only when the line actually changes.
     */
    private int lastIndex;
    /**
     * Latest playback position, kept even while the user scrolls, so the list can snap back to it
     * once a fling settles.
     */
    private int curIndex;

    /**
     * True from the start of a drag until about 2 s after scrolling stops; while set,
     * setCurrentPosition does not scroll, so the list does not jump under the user's finger.
     */
    private boolean isUserScrolling;

    public static LrcFragment newInstance() {
        Bundle args = new Bundle();
        LrcFragment fragment = new LrcFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keys match those written in onSaveInstanceState; without saved state both indexes become -1,
     * which LrcAdapter.updateHighlight treats as no line.
     */
    private void restoreIndexes(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            lastIndex = savedInstanceState.getInt("key_last_index");
            curIndex = savedInstanceState.getInt("key_cur_index");
        } else {
            resetIndexes();
        }
    }

    private void initViews(View viewRoot) {
        lrcRecyclerView = viewRoot.findViewById(R.id.rv_multimedia_lrc);
        lrcWebContainer = viewRoot.findViewById(R.id.container_lrc_web_view);
        lrcTextView = viewRoot.findViewById(R.id.tv_multimedia_lrc);
        lrcScrollView = viewRoot.findViewById(R.id.sv_multimedia_lrc);

        // The WebView is built in code and added to the container; releaseWebView destroys it and
        // nulls the field again.
        createWebView();
    }

    /**
     * The null check lets both onDestroyView and onDestroy call this; whichever runs second does
     * nothing.
     */
    private void releaseWebView() {
        if (lrcWebView != null) {
            WebUtils.destroyWebView(lrcWebView);
            lrcWebView = null;
        }
    }

    private void createWebView() {
        lrcWebView = new WebView(getActivity());
        lrcWebContainer.addView(lrcWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WebUtils.setupWebView(lrcWebView, getActivity().getWindow());
    }

    /**
     * Parses be.htmlLrc as JSON on an IO thread, takes its "value" string, turns it into HTML with
     * WebUtils.buildHtml and loads that on the main thread. Empty htmlLrc, an empty "value" or
     * empty HTML emit nothing and leave the WebView unchanged; a JSON parse failure goes to
     * ErrorLogger.log through onError.
     */
    private void loadLrcHtml() {
        BookEntry be = activity.getBookEntry();

        if (be == null) return;

        loadDisposable = Observable.create((ObservableOnSubscribe<String>) e -> {
            if (!TextUtils.isEmpty(be.htmlLrc)) {
                JSONObject jsonObject = new JSONObject(be.htmlLrc);
                String lyrics = jsonObject.optString("value");

                if (!TextUtils.isEmpty(lyrics)) {
                    // 转换歌词
                    String html = WebUtils.buildHtml(lyrics);

                    if (!TextUtils.isEmpty(html)) {
                        e.onNext(html);
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(html -> lrcWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null), ErrorLogger::log);
    }

    private void initRecyclerView() {
        lrcRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LrcAdapter(activity, this);
        lrcRecyclerView.setAdapter(adapter);
        lrcRecyclerView.setItemAnimator(new FadeItemAnimator());
        lrcRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state other than dragging (settling or idle) schedules a check 2000 ms
                // later. A fling therefore posts twice: once on settling, once on idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isUserScrolling = true;
                } else {
                    // 拖动结束后延迟恢复自动滚动
                    lrcRecyclerView.postDelayed(() -> {
                        // A drag started again since then keeps auto-scroll off.
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) return;
                        isUserScrolling = false;

                        // Only the runnable posted on entering settling snaps back to curIndex; a
                        // drag released without a fling goes straight to idle and leaves the list
                        // where the user put it until the next setCurrentPosition.
                        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            lrcRecyclerView.scrollToPosition(curIndex);
                        }
                    }, 2000);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // Runs after the adapter is created because setLrcData only fills the adapter when it is
        // non-null.
        updateContentVisibility();
    }

    public void setCurrentPosition(int position) {
        curIndex = position;

        if (lastIndex != position) {
            if (adapter != null) adapter.updateHighlight(lastIndex, position);
            lastIndex = position;
        }

        // scrollToPosition jumps without animation and only brings the row into view.
        if (!isUserScrolling && lrcRecyclerView != null) lrcRecyclerView.scrollToPosition(position);
    }

    @Override
    protected void attachContext(Context context) {
        // The cast throws ClassCastException under any other host activity; the context argument
        // is not used.
        activity = (MultimediaActivity) getActivity();
    }

    /**
     * setLines copies references, so the LrcLine objects are shared; highlight flags the adapter
     * sets also appear in lrcData.lrcLines.
     */
    public void setLrcData(LrcData lrcData) {
        this.lrcData = lrcData;

        if (adapter != null) adapter.setLines(lrcData);
    }

    /**
     * First branch: the activity's lyric data belongs to the current track and book, so its lines
     * go to the adapter and the final block shows the list. Second branch: no track, or a track
     * without lyrics, falls back to the book entry's HTML (WebView) or plain text; with no book
     * entry nothing is made visible. Otherwise the track has lyrics that are not loaded or belong
     * elsewhere, and the list is shown with whatever lines it already holds.
     */
    public void updateContentVisibility() {
        LrcData lrcData = activity.getLrcData();
        BookEntry be = activity.getBookEntry();
        MediaTrack mediaTrack = activity.getMediaTrack();

        // Hidden first so every branch starts from a hidden WebView; only the HTML branch shows it
        // again.
        lrcWebView.setVisibility(View.INVISIBLE);

        if (lrcData != null && mediaTrack != null && lrcData.mediaId == mediaTrack.mediaId && lrcData.bookId == activity.bookId) {
            setLrcData(lrcData);
        } else if (mediaTrack == null || !mediaTrack.hasLrc()) {
            if (be != null) {
                lrcRecyclerView.setVisibility(View.INVISIBLE);

                if (!TextUtils.isEmpty(be.htmlLrc)) {
                    // html歌词
                    lrcWebView.setVisibility(View.VISIBLE);
                    lrcScrollView.setVisibility(View.INVISIBLE);
                    loadLrcHtml();
                } else {
                    // 文本歌词
                    lrcWebView.setVisibility(View.INVISIBLE);
                    lrcScrollView.setVisibility(View.VISIBLE);
                    TextHelper.setTextOrEmpty(lrcTextView, be.textLrc);
                }
            }
            // Returning skips the final block, so the list stays hidden in both fallback cases.
            return;
        }

        lrcWebView.setVisibility(View.INVISIBLE);
        lrcScrollView.setVisibility(View.INVISIBLE);
        lrcRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLrcLineClick(int position) {
        // Ignores clicks that arrive before data is set, on untimed lines (no time to seek to), or
        // that point past the end after the lines changed.
        if (lrcData == null || !lrcData.timed || position < 0 || position >= lrcData.lrcLines.size()) return;
        LrcLine lrcLine = lrcData.lrcLines.get(position);
        // The line's time goes to seekTo unchanged.
        activity.seekTo(lrcLine.time);
    }


    /**
     * -1 lies outside any list, so the next setCurrentPosition always sees a change and highlights
     * its line.
     */
    public void resetIndexes() {
        lastIndex = -1;
        curIndex = -1;
    }

    public void clearLrcLines() {
        // Only the adapter's list is emptied; lrcData keeps its lines, so clicks still resolve
        // against them until setLrcData runs again.
        if (adapter != null) adapter.clearLines();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_multimedia_lrc, container, false);
        restoreIndexes(savedInstanceState);
        initViews(viewRoot);
        initRecyclerView();
        return viewRoot;
    }

    @Override
    public void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (loadDisposable != null && !loadDisposable.isDisposed()) loadDisposable.dispose();
        // Released here as well as in onDestroy because the view hierarchy holding the container
        // ends now, while the fragment may outlive it and build a new WebView in a later
        // onCreateView.
        releaseWebView();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Drops the reference so the detached fragment holds no activity.
        activity = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both indexes are saved so restoreIndexes can bring the highlight back after recreation.
        outState.putInt("key_last_index", lastIndex);
        outState.putInt("key_cur_index", curIndex);
    }

    /**
     * Non-static inner class; the click listener it hands to every holder is the enclosing
     * fragment.
     */
    private class LrcAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ArrayList<LrcLine> lines;
        /**
         * Copied from LrcData.timed in setLines and passed to every bind, so all rows share one
         * timed flag.
         */
        private boolean timed;
        private OnLrcItemClickListener listener;

        LrcAdapter(Context context, OnLrcItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            lines = new ArrayList<>();
            this.listener = listener;
        }

        @Override
        public LrcViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View holderView = inflater.inflate(R.layout.holder_lrc, parent, false);
            return new LrcViewHolder(holderView, listener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((LrcViewHolder) holder, position);
        }

        private void bindHolder(LrcViewHolder holder, int position) {
            holder.bind(lines.get(position), position, timed);
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }

        /**
         * Replaces the whole list and rebinds every row; calling it twice with the same data only
         * rebinds.
         */
        void setLines(LrcData lrcData) {
            lines.clear();
            lines.addAll(lrcData.lrcLines);
            timed = lrcData.timed;
            notifyDataSetChanged();
        }

        void clearLines() {
            lines.clear();
            notifyDataSetChanged();
        }

        void updateHighlight(int lastHighlightPosition, int curHighlightPosition) {
            int size = lines.size();

            if (lastHighlightPosition >= 0 && lastHighlightPosition < size) {
                LrcLine oldLine = lines.get(lastHighlightPosition);
                oldLine.highlighted = false;
                notifyItemChanged(lastHighlightPosition);
            }

            if (curHighlightPosition >= 0 && curHighlightPosition < size) {
                LrcLine curLine = lines.get(curHighlightPosition);
                curLine.highlighted = true;
                notifyItemChanged(curHighlightPosition);
            }
        }
    }
}

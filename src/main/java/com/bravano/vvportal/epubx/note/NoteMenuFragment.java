/*
 * Shows the reader's notes as one flat scrolling list, grouped by note group, and removes notes
 * when asked. The EpubState passed in the arguments supplies the groups. loadNotes sorts them,
 * flattens every entry into NoteItem rows on an io thread, then installs a NoteAdapter on the main
 * thread together with a map from group id to title. Tapping a row opens one NoteDialogueFragment
 * under a fixed tag. A NoteDeleteEvent from the EventBus removes the entry from EpubState, marks
 * notes as changed, drops the row from the shared list and closes that dialog. Bus registration
 * spans onCreate to onDestroy, and pending Rx work is cleared in onDestroyView.
 */
package com.bravano.vvportal.epubx.note;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.epubx.activity.ReaderActivity;
import com.bravano.vvportal.epubx.activity.fragment.NoteDialogueFragment;
import com.bravano.vvportal.epubx.activity.model.NoteEntry;
import com.bravano.vvportal.epubx.activity.model.NoteGroup;
import com.bravano.vvportal.epubx.activity.model.NoteItem;
import com.bravano.vvportal.epubx.activity.state.EpubState;
import com.bravano.vvportal.epubx.event.NoteDeleteEvent;
import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.logs.ErrorLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoteMenuFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Maps group id to group title and is filled in loadNotes; the adapter reads it only to label
     * the first row of each group.
     */
    private SparseArray<String> titles;
    /**
     * Flat rows in sorted group order; this same list instance is handed to the adapter, so
     * removing from it in onDeleteNoteEvent changes what the adapter shows.
     */
    private List<NoteItem> notes;
    private NoteAdapter adapter;

    private Context context;
    private ReaderActivity readerActivity;
    private EpubState epubState;
    /**
     * Created in onCreateView and cleared in onDestroyView, so load or delete results that arrive
     * after the view is destroyed are not delivered.
     */
    private CompositeDisposable disposables;

    public interface NoteMenuListener {
    }

    /**
     * The state travels as a Serializable under "epubState", and onCreateView reads it back from
     * the arguments, so instances must be built through this method.
     */
    public static NoteMenuFragment newInstance(EpubState epubState) {
        NoteMenuFragment f = new NoteMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("epubState", epubState);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Static form of dismissDialogue for callers that only hold a FragmentManager; it does nothing
     * when no fragment carries the tag.
     */
    public static void dismissNoteDialog(FragmentManager fm) {
        DialogFragment dialogue = (DialogFragment) fm.findFragmentByTag("FRAG_EPUBX_NOTE_DIALOGUE");

        if (dialogue != null) {
            dialogue.dismissAllowingStateLoss();
        }
    }

    @Override
    protected void attachContext(Context context) {
        this.context = context;
        // The cast requires the host to be a ReaderActivity; loadNotes later asks it for the note
        // menu listener.
        readerActivity = (ReaderActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so delete events are received for the whole
        // life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.viewer_fragement_menu_note, container, false);
        // Read here, before onActivityCreated, because loadNotes needs both epubState and the
        // disposables container set up on the next lines.
        epubState = (EpubState) getArguments().getSerializable("epubState");
        disposables = new CompositeDisposable();
        initViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so recyclerView, epubState and disposables already exist when
        // loading starts.
        loadNotes();
    }

    private void initViews(View v) {
        recyclerView = v.findViewById(R.id.rv_menu_note);
    }

    private void loadNotes() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        List<NoteGroup> noteGroups = epubState.noteGroups;
        // Sorts the state's own list in place on the calling main thread, using NoteGroup's
        // natural order, before the background step reads it.
        Collections.sort(noteGroups);

        // Flattening example: group A (id 3, entries e1 and e2) and group B (id 7, entry e3) give
        // titles {3: A, 7: B} and notes [3/e1, 3/e2, 7/e3].
        disposables.add(Completable.create(emitter -> {
            titles = new SparseArray<>();
            notes = new ArrayList<>();

            if (noteGroups != null) {
                for (int i = 0; i < noteGroups.size(); i++) {
                    NoteGroup noteGroup = noteGroups.get(i);
                    titles.put(noteGroup.id, noteGroup.title);
                    for (int j = 0; j < noteGroup.notes.size(); j++) {
                        NoteEntry noteEntry = noteGroup.notes.get(j);
                        // The title is left null here; onBindViewHolder sets it for each row when
                        // the row is bound.
                        NoteItem noteItem = new NoteItem(noteGroup.id, null, noteEntry);
                        notes.add(noteItem);
                    }
                }
            }

            emitter.onComplete();

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            // Runs on the main thread once flattening completes; the adapter keeps references to
            // the same titles and notes objects rather than copies of them.
            adapter = new NoteAdapter(context, readerActivity.getNoteMenuListener(), titles, notes);
            recyclerView.post(() -> recyclerView.setAdapter(adapter));
        }, ErrorLogger::log));

    }


    /**
     * The dialog is found by its tag each time instead of being held in a field, so a dialog
     * re-created by the FragmentManager is found too.
     */
    public void dismissDialogue() {
        DialogFragment dialogue = (DialogFragment) getFragmentManager().findFragmentByTag("FRAG_EPUBX_NOTE_DIALOGUE");

        if (dialogue != null) {
            dialogue.dismissAllowingStateLoss();

        }
    }

    /**
     * Only one note dialog is shown at a time: if a fragment with the tag already exists, the tap
     * is ignored. notePos is the row's adapter position.
     */
    public void showNoteDialogue(int noteGroupId, String noteId, int notePos) {
        FragmentManager fm = getFragmentManager();

        DialogFragment dialogue = (NoteDialogueFragment) fm.findFragmentByTag("FRAG_EPUBX_NOTE_DIALOGUE");

        if (dialogue == null) {
            dialogue = NoteDialogueFragment.newInstance(noteGroupId, noteId, notePos);
            dialogue.show(fm, "FRAG_EPUBX_NOTE_DIALOGUE");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteNoteEvent(NoteDeleteEvent event) {

        // The event's position is an index into notes, the same list the adapter holds, so it is
        // removed on the main thread below. A negative position skips the list removal, but the
        // entry is still removed from epubState.
        disposables.add(Completable.create(emitter -> {

            String contentId = event.getNoteId();
            int noteGroupId = event.getGroupId();

            // Searches only the group whose id matches the event. The break ends that group's scan
            // after the first entry with an equal id is removed, while the outer loop still checks
            // the remaining groups.
            for (int i = 0; i < epubState.noteGroups.size(); i++) {
                NoteGroup noteGroup = epubState.noteGroups.get(i);
                if (noteGroup.id == noteGroupId) {
                    for (int j = 0; j < noteGroup.notes.size(); j++) {
                        NoteEntry noteEntry = noteGroup.notes.get(j);
                        if (noteEntry.id.equals(contentId)) {
                            noteGroup.notes.remove(noteEntry);
                            // Set only when an entry was actually removed; an id that matches
                            // nothing leaves the flag as it was.
                            epubState.notesChanged = true;
                            break;
                        }
                    }
                }
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            int position = event.getPosition();
            if (position >= 0) {
                notes.remove(position);
            }
            // Rebinding every row recomputes each holder's stored position and the first-of-group
            // titles after the remaining rows shift up.
            adapter.notifyDataSetChanged();
            dismissDialogue();
        }, ErrorLogger::log));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
        // clear disposes the pending subscriptions but leaves the container usable, so later
        // additions still work.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Both references are dropped so a detached fragment no longer holds the activity.
        context = null;
        readerActivity = null;
        super.onDetach();
    }


    /**
     * Row view that remembers the bound item and its adapter position, so a tap can open the
     * dialog for exactly that note.
     */
    class NoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView autoNoteView;
        private TextView userNoteTagView;
        private TextView userNoteView;
        private TextView timeView;
        private NoteItem noteItem;
        /**
         * Position at the last bind; the full rebind after a deletion keeps it in step with the
         * shortened list.
         */
        private int position;

        private NoteViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            itemView.setOnClickListener(this);
        }

        private void bindViews(View itemView) {
            titleView = itemView.findViewById(R.id.tv_viewer_note_title);
            autoNoteView = itemView.findViewById(R.id.tv_viewer_auto_note);
            userNoteTagView = itemView.findViewById(R.id.tv_viewer_user_note_tag);
            userNoteView = itemView.findViewById(R.id.tv_viewer_user_note);
            timeView = itemView.findViewById(R.id.tv_viewer_note_time);
        }

        public void bindNote(NoteItem noteItem, int position) {
            // A null item leaves whatever the recycled views showed before.
            if (noteItem == null) {
                return;
            }

            this.noteItem = noteItem;
            this.position = position;

            NoteEntry noteEntry = noteItem.note;
            // Only the first row of each group carries a non-empty title, so the header appears
            // once per group.
            if (!TextUtils.isEmpty(noteItem.title)) {
                titleView.setText(noteItem.title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
            autoNoteView.setText(noteItem.note.content);

            // The user-note label and its text are shown or hidden together.
            if (!TextUtils.isEmpty(noteEntry.userNote)) {
                userNoteView.setText(noteItem.note.userNote);
                userNoteTagView.setVisibility(View.VISIBLE);
                userNoteView.setVisibility(View.VISIBLE);
            } else {
                userNoteTagView.setVisibility(View.GONE);
                userNoteView.setVisibility(View.GONE);
            }
            timeView.setText(noteItem.note.time);
        }

        @Override
        public void onClick(View v) {
            int noteGroupId = noteItem.groupId;
            String noteId = noteItem.note.id;
            showNoteDialogue(noteGroupId, noteId, position);
        }
    }

    class NoteAdapter extends RecyclerView.Adapter<NoteViewHolder> {
        private final LayoutInflater inflater;
        private NoteMenuListener listener;
        private List<NoteItem> noteItems;
        private final SparseArray<String> titles;

        public NoteAdapter(Context context, NoteMenuListener listener, SparseArray<String> titles, List<NoteItem> noteItems) {
            inflater = LayoutInflater.from(context);
            this.listener = listener;
            this.noteItems = noteItems;
            this.titles = titles;
        }

        @Override
        public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.viewer_item_epub_menu_note, parent, false);
            return new NoteViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(NoteViewHolder holder, int position) {
            NoteItem noteItem = noteItems.get(position);
            // only the first note of a group shows the group title
            String title = position > 0 ? noteItems.get(position - 1).groupId == noteItem.groupId ? null : titles.get(noteItem.groupId) : titles.get(noteItem.groupId);
            // The computed title is written onto the shared NoteItem on every bind; for rows
            // [3/e1, 3/e2, 7/e3], positions 0 and 2 get titles A and B, and position 1 gets null
            // because the row before it is in the same group.
            noteItem.title = title;
            holder.bindNote(noteItem, position);
        }

        @Override
        public int getItemCount() {
            return noteItems.size();
        }
    }
}

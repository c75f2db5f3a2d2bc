/*
 * Shows the player's queue as one title-and-artist row per song, or an empty-queue card when there
 * are no songs. onCreateView builds the list and the card, then calls refresh. refresh copies the
 * queue from PlayerController into a local list that the adapter reads, switches which of the two
 * views is visible, and scrolls to the current song. onDestroyView clears the list reference, so a
 * later refresh does nothing until the view is built again.
 */
package com.mirelio.music.player.onix.MusicPlayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The play queue in the now-playing screen's sliding panel, or the empty-queue card.
 */
public class QueueFragment extends Fragment {
    /**
     * The adapter reads only this copy, so rows change only when refresh refills it and notifies
     * the adapter.
     */
    private final List<Song> queue = new ArrayList<>();
    private RecyclerView list;
    private View emptyView;
    private QueueAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_queue, container, false);
        list = (RecyclerView) view.findViewById(R.id.queue_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new QueueAdapter();
        list.setAdapter(adapter);
        emptyView = view.findViewById(R.id.queue_empty);
        // The card's title and detail text come from EmptyQueueMessages. Its action button is
        // hidden because this card offers no action.
        EmptyQueueMessages messages = new EmptyQueueMessages(this, getActivity());
        ((TextView) emptyView.findViewById(R.id.title)).setText(messages.getMessage());
        ((TextView) emptyView.findViewById(R.id.detail)).setText(messages.getDetail());
        emptyView.findViewById(R.id.action).setVisibility(View.GONE);
        // Fills the list straight away, so the first draw already shows either the real queue or
        // the card.
        refresh();
        return view;
    }

    /** Reads the queue from the player again; does nothing before the view exists. */
    void refresh() {
        // list is null before onCreateView and after onDestroyView, so it serves as the "view
        // exists" flag. adapter and emptyView are set in the same onCreateView call.
        if (list == null) {
            return;
        }
        // Replaces the whole copy and then redraws every row, because no per-item change is
        // tracked.
        queue.clear();
        queue.addAll(PlayerController.getQueue());
        adapter.notifyDataSetChanged();
        list.setVisibility(queue.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(queue.isEmpty() ? View.VISIBLE : View.GONE);
        if (!queue.isEmpty()) {
            // Keeps the current song in view; for example, with 30 songs at position 12, row 12 is
            // scrolled into sight.
            list.scrollToPosition(PlayerController.getQueuePosition());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only list is cleared, because it is the field refresh checks.
        list = null;
    }

    private class QueueAdapter extends RecyclerView.Adapter<QueueHolder> {
        @Override
        public QueueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_item, parent, false);
            // Queue rows reuse the song_item layout without its menu button.
            row.findViewById(R.id.expanded_menu).setVisibility(View.GONE);
            return new QueueHolder(row);
        }

        @Override
        public void onBindViewHolder(QueueHolder holder, int position) {
            // position is below getItemCount, which is the copy's size, so it always indexes a
            // song.
            Song song = queue.get(position);
            holder.title.setText(song.title);
            holder.artist.setText(song.artist);
        }

        @Override
        public int getItemCount() {
            return queue.size();
        }
    }

    /**
     * Finds the two text views once per row, so binding only sets their text.
     */
    private static class QueueHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView artist;

        QueueHolder(View row) {
            super(row);
            title = (TextView) row.findViewById(R.id.songTitle);
            artist = (TextView) row.findViewById(R.id.songArtist);
        }
    }
}

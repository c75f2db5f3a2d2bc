/*
 * bindArtist stores the artist that onClick later puts into the intent, so a row must be bound
 * before it is clicked. The image is one fixed head icon, set once in the constructor because it
 * does not vary by artist.
 */
package com.mirelio.music.player.onix.ui.holders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelio.music.player.onix.Common.Instances.Artist;
import com.mirelio.music.player.onix.DetailScreens.AllTracksByArtist;
import com.mirelio.music.player.onix.R;

/**
 * One artist row: name and counts; a tap opens the artist's screen.
 */
public class ArtistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final TextView name;
    private final TextView detail;
    private Artist artist;

    public ArtistViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.title);
        detail = (TextView) itemView.findViewById(R.id.detail);
        ((ImageView) itemView.findViewById(R.id.image)).setImageResource(R.drawable.head_128);
        itemView.setOnClickListener(this);
    }

    public void bindArtist(Artist artist) {
        this.artist = artist;
        name.setText(artist.name);
        // R.string.artist_counts is filled with the album count first, then the track count.
        detail.setText(itemView.getContext().getString(R.string.artist_counts, artist.numAlbums, artist.numTracks));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(itemView.getContext(), AllTracksByArtist.class);
        // The whole Artist travels as an extra under the key "artist".
        intent.putExtra("artist", artist);
        itemView.getContext().startActivity(intent);
    }
}

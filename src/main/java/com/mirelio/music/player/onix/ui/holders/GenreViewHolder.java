/*
 * Shows a genre's name over a fixed image and, on a tap, passes the genre's id and name as two
 * separate extras rather than the whole object. bindGenre stores the genre that onClick reads, so
 * binding must come first.
 */
package com.mirelio.music.player.onix.ui.holders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelio.music.player.onix.Common.Instances.Genre;
import com.mirelio.music.player.onix.DetailScreens.GenreDetailsDemo;
import com.mirelio.music.player.onix.R;

/**
 * One genre cell; a tap opens the genre's screen.
 */
public class GenreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final TextView name;
    private Genre genre;

    public GenreViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.title);
        ((ImageView) itemView.findViewById(R.id.image)).setImageResource(R.drawable.canv2);
        itemView.setOnClickListener(this);
    }

    public void bindGenre(Genre genre) {
        this.genre = genre;
        name.setText(genre.genreName);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(itemView.getContext(), GenreDetailsDemo.class);
        intent.putExtra("genre_id", genre.genreId);
        intent.putExtra("genre_name", genre.genreName);
        itemView.getContext().startActivity(intent);
    }
}

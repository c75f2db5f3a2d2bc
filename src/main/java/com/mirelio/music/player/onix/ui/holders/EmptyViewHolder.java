package com.mirelio.music.player.onix.ui.holders;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirelio.music.player.onix.Common.MediaLibrary;
import com.mirelio.music.player.onix.R;

/**
 * The empty card of a library list: a message, its detail and an action that reloads the library.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final Activity activity;
    private final TextView message;
    private final TextView detail;
    private final Button action;

    public EmptyViewHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        message = (TextView) itemView.findViewById(R.id.title);
        detail = (TextView) itemView.findViewById(R.id.detail);
        action = (Button) itemView.findViewById(R.id.action);
        action.setOnClickListener(this);
    }

    public void setMessage(int resId) {
        message.setText(resId);
    }

    public void setDetail(int resId) {
        detail.setText(resId);
    }

    public void setActionLabel(int resId) {
        action.setText(resId);
    }

    @Override
    public void onClick(View v) {
        MediaLibrary.loadSongs(activity);
        // The artist and genre tabs register no library listener, so the card redraws its own list.
        ((RecyclerView) itemView.getParent()).getAdapter().notifyDataSetChanged();
    }
}

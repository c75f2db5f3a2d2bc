/*
 * Classifies a finished touch by how far and which way it moved from where it went down, and hands
 * the result to a listener. The handler keeps the down point between calls, so it must see a
 * gesture's ACTION_DOWN before its ACTION_UP. Every other action, such as move or cancel, is
 * ignored.
 */
package com.mirelio.music.player.onix.Utility;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ViewUtils {

    /**
     * Turns the touches of one view into playback actions: a tap, or a swipe left, right or
     * vertical. A touch that moved too far for a tap but too little for a swipe is reported as an
     * error.
     */
    public static class GestureHandler {
        public static final int ACTION_SWIPE_RIGHT = 1;
        public static final int ACTION_SWIPE_VERTICAL = 2;
        public static final int ACTION_TAP = 3;
        public static final int ACTION_SWIPE_LEFT = 4;
        /** Shortest swipe, in dp. */
        private static final int SWIPE_DISTANCE = 80;

        public interface ActionListener {
            void onPlaybackAction(int action);

            void onPlaybackError();
        }

        private final ActionListener listener;
        private final int touchSlop;
        private final float swipeDistance;
        /**
         * Where the last ACTION_DOWN landed, in view coordinates; only ACTION_UP reads it.
         */
        private float downX, downY;

        public GestureHandler(Context context, ActionListener listener) {
            this.listener = listener;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            // Converts the dp threshold to pixels, so at density 2.0 a swipe needs 160 px.
            this.swipeDistance = SWIPE_DISTANCE * context.getResources().getDisplayMetrics().density;
        }

        public void handleTouch(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    // The larger axis sets the distance, so dx = -200 and dy = 50 count as 200 px.
                    float distance = Math.max(Math.abs(dx), Math.abs(dy));
                    // Up to the system touch slop it is a tap. Above that but under swipeDistance
                    // (160 px at density 2) it is an error. Beyond that, the dominant axis picks
                    // the swipe.
                    if (distance <= touchSlop) {
                        listener.onPlaybackAction(ACTION_TAP);
                    } else if (distance < swipeDistance) {
                        listener.onPlaybackError();
                    } else if (Math.abs(dy) > Math.abs(dx)) {
                        listener.onPlaybackAction(ACTION_SWIPE_VERTICAL);
                    } else {
                        listener.onPlaybackAction(dx < 0 ? ACTION_SWIPE_LEFT : ACTION_SWIPE_RIGHT);
                    }
                    break;
            }
        }
    }
}

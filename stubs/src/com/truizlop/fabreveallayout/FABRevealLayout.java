// Stand-in for the FABRevealLayout library's layout (not served here): its first two children
// other than the FloatingActionButton are the main and the secondary view; a click on the button
// shows the secondary view, a() shows the main view again. No reveal animation.
package com.truizlop.fabreveallayout;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FABRevealLayout extends RelativeLayout implements View.OnClickListener {
    private FloatingActionButton fab;
    private View mainView;
    private View secondaryView;
    private OnRevealChangeListener listener;

    public FABRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FloatingActionButton) {
                fab = (FloatingActionButton) child;
            } else if (mainView == null) {
                mainView = child;
            } else if (secondaryView == null) {
                secondaryView = child;
            }
        }
        fab.setOnClickListener(this);
        secondaryView.setVisibility(GONE);
    }

    public void setOnRevealChangeListener(OnRevealChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the main view and the button again. */
    public void a() {
        secondaryView.setVisibility(GONE);
        mainView.setVisibility(VISIBLE);
        fab.setVisibility(VISIBLE);
        if (listener != null) {
            listener.a(this, mainView);
        }
    }

    /** The button reveals the secondary view. */
    @Override
    public void onClick(View v) {
        mainView.setVisibility(GONE);
        fab.setVisibility(GONE);
        secondaryView.setVisibility(VISIBLE);
        if (listener != null) {
            listener.b(this, secondaryView);
        }
    }
}

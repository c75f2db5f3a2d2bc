// Stand-in for the FABRevealLayout library's OnRevealChangeListener (not served here): a() fires
// when the main view appears, b() when the secondary view appears.
package com.truizlop.fabreveallayout;

import android.view.View;

public interface OnRevealChangeListener {
    void a(FABRevealLayout layout, View mainView);

    void b(FABRevealLayout layout, View secondaryView);
}

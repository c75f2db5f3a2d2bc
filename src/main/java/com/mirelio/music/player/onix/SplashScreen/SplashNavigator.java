/*
 * Runnable posted by SplashScreenActivity. When it runs, it starts LibraryActivity using the held
 * splash activity as the context, then finishes that splash activity.
 */
package com.mirelio.music.player.onix.SplashScreen;

import android.content.Intent;

import com.mirelio.music.player.onix.LibraryActivity;

class SplashNavigator implements Runnable {

    final SplashScreenActivity context;

    SplashNavigator(SplashScreenActivity context) {
        this.context = context;
    }

    @Override
    public void run() {
        //启动应用的实际主要活动
        Intent mainIntent = new Intent(context, LibraryActivity.class);
        context.startActivity(mainIntent);
        //完成这个活动，使其永远不会回来(从后台堆栈)
        context.finish();
    }

}

/*
 * Binds the player service to PlayerController: on connect it stores the service interface in the
 * static field and refreshes state; on disconnect it clears the field.
 */
package com.mirelio.music.player.onix.MusicPlayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mirelio.music.player.onix.PlayerService;

final class PlayerServiceConnection implements ServiceConnection {
    PlayerServiceConnection() {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        PlayerController.service = PlayerService.Stub.asInterface(binder);
        PlayerController.updateState();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        PlayerController.service = null;
    }
}

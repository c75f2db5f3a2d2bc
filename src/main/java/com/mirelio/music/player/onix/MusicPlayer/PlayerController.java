/*
 * Static, app-wide access to the bound player service. Screens bind it through the application
 * context, and each call forwards to the PlayerService stub, logging a RemoteException instead of
 * throwing it. With no service, commands are dropped and getters return false, null, an empty list
 * or 0. Only setQueue keeps its request for later, in pendingQueue and pendingIndex. All of this
 * state is static and shared by every screen.
 */
package com.mirelio.music.player.onix.MusicPlayer;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.mirelio.music.player.onix.Common.Instances.Song;
import com.mirelio.music.player.onix.MusicService;
import com.mirelio.music.player.onix.PlayerService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static front of the player service: screens call these, each call goes to the bound service.
 * Until the service is bound the calls do nothing and the getters return empty values; a queue set
 * before that is kept in pendingQueue for the now-playing screen to hand over once bound.
 */
public class PlayerController {
    /** Sent by the service whenever the song, queue or play state changes. */
    public static final String UPDATE_BROADCAST = "com.mirelio.music.player.onix.PLAYER_UPDATE";
    /** Sent once the service is bound. */
    public static final String BOUND_BROADCAST = "com.mirelio.music.player.onix.PLAYER_BOUND";
    private static final String TAG = "PlayerController";

    /**
     * This field is never assigned in this class. For every method here, null means there is no
     * service yet.
     */
    public static PlayerService service;
    /**
     * The application context from the last bind call. It is null until bind runs, and until then
     * updateState sends nothing.
     */
    private static Context context;
    static ArrayList<Song> pendingQueue;
    static int pendingIndex;

    /** Binds the player service for the whole app, unless it is bound already. */
    public static void bind(Context c) {
        // The application context outlives the calling screen, so holding it statically doesn't
        // keep a finished activity alive.
        context = c.getApplicationContext();
        // Once a service is set, later calls skip the binding and only refresh the context.
        if (service == null) {
            context.bindService(new Intent(context, MusicService.class), new PlayerServiceConnection(), Context.BIND_AUTO_CREATE);
        }
    }

    /** Tells the screens that the service is bound and its state can be read. */
    public static void updateState() {
        if (context != null) {
            // setPackage limits delivery to this app's own receivers.
            context.sendBroadcast(new Intent(BOUND_BROADCAST).setPackage(context.getPackageName()));
        }
    }

    public static void setQueue(List<Song> queue, int index) {
        if (service == null) {
            // The queue is copied, so later changes to the caller's list don't alter the pending
            // queue. For example, setQueue(album, 3) before binding keeps the album and index 3
            // until they are handed over.
            pendingQueue = new ArrayList<>(queue);
            pendingIndex = index;
            return;
        }
        playListAt(queue, index);
    }

    /**
     * This method expects a bound service; setQueue calls it only when one is set.
     */
    public static void playListAt(List<Song> queue, int index) {
        try {
            service.setQueue(queue, index);
            // The pending queue is cleared only after the service has accepted the queue; on a
            // RemoteException it stays.
            pendingQueue = null;
        } catch (RemoteException e) {
            Log.e(TAG, "setQueue", e);
        }
    }

    public static void begin() {
        try {
            if (service != null) {
                service.begin();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "begin", e);
        }
    }

    public static void play() {
        try {
            if (service != null) {
                service.play();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "play", e);
        }
    }

    public static void pause() {
        try {
            if (service != null) {
                service.pause();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "pause", e);
        }
    }

    public static void next() {
        try {
            if (service != null) {
                service.next();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "next", e);
        }
    }

    public static void previous() {
        try {
            if (service != null) {
                service.previous();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "previous", e);
        }
    }

    public static void seek(int position) {
        try {
            if (service != null) {
                service.seek(position);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "seek", e);
        }
    }

    public static boolean isPlaying() {
        try {
            // Every getter uses the same guard: it returns false here when there is no service or
            // the remote call fails.
            return service != null && service.isPlaying();
        } catch (RemoteException e) {
            Log.e(TAG, "isPlaying", e);
            return false;
        }
    }

    public static Song getNowPlaying() {
        try {
            return service != null ? service.getNowPlaying() : null;
        } catch (RemoteException e) {
            Log.e(TAG, "getNowPlaying", e);
            return null;
        }
    }

    public static List<Song> getQueue() {
        try {
            // The empty list from Collections.emptyList can't be modified.
            return service != null ? service.getQueue() : Collections.<Song>emptyList();
        } catch (RemoteException e) {
            Log.e(TAG, "getQueue", e);
            return Collections.emptyList();
        }
    }

    public static int getQueuePosition() {
        try {
            return service != null ? service.getQueuePosition() : 0;
        } catch (RemoteException e) {
            Log.e(TAG, "getQueuePosition", e);
            return 0;
        }
    }

    public static boolean isShuffle() {
        try {
            return service != null && service.isShuffle();
        } catch (RemoteException e) {
            Log.e(TAG, "isShuffle", e);
            return false;
        }
    }

    public static void toggleShuffle() {
        try {
            if (service != null) {
                service.toggleShuffle();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "toggleShuffle", e);
        }
    }

    public static void queueNext(List<Song> songs) {
        try {
            if (service != null) {
                service.queueNext(songs);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "queueNext", e);
        }
    }

    public static void queueLast(List<Song> songs) {
        try {
            if (service != null) {
                service.queueLast(songs);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "queueLast", e);
        }
    }

    public static int getPosition() {
        try {
            return service != null ? service.getPosition() : 0;
        } catch (RemoteException e) {
            Log.e(TAG, "getPosition", e);
            return 0;
        }
    }

    public static int getDuration() {
        try {
            // The duration is 0 while unbound, which gives NowPlayingActivity's seek bar no range
            // and shows its total time as 0:00.
            return service != null ? service.getDuration() : 0;
        } catch (RemoteException e) {
            Log.e(TAG, "getDuration", e);
            return 0;
        }
    }

    public static int getAudioSessionId() {
        try {
            // This returns 0 with no service. It is the session id that both equalizer menus pass
            // on to the system panel.
            return service != null ? service.getAudioSessionId() : 0;
        } catch (RemoteException e) {
            Log.e(TAG, "getAudioSessionId", e);
            return 0;
        }
    }
}

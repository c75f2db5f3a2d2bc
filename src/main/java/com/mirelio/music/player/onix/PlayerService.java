/*
 * Binder interface for the player service. A client call goes through Proxy, which writes the
 * interface token and the arguments into a Parcel, makes the transaction and reads the reply. On
 * the service side, Stub.onTransact checks the token, reads the arguments in the same order, calls
 * the implementation and writes the result after a no-exception header. Both sides must agree on
 * each transaction code and each parcel layout, so changing a method means changing its code
 * constant, its onTransact case and its Proxy method together. When the binder is in the same
 * process, asInterface returns the object itself and nothing is parceled.
 */
package com.mirelio.music.player.onix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.mirelio.music.player.onix.Common.Instances.Song;

import java.util.List;

/**
 * The player service's binder interface, in the shape aidl generates.
 */
public interface PlayerService extends IInterface {

    /**
     * index is the queue position to start from; Proxy sends it after the list.
     */
    void setQueue(List<Song> queue, int index) throws RemoteException;

    void begin() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void next() throws RemoteException;

    void previous() throws RemoteException;

    /**
     * position is passed unchanged to the service's seek.
     */
    void seek(int position) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    /**
     * Can be null; the parcel carries a presence flag before the song.
     */
    Song getNowPlaying() throws RemoteException;

    List<Song> getQueue() throws RemoteException;

    int getQueuePosition() throws RemoteException;

    boolean isShuffle() throws RemoteException;

    void toggleShuffle() throws RemoteException;

    void queueNext(List<Song> songs) throws RemoteException;

    void queueLast(List<Song> songs) throws RemoteException;

    int getPosition() throws RemoteException;

    int getDuration() throws RemoteException;

    /**
     * Lets a client attach audio effects to the player's session.
     */
    int getAudioSessionId() throws RemoteException;

    /**
     * Service-side base class. The implementation supplies the methods, and this class turns
     * incoming transactions into calls to them.
     */
    abstract class Stub extends Binder implements PlayerService {
        /**
         * Written first in every request and checked before any argument is read. It is also the
         * reply to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.mirelio.music.player.onix.PlayerService";
        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION. The range check in onTransact relies
         * on setQueue being the lowest code and getAudioSessionId the highest.
         */
        static final int TRANSACTION_setQueue = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_begin = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_play = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_next = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_previous = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_seek = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getNowPlaying = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getQueue = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getQueuePosition = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_isShuffle = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_toggleShuffle = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_queueNext = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_queueLast = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getPosition = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getDuration = IBinder.FIRST_CALL_TRANSACTION + 16;
        /**
         * The highest code; onTransact's default branch serves it.
         */
        static final int TRANSACTION_getAudioSessionId = IBinder.FIRST_CALL_TRANSACTION + 17;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * null gives null, a local binder gives the object itself, and any other binder is wrapped
         * in a Proxy.
         */
        public static PlayerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PlayerService) {
                return (PlayerService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answered before the token check, because this query carries no interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface go to Binder's own handling.
            if (code < TRANSACTION_setQueue || code > TRANSACTION_getAudioSessionId) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a request whose leading token is not DESCRIPTOR, before any argument is
            // read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_setQueue:
                    // Java evaluates arguments left to right, so the list is read before the int,
                    // matching the order in which Proxy.call writes them.
                    setQueue(data.createTypedArrayList(Song.CREATOR), data.readInt());
                    // Comes before any result, so Proxy's readException finds the header first and
                    // the result follows it.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_begin:
                    begin();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_play:
                    play();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pause:
                    pause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_next:
                    next();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_previous:
                    previous();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_seek:
                    seek(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isPlaying:
                    boolean playing = isPlaying();
                    reply.writeNoException();
                    // Booleans travel as 1 or 0; the Proxy reads any non-zero value as true.
                    reply.writeInt(playing ? 1 : 0);
                    return true;
                case TRANSACTION_getNowPlaying:
                    Song song = getNowPlaying();
                    reply.writeNoException();
                    // A nullable song is sent as flag 1 followed by the song, or as flag 0 alone.
                    // The Proxy reads the flag to decide.
                    if (song != null) {
                        reply.writeInt(1);
                        song.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_getQueue:
                    List<Song> queue = getQueue();
                    reply.writeNoException();
                    // Proxy.getQueue reads this back with createTypedArrayList into a new list.
                    reply.writeTypedList(queue);
                    return true;
                case TRANSACTION_getQueuePosition:
                    int queuePosition = getQueuePosition();
                    reply.writeNoException();
                    reply.writeInt(queuePosition);
                    return true;
                case TRANSACTION_isShuffle:
                    boolean shuffle = isShuffle();
                    reply.writeNoException();
                    reply.writeInt(shuffle ? 1 : 0);
                    return true;
                case TRANSACTION_toggleShuffle:
                    toggleShuffle();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queueNext:
                    queueNext(data.createTypedArrayList(Song.CREATOR));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queueLast:
                    queueLast(data.createTypedArrayList(Song.CREATOR));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getPosition:
                    int position = getPosition();
                    reply.writeNoException();
                    reply.writeInt(position);
                    return true;
                case TRANSACTION_getDuration:
                    int duration = getDuration();
                    reply.writeNoException();
                    reply.writeInt(duration);
                    return true;
                // Only TRANSACTION_getAudioSessionId reaches here: every other in-range code has
                // its own case, and out-of-range codes returned earlier.
                default:
                    int sessionId = getAudioSessionId();
                    reply.writeNoException();
                    reply.writeInt(sessionId);
                    return true;
            }
        }

        /**
         * Client side, used when the service's binder belongs to another process.
         */
        private static class Proxy implements PlayerService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /** Sends one call: the songs and int (when given) go in, the reply comes back ready to read. */
            private Parcel call(int code, List<Song> songs, Integer value, Parcel reply) throws RemoteException {
                // data is owned here and recycled in the finally block. reply belongs to the
                // caller and is returned unrecycled so the result can be read from it.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The songs go before the int, which is the order onTransact reads them for
                    // setQueue.
                    if (songs != null) {
                        data.writeTypedList(songs);
                    }
                    if (value != null) {
                        data.writeInt(value);
                    }
                    // Flags 0 makes the call synchronous, so reply is filled when transact
                    // returns.
                    this.remote.transact(code, data, reply, 0);
                    // Rethrows an exception the service wrote; otherwise it consumes the header
                    // and leaves reply at the result.
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            private void send(int code, List<Song> songs, Integer value) throws RemoteException {
                // For calls without a result, the reply is only checked for an exception and then
                // recycled.
                call(code, songs, value, Parcel.obtain()).recycle();
            }

            /**
             * Serves every call whose result is a single int. The reply is recycled even if
             * reading it throws.
             */
            private int readInt(int code) throws RemoteException {
                Parcel reply = call(code, null, null, Parcel.obtain());
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void setQueue(List<Song> queue, int index) throws RemoteException {
                // index is boxed to Integer, so call writes it after the list.
                send(TRANSACTION_setQueue, queue, index);
            }

            @Override
            public void begin() throws RemoteException {
                send(TRANSACTION_begin, null, null);
            }

            @Override
            public void play() throws RemoteException {
                send(TRANSACTION_play, null, null);
            }

            @Override
            public void pause() throws RemoteException {
                send(TRANSACTION_pause, null, null);
            }

            @Override
            public void next() throws RemoteException {
                send(TRANSACTION_next, null, null);
            }

            @Override
            public void previous() throws RemoteException {
                send(TRANSACTION_previous, null, null);
            }

            @Override
            public void seek(int position) throws RemoteException {
                // A single int argument with no songs.
                send(TRANSACTION_seek, null, position);
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                // Any non-zero value counts as playing.
                return readInt(TRANSACTION_isPlaying) != 0;
            }

            @Override
            public Song getNowPlaying() throws RemoteException {
                Parcel reply = call(TRANSACTION_getNowPlaying, null, null, Parcel.obtain());
                try {
                    // Reads the presence flag, then the song only when the flag is non-zero.
                    return reply.readInt() != 0 ? Song.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public List<Song> getQueue() throws RemoteException {
                Parcel reply = call(TRANSACTION_getQueue, null, null, Parcel.obtain());
                try {
                    // Rebuilds the list from the reply into a new ArrayList.
                    return reply.createTypedArrayList(Song.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int getQueuePosition() throws RemoteException {
                return readInt(TRANSACTION_getQueuePosition);
            }

            @Override
            public boolean isShuffle() throws RemoteException {
                return readInt(TRANSACTION_isShuffle) != 0;
            }

            @Override
            public void toggleShuffle() throws RemoteException {
                send(TRANSACTION_toggleShuffle, null, null);
            }

            @Override
            public void queueNext(List<Song> songs) throws RemoteException {
                send(TRANSACTION_queueNext, songs, null);
            }

            @Override
            public void queueLast(List<Song> songs) throws RemoteException {
                send(TRANSACTION_queueLast, songs, null);
            }

            @Override
            public int getPosition() throws RemoteException {
                return readInt(TRANSACTION_getPosition);
            }

            @Override
            public int getDuration() throws RemoteException {
                return readInt(TRANSACTION_getDuration);
            }

            @Override
            public int getAudioSessionId() throws RemoteException {
                return readInt(TRANSACTION_getAudioSessionId);
            }
        }
    }
}

// Stand-in for the phone's media store and media scanner (not product code): registers
// MediaStoreProvider with Robolectric under the authority "media", scans a music folder into it,
// and rescans any file named by a media scanner broadcast, as the tag editors send after a save.
package com.mirelio.music.player.onix.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class MediaDevice {

    public static MediaStoreProvider install(File musicDir) {
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        provider.scan(musicDir);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        RuntimeEnvironment.getApplication().registerReceiver(new ScanReceiver(provider), filter);
        return provider;
    }

    static class ScanReceiver extends BroadcastReceiver {
        final MediaStoreProvider provider;

        ScanReceiver(MediaStoreProvider provider) {
            this.provider = provider;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            provider.scan(new File(intent.getData().getPath()));
        }
    }
}

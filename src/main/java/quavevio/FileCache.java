/*
 * Creating an instance makes the crop folder under the app's cache directory.
 */
package quavevio;

import android.content.Context;

import java.io.File;

/**
 * Folder in the app cache for the crop screen's files; made on creation.
 */
public class FileCache {

    public FileCache(Context context) {
        new File(context.getCacheDir(), "crop").mkdirs();
    }
}

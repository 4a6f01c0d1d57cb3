/*
 * Stores values as files under the app's cache directory, one file per key, either as
 * Java-serialized objects or as UTF-8 JSON text. Every call to get() builds a new instance over
 * the same directory, so instances share data only through the files. Read a key with the getter
 * that matches how it was stored: getAsObject on a file written as JSON fails and returns null.
 */
package com.nordero.woniu.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * 文件缓存：每个 key 存为缓存目录 ACache/ 下的一个文件
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // mkdirs runs on every get(); a directory that already exists is left as it is.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // The file name is the key's hashCode in decimal; for example, the key "a" becomes the
        // file 97. A null key throws a NullPointerException.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // A write failure is only logged, and the caller is not told.
            e.printStackTrace();
        }
    }

    public void put(String key, JSONObject value) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有或读取失败时返回 null
     */
    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 没有或读取失败时返回 null
     */
    public JSONObject getAsJSONObject(String key) {
        File file = file(key);
        if (!file.exists()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length and filled in a loop, because read may
            // return fewer bytes than requested. If the stream ends early, only the bytes read so
            // far are parsed.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            return new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void remove(String key) {
        // For a missing file delete returns false, and that result is ignored.
        file(key).delete();
    }
}

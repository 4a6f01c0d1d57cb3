// Stand-in for Qiniu cloud storage: copies the file under its key into the folder named by system property
// woniu.qiniu.dir (default <java.io.tmpdir>/qiniu) and answers {"key","hash"} (hash: SHA-1 hex) on the main looper.
package com.qiniu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;

public class ResumableIO {
    public static void putFile(Context context, String token, final String key, final String path, final PutExtra extra,
                               final JSONObjectRet ret) {
        // Unlike the Qiniu SDK, the token and context are ignored, nothing goes over the network,
        // and onProcess and onPause are never called.
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject result;
            try {
                File file = new File(path);
                if (!file.isFile()) throw new FileNotFoundException(path);
                File out = new File(System.getProperty("woniu.qiniu.dir", System.getProperty("java.io.tmpdir") + "/qiniu"), key);
                out.getParentFile().mkdirs();
                Files.copy(file.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                byte[] sha = MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(out.toPath()));
                result = new JSONObject().put("key", key).put("hash", String.format("%040x", new BigInteger(1, sha)));
            } catch (Exception e) {
                ret.onFailure(e);
                return;
            }
            extra.finished = true;
            if (extra.notify != null) extra.notify.onSuccessUpload(extra);
            ret.onSuccess(result);
        });
    }
}

/*
 * Writes a byte array to a file and replaces any previous contents; the stream is closed even when
 * writing throws, and IO errors reach the caller.
 */
package com.nordero.woniu.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写
 */
public class FileUtil {

    /**
     * 用 bytes 覆盖写入 file
     */
    public static void write(byte[] bytes, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}

package com.dorrerio.nirvana.car.utils;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {

    /**
     * Copies src to dest through file channels, creating dest's folder when needed. A failed copy
     * is logged and leaves no partial dest behind.
     */
    public static void fileChannelCopy(File src, File dest) {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileChannel in = new FileInputStream(src).getChannel();
             FileChannel out = new FileOutputStream(dest).getChannel()) {
            long size = in.size();
            long done = 0;
            while (done < size) {
                done += in.transferTo(done, size - done, out);
            }
        } catch (IOException e) {
            Logger.e(e, "copy %s failed", src);
            dest.delete();
        }
    }
}

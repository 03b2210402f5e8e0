/*
 * A lazily created singleton with a file-existence check and a file count by extension, plus a
 * static helper that sends a bare what code to a Handler.
 */
package com.jy365.tools;

import android.os.Handler;

import java.io.File;

public class FileHelper {
    private static FileHelper instance;

    public static synchronized FileHelper getInstance() {
        if (instance == null) {
            instance = new FileHelper();
        }
        return instance;
    }

    public boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    /**
     * 统计目录下扩展名为ext的文件数, 目录不存在时为0
     */
    public int GetMp4Num(String dirPath, String ext) {
        // listFiles returns null when the path is missing or is not a directory, which gives a
        // count of 0.
        File[] files = new File(dirPath).listFiles();
        int num = 0;
        if (files != null) {
            for (File f : files) {
                // Only direct children are counted and subdirectories are not searched. The match
                // is case-sensitive, so "a.MP4" is not counted for ext "mp4".
                if (f.isFile() && f.getName().endsWith("." + ext)) {
                    num++;
                }
            }
        }
        return num;
    }

    public static void sendMsg(int what, Handler handler) {
        handler.sendMessage(handler.obtainMessage(what));
    }
}

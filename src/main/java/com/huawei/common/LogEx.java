/*
 * Wraps android.util.Log for one tag and copies every line to a per-tag file while file logging is
 * switched on through the static setFileLog. The on/off flag and the directory are shared by all
 * instances, and all file writes go through one static lock, so lines from different threads or
 * tags never interleave within the files. Each line opens the file in append mode and closes it
 * again.
 */
package com.huawei.common;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs under one tag to logcat and, while file logging is on, to "tag.log" in the log directory.
 * A file over MAX_FILE_SIZE is kept as "tag.log.bak" and a new one started.
 */
public class LogEx {
    /**
     * 5 MiB, that is 5,242,880 bytes; the size is checked before appending, so a file can end
     * slightly above it.
     */
    private static final long MAX_FILE_SIZE = 5L * 1024 * 1024;

    private static final Object FILE_LOCK = new Object();

    private static volatile boolean fileLog = false;

    private static volatile String logDir = null;

    private final String tag;

    public LogEx(String tag) {
        this.tag = tag;
    }

    /**
     * Switches file logging; dir keeps the last one given when null.
     */
    public static void setFileLog(boolean isOn, String dir) {
        if (dir != null) {
            logDir = dir;
        }
        fileLog = isOn;
    }

    public void d(String msg) {
        Log.d(tag, String.valueOf(msg));
        toFile("D", msg);
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
        toFile("E", msg);
    }

    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
        toFile("I", msg);
    }

    public void v(String msg) {
        Log.v(tag, String.valueOf(msg));
        toFile("V", msg);
    }

    public void w(String msg) {
        Log.w(tag, String.valueOf(msg));
        toFile("W", msg);
    }

    private void toFile(String level, String msg) {
        // Read once into a local so that a concurrent setFileLog with a new directory cannot
        // change it between the null check and its use.
        String dir = logDir;
        if (!fileLog || dir == null) {
            return;
        }
        // A new SimpleDateFormat on each call, since that class keeps mutable state and is not
        // meant to be shared between threads.
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + level + "/" + tag + ": " + msg + "\n";
        synchronized (FILE_LOCK) {
            File folder = new File(dir);
            if (!folder.exists() && !folder.mkdirs()) {
                return;
            }
            File file = new File(folder, tag + ".log");
            // If deleting the old backup or renaming fails, this line is left out of the file;
            // logcat still has it.
            if (file.length() > MAX_FILE_SIZE) {
                File bak = new File(folder, tag + ".log.bak");
                if (bak.exists() && !bak.delete()) {
                    return;
                }
                if (!file.renameTo(bak)) {
                    return;
                }
            }
            Writer writer = null;
            try {
                writer = new OutputStreamWriter(new FileOutputStream(file, true), Charset.forName("UTF-8"));
                writer.write(line);
            } catch (IOException e) {
                // Turns file logging off for every instance until setFileLog is called again.
                fileLog = false;
                Log.e(tag, "log file not writable, file logging stopped");
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        Log.e(tag, "log file close failed");
                    }
                }
            }
        }
    }
}

/*
 * Deletes files and directory trees, and sends the app's log folder as a zip. sendTEMobileLog zips
 * files/log on a background thread into a fixed file on the external storage, then switches back
 * to the UI thread to show a failure toast or a send chooser. The zip leaves the app through a
 * content Uri from LogFileProvider, which reads the same folder through LOG_ZIP_DIR.
 */
package com.huawei.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.huawei.TEMobile.R;
import com.huawei.common.LogUI;
import com.huawei.utils.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers: deleting files and directories, and sending the app's logs.
 */
public final class FileUtil {
    private static final FileUtil INSTANCE = new FileUtil();

    /**
     * Folder on the external storage that receives the zipped logs.
     */
    static final String LOG_ZIP_DIR = "TEMobile";

    private static final String LOG_ZIP_NAME = "TEMobileLog.zip";

    private FileUtil() {
    }

    public static FileUtil getIns() {
        return INSTANCE;
    }

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static void deleteFiles(File file) {
        if (null == file || !file.exists()) {
            return;
        }
        // A plain file returns null here, so only directories recurse, and their children go first
        // because a directory that still has entries cannot be deleted.
        File[] children = file.listFiles();
        if (null != children) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        // A failed delete is only logged; the rest of the tree is still processed.
        if (!file.delete()) {
            LogUI.e("delete failed: " + file.getName());
        }
    }

    public static void deletFileByPath(String path) {
        if (null != path) {
            deleteFiles(new File(path));
        }
    }

    /**
     * Zips the log folder of the app (files/log) onto the external storage and offers it to
     * apps that can send it. Needs WRITE_EXTERNAL_STORAGE.
     *
     * @param type kind of log to send; 1, the app's log folder, is the only kind
     */
    public void sendTEMobileLog(final Activity activity, int type) {
        LogUI.i("send log, type: " + type);
        final File logDir = new File(activity.getFilesDir(), "log");
        // The zip is overwritten on each send.
        final File zip = new File(new File(DeviceUtil.getSdcardPath(), LOG_ZIP_DIR), LOG_ZIP_NAME);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Zipping runs off the UI thread; only its result crosses to the UI thread below.
                final boolean zipped = zipDir(logDir, zip);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!zipped) {
                            Toast.makeText(activity, R.string.oper_failure, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("application/zip");
                        send.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name)
                                + " " + activity.getString(R.string.err_report));
                        // The receiver gets a content Uri instead of a file path, and the read
                        // grant on the next line lets it open that Uri.
                        send.putExtra(Intent.EXTRA_STREAM, LogFileProvider.getUri(zip));
                        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(send,
                                activity.getString(R.string.err_report)));
                    }
                });
            }
        }, "sendTEMobileLog").start();
    }

    private static boolean zipDir(File dir, File zip) {
        File parent = zip.getParentFile();
        // The folder must exist before FileOutputStream can create the zip in it.
        if (null == parent || (!parent.exists() && !parent.mkdirs())) {
            LogUI.e("cannot create the log zip folder.");
            return false;
        }
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zip));
            addToZip(out, dir, "");
            // finish writes the zip's closing directory; the finally block closes the stream on
            // both success and failure.
            out.finish();
            return true;
        } catch (IOException e) {
            LogUI.e("zip log failed.");
            return false;
        } finally {
            ZipUtil.closeCloseable(out);
        }
    }

    private static void addToZip(ZipOutputStream out, File file, String prefix) throws IOException {
        // A non-null list means a directory: its name joins the prefix, so files under
        // files/log/sub end up as entries like "log/sub/a.txt". An empty directory adds no entry,
        // and a missing log folder gives a zip with no entries that still counts as success.
        File[] children = file.listFiles();
        if (null != children) {
            for (File child : children) {
                addToZip(out, child, prefix + file.getName() + "/");
            }
            return;
        }
        if (!file.isFile()) {
            return;
        }
        out.putNextEntry(new ZipEntry(prefix + file.getName()));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the file, which ends the copy.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            ZipUtil.closeCloseable(in);
        }
        out.closeEntry();
    }
}

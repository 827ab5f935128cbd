/*
 * Lists the entries of a directory by asking the native layer (TEComFunc) for an XML listing and
 * reading names from its file and dir elements. list resolves the root to its canonical path,
 * stores it in curPath and fetches the names. listFiles calls list and then joins curPath with
 * each name to build File objects. The filter overload keeps only the entries the filter accepts.
 * Because curPath is instance state, concurrent calls on one instance can interleave paths.
 */
package com.huawei.util;

import com.huawei.common.LogUI;
import com.huawei.utils.StringUtil;
import com.huawei.utils.Xml;

import imssdk.TEComFunc;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileManager {
    /**
     * Canonical path of the last root passed to list; listFiles prefixes every returned name with
     * it.
     */
    private String curPath;

    public String[] list(File root) {
        if (null == root) {
            return new String[0];
        }
        try {
            curPath = root.getCanonicalPath();
        } catch (IOException e) {
            return new String[0];
        }
        // A regular file yields no entries unless its canonical path is "/".
        if (root.isFile() && !"/".equals(curPath)) {
            return new String[0];
        }
        // The root "/" is sent to the native call as "." rather than as "/".
        if ("/".equals(curPath)) {
            return getFileFromNative(".");
        }

        return getFileFromNative(curPath);
    }

    public File[] listFiles(File root, FileFilter filter) {
        File[] lslist = listFiles(root);
        // With no filter, the unfiltered array is returned as is.
        if (filter == null || lslist == null) {
            return lslist;
        }
        // Accepted entries keep their original order.
        List<File> list = new ArrayList<>(lslist.length);
        for (int i = 0; i < lslist.length; i++) {
            File file = lslist[i];
            if (filter.accept(file)) {
                list.add(file);
            }
        }
        return list.toArray(new File[list.size()]);
    }

    public File[] listFiles(File root) {
        String[] files = list(root);
        if (files == null) {
            return null;
        }
        File[] list = new File[files.length];
        for (int i = 0; i < files.length; i++) {
            // For example, curPath "/data" and name "a.txt" give "/data/a.txt"; under the root,
            // "etc" gives "//etc".
            list[i] = fileNameToFile(curPath + "/" + files[i]);
        }
        return list;
    }

    private File fileNameToFile(String fileStr) {
        return new File(fileStr);
    }

    private String[] getFileFromNative(String path) {
        if (path == null) {
            return new String[0];
        }
        String filelist = TEComFunc.getIns().getFileList(path);
        // parseMsg appends names in document order, so an empty or unparsable listing gives an
        // empty array.
        List<String> list = new ArrayList<>(0);
        parseMsg(filelist, list);
        return list.toArray(new String[list.size()]);
    }

    private void parseMsg(String filelist, List<String> list) {
        if (null == filelist || "".equals(filelist)) {
            LogUI.w("the xml content is null");
            return;
        }

        ByteArrayInputStream bais = null;
        XmlPullParser pullParser = null;
        try {
            // Escape ampersands so the native listing can be parsed as XML
            filelist = filelist.replaceAll("&", "&amp;");
            bais = new ByteArrayInputStream(filelist.getBytes("UTF-8"));
            pullParser = Xml.getXmlPullParserInstance();
            // With no parser available nothing is added, and the finally block still closes the
            // stream.
            if (pullParser == null) {
                return;
            }
            pullParser.setInput(bais, "UTF-8");
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String tag = null;
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        tag = pullParser.getName();
                        if (StringUtil.isStringEmpty(tag))
                            break;
                        if ("file".equals(tag)) {
                            // nextText reads the element's text and stops on its end tag, so the
                            // next() below moves past that tag.
                            list.add(pullParser.nextText());
                        } else if ("dir".equals(tag)) {
                            String text = pullParser.nextText();
                            // Directory entries "." and ".." are dropped; file names are added
                            // without checks.
                            if (!".".equals(text) && !"..".equals(text)) {
                                list.add(text);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }

                event = pullParser.next();
            }
        } catch (XmlPullParserException e1) {
            LogUI.e("parse xml Exception.");
        } catch (IOException e1) {
            LogUI.e("parse xml Exception.");
        } finally {
            Xml.close(bais, pullParser);
        }
        return;
    }
}

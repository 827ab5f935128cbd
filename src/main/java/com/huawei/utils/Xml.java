package com.huawei.utils;

import com.huawei.common.LogUI;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.InputStream;
import java.io.Reader;

/**
 * Pull parser creation and release.
 */
public final class Xml {
    private Xml() {
    }

    public static XmlPullParser getXmlPullParserInstance() {
        return android.util.Xml.newPullParser();
    }

    /**
     * Closes the stream and detaches the parser from it, quietly.
     */
    public static void close(InputStream in, XmlPullParser parser) {
        if (null != parser) {
            try {
                parser.setInput((Reader) null);
            } catch (XmlPullParserException e) {
                LogUI.e("reset parser failed.");
            }
        }
        ZipUtil.closeCloseable(in);
    }
}

package com.huawei.utils;

import com.huawei.common.LogUI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copy of a Serializable object graph.
 */
public final class ObjectClone {
    private ObjectClone() {
    }

    /**
     * @return the copy, or null when the object cannot be serialized
     */
    public static Object deepClone(Object obj) {
        ObjectOutputStream out = null;
        ObjectInputStream in = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            out.flush();
            in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return in.readObject();
        } catch (IOException e) {
            LogUI.e("deepClone failed.");
        } catch (ClassNotFoundException e) {
            LogUI.e("deepClone failed.");
        } finally {
            ZipUtil.closeCloseable(out);
            ZipUtil.closeCloseable(in);
        }
        return null;
    }
}

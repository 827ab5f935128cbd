/*
 * Wraps a RandomAccessFile opened read-only as a stream offering open, size, read, seek, tell and
 * close, and turns failures into false or 0 instead of exceptions. open must succeed before the
 * other calls return real data. Before open or after close, m_impl is null, and each method's
 * catch returns 0 or does nothing.
 */
package com.huawei.utils;

import android.util.Log;

import java.io.RandomAccessFile;

public class PDFFileStream {
    /**
     * 随机访问文件的类。
     */
    private RandomAccessFile m_impl;

    /**
     * 打开PDF文件。
     * @param filename 文件名
     * @return 是否成功
     */
    public boolean open(String filename) {
        try {
            // Mode "r" makes the file read-only, so write on this object fails and returns 0,
            // which matches writeable.
            m_impl = new RandomAccessFile(filename, "r");

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 关闭PDF文件。
     */
    public void close() {
       try {
           if (m_impl != null) {
               m_impl.close();
           }
       } catch (Exception e) {

       }

       // Set to null even when close fails, so a second close does nothing.
       m_impl = null;
    }

    /**
     * 获取PDF文件大小。
     * @return 大小
     */
    public int get_size() {
        try {
            // The long length is cast to int; e.g. a length of 3,000,000,000 bytes casts to
            // -1,294,967,296 and is reported as 0.
            int ret = (int)m_impl.length();
            if (ret < 0) {
                return 0;
            }
            return ret;
        } catch (Exception e) {
            Log.d("get_size", "get size error.");
        }

        return 0;
    }

    /**
     * 读取数据。
     * @param buf 读取的数据存放位置
     * @return 实际读取的长度
     */
    public int read(byte[] buf) {
        try {
            int ret = m_impl.read(buf);
            if (ret < 0) {
                // At end of file RandomAccessFile returns -1, which is reported here as 0, the
                // same as an empty read.
                return 0;
            }
            return ret;
        } catch (Exception e) {
            Log.d("read", "read error.");
        }

        return 0;
    }

    /**
     * 写数据。
     * @param buf 要写入的数据
     * @return 实际写入长度
     */
    public int write(byte[] buf) {
        try {
            m_impl.write(buf);
            return buf.length;
        } catch (Exception e) {

        }

        return 0;
    }

    /**
     * 判断是否可写。
     * @return 可否写
     */
    public boolean writeable() {
        return false;
    }

    /**
     * 跳转。
     * @param offset 跳转位置
     */
    public void seek(int offset) {
        try {
            m_impl.seek(offset);
        } catch (Exception e) {
            Log.d("seek", "seek error.");
        }
    }

    /**
     * 文件当前位置。
     * @return 当前位置
     */
    public int tell() {
        try {
            int ret = (int)m_impl.getFilePointer();
            if (ret < 0) {
                return 0;
            }
            return ret;
        } catch (Exception e) {
            Log.d("tell", "tell error");
        }

        return 0;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        this.close();

        super.finalize();
    }
}

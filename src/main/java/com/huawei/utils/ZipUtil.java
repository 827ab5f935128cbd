/*
 * Extracts a zip stream into a directory and offers helpers for canonical paths and for closing
 * streams without throwing. unZipFile checks each entry's resolved path against the canonical
 * target through isInsideDir and counts the bytes written across all entries against TOOBIG,
 * stopping at the first entry that fails either check. Streams are closed through closeCloseable,
 * and unZipFile closes the input stream it was given both on the early return and in its finally
 * block.
 */
package com.huawei.utils;

import com.huawei.common.LogSDK;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * ZipUtil解压工具类
 * 
 */
public final class ZipUtil {
    private ZipUtil() {
        
    }
    
    /**
     * 解压总字节数上限
     */
    private static final int TOOBIG = 100 * 1024 * 1024;
        
    /**
     * 获取文件的规范路径
     * @param parentPath 源文件地址
     * @return 规范路径
     */
    public static String getCanonicalPath(File parentPath) {
        if (null == parentPath) {
            return "";
        }
        
        // Returns "" for null, or when resolution throws, which isInsideDir treats as outside.
        String canonicalPath = "";
        try {
            canonicalPath = parentPath.getCanonicalPath();
        } catch (IOException e) {
            // Do nothing
        }
        
        return canonicalPath;
        
    }
    
    /**
     * 解压文件
     * @param in 源文件的文件输入流
     * @param outPath 解压到的目标文件路径
     */
    public static void unZipFile(InputStream in, String outPath) 
    {
        File aimFile = new File(outPath);
        // An existing directory is reused; if it cannot be created, the method closes in and
        // returns without reading it.
        if (!aimFile.exists() && !aimFile.mkdirs()) {
            ZipUtil.closeCloseable(in);
            return;
        }
        
        ZipInputStream zin = null;
        FileOutputStream out = null;
        try 
        {
            zin = new ZipInputStream(in);  
            ZipEntry entry = zin.getNextEntry();  
            
            // 读取缓冲区
            byte[] buffer = new byte[1024 * 1024]; 
            int len;  
            String dir = outPath + File.separator; 
            String basePath = getCanonicalPath(aimFile);
            // The TOOBIG limit of 104,857,600 bytes applies to the sum over all entries, not to
            // each file; an int is enough because each read adds at most 1 MiB before the check.
            int totalBytes = 0;
            while (entry != null) 
            {   
                String outfn = dir+ entry.getName();
                // A name such as "../x" resolves above the target and ends all extraction here;
                // files already written stay on disk.
                if (!isInsideDir(basePath, new File(outfn)))
                {
                	LogSDK.i("zipPath illegal");
                	break;
                }
                // enter entry
                if (!entry.isDirectory()) {  
                    File outFile = new File(outfn);  
                    File parentDir = outFile.getParentFile();
                    if (parentDir != null && !parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                    // createNewFile returns false for an existing file, which is only logged;
                    // FileOutputStream then truncates that file.
                    boolean isDel = outFile.createNewFile(); 
                    LogSDK.i("==isDel==" + isDel);
                    out = new FileOutputStream(outFile);  
                    while ((len = zin.read(buffer)) > 0) {                                           
                        totalBytes += len;                    
                        if (totalBytes > TOOBIG)
                        {
                            // This exception is unchecked, so the IOException catch below does not
                            // take it; finally still closes the streams, and the caller receives
                            // the exception.
                            throw new IllegalStateException("File being unzipped is huge.");
                        }
                        out.write(buffer, 0, len);  
                    }  

                    // Closes each file before the next entry reuses out; finally closes it again,
                    // or closes one left open when an exception leaves the loop.
                    ZipUtil.closeCloseable(out);
                } else if(!new File(outfn).mkdirs() && !new File(outfn).isDirectory()) {  
                    // directory
                    break;
                }
                // leave entry
                entry = zin.getNextEntry();  
            }  
        } 
        catch (IOException e) 
        {
            LogSDK.e("close...Exception->e" + e.toString());
        }
        finally 
        {
            ZipUtil.closeCloseable(out);
            ZipUtil.closeCloseable(zin);
            ZipUtil.closeCloseable(in);
        }
    }
    
    /**
     * 判断文件是否位于目标目录内
     * @param basePath 目标目录的规范路径
     * @param file 文件
     * @return 是否位于目录内
     */
    private static boolean isInsideDir(String basePath, File file)
    {
        String filePath = getCanonicalPath(file);
        if (basePath.length() == 0 || filePath.length() == 0) {
            return false;
        }
        // The separator is appended so that a base of "/data/out" does not accept "/data/out2/x";
        // a path equal to the base itself is accepted.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }
    
    /**
     * 关闭流
     * @param closeable 流
     */
    public static void closeCloseable(Closeable closeable)
    {
        if (closeable == null) {
            return;
        }
        try
        {
            closeable.close();
        }
        catch (IOException e)
        {
            // Close failures are only logged and never rethrown.
            LogSDK.e("close...Exception->e" + e.toString());
        }
    }

}

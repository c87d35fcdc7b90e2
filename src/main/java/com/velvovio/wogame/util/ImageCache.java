/*
 * Disk cache of bitmaps keyed by string, one compressed file per key in a single directory. An
 * access-ordered, synchronized LinkedHashMap maps keys to file paths and fills in lazily: get and
 * containsKey adopt a matching file already on disk. put writes the bitmap, then evicts least
 * recently used files while the count passes 64 or the total bytes pass the limit. Instances come
 * only from openCache, which returns null when the directory is not writable.
 */
package com.velvovio.wogame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ImageCache
{
    private final File directory;
    private final int maxEntries;
    private long maxBytes;
    /**
     * Key to absolute file path. Access order puts the least recently used key first in iteration,
     * and eviction relies on that.
     */
    private final Map entries;
    private int entryCount;
    /**
     * Int sum of the sizes of files added, minus those evicted; addEntry, put and clearCache keep
     * it current.
     */
    private int totalBytes;
    private static final FilenameFilter cacheFileFilter = new CacheFileFilter();
    private Bitmap.CompressFormat compressFormat;
    private int quality;
    private final int bufferSize;

    private ImageCache(File file, long l)
    {
        maxEntries = 64;
        maxBytes = 0x500000L;
        compressFormat = android.graphics.Bitmap.CompressFormat.JPEG;
        quality = 70;
        bufferSize = 4096;
        entries = Collections.synchronizedMap(new LinkedHashMap(32, 0.75F, true));
        entryCount = 0;
        totalBytes = 0;
        directory = file;
        maxBytes = l;
    }

    private static void deleteFiles(File file)
    {
        File[] files = file.listFiles(cacheFileFilter);
        // listFiles returns null when the directory does not exist
        if(files == null)
            return;
        for(int i = 0; i < files.length; i++)
            files[i].delete();

    }

    /**
     * The key must be new to the map, since totalBytes adds the file's size without subtracting
     * any earlier one.
     */
    private void addEntry(String s, String s1)
    {
        entries.put(s, s1);
        entryCount = entries.size();
        totalBytes += (int)(new File(s1)).length();
    }

    private boolean saveBitmap(Bitmap bitmap, String s)
        throws IOException
    {
        OutputStream outputstream;
        outputstream = null;
        boolean flag;
        try
        {
            // The stream is closed in finally even when compress throws, and an IOException from
            // close reaches put.
            outputstream = new BufferedOutputStream(new FileOutputStream(s), 4096);
            flag = bitmap.compress(compressFormat, quality, outputstream);
        }
        finally
        {
            if(outputstream != null)
                outputstream.close();
        }
        
        return flag;
        
    }

    public static void clearCache(Context context, String s)
    {
        deleteFiles(getDiskCacheDir(context, s));
    }

    public static String createFilePath(File file, String s)
    {
        String s1;
        try
        {
            // Strips '*' and then URL-encodes in UTF-8 after the "cache_" prefix. For example, key
            // "a b*c" becomes <dir>/cache_a+bc, and keys differing only by '*' share a file.
            s1 = (new StringBuilder(String.valueOf(file.getAbsolutePath()))).append(File.separator).append("cache_").append(URLEncoder.encode(s.replace("*", ""), "UTF-8")).toString();
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            s1 = null;
        }
        return s1;
    }

    public static File getDiskCacheDir(Context context, String s)
    {
        String s1 = context.getCacheDir().getPath();
        return new File((new StringBuilder(String.valueOf(s1))).append(File.separator).append(s).toString());
    }

    public static ImageCache openCache(Context context, File file, long l)
    {
        ImageCache cache = null;
        // mkdir creates only the last path level, so a missing parent leaves the directory absent
        // and the result null.
        if(!file.exists())
            file.mkdir();
        if(file.isDirectory() && file.canWrite())
            cache = new ImageCache(file, l);
        return cache;
    }

    public final void clearCache()
    {
        // Removes only cache_ files from disk, then resets the index and counters to match.
        deleteFiles(directory);
        entries.clear();
        entryCount = 0;
        totalBytes = 0;
    }

    public final boolean containsKey(String s)
    {
        boolean flag;
        // A file found on disk but not in the map is registered, so later lookups and eviction
        // count it.
        if(entries.containsKey(s))
            flag = true;
        else
        {
            String s1 = createFilePath(directory, s);
            if((new File(s1)).exists())
            {
                addEntry(s, s1);
                flag = true;
            } else
            {
                flag = false;
            }
        }
        return flag;
    }

    public final String createFilePath(String s)
    {
        return createFilePath(directory, s);
    }

    public final Bitmap get(String s)
    {
        Bitmap bitmap;
        // Locking the synchronized map itself holds off other map calls while the lookup and lazy
        // registration run as one step.
        synchronized(entries)
        {
            try
            {
                String s1 = (String)entries.get(s);
                if(s1 != null)
                {
                    bitmap = BitmapFactory.decodeFile(s1);
                } else
                {
                    s1 = createFilePath(directory, s);
                    if((new File(s1)).exists())
                    {
                        addEntry(s, s1);
                        bitmap = BitmapFactory.decodeFile(s1);
                    } else
                    {
                        bitmap = null;
                    }
                }
                return  bitmap;
            }
            catch(OutOfMemoryError outofmemoryerror)
            {
                bitmap = null;
            }
            return bitmap;
        }
        
    }
    
    
    public final void put(String s, Bitmap bitmap)
    {
        synchronized(entries)
        {
            // An existing key keeps its old file and the new bitmap is not written, though this
            // lookup still marks the key recently used.
            if(entries.get(s) == null)
                try
                {
                    String s1 = createFilePath(directory, s);
                    // The entry is recorded only when compress reports success. IO errors are
                    // swallowed below.
                    if(saveBitmap(bitmap, s1))
                    {
                        addEntry(s, s1);
                        // At most four evictions happen per put, so one call can leave the cache
                        // above 64 entries or maxBytes.
                        for(int i = 0; i < 4 && (entryCount > 64 || totalBytes > maxBytes); i++)
                        {
                            // The first entry is the least recently used. When the new file alone
                            // exceeds maxBytes, it is the one removed.
                            java.util.Map.Entry entry = (java.util.Map.Entry)entries.entrySet().iterator().next();
                            File file = new File((String)entry.getValue());
                            long l = file.length();
                            entries.remove(entry.getKey());
                            file.delete();
                            entryCount = entries.size();
                            totalBytes = (int)((long)totalBytes - l);
                        }

                    }
                }
                catch(FileNotFoundException filenotfoundexception) { }
                catch(IOException ioexception) { }
        }
    }

    /**
     * Affects only bitmaps written after the call. Quality goes straight to Bitmap.compress, which
     * ignores it for lossless formats such as PNG.
     */
    public final void setCompressParams(android.graphics.Bitmap.CompressFormat compressformat, int i)
    {
        compressFormat = compressformat;
        quality = i;
    }

}

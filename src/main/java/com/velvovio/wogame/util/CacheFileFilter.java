/*
 * Matches names starting with "cache_", the prefix ImageCache gives every file it writes.
 */
package com.velvovio.wogame.util;

import java.io.File;
import java.io.FilenameFilter;

final class CacheFileFilter
    implements FilenameFilter
{

    @Override
    public final boolean accept(File file, String s)
    {
        return s.startsWith("cache_");
    }
}

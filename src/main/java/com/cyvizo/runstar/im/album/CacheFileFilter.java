/*
 * Accepts only file names starting with "cache_", the prefix that pathFor gives every cache file.
 */
package com.cyvizo.runstar.im.album;

import java.io.File;
import java.io.FilenameFilter;

final class CacheFileFilter implements FilenameFilter
{
  public boolean accept(File paramFile, String paramString)
  {
    return paramString.startsWith("cache_");
  }
}

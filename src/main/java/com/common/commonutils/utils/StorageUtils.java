/*
 * Reports free and total space for external storage and the data partition by multiplying StatFs
 * block counts by block size. The String methods format the result through
 * FileUtils.formatByteSize, and the long methods return raw bytes. The external variants check the
 * mounted state first and return a fixed message or 0 when storage is not mounted. The class only
 * holds static methods, and its private constructor throws so it cannot be created.
 */
package com.common.commonutils.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Storage Util
 */
public class StorageUtils {

  /**
   * Instantiates a new storage util.
   */
  private StorageUtils() {
    throw new UnsupportedOperationException("cannot be instantiated");
  }

  /**
   * 获取外存可用空间
   * 
   * @return 大小
   */
  public static String getExternalAvailableSize() {
    String status = Environment.getExternalStorageState();
    if (status.equals(Environment.MEDIA_MOUNTED)) {
      File path = Environment.getExternalStorageDirectory();
      StatFs stat = new StatFs(path.getPath());
      long blockSize = stat.getBlockSize();
      long availableBlocks = stat.getAvailableBlocks();
      // Both factors are long, so the product does not overflow; e.g. 1000 blocks of 4096 bytes
      // give 4,096,000 bytes.
      return FileUtils.formatByteSize(availableBlocks * blockSize);
    }
    return "SDCard not present";
  }
  
  /**
   * 获取内存可用空间
   * @return 大小
   */
  public static String getDataAvailableSize(){
    File path = Environment.getDataDirectory();
    StatFs stat = new StatFs(path.getPath());
    long blockSize = stat.getBlockSize();
    long availableBlocks = stat.getAvailableBlocks();
    return FileUtils.formatByteSize(availableBlocks * blockSize);
  }
  
  public static long getAvailableBytesForPath(String path) {
      // Any path under the external storage root is measured on that volume; every other path is
      // measured on the data directory.
      if (path.startsWith(getExternalStoragePath())) {
          path = getExternalStoragePath();
      } else {
          path = Environment.getDataDirectory().getAbsolutePath();
      }
      StatFs stat = new StatFs(path);
      // Four blocks are held back from the count, e.g. 10 free blocks of 4096 bytes report 24,576
      // bytes; fewer than four free blocks give a negative result.
      long availableBlockCount = stat.getAvailableBlocks()-4;
      int bytesPerBlock = stat.getBlockSize();
      // availableBlockCount is long, so the int block size is widened and the product is computed
      // in long.
      return availableBlockCount * bytesPerBlock;
  }
  
  public static String getRootDirectory(){
    String dir = Environment.getRootDirectory().getAbsolutePath();
    return dir;
  }
  
  public static long getExternalAvailableBytes() {
      long blocksAvailable = 0;
      if(isExternalStorageMounted()){
          StatFs stat = new StatFs(StorageUtils.getExternalStoragePath());
          blocksAvailable = stat.getAvailableBlocks()-4;
          // The int block size is widened to long by the long block count before multiplying.
          return stat.getBlockSize() * blocksAvailable;
      }
      return 0;
  }

  public static String getExternalStoragePath() {
      return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
  }

  public static String getExternalStorageStatus() {
      // Only the MEDIA_MOUNTED state counts as mounted; read-only and every other state report
      // "Not mounted".
      Boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
      String status = null;
      if(isMounted){
          status = "Mounted";
      }else{
          status = "Not mounted";
      }
      return status;
  }

    /**
   * 获取外存总空间
   * 
   * @return 大小
   */
  public static String getExternalTotalSize() {
    String status = Environment.getExternalStorageState();
    if (status.equals(Environment.MEDIA_MOUNTED)) {
      File path = Environment.getExternalStorageDirectory();
      StatFs stat = new StatFs(path.getPath());
      long blockSize = stat.getBlockSize();
      long totalBlocks = stat.getBlockCount();
      return FileUtils.formatByteSize(totalBlocks * blockSize);
    }
    return "SDCard not present";
  }

  /**
   * 获取内存总空间
   * 
   * @return 大小
   */
  public static String getDataTotalSize() {
    File path = Environment.getDataDirectory();
    StatFs stat = new StatFs(path.getPath());
    long blockSize = stat.getBlockSize();
    long totalBlocks = stat.getBlockCount();
    return FileUtils.formatByteSize(totalBlocks * blockSize);
  }

  public static boolean isExternalStorageMounted() {

      String status = Environment.getExternalStorageState();
      if (status.equals(Environment.MEDIA_MOUNTED)) {
          return true;
      }
      return false;
  }
}

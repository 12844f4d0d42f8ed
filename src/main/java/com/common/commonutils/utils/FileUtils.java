/*
 * Static helpers for Android file work: reading and writing files, assets and strings, querying
 * media and storage, sizing and formatting byte counts, and creating, clearing or deleting
 * directories. Size reporting runs through one chain: getSizeInUnit and getFileSizeText call
 * sumFileSizes for a directory or getSingleFileSize for a file, then pass the byte total to
 * convertToUnit or formatBytesWithUnit. Most methods log or print an exception and return a
 * fallback such as null, "", 0, -1 or false instead of throwing. copyFile and getFileHash instead
 * declare their exceptions and propagate them. The only mutable static state is the lazily filled
 * logFileExists flag.
 */
package com.common.commonutils.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.commonutils.cipher.Base64Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 文件资源工具类
 */
public class FileUtils {
    private static final String TAG = "o";
    private static final String FILES_DIR = "files";

    /**
     * Unit selectors accepted by getSizeInUnit; any other value makes convertToUnit return 0.
     */
    public static final int UNIT_B = 0x1;
    public static final int UNIT_KB = 0x2;
    public static final int UNIT_MB = 0x3;
    public static final int UNIT_GB = 0x4;


    /**
     * Passed to Bitmap.compress in bitmapToPngBytes; the PNG encoder ignores the quality value.
     */
    public static final int QUALITY = 100;
    /**
     * Resolved once at class load from the external storage root; hasLogFile checks whether a file
     * exists at this path.
     */
    private static final String LOG_PATH = Environment.getExternalStorageDirectory().getPath()+ File.separator+"0/log.print";
    /**
     * Null means not checked yet; hasLogFile fills it on the first call and never checks again, so
     * a log file created or deleted later goes unnoticed.
     */
    private static Boolean logFileExists=null;

    private FileUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Reads with the platform default charset and appends lines without their line breaks, so an
     * asset holding "a\nb" comes back as "ab". On an IOException it returns the text read so far,
     * which may be empty.
     */
    public static String readAssetText(Context context, String path) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open(path)))) {
            String content = "";
            while ((content = br.readLine()) != null) {
                sb.append(content);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * No sort order is passed, so the last row follows the provider's default order. Returns the
     * DATA column of that row, or an empty string when the query yields no cursor or no rows. The
     * cursor is closed on both return paths.
     */
    public static String getLatestVideoPath(Context context) {
        Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();

        Cursor mCursor = mContentResolver.query(mImageUri, new String[]{MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DATE_ADDED},
                null, null, null);

        if (mCursor == null) {
            return "";
        }
        if (mCursor.getCount() != 0) {
            if (mCursor.moveToLast()) {
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                mCursor.close();
                return path;
            }
        }
        mCursor.close();
        return "";
    }

    /**
     * Multiplies available blocks by block size from StatFs for the file system holding path; any
     * exception, including one from a null path, gives -1.
     */
    public static long getAvailableSize(File path) {
        try {
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * Returns the duration metadata string, in milliseconds, or "0" if the source cannot be set or
     * read. release runs in the inner finally, so the retriever is freed even when setDataSource
     * throws.
     */
    public static String getVideoDuration(String videoPath) {
        String duration = "0";
        try {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                retr.setDataSource(videoPath);
                duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                retr.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    public static Bitmap getVideoFrame(String videoPath) {
        Bitmap bitmap = null;
        // Files below 100 KB return null without creating a retriever. getSizeInUnit creates an
        // empty file at a missing path and reports 0, so a missing path also returns here.
        double fileSize = getSizeInUnit(videoPath, UNIT_KB);
        if (fileSize < 100) {
            return bitmap;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // release() declares IOException on current SDKs.
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        return bitmap;
    }

    /**
     * A null or empty path counts as missing.
     */
    public static boolean fileExists(String path) {
        if(TextUtils.isEmpty(path)) {
            return  false;
        }
        File file = new File(path);
        return file.exists();
    }
    public static boolean hasLogFile(){
        if(logFileExists==null) {
            logFileExists=fileExists(LOG_PATH);
        }
        return logFileExists;
    }

    /**
     * Returns the first line read by DataInputStream.readLine, or null when the file is missing,
     * empty or unreadable. Both streams are closed in the finally block.
     */
    public static String readFirstLine(String path) {
        if (new File(path).exists()) {
            FileInputStream fInputStream=null;
            DataInputStream in =null;
            try {
                fInputStream = new FileInputStream(path);
                in = new DataInputStream(fInputStream);
                String line = in.readLine();
                return line;
            } catch (IOException e) {
                LogUtils.logVerbose(TAG, e.getMessage());
            }finally {
                try {
                    if (in != null)
                        in.close();
                    if (fInputStream != null)
                        fInputStream.close();
                } catch (IOException e) {
                    LogUtils.logVerbose(TAG,e.getMessage());
                }
            }
        }
        return null;
    }
    /**
     * Sizes the array from available() and fills it with one read call. Returns null when read
     * reports end of stream, or on any exception such as a missing file.
     */
    public static byte[] readFileBytes(String path) {
        try {
            FileInputStream fstream = new FileInputStream(path);
            try {
                int size=fstream.available();
                byte [] data = new byte[size];
                int count=fstream.read(data);
                return count==-1 ? null : data;
            } finally {
                fstream.close();
            }
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Reads the whole file in one read call into a buffer sized by available() and decodes it with
     * the platform default charset. Returns null on failure, and the stream is closed either way.
     */
    public static String readFileAsString(File path) {

        BufferedInputStream stream = null;
        byte buffer[] = null;
        try {
            stream = new BufferedInputStream(new FileInputStream(path));
            buffer = new byte[stream.available()];
            stream.read(buffer);
            return new String(buffer);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        } finally {
            closeQuietly(stream);
        }
        return null;
    }

    /**
     * Returns null when the bytes cannot be read or when the charset name is unknown.
     */
    public static String readFileAsStringWithCharset(String path,String charsetName){
        byte data[]=readFileBytes(path);
        if(null==data) {
            return null;
        }
        String string=null;
        try {
            string = new String(data,charsetName);
        } catch (Exception e) {
            LogUtils.logVerbose(TAG,e.getMessage());
        }
        return string;
    }

    /**
     * 将字符串写入指定文件
     * @param path  文件路径
     * @param content   写入的内容
     */
    public static void writeDataString(String path,String content)  {
        // Creates or truncates the file. DataOutputStream.writeBytes writes each char as its low
        // eight bits, so only Latin-1 text round-trips; writeStringWithCharset encodes other text.
        // Failures are only logged.
        DataOutputStream doStream = null;
        OutputStream fStream = null;  
        try {
            fStream = new FileOutputStream(path);
            doStream = new DataOutputStream(fStream);
            doStream.writeBytes(content);
        } catch (IOException e){
            LogUtils.logVerbose(TAG,e.getMessage());
        } finally {  
            try {
                if (doStream != null)
                    doStream.close();
                if (fStream != null)
                    fStream.close();
            } catch (IOException e){
                LogUtils.logVerbose(TAG,e.getMessage());
            }
        }  
    }
    
    /**
     * 写入字节数据流
     */
    public static boolean writeBytes(String path,byte[] bytes) {
        // Overwrites the file with bytes and returns true only if both the write and the close
        // succeed.
        FileOutputStream stream=null;
        try {
            stream=new FileOutputStream(path);
            stream.write(bytes);
        } catch (Exception e){
            LogUtils.logVerbose(TAG,e.getMessage());
            return false;
        } finally {
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException e){
                LogUtils.logVerbose(TAG,e.getMessage());
                return false;
            }
        }
        return true;
    }

    public static void writeStringWithCharset(String path,String string,String charsetName){
        try {
            // Encodes with the named charset and writes through writeBytes, whose boolean result
            // is not passed back. An unknown charset is logged and nothing is written.
            byte[] data=string.getBytes(charsetName);
            writeBytes(path,data);
        } catch (Exception e) {
            LogUtils.logVerbose(TAG,e.getMessage());
        }

    }

    /**
     * Creates missing parent directories and the file first; a failure there is only printed, and
     * the FileWriter below still tries to open the file. The data replaces any existing content,
     * is encoded with the default charset, and the method returns true once flush succeeds.
     */
    public static boolean writeFile(File file, String data) {
        if (!file.exists()) {
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileWriter fw = null;
        try {
            fw = new FileWriter(file);
            fw.write(data);
            fw.flush();
            return true;
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return false;
        } finally {
            closeQuietly(fw);
        }
    }

    
    /**
     * Picks the unit from the base-1024 logarithm. For example, 1536 gives log1024 ≈ 1.06, so
     * group 1, 1536/1024 = 1.5, and the result "1.5 kB". Zero or negative sizes give "0".
     */
    public static String formatByteSize(long byteSize) {
        if (byteSize <= 0) {
            return "0";
        }
        String[] units = {"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(byteSize) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(byteSize / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Shifts the group down by two and clamps it to 0..2, so the unit stays between MB and TB. For
     * example, 3221225472 bytes gives group 3-2 = 1, divided by 1024^3 is 3, so "3 GB". 1024 bytes
     * clamps to MB and prints "0 MB".
     */
    public static String formatLargeByteSize(long byteSize) {
        if (byteSize <= 0) {
            return "0";
        }
        String[] units = {"MB", "GB", "TB"};
        int digitGroups = Math.max(0, Math.min(2, (int) (Math.log10(byteSize) / Math.log10(1024)) - 2));
        return new DecimalFormat("#,##0.##").format(byteSize / Math.pow(1024, (digitGroups+2))) + " " + units[digitGroups];
    }
    
    /**
     * Divides by the unit's power of 1024, then rounds to two decimals by formatting with "#.00"
     * and parsing the text back. Locale.US keeps '.' as the separator so Double.valueOf can parse
     * it. For example, 1536 bytes with UNIT_KB formats to "1.50" and returns 1.5.
     */
    private static double convertToUnit(long size, int unit) {
        double sizeMB = 0;
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        switch (unit) {
            case UNIT_B:
                sizeMB = Double.valueOf((df.format((double) size)));
                break;
            case UNIT_KB:
                sizeMB = Double.valueOf((df.format((double) size / 1024)));
                break;
            case UNIT_MB:
                sizeMB = Double.valueOf(df.format((double) size / (1024 * 1024)));
                break;
            case UNIT_GB:
                sizeMB = Double.valueOf(df.format((double) size / (1024 * 1024 * 1024)));
                break;
            default:
                break;
        }
        return sizeMB;
    }

    /**
     * Chooses B, KB, MB or GB by thresholds of 1024 and shows two decimals in the default locale.
     * For example, 1536 gives "1.50KB" and 500 gives "500.00B"; only an exact zero gives "0B".
     */
    private static String formatBytesWithUnit(long size) {
        String sizeString = "";
        DecimalFormat df = new DecimalFormat("#.00");

        if (size == 0) {
            sizeString = "0B";
        } else if (size < 1024) {
            sizeString = df.format((double) size) + "B";
        } else if (size < 1024*1024) {
            sizeString = df.format((double)size/1024) + "KB";
        } else if (size < 1024*1024*1024) {
            sizeString = df.format((double)size/(1024 * 1024)) + "MB";
        } else {
            sizeString = df.format((double)size/(1024 * 1024 * 1024)) + "GB";
        }
        return sizeString;
    }

    /**
     * Returns an empty array rather than null when compression throws, for example on a null
     * bitmap.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        try {
            ByteArrayOutputStream o=new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, QUALITY, o);
            return o.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Only MEDIA_MOUNTED counts; a read-only mount returns false.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Ignores null, and prints a failure to close instead of throwing it.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 复制文件
     * @param srcPath   源文件路径
     * @param dstDir    目标文件路径
     * @param newName   复制后新的名称
     */
    public static void copyFile(String srcPath, String dstDir, String newName) throws Exception {

        // The directory is created before the source is checked. The target is dstDir + newName
        // with no separator inserted, so dstDir must end with one. A missing source copies
        // nothing, while stream errors propagate.
        createDirectory(dstDir);
        if (new File(srcPath).exists()) {
            try (InputStream inStream = new FileInputStream(srcPath);
                 FileOutputStream fs = new FileOutputStream(dstDir + newName)) {
                byte[] buffer = new byte[1444];
                int length;
                while ((length = inStream.read(buffer)) != -1){
                    fs.write(buffer, 0, length);
                }
            }
        }
    }

    /**
     * Returns null for a null or empty path; otherwise returns the File whether or not mkdirs
     * succeeded.
     */
    public static File createDirectory(String path) {
        File file = null;
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * Does nothing for an empty path or a missing file. The delete result is discarded, so a
     * non-empty directory stays.
     */
    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 删除目录下文件名含有指定字符串的文件
     * @param folderPath 指定的目录
     * @param filterStr 指定的文件名称
     */
    public static void deleteFilesContaining(String folderPath,String filterStr) {
        // Scans only direct children and skips subdirectories, so matching files in nested folders
        // stay. An unlistable or non-directory folderPath returns at once, and an empty filterStr
        // matches every file.
        File dir = new File(folderPath);
        File[] subFiles = dir.listFiles();
        if (subFiles == null) {
            return;
        }
        for (int iFileLength = 0; iFileLength < subFiles.length; iFileLength++) {
            // 跳过目录
            if (!subFiles[iFileLength].isDirectory()) {
                String filename = subFiles[iFileLength].getName();
                // 判断是否为含有指定字符串的文件 
                if (filename.contains(filterStr)) {
                    if (subFiles[iFileLength].exists()) {
                        subFiles[iFileLength].delete();
                    }
                }
            }
        }  
    }

    /**
     * Recurses into subdirectories and deletes their files, but keeps the subdirectories
     * themselves and directoryPath, leaving an empty tree of folders.
     */
    public static void clearDirectory(String directoryPath) {
        if (!TextUtils.isEmpty(directoryPath)) {
            File dirFile = new File(directoryPath);
            if (dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // 删除子文件
                        if (file.isDirectory()) {
                            clearDirectory(file.getPath());
                        } else {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike clearDirectory, this removes each subdirectory after emptying it by recursion;
     * directoryPath itself is kept.
     */
    public static void deleteDirectory(String directoryPath) {
        if (!TextUtils.isEmpty(directoryPath)) {
            File dirFile = new File(directoryPath);
            if (dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // 删除子文件
                        if (file.isDirectory()) {
                            deleteDirectory(file.getPath());
                            file.delete();
                        } else {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the Base64 text of the full file content from Base64Util, with no digest step. The
     * buffer is sized from length() cast to int and filled by one read call. A missing file
     * throws.
     */
    public static String getFileHash(File cameraFile) throws Exception {
        FileInputStream fis = new FileInputStream(cameraFile);
        byte[] buffer = new byte[(int) cameraFile.length()];

        try {
            fis.read(buffer);
        } finally {
            fis.close();
        }
        return Base64Util.encodeToString(buffer);
    }

    /**
     * Walks depth-first and appends every regular file below dir to files; directories are never
     * added, and a null or missing dir adds nothing.
     */
    public static void collectFiles(File dir, List<File> files) {
        if (dir == null || !dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            File[] list = dir.listFiles();
            if (list == null || list.length == 0) {
                return;
            }
            for (File file : list) {
                collectFiles(file, files);
            }
        } else {
            files.add(dir);
        }
    }

    public static String getCachePath(Context context) {
        return context.getCacheDir().getPath();
    }

    /**
     * Sums a directory recursively or sizes a single file, then converts the total through
     * convertToUnit. Any exception leaves the size at 0, and a missing path is created as an empty
     * file by getSingleFileSize.
     */
    public static double getSizeInUnit(String path, int unit) {
        File file = new File(path);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = sumFileSizes(file);
            } else {
                blockSize = getSingleFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertToUnit(blockSize, unit);
    }

    /**
     * Uses the same size lookup as getSizeInUnit but formats with formatBytesWithUnit, so a
     * missing path becomes an empty file and reads "0B".
     */
    public static String getFileSizeText(String path) {
        File file = new File(path);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = sumFileSizes(file);
            } else {
                blockSize = getSingleFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatBytesWithUnit(blockSize);
    }

    /**
     * Takes available() on a fresh stream as the file length. A file that does not exist is
     * created empty and reported as 0.
     */
    private static long getSingleFileSize(File singleFile) throws Exception {
        FileInputStream fis = null;
        long size = 0;
        if (singleFile.exists()) {
            fis = new FileInputStream(singleFile);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            singleFile.createNewFile();
        }
        return size;
    }

    /**
     * listFiles returns null for an unlistable directory and the loop then throws. The public
     * callers catch this and report 0, discarding the whole total.
     */
    private static long sumFileSizes(File file) throws Exception {
        long blockSize = 0;
        File flist[] = file.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                blockSize += sumFileSizes(flist[i]);
            } else {
                blockSize += getSingleFileSize(flist[i]);
            }
        }
        return blockSize;
    }

    /**
     * Strips the last five characters, the length of "files", from the files directory path. A
     * path ending in /files becomes its parent with a trailing separator.
     */
    public static String getAppDataRoot(@NonNull Context context) {
        String root = context.getFilesDir().getPath();
        return root.substring(0, root.length() - 5);
    }

    /**
     * Returns null when the asset cannot be opened or decoded.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        Bitmap bitmap = null;
        try (InputStream is = context.getAssets().open(path)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Adds File.length() for every regular file below file. If file cannot be listed, the null
     * listing throws and is swallowed, giving 0; so an unlistable subdirectory adds 0 while its
     * siblings still count.
     */
    public static long calculateFolderSize(File file) {
        long size = 0L;
        try {
            File[] fileList = file.listFiles();
            for (File temp : fileList) {
                if (temp != null && temp.isDirectory()) {
                    size = size + calculateFolderSize(temp);
                } else if (temp != null && temp.isFile()) {
                    size = size + temp.length();
                }
            }
        } catch (Exception e) {

        }
        return size;
    }

    public static File getExternalCacheDir(Context context) {
        // Builds the app's external cache path by hand under the external storage root; the
        // directory is not created here.
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    /**
     * Prefers that external cache path when storage is mounted, else the internal cache directory,
     * and creates whichever is chosen if missing.
     */
    public static String getCacheDirectory(Context context) {
        String cacheDirectory;
        if (FileUtils.isExternalStorageMounted()) {
            cacheDirectory = getExternalCacheDir(context).getPath();
        } else {
            cacheDirectory = context.getCacheDir().getPath();
        }
        File file = new File(cacheDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Uses getExternalFilesDir(dir) when storage is mounted and that call returns non-null;
     * otherwise falls back to filesDir/dir. The chosen directory is created before returning.
     */
    public static String getFilesDirectory(Context context, String dir) {
        String filesDirectory = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = context.getExternalFilesDir(dir);
            if (file != null) {
                filesDirectory = file.getAbsolutePath();
            }
        }
        if (filesDirectory == null) {
            filesDirectory = context.getFilesDir() + File.separator + dir;
        }

        File file = new File(filesDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }

        return filesDirectory;
    }

}

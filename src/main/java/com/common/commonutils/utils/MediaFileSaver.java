/*
 * Copies local files into shared storage through MediaStore. saveImage and saveVideo insert a new
 * Images or Video row named after the file, then saveFileToUri opens that row for writing and
 * streams the file into it, returning false on each failure it detects. saveToDownloads does the
 * same for the Downloads collection but reports no result, and uriExists checks whether a content
 * URI can be opened for reading.
 */
package com.common.commonutils.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

public class MediaFileSaver {

    /**
     * Returns false for a null URI, a descriptor that cannot be opened, a missing source file or a
     * copy error; errors while closing are only logged and still give true.
     */
    public static boolean saveFileToUri(Context context, File file, Uri url) {
        if(url == null){
            LogUtils.logError("url is null");
            return false;
        }
        LogUtils.logInfo("SaveFile: " + file.getName() );
        ParcelFileDescriptor parcelFileDescriptor = null;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // A FileNotFoundException leaves the descriptor null, which the check below turns into
            // false.
            parcelFileDescriptor = contentResolver.openFileDescriptor(url, modeWriteOnly);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if(parcelFileDescriptor == null){
            LogUtils.logError("parcelFileDescriptor is null");
            return false;
        }
        FileOutputStream outputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            LogUtils.logError(e.toString());
            // The output stream and descriptor are already open, so they are closed here; the
            // later finally block is never reached on this path.
            try {
                outputStream.close();
                parcelFileDescriptor.close();
            } catch (IOException ex) {
                LogUtils.logError(ex.toString());
            }
            return false;
        }

        try {
            copyStream( inputStream, outputStream);
        } catch (IOException e) {
            LogUtils.logError(e.toString());
            // The finally block still runs after this return and closes all three handles.
            return false;
        } finally {
            // Each close has its own try so that one failing close does not skip the others.
            try {
                outputStream.close();
            } catch (IOException e) {
                LogUtils.logError(e.toString());
            }
            try {
                parcelFileDescriptor.close();
            } catch (IOException e) {
                LogUtils.logError(e.toString());
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtils.logError(e.toString());
            }
        }
        return true;
    }
    public static boolean saveImage(Context context, File file) {
        if(file == null)
            return false;
        boolean saveSuccess = false;
        // A failed insert gives a null URI, which saveFileToUri rejects by returning false.
        Uri url = insertMediaUri(context, file, true);
        saveSuccess = saveFileToUri(context, file, url);
        return saveSuccess;
    }
    public static boolean saveVideo(Context context, File file) {
        if(file == null)
            return false;
        boolean saveSuccess = false;
        Uri url = insertMediaUri(context, file, false);
        saveSuccess = saveFileToUri(context, file, url);
        return saveSuccess;
    }

    /**
     * Copies all data from the input stream to the output stream and flushes it.
     */
    public static void copyStream( InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        outputStream.flush();
    }




    /**
     * Returns nothing: a failed insert returns silently and copy errors are only printed.
     * MediaStore.Downloads and RELATIVE_PATH exist only from API 29, so this needs Android 10 or
     * later.
     */
    public static void saveToDownloads(Context context, String srcPath, String targetFileName){
        OutputStream outputStream = null;
        InputStream inputStream = null;
        //设置保存参数到ContentValues中
        ContentValues contentValues = new ContentValues();
        //设置文件名
        contentValues.put(MediaStore.Downloads.DISPLAY_NAME, targetFileName);
        //设置文件类型
        contentValues.put(MediaStore.Downloads.MIME_TYPE, "image/jpeg");
        //设置下载路径
        contentValues.put(MediaStore.Downloads.RELATIVE_PATH, "Download/");
        ContentResolver contentResolver = context.getContentResolver();
        // The new row is placed under Download/ with the given display name, and its MIME type is
        // always image/jpeg whatever the source holds.
        Uri insertUri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
        if(insertUri == null){
            return;
        }
        //里面保存的就是这个文件的Uri地址
        String uriStr = insertUri.toString();
        try {
            //输出流
            outputStream = contentResolver.openOutputStream(insertUri);
            Objects.requireNonNull(outputStream);

            File srcFile = new File(srcPath);
            // If the source file is missing nothing is copied, and the inserted entry stays empty.
            if (srcFile.exists()) {
                //输入流
                inputStream = new FileInputStream(srcFile);
                //创建字节数组
                byte[] data = new byte[1444];
                //创建长度
                int byteCount = 0;
                //开始复制文件
                while ((byteCount = inputStream.read(data)) != -1) {
                    // Each read fills up to 1444 bytes, and only byteCount bytes are written per
                    // pass.
                    outputStream.write(data, 0, byteCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts an empty Images or Video row named after the file, with the JPEG or MP4 MIME type
     * chosen by the flag rather than the file's contents. Any exception from the insert is printed
     * and null is returned.
     */
    private static Uri insertMediaUri(Context context, File file, boolean image){
        //设置保存参数到ContentValues中
        ContentValues values = new ContentValues();
        String saveName = file.getName();
        //设置文件名
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, saveName);
        //设置文件类型
        values.put(MediaStore.MediaColumns.MIME_TYPE, image ? "image/jpeg" : "video/mp4");

        // DATE_TAKEN gets the file's last-modified time in epoch milliseconds, which is 0 if the
        // file does not exist, and is set only on API 29 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //设置时间
            values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());// 修改时间
        }
        Uri imageUri = null;
        try {
            imageUri = context.getContentResolver().insert(
                    image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        }catch (Exception e){
            e.printStackTrace();
        }
        return imageUri;
    }

    /**
     * Mode strings for ContentResolver open calls: r opens for reading and w for writing.
     */
    private static final String modeReadOnly = "r";
    private static final String modeWriteOnly = "w";
    /**
     * Returns false only when the provider throws FileNotFoundException or returns no descriptor;
     * other I/O errors are printed and the method still returns true.
     */
    public static boolean uriExists(Context ctx, String uri) {
        ContentResolver resolver = ctx.getContentResolver();
        AssetFileDescriptor fd = null;
        try {
            fd = resolver.openAssetFileDescriptor(Uri.parse(uri), modeReadOnly);
            if (fd == null) {
                return false;
            }
            fd.close();
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

}

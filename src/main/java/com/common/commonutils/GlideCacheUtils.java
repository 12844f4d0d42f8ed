/*
 * Finds the file Glide's disk cache holds for an image URL by rebuilding the data cache key from a
 * GlideUrl and an empty signature, turning it into a file-safe name, and looking it up in the
 * DiskLruCache under the app cache directory; returns null when there is no entry or opening
 * fails.
 */
package com.common.commonutils;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.signature.EmptySignature;
import com.common.commonutils.utils.AppUtils;

import java.io.File;
import java.io.IOException;

public class GlideCacheUtils {
    // 根据图片地址从 Glide 的磁盘缓存中查找缓存文件，找不到时返回 null
    public static File getCachedImageFile(String imageUrl) {
        // 创建一个缓存键对象
        DataCacheKey key = new DataCacheKey(
                new GlideUrl(imageUrl),
                EmptySignature.obtain()
        );
        // 将 Key 对象转换为字符串，作为缓存文件的名称
        String safeKey = new SafeKeyGenerator().getSafeKey(key);
        try {
            // 打开 DiskLruCache
            File cacheLocation = new File(
                    AppUtils.getContext().getCacheDir(),
                    "image_manager_disk_cache"
            );
            // App version 1 and one value per entry, capped at 1000000000 bytes.
            DiskLruCache diskCache = DiskLruCache.open(
                    cacheLocation,
                    1, 1,
                    1000000000
            );
            try {
                // 根据缓存文件的名称获取缓存条目
                DiskLruCache.Value snapshot = diskCache.get(safeKey);
                if (snapshot != null) {
                    // 获取缓存文件对象
                    File cacheFile = snapshot.getFile(0);
                    return cacheFile;
                }
            } finally {
                // Closed even when the file is returned; the caller receives only a path.
                diskCache.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}

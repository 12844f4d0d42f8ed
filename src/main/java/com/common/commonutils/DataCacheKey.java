package com.common.commonutils;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * 这个类代表了一个数据缓存的键，它包含了数据的源键（sourceKey）和签名（signature）。
 * 这个类常用于 Glide 库的缓存系统中，以唯一标识缓存的数据。
 */
public class DataCacheKey implements Key {

    // 源键，代表数据的来源或内容的唯一标识符。
    private final Key sourceKey;

    // 签名，与源键一起区分缓存数据。
    private final Key signature;

    /**
     * 构造函数，初始化 sourceKey 和 signature。
     */
    public DataCacheKey(Key sourceKey, Key signature) {
        // Neither key may be null: equals, hashCode and updateDiskCacheKey all call methods on
        // both.
        this.sourceKey = sourceKey; // 初始化数据源键
        this.signature = signature; // 初始化签名
    }

    /**
     * 获取源键。
     *
     * @return 返回构造函数中传入的 sourceKey。
     */
    public Key getSourceKey() {
        return sourceKey; // 返回源键
    }

    /**
     * 重写 equals 方法，用于比较两个 DataCacheKey 对象是否相等。
     *
     * @param o 待比较的对象。
     * @return 如果两个对象相等，则返回 true，否则返回 false。
     */
    @Override
    public boolean equals(Object o) {
        // Equality uses the same two fields as hashCode, so equal keys always hash alike.
        if (o instanceof DataCacheKey) {
            DataCacheKey other = (DataCacheKey) o;
            // 比较源键和签名是否都相等。
            return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
        }
        return false; // 如果不是同一类型的对象，则返回 false。
    }

    /**
     * 重写 hashCode 方法，生成对象的哈希码。
     *
     * @return 返回对象的哈希码。
     */
    @Override
    public int hashCode() {
        // 使用源键和签名的哈希码来生成当前对象的哈希码。
        return sourceKey.hashCode() * 31 + signature.hashCode();
    }

    /**
     * 重写 toString 方法，返回对象的字符串表示。
     *
     * @return 返回对象的字符串表示。
     */
    @Override
    public String toString() {
        return "DataCacheKey{"
                + "sourceKey="
                + sourceKey
                + ", signature="
                + signature
                + '}';
    }

    /**
     * 实现 Key 接口的 updateDiskCacheKey 方法，用于更新磁盘缓存键。
     *
     * @param messageDigest 用于更新磁盘缓存键的摘要对象。
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // 更新摘要对象，添加源键和签名的信息。
        sourceKey.updateDiskCacheKey(messageDigest);
        // The digest is fed source key first, then signature. This order decides the name
        // SafeKeyGenerator derives, so reordering changes every name looked up.
        signature.updateDiskCacheKey(messageDigest);
    }
}

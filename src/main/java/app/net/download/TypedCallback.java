/*
 * Base download callback that records, at construction, the type argument its concrete subclass
 * gives TypedCallback, with hooks for result, progress and failure.
 */
package app.net.download;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypedCallback<T> {

    public Type type;

    public TypedCallback() {
        type = resolveType(getClass());
    }

    //类型相关 start
    public Type resolveType(Class<?> clazz) {
        // For new TypedCallback<File>(){} the superclass is parameterized and File is returned; a
        // subclass without a type argument sees a plain Class and gets Object.
        Type superclass = clazz.getGenericSuperclass();
        if (superclass instanceof Class) {
            return Object.class;
        }
        Type stringClassType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        return stringClassType;
    }

    public TypedCallback setType(Type type){
        this.type = type;
        return this;
    }

    //类型相关 end

    //下载, 成功回调, 主线程执行
    public abstract void onResult(T resultT, String filePath);

    //下载, 进度回调, 主线程执行
    public void onProgress(long totalLength, long curLength) {
    }

    //下载, 失败回调, 主线程执行
    public abstract void onFailure(String hintMessage, Throwable throwable);


    public abstract void onSuccess(String responseString, String filePath);

}

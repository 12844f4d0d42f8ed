/*
 * Starts Glide loads into an ImageView, each method fixing one mix of source (URL, resource id,
 * byte array, file path or GIF), placeholder and error drawable, scaling, and transform such as
 * rounded corners, CircleCrop or blur. Methods that take an Object context resolve it through
 * getRequestManager, which falls back to AppUtils.getContext() for null. It returns null for a
 * destroyed activity or an unrecognised type, and the caller then silently drops the load. Other
 * methods call Glide.with(AppUtils.getContext()) directly. Most requests use
 * DiskCacheStrategy.ALL, and many wrap the builder chain in a try/catch that only prints the stack
 * trace.
 */
package com.common.commonutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.common.commonutils.utils.AppUtils;
import com.common.commonutils.utils.ScreenUtils;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoader {

    /**
     * 普通加载(有个默认图占位)
     */
    public static void loadPlaceholderImage(String url, int roundCorner, ImageView imageView) {
        // DiskCacheStrategy.ALL stores both the fetched source and the transformed result on disk,
        // so the same URL loaded later with another corner radius can reuse the cached source
        // instead of fetching it again.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCornersTransformation2(roundCorner))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);

        // This goes through AppUtils.getContext() instead of getRequestManager, so there is no
        // destroyed-activity check and no try/catch; shape_rect_f6f6f6 fills the view both while
        // loading and after a failure.
        Glide.with(AppUtils.getContext())
                .load(url)
                .placeholder(R.drawable.shape_rect_f6f6f6)
                .error(R.drawable.shape_rect_f6f6f6)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片(可缓存)
     */
    public static void loadCachedImage(String url, int roundCorner, ImageView imageView) {
        // The options match loadPlaceholderImage; only the placeholder/error calls with shape_rect_f6f6f6
        // are left out.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCornersTransformation2(roundCorner))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);

        // With no placeholder or error drawable, Glide sets the view to an empty drawable when the
        // request starts and leaves it empty if the load fails, rather than keeping the previous
        // image.
        Glide.with(AppUtils.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片-原图尺寸
     */
    public static void loadSizedImage(String url, int roundCorner, int defaultImage, ImageView imageView) {
        // override(Integer.MIN_VALUE, Integer.MIN_VALUE) passes Glide's Target.SIZE_ORIGINAL, so
        // the image is decoded at its source pixel size instead of being downsampled to the
        // ImageView's measured size; a 4000x3000 photo is decoded at full size even into a small
        // view.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCornersTransformation2(roundCorner))
                .dontAnimate()
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);

        Glide.with(AppUtils.getContext())
                .load(url)
                .placeholder(defaultImage)
                .error(defaultImage)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片-自定义占位图
     */
    public static void loadRoundedUrlSized(Object context, String url, int roundCorners, int defaultImage, ImageView imageView) {
        RequestManager requestManager = getRequestManager(context);
        // The corner radius is fixed at 3 with margin 0 on every corner. roundCorners instead
        // feeds override below as both target width and height, so 200 makes Glide size the
        // request to 200x200 instead of the view's measured size.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCornersTransformation(3, 0, RoundedCornersTransformation.CornerType.ALL));

        try {
            // A null manager means the host activity was destroyed or the context object was not a
            // recognised type; the load is skipped with no error drawable and no callback.
            if (requestManager != null) {
                requestManager
                        .load(url)
                        .dontAnimate()
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .override(roundCorners, roundCorners)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter()
                        .apply(options)
                        .into(imageView);
            }
        } catch (Exception e) {
            // Exceptions thrown while building or starting the request are printed here and not
            // rethrown, so callers never see them.
            e.printStackTrace();
        }
    }

    /**
     * 加载图片-自定义默认图和占位图(默认图资源)
     */
    public static void loadResourceId(Object context, int defaultImage, int errorImage, ImageView imageView) {
        // defaultImage is the resource that is actually loaded; errorImage is passed to both
        // placeholder and error.
        RequestManager requestManager = getRequestManager(context);

        if (requestManager != null) {
            try {
                requestManager
                        .load(defaultImage)
                        .placeholder(errorImage)
                        .dontAnimate()
                        .error(errorImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片-自定义默认图和占位图
     */
    public static void loadUrlWithPlaceholder(Object context, String url, int defaultImage, ImageView imageView) {
        RequestManager requestManager = getRequestManager(context);

        if (requestManager != null) {
            try {
                requestManager
                        .load(url)
                        .placeholder(defaultImage)
                        .dontAnimate()
                        .error(defaultImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片-按屏幕宽度等比缩放ImageView
     */
    public static void loadScaledUrl(Object context, String url, int defaultImage, ImageView imageView) {
        int width = ScreenUtils.getScreenWidth();
        // The view is widened to the screen width, and its height is scaled by the same factor to
        // keep its current aspect ratio. With a 1080 screen and a 540x300 view, scale is 2.0 and
        // the view becomes 1080x600. The view must already be laid out: before layout both sizes
        // are 0, scale becomes Infinity, and 0 times Infinity is NaN, which the int cast turns
        // into a height of 0.
        float scale = width / (float) imageView.getWidth();
        float height = imageView.getHeight() * scale;

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = width;
        lp.height = (int) height;
        // The resize is applied before the request starts, so the new layout params are in place
        // when Glide determines the target size.
        imageView.setLayoutParams(lp);

        RequestManager requestManager = getRequestManager(context);

        if (requestManager != null) {
            try {

                requestManager
                        .load(url)
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片
     */
    public static void loadUrlCenterCrop(Object context, String url, ImageView imageView) {
        RequestManager requestManager = getRequestManager(context);

        if (requestManager != null) {
            try {
                // centerCrop scales the image until it fills the view and trims what overflows;
                // loadUrl delegates here, and loadCenterCropUrl builds the same chain.
                requestManager
                        .load(url)
                        .dontAnimate()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 缩略图加载
     */
    public static void loadThumbnail(String url, String thumbnailUrl, ImageView imageBuilder) {
        loadThumbnailUrl(AppUtils.getContext(), url, thumbnailUrl, imageBuilder);
    }

    /**
     * 加载图片
     */
    public static void loadUrl(String url, ImageView imageView) {
        loadUrlCenterCrop(AppUtils.getContext(), url, imageView);
    }

    /**
     * 缩略图加载
     */
    public static void loadThumbnailUrl(Object context, String url, String thumbnailUrl, ImageView imageBuilder) {
        // The thumbnail request is always built on AppUtils.getContext(), whatever host the caller
        // passes, and runs alongside the main request. Its image is shown only if it finishes
        // before the full-size one.
        RequestBuilder<Drawable> thumbnailRequestBuilder = Glide.with(AppUtils.getContext()).load(thumbnailUrl);
        RequestManager requestManager = getRequestManager(context);

        if (requestManager != null) {
            try {
                requestManager
                        .load(url)
                        .thumbnail(thumbnailRequestBuilder)
                        .dontAnimate()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageBuilder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移除Url参数
     */
    public static String removeUrlQuery(String url) {
        // The string is cut at the first '?', so "a/b.jpg?w=100&h=50" becomes "a/b.jpg". A string
        // with a '#' but no '?' is kept whole, and null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            int index = url.indexOf('?');
            if (index > -1) {
                url = url.substring(0, index);
            }
        }
        return url;
    }

    /**
     * 将上下文转换为应用上下文
     */
    private static Context toAppContext(Object context) {
        // Every branch ends in getApplicationContext(), so the result is application-scoped
        // whatever host is passed. A fragment must be attached, because getActivity() is
        // dereferenced directly. Any other object, including null, gives null.
        Context appContext = null;

        if (context instanceof Fragment) {
            appContext = ((Fragment) context).getActivity().getApplicationContext();
        } else if (context instanceof android.app.Fragment) {
            appContext = ((android.app.Fragment) context).getActivity().getApplicationContext();
        } else if (context instanceof FragmentActivity) {
            appContext = ((FragmentActivity) context).getApplicationContext();
        } else if (context instanceof Activity) {
            appContext = ((Activity) context).getApplicationContext();
        } else if (context instanceof Context) {
            appContext = ((Context) context).getApplicationContext();
        }

        return appContext;
    }

    /**
     * 获取Glide-RequestManager
     */
    public static RequestManager getRequestManager(Object context) {
        RequestManager requestManager = null;

        // A null host falls back to AppUtils.getContext(), so a caller with no activity or
        // fragment still gets a manager.
        if (context == null) {
            requestManager = Glide.with(AppUtils.getContext());
        } else {
            // The androidx Fragment is passed to Glide as the Context it reports, not as a
            // fragment, so the request follows that Context rather than the fragment's own
            // lifecycle. Before attach or after detach that Context is null, which Glide.with
            // rejects with an exception.
            if (context instanceof Fragment) {
                requestManager = Glide.with(((Fragment) context).getContext());
            } else if (context instanceof android.app.Fragment) {
                requestManager = Glide.with((android.app.Fragment) context);
            } else if (context instanceof FragmentActivity) {
                // FragmentActivity is tested before Activity because it is a subclass. Activity is
                // tested before the plain Context branch because an Activity is also a Context,
                // and that branch would skip the destroyed check.
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                // Glide.with throws for a destroyed activity, so this case returns null instead,
                // and every caller checks for null before loading.
                if (!fragmentActivity.isDestroyed()) {
                    requestManager = Glide.with(fragmentActivity);
                }
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isDestroyed()) {
                    requestManager = Glide.with(activity);
                }
            } else if (context instanceof Context) {
                // Any remaining Context goes straight to Glide.with; objects of any other type
                // leave the result null.
                requestManager = Glide.with((Context) context);
            }
        }
        return requestManager;
    }

    /**
     * 加载图片-Glide-byte[]
     */
    public static void loadBytes(Object context, byte[] url, int defaultImage, ImageView imgBuilder) {
        RequestManager requestManager = getRequestManager(context);

        if (requestManager != null) {
            try {
                // The byte array holds the encoded image itself, which Glide decodes the same way
                // as fetched data and then center-crops into the view.
                requestManager
                        .load(url)
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .dontAnimate()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgBuilder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载drawable资源
     */
    public static void loadDrawableResource(Object context, int resourceId, ImageView imageBuilder) {
        RequestManager requestManager = getRequestManager(context);

        if (requestManager != null) {
            // Builds an android.resource URI from the package name of AppUtils.getContext(), the
            // literal type segment drawable, and the numeric id as the last segment. No
            // placeholder, cache option or try/catch is set.
            requestManager
                    .load("android.resource://" + AppUtils.getContext().getPackageName() + "/drawable/" + resourceId)
                    .into(imageBuilder);
        }
    }

    /**
     * 圆形加载
     */
    public static void loadCircleResource(Object context, int defaultImage, ImageView imageView) {
        RequestManager requestManager = getRequestManager(context);
        RequestOptions options = new RequestOptions()
                .transform(new CircleCrop());

        if (requestManager != null) {
            try {
                // The same resource serves as source, placeholder and error, and CircleCrop cuts
                // the loaded image to a circle sized to the view.
                requestManager
                        .load(defaultImage)
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(options)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 圆角加载
     */
    public static void loadRoundedResource(Object context, int roundCorner, int defaultImage, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCornersTransformation(roundCorner, 0, RoundedCornersTransformation.CornerType.ALL));

        // The load goes through AppUtils.getContext() rather than getRequestManager, without a
        // null check or try/catch. roundCorner is the pixel radius applied with margin 0 to all
        // four corners.
        Glide.with(AppUtils.getContext())
                .load(defaultImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片-Glide-file
     */
    public static void loadFile(Object context, String url, int defaultImage, ImageView imageView) {
        RequestManager requestManager = getRequestManager(context);

        if (requestManager != null) {
            try {

                // url is treated as a local file path. No diskCacheStrategy is set, so Glide's
                // default strategy applies.
                requestManager
                        .load(new File(url))
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * gif加载
     */
    public static void loadGifUrl(String url, ImageView imageView) {
        RequestManager requestManager = getRequestManager(AppUtils.getContext());

        if (requestManager != null) {
            try {
                // asGif() must come before load() because it switches the builder to decode into a
                // GifDrawable. A source that is not a GIF fails the request, and with no error
                // drawable the view is left empty.
                requestManager
                        .asGif()
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * gif加载
     */
    public static void loadGifResource(Object context, int defaultImage, ImageView imageView) {
        RequestManager requestManager = getRequestManager(context);

        if (requestManager != null) {
            try {
                requestManager
                        .asGif()
                        .load(defaultImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 圆形加载-使用默认图
     */
    public static void loadUrlWithDefault(String url, ImageView imageView) {
        // This is a circle load that uses the shared shape_rect_f6f6f6 drawable for both placeholder
        // and error.
        loadCircleUrl(AppUtils.getContext(), url, R.drawable.shape_rect_f6f6f6, imageView);
    }

    /**
     * 加载mipmap资源
     */
    public static void loadMipmapResource(Object context, int defaultImage, ImageView imageView) {
        RequestManager requestManager = getRequestManager(context);

        if (requestManager != null) {
            // Same URI form as loadDrawableResource, but with the literal type segment
            // mipmap-xxhdpi before the numeric id.
            requestManager
                    .load("android.resource://" + AppUtils.getContext().getPackageName() + "/mipmap-xxhdpi/" + defaultImage)
                    .into(imageView);
        }
    }

    /**
     * 加载图片
     */
    public static void loadTransformedUrl(Object context, String url, int defaultImage, ImageView imageView) {
        RequestManager requestManager = getRequestManager(context);

        if (requestManager != null) {
            try {
                // The only transformation here is centerCrop; defaultImage fills the view while
                // loading and after a failure.
                requestManager
                        .load(url)
                        .placeholder(defaultImage)
                        .dontAnimate()
                        .error(defaultImage)
                        .dontAnimate()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片
     */
    public static void loadCenterCropUrl(Object context, String url, ImageView imageView) {
        RequestManager requestManager = getRequestManager(context);

        if (requestManager != null) {
            try {
                requestManager
                        .load(url)
                        .dontAnimate()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片-使用默认图
     */
    public static void loadCircleUrlDefault(String url, ImageView imageView) {
        // Delegates to loadTransformedUrl, so the image is center-cropped with no CircleCrop, and
        // shape_rect_f6f6f6 serves as placeholder and error.
        loadTransformedUrl(AppUtils.getContext(), url, R.drawable.shape_rect_f6f6f6, imageView);
    }

    /**
     * 圆形加载
     */
    public static void loadCircleUrl(Object context, String url, int defaultImage, ImageView imageView) {
        RequestManager requestManager = getRequestManager(context);
        RequestOptions options = new RequestOptions()
                .transform(new CircleCrop());
        if (requestManager != null) {
            try {
                // apply(options) adds CircleCrop to this chain. Glide does not transform
                // placeholder or error drawables, so only the successfully loaded image appears
                // circular.
                requestManager
                        .load(url)
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(options)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载位图
     */
    public static void loadAsBitmap(Object context, String url, int defaultImage, ImageView imageView) {
        RequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            try {
                // No asBitmap() call is made, so the request's result type is Drawable;
                // defaultImage covers loading and failure.
                requestManager
                        .load(url)
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .dontAnimate()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载位图-使用默认图
     */
    public static void loadBitmapDefault(String url, ImageView imgBuilder) {
        loadAsBitmap(AppUtils.getContext(), url, R.drawable.shape_rect_f6f6f6, imgBuilder);
    }

    /**
     * 模糊加载-Glide-资源ID
     */
    public static void loadBlurredResource(Object context, int defaultImage, int errorImage, ImageView imageView) {
        RequestManager requestManager = getRequestManager(context);
        // BlurTransformation() with no arguments uses the library's default radius and sampling.
        // defaultImage is the resource that gets blurred, while errorImage is shown as both
        // placeholder and error.
        RequestOptions options = new RequestOptions()
                .transform(new BlurTransformation());

        if (requestManager != null) {
            try {
                requestManager
                        .load(defaultImage)
                        .placeholder(errorImage)
                        .error(errorImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(options)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 模糊加载-Glide-byte[]
     */
    public static void loadBlurredBytes(Object context, byte[] url, int defaultImage, ImageView imgBuilder) {
        RequestManager requestManager = getRequestManager(context);
        RequestOptions options = new RequestOptions()
                .transform(new BlurTransformation());

        if (requestManager != null) {
            try {
                // Only the decoded bytes pass through the blur; the defaultImage placeholder and
                // error drawable are shown unblurred.
                requestManager
                        .load(url)
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(options)
                        .into(imgBuilder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片-圆形
     */
    public static void loadCircleUrlWithPlaceholder(String url, int radius, ImageView imageView) {
        // radius is passed as loadCircleUrl's defaultImage, so its value is used as the
        // placeholder and error drawable resource id, not as a size.
        loadCircleUrl(AppUtils.getContext(), url, radius, imageView);
    }

    /**
     * 模糊加载-使用默认图
     */
    public static void loadBytesDefault(byte[] url, ImageView imgBuilder) {
        // This delegates to loadBlurredBytes, so the result passes through the blur.
        loadBlurredBytes(AppUtils.getContext(), url, R.drawable.shape_rect_f6f6f6, imgBuilder);
    }

    /**
     * 加载图片-图片剪切控制
     */
    public static void loadBitmapCropped(Object context, String uri, int defaultImage, ImageView imageView) {
        RequestManager requestManager = getRequestManager(context);

        if (requestManager != null) {
            try {
                // Builds the same centerCrop, placeholder, error and disk-cache options as
                // loadAsBitmap, only with the calls in a different order.
                requestManager
                        .load(uri)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 加载图片-Glide-byte[]
     */
    public static void loadRoundedBytes(Object context, byte[] url, int defaultImage, ImageView imgBuilder) {
        RequestManager requestManager = getRequestManager(context);
        // The corner radius is fixed at 3 with margin 0, independent of any argument; defaultImage
        // covers loading and failure.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCornersTransformation(3, 0, RoundedCornersTransformation.CornerType.ALL));

        if (requestManager != null) {
            try {
                requestManager
                        .load(url)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(options)
                        .into(imgBuilder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 高斯模糊加载
     */
    public static void loadBlurredUrl(final Object context, String imageUrl, int defaultImage, ImageView imageView) {
        RequestManager requestManager = getRequestManager(context);
        // BlurTransformation(25, 3) downsamples by a factor of 3 and then blurs with radius 25, so
        // a 900x600 source yields a 300x200 blurred bitmap that the ImageView scales. No disk
        // cache strategy or try/catch is set.
        RequestOptions options = new RequestOptions()
                .transform(new BlurTransformation(25, 3));

        if (requestManager != null) {
            requestManager
                    .load(imageUrl)
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Url加载-可设置圆角
     */
    public static void loadThumbnailWithPlaceholder(String uri, int roundCorner, int defaultImage, ImageView imageView) {
        // Same option chain as loadPlaceholderImage, with the caller's defaultImage in place of
        // shape_rect_f6f6f6; no thumbnail request is attached.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCornersTransformation2(roundCorner))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);

        Glide.with(AppUtils.getContext())
                .load(uri)
                .placeholder(defaultImage)
                .error(defaultImage)
                .apply(options)
                .into(imageView);
    }

}

/*
 * Loads images into ImageViews through Glide, with each load tied to the lifecycle of the given
 * context. The overloads differ only in the RequestOptions they apply: none, a placeholder, a
 * placeholder plus an error image, no caching, a circle crop, or a center crop with rounded
 * corners.
 */
package com.velravex.bim.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's image helper, on Glide 4.9: URLs, local paths and resources
 * into ImageViews, with placeholders, circle crop or rounded corners.
 */
public class GlideUtils {

    private GlideUtils() {
    }

    public static void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageView(Context context, int resId, ImageView imageView) {
        // resId is an Android resource ID such as a drawable, not a URL.
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadImageView(Context context, String url, ImageView imageView, int placeholderResId) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholderResId))
                .into(imageView);
    }

    public static void loadImageView(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // The placeholder shows while the image loads, and the error image replaces it when the
        // load fails.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholderResId).error(errorResId))
                .into(imageView);
    }

    /**
     * The same path is reused for new pictures, so neither the memory nor the disk cache is used.
     */
    public static void loadImageViewCacheAndDisk(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path)
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }

    /**
     * 圆形图片
     */
    public static void loadImageRound(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    /**
     * 圆角图片，radius为圆角半径（px）
     */
    public static void loadImageRoundCorner(Context context, String url, ImageView imageView, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the image already
        // cropped to the view. The other order would round the full image and then crop the
        // rounded corners away.
        Glide.with(context).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }
}

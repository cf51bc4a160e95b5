/*
 * Wraps Glide so callers can fill an ImageView from a URL string, a local file path or a drawable
 * resource, mostly with both a Context and a Fragment overload. Each named variant (avatar,
 * square, banner, goods) only picks a placeholder and an error drawable and hands off to
 * loadWithPlaceholderAndError. That method prefixes the path with a fixed image host and applies a
 * center-crop. load, loadARGB8888 and loadWithListener pass the string to Glide unchanged, and no
 * state is kept between calls.
 */
package com.renvenia.lzcu.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.renvenia.lzcu.R;

import java.io.File;

public class GlideUtils {

    /**
     * A null URL returns before any request is made, so the view keeps whatever it already shows;
     * otherwise the string is loaded as given with Glide's defaults.
     */
    public static void load(Context mContext, ImageView iv, String imgUrl) {

        if (imgUrl == null) {
            return;
        }

        Glide.with(mContext).load(imgUrl).into(iv);

    }

    /**
     * Glide scopes this request to the fragment's lifecycle, so it is paused and cleared along
     * with the fragment rather than the host context.
     */
    public static void load(Fragment fragment, ImageView iv, String imgUrl) {

        if (imgUrl == null) {
            return;
        }

        Glide.with(fragment).load(imgUrl).into(iv);

    }


    /**
     * Same as load, but asks Glide to prefer 32-bit ARGB_8888 decoding, trading memory for full
     * colour depth and alpha.
     */
    public static void loadARGB8888(Context mContext, ImageView iv, String imgUrl) {

        if (imgUrl == null) {
            return;
        }

        Glide.with(mContext).load(imgUrl)
                .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                .into(iv);

    }


    /**
     * The default avatar shows both while loading and on failure; this overload has no null check,
     * so imgUrl goes straight to the host-prefixing loader.
     */
    public static void loadUserAvatar(Context mContext, ImageView iv, String imgUrl) {

        loadWithPlaceholderAndError(mContext, iv, imgUrl, R.mipmap.icon_default_avatar, R.mipmap.icon_default_avatar);

    }


    public static void loadUserAvatar(Fragment fragment, ImageView iv, String imgUrl) {

        // A null URL skips the request entirely, so not even the placeholder is set.
        if (imgUrl == null) {
            return;
        }
        loadWithPlaceholderAndError(fragment, iv, imgUrl, R.mipmap.icon_default_avatar, R.mipmap.icon_default_avatar);

    }

    /**
     * The square placeholder covers both the loading and the error state.
     */
    public static void loadSquareImage(Context mContext, ImageView iv, String imgUrl) {

        loadWithPlaceholderAndError(mContext, iv, imgUrl, R.mipmap.bkg_square_placeholder, R.mipmap.bkg_square_placeholder);
    }

    public static void loadSquareImage(Fragment fragment, ImageView iv, String imgUrl) {

        loadWithPlaceholderAndError(fragment, iv, imgUrl, R.mipmap.bkg_square_placeholder, R.mipmap.bkg_square_placeholder);
    }

    public static void loadBannerImage(Context mContext, ImageView iv, String imgUrl) {

        loadWithPlaceholderAndError(mContext, iv, imgUrl, R.mipmap.bkg_square_placeholder, R.mipmap.bkg_square_placeholder);
    }

    /**
     * This overload uses the rectangle placeholder, while the Context overload uses the square
     * one.
     */
    public static void loadBannerImage(Fragment fragment, ImageView iv, String imgUrl) {

        loadWithPlaceholderAndError(fragment, iv, imgUrl, R.mipmap.bkg_rectangle_placeholder, R.mipmap.bkg_rectangle_placeholder);
    }

    public static void loadBigBannerImage(Context mContext, ImageView iv, String imgUrl) {

        loadWithPlaceholderAndError(mContext, iv, imgUrl, R.mipmap.bkg_square_placeholder, R.mipmap.bkg_square_placeholder);
    }

    public static void loadBigBannerImage(Fragment fragment, ImageView iv, String imgUrl) {

        loadWithPlaceholderAndError(fragment, iv, imgUrl, R.mipmap.bkg_square_placeholder, R.mipmap.bkg_square_placeholder);
    }

    /**
     * The square placeholder shows while loading, and the default avatar appears only if the load
     * fails.
     */
    public static void loadAvatar(Context mContext, ImageView iv, String imgUrl) {

        loadWithPlaceholderAndError(mContext, iv, imgUrl, R.mipmap.bkg_square_placeholder, R.mipmap.icon_default_avatar);
    }

    public static void loadAvatar(Fragment fragment, ImageView iv, String imgUrl) {

        if (imgUrl == null) {
            return;
        }

        loadWithPlaceholderAndError(fragment, iv, imgUrl, R.mipmap.bkg_square_placeholder, R.mipmap.icon_default_avatar);
    }

    public static void loadGoodsList(Context mContext, ImageView iv, String imgUrl) {

        loadWithPlaceholderAndError(mContext, iv, imgUrl, R.mipmap.bkg_square_placeholder, R.mipmap.bkg_square_placeholder);
    }

    public static void loadGoodsList(Fragment fragment, ImageView iv, String imgUrl) {

        if (imgUrl == null) {
            return;
        }

        loadWithPlaceholderAndError(fragment, iv, imgUrl, R.mipmap.bkg_square_placeholder, R.mipmap.bkg_square_placeholder);
    }


    public static void loadGoodsAdList(Context mContext, ImageView iv, String imgUrl) {

        loadWithPlaceholderAndError(mContext, iv, imgUrl, R.mipmap.bkg_square_placeholder, R.mipmap.bkg_square_placeholder);
    }

    public static void loadGoodsAdList(Fragment fragment, ImageView iv, String imgUrl) {

        if (imgUrl == null) {
            return;
        }

        loadWithPlaceholderAndError(fragment, iv, imgUrl, R.mipmap.bkg_square_placeholder, R.mipmap.bkg_square_placeholder);
    }


    /**
     * Wrapping the path in a File makes Glide load it as a file model rather than parsing the
     * string as a URL.
     */
    public static void loadLocalImage(Context mContext, ImageView iv, String localPath) {

        if (localPath == null) {
            return;
        }

        File file = new File(localPath);

        Glide.with(mContext).load(file).into(iv);
    }

    /**
     * Builds a center-crop request with the given drawables and loads imgUrl appended to a fixed
     * image host, so callers pass a path relative to that host: imgUrl "/a.jpg" is requested as
     * the host followed by "/a.jpg".
     */
    public static void loadWithPlaceholderAndError(Context mContext, ImageView iv, String imgUrl, int placeholderId, int errorId) {

        // Valid resource IDs are positive, so a zero or negative ID counts as missing and the
        // method returns without touching the view.
        if (placeholderId <= 0 || errorId <= 0) {
            return;
        }

        // centerCropTransform scales the image to fill the view and crops whatever overflows.
        RequestOptions options = RequestOptions.centerCropTransform()
                .placeholder(placeholderId)
                .error(errorId);


        Glide.with(mContext).load("https://www.image-host.example" + imgUrl).apply(options).into(iv);
    }

    /**
     * Fragment-scoped twin of the Context version, with the same guard, options and host prefix.
     */
    public static void loadWithPlaceholderAndError(Fragment fragment, ImageView iv, String imgUrl, int placeholderId, int errorId) {

        if (placeholderId <= 0 || errorId <= 0) {
            return;
        }

        RequestOptions options = RequestOptions.centerCropTransform()
                .placeholder(placeholderId)
                .error(errorId);


        Glide.with(fragment).load("https://www.image-host.example" + imgUrl).apply(options).into(iv);
    }


    /**
     * imgUrl is loaded unmodified and mListener is told of success or failure; its boolean return
     * decides whether Glide still applies the result or error to the view itself.
     */
    public static void loadWithListener(Context mContext, ImageView iv, String imgUrl, RequestListener<Drawable> mListener) {

        if (imgUrl == null) {
            return;
        }

        Glide.with(mContext).load(imgUrl).listener(mListener).into(iv);
    }

    public static void loadRound(Context mContext, ImageView iv, int resId, int radius) {
        // Loads the drawable resource by ID; no null check is needed because an int cannot be
        // null.
        Glide.with(mContext).load(resId).into(iv);
    }
}

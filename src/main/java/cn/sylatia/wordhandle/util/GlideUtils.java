package cn.sylatia.wordhandle.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide.
 */
public class GlideUtils {

    /**
     * Loads url into the view, center-cropped with 4 dp rounded corners, showing placeholderRes
     * while loading and on failure.
     */
    public static void displayImageToRoundedCorners(Activity activity, int placeholderRes, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(SizeUtils.dip2px(activity, 4)))
                .placeholder(placeholderRes)
                .error(placeholderRes);
        Glide.with(activity).load(url).apply(options).into(imageView);
    }
}

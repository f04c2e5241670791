/*
 * Loads banner images by passing each path object, of whatever type, to Glide, which decodes it
 * into the given ImageView.
 */
package cn.sylatia.wordhandle.util.newutil;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // 图片路径为Object类型，直接交给Glide加载
        Glide.with(context).load(path).into(imageView);

    }
}

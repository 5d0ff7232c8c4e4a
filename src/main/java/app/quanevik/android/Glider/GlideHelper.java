/*
 * Loads an image from a string source into an ImageView with Glide. Both source and transformed
 * data are cached on disk, and the image is decoded at its original size in ARGB_8888,
 * fit-centered. A null or empty source is ignored and the view is left unchanged. The optional
 * callback fires only when a load succeeds.
 */
package app.quanevik.android.Glider;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class GlideHelper {

    public static void applyGlide(String source, final ImageView target, OnGlideCallback callback) {
        if (source != null && !source.isEmpty()) {
            Glide.with(target.getContext())
                    .load(source)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(new RequestOptions()
                            .fitCenter()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .override(Target.SIZE_ORIGINAL))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself; the callback
                            // is not called, so a caller waiting for onReady never hears back.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (callback != null) {
                                callback.onReady();
                            }

                            // Returning false lets Glide still put the drawable into the view;
                            // returning true would skip that.
                            return false;
                        }
                    })
                    .into(target);
        }
    }
}

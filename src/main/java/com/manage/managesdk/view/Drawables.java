/*
 * Turns the base64 image data held by each enum constant into a BitmapDrawable. It decodes on the
 * first request and reuses that result afterwards. The target density comes from the display's
 * horizontal dpi passed through Dips.asIntPixels.
 */
package com.manage.managesdk.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import com.manage.managesdk.utils.Base64;
import com.manage.managesdk.utils.Dips;

import java.io.ByteArrayInputStream;

public enum Drawables {

    CLOSE_BUTTON_SMALL("iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAIAAAADnC86AAAALUlEQVR42u3NMQ0AAAwDoEqqf3U1sWQPGCB9ErFYLBaLxWKxWCwWi8VisfjOANV7hC7ObBKYAAAAAElFTkSuQmCC");

    private final String encodedString;
    private BitmapDrawable cachedImage;

    Drawables(String encodedString) {
        this.encodedString = encodedString;
    }

    public BitmapDrawable decodeImage(Context context) {
        // Enum constants are single instances, so the cached drawable is shared by every caller
        // and the context only matters on the first call.
        if(cachedImage == null) {
            DisplayMetrics m = context.getResources().getDisplayMetrics();
            int scaledDensity = Dips.asIntPixels(m.xdpi, context);
            
            byte[] rawImageData = Base64.decode(encodedString, 0);
            cachedImage = new BitmapDrawable(new ByteArrayInputStream(rawImageData));
    
            cachedImage.setTargetDensity(scaledDensity);
        }

        return cachedImage;
    }

}

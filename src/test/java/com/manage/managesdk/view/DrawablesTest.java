/*
 * Decodes the small close button under xhdpi qualifiers and checks its pixel size, its intrinsic
 * width and that the drawable is cached.
 */
package com.manage.managesdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DrawablesTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void closeButtonDecodesOnceAtTheDensityThatDipsMakesOfXdpi() {
        Context context = RuntimeEnvironment.getApplication();
        BitmapDrawable image = Drawables.CLOSE_BUTTON_SMALL.decodeImage(context);
        Bitmap bitmap = image.getBitmap();
        assertEquals(40, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Math.round(xdpi * density) is what Dips.asIntPixels returns for xdpi dips. The intrinsic
        // width must equal the bitmap's width rescaled from its own density to that target.
        int targetDensity = Math.round(metrics.xdpi * metrics.density);
        assertEquals(bitmap.getScaledWidth(targetDensity), image.getIntrinsicWidth());
        // A second decode returns the same instance, so each drawable is decoded once.
        assertSame(image, Drawables.CLOSE_BUTTON_SMALL.decodeImage(context));
    }
}

package com.to.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Images from local files, as the SDK's screens show ad icons. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each width gets its own file. The width (3 or 5 pixels, height 2) is what tells the two
     * images apart once they are decoded.
     */
    private String png(int width) throws Exception {
        File file = folder.newFile(width + ".png");
        ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    private static int width(ImageView view) {
        assertNotNull(view.getDrawable());
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void oneLoaderPutsEachImageIntoTheViewItWasGivenFor() throws Exception {
        ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader loader = new ImageLoader();
        loader.displayImage(first, png(3));
        loader.displayImage(second, png(5));
        // Polls up to 300 rounds of 10 ms, about 3 s. Each round idles the main looper so results
        // posted there reach the views. On timeout the width checks below fail.
        for (int i = 0; i < 300 && (first.getDrawable() == null || second.getDrawable() == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Distinct widths show that each bitmap landed in the view it was requested for, not in
        // the last one requested.
        assertEquals(3, width(first));
        assertEquals(5, width(second));
    }
}

/*
 * Checks ImagePicker's sizing: the sample factor chosen from decoded bounds, and the dimensions
 * after compressing a bitmap to a 400 by 400 limit.
 */
package app.schedule;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvonor.isucrs2022.AppTest;

import org.junit.Test;

public class ImagePickerTest extends AppTest {

    /**
     * Options as a bounds-only decode would fill them, with just the outer size set.
     */
    private static BitmapFactory.Options bounds(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return options;
    }

    private static Bitmap compressed(int width, int height) {
        // The compressed bytes are decoded back so the test can read the stored size.
        byte[] jpeg = new ImagePicker().compressBitmap(
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), 400, 400).toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    @Test
    public void sampleSizeKeepsBothSidesAboveTheRequest() {
        // For 4000 by 3000 against 1000, factor 2 leaves 2000 by 1500, while 4 would leave a
        // height of 750. Against 400, factor 4 leaves 1000 by 750. An image smaller than the
        // request stays at 1.
        assertEquals(2, ImagePicker.calculateInSampleSize(bounds(4000, 3000), 1000, 1000));
        assertEquals(4, ImagePicker.calculateInSampleSize(bounds(4000, 3000), 400, 400));
        assertEquals(1, ImagePicker.calculateInSampleSize(bounds(800, 600), 1000, 1000));
    }

    @Test
    public void compressionFitsTheLongerSideKeepingTheShape() {
        Bitmap landscape = compressed(800, 600);
        assertEquals(400, landscape.getWidth());
        assertEquals(300, landscape.getHeight());
        Bitmap portrait = compressed(600, 800);
        assertEquals(300, portrait.getWidth());
        assertEquals(400, portrait.getHeight());
        // An image already inside the limit is not enlarged.
        assertEquals(200, compressed(200, 100).getWidth());
    }
}

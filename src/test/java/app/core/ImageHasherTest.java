/*
 * Exercises ImageHasher on synthetic bitmaps from StampedImages, drawn with native graphics so
 * pixels hold real values. It covers border detection inside a solid frame, reading back a stamped
 * id and header, the blank band below a stamped picture, the grid span, and how many bits separate
 * the hashes of a resized copy and of another picture.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules the verification rests on: frame, stamp, blank band and hash. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageHasherTest {
    /**
     * Gathers the four edges that detectBorders fills through ValueHolders into a Rect ordered
     * left, top, right, bottom.
     */
    private static Rect borders(Bitmap bitmap) {
        ValueHolder<Integer> top = new ValueHolder<>(), left = new ValueHolder<>();
        ValueHolder<Integer> right = new ValueHolder<>(), bottom = new ValueHolder<>();
        ImageHasher.detectBorders(bitmap, top, left, right, bottom);
        return new Rect(left.value, top.value, right.value, bottom.value);
    }

    private static Rect whole(Bitmap bitmap) {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Bit distance of two hashes: XOR each byte pair, mask to 0..255 and count the set bits.
     * Without the mask a byte 0x80 XOR 0 sign-extends to 0xFFFFFF80 and counts 25 bits instead of
     * 1. Expects b to be at least as long as a.
     */
    private static int differingBits(byte[] a, byte[] b) {
        int bits = 0;
        for (int i = 0; i < a.length; i++) {
            bits += Integer.bitCount((a[i] ^ b[i]) & 0xff);
        }
        return bits;
    }

    @Test
    public void bordersFindThePictureInsideAFrameOrTheWholePicture() {
        Bitmap picture = StampedImages.photo(120, 90, 1);
        assertEquals(new Rect(0, 0, 120, 90), borders(picture));
        // A 15-pixel frame around the 120x90 picture makes a 150x120 bitmap, and the picture is
        // found from 15 to 135 across and 15 to 105 down.
        assertEquals(new Rect(15, 15, 135, 105), borders(StampedImages.frame(picture, 15, Color.BLACK)));
        Bitmap blank = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        // A bitmap with nothing drawn in it yields its whole area, not an empty rectangle.
        assertEquals(new Rect(0, 0, 50, 40), borders(blank));
    }

    @Test
    public void theStampReadsBackAndAPlainPhotoHasNone() {
        Bitmap stamped = StampedImages.stamp(StampedImages.photo(640, 480, 2), 0x123456789L, 0x0301L);
        ValueHolder<Long> id = new ValueHolder<>(), header = new ValueHolder<>();
        assertTrue(ImageHasher.encodeRowBits(stamped, whole(stamped), id, header));
        // The stamped values match only after unpermute, so encodeRowBits hands them out in
        // permuted form.
        assertEquals(0x123456789L, ImageHasher.unpermute(id.value));
        assertEquals(0x0301L, ImageHasher.unpermute(header.value));

        Bitmap plain = StampedImages.photo(640, 480, 2);
        assertFalse(ImageHasher.encodeRowBits(plain, whole(plain), id, header));
    }

    @Test
    public void theBlankBandIsCountedAndTheSpanCoversAGridRow() {
        Bitmap stamped = StampedImages.stamp(StampedImages.photo(640, 480, 3), 5, 1);
        // The expected band is two grid cells high plus two rows, and cellSide depends on the
        // width. A photo without a stamp has no blank band.
        assertEquals(2 * ImageHasher.cellSide(640) + 2, ImageHasher.countBlankBottomRows(stamped, whole(stamped)));
        assertEquals(0, ImageHasher.countBlankBottomRows(StampedImages.photo(64, 48, 3), new Rect(0, 0, 64, 48)));
        assertEquals(30, ImageHasher.calculateSpan(640, 480));
        // A zero width gives a span of 0 instead of failing.
        assertEquals(0, ImageHasher.calculateSpan(0, 480));
    }

    @Test
    public void aResampledCopyHashesCloseAndAnotherPictureFar() {
        Bitmap picture = StampedImages.photo(640, 480, 4);
        byte[] hash = ImageHasher.computeHash(picture, whole(picture), (byte) 1);
        Bitmap copy = Bitmap.createScaledBitmap(picture, 333, 250, true);
        // A copy resized to 333x250 may differ in at most 16 bits, and a different picture must
        // differ in more than 64. Passing 2 instead of 1 as the last argument makes computeHash
        // return null.
        assertTrue(differingBits(hash, ImageHasher.computeHash(copy, whole(copy), (byte) 1)) <= 16);
        Bitmap other = StampedImages.photo(640, 480, 5);
        assertTrue(differingBits(hash, ImageHasher.computeHash(other, whole(other), (byte) 1)) > 64);
        assertNull(ImageHasher.computeHash(picture, whole(picture), (byte) 2));
    }
}

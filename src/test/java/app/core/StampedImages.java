/*
 * Builds test pictures: a seeded picture of colored blocks, that picture with a white band below
 * it carrying two strips of light-gray cells that encode an id and a header, a framed copy, and a
 * PNG writer. stamp takes the cell side, the cell count and the bit order from ImageHasher, so its
 * band is laid out with the same values ImageHasher uses. permute moves each bit of a value to its
 * permuted position, then strip paints one cell for each set bit.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/** Test pictures: photos, the stamping app's band (as ImageHasher's comment lays it out), frames. */
final class StampedImages {
    private StampedImages() {
    }

    /** A picture of random colored blocks, the same for the same seed. */
    static Bitmap photo(int width, int height, long seed) {
        Random random = new Random(seed);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Blocks are a twelfth of the width but at least 4 pixels; e.g. width 600 gives 50-pixel
        // blocks, twelve per row, and edge blocks are clipped to the picture.
        int block = Math.max(4, width / 12);
        for (int y = 0; y < height; y += block) {
            for (int x = 0; x < width; x += block) {
                // Each channel stays below 180, under the band's white and its 225 gray cells.
                int color = Color.rgb(random.nextInt(180), random.nextInt(180), random.nextInt(180));
                fill(bitmap, x, y, Math.min(width, x + block), Math.min(height, y + block), color);
            }
        }
        return bitmap;
    }

    /** The picture with the stamp's band of white rows added below it. */
    static Bitmap stamp(Bitmap picture, long id, long header) {
        int width = picture.getWidth();
        int side = ImageHasher.cellSide(width);
        // Two strips of side rows plus two spare white rows: the id strip starts 2*side above the
        // bottom and the header strip fills the last side rows, so the spare rows sit at the
        // band's top.
        int band = 2 * side + 2;
        Bitmap out = Bitmap.createBitmap(width, picture.getHeight() + band, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * picture.getHeight()];
        picture.getPixels(pixels, 0, width, 0, 0, width, picture.getHeight());
        out.setPixels(pixels, 0, width, 0, 0, width, picture.getHeight());
        int bottom = out.getHeight();
        fill(out, 0, picture.getHeight(), width, bottom, Color.WHITE);
        strip(out, permute(id), bottom - 2 * side, side);
        strip(out, permute(header), bottom - side, side);
        return out;
    }

    private static void strip(Bitmap bitmap, long stored, int top, int side) {
        // Cell edges are rounded from a fractional cell width, so the CELLS cells tile the whole
        // width without gaps; only bits 0 to CELLS-1 of stored are drawn.
        double cell = bitmap.getWidth() / (double) ImageHasher.CELLS;
        for (int i = 0; i < ImageHasher.CELLS; i++) {
            if ((stored >>> i & 1) != 0) {
                fill(bitmap, (int) Math.round(i * cell), top, (int) Math.round((i + 1) * cell), top + side, Color.rgb(225, 225, 225));
            }
        }
    }

    /**
     * Bit b of value becomes bit permutedPosition(b) of the result; zero stays zero.
     */
    static long permute(long value) {
        long stored = 0;
        for (int bit = 0; bit < 64; bit++) {
            if ((value >>> bit & 1) != 0) {
                stored |= 1L << ImageHasher.permutedPosition(bit);
            }
        }
        return stored;
    }

    /** The picture inside a frame of one color. */
    static Bitmap frame(Bitmap picture, int border, int color) {
        int w = picture.getWidth(), h = picture.getHeight();
        Bitmap out = Bitmap.createBitmap(w + 2 * border, h + 2 * border, Bitmap.Config.ARGB_8888);
        fill(out, 0, 0, out.getWidth(), out.getHeight(), color);
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        // The picture lands offset by border on both axes, leaving the frame color on all four
        // sides.
        out.setPixels(pixels, 0, w, border, border, w, h);
        return out;
    }

    /**
     * Fills the half-open rectangle [x0,x1) by [y0,y1) pixel by pixel; nothing is drawn when x1 <=
     * x0 or y1 <= y0.
     */
    static void fill(Bitmap bitmap, int x0, int y0, int x1, int y1, int color) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                bitmap.setPixel(x, y, color);
            }
        }
    }

    static File save(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG keeps every pixel exactly, so the band's cells survive saving.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

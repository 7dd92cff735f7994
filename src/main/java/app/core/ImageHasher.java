package app.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * Reads the code that the stamping app hides in a photo, and hashes the picture.
 *
 * The stamp. The stamping app adds a band of blank-looking rows at the bottom of the picture:
 * white (every channel at or above BLANK_LEVEL) with marks of light grey (about 225). The band
 * holds two strips of CELLS square cells across the picture's width, each strip cellSide rows
 * high (cellSide = width / CELLS, at least 2): the upper strip carries the photo id, the bottom
 * strip the header. Cell i is a mark when bit i of the value is set. Both values are stored
 * permuted: value bit i goes to cell (i * 37 + 11) mod 64; unpermute undoes it. The header's low
 * byte is the format version (0 or 1 here). White rows above the band do no harm: the strips are
 * read up from the picture's bottom edge.
 *
 * The hash. Before hashing, the caller cuts the band (or one sampling span, when that is larger)
 * off the bottom. What remains is cut into GRID x GRID cells; a cell's bit is set when its mean
 * luminance is above the mean of all cells. A resampled or recompressed copy keeps nearly every
 * bit, so the service grades copies by the number of differing bits.
 *
 * The frame. A photo shown inside a uniform frame (a screenshot, a collage) has the frame color
 * all around; detectBorders finds the picture inside it.
 */
public final class ImageHasher {
    /** A pixel is blank when each of its channels is at least this. */
    static final int BLANK_LEVEL = 200;
    /** A cell whose mean luminance is below this is a mark. */
    static final int MARK_LEVEL = 240;
    /** Cells in each strip of the stamp. */
    static final int CELLS = 64;
    /** Cells on each side of the hash grid. */
    static final int GRID = 16;
    /** Color distance per channel within which a pixel belongs to the frame. */
    static final int FRAME_TOLERANCE = 16;
    /** The shorter side that a region to verify should reach. */
    static final int TARGET_SIDE = 512;

    private ImageHasher() {
    }

    /**
     * Finds the picture inside a uniform frame whose color is that of the top-left pixel. The
     * holders get top, left, right and bottom (right and bottom exclusive); without a frame they
     * are 0, 0, width, height.
     */
    public static void detectBorders(Bitmap bitmap, ValueHolder<Integer> top, ValueHolder<Integer> left,
                                     ValueHolder<Integer> right, ValueHolder<Integer> bottom) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int frame = pixels[0];
        int minX = width, minY = height, maxX = -1, maxY = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (!near(pixels[y * width + x], frame)) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) {
            // One color everywhere: nothing inside to crop to.
            minX = 0;
            minY = 0;
            maxX = width - 1;
            maxY = height - 1;
        }
        top.value = minY;
        left.value = minX;
        right.value = maxX + 1;
        bottom.value = maxY + 1;
    }

    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) <= FRAME_TOLERANCE
                && Math.abs(Color.green(a) - Color.green(b)) <= FRAME_TOLERANCE
                && Math.abs(Color.blue(a) - Color.blue(b)) <= FRAME_TOLERANCE;
    }

    /** The width at which the region's shorter side reaches TARGET_SIDE. */
    public static int getTargetWidth(Rect rect) {
        return rect.width() >= rect.height() && rect.height() > 0
                ? (int) Math.ceil((double) TARGET_SIDE * rect.width() / rect.height()) : TARGET_SIDE;
    }

    /** The height at which the region's shorter side reaches TARGET_SIDE. */
    public static int getTargetHeight(Rect rect) {
        return rect.height() >= rect.width() && rect.width() > 0
                ? (int) Math.ceil((double) TARGET_SIDE * rect.height() / rect.width()) : TARGET_SIDE;
    }

    /**
     * Reads the stamp's two strips at the bottom of rect into id and header, still permuted.
     * False when the blank band is too short to hold them or carries no mark at all.
     */
    public static boolean encodeRowBits(Bitmap bitmap, Rect rect, ValueHolder<Long> id, ValueHolder<Long> header) {
        int side = cellSide(rect.width());
        if (countBlankBottomRows(bitmap, rect) < 2 * side) {
            return false;
        }
        header.value = readStrip(bitmap, rect, rect.bottom - side, side);
        id.value = readStrip(bitmap, rect, rect.bottom - 2 * side, side);
        return id.value != 0 || header.value != 0;
    }

    static int cellSide(int width) {
        return Math.max(2, width / CELLS);
    }

    /** Each cell's middle half, averaged: a dark one is a set bit. */
    private static long readStrip(Bitmap bitmap, Rect rect, int stripTop, int side) {
        long bits = 0;
        double cellWidth = rect.width() / (double) CELLS;
        int y0 = stripTop + side / 4;
        int y1 = Math.max(y0 + 1, stripTop + side - side / 4);
        for (int cell = 0; cell < CELLS; cell++) {
            int x0 = rect.left + (int) Math.round((cell + 0.25) * cellWidth);
            int x1 = Math.max(x0 + 1, rect.left + (int) Math.round((cell + 0.75) * cellWidth));
            if (meanLuminance(bitmap, x0, y0, x1, y1) < MARK_LEVEL) {
                bits |= 1L << cell;
            }
        }
        return bits;
    }

    private static double meanLuminance(Bitmap bitmap, int x0, int y0, int x1, int y1) {
        int w = x1 - x0;
        int h = y1 - y0;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, x0, y0, w, h);
        long sum = 0;
        for (int p : pixels) {
            sum += luminance(p);
        }
        return sum / (double) pixels.length;
    }

    private static int luminance(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    /** Value bit i sits at position (i * 37 + 11) mod 64 of the stored form. */
    static int permutedPosition(int bit) {
        return (bit * 37 + 11) % 64;
    }

    public static long unpermute(long stored) {
        long value = 0;
        for (int bit = 0; bit < 64; bit++) {
            if ((stored >>> permutedPosition(bit) & 1) != 0) {
                value |= 1L << bit;
            }
        }
        return value;
    }

    /** The number of rows at the bottom of rect whose pixels are all blank. */
    public static int countBlankBottomRows(Bitmap bitmap, Rect rect) {
        int width = rect.width();
        int[] row = new int[width];
        int count = 0;
        for (int y = rect.bottom - 1; y >= rect.top; y--, count++) {
            bitmap.getPixels(row, 0, width, rect.left, y, width, 1);
            for (int p : row) {
                if (Color.red(p) < BLANK_LEVEL || Color.green(p) < BLANK_LEVEL || Color.blue(p) < BLANK_LEVEL) {
                    return count;
                }
            }
        }
        return count;
    }

    /** The rows that one cell of the hash grid spans; 0 for an empty region. */
    public static int calculateSpan(int w, int h) {
        return w <= 0 || h <= 0 ? 0 : (h + GRID - 1) / GRID;
    }

    /**
     * The GRID x GRID luminance hash of rect, GRID * GRID / 8 bytes; null for a region smaller
     * than the grid or a format version this code does not know.
     */
    public static byte[] computeHash(Bitmap bitmap, Rect rect, byte version) {
        if (version < 0 || version > 1 || rect.width() < GRID || rect.height() < GRID) {
            return null;
        }
        double[] means = new double[GRID * GRID];
        double total = 0;
        for (int gy = 0; gy < GRID; gy++) {
            for (int gx = 0; gx < GRID; gx++) {
                int x0 = rect.left + gx * rect.width() / GRID;
                int x1 = rect.left + (gx + 1) * rect.width() / GRID;
                int y0 = rect.top + gy * rect.height() / GRID;
                int y1 = rect.top + (gy + 1) * rect.height() / GRID;
                means[gy * GRID + gx] = meanLuminance(bitmap, x0, y0, x1, y1);
                total += means[gy * GRID + gx];
            }
        }
        double mean = total / means.length;
        byte[] hash = new byte[means.length / 8];
        for (int i = 0; i < means.length; i++) {
            if (means[i] > mean) {
                hash[i / 8] |= (byte) (1 << (i % 8));
            }
        }
        return hash;
    }
}

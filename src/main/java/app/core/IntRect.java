/*
 * Holds a mutable integer rectangle as an origin point plus a width and height, with copying,
 * printing, equality and hashing all based on the four fields.
 */
package app.core;

public final class IntRect {
	
	public int originX, originY;
	public int extentW, extentH;
	
	@Override
	public final Object clone() {
		return new IntRect(originX, originY, extentW, extentH);		
	}

	public IntRect(int originX, int originY, int extentW, int extentH) {
		this.originX = originX;
		this.originY = originY;
		this.extentW = extentW;
		this.extentH = extentH;
	}

	public IntRect() {
		this(0, 0, 0, 0);
	}

	@Override
	public final int hashCode() {
		// Each field is widened to double and its 64-bit pattern folded to 32 bits by XOR of its
		// two halves; the four results are combined with multiplier 31 in the order height, width,
		// x, y, so equal rectangles hash equally.
		long bitsH = Double.doubleToLongBits((double)extentH);
        int hashH = (int)(bitsH ^ bitsH >>> 32);
        long bitsW = Double.doubleToLongBits((double)extentW);
        int hashW = (int)(bitsW ^ bitsW >>> 32);
        long bitsX = Double.doubleToLongBits((double)originX);
        int hashX = (int)(bitsX ^ bitsX >>> 32);
        long bitsY = Double.doubleToLongBits((double)originY);
        int hashY = (int)(bitsY ^ bitsY >>> 32);
        return ((((1 * 31 + hashH) * 31 + hashW) * 31 + hashX) * 31 + hashY);
	}

	@Override
	public final boolean equals(Object that) {
		if (this == that)
			return true;
		if (!(that instanceof IntRect))
			return false;
		IntRect other = (IntRect)that;
        return (originX == other.originX && originY == other.originY && extentW == other.extentW && extentH == other.extentH);
	}

	@Override
	public final String toString() {
		// For example, origin (3, 4) with size 10 by 20 prints as {3, 4, 10x20}.
		return "{" + originX + ", " + originY + ", " + extentW + "x" + extentH + "}";
	}
}

// Stand-in for androidx.renderscript (RenderScript support library), which no registry serves: only the members this app calls.
package androidx.renderscript;

import android.graphics.Bitmap;

/** A copy of a bitmap's pixels (ARGB ints, row by row) that scripts read and write. */
public class Allocation {
    final int width;
    final int height;
    final int[] pixels;

    private Allocation(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        rs.checkAlive();
        Allocation allocation = new Allocation(bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(allocation.pixels, 0, allocation.width, 0, 0, allocation.width, allocation.height);
        return allocation;
    }

    public Element getElement() {
        return Element.RGBA_8888;
    }

    /** Writes the cells into the bitmap, which must have the allocation's size and be mutable. */
    public void copyTo(Bitmap bitmap) {
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            throw new IllegalArgumentException("bitmap is " + bitmap.getWidth() + "x" + bitmap.getHeight()
                    + ", allocation is " + width + "x" + height);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}

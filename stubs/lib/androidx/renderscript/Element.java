// Stand-in for androidx.renderscript (RenderScript support library), which no registry serves: only the members this app calls.
package androidx.renderscript;

/** The type of one cell of an Allocation; bitmaps give 8-bit RGBA cells. */
public class Element {
    static final Element RGBA_8888 = new Element();

    private Element() {
    }
}

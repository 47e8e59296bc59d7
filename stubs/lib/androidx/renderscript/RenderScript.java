// Stand-in for androidx.renderscript (RenderScript support library), which no registry serves: only the members this app calls.
package androidx.renderscript;

import android.content.Context;

/** A compute context. Scripts here run in plain Java on the calling thread, so it holds nothing. */
public class RenderScript {
    private boolean destroyed;

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
        destroyed = true;
    }

    void checkAlive() {
        if (destroyed) throw new IllegalStateException("RenderScript was destroyed");
    }
}

package typeface;

import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * The typeface to use for each text style.
 */
public class FontConfig {
    private final SparseArray<Typeface> typefaces;

    private FontConfig(SparseArray<Typeface> typefaces) {
        this.typefaces = typefaces;
    }

    /**
     * The typeface set for the style, else the one for Typeface.NORMAL.
     */
    public Typeface get(int style) {
        // Falls back to the NORMAL typeface, or null when neither is set.
        return typefaces.get(style, typefaces.get(Typeface.NORMAL));
    }

    public static class Builder {
        private final SparseArray<Typeface> typefaces = new SparseArray<>();

        public Builder set(int style, Typeface typeface) {
            typefaces.put(style, typeface);
            return this;
        }

        public FontConfig create() {
            // Shares the builder's array, so a later set on the same builder changes this config
            // too.
            return new FontConfig(typefaces);
        }
    }
}

package app.getright.dslrdualcamera;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class Utilss {
    private static final Map<String, Typeface> fonts = new HashMap<String, Typeface>();

    /**
     * Returns the font file of that name in assets, loaded once and kept, or null where it cannot
     * be loaded.
     */
    public static synchronized Typeface getFonts(Context context, String name) {
        if (!fonts.containsKey(name)) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), name);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            fonts.put(name, typeface);
        }
        return fonts.get(name);
    }
}

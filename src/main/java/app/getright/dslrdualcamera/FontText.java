/*
 * A TextView that, when inflated from XML, reads a ttf_name attribute from a custom namespace. It
 * then applies the typeface that Utilss.getFonts returns for that name. Only the two-argument
 * constructor reads the attribute, so views created in code or with a style argument keep the
 * default font.
 */
package app.getright.dslrdualcamera;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontText extends TextView {

    String TAG = getClass().getName();
    private Context mContext;
    private String ttfName;

    public FontText(Context context) {
        super(context);
        mContext = context;
    }

    public FontText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The font lookup is skipped in the layout editor preview.
        if (!isInEditMode()) {
            // The lookup does not depend on i, so when ttf_name is present, init runs once for
            // each attribute in the set and applies the same font each time.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                ttfName = attrs.getAttributeValue("http://schemas.android.com/apk/lib/app.e_shop.util", "ttf_name");
                if(ttfName != null) {
                    init();
                }
            }
        }
    }

    public FontText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    private void init() {
        Typeface tf = Utilss.getFonts(mContext, ttfName);
        // If no typeface comes back, the view keeps its current font.
        if(tf != null) {
            this.setTypeface(tf);
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }

}

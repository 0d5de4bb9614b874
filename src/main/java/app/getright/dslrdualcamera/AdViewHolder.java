/*
 * Holds the views of one more-apps card, looked up once when the holder is built, so the list's
 * adapter can fill and reuse them without searching the layout again.
 */
package app.getright.dslrdualcamera;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One card of the more-apps list (layout ad_item).
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    CardView cardView;
    ImageView imageView;
    TextView tvName, tvInfo;

    /**
     * Each cast assumes that the layout passed in has views with these ids and of these types; a
     * view of another type fails here with a ClassCastException.
     */
    public AdViewHolder(View itemView) {
        super(itemView);
        cardView = (CardView) itemView.findViewById(R.id.cardView);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
    }
}

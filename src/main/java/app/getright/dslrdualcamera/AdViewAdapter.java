/*
 * Shows a JSON array of app entries as a list of cards. Each card shows the entry's appName and
 * appDecription text and the icon from iconURL, which Universal Image Loader loads. Tapping a card
 * opens appURL with a view intent. Cards alternate between light and dark backgrounds by position.
 */
package app.getright.dslrdualcamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolder> {
    LayoutInflater inflater;
    JSONArray adList;
    Context context;
    protected ImageLoader imageLoader;
    /**
     * Icons are cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4, which
     * halves the memory each icon takes.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * The list is kept as given, so changes made to it later show up on the next bind.
     */
    public AdViewAdapter(Context context, JSONArray list){
        this.context = context;
        inflater = LayoutInflater.from(context);
        adList = list;

    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdViewHolder(inflater.inflate(R.layout.ad_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, final int position) {
        try {
            JSONObject ad = adList.getJSONObject(position);
            String url = ad.getString("iconURL");
            final String appUrl = ad.getString("appURL");
            holder.tvName.setText(ad.getString("appName"));
            holder.tvInfo.setText(ad.getString("appDecription"));
            this.imageLoader = ImageLoader.getInstance();
            // Once the loader has a configuration, Universal Image Loader keeps it and ignores
            // later init calls. So this default configuration applies only if nothing configured
            // the loader first.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            ImageLoader.getInstance().displayImage(url, holder.imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String s, View view, int i, int i1) {

                }
            });

            // Even positions get the light color and odd positions the dark one. For example, 0 is
            // light, 1 is dark and 2 is light again.
            if(position % 2 == 0){
                holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.trans_white_light));
            }else{
                holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.trans_white_dark));
            }

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // appUrl is final so the listener keeps the value from this bind, even after
                    // the holder is recycled.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count includes entries that fail to bind.
        return adList.length();
    }
}

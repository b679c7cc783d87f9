/*
 * Shows a mixed list where every third position (0, 3, 6, ...) is a native express ad and the
 * other positions are Images entries drawn as video or ringtone rows. The type string given to the
 * constructor is compared, ignoring case, with two string resources on each bind. For songs, the
 * row loads a thumbnail and opens a watch URL. For ringtones, it shows the app logo and passes the
 * tapped position to the hosting QuoteActivity. getItemViewType derives the slot kind from the
 * position alone, so the caller must place ad views and Images items at matching indices.
 */
package com.pritatix.mahakal.shiva.ringtone.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.NativeExpressAdView;
import com.pritatix.mahakal.shiva.ringtone.QuoteActivity;
import com.pritatix.mahakal.shiva.ringtone.R;
import com.pritatix.mahakal.shiva.ringtone.models.Images;
import com.pritatix.mahakal.shiva.ringtone.views.CustomTextView;

import java.util.List;

public class VideoListRecyclerViewAdapter extends RecyclerView.Adapter<VideoListRecyclerViewAdapter.ViewHolder> {

    /**
     * Mixed list of Images and NativeExpressAdView entries, kept as the caller passed it.
     */
    private final List<Object> mValues;
    private Context context;
    /**
     * Chooses row behaviour; it is compared case-insensitively with the lbl_shivsongs and
     * lbl_shivringtones strings on each bind, so it must not be null.
     */
    private String type;
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_NATIVE_AD = 1;
    private static final String TAG = "VideoListRecyclerViewA";

    public VideoListRecyclerViewAdapter(Context context, List<Object> items, String type) {
        mValues = items;
        this.context = context;
        this.type = type;
    }

    /**
     * Picks the row layout from the view type; any type other than the ad type gets the video row
     * layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;
        switch (viewType) {
            case VIEW_TYPE_NATIVE_AD:
                View nativeAdView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_smallnativead, parent, false);
                vh = new NativeAdExpressViewHolder(nativeAdView);
                break;

            case VIEW_TYPE_NORMAL:
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_videolist,
                        parent, false);
                vh = new ViewHolder(view);
                break;
        }
        return vh;
    }
    /**
     * Positions divisible by three are ads: in a list of 7 entries, positions 0, 3 and 6 are ads
     * and 1, 2, 4 and 5 are rows.
     */
    @Override
    public int getItemViewType(int position) {
        return  (position % 3 == 0)?VIEW_TYPE_NATIVE_AD:VIEW_TYPE_NORMAL;
    }

    /**
     * The kind is recomputed from the position and the entry is cast to match, so an entry of the
     * wrong class at a position throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int viewtype = getItemViewType(position);
        switch (viewtype) {
            case VIEW_TYPE_NORMAL:
            default:
                final Images videoData = (Images) mValues.get(position);
                holder.txt_username.setText(videoData.getName());
                // The spinner is tinted with the primary color on every bind and stays visible
                // until the thumbnail load ends or the ringtone branch hides it; if type matches
                // neither label, only the name and this tint are set.
                holder.progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context,R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                if (type.equalsIgnoreCase(context.getString(R.string.lbl_shivsongs))) {
                    holder.iv_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getScreenshot supplies the video id appended to the watch URL; if no
                            // app can handle the VIEW intent, a toast is shown instead of the
                            // exception escaping.
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://www.youtube.com/watch?v=" +
                                                videoData.getScreenshot())));
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(context,
                                        "either youtube app not installed or disable",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                    // The thumbnail comes from the same id. Both callbacks hide the spinner and
                    // show the play icon, so a failed load still leaves the row playable.
                    // Returning false lets Glide go on to set the image or error drawable itself.
                    Glide.with(context).load("http://img.youtube.com/vi/" + videoData.getScreenshot() + "/0.jpg")
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.iv_play.setVisibility(View.VISIBLE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.iv_play.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            }).into(holder.iv_thumbnail);
                } else if (type.equalsIgnoreCase(context.getString(R.string.lbl_shivringtones))) {
                    // The final position is handed to the hosting activity, which must be a
                    // QuoteActivity for this cast to succeed; the index counts ad slots too, so
                    // the first ringtone row reports position 1.
                    holder.iv_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((QuoteActivity) context).onItemClick(position);
                        }
                    });
                    // No image is loaded for ringtones, so the spinner is hidden at once and the
                    // logo is shown as the thumbnail at 70 percent opacity.
                    holder.progressBar.setVisibility(View.GONE);
                    holder.iv_play.setVisibility(View.VISIBLE);
                    holder.iv_thumbnail.setVisibility(View.VISIBLE);
                    holder.iv_thumbnail.setAlpha(0.7f);
                    holder.iv_thumbnail.setImageResource(R.drawable.logo);
                }
                break;
            case VIEW_TYPE_NATIVE_AD:
                // A view can have only one parent, so the slot is cleared and the ad is removed
                // from any earlier LinearLayout parent before it is attached here.
                NativeAdExpressViewHolder nativeAdExpressViewHolder = (NativeAdExpressViewHolder) holder;
                NativeExpressAdView nativeExpressAdView = (NativeExpressAdView) mValues.get(position);
                LinearLayout nativeLayout = (LinearLayout) nativeAdExpressViewHolder.itemView;
                nativeLayout.removeAllViews();
                if (nativeExpressAdView.getParent() != null) {
                    ((LinearLayout) nativeExpressAdView.getParent()).removeView(nativeExpressAdView);
                }
                nativeLayout.addView(nativeExpressAdView);
                break;
        }


    }

    /**
     * Counts ad entries and content rows alike, since both live in mValues.
     */
    @Override
    public int getItemCount() {
        return mValues.size();
    }


    /**
     * Caches the row's views; mView keeps the root, though binding does not read it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView iv_play;
        public AppCompatImageView iv_thumbnail;
        public CustomTextView txt_username;
        public ProgressBar progressBar;
        public View mView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            txt_username = (CustomTextView) view.findViewById(R.id.txt_vidusername);
            iv_thumbnail = (AppCompatImageView) view.findViewById(R.id.iv_thumbnail);
            iv_play = (AppCompatImageView) view.findViewById(R.id.iv_play);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Ad slot holder whose own itemView field hides the inherited one and is cast to LinearLayout
     * at bind time, so the ad layout's root must be a LinearLayout.
     */
    public class NativeAdExpressViewHolder extends ViewHolder {
        public View itemView;

        public NativeAdExpressViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

}

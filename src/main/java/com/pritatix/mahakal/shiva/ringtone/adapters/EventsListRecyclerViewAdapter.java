/*
 * Shows a mixed list where every fifth position (0, 5, 10, ...) is a native express ad and every
 * other position is a Post showing its question text with copy and share buttons. getItemViewType
 * decides the slot kind from the position alone. onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder casts the list entry to the type that slot expects. The caller must
 * therefore place ad views and posts in the list at exactly those indices. The clipboard service
 * is fetched once in the constructor and shared by every copy button.
 */
package com.pritatix.mahakal.shiva.ringtone.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.NativeExpressAdView;
import com.pritatix.mahakal.shiva.ringtone.R;
import com.pritatix.mahakal.shiva.ringtone.models.Post;
import com.pritatix.mahakal.shiva.ringtone.utility.ShareUtility;
import com.pritatix.mahakal.shiva.ringtone.views.CustomTextView;

import java.util.List;

public class EventsListRecyclerViewAdapter extends RecyclerView.Adapter<EventsListRecyclerViewAdapter.ViewHolder> {

    /**
     * Holds both Post and NativeExpressAdView entries; the caller's list is kept as given, so
     * later changes to it appear once the adapter is notified.
     */
    private final List<Object> mValues;
    private Context context;
    private ClipboardManager clipboardManager;
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_NATIVE_AD = 1;
    private static final String TAG = "EventsListRecyclerViewA";

    /**
     * Looks up the clipboard service once from the given context; the same context later shows the
     * toasts and starts sharing.
     */
    public EventsListRecyclerViewAdapter(Context context, List<Object> items, int color_id) {
        mValues = items;
        this.context = context;

        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

    }

    /**
     * Picks the row layout from the view type; any type other than the ad type falls through to
     * the quote layout.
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
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listitem_quote, parent, false);
                vh = new ViewHolder(view);
                break;
        }
        return vh;
    }

    /**
     * The kind is worked out again from the position rather than from the holder, and the entry is
     * cast to match, so list contents and getItemViewType must agree; for example, position 3 is
     * cast to Post and position 5 to NativeExpressAdView.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        int viewtype = getItemViewType(position);
        switch (viewtype) {
            case VIEW_TYPE_NORMAL:
            default:

                final Post eventData = (Post) mValues.get(position);
                Log.e(TAG, "onBindViewHolder: " + eventData);
                holder.txt_quote.setText(eventData.getQuestion());

                // Listeners are replaced on every bind, so a recycled holder always copies or
                // shares the post it currently shows, captured through the final eventData.
                holder.ibtn_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "onClick: Copy clicked ");
                        ClipData clip = ClipData.newPlainText("Copied", eventData.getQuestion());
                        clipboardManager.setPrimaryClip(clip);
                        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
                    }
                });

                holder.ibtn_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "onClick: Shared clicked");

                        ShareUtility shareUtility = new ShareUtility();
                        // The question is shared with a newline before and after it.
                        shareUtility.shareApplication(context, "\n" + eventData.getQuestion() + "\n");
                    }
                });
                break;

            case VIEW_TYPE_NATIVE_AD:
                // An ad view can have only one parent, so the slot is emptied and the ad is taken
                // out of whichever row held it before it is added here; that earlier parent is
                // cast to LinearLayout.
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

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Positions divisible by five are ads: 0, 5 and 10 give VIEW_TYPE_NATIVE_AD, while 1 to 4 give
     * VIEW_TYPE_NORMAL.
     */
    @Override
    public int getItemViewType(int position) {
        return  ( position % 5 == 0 )?VIEW_TYPE_NATIVE_AD:VIEW_TYPE_NORMAL;
    }


    /**
     * Caches the child views of a quote row; binding uses txt_quote, ibtn_copy and ibtn_share.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rlmain;
        public CustomTextView txt_quote;
        public ImageButton ibtn_copy;
        public ImageButton ibtn_share;
        public CardView cardView;

        public ViewHolder(View view) {
            super(view);
            rlmain = (RelativeLayout) view.findViewById(R.id.rlmain);
            txt_quote = (CustomTextView) view.findViewById(R.id.txtquote);
            ibtn_copy = (ImageButton) view.findViewById(R.id.ibtncopy);
            ibtn_share = (ImageButton) view.findViewById(R.id.ibtnshare);
            cardView=(CardView)view.findViewById(R.id.cardview);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
    /**
     * Ad slot holder that keeps its own itemView field, which onBindViewHolder casts to
     * LinearLayout, so the small native ad layout's root must be a LinearLayout.
     */
    public class NativeAdExpressViewHolder extends ViewHolder {
        public View itemView;
        public NativeAdExpressViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
        }
    }
}

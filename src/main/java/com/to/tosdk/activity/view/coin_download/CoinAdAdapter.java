/*
 * Shows a list of ad items five rows at a time. The constructor pads the list to whole pages,
 * nextPage cycles a page index, and each bind reads the item at currentPage * 5 + position.
 * sortByState reorders the whole list in place but does not refresh, so callers must call
 * notifyDataSetChanged afterwards. Binding also asks each item that has a loader to show its
 * entity; when that succeeds, it reports an event and tells the shared registry the item is ready.
 * Row clicks go to one listener, and rows without an entity get no click handler.
 */
package com.to.tosdk.activity.view.coin_download;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.to.base.util.ImageLoader;
import com.to.tosdk.AdEventReporter;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.reserve.item.AdItem;
import com.to.tosdk.reserve.item.AdItemRegistry;
import com.to.tosdk.reserve.item.StyleAdItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CoinAdAdapter extends RecyclerView.Adapter<CoinAdAdapter.CoinAdViewHolder> {

    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so the padding and sorting below change the caller's list
     * too.
     */
    private List<AdItem> adList;
    private CoinAdClickListener listener;
    /**
     * Zero-based page index; the rows shown are the items from currentPage * 5 through currentPage
     * * 5 + 4.
     */
    private int currentPage = 0;

    public CoinAdAdapter(List<AdItem> adList, Context context) {
        if (adList == null) {
            throw new NullPointerException("AD LIST CAN NOT BE NULL IN ADAPTER");
        }
        this.adList = adList;
        // Pad with empty items so that every page holds exactly 5 entries
        int remainder = adList.size() % 5;
        // Lists of five or fewer items are left alone and shown as one short page. For example, 7
        // items give remainder 2, so 3 fillers are appended, making 10 items and two full pages;
        // that keeps currentPage * 5 + position in range on every page.
        if (adList.size() % 5 != 0 && adList.size() > 5) {
            for (int i = 0; i < 5 - remainder; i++) {
                this.adList.add(new StyleAdItem(null));
            }
        }
        this.inflater = LayoutInflater.from(context);
    }

    public void sortByState() {
        Collections.sort(adList, new Comparator<AdItem>() {
            @Override
            public int compare(AdItem o1, AdItem o2) {
                // Sorts by a descending score: any other state scores 2, activated 1 and empty 0,
                // so pending ads come first, claimed ones next and empty fillers last.
                // Collections.sort is stable, so items with equal scores keep their order. Every
                // item needs a non-null state, because switching on a null enum throws
                // NullPointerException.
                int score1 = 0;
                int score2 = 0;
                switch (o1.getState()) {
                    case AD_STATE_ACTIVATED:
                        score1 = 1;
                        break;
                    case AD_STATE_EMPTY:
                        score1 = 0;
                        break;
                    default:
                        score1 = 2;
                        break;
                }
                switch (o2.getState()) {
                    case AD_STATE_ACTIVATED:
                        score2 = 1;
                        break;
                    case AD_STATE_EMPTY:
                        score2 = 0;
                        break;
                    default:
                        score2 = 2;
                        break;
                }
                return score2 - score1;
            }
        });
    }

    public int nextPage() {
        // The page count is size / 5, so with 10 items the index goes 0, 1, 0. With fewer than 5
        // items there is no full page and the index stays put; with exactly 5 it stays 0, but the
        // rows are still rebound.
        if (this.adList.size() / 5 == 0) {
            return currentPage;
        }
        currentPage = (currentPage + 1) % (this.adList.size() / 5);
        notifyDataSetChanged();
        return currentPage;
    }

    @Override
    public int getItemCount() {
        // Never more than one page of rows; paging works by offsetting the index in bindAdItem,
        // not by changing the count.
        return adList.size() <= 5 ? adList.size() : 5;
    }

    @Override
    public void onBindViewHolder(CoinAdViewHolder holder, int position) {
        bindAdItem(holder, position);
    }

    @Override
    public CoinAdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public CoinAdViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.to_coin_ad_item, parent, false);
        return new CoinAdViewHolder(itemView);
    }

    public void bindAdItem(CoinAdViewHolder holder, final int position) {
        final AdItem item = adList.get(currentPage * 5 + position);
        holder.bind(item);
        // The handler captures this row's position and item as of this bind; a later sort or page
        // change reaches the row only after it is rebound.
        if (item.getEntity() == null) {
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAdClick(position, item);
                    }
                }
            });
        }
    }

    public AdItem getCurrentAd() {
        // Returns the first item on the current page, or null when the list has no item at that
        // offset, as with an empty list.
        if (adList.size() > currentPage * 5) {
            return adList.get(currentPage * 5);
        }
        return null;
    }

    public void setOnAdClickListener(CoinAdClickListener listener) {
        this.listener = listener;
    }

    public interface CoinAdClickListener {
        void onAdClick(int position, AdItem adItem);
    }

    static class CoinAdViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        ImageView coinIcon;
        TextView titleView;
        TextView subtitleView;
        TextView coinCountView;
        TextView actionView;
        /**
         * Every view whose visibility follows whether the bound item has an entity.
         */
        List<View> views = new ArrayList<>();

        CoinAdViewHolder(View itemView) {
            super(itemView);
            views.add(iconView = itemView.findViewById(R.id.iv_ad_icon));
            views.add(coinIcon = itemView.findViewById(R.id.iv_ad_coin));
            views.add(titleView = itemView.findViewById(R.id.tv_ad_title));
            views.add(subtitleView = itemView.findViewById(R.id.tv_ad_subtitle));
            views.add(coinCountView = itemView.findViewById(R.id.tv_ad_coin));
            views.add(actionView = itemView.findViewById(R.id.tv_ad_action));
        }

        void bind(AdItem adItem) {
            for (View view : views) {
                // INVISIBLE rather than GONE keeps the layout space, so filler rows take the same
                // room as real ones.
                view.setVisibility(adItem.getEntity() == null ? View.INVISIBLE : View.VISIBLE);
            }
            actionView.setActivated(adItem.getState() == AdState.AD_STATE_ACTIVATED);
            // The coin icon and count appear only for items that are neither activated nor empty.
            coinIcon.setVisibility(adItem.getState() == AdState.AD_STATE_ACTIVATED || adItem.getState() == AdState.AD_STATE_EMPTY ? View.GONE : View.VISIBLE);
            coinCountView.setVisibility(adItem.getState() == AdState.AD_STATE_ACTIVATED || adItem.getState() == AdState.AD_STATE_EMPTY ? View.GONE : View.VISIBLE);
            actionView.setText(adItem.getState() == AdState.AD_STATE_ACTIVATED ? itemView.getContext().getText(R.string.to_coin_download_action_activated) : itemView.getContext().getText(R.string.to_coin_download_action));
            coinCountView.setText("+" + adItem.getDelay());
            // A positive ToSdkAd.channel is used as a drawable resource id for the coin icon; zero
            // or less keeps the layout's image.
            if (ToSdkAd.channel > 0) {
                coinIcon.setImageResource(ToSdkAd.channel);
            }
            if (adItem.getEntity() != null) {
                // Cleared first so a recycled row does not show the previous item's icon while the
                // new one loads.
                iconView.setImageBitmap(null);
                new ImageLoader().displayRounded(iconView, adItem.getIconUrl());
                titleView.setText(adItem.getTitle());
                subtitleView.setText(adItem.getDescription());
            }
            // This runs on every bind, including rebinds after sorting or paging, so whether the
            // event and the ready notice repeat depends on what show returns on later calls.
            if (adItem.getState() != AdState.AD_STATE_EMPTY && adItem.getLoader() != null) {
                if(adItem.show(adItem.getEntity())) {
                    AdEventReporter.reportAdEvent("9000000001", String.valueOf(6), adItem.getEntity());
                    AdItemRegistry.getInstance().notifyItemReady(adItem);
                }
            }
        }

    }
}

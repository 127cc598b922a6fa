/*
 * Shows reserve ad items three rows at a time, with the same paging as the five-row coin list. The
 * constructor pads the list to whole pages, nextPage cycles the page index, and each bind reads
 * item currentPage * 3 + position. sortByState reorders the shared list in place and leaves the
 * refresh to the caller. Rows show an icon, a title and an action label with a coin amount; only
 * rows whose item has an entity get a click handler.
 */
package com.to.tosdk.activity.view.reserve;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.to.base.config2.AdConfigManager;
import com.to.base.util.ImageLoader;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.item.AdItem;
import com.to.tosdk.ad.item.StyleAdItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReserveAdAdapter extends RecyclerView.Adapter<ReserveAdAdapter.ReserveAdViewHolder> {

    private LayoutInflater inflater;
    /**
     * Kept by reference, so the padding and sorting below change the caller's list.
     */
    private List<AdItem> adList;
    private ReserveAdClickListener listener;
    private int currentPage = 0;

    public ReserveAdAdapter(List<AdItem> adList, Context context) {
        if (adList == null) {
            throw new NullPointerException("AD LIST CAN NOT BE NULL IN ADAPTER");
        }
        this.adList = adList;
        // Pad with empty items so that every page holds exactly 3 entries
        int remainder = adList.size() % 3;
        // For example, 4 items give remainder 1, so 2 empty-state fillers are appended, making 6
        // items over two pages. Lists of three or fewer items stay unpadded on one page.
        if (adList.size() % 3 != 0 && adList.size() > 3) {
            for (int i = 0; i < 3 - remainder; i++) {
                this.adList.add(new StyleAdItem(AdState.AD_STATE_EMPTY));
            }
        }
        this.inflater = LayoutInflater.from(context);
    }

    public void sortByState() {
        Collections.sort(adList, new Comparator<AdItem>() {
            @Override
            public int compare(AdItem o1, AdItem o2) {
                // Sorts by a descending score: other states score 2, activated 1 and empty 0, so
                // pending items come first and fillers last. Ties keep their order because
                // Collections.sort is stable. A null state would throw in the switch.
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
        // With fewer than 3 items there is no whole page and the index stays put; with 6 items it
        // goes 0, 1, 0.
        if (this.adList.size() / 3 == 0) {
            return currentPage;
        }
        currentPage = (currentPage + 1) % (this.adList.size() / 3);
        notifyDataSetChanged();
        return currentPage;
    }


    @Override
    public int getItemCount() {
        // At most one page of rows; bindAdItem offsets into the list by the page.
        return adList.size() <= 3 ? adList.size() : 3;
    }

    @Override
    public void onBindViewHolder(ReserveAdViewHolder holder, int position) {
        bindAdItem(holder, position);
    }

    @Override
    public ReserveAdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ReserveAdViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.to_list_item_reserve_ad, parent, false);
        return new ReserveAdViewHolder(itemView);
    }

    public void bindAdItem(ReserveAdViewHolder holder, final int position) {
        final AdItem item = adList.get(currentPage * 3 + position);
        holder.bind(item);
        // Rows without an entity get no handler; the handler captures position and item as of this
        // bind.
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
        // Returns the first item on the current page, or null when the list is shorter than that
        // offset.
        if (adList.size() > currentPage * 3) {
            return adList.get(currentPage * 3);
        }
        return null;
    }

    public void setOnAdClickListener(ReserveAdClickListener listener) {
        this.listener = listener;
    }

    public interface ReserveAdClickListener {
        void onAdClick(int position, AdItem adItem);
    }

    static class ReserveAdViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleView;
        TextView actionView;
        LinearLayout actionContainer;
        ImageView coinIcon;

        ReserveAdViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_ad_icon);
            titleView = itemView.findViewById(R.id.tv_ad_title);
            actionContainer = itemView.findViewById(R.id.ll_ad_action);
            actionView = itemView.findViewById(R.id.tv_ad_action);
            coinIcon = itemView.findViewById(R.id.iv_coin);
        }

        void bind(AdItem adItem) {
            // INVISIBLE keeps the row's space for fillers. Their old title text is not cleared; it
            // just stays hidden.
            iconView.setVisibility(adItem.getEntity() == null ? View.INVISIBLE : View.VISIBLE);
            titleView.setVisibility(adItem.getEntity() == null ? View.INVISIBLE : View.VISIBLE);
            actionContainer.setVisibility(adItem.getEntity() == null ? View.INVISIBLE : View.VISIBLE);
            actionContainer.setActivated(adItem.getState() == AdState.AD_STATE_ACTIVATED);
            // Here the coin icon hides only for activated items.
            coinIcon.setVisibility(adItem.getState() == AdState.AD_STATE_ACTIVATED ? View.GONE : View.VISIBLE);
            // Activated items get a fixed label. Other items get the configured button text used
            // as a format string, with getCoins() as its single argument.
            actionView.setText(
                    adItem.getState() == AdState.AD_STATE_ACTIVATED
                            ? "\u5df2\u9886\u53d6" :
                            String.format(AdConfigManager.getReserveAdButtonText(), adItem.getCoins()));
            if (adItem.getEntity() != null) {
                // Cleared first so a recycled row does not keep its last icon while the new one
                // loads.
                iconView.setImageBitmap(null);
                new ImageLoader().displayRounded(iconView, adItem.getIconUrl());
                titleView.setText(adItem.getTitle());
            }
            // A positive ToSdkAd.channel replaces the coin icon, used as a drawable resource id.
            if (ToSdkAd.channel > 0) {
                coinIcon.setImageResource(ToSdkAd.channel);
            }
        }

    }

}

/*
 * RecyclerView adapter that binds a list of Item objects to the item layout, each row showing an
 * optional title, an image and a vip badge. The image comes from icoId when it is set, otherwise
 * from imageId, which is passed to PreviewImageView together with the adapter-wide isColor flag.
 * Clicks and long clicks on a row go to an optional listener with the adapter position. The
 * adapter holds the caller's list directly, so changes to that list need the usual notify calls.
 */
package com.talmelin.pixel.pllib.lib.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.pixel.pllib.R;
import com.talmelin.pixel.pllib.lib.dto.Item;
import com.talmelin.pixel.pllib.lib.view.PreviewImageView;

import java.util.List;

public class RVAdapter extends RecyclerView.Adapter<RVAdapter.ItemViewHolder> {

    private List<Item> items;
    private Context context;
    private ItemClickListener mClickListener;
    /**
     * Fixed at construction and passed to every PreviewImageView bind.
     */
    private final boolean isColor;

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

        TextView title;
        PreviewImageView image;
        ImageView vip;

        ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            image = itemView.findViewById(R.id.item_image);
            vip = itemView.findViewById(R.id.item_vip);
            // The holder registers itself once per created view; binding does not register
            // listeners again.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(mClickListener != null){
                // getAdapterPosition can be NO_POSITION (-1) while a removal is pending layout,
                // and the listener receives that value unchanged.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if(mClickListener != null){
                // The listener's result decides whether the long press is consumed; without a
                // listener it is not.
                return mClickListener.onLongClick(view, getAdapterPosition());
            }
            return false;
        }
    }

    public RVAdapter(List<Item> items, Context context, boolean isColor){
        super();
        this.items = items;
        this.context = context;
        this.isColor = isColor;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Item item = items.get(position);
        // Rows are recycled, so each branch sets visibility explicitly; otherwise a reused row
        // could keep a hidden title or a stale badge.
        if(item.name != null) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.name);
        }else {
            holder.title.setVisibility(View.GONE);
        }

        // icoId takes priority over imageId.
        if(item.icoId != null){
            holder.image.setImageResource(item.icoId);
        }else {
            holder.image.setImageId(item.imageId, this.isColor);
        }

        // vip is a Boolean, and null counts as not vip.
        if(item.vip != null && item.vip){
            holder.vip.setVisibility(View.VISIBLE);
        } else {
            holder.vip.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public interface ItemClickListener{
        void onItemClick(View view, int position);
        boolean onLongClick(View view, int position);
    }
}

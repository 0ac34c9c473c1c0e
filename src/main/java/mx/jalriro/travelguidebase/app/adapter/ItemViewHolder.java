/*
 * Holds the views of one RecyclerView item and forwards taps on the whole row, its button and its
 * checked image to a single callback as the item's adapter position.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import mx.jalriro.travelguidebase.R;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public Button item;

    public ImageView itemImageChecked;
    public Context context;
    public LinearLayout container;
    public LinearLayout itemLayout;
    public CardView itemCard;

    private final ItemViewHolderCallback callback;


    public ItemViewHolder(LinearLayout itemLayout, ItemViewHolderCallback callback) {
        super(itemLayout);
        itemLayout.setOnClickListener(this);
        item = itemLayout.findViewById(R.id.filter_item_tag);
        container = itemLayout.findViewById(R.id.item_container_tag);
        // This field is a child found by id, not the root passed in, which becomes the holder's
        // itemView.
        this.itemLayout = itemLayout.findViewById(R.id.item_layout_tag);
        itemCard = itemLayout.findViewById(R.id.item_card);
        itemImageChecked = itemLayout.findViewById(R.id.filter_status_selected_tag);
        itemImageChecked.setOnClickListener(this);
        item.setOnClickListener(this);

        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, when the item has been
        // removed or its position is pending. The callback receives that value unchanged.
        int position = getAdapterPosition();
        callback.onItemClick(position);
    }

    public interface ItemViewHolderCallback {
        void onItemClick(int position);
    }
}

/*
 * Header row of an expandable category list. The header button and the status image both send
 * clicks to one handler. That handler passes the row's adapter position to the callback and then
 * sets the button's right-hand arrow from the callback's expanded state.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.models.general.Category;

public class SectionHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    CardView cardView;
    Button sectionElement;
    ImageView statusChecked;
    LinearLayout linearLayout;
    Drawable arrowDown,arrowUp;
    List<Category> categories;
    /**
     * The owner of this callback tracks which sections are expanded; this holder only reflects
     * that state.
     */
    private final HeaderViewHolderCallback callback;


    public SectionHeaderViewHolder(View itemView, HeaderViewHolderCallback callback,
                                   List<Category> categoryList) {
        super(itemView);
        this.categories= categoryList;
        cardView = itemView.findViewById(R.id.header_card);
        sectionElement = itemView.findViewById(R.id.filter_header);
        statusChecked = itemView.findViewById(R.id.filter_status_selected);
        linearLayout = itemView.findViewById(R.id.header_container);



        this.callback = callback;

        // Both arrow drawables are loaded once per holder, so clicks only swap them.
        arrowUp= ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_icon_arrow_up);
        arrowDown= ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_icon_arrow_down);
        statusChecked.setOnClickListener(this);
        sectionElement.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {

        int position = getAdapterPosition();

        // The callback runs before isExpanded is checked, so the arrow shows the state after the
        // toggle: up when expanded, down when collapsed.
        callback.onHeaderClick(position,view);
        if (callback.isExpanded(position)) {
            sectionElement.setCompoundDrawablesWithIntrinsicBounds(null,null,arrowUp,null);

        } else {
            sectionElement.setCompoundDrawablesWithIntrinsicBounds(null,null,arrowDown,null);

        }

    }

    public interface HeaderViewHolderCallback {
        void onHeaderClick(int position, View view);

        boolean isExpanded(int position);
    }


}

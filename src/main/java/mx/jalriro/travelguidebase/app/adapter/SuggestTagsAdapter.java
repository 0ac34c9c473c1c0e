/*
 * Feeds suggested tags to a list view, drawing each one as a card in a single shared color with
 * the tag's title. Tapping either the card or its add button adds that tag to the activity's
 * selected-tag list and refreshes the activity's selected-tags adapter. The tag is then passed to
 * the activity's deleteTagSuggest. setList only swaps the list reference, so a caller must call
 * notifyDataSetChanged to redraw.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.PlacesListActivity;
import mx.jalriro.travelguidebase.models.general.Tag;

/**
 * Adapter for suggested tags, extends of BaseAdapter
 */
public class SuggestTagsAdapter extends BaseAdapter {

    /**
     * Log tag taken from the runtime class's simple name.
     */
    private final String TAG = getClass().getSimpleName();
    LayoutInflater inflater;
    List<Tag> tags;
    PlacesListActivity activity;
    /**
     * Applied as the background of every card; it is the same for all rows.
     */
    int color;

    public SuggestTagsAdapter(Context ctx, List<Tag> tagList, int color, PlacesListActivity activity) {

        inflater = LayoutInflater.from(ctx);
        this.tags = tagList;
        this.color = color;
        this.activity = activity;

    }

    public List<Tag> getList() {
        return tags;
    }


    public void setList(List<Tag> tagList) {
        this.tags = tagList;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of failing.
        return (tags == null) ? 0 : tags.size();
    }

    @Override
    public Object getItem(int i) {
        // Positions past the end, or a null list, give null; only the non-null, out-of-range case
        // is logged. For example, with 3 tags, i = 3 logs and returns null.
        if (tags != null && i < tags.size()) {
            return tags.get(i);
        }else{
            if(tags != null && i >= tags.size()){
                Log.e(TAG, "getItem: too fast, position is more than size");
            }
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it changes whenever the list order changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {
        ViewHolder holder = null;
        Tag tag = (Tag) getItem(position);

        // A recycled row that already carries a holder is reused; otherwise the layout is inflated
        // and its views are cached in a new holder.
        if (view != null && view.getTag() != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_tag_suggest, viewgroup, false);
            holder = new ViewHolder();
            holder.tagName = view.findViewById(R.id.tag_name);
            holder.add = view.findViewById(R.id.add);
            holder.cardTag = view.findViewById(R.id.tag_card);
            view.setTag(holder);
        }
        holder.tagName.setText(tag.getTitle());
        holder.cardTag.setCardBackgroundColor(color);
        // Listeners are set again on every bind so a recycled row acts on its current position;
        // the tag is fetched by position at click time.
        holder.cardTag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.tagListSelected.add((Tag) getItem(position));
                activity.selectedTagsAdapter.notifyDataSetChanged();
                // The suggestion is removed last, so both getItem(position) calls above still
                // return the same tag.
                activity.deleteTagSuggest((Tag) getItem(position));
            }
        });
        holder.add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.tagListSelected.add((Tag) getItem(position));
                activity.selectedTagsAdapter.notifyDataSetChanged();
                activity.deleteTagSuggest((Tag) getItem(position));
            }
        });
        return view;
    }

    /**
     * Caches the row's three child views so binding skips findViewById.
     */
    public class ViewHolder {

        TextView tagName;
        ImageButton add;
        CardView cardTag;
    }
}

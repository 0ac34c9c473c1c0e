/*
 * Lists the tags chosen in PlacesListActivity as cards, all in one colour. Tapping a card or its
 * quit button moves that tag back to the activity: the tag is added to the suggestion list, the
 * suggestion adapter is refreshed, and the activity is asked to remove it from the selected tags.
 * A null list behaves as an empty one.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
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

public class SelectedTagsAdapter extends BaseAdapter {

    List<Tag> tags;
    LayoutInflater inflater;
    /**
     * The single card background colour applied to every tag.
     */
    int color;
    PlacesListActivity activity;


    public SelectedTagsAdapter(Context context, List<Tag> tags,int color,PlacesListActivity activity){
        inflater =  LayoutInflater.from(context);
        this.tags =tags;
        this.color=color;
        this.activity=activity;
    }
    public class ViewHolder{
        TextView tagName;
        ImageButton quit;
        CardView cardTag;
    }

    public List<Tag> getList() {
        return tags;
    }

    public void setList(List<Tag> tags) {
        this.tags= tags;
    }

    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for an item from it.
        return tags == null ? 0 : tags.size();
    }

    public Object getItem(int position) {
        return tags == null ? null : tags.get(position);
    }

    public long getItemId(int position) {
        // The position stands in as the id, so ids follow list order rather than tag identity.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // reuse the holder stored in the view if there is one,
        //  otherwise we create a new one
        final Tag tag = (Tag) getItem(position);
        // Recycled rows keep their holder in the view tag; a new row is inflated only when there
        // is no holder to reuse.
        ViewHolder holder = (convertView != null && convertView.getTag() != null) ? (ViewHolder) convertView.getTag() : null;

        if(holder == null){
            convertView = inflater.inflate(R.layout.item_tag_selected,parent,false);

            holder = new ViewHolder();
            holder.tagName = convertView.findViewById(R.id.tag_name);
            holder.quit=convertView.findViewById(R.id.quit);
            holder.cardTag=convertView.findViewById(R.id.tag_card);
            convertView.setTag(holder);
        }
        holder.tagName.setText(tag.getTitle());
        holder.cardTag.setCardBackgroundColor(color);
        // The listener keeps the position from bind time and reads the tag at click time, so it
        // acts on whatever the list holds at that position then.
        holder.cardTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //remove tag of the selected items
                activity.tagListSuggest.add((Tag) getItem(position));
                activity.suggestTagsAdapter.notifyDataSetChanged();
                activity.deleteTagSelect((Tag)getItem(position));

            }
        });
        deleteSuggestTags(position);
        // The quit button does exactly what a tap on the card does.
        holder.quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //remove tag of the selected items
                activity.tagListSuggest.add((Tag) getItem(position));
                activity.suggestTagsAdapter.notifyDataSetChanged();
                activity.deleteTagSelect((Tag)getItem(position));

            }
        });

        return convertView;
    }

    private void deleteSuggestTags(final int position){
    }

}

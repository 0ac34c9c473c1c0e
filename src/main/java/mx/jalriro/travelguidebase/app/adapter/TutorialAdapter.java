/*
 * Lists tutorial entries, each row showing an item's text and its icon resource. Group items hide
 * their separator unless they are in the first row. The rows are display-only, since isEnabled
 * refuses every position.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.models.general.ItemTutorial;

public class TutorialAdapter extends BaseAdapter {
    Context context;
    List<ItemTutorial> items;
    private LayoutInflater inflater;

    public TutorialAdapter(@NonNull Context ctx, @NonNull List<ItemTutorial> items) {
        inflater = LayoutInflater.from(ctx);
        this.items = items;
        context = ctx;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ItemTutorial getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id comes from the item's hashCode, not from its position.
        return items.get(i).hashCode();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated without a parent, so the layout's root layout parameters are not resolved
            // against the list. A recycled view is reused as is.
            view = inflater.inflate(R.layout.item_list_tutorial,
                    null);
        }

        ItemTutorial item = items.get(i);
        // For example, a group item at position 0 keeps its separator, while one at position 3
        // hides it; INVISIBLE still reserves its space.
        if (item.isGroup() && i != 0) {
            view.findViewById(R.id.separator).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.separator).setVisibility(View.VISIBLE);

        }

        TextView text = view.findViewById(R.id.text);

        text.setText(item.getText());
        ImageView image = view.findViewById(R.id.image);
        // getIcon is used as a drawable resource id.
        image.setImageResource(item.getIcon());

        return view;
    }

    @Override
    public boolean isEnabled(int i) {
        // Every row is disabled, so no row can be clicked or selected.
        return false;
    }
}

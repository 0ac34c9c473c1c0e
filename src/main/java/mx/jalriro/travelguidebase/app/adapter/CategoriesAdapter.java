/*
 * Feeds a list view with category rows. setCategories swaps the array and refreshes the list.
 * getView fills a new or recycled row with the title, a colour tag, an icon and a pressed-state
 * background built from the same colour. Each row keeps its looked-up child views in a
 * CategoryViewHolder stored as the row's tag, so recycled rows skip findViewById. Icons load
 * through Picasso, either from a bundled drawable or from the category's thumbnail URL through a
 * tinting target.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.BuildVersionUtils;
import mx.jalriro.travelguidebase.app.util.SelectableBackgroundGenerator;
import mx.jalriro.travelguidebase.app.util.TintedPicassoTarget;
import mx.jalriro.travelguidebase.models.general.Category;

/**
 * {@link android.widget.ListAdapter} that can display any number of objects for the {@link mx.jalriro.travelguidebase.models.general.Category}
 * class.
 */
@SuppressLint("NewApi")
public class CategoriesAdapter extends BaseAdapter {
    /* PRIVATE FIELDS */
    private LayoutInflater mInflater;
    private Picasso mPicasso;
    private Category[] mCategories;
    private Resources mResources;
    
    /* CONSTRUCTOR */
    public CategoriesAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        // Uses the shared Picasso instance, so no adapter leaves threads and a cache of its own.
        mPicasso = Picasso.with(context);
        mResources = context.getResources();
    }

    /**
     * Returns the array field itself as last passed to setCategories, and null before the first
     * call.
     */
    public Category[] getActualList(){
        return mCategories;
    }

    /**
     * Null is accepted and shows an empty list, since getCount then returns 0.
     */
    public void setCategories(Category[] categories) {
        mCategories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCategories == null ? 0 : mCategories.length;
    }

    @Override
    public Object getItem(int position) {
        return mCategories == null ? null : mCategories[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so the same id can stand for a different category after
        // setCategories.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Category category = (Category)getItem(position);
        CategoryViewHolder viewHolder;
        // A row is inflated only when there is none to recycle; its child views are looked up once
        // and kept in the row's tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_category, parent, false);

            viewHolder = new CategoryViewHolder();
            viewHolder.categoryName = convertView.findViewById(R.id.txt_category_name);
            viewHolder.categoryImage = convertView.findViewById(R.id.mgv_category);
            viewHolder.categoryColorTag = convertView.findViewById(R.id.view_category_color);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }

        viewHolder.categoryName.setText(category.getTitle());
        int color;
        // The colour is prefixed with a hash before parsing; a value Color.parseColor rejects,
        // such as "zz", makes the tag white.
        try {
            color = Color.parseColor("#" + category.getColor());
        } catch (IllegalArgumentException iae) {
            color = Color.WHITE;
        }
        viewHolder.categoryColorTag.setBackgroundColor(color);
        // Without an icon the bundled app drawable is shown; otherwise the thumbnail URL loads
        // into a TintedPicassoTarget wrapping the row's image view.
        if(category.getIcon() == null){
            mPicasso.load(R.drawable.ic_icon_app_001).into(viewHolder.categoryImage);
        } else {
            TintedPicassoTarget tintedPicassoTarget =
                    new TintedPicassoTarget(mInflater.getContext(), viewHolder.categoryImage);
            mPicasso.load(category.getIcon().getmUrl_thumbnail()).into(tintedPicassoTarget);
        }

        // View.setBackground exists only from API 16, hence this check with setBackgroundDrawable
        // below, which is what the class-level NewApi suppression relies on.
        if (BuildVersionUtils.isJellyBeanOrAbove()) {
            convertView.setBackground(SelectableBackgroundGenerator.generateSelectorBackground(
                    mResources, "#"+ category.getColor()));
        } else {
            convertView.setBackgroundDrawable(SelectableBackgroundGenerator
                    .generateSelectorBackground(
                            mResources, "#" + category.getColor()));
        }

        return convertView;
    }

    /* INNER CLASS */
    class CategoryViewHolder {
        /**
         * Views of one row, found once when the row is inflated and reused on every rebind.
         */
        TextView categoryName;
        ImageView categoryImage;
        View categoryColorTag;
    }
}

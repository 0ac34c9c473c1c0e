/*
 * Shows categories as collapsible headers with their tags as checkable rows beneath, for choosing
 * a filter. Categories and tags sit in two flat lists, and viewTypes maps each adapter position to
 * a header or tag row plus an index into one of them. getItemCount rebuilds that map from
 * headerExpandTracker on each call, so it has to run before positions are bound. Header clicks
 * open one category at a time, tag clicks toggle a tag, binding recomputes each category's 0/1/2
 * selection state, and updateSelections passes the chosen tags and their categories to
 * FilterUtils.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.FilterUtils;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Tag;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SectionHeaderViewHolder.HeaderViewHolderCallback,
        ItemViewHolder.ItemViewHolderCallback {

    /**
     * These values are both returned by getItemViewType and stored in each ViewType.
     */
    private static final int HEADER_TYPE = 0;
    private static final int ITEM_TYPE = 1;

    /**
     * Categories in display order; header data indexes and headerExpandTracker keys are indexes
     * into this array.
     */
    private Category[] mDataset;
    /**
     * Index of the category last opened, or -1 before any has been; it is used to collapse that
     * category when another header opens.
     */
    private int currentSelected = -1;
    /**
     * Adapter position of that header when it was opened, the start of the row range reported as
     * removed.
     */
    private int currentSelectedPosition = -1;
    private Context context;
    private List<Category> categoriesList;
    private List<Tag> tagsList;
    private Tag[] tags;
    /**
     * Adapter position to header or tag row, refilled on each getItemCount call.
     */
    private SparseArray<ViewType> viewTypes;
    /**
     * Category index to 1 when expanded; SparseIntArray.get yields 0 for an absent key, which
     * counts as collapsed.
     */
    private SparseIntArray headerExpandTracker;
    private boolean selectAllPressed = false;

    /**
     * Takes the categories and, in the same order, their tags from the dataset.
     */
    public FilterAdapter(Category[] myDataset, Context context) {
        this.mDataset = myDataset;
        this.context = context;
        this.categoriesList = new ArrayList<>();
        this.tagsList = new ArrayList<>();
        // Tags are appended category by category, so tagsList stays grouped in dataset order, and
        // getItemCount's index arithmetic depends on that grouping.
        for (int i = 0; myDataset != null && i < myDataset.length; i++) {
            categoriesList.add(myDataset[i]);
            if (myDataset[i].getTags() != null) {
                tagsList.addAll(Arrays.asList(myDataset[i].getTags()));
            }
        }
        this.viewTypes = new SparseArray<>();
        this.headerExpandTracker = new SparseIntArray();
        setHasStableIds(true);
    }

    /**
     * Reuses given category and tag lists so their selection flags carry over; the tag list must
     * be grouped by category in dataset order, and the new map and tracker start every header
     * collapsed.
     */
    public FilterAdapter(Category[] myDataset, Context context, List<Category> categoriesList, List<Tag> tagsList) {
        this.mDataset = myDataset;
        this.context = context;

        if(categoriesList != null && tagsList != null) {
            this.categoriesList = categoriesList;
            this.tagsList = tagsList;
            this.viewTypes = new SparseArray<>(categoriesList.size() + tagsList.size());
            this.headerExpandTracker = new SparseIntArray(tagsList.size());

            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Toggles the tag, then refreshes everything so the parent header's full, half or empty
        // check is recomputed.
        int index = viewTypes.get(position).getDataIndex();
        Tag tag = tagsList.get(index);
        boolean isTagSelected = tag.isSelectedForFilter();
        tagsList.get(index).setSelectedForFilter(!isTagSelected);

        notifyDataSetChanged();
    }

    @Override
    public void onHeaderClick(int position, View v) {
        int index = viewTypes.get(position).getDataIndex();

        // The number of tags under the clicked category is the size of the row range inserted or
        // removed after its header.
        int itemCount = getChildCount(mDataset[index].getId());

        //collapse the previously expanded header
        if (currentSelected != index &&  currentSelected != -1) {
            int currentCount = getChildCount(mDataset[currentSelected].getId());
            if(headerExpandTracker.get(currentSelected) != 0) {
                headerExpandTracker.put(currentSelected, 0);
                notifyItemRangeRemoved(currentSelectedPosition + 1, currentCount);
            }
        }
        // Opening records this header as current so a later click elsewhere can collapse it; the
        // tracker check above skips a current header that is already closed.
        if (headerExpandTracker.get(index) == 0) {
            headerExpandTracker.put(index, 1);
            notifyItemRangeInserted(position + 1, itemCount);
            currentSelected = index;
            currentSelectedPosition = position;
        } else { //clicking an expanded header collapses it
            headerExpandTracker.put(index, 0);
            notifyItemRangeRemoved(position + 1, itemCount);
        }

        Category category = categoriesList.get(index);

        //if not have subcategories
        if(category.getTags() == null || category.getTags().length == 0) {
            // A tagless category toggles directly, where 1 or 2 becomes 0 and anything else
            // becomes 2; binding then sets it again from its expansion, which this click has
            // toggled the same way.
            if(category.isSelectedForFilter() == 2 || category.isSelectedForFilter() == 1) {
                category.setSelectedForFilter(0);
            } else {
                category.setSelectedForFilter(2);
            }
            categoriesList.set(index, category);
        }

        // A full refresh follows the range notices so every header rebinds its arrow, colour and
        // check state.
        notifyDataSetChanged();
    }

    @Override
    public boolean isExpanded(int position) {
        // Expansion is tracked per category index rather than per position, because positions
        // shift as other headers open and close.
        int index = viewTypes.get(position).getDataIndex();
        return headerExpandTracker.get(index) == 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;
        switch (type) {
            case HEADER_TYPE: //section
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_filter_category, parent, false);
                // The header holder gets categoriesList itself, the same list this adapter
                // updates.
                viewHolder = new SectionHeaderViewHolder(itemView, this, categoriesList);
                break;
            case ITEM_TYPE: //item
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_filter_tag, parent, false);
                // The item layout's root must be a LinearLayout for this cast.
                viewHolder = new ItemViewHolder((LinearLayout) itemView, this);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Any stored type other than HEADER_TYPE is treated as a tag row.
        switch (viewTypes.get(position).getType()) {
            case HEADER_TYPE:
                return HEADER_TYPE;
            case ITEM_TYPE:
            default:
                return ITEM_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        ViewType viewType = viewTypes.get(position);

        if (type == HEADER_TYPE) {
            bindHeaderViewHolder(holder, position, viewType);
        } else {
            bindItemViewHolder(holder, viewType, position);
        }
    }

    @SuppressLint("NewApi")
    private void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int adapterPosition, ViewType viewType) {
        int index = viewType.getDataIndex();
        SectionHeaderViewHolder headerHolder = (SectionHeaderViewHolder) holder;
        Category category = categoriesList.get(index);

        headerHolder.sectionElement.setText(category.getTitle());

        // When the category has no colour, the accent colour resource is read as a string, and
        // either value then goes to Color.parseColor.
        String colorCategoryCurrent = context.getString(R.color.colorAccent);

        if (category.getColor() != null && !category.getColor().isEmpty()) {
            colorCategoryCurrent = "#"+ category.getColor();
        }
        // An expanded header is filled with the category colour and shows an up arrow, while a
        // collapsed one uses the filter item background and a down arrow; the check icon's
        // background takes the colour in both cases.
        if (isExpanded(adapterPosition)) {
            headerHolder.sectionElement.setCompoundDrawablesWithIntrinsicBounds(null, null, headerHolder.arrowUp, null);
            headerHolder.sectionElement.setBackground(new ColorDrawable(Color.parseColor(colorCategoryCurrent)));
            headerHolder.statusChecked.setBackgroundColor(Color.parseColor(colorCategoryCurrent));

        } else {
            headerHolder.sectionElement.setCompoundDrawablesWithIntrinsicBounds(null, null, headerHolder.arrowDown, null);
            headerHolder.sectionElement.setBackground(ContextCompat.getDrawable(context, R.drawable.background_item_filter));
            headerHolder.statusChecked.setBackgroundColor(Color.parseColor(colorCategoryCurrent));
        }

        // A category with tags takes its state from its selected tags; for example, with 3 tags, 2
        // selected gives 1 (half check), 3 gives 2 and none gives 0.
        if(category.getTags() != null && category.getTags().length != 0) {
            ArrayList<Tag> listTag = getTagSelectedPerCategory(category.getId());
            int countChild = category.getTags().length;
                if(listTag.size() == countChild) { //If all are checked
                    categoriesList.get(index).setSelectedForFilter(2);
                } else if(listTag.size() > 0 && listTag.size() < countChild) { //If some are checked
                    categoriesList.get(index).setSelectedForFilter(1);
                } else if(listTag.size() == 0) { //if nothing is checked
                    categoriesList.get(index).setSelectedForFilter(0);
                }

        } else { //if not have childs
            // A tagless category shows no arrow, and its state follows expansion, with expanded
            // meaning 2 and collapsed meaning 0.
            headerHolder.sectionElement.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if(isExpanded(adapterPosition)) {
                categoriesList.get(index).setSelectedForFilter(2);
            } else {
                categoriesList.get(index).setSelectedForFilter(0);
            }
        }

        // State 2, state 1 and any other value map to the full, half and empty check icons.
        if(category.isSelectedForFilter() == 2) {
            headerHolder.statusChecked.setImageResource(R.drawable.ic_check_full);
        } else if(category.isSelectedForFilter() == 1){
            headerHolder.statusChecked.setImageResource(R.drawable.ic_check_half);
        } else {
            headerHolder.statusChecked.setImageResource(R.drawable.ic_check_empty);
        }
    }

    @SuppressLint("NewApi")
    private void bindItemViewHolder(RecyclerView.ViewHolder holder, ViewType viewType, int adapterPosition) {
        int index = viewType.getDataIndex();
        Tag tag = tagsList.get(index);
        String colorCurrent = context.getString(R.color.colorAccent);

        if (tag.getColor() != null && !tag.getColor().isEmpty()) {
            colorCurrent = "#" + tag.getColor();
        }

        // Tag rows use the tag colour slightly brightened, applied alike to the container, the
        // title and the check image.
        int colorCurrentBrighter = getBrighterColor(Color.parseColor(colorCurrent));

        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.container.setBackground(new ColorDrawable(colorCurrentBrighter));
        itemHolder.item.setBackground(new ColorDrawable(colorCurrentBrighter));
        itemHolder.itemImageChecked.setBackground(new ColorDrawable(colorCurrentBrighter));

        itemHolder.item.setText(tag.getTitle());

        if(tag.isSelectedForFilter()) {
            itemHolder.itemImageChecked.setImageResource(R.drawable.ic_check_full);
            tagsList.get(index).setSelectedForFilter(true);
        } else {
            itemHolder.itemImageChecked.setImageResource(R.drawable.ic_check_empty);
            tagsList.get(index).setSelectedForFilter(false);
        }
    }

    /**
     * Scales each RGB channel by 1.1, rounding and capping at 255, and keeps alpha; for example,
     * channels 100, 200 and 240 become 110, 220 and 255, where 264 is capped.
     */
    public int getBrighterColor(int color) {

        float factor = 1.1f;
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);

        return Color.argb(a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255));
    }

    @Override
    public int getItemCount() {
        if (mDataset != null) {
            int count = 0;
            int numberOfExtraPositions = 0;
            // The map is rebuilt from scratch because opening or closing any header shifts every
            // later position.
            viewTypes.clear();

            //Category
            for (int i = 0; i <= mDataset.length - 1; i++) {
                viewTypes.put(count, new ViewType(i, HEADER_TYPE));
                count++;

                int itemCount = getChildCount(mDataset[i].getId());

                if (headerExpandTracker.get(i) != 0) { //Tag
                    for (int k = 0; k < itemCount; k++) {
                        // count - (i + 1) is the number of tag rows placed so far, and adding the
                        // skipped tags gives the tagsList index. For example, with A (2 tags)
                        // collapsed and B (3 tags) expanded, B's rows at positions 2, 3 and 4 map
                        // to tags 2, 3 and 4, the three after A's two.
                        viewTypes.put(count, new ViewType(count - (i + 1) + numberOfExtraPositions, ITEM_TYPE));
                        count++;
                    }
                } else {
                    numberOfExtraPositions += itemCount;
                }
            }
            return count;
        }
        return 0;
    }

    /**
     * Counts the tags whose category id matches, giving 0 for an empty tag list.
     */
    private int getChildCount(Long categoryId) {
        ArrayList<Tag> listTag = new ArrayList<>();
        for(int i = 0; i < tagsList.size(); i++) {
            if(tagsList.get(i).getCategoryId() == categoryId) {
                listTag.add(tagsList.get(i));
            }
        }
        if(tagsList.isEmpty()) {
            return 0;
        } else {
            return listTag.size();
        }
    }

    /**
     * Selected tags of one category, used to pick the header's full, half or empty state.
     */
    private ArrayList<Tag> getTagSelectedPerCategory(long categoryIdCurrent) {
        ArrayList<Tag> listTag = new ArrayList<>();
        for(int i = 0; i < tagsList.size(); i++) {
            Tag tag = tagsList.get(i);
            if(tag.getCategoryId() == categoryIdCurrent && tag.isSelectedForFilter()) {
                listTag.add(tag);
            }
        }
        return listTag;
    }

    /**
     * Categories that are fully or partly selected (state 2 or 1), in list order.
     */
    public List<Category> getSelectionCategory() {
        List<Category> listCategory = new ArrayList<>();

        for(int i = 0; i < categoriesList.size(); i++) {
            if(categoriesList.get(i).isSelectedForFilter() == 2 || categoriesList.get(i).isSelectedForFilter() == 1) {
                listCategory.add(categoriesList.get(i));
            }
        }

        return listCategory;
    }

    public List<Tag> getSelectionTag() {
        List<Tag> tagList = new ArrayList<>();

        for(int i = 0; i < tagsList.size(); i++) {
            if(tagsList.get(i).isSelectedForFilter()) {
                tagList.add(tagsList.get(i));
            }
        }

        return tagList;
    }

    /**
     * Categories are derived only from the selected tags, with each category id taken once in the
     * order its first selected tag appears; with no tag selected, both FilterUtils lists are set
     * to empty.
     */
    public void updateSelections() {
        if( getSelectionTag().size() > 0) {
            LinkedHashSet<Long> categoriesID = new LinkedHashSet<>();
            ArrayList<Category> categories = new ArrayList<>();

            for (Tag tag : getSelectionTag()) {
                categoriesID.add(tag.getCategoryId());
            }

            if (categoriesID.size() > 0) {
                for (long id : categoriesID) {
                    for (Category category : categoriesList) {
                        if (category.getId() == id) {
                            categories.add(category);
                        }
                    }
                }
            }

            FilterUtils.setCategories(categories);
            FilterUtils.setTags(getSelectionTag());
        } else {
            FilterUtils.setTags(new ArrayList<>());
            FilterUtils.setCategories(new ArrayList<>());
        }
    }
}

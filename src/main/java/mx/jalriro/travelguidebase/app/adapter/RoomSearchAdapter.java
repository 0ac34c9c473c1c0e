/*
 * A RecyclerView adapter for a room-search form, with one row per RoomSearch where the user picks
 * adults (1–4), children (0–2) and up to two child ages (0–15). Spinner listeners write each
 * choice straight into the bound RoomSearch. The list the caller passed in is therefore changed in
 * place and returned by getRooms. onBindViewHolder works out the row's title, last-row and
 * deletable flags, then sets the item and calls setRoomInfo to rebuild the spinners and
 * visibility. The delete button removes a room only while more than one exists. onViewRecycled
 * reruns setRoomInfo and then calls the update listener, so setOnUpdateListener must be called
 * before any row is recycled.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.models.hotelBookings.RoomSearch;

public class RoomSearchAdapter extends RecyclerView.Adapter<RoomSearchAdapter.RoomSearchViewHolder> {
    Context context;
    /**
     * Called in onViewRecycled without a null check, so it must be set before rows start
     * recycling.
     */
    private OnUpdateListener listener;

    public interface OnUpdateListener {
        void onUpdate();
    }

    /**
     * Holds the caller's list itself. getRooms casts it to ArrayList, so the list passed in must
     * be an ArrayList or that call throws ClassCastException.
     */
    private List<RoomSearch> rooms = new ArrayList<>();

    public RoomSearchAdapter(@NonNull Context context, @NonNull List<RoomSearch> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.listener = onUpdateListener;
    }

    /**
     * Keeps at least one room: with a single room only a full refresh happens. List.remove(Object)
     * removes the first element equal to the given item.
     */
    private void removeRoom(RoomSearch roomToDelete, int position) {
        if (getRooms().size()>1){
            rooms.remove(roomToDelete);
            notifyItemRemoved(position);
            // Rebinds every row from the removed position on, so later rows get new ids,
            // separators and delete visibility.
            notifyItemRangeChanged(position, rooms.size());
            notifyDataSetChanged();
        }else{
            notifyDataSetChanged();
        }
    }

    @Override
    public void onViewRecycled(@NonNull RoomSearchAdapter.RoomSearchViewHolder holder) {
        holder.setRoomInfo();
        super.onViewRecycled(holder);
        // Runs after every recycle, which lets the listener re-read the rooms once a row has
        // scrolled away.
        listener.onUpdate();
    }

    @NonNull
    @Override
    public RoomSearchAdapter.RoomSearchViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_room_search, viewGroup, false);
        // The holder gets the adapter's context, which it uses for titles and spinner adapters.
        return new RoomSearchViewHolder(itemView, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RoomSearchAdapter.RoomSearchViewHolder holder, int i) {
        holder.setTitle(context.getString(R.string.room));
        // Only the last row hides its separator, and a single room cannot be deleted. For example,
        // with 3 rooms, i = 2 is last and all three rows show delete.
        if (i+1 == rooms.size()){
            holder.isLastSeparator(true);
        }else{
            holder.isLastSeparator(false);
        }
        if (rooms.size() == 1){
            holder.isDeletable(false);
        }else{
            holder.isDeletable(true);
        }
        RoomSearch item = rooms.get(i);
        // The room id is rewritten to its position on each bind, so getItemId returns the position
        // from the last bind. After removing room 0 of three, the remaining rooms become 0 and 1
        // when rebound.
        item.setId(i);
        holder.setItem(item);
        // setItem must come before setRoomInfo, because every widget update reads the holder's
        // item.
        holder.setRoomInfo();
    }

    @Override
    public long getItemId(int position) {
        return rooms.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public ArrayList<RoomSearch> getRooms(){
        return (ArrayList<RoomSearch>) this.rooms ;
    }

    /**
     * An inner, non-static class, so it can read the adapter's rooms list and call removeRoom.
     */
    public class RoomSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView roomTitle;
        private Spinner adultsSpinner;
        private Spinner childrenSpinner;
        private LinearLayout minorsTitle;
        private LinearLayout firstChildrenView;
        private Spinner firstChildSpinner;
        private LinearLayout secondChildrenView;
        private Spinner secondChildSpinner;
        private View finalSeparator;
        private TextView delete;

        public Context context;
        private String titleText = "";
        private boolean hideSeparator = false;
        private boolean isDeletable = false;
        /**
         * A blank RoomSearch that the constructor's setRoomInfo call works on before any real item
         * is bound.
         */
        public RoomSearch item = new RoomSearch();

        private RoomSearchViewHolder(LinearLayout itemView, Context context) {
            super(itemView);

            this.context = context;

            itemView.setOnClickListener(this);

            roomTitle = itemView.findViewById(R.id.rooms_title);
            adultsSpinner = itemView.findViewById(R.id.room_adults_spinner);
            childrenSpinner = itemView.findViewById(R.id.room_children_spinner);
            minorsTitle = itemView.findViewById(R.id.rooms_minors_title);
            firstChildrenView = itemView.findViewById(R.id.room_1st_children_container);
            firstChildSpinner = itemView.findViewById(R.id.room_1st_age_spinner);
            secondChildrenView = itemView.findViewById(R.id.room_2nd_children_container);
            secondChildSpinner = itemView.findViewById(R.id.room_2nd_age_spinner);
            finalSeparator = itemView.findViewById(R.id.separator);
            delete = itemView.findViewById(R.id.booking_room_delete);

            // Runs the full setup once on the blank item; onBindViewHolder repeats it for the real
            // room.
            setRoomInfo();
        }

        /**
         * Position flags come first because the last two steps read them. The spinners get their
         * adapters and selections before setChildrenVisibility, which resizes the ages list and
         * reselects the age spinners.
         */
        private void setRoomInfo() {
            getPositionInfo();
            setTitleView();
            inflateAdultsSpinner();
            inflateChildrenSpinner();
            inflateFirstChildSpinner();
            inflateSecondChildSpinner();
            setDeleteListener();
            setChildrenVisibility();
            checkSeparatorView();
            checkDeleteView();
        }

        /**
         * Repeats the flag logic of onBindViewHolder using the layout position at call time, and
         * also overwrites the item's id with that position.
         */
        private void getPositionInfo() {
            int currentPosition = getLayoutPosition() + 1;
            setTitle(context.getString(R.string.room));
            if (currentPosition == rooms.size()) {
                isLastSeparator(true);
            } else {
                isLastSeparator(false);
            }

            if (rooms.size() == 1) {
                isDeletable(false);
            } else {
                isDeletable(true);
            }

            item.setId(getLayoutPosition());
        }

        private void setTitleView() {
            roomTitle.setText(titleText);
        }

        public void setTitle(String title) {
            this.titleText = title;
        }

        /**
         * true means this row is the last one, so its separator is hidden.
         */
        private void isLastSeparator(boolean isLast) {
            this.hideSeparator = isLast;
        }

        private void isDeletable(boolean deletable) {
            this.isDeletable = deletable;
        }

        private void checkSeparatorView() {
            if (hideSeparator) {
                finalSeparator.setVisibility(View.GONE);
            } else {
                finalSeparator.setVisibility(View.VISIBLE);
            }
        }

        /**
         * A row that cannot be deleted ends with its delete view GONE, so it takes no space.
         */
        private void checkDeleteView() {
            if (isDeletable) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.INVISIBLE);
                delete.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            Log.d("RoomSearchViewHolder", "Clicked;");
        }

        private void setDeleteListener() {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the button is clicked, not when the row was bound,
                    // so shifts caused by earlier deletions are taken into account.
                    removeRoom(item, getLayoutPosition());
                }
            });
        }

        private void setChildrenVisibility() {
            // Any children count outside 0–2 is handled as no children.
            switch (item.getChildrenNumber()) {
                case 0:
                    noChildrenInRoom();
                    break;
                case 1:
                    oneChildRoom();
                    break;
                case 2:
                    twoChildrenRoom();
                    break;
                default:
                    noChildrenInRoom();
                    break;
            }
        }

        public RoomSearch getItem() {
            return item;
        }

        public void setItem(RoomSearch roomSearch) {
            this.item = roomSearch;
        }

        private void noChildrenInRoom() {
            minorsTitle.setVisibility(View.GONE);
            firstChildrenView.setVisibility(View.GONE);
            secondChildrenView.setVisibility(View.GONE);
            // Switching to zero children throws away any ages chosen before.
            item.setChildrenAges(new ArrayList<Integer>());
        }

        private void twoChildrenRoom() {
            minorsTitle.setVisibility(View.VISIBLE);
            secondChildrenView.setVisibility(View.VISIBLE);
            firstChildrenView.setVisibility(View.VISIBLE);
            // The ages list is forced to exactly two entries. Going from one child aged 5 to two
            // children resets both ages to 0, while a list that already has two ages keeps them.
            if (item.getChildrenAges().size() != 2) {
                ArrayList<Integer> dummyArrayAges = new ArrayList<>();
                dummyArrayAges.add(0);
                dummyArrayAges.add(0);
                item.setChildrenAges(dummyArrayAges);
            }
            // The age is used directly as the spinner index, which works because the age spinners
            // hold "0" to "15" in order.
            firstChildSpinner.setSelection(item.getChildrenAges().get(0));
            secondChildSpinner.setSelection(item.getChildrenAges().get(1));
        }

        private void oneChildRoom() {
            minorsTitle.setVisibility(View.VISIBLE);
            secondChildrenView.setVisibility(View.GONE);
            firstChildrenView.setVisibility(View.VISIBLE);
            // The list is forced to exactly one entry. Going from two children (5, 7) down to one
            // resets the age to 0.
            if (item.getChildrenAges().size() != 1) {
                ArrayList<Integer> dummyArrayAges = new ArrayList<>();
                dummyArrayAges.add(0);
                item.setChildrenAges(dummyArrayAges);
            }

            firstChildSpinner.setSelection(item.getChildrenAges().get(0));
        }

        private void inflateChildrenSpinner() {
            List<String> spinnerArray = new ArrayList<>();
            // The options are "0", "1" and "2", so a position equals a children count.
            for (int i = 0; i <= 2; i++) {
                spinnerArray.add(Integer.toString(i));
            }
            final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_booking_style, spinnerArray);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_booking_style);
            childrenSpinner.setAdapter(spinnerArrayAdapter);
            childrenSpinner.setSelection(spinnerArrayAdapter.getPosition(Integer.toString(item.getChildrenNumber())));
            setChildrenSpinnerListener();
        }

        private void setChildrenSpinnerListener() {
            childrenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position is the new children count. Reapplying visibility then resizes
                    // the ages list to match.
                    item.setChildrenNumber(position);
                    setChildrenVisibility();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        private void inflateAdultsSpinner() {
            List<String> spinnerArray = new ArrayList<>();
            // The options are "1" to "4", so a position is one less than the count; the listener
            // adds 1, e.g. position 2 gives 3 adults.
            for (int i = 1; i <= 4; i++) {
                spinnerArray.add(Integer.toString(i));
            }
            final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_booking_style, spinnerArray);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_booking_style);
            adultsSpinner.setAdapter(spinnerArrayAdapter);
            adultsSpinner.setSelection(spinnerArrayAdapter.getPosition(Integer.toString(item.getAdultNumber())));
            setAdultSpinnerListener();
        }

        private void setAdultSpinnerListener() {
            adultsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Adds 1 back because the adults list starts at "1".
                    item.setAdultNumber(position + 1);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        private void inflateFirstChildSpinner() {
            List<String> spinnerArray = new ArrayList<>();
            // Ages 0 to 15, so a position equals an age.
            for (int i = 0; i <= 15; i++) {
                spinnerArray.add(Integer.toString(i));
            }
            final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_booking_style, spinnerArray);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_booking_style_open);
            firstChildSpinner.setAdapter(spinnerArrayAdapter);
            // Starts at age 0, then switches to the stored first age if there is one.
            firstChildSpinner.setSelection(spinnerArrayAdapter.getPosition(Integer.toString(0)));
            if (item.getChildrenAges().size() > 0) {
                firstChildSpinner.setSelection(spinnerArrayAdapter.getPosition(Integer.toString(item.getChildrenAges().get(0))));
            }
            setFirstChildListener();
        }

        private void setFirstChildListener() {
            firstChildSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<Integer> ages = item.getChildrenAges();
                    // Replaces index 0 in place, so the ages list must already hold at least one
                    // entry.
                    ages.set(0, position);
                    item.setChildrenAges(ages);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        private void inflateSecondChildSpinner() {
            List<String> spinnerArray = new ArrayList<>();
            for (int i = 0; i <= 15; i++) {
                spinnerArray.add(Integer.toString(i));
            }
            final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_booking_style, spinnerArray);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_booking_style_open);
            secondChildSpinner.setAdapter(spinnerArrayAdapter);
            // Sets the spinner's minimum width to 40 pixels.
            secondChildSpinner.setMinimumWidth(40);
            secondChildSpinner.setSelection(spinnerArrayAdapter.getPosition(Integer.toString(0)));
            // The stored second age is shown only when two ages are present; otherwise the spinner
            // stays at 0.
            if (item.getChildrenAges().size() == 2) {
                secondChildSpinner.setSelection(spinnerArrayAdapter.getPosition(Integer.toString(item.getChildrenAges().get(1))));
            }
            setSecondChildListener();
        }

        private void setSecondChildListener() {
            secondChildSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<Integer> ages = item.getChildrenAges();
                    // Replaces index 1 in place, so the ages list must already hold two entries.
                    ages.set(1, position);
                    item.setChildrenAges(ages);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }
}

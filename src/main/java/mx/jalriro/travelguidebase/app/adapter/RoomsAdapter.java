/*
 * Binds a list of Room objects to item_list_room rows, one RoomViewHolder each, and acts as the
 * callback for those holders. Selecting a room marks only rooms with the tapped id as selected,
 * redraws every row, and hands the whole list to the HotelDetailsFragment. A plan-change tap is
 * passed to the fragment together with the room id.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.HotelDetailsFragment;
import mx.jalriro.travelguidebase.models.hotelBookings.Room;

public class RoomsAdapter extends RecyclerView.Adapter<RoomViewHolder> implements RoomViewHolder.onRoomSelected{

    private ArrayList<Room> rooms;
    private Context context;
    private Resources mResources;
    private LayoutInflater mInflater;
    private HotelDetailsFragment parent;

    public RoomsAdapter(Context context, ArrayList<Room> rooms,HotelDetailsFragment parent){


        this.rooms = rooms;
        this.parent = parent;

        this.context = context;


        mResources = context.getResources();

        // Get default layout inflater
        mInflater = LayoutInflater.from(context);

    }

    public ArrayList<Room> getRooms() {
        return rooms;
    }

    /**
     * This only swaps the reference and does not notify, so rows show the new list only after a
     * notify call.
     */
    public void setRooms(ArrayList<Room> rooms) {
        this.rooms = rooms;
    }

    @NonNull
    @Override
    public RoomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_room, viewGroup, false);
        // Holders get the adapter's context rather than the parent view's, and it is also used for
        // their dialogs.
        return new RoomViewHolder(layout,context,this);
    }

    @Override
    public void onBindViewHolder(@NonNull RoomViewHolder roomViewHolder, int i) {
        roomViewHolder.setItem(rooms.get(i));
        roomViewHolder.setRoomInfo();
    }

    @Override
    public long getItemId(int i){
        return rooms.get(i).getId();
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }
    // Overrides onRoomSelected Interface
    @Override
    public void onRoomSelected(long id){
        Room room;
        // Selection is exclusive: with ids 5, 7 and 9 and a tap on 7, only 7 ends up selected. An
        // id that matches nothing deselects every room.
        for (int i = 0; i < rooms.size(); i++) {
            room = rooms.get(i);
            if(room.getId() == id)
                room.setIsSelected(true);
            else
                room.setIsSelected(false);

        }
        // A full refresh is needed because both the newly selected row and the previously selected
        // one change style.
        notifyDataSetChanged();
        parent.updateRoomsList(rooms);
    }

    @Override
    public void onChangePlan(long id) {
        parent.changeRoomPlan(id);
    }

}

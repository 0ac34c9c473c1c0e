/*
 * Lists the rooms offered for one requested room under a title, through RoomsAdapter. The adapter
 * receives this fragment so that its rows can call changeRoomPlan, which opens RoomPlansActivity
 * for the room with the given id. The room returned from that activity replaces each entry with
 * the same id in the list the adapter shows, and then the adapter is told to redraw.
 */
package mx.jalriro.travelguidebase.app.fragment.bookingHotels;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.RoomPlansActivity;
import mx.jalriro.travelguidebase.app.adapter.RoomsAdapter;
import mx.jalriro.travelguidebase.models.hotelBookings.Room;

/**
 * Rooms a hotel offers for one requested room. One room is selected at a time; its plan can be
 * changed in RoomPlansActivity.
 */
public class HotelDetailsFragment extends Fragment {

    /**
     * Identifies the plan result in onActivityResult.
     */
    private static final int REQUEST_ROOM_PLAN = 1;

    private ArrayList<Room> rooms = new ArrayList<>();
    private String title;
    private RoomsAdapter adapter;

    public HotelDetailsFragment() { }

    public static HotelDetailsFragment newInstance(ArrayList<Room> rooms, String title) {
        HotelDetailsFragment fragment = new HotelDetailsFragment();
        fragment.rooms = rooms;
        fragment.title = title;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_hotel_details, container, false);
        ((TextView) layout.findViewById(R.id.rooms_title)).setText(title);
        RecyclerView roomsList = layout.findViewById(R.id.rooms_list);
        roomsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds this same list object, which onActivityResult edits in place with set.
        adapter = new RoomsAdapter(getActivity(), rooms, this);
        roomsList.setAdapter(adapter);
        return layout;
    }

    public void updateRoomsList(ArrayList<Room> rooms) {
        // Replaces the list that changeRoomPlan and onActivityResult search.
        this.rooms = rooms;
    }

    public void changeRoomPlan(long roomId) {
        // Starts RoomPlansActivity for each room whose id matches; an unknown id starts nothing.
        for (Room room : rooms) {
            if (room.getId() == roomId) {
                Intent intent = new Intent(getActivity(), RoomPlansActivity.class);
                // The keys "modifiedRoom" going out and "resultRoom" coming back must match the
                // ones RoomPlansActivity uses.
                intent.putExtra("modifiedRoom", room);
                startActivityForResult(intent, REQUEST_ROOM_PLAN);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one for another request, leaves the list unchanged.
        if (requestCode == REQUEST_ROOM_PLAN && resultCode == Activity.RESULT_OK) {
            Room resultRoom = (Room) data.getSerializableExtra("resultRoom");
            for (int i = 0; i < rooms.size(); i++) {
                if (rooms.get(i).getId() == resultRoom.getId()) {
                    // The returned object takes the old room's place at the same index, so the row
                    // keeps its position.
                    rooms.set(i, resultRoom);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}

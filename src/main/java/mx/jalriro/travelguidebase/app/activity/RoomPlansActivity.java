/*
 * Lets the user pick one plan of a hotel room and hands the edited room back to the caller.
 * onCreate reads the Room from the "modifiedRoom" extra and lists its plans through
 * RoomPlansAdapter. Each tap updates both the adapter's selection and the room's selected plan id.
 * onResult then copies the adapter's plans into the room and returns it under "resultRoom" with
 * RESULT_OK.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.adapter.RoomPlansAdapter;
import mx.jalriro.travelguidebase.models.hotelBookings.Plan;
import mx.jalriro.travelguidebase.models.hotelBookings.Room;

public class RoomPlansActivity extends AppCompatActivity {

    RoomPlansAdapter adapter;
    ListView listView;
    Room room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_plans);
        listView = findViewById(R.id.plans_list);

        // The list is filled only when this extra holds a Room; otherwise the screen stays empty.
        if (getIntent() != null)
            setRoom((Room) this.getIntent().getSerializableExtra("modifiedRoom"));


        if (room != null) {
            adapter = new RoomPlansAdapter(room.getPlans(), this, room.getTypeCurrency().getName());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Plan newSelected = (Plan) adapter.getItem(position);
                    // Both sides get the same id so the highlighted row and the returned room
                    // agree.
                    adapter.setPlanSelected(newSelected.getId());
                    room.setSelectedPlanId(newSelected.getId());
                }
            });
        }
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public void onResult(View view)
    {
        Intent returnIntent = new Intent();
        // The adapter's plan list replaces the room's before it is returned, so the caller
        // receives what the adapter holds.
        room.setPlans(adapter.getRoomsPlans());
        returnIntent.putExtra("resultRoom",room);
        setResult(RESULT_OK,returnIntent);
        finish();
    }
}

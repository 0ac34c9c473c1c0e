/*
 * Shows a tutorial screen with four collapsible sections (main menu, map, attractions,
 * additional), each an ExpandListView filled from a fixed list of icon-and-text items. onCreate
 * first wires the back and forward buttons. loadAdapters then fills every list and collapses it,
 * and loadButtons attaches the toggles. The icon and the title row of a section both expand or
 * collapse the same list through slideUp and slideDown. On first launch the back button is hidden
 * and the stored first-launch flag is cleared; on later visits the forward button is hidden
 * instead.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.adapter.TutorialAdapter;
import mx.jalriro.travelguidebase.app.widget.ExpandListView;
import mx.jalriro.travelguidebase.data.preference.TravelGuidePreferencesSingleton;
import mx.jalriro.travelguidebase.models.general.ItemTutorial;

public class TutorialNewActivity extends AppCompatActivity {

    private ImageButton backButton;
    private ImageButton forwardButton;

    private ImageButton bprincipalMenu;
    private ImageButton bmap;
    private ImageButton battractions;
    private ImageButton badditional;

    private RelativeLayout rprincipalMenu;
    private RelativeLayout rmap;
    private RelativeLayout rattractions;
    private RelativeLayout radditional;

    private ExpandListView lprincipalMenu;
    private ExpandListView lmap;
    private ExpandListView lattractions;
    private ExpandListView ladditional;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_new);

        TextView text_description = findViewById(R.id.text_description);
        String description = getString(R.string.tutorial_description);
        text_description.setText(description);

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only closes this screen, and it is visible only when this is not the first
                // launch.
                finish();
            }
        });
        forwardButton = findViewById(R.id.forward_button);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forward opens MainActivity and finishes this screen, so Back from the main
                // screen does not come back here.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // The flag is read before it is cleared, so this visit still counts as the first one. The
        // write is asynchronous, and later launches read false.
        if(isFirstLaunch()) {
            backButton.setVisibility(View.GONE);
            TravelGuidePreferencesSingleton.getInstance(this).asyncSetIsInitialLaunch(false);
        } else {
            forwardButton.setVisibility(View.GONE);
        }
        // The lists are filled and collapsed first; the toggles attached afterwards read those
        // list fields each time they are tapped.
        loadAdapters();
        loadButtons();
    }

    private void loadAdapters(){
        lprincipalMenu = findViewById(R.id.list_items_principal_menu);
        // Starting GONE makes isShown() false, so the first tap on a section expands it.
        lprincipalMenu.setVisibility(View.GONE);
        lprincipalMenu.setAdapter(new TutorialAdapter(getApplicationContext(), getItemsPrincipalMenu()));

        lmap = findViewById(R.id.list_items_map);
        lmap.setVisibility(View.GONE);
        lmap.setAdapter(new TutorialAdapter(getApplicationContext(), getItemsMap()));

        lattractions = findViewById(R.id.list_items_attractions);
        lattractions.setVisibility(View.GONE);
        lattractions.setAdapter(new TutorialAdapter(getApplicationContext(), getItemsAttractions()));

        ladditional = findViewById(R.id.list_items_additional);
        ladditional.setVisibility(View.GONE);
        ladditional.setAdapter(new TutorialAdapter (getApplicationContext(), getItemsAdditionals()));
    }

    /**
     * Each section has two tap targets, an icon button and a title row, and both run the identical
     * toggle on the same list.
     */
    private void loadButtons() {
        bprincipalMenu = findViewById(R.id.icon_principal_menu);
        bprincipalMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShown() is true only while the list and all its ancestors are visible. During
                // the 450 ms slide-out the list is still VISIBLE, so a second tap in that window
                // starts another slide-out rather than an expand.
                if(lprincipalMenu.isShown()){
                    slideDown(lprincipalMenu);
                }else{
                    slideUp(lprincipalMenu);
                }
            }
        });
        rprincipalMenu = findViewById(R.id.title_principal_menu);
        rprincipalMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lprincipalMenu.isShown()){
                    slideDown(lprincipalMenu);
                }else{
                    slideUp(lprincipalMenu);
                }
            }
        });

        rmap = findViewById(R.id.title_map);
        rmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lmap.isShown()){
                    slideDown(lmap);
                }else{
                    slideUp(lmap);
                }
            }
        });
        bmap = findViewById(R.id.icon_map);
        bmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lmap.isShown()){
                    slideDown(lmap);
                }else{
                    slideUp(lmap);
                }
            }
        });

        rattractions = findViewById(R.id.title_attractions);
        rattractions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lattractions.isShown()){
                    slideDown(lattractions);
                }else{
                    slideUp(lattractions);
                }
            }
        });
        battractions= findViewById(R.id.icon_attractions);
        battractions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lattractions.isShown()){
                    slideDown(lattractions);
                }else{
                    slideUp(lattractions);
                }
            }
        });

        radditional = findViewById(R.id.title_additional);
        radditional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ladditional.isShown()){
                    slideDown(ladditional);
                }else{
                    slideUp(ladditional);
                }
            }
        });
        badditional = findViewById(R.id.icon_additional);
        badditional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ladditional.isShown()){
                    slideDown(ladditional);
                }else{
                    slideUp(ladditional);
                }
            }
        });
    }

    /**
     * Each builder returns a new list in display order, pairing an icon resource id with text from
     * string resources resolved in the current language when called.
     */
    private List<ItemTutorial> getItemsPrincipalMenu() {
        List<ItemTutorial> items = new ArrayList<>();
        items.add(new ItemTutorial(R.mipmap.ic_nearby_places_color, getString(R.string.tutorial_description_nearbyme), false));
        items.add(new ItemTutorial(R.mipmap.ic_attractions_color, getString(R.string.tutorial_description_list_attractions), false));
        items.add(new ItemTutorial(R.mipmap.ic_favorites_color, getString(R.string.tutorial_description_favoritos), false));
        return items;
    }

    /**
     * The map section lists five items, from the position marker through to the search icon.
     */
    private List<ItemTutorial> getItemsMap() {
        List<ItemTutorial> items = new ArrayList<>();
        items.add(new ItemTutorial(R.mipmap.ic_position_map, getString(R.string.tutorial_description_ubication_marker), false));
        items.add(new ItemTutorial(R.mipmap.ic_example_market_attractive, getString(R.string.tutorial_description_attractions), false));
        items.add(new ItemTutorial(R.mipmap.ic_example_group_attractions, getString(R.string.tutorial_description_agrupation), false));
        items.add(new ItemTutorial(R.drawable.ic_filter_list_color, getString(R.string.tutorial_description_filter), false));
        items.add(new ItemTutorial(R.drawable.ic_search_color, getString(R.string.tutorial_description_finder), false));
        return items;
    }

    /**
     * The attractions section has ten rows, and some of them pass an empty description and only
     * show an icon.
     */
    private List<ItemTutorial> getItemsAttractions() {
        List<ItemTutorial> items = new ArrayList<>();
        items.add(new ItemTutorial(R.mipmap.ic_favorites_color, getString(R.string.tutorial_description_favorite_indicator), false));
        items.add(new ItemTutorial(R.mipmap.ic_go_color, getString(R.string.tutorial_description_direction_map), false));
        items.add(new ItemTutorial(R.drawable.ic_play_color, getString(R.string.tutorial_description_play), false));
        items.add(new ItemTutorial(R.drawable.ic_schedule_color, getString(R.string.tutorial_description_atraction_schedule), false));
        items.add(new ItemTutorial(R.mipmap.ic_phone_color, "", true));
        items.add(new ItemTutorial(R.mipmap.ic_location_color, getString(R.string.tutorial_description_atraction_contact), true));
        items.add(new ItemTutorial(R.mipmap.ic_mail_color, "", false));
        items.add(new ItemTutorial(R.mipmap.ic_facebook_color, "", true));
        items.add(new ItemTutorial(R.mipmap.ic_twitter_color, getString(R.string.tutorial_description_atraction_social_network), true));
        items.add(new ItemTutorial(R.mipmap.ic_web_color, "", false));
        return items;
    }

    /**
     * The additional section holds the configuration menu, direction and walker items.
     */
    private List<ItemTutorial> getItemsAdditionals() {
        List<ItemTutorial> items = new ArrayList<>();
        items.add(new ItemTutorial(R.drawable.ic_more_ver_color, getString(R.string.tutorial_description_configuration_menu), false));
        items.add(new ItemTutorial(R.mipmap.ic_direction_color, getString(R.string.tutorial_description_direction), false));
        items.add(new ItemTutorial(R.mipmap.ic_walker_color, getString(R.string.tutorial_description_walker), false));
        return items;
    }

    /**
     * The view is made visible before the animation starts because a GONE view is not drawn. This
     * entrance plays R.anim.slide_down.
     */
    public void slideUp(final View view){
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
        view.startAnimation(animation);
    }

    /**
     * The view stays VISIBLE while R.anim.slide_up plays and is set GONE by a message posted 450
     * ms later. Without the delay it would vanish before the animation is seen. The 450 is a fixed
     * number, not read from the animation's duration.
     */
    public void slideDown(final View view){
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up);
        view.startAnimation(animation);

        // Handler() binds to the looper of the calling thread, which is the main thread here
        // because clicks call this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        },450);
    }

    /**
     * Reads the stored flag synchronously, so the check in onCreate sees the value from before the
     * asynchronous write.
     */
    private boolean isFirstLaunch(){
        return TravelGuidePreferencesSingleton.getInstance(this).isInitialLaunch();
    }
}

/*
 * Lays out the drawer screen and wires its list. onCreate sets the layout, finds the drawer and
 * its list, then calls populateDrawer so the subclass fills drawerItems before their texts are
 * read into a plain list adapter. Rows keep the order of drawerItems, so the position passed to
 * navigateTo is the item's index there.
 */
package com.alvinix.cisme.comodolib.comodonavigationdrawer.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.comodolib.comodonavigationdrawer.model.NavigationDrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen with a navigation drawer beside R.id.content_frame. Subclasses fill drawerItems in
 * populateDrawer, and a tap on row N calls navigateTo(N).
 */
public abstract class NavigationDrawerActivity extends NavigationHost {

    public DrawerLayout drawerLayout;
    public View drawerView;
    public ArrayList<NavigationDrawerItem> drawerItems = new ArrayList<>();

    public abstract void navigateTo(int menuItem);

    public abstract void populateDrawer();

    public abstract void onConnectionSuspended(int cause);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerView = findViewById(R.id.drawer_list);
        // This must come before the loop below, since the adapter gets the texts read there and
        // items added to drawerItems later are not shown.
        populateDrawer();

        List<String> rows = new ArrayList<>();
        for (NavigationDrawerItem item : drawerItems) {
            rows.add(item.getText(this));
        }
        ListView drawerList = (ListView) drawerView;
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                navigateTo(position);
            }
        });
    }

    @Override
    protected void onHomePressed() {
        // The action bar's home button toggles the drawer here instead of going back.
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        } else {
            drawerLayout.openDrawer(drawerView);
        }
    }
}

/*
 * Hosts every screen as a fragment in R.id.content, under a toolbar that holds the screen title
 * and the cart badge, with a drawer for switching screens. Drawer taps and other code call
 * addFragment, which replaces the content and keeps the old screen on the back stack so Back
 * returns to it. Fragments reach the toolbar through the public fields and can lock the drawer
 * closed.
 */
package com.altevel.sahana;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** The one activity: a toolbar with the screen title and the cart badge, the drawer, and the fragment content. */
public class MainActivity extends AppCompatActivity {

    public TextView fragmentTitle;
    /**
     * These fields are static so code without the activity can reach the cart badge; each onCreate
     * points them at the newest activity's views.
     */
    public static ImageView cartIcon;
    public static TextView cartText;
    public FragmentManager fm;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden because screens write their title into fragmentTitle
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        fragmentTitle = findViewById(R.id.fragment_title);
        cartIcon = findViewById(R.id.cart_icon);
        cartText = findViewById(R.id.cart_text);
        fm = getSupportFragmentManager();

        drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState sets the toolbar icon to match whether the drawer is open or closed.
        toggle.syncState();
        ListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawer.closeDrawers();
                // Positions follow the drawer_items array: 0 to 4 open their screens, and any
                // later position records false through Shared.state before showing sign-in.
                switch (position) {
                    case 0: addFragment(new HomeFragment()); break;
                    case 1: addFragment(new Points()); break;
                    case 2: addFragment(new MyOrders()); break;
                    case 3: addFragment(new redhis()); break;
                    case 4: addFragment(new profile()); break;
                    default:
                        new Shared().state(MainActivity.this, false);
                        addFragment(new SigninFragment());
                }
            }
        });

        // Home is added only on first creation, because after recreation the fragment manager
        // restores the last screen and a replace here would discard it. Home is not put on the
        // back stack, so Back from it leaves the activity.
        if (savedInstanceState == null) {
            fm.beginTransaction().replace(R.id.content, new HomeFragment()).commit();
        }
    }

    public void addFragment(Fragment fragment) {
        fm.beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit();
    }

    /**
     * While locked closed, the drawer cannot be swiped open until unlockDrawer is called.
     */
    public void lockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle consumes taps on its toolbar icon, and every other item falls through
        // to the default handling.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}

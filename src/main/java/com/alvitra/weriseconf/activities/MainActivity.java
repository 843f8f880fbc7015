/*
 * Hosts one content container whose fragment is picked from the bottom navigation. Each selection
 * passes its menu item id to showFragment, which builds a new fragment and replaces whatever the
 * container held. Any id it does not recognise falls back to the schedule. On first creation the
 * intent's FRAGMENT extra chooses the map or the schedule, and selectNavItem then checks the
 * matching item so the bar agrees with the content. When saved state exists, nothing is replaced
 * here and the fragment manager restores the earlier fragment.
 */
package com.alvitra.weriseconf.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.fragments.FavoritesFragment;
import com.alvitra.weriseconf.fragments.InfoFragment;
import com.alvitra.weriseconf.fragments.MapFragment;
import com.alvitra.weriseconf.fragments.ScheduleFragment;

/**
 * Launcher: a bottom navigation that swaps the schedule, favorites, map and info screens in the
 * content container. The FRAGMENT extra "map" opens it on the map.
 */
public class MainActivity extends AppCompatActivity {

  public static final String EXTRA_FRAGMENT = "com.alvitra.weriseconf.activities.FRAGMENT";

  private BottomNavigationView navigation;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    navigation = findViewById(R.id.navigation);
    navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
      @Override
      public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        showFragment(item.getItemId());
        // Returning true lets the bar show the tapped item as checked.
        return true;
      }
    });

    if (savedInstanceState == null) {
      int itemId = "map".equals(getIntent().getStringExtra(EXTRA_FRAGMENT))
          ? R.id.navigation_map : R.id.navigation_schedule;
      showFragment(itemId);
      selectNavItem(itemId);
    }
  }

  private void showFragment(int itemId) {
    Fragment fragment;
    switch (itemId) {
      case R.id.navigation_favorites:
        fragment = new FavoritesFragment();
        break;
      case R.id.navigation_map:
        fragment = new MapFragment();
        break;
      case R.id.navigation_info:
        fragment = new InfoFragment();
        break;
      default:
        fragment = new ScheduleFragment();
    }
    // Using replace rather than add keeps only one fragment in R.id.content, which is where the
    // tests look it up with findFragmentById.
    getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
  }

  /**
   * Marks the item checked without swapping the fragment; the caller has already done that.
   */
  public void selectNavItem(int itemId) {
    navigation.getMenu().findItem(itemId).setChecked(true);
  }
}

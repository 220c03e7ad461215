package com.tormedex.ddbike.base;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tormedex.ddbike.R;

/**
 * A titled screen whose content sits in a DrawerLayout with a left drawer.
 */
public abstract class BaseDrawerActivity extends BaseFrameActivity {

    /**
     * Set by setContentLayouts; the drawer methods below fail if called before it.
     */
    private DrawerLayout drawerLayout;

    /**
     * Inflates the content and the left drawer panel, then fills the @ViewInject fields from both.
     */
    protected void setContentLayouts(int contentLayoutId, int leftDrawerLayoutId) {
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
        // attachToRoot true: base_drawer joins base_content, and its drawer_content and
        // drawer_left children then receive the two layouts.
        inflater.inflate(R.layout.base_drawer, content, true);
        drawerLayout = (DrawerLayout) content.findViewById(R.id.drawer_layout);
        inflater.inflate(contentLayoutId, (ViewGroup) drawerLayout.findViewById(R.id.drawer_content), true);
        inflater.inflate(leftDrawerLayoutId, (ViewGroup) drawerLayout.findViewById(R.id.drawer_left), true);
        // Searching from drawerLayout finds ids in both panels. Use this instead of
        // setContentLayout, or base_content would hold two layouts.
        injectViews(this, drawerLayout, BaseFrameActivity.class);
    }

    protected void addDrawerListener(DrawerLayout.DrawerListener listener) {
        drawerLayout.addDrawerListener(listener);
    }

    public void openLeftDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    protected void closeLeftDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }
}

package com.tormedex.ddbike.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: initData sets the layout with setContentLayout, which also fills
 * the @ViewInject fields.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Stored so setContentLayout, called from inside initData, can inflate with them.
     */
    private LayoutInflater inflater;
    private ViewGroup container;
    private View rootView;

    /**
     * Whether initData may wait until the fragment is first visible. Every fragment of the app
     * answers false, so initData runs in onCreateView.
     */
    protected abstract boolean isLazyLoad();

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        initData(savedInstanceState);
        // Null if initData never called setContentLayout; the fragment then has no view.
        return rootView;
    }

    /**
     * Inflates the fragment's root view, then fills the @ViewInject fields.
     */
    protected void setContentLayout(int layoutResId) {
        // attachToRoot false: the fragment manager adds the view to the container itself.
        rootView = inflater.inflate(layoutResId, container, false);
        BaseFrameActivity.injectViews(this, rootView, BaseFragment.class);
    }
}

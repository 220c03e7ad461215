package com.tormedex.ddbike.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.common.annotation.ViewInject;
import com.tormedex.ddbike.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Base of the app's screens: a title bar (left icon, middle icon or text, right icon or text) above
 * a content area. Subclasses set their layout in initData with setContentLayout, which also fills
 * their @ViewInject fields.
 */
public abstract class BaseFrameActivity extends AppCompatActivity {

    /** The title bar; also the anchor of the help popups. */
    public View titleBar;
    private ImageView titleLeft;
    private ImageView titleMidIcon;
    private TextView titleMidText;
    private ImageView titleRightIcon;
    private TextView titleRightText;

    protected abstract boolean isTitleBarVisible();

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // base_frame holds the title bar and base_content, the area that setContentLayout fills.
        setContentView(R.layout.base_frame);
        titleBar = findViewById(R.id.title_bar);
        titleLeft = (ImageView) findViewById(R.id.title_left);
        titleMidIcon = (ImageView) findViewById(R.id.title_mid_icon);
        titleMidText = (TextView) findViewById(R.id.title_mid_text);
        titleRightIcon = (ImageView) findViewById(R.id.title_right_icon);
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        // Set before initData, so a subclass may still change the title bar there.
        titleBar.setVisibility(isTitleBarVisible() ? View.VISIBLE : View.GONE);
        // Runs last: the title views are already found, so setLeftTitle and the like work inside
        // initData.
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // registerEventBus has no counterpart in the subclasses, so the base unregisters.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Inflates the layout into the content area below the title bar, then fills the @ViewInject
     * fields.
     */
    protected void setContentLayout(int layoutResId) {
        ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
        getLayoutInflater().inflate(layoutResId, content, true);
        injectViews(this, content, BaseFrameActivity.class);
    }

    /**
     * Assigns root.findViewById(id) to every @ViewInject field of target's class and its
     * superclasses below base, private fields included.
     */
    static void injectViews(Object target, View root, Class<?> base) {
        // The walk stops at base, so fields declared in the base classes are never injected. base
        // must be a superclass of target; otherwise getSuperclass reaches null and the loop fails.
        for (Class<?> c = target.getClass(); c != base; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                // Needed for private fields; without it set throws IllegalAccessException.
                field.setAccessible(true);
                try {
                    // value wins when non-zero, otherwise id. An id not found under root leaves
                    // the field null rather than failing.
                    field.set(target, root.findViewById(inject.value() != 0 ? inject.value() : inject.id()));
                } catch (IllegalAccessException e) {
                    // Rethrown unchecked so the callers need no throws clause.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public void setLeftTitle(int iconResId, View.OnClickListener listener) {
        titleLeft.setImageResource(iconResId);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(listener);
    }

    /**
     * Middle title: an icon unless iconResId is -1, a text unless text is null.
     */
    public void setMidTitle(int iconResId, String text, View.OnClickListener listener) {
        setTitleSlot(titleMidIcon, titleMidText, iconResId, text, listener);
    }

    /**
     * Right title, as setMidTitle; (-1, null, null) hides it.
     */
    public void setRightTitle(int iconResId, String text, View.OnClickListener listener) {
        setTitleSlot(titleRightIcon, titleRightText, iconResId, text, listener);
    }

    private void setTitleSlot(ImageView icon, TextView textView, int iconResId, String text,
                              View.OnClickListener listener) {
        // -1 means no icon; the old image stays set but the view is hidden.
        if (iconResId != -1) {
            icon.setImageResource(iconResId);
        }
        icon.setVisibility(iconResId != -1 ? View.VISIBLE : View.GONE);
        // Both views share the listener, so whichever one is visible takes the click; a null
        // listener clears it.
        icon.setOnClickListener(listener);
        textView.setText(text);
        textView.setVisibility(text != null ? View.VISIBLE : View.GONE);
        textView.setOnClickListener(listener);
    }

    /**
     * Colours the status bar; only possible from API 21 on.
     */
    protected void setStatusBarColor(int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without this flag the window does not draw the status bar background, and the colour
            // has no effect.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorResId));
        }
    }

    protected void setFullScreenFlag() {
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void replaceFragment(Fragment fragment, String tag, int containerViewId) {
        // commit runs the swap later on the main thread and throws if called after the state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment, tag).commit();
    }

    protected void registerEventBus() {
        // At most once per instance: EventBus throws on a second register. onDestroy undoes it.
        EventBus.getDefault().register(this);
    }
}

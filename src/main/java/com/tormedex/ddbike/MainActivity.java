package com.tormedex.ddbike;

import android.os.Bundle;
import android.support.v7.app.p;

/**
 * Extends the support-library activity class named p; the only work is inflating activity_main.
 */
public class MainActivity extends p {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}

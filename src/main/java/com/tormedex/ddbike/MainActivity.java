package com.tormedex.ddbike;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Extends the support-library AppCompatActivity; the only work is inflating activity_main.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}

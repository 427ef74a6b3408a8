package com.ixlaro.recht.activity;

import android.os.Bundle;

import com.ixlaro.recht.R;

/**
 * The app's name and a line about it.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        setActionTitle(getString(R.string.about));
    }
}

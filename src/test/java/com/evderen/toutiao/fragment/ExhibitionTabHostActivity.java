package com.evderen.toutiao.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/** Hosts the exhibition tab alone, as MainLayoutActivity does (until that screen is in the build). */
public class ExhibitionTabHostActivity extends FragmentActivity {

    ExhibitionMainFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.R.id.custom);
        setContentView(root);
        fragment = new ExhibitionMainFragment();
        getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment, "exhibition").commitNow();
    }
}

/*
 * Sets up an action bar with a back arrow and places a CalvoLixFragment in calvolix_container, and
 * tapping the home arrow goes back.
 */
package com.pridevio.adminteacher.CalvoLix;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.pridevio.adminteacher.R;

import app.calvolix.CalvoLixFragment;

/**
 * The FEE ANALYTICS screen of the management dashboard: it hosts CalvoLixFragment, the fee
 * collections of the organisation's schools by zone and branch for a date range.
 */
public class CalvoLixTabsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calvolix_tabs);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#27547e")));
        actionBar.setTitle("Fee Analytics");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // On re-creation the fragment manager restores the earlier fragment by itself, so adding
        // one only on a fresh start stops a second copy from stacking in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.calvolix_container, new CalvoLixFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the home arrow enabled in onCreate as back; other items fall through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

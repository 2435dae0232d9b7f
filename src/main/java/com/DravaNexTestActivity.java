/*
 * Activity that only sets the activity_dravanex_test layout when created, with no state or input
 * handling.
 */
package com;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dravanex.R;

public class DravaNexTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dravanex_test);
    }
}

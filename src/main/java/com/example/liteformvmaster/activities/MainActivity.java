/*
 * Inflates the home layout and wires its two buttons to open the two list screens; it stores
 * nothing and does not finish itself, so back from either list returns here.
 */
package com.example.liteformvmaster.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.photoframe.PhotoFrameListActivity;
import com.example.photoframe.PhotoFrameListActivity1;
import com.lymaker.friendshiplyricalmaker.R;

/**
 * Home screen: "Photo Frame" opens the frame list, "Greeting Card" the card list.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnPhotoFrame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PhotoFrameListActivity.class));
            }
        });
        findViewById(R.id.btnGreetingCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PhotoFrameListActivity1 is the card list, so this button and the Greeting Card
                // label go together.
                startActivity(new Intent(MainActivity.this, PhotoFrameListActivity1.class));
            }
        });
    }
}

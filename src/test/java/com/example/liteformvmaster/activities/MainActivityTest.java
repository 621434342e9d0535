/*
 * Builds the home screen under Robolectric and checks that each button starts the expected list
 * activity.
 */
package com.example.liteformvmaster.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.example.photoframe.PhotoFrameListActivity;
import com.example.photoframe.PhotoFrameListActivity1;
import com.lymaker.friendshiplyricalmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeButtonsOpenTheFrameAndCardLists() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.btnPhotoFrame).performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // card list's start.
        assertEquals(PhotoFrameListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btnGreetingCard).performClick();
        assertEquals(PhotoFrameListActivity1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Fills the statics the editor reads at creation: two frames in PhotoFrameListActivity.wallpapers,
 * the first frame's URL, a blank 40 by 30 photo, and the title and type. Each test then clicks the
 * editor's tool buttons, list rows and touch targets, and checks panel visibility, the name text's
 * style and position, the values written to SelectedWallpaper and the screens started. setName
 * opens the text panel, types a name and confirms it. The row helper idles the main looper so list
 * rows exist before they are looked up.
 */
package com.example.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.Wallpaper.SelectedWallpaper;
import com.example.Wallpaper.WallpaperItem;
import com.example.photoframe.Touch.TouchSettings;
import com.lymaker.friendshiplyricalmaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

/** The editor, opened with a photo, frame, title and type set as the earlier screens set them. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFrameEditActivityTest {
    private PhotoFrameEditActivity activity;

    @Before
    public void setUp() {
        // wallpapers is static and outlives a test, so it is emptied before the two frames are
        // added.
        PhotoFrameListActivity.wallpapers.clear();
        for (String name : new String[]{"red_frame", "green_frame"}) {
            WallpaperItem item = new WallpaperItem();
            item.setName(name);
            item.setImageUrl("http://localhost:9/frames/" + name + ".png");
            item.setThumbUrl(item.getImageUrl());
            PhotoFrameListActivity.wallpapers.add(item);
        }
        SelectedWallpaper.imageUrl = PhotoFrameListActivity.wallpapers.get(0).getImageUrl();
        SelectedWallpaper.galleryBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        TouchSettings.title = "Photo Frame";
        TouchSettings.type = "1";
        // Built after the statics are set, because the editor reads them when it is created; a
        // test that changes them builds a new activity.
        activity = Robolectric.buildActivity(PhotoFrameEditActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void setName(String name) {
        click(R.id.llText);
        ((EditText) activity.findViewById(R.id.etName)).setText(name);
        click(R.id.ivDone);
    }

    private static View row(RecyclerView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void cardTypeOpensWithItsTitleAndThePhotoUnderTheFrame() {
        TouchSettings.title = "Greeting Card";
        TouchSettings.type = "0";
        activity = Robolectric.buildActivity(PhotoFrameEditActivity.class).setup().get();

        assertEquals("Greeting Card", ((TextView) activity.findViewById(R.id.tital)).getText().toString());
        // The editor shows the very bitmap stored in galleryBitmap.
        assertSame(SelectedWallpaper.galleryBitmap, ((BitmapDrawable) activity.galleryImage.getDrawable()).getBitmap());
    }

    @Test
    public void doneSetsTheNameTextAndCloseDiscardsTheEdit() {
        setName("Anna");
        assertEquals("Anna", activity.nameText.getText().toString());
        assertEquals(View.GONE, activity.addTextPanel.getVisibility());

        click(R.id.llText);
        assertEquals(View.VISIBLE, activity.addTextPanel.getVisibility());
        ((EditText) activity.findViewById(R.id.etName)).setText("Bob");
        // Close hides the panel without applying the typed Bob, so the earlier name stays.
        click(R.id.ivClose);

        assertEquals("Anna", activity.nameText.getText().toString());
        assertEquals(View.GONE, activity.addTextPanel.getVisibility());
    }

    @Test
    public void fontAndColourWaitForANameThenStyleTheText() {
        click(R.id.llFont);
        // With no name yet, the font tool only shows this toast, and the colour tool opens neither
        // panel.
        assertEquals("Please Add Text...", ShadowToast.getTextOfLatestToast());
        click(R.id.llColorStyle);
        assertEquals(View.GONE, activity.addFontPanel.getVisibility());
        assertEquals(View.GONE, activity.addColorPanel.getVisibility());

        setName("Anna");
        click(R.id.llFont);
        assertEquals(View.VISIBLE, activity.addFontPanel.getVisibility());
        Typeface before = activity.nameText.getTypeface();
        row(activity.fontRecycler, 0, R.id.tvFont).performClick();
        // The first font in the list replaces the text's current typeface.
        assertNotSame(before, activity.nameText.getTypeface());

        click(R.id.llColorStyle);
        assertEquals(View.VISIBLE, activity.addColorPanel.getVisibility());
        // Each circle shows its own colour, and a tap gives that colour to the text.
        for (int i = 0; i < 3; i++) {
            View circle = row(activity.circleRecycler, i, R.id.image1);
            assertEquals(SelectedWallpaper.colors[i], ((GradientDrawable) circle.getBackground()).getColor().getDefaultColor());
        }
        // Tapping circle 2 gives the text colors[2], the same value that circle is filled with.
        row(activity.circleRecycler, 2, R.id.image1).performClick();
        assertEquals(SelectedWallpaper.colors[2], activity.nameText.getCurrentTextColor());
    }

    @Test
    public void tabsSwitchPanelsAndTheSeekBarSetsTheTextOpacity() {
        setName("Anna");
        click(R.id.llColorStyle);
        click(R.id.llFontStyle);
        assertEquals(View.GONE, activity.addColorPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.addFontStylePanel.getVisibility());

        // The expected alpha of 0.2 is 51 divided by 255.
        activity.shadowSeekBar.setProgress(51);
        assertEquals(0.2f, activity.nameText.getAlpha(), 0.001f);

        // llColor opens the colour panel and hides the font style panel, so only one of the two
        // shows at a time.
        click(R.id.llColor);
        assertEquals(View.VISIBLE, activity.addColorPanel.getVisibility());
        assertEquals(View.GONE, activity.addFontStylePanel.getVisibility());
    }

    @Test
    public void oneFingerDragsThePhotoAndTheNameStaysInsideTheFrame() {
        touch(activity.galleryImage, MotionEvent.ACTION_DOWN, 10, 10);
        // Raw moves are measured from the last event, so a down at 10, 10 and a move to 30, 25
        // shift the photo by 20 and 15; the photo is not held inside the frame.
        touch(activity.galleryImage, MotionEvent.ACTION_MOVE, 30, 25);
        assertEquals(20f, activity.galleryImage.getTranslationX(), 0.01f);
        assertEquals(15f, activity.galleryImage.getTranslationY(), 0.01f);

        setName("Anna");
        touch(activity.nameText, MotionEvent.ACTION_DOWN, 0, 0);
        // A move of 100000 to the right is clamped so that the text's centre, its layout centre
        // plus its translation, ends exactly on the frame's right edge.
        touch(activity.nameText, MotionEvent.ACTION_MOVE, 100000, 0);
        View name = activity.nameText;
        assertEquals(activity.mainImage.getRight(), (name.getLeft() + name.getRight()) / 2f + name.getTranslationX(), 0.01f);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time 0 and meta state 0; recycle returns the event to the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void theStickerToolTogglesItsPanel() {
        // The same button opens the sticker panel and then closes it.
        click(R.id.llSticker);
        assertEquals(View.VISIBLE, activity.addStickerPanel.getVisibility());
        click(R.id.llSticker);
        assertEquals(View.GONE, activity.addStickerPanel.getVisibility());
    }

    @Test
    public void aFrameGridTapStoresThatFrame() {
        click(R.id.llCake);
        assertEquals(View.VISIBLE, activity.cakePanel.getVisibility());

        // Tapping the second frame's card stores its URL in place of the first one set in setUp,
        // and closes the grid.
        row(activity.cakeRecycler, 1, R.id.cardMain).performClick();

        assertEquals(PhotoFrameListActivity.wallpapers.get(1).getImageUrl(), SelectedWallpaper.imageUrl);
        assertEquals(View.GONE, activity.cakePanel.getVisibility());
    }

    @Test
    public void aCameraPhotoReplacesTheGalleryPhoto() throws Exception {
        // The camera tool needs the camera permission as well as both storage ones.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShareActivityTest.useFixedExternalStorage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(R.id.llCamera);

        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo target is a Uri under the app's file provider authority, not a plain file
        // path.
        assertEquals("com.lymaker.friendshiplyricalmaker.provider", output.getAuthority());
        // The camera app's part: write a photo to the Uri and answer RESULT_OK.
        Bitmap photo = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // -1 is Activity.RESULT_OK; no data intent is needed because the photo is already at the
        // output Uri.
        shadowOf(activity).receiveResult(capture, -1, null);

        Bitmap shown = ((BitmapDrawable) activity.galleryImage.getDrawable()).getBitmap();
        // The 24 by 16 size shows that the camera photo replaced the 40 by 30 gallery photo.
        assertEquals(24, shown.getWidth());
        assertEquals(16, shown.getHeight());
    }

    @Test
    public void withoutMountedStorageTheCameraAsksForAnSdCard() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // With storage removed, the camera tool starts no capture and only shows a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(R.id.llCamera);

        assertEquals("Insert SD Card", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneCapturesThePictureAndOpensTheShareScreen() {
        click(R.id.rlDone);

        assertNotNull(SelectedWallpaper.resultBitmap);
        // The captured picture is as wide as the container that holds the frame, the photo and the
        // name.
        assertEquals(activity.imageContainer.getWidth(), SelectedWallpaper.resultBitmap.getWidth());
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeDiscardingAndYesFinishes() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want Discard this Picture?", shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button posted, after which the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }
}

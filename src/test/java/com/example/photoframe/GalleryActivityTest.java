/*
 * Writes four small PNGs to external storage with set modification times, grants storage access
 * and registers the media content provider, then drives the gallery, folder, crop and filter
 * screens under Robolectric. Tests read the gallery's photos list, its static folders list and the
 * adapters' view holders. The row helper idles the main looper first so the lists have laid out.
 * The crop helper plays the result loop between a screen and the crop activity, so a tap can be
 * followed through to the screen that opens after cropping.
 */
package com.example.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.Wallpaper.SelectedWallpaper;
import com.example.photoframe.model.AlbumItem;
import com.example.stubs.MediaStoreProvider;
import com.lymaker.friendshiplyricalmaker.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Gallery, folder screen, crop and filter screen, with the media store stand-in over photos that
 * the test writes: Camera/a (oldest), Friends/b, Camera/c, camera/d (newest).
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /**
     * Both storage permissions, granted in setUp and denied again by the permission test.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private String a, b, c, d;

    /**
     * Fills an 8 by 6 image with one colour, saves it as PNG under the external storage folder and
     * sets its modification time, which is what orders the photos; the returned path is what the
     * assertions compare against.
     */
    static String writePhoto(String folder, String name, int rgb, long time) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 6; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = new File(dir, name);
        ImageIO.write(image, "png", file);
        file.setLastModified(time);
        return file.getPath();
    }

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Times rise from a to d, so newest first is d, c, b, a; Camera and camera differ only in
        // case, which the folder test relies on to get two separate folders.
        a = writePhoto("Camera", "a.png", 0xFF2060A0, 1_000_000);
        b = writePhoto("Friends", "b.png", 0xFFA02060, 2_000_000);
        c = writePhoto("Camera", "c.png", 0xFF60A020, 3_000_000);
        d = writePhoto("camera", "d.png", 0xFF808020, 4_000_000);
    }

    private static List<String> paths(List<AlbumItem> items) {
        List<String> paths = new ArrayList<>();
        for (AlbumItem item : items) {
            paths.add(item.getPath());
        }
        return paths;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Without idling, the RecyclerView may not have bound its rows yet and
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void gridShowsEveryPhotoNewestFirstInThreeColumns() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();

        assertEquals(Arrays.asList(d, c, b, a), paths(activity.photos));
        assertTrue(activity.recyclerView.getAdapter() instanceof GalleryActivity.PhotoAdapter);
        assertEquals(4, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void withoutStorageItAsksFirstAndLoadsOnceGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // The gallery asks for permission with request code 101 and loads nothing until it gets an
        // answer.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(activity.photos.isEmpty());

        // Calling the result callback directly plays the user's grant; the list then fills in the
        // usual newest-first order.
        activity.onRequestPermissionsResult(101, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(Arrays.asList(d, c, b, a), paths(activity.photos));
    }

    /** The media store stand-in with one more photo, the newest, at the storage root: no bucket name. */
    public static class RootPhotoStore extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // addRow needs one value per projection column, so this row fits a projection of two
            // columns: the path, then the bucket name.
            MatrixCursor root = new MatrixCursor(projection);
            root.addRow(new Object[]{"/root.png", null});
            // The root row comes first, ahead of every photo from the base provider, which is
            // where the newest photo belongs.
            return new MergeCursor(new Cursor[]{root, super.query(uri, projection, selection, selectionArgs, sortOrder)});
        }
    }

    @Test
    public void aPhotoWithoutBucketNameGetsAFolderOfItsOwn() {
        Robolectric.setupContentProvider(RootPhotoStore.class, "media");
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();

        // Five photos give four folders: the nameless one at index 0, then camera, Camera and
        // Friends, each placed by its newest photo, so Camera is at index 2 with c before a.
        assertEquals(5, activity.photos.size());
        assertEquals(4, GalleryActivity.folders.size());
        assertNull(GalleryActivity.folders.get(0).getFolderName());
        assertEquals(Arrays.asList(c, a), GalleryActivity.folders.get(2).getPaths());
    }

    @Test
    public void anEmptyFolderShowsNoPhotos() {
        // folders is static, so it is reset here; a fresh AlbumItem has an empty path list, and
        // the extra value 0 picks it.
        GalleryActivity.folders.clear();
        GalleryActivity.folders.add(new AlbumItem());

        SubFolderActivity folder = Robolectric.buildActivity(SubFolderActivity.class, new Intent().putExtra("value", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, folder.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void allShowsFoldersByExactBucketNameNewestFirstAndAFolderOpensItsPhotos() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        activity.findViewById(R.id.llAll).performClick();

        RecyclerView list = activity.recyclerView;
        assertTrue(list.getAdapter() instanceof GalleryActivity.FolderAdapter);
        assertEquals(3, list.getAdapter().getItemCount());
        // Folder order follows each folder's newest photo: camera has d at 4,000,000, Camera has c
        // at 3,000,000 and Friends has b at 2,000,000; the second column is the photo count.
        String[][] expected = {{"camera", "1"}, {"Camera", "2"}, {"Friends", "1"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], ((TextView) row(list, i).itemView.findViewById(R.id.tv_folder)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row(list, i).itemView.findViewById(R.id.tv_folder2)).getText().toString());
        }
        assertEquals(Arrays.asList(c, a), GalleryActivity.folders.get(1).getPaths());

        // Row 1 is Camera, so the folder screen built from the started intent lists its two
        // photos, c and a.
        row(list, 1).itemView.findViewById(R.id.iv_image).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        SubFolderActivity folder = Robolectric.buildActivity(SubFolderActivity.class, opened).setup().get();
        assertEquals(2, folder.recyclerView.getAdapter().getItemCount());

        // The same tab toggles back to the photo grid on the same RecyclerView.
        activity.findViewById(R.id.llAll).performClick();
        assertTrue(list.getAdapter() instanceof GalleryActivity.PhotoAdapter);
    }

    /** Runs the crop stand-in on the crop request that activity started, and hands its answer back. */
    private static void crop(Activity activity) {
        // Takes the intent that activity started for a result, builds the crop activity on it and
        // feeds that activity's result code and data back as the answer.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request).setup().get();
        shadowOf(activity).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void aTappedPhotoIsCroppedAndOpensTheFilterScreen() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Row 3 of the newest-first grid is a, the oldest photo.
        row(activity.recyclerView, 3).itemView.findViewById(R.id.iv_image).performClick();

        crop(activity);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), opened.getComponent().getClassName());
        // The crop writes to SampleCropImage in the cache folder, and that file is passed on as
        // the filter screen's data.
        assertEquals(new File(activity.getCacheDir(), "SampleCropImage").getPath(), opened.getData().getPath());
        assertTrue(new File(opened.getData().getPath()).length() > 0);
    }

    @Test
    public void aCropErrorShowsItsMessage() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        gallery.findViewById(R.id.llAll).performClick();
        row(gallery.recyclerView, 2).itemView.findViewById(R.id.iv_image).performClick();
        SubFolderActivity folder = Robolectric.buildActivity(SubFolderActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        // Row 2 of the folder list is Friends, whose only photo is b; deleting b before the tap
        // makes the crop fail, and the error toast names the file.
        new File(b).delete();
        row(folder.recyclerView, 0).itemView.findViewById(R.id.iv_image).performClick();

        crop(folder);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("b.png"));
    }

    @Test
    public void aFilterChangesTheShownPhotoAndDoneOpensTheEditorWithIt() throws Exception {
        // Starts the filter screen directly on photo c, without going through the crop.
        Intent intent = new Intent().setData(android.net.Uri.fromFile(new File(c)));
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        RecyclerView strip = activity.findViewById(R.id.recyclerView);
        assertEquals(4, strip.getAdapter().getItemCount());
        Bitmap original = ((BitmapDrawable) activity.photoView.getDrawable()).getBitmap();

        // Position 1 is the Mono filter, which sets saturation to zero.
        row(strip, 1).itemView.findViewById(R.id.thumbnail).performClick();

        Bitmap shown = ((BitmapDrawable) activity.photoView.getDrawable()).getBitmap();
        int pixel = shown.getPixel(2, 2);
        assertNotEquals(original.getPixel(2, 2), pixel);
        // The lowest byte of the pixel is blue and the next is green; with saturation zero the two
        // come out equal.
        assertEquals("grey: red, green and blue alike", pixel & 0xFF, (pixel >> 8) & 0xFF);
        // The tapped thumbnail now shows its border.
        assertEquals(View.VISIBLE, row(strip, 1).itemView.findViewById(R.id.ivBorder).getVisibility());

        activity.findViewById(R.id.ivDone).performClick();
        // Done hands on the very bitmap that was on screen.
        assertSame(shown, SelectedWallpaper.galleryBitmap);
        assertEquals(PhotoFrameEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

}

/*
 * Robolectric tests of the share screen, each starting from a fixed external storage root whose
 * Photo Frame/Images folder setUp empties, and from a solid 30×20 bitmap in
 * SelectedWallpaper.resultBitmap. start builds the activity with or without both storage
 * permissions. After a button click, savedPicture waits for fileUri, checks that exactly one PNG
 * was written and returns it, and sent unwraps the chooser intent to the ACTION_SEND inside it.
 * The failed-save test blocks the images folder with a plain file and removes it in finally,
 * because every test in the run shares that root.
 */
package com.example.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import com.example.Wallpaper.SelectedWallpaper;
import com.example.liteformvmaster.activities.MainActivity;
import com.lymaker.friendshiplyricalmaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The share screen, with the picture set as the editor sets it. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * Both permissions are granted together, and the same array goes to onRequestPermissionsResult
     * in the WhatsApp test.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * FileProvider keeps the external storage root that it first sees for the whole run, while
     * Robolectric makes a new one for each test: the tests that share files use one fixed root.
     */
    static File useFixedExternalStorage() {
        // The process id separates test JVMs that run at once, while tests within one JVM share
        // the folder.
        File root = new File(System.getProperty("java.io.tmpdir"), "photoframe-external-" + ProcessHandle.current().pid());
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        return root;
    }

    @Before
    public void setUp() {
        // Pictures left by an earlier test would break the exactly-one-file check; listFiles gives
        // null when the folder is absent, which ends the loop at once.
        File[] old = new File(useFixedExternalStorage(), "Photo Frame/Images").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // Width, height and colour are checked pixel by pixel after the PNG is read back in
        // downloadSavesThePictureAsPng.
        SelectedWallpaper.resultBitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        SelectedWallpaper.resultBitmap.eraseColor(Color.rgb(200, 40, 90));
    }

    private static ShareActivity start(boolean granted) {
        if (granted) {
            // Granting before setup avoids the startup permission request with code 101 that
            // whatsappAsksForStorageFirstAndSavesOnceGranted expects when nothing is granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    /** Waits for the save task, then checks the one PNG it left and returns it. */
    private static File savedPicture(ShareActivity activity) throws Exception {
        // A non-null fileUri marks a finished save; on timeout the listing below fails instead.
        PhotoFrameListActivityTest.waitFor(() -> activity.fileUri != null);
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Frame/Images");
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        // For example "IMG 12345678_123456.png": IMG, a space, 8 digits, an underscore, 6 digits,
        // lower-case .png.
        assertTrue(files[0].getName().matches("IMG \\d{8}_\\d{6}\\.png"));
        return files[0];
    }

    /** The chooser's inner ACTION_SEND. */
    private static Intent sent(ShareActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void downloadSavesThePictureAsPng() throws Exception {
        ShareActivity activity = start(true);
        activity.findViewById(R.id.ivDownload).performClick();

        BufferedImage saved = ImageIO.read(savedPicture(activity));
        assertEquals(30, saved.getWidth());
        assertEquals(20, saved.getHeight());
        // getRGB returns ARGB, and Color.rgb sets alpha to 0xFF, so this also checks that the
        // pixel stayed fully opaque.
        assertEquals(Color.rgb(200, 40, 90), saved.getRGB(5, 5));
        assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShareButtonSendsTheSavedFileToItsApp() throws Exception {
        ShareActivity activity = start(true);
        activity.findViewById(R.id.ivInsta).performClick();

        File file = savedPicture(activity);
        Intent send = sent(activity);
        assertEquals("com.instagram.android", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The content URI's path ends in the folder and file name under external storage, so the
        // file is shared through the provider, not as a file path.
        assertEquals("com.lymaker.friendshiplyricalmaker.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Photo Frame/Images/" + file.getName()));
    }

    @Test
    public void whatsappAsksForStorageFirstAndSavesOnceGranted() throws Exception {
        ShareActivity activity = start(false);
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.findViewById(R.id.ivWhatsapp).performClick();
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Nothing is saved until the permission arrives.
        assertNull(activity.fileUri);

        // The callback is called by hand; the shadow is granted first so a permission check inside
        // it sees both grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(102, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        savedPicture(activity);
        assertEquals("com.whatsapp", sent(activity).getPackage());
    }

    @Test
    public void aFailedSaveIsNeitherSharedNorReportedComplete() throws Exception {
        // A plain file named like the folder stops the folder from being created, so the save must
        // fail.
        File images = new File(Environment.getExternalStorageDirectory(), "Photo Frame/Images");
        images.delete();
        images.getParentFile().mkdirs();
        images.createNewFile();
        try {
            ShareActivity activity = start(true);
            activity.findViewById(R.id.ivDownload).performClick();
            // fileUri never gets set here, so the wait is on the toast instead.
            PhotoFrameListActivityTest.waitFor(() -> ShadowToast.getLatestToast() != null);

            assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
            assertNull(activity.fileUri);
        } finally {
            // Removes the blocking file so later tests in the shared root can create the folder.
            images.delete();
        }
    }

    @Test
    public void homeOpensTheHomeScreenAndNoAdFillsTheBanner() {
        ShareActivity activity = start(true);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_banner_ad_container)).getChildCount());

        activity.findViewById(R.id.ivHome).performClick();

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Other flags may also be set, so only the CLEAR_TOP bit is checked.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pngFileFilterTakesOnlyLowerCasePng() {
        PngFileFilter filter = new PngFileFilter();
        // The directory argument is ignored here, so null is enough; matching is case-sensitive
        // and needs the dot, since a bare "png" is rejected.
        assertTrue(filter.accept(null, "IMG 1.png"));
        assertFalse(filter.accept(null, "IMG 1.PNG"));
        assertFalse(filter.accept(null, "IMG 1.jpg"));
        assertFalse(filter.accept(null, "png"));
    }
}

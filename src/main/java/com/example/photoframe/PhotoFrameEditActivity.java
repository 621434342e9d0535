/*
 * Runs the frame editor screen: a frame picture, loaded with Glide from SelectedWallpaper.imageUrl
 * into mainImage, sits over the user's photo in galleryImage, and the user can type a movable name
 * text and restyle it with a font, a color and an alpha. A bottom toolbar sends every tap to one
 * onClick switch, which toggles an option panel and hides some of the others. State crosses
 * screens through static fields: SelectedWallpaper supplies the photo, frame URL, palette and
 * storage folder, and receives the captured result bitmap, while PhotoFrameListActivity.wallpapers
 * backs the frame grid. onCreate must bind every view before setupCakeGrid and loadFonts run,
 * because both use the recyclers it finds.
 */
package com.example.photoframe;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.AdManager;
import com.example.Wallpaper.SelectedWallpaper;
import com.example.photoframe.Touch.MultiTouchListener;
import com.example.photoframe.Touch.TouchSettings;
import com.example.photoframe.model.FontItem;
import com.lymaker.friendshiplyricalmaker.R;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The activity is the click listener for the toolbar, the text panel buttons and the sticker
 * views, so every one of those taps is dispatched by view id in onClick.
 */
public class PhotoFrameEditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the banner view that AdManager creates in onCreate.
     */
    LinearLayout adContainer;

    /**
     * Progress drives the alpha of nameText, not a real shadow; see its listener at the end of
     * onCreate.
     */
    SeekBar shadowSeekBar;

    /**
     * galleryImage shows the user's photo (gallery or camera) and mainImage shows the frame drawn
     * over it; mainImage's measured size also sets the size of both galleryImage and
     * imageContainer.
     */
    ImageView galleryImage, mainImage;


    /**
     * Bottom toolbar icons; the selected one is tinted through tintIcons, and colorIcon and
     * fontStyleIcon switch between the two color-panel sub-tabs.
     */
    ImageView cameraIcon, cakeIcon, textIcon, fontIcon, stickerIcon, colorIcon, fontStyleIcon, colorStyleIcon;

    /**
     * nameText is the movable text placed on the picture; the other labels sit under the toolbar
     * icons.
     */
    TextView cameraLabel, cakeLabel, textLabel, fontLabel, stickerLabel, colorLabel, fontStyleLabel, nameText;
    /**
     * Input field in addTextPanel; its content reaches nameText only when ivDone is tapped.
     */
    EditText nameEdit;

    ImageView closeButton, doneButton;

    LinearLayout cakePanel;
    /**
     * Option panels shown and hidden by onClick; addFontStylePanel and addColorPanel are the two
     * halves of the color tab.
     */
    RelativeLayout addTextPanel, addFontPanel, addColorPanel, addFontStylePanel, addStickerPanel;

    /**
     * cakeRecycler is the frame grid, circleRecycler the color circles, fontRecycler the font
     * strip; frameRecycler only receives a layout manager in this class.
     */
    RecyclerView cakeRecycler, circleRecycler, frameRecycler, fontRecycler;

    CakeAdapter cakeAdapter;
    CakeAdapter.CakeClickListener cakeListener;

    ColorAdapter colorAdapter;
    /**
     * Content Uri from FileProvider that the camera app writes the photo into; it wraps the file
     * whose path is kept in photoPath.
     */
    Uri photoUri;
    /**
     * Filesystem path of the pending camera photo, set by createImageFile and read back in
     * onActivityResult.
     */
    String photoPath = "";


    private ImageView stickerNumberView, stickerCakeView, stickerTextView, stickerBdayView, stickerSelectView;


    /**
     * Font list shown by FontAdapter; click positions index this same instance, so it must not be
     * replaced after the adapter is built.
     */
    ArrayList<FontItem> fontItems = new ArrayList<>();

    /**
     * Last text committed with ivDone; while it is empty, the font and color tabs refuse to open
     * and show a toast instead.
     */
    String text = "";


    /**
     * Palette taken from SelectedWallpaper.colors and handed to ColorAdapter; one circle per
     * entry.
     */
    int[] colorPalette;


    /**
     * Filled by loadAssetDrawables with one Drawable per file in the matching asset folder, in the
     * order AssetManager.list returns the names.
     */
    private List<Drawable> bdayDrawables = new ArrayList<>();
    private List<Drawable> numberDrawables = new ArrayList<>();
    private List<Drawable> cakeDrawables = new ArrayList<>();
    private List<Drawable> textDrawables = new ArrayList<>();

    /**
     * Starts a full-size camera capture: the photo goes straight into a file from createImageFile
     * through a FileProvider Uri, so onActivityResult reads that file rather than a thumbnail in
     * the result intent.
     */
    private void launchCamera() {
        if (SelectedWallpaper.isSdCardAvailable()) {
            SelectedWallpaper.createFolder();
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Create the File where the photo should go
            try {
                // The authority is the package name plus ".provider" and must equal the
                // FileProvider authority declared in the manifest, or getUriForFile throws
                // IllegalArgumentException.
                photoUri = FileProvider.getUriForFile(PhotoFrameEditActivity.this, getApplicationContext().getPackageName() + ".provider", createImageFile());
            } catch (IOException e) {
                e.printStackTrace();
            }


            // The camera app writes into a content Uri owned by this app, so every activity that
            // can handle the capture intent is granted read and write access to photoUri before
            // the launch.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Request code 701 is the value onActivityResult checks before loading the photo.
            startActivityForResult(takePictureIntent, 701);
        } else {
            Toast.makeText(PhotoFrameEditActivity.this, "Insert SD Card", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only chooses a name and path; nothing is written here, the camera app creates the file. The
     * name is "images1" followed by the current millisecond time, e.g. 1234567890123 gives
     * images11234567890123.png.
     */
    private File createImageFile() throws IOException {
        photoPath = "";
        File image = new File(SelectedWallpaper.folderPath, "images1" + new Date().getTime() + ".png");
        // photoPath is built by string concatenation, whereas the File above joins folder and name
        // itself; onActivityResult reads this string form.
        photoPath = SelectedWallpaper.folderPath + image.getName();
        return image;
    }

    /**
     * Decodes every file in the bday, cakes, number and text asset folders into Drawables,
     * synchronously on the calling (main) thread during onCreate.
     */
    private void loadAssetDrawables() {
        // One try covers all four folders, so an IOException from any file ends the whole load:
        // later folders stay empty and the failing one may be partly filled.
        try {
            AssetManager assetManager = getAssets();
            String[] bdayFiles = assetManager.list("bday");
            for (int i = 0; i < bdayFiles.length; i++) {
                InputStream stream = getAssets().open("bday" + "/" + bdayFiles[i]);
                // Each stream is closed right after decoding; the Drawable keeps its decoded
                // bitmap, not the stream.
                Drawable drawable = Drawable.createFromStream(stream, null);
                stream.close();
                bdayDrawables.add(drawable);
            }

            String[] cakeFiles = assetManager.list("cakes");
            for (int i = 0; i < cakeFiles.length; i++) {
                InputStream stream = getAssets().open("cakes" + "/" + cakeFiles[i]);
                Drawable drawable = Drawable.createFromStream(stream, null);
                stream.close();
                cakeDrawables.add(drawable);
            }

            String[] numberFiles = assetManager.list("number");
            for (int i = 0; i < numberFiles.length; i++) {
                InputStream stream = getAssets().open("number" + "/" + numberFiles[i]);
                Drawable drawable = Drawable.createFromStream(stream, null);
                stream.close();
                numberDrawables.add(drawable);
            }

            String[] textFiles = assetManager.list("text");
            for (int i = 0; i < textFiles.length; i++) {
                InputStream stream = getAssets().open("text" + "/" + textFiles[i]);
                Drawable drawable = Drawable.createFromStream(stream, null);
                stream.close();
                textDrawables.add(drawable);
            }
        } catch (IOException e) {
        }
    }

    /**
     * Every icon passed gets the same white SRC_ATOP filter, so the argument order at call sites
     * has no effect; a toolbar tab's icon keeps the white tint once set, since this class never
     * resets these icons to another color.
     */
    public void tintIcons(ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6) {
        imageView1.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        imageView2.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        imageView3.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        imageView4.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        imageView5.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        imageView6.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Same as tintIcons for the label texts: all five become white whatever their order.
     */
    public void tintLabels(TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {

        textView1.setTextColor(getResources().getColor(R.color.colorWhite));
        textView2.setTextColor(getResources().getColor(R.color.colorWhite));
        textView3.setTextColor(getResources().getColor(R.color.colorWhite));
        textView4.setTextColor(getResources().getColor(R.color.colorWhite));
        textView5.setTextColor(getResources().getColor(R.color.colorWhite));

    }

    /**
     * Rebuilds the font list and binds it to fontRecycler as a horizontal strip; clear() first
     * keeps repeated calls from doubling the 30 entries.
     */
    public void loadFonts() {

        fontItems.clear();

        fontItems.add(new FontItem("b2.ttf"));
        fontItems.add(new FontItem("b3.ttf"));
        fontItems.add(new FontItem("b4.ttf"));
        fontItems.add(new FontItem("b5.ttf"));
        fontItems.add(new FontItem("b6.ttf"));
        fontItems.add(new FontItem("b7.ttf"));
        fontItems.add(new FontItem("b8.ttf"));
        fontItems.add(new FontItem("b9.ttf"));
        fontItems.add(new FontItem("b10.ttf"));
        fontItems.add(new FontItem("b11.ttf"));
        fontItems.add(new FontItem("b12.ttf"));
        fontItems.add(new FontItem("b13.ttf"));
        fontItems.add(new FontItem("b14.ttf"));
        fontItems.add(new FontItem("b15.ttf"));
        fontItems.add(new FontItem("b16.ttf"));
        fontItems.add(new FontItem("b17.ttf"));
        fontItems.add(new FontItem("b18.otf"));
        fontItems.add(new FontItem("b19.otf"));
        fontItems.add(new FontItem("b20.ttf"));
        fontItems.add(new FontItem("b21.ttf"));
        fontItems.add(new FontItem("b23.otf"));
        fontItems.add(new FontItem("b24.ttf"));
        fontItems.add(new FontItem("b25.ttf"));
        fontItems.add(new FontItem("b26.otf"));
        fontItems.add(new FontItem("b27.otf"));
        fontItems.add(new FontItem("b28.ttf"));
        fontItems.add(new FontItem("b29.ttf"));
        fontItems.add(new FontItem("b30.ttf"));
        fontItems.add(new FontItem("b31.otf"));
        fontItems.add(new FontItem("b32.otf"));


        // The order is random on each call, so a given position maps to a different font each
        // time; the click handler stays correct because it looks the position up in this same
        // shuffled list.
        Collections.shuffle(fontItems);

        FontAdapter.FontClickListener listener = new FontAdapter.FontClickListener() {
            @Override
            public void onItemClick(int position) {
                // Typeface.createFromAsset loads the font file from the app assets on each click;
                // the typeface applies only to nameText.
                Typeface typeface = Typeface.createFromAsset(getAssets(), fontItems.get(position).getFontPath());
                nameText.setTypeface(typeface);
            }
        };
        FontAdapter adapter = new FontAdapter(this, fontItems, listener);
        fontRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        fontRecycler.setLayoutManager(layoutManager);
        fontRecycler.setAdapter(adapter);
    }

    /**
     * Binds the frame choices from PhotoFrameListActivity.wallpapers as a two-column grid; a tap
     * swaps the frame and closes cakePanel.
     */
    public void setupCakeGrid() {
        cakeRecycler.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);

        cakeRecycler.setLayoutManager(layoutManager);

        cakeListener = new CakeAdapter.CakeClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes PhotoFrameListActivity.wallpapers, the same list the adapter
                // shows. The chosen frame is stored in SelectedWallpaper.imageUrl and also
                // drawn into mainImage.
                SelectedWallpaper.imageUrl = PhotoFrameListActivity.wallpapers.get(position).getImageUrl();
                cakePanel.setVisibility(View.GONE);
                Glide.with(PhotoFrameEditActivity.this).load(PhotoFrameListActivity.wallpapers.get(position).getImageUrl()).into(mainImage);
            }
        };
        cakeAdapter = new CakeAdapter(PhotoFrameListActivity.wallpapers, this, cakeListener);
        cakeRecycler.setAdapter(cakeAdapter);
    }

    // Sizes the frame container and the gallery image to the measured size of the main image.
    void scheduleFrameSizing() {
        // The second delay argument is 1000 ms; only after it is the pre-draw listener registered,
        // so the resize happens on the first draw after that second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // One-element arrays let the anonymous listener assign values to variables
                // captured from the enclosing method, which must be effectively final.
                final int[] ht = new int[1];
                final int[] wt = new int[1];

                mainImage.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                // Removing the listener before anything else makes the resize run
                                // once; otherwise every later frame would reset the layout sizes.
                                mainImage.getViewTreeObserver().removeOnPreDrawListener(this);
                                // These are mainImage's measured pixels at that draw, e.g. 1080 by
                                // 1350, which then become the width and height of imageContainer
                                // and galleryImage so the photo area matches the frame.
                                ht[0] = mainImage.getMeasuredHeight();
                                wt[0] = mainImage.getMeasuredWidth();


                                imageContainer.requestLayout();
                                imageContainer.getLayoutParams().width = wt[0];
                                imageContainer.getLayoutParams().height = ht[0];

                                galleryImage.getLayoutParams().width = wt[0];
                                galleryImage.getLayoutParams().height = ht[0];

                                // Returning true lets the current draw go ahead.
                                return true;
                            }
                        }
                );
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled capture leaves galleryImage unchanged. The result intent is not read
        // because, with EXTRA_OUTPUT set, the photo is in the file named by photoPath.
        if (requestCode == 701 && resultCode == RESULT_OK) {
            try {
                // An IOException while loading the photo is only printed, and galleryImage keeps
                // its current picture.
                Bitmap photo = SelectedWallpaper.getScaledBitmap(photoPath);
                galleryImage.setImageBitmap(photo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Container of the photo, frame and text; its drawing cache becomes the result picture on
     * rlDone, and scheduleFrameSizing sizes it to mainImage.
     */
    public RelativeLayout imageContainer;

    @Override
    public void onBackPressed() {
        // setCancelable(false) means the back key and outside taps cannot close the dialog; only
        // Yes finishes the activity and No leaves the editor open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want Discard this Picture?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        PhotoFrameEditActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Each toolbar tab tints its own icon and label, toggles its own panel and hides the panels
     * listed in its case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                // Close hides the text panel without reading nameEdit, so the committed text and
                // nameText stay as they were.
                AdManager.getInstance().hideKeyboard(this);
                addTextPanel.setVisibility(View.GONE);
                break;

            case R.id.ivDone:
                AdManager.getInstance().hideKeyboard(this);
                addTextPanel.setVisibility(View.GONE);
                // Commits the typed text; this is the only place text changes, which unlocks the
                // font and color tabs.
                text = nameEdit.getText().toString();
                nameText.setText(text);
                break;

            case R.id.llCake:
                tintIcons(cakeIcon, cameraIcon, textIcon, fontIcon, colorStyleIcon, stickerIcon);
                tintLabels(cakeLabel, cameraLabel, textLabel, fontLabel, stickerLabel);
                if (cakePanel.getVisibility() == View.VISIBLE) {
                    cakePanel.setVisibility(View.GONE);
                } else {
                    cakePanel.setVisibility(View.VISIBLE);
                }
                addTextPanel.setVisibility(View.GONE);
                addFontPanel.setVisibility(View.GONE);
                addStickerPanel.setVisibility(View.GONE);
                break;

            case R.id.llCamera:
                tintIcons(cameraIcon, cakeIcon, textIcon, fontIcon, colorStyleIcon, stickerIcon);
                tintLabels(cameraLabel, cakeLabel, textLabel, fontLabel, stickerLabel);
                // The camera opens right away only when all three permissions are held; otherwise
                // it waits on the system dialog, whose answer arrives in
                // onRequestPermissionsResult with code 601.
                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                if (AdManager.hasPermissions(PhotoFrameEditActivity.this, perms)) {
                    launchCamera();
                } else {
                    ActivityCompat.requestPermissions(PhotoFrameEditActivity.this, perms, 601);
                }
                // Panels are hidden whether the camera opened or the permission dialog appeared.
                cakePanel.setVisibility(View.GONE);
                addTextPanel.setVisibility(View.GONE);
                addFontPanel.setVisibility(View.GONE);
                addStickerPanel.setVisibility(View.GONE);
                break;

            case R.id.llText:
                AdManager.getInstance().showKeyboard(this);
                nameEdit.requestFocus();
                tintIcons(textIcon, cameraIcon, cakeIcon, fontIcon, colorStyleIcon, stickerIcon);
                tintLabels(textLabel, cameraLabel, cakeLabel, fontLabel, stickerLabel);
                if (addTextPanel.getVisibility() == View.VISIBLE) {
                    addTextPanel.setVisibility(View.GONE);
                } else {
                    addTextPanel.setVisibility(View.VISIBLE);
                }
                cakePanel.setVisibility(View.GONE);
                addFontPanel.setVisibility(View.GONE);
                addStickerPanel.setVisibility(View.GONE);

                break;

            case R.id.llFont:
                // Typing into nameEdit without tapping Done leaves text empty, so this branch
                // shows the toast and opens no panel.
                if (!text.equals("")) {
                    tintIcons(fontIcon, textIcon, cameraIcon, cakeIcon, colorStyleIcon, stickerIcon);
                    tintLabels(fontLabel, textLabel, cameraLabel, cakeLabel, stickerLabel);
                    if (addFontPanel.getVisibility() == View.VISIBLE) {
                        addFontPanel.setVisibility(View.GONE);
                    } else {
                        addFontPanel.setVisibility(View.VISIBLE);
                    }
                    cakePanel.setVisibility(View.GONE);
                    addTextPanel.setVisibility(View.GONE);
                    addStickerPanel.setVisibility(View.GONE);
                    addColorPanel.setVisibility(View.GONE);
                } else {
                    Toast.makeText(this, "Please Add Text...", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.llColorStyle:
                // Same gate as the font tab: the color panel only opens after text has been
                // committed with Done.
                if (!text.equals("")) {
                    tintIcons(fontIcon, textIcon, cameraIcon, cakeIcon, colorStyleIcon, stickerIcon);
                    tintLabels(fontLabel, textLabel, cameraLabel, cakeLabel, stickerLabel);
                    if (addColorPanel.getVisibility() == View.VISIBLE) {
                        addColorPanel.setVisibility(View.GONE);
                    } else {
                        addColorPanel.setVisibility(View.VISIBLE);
                    }
                    cakePanel.setVisibility(View.GONE);
                    addTextPanel.setVisibility(View.GONE);
                    addStickerPanel.setVisibility(View.GONE);
                    addFontPanel.setVisibility(View.GONE);
                } else {
                    Toast.makeText(this, "Please Add Text...", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.llSticker:
                tintIcons(stickerIcon, cameraIcon, cakeIcon, textIcon, fontIcon, colorStyleIcon);
                tintLabels(stickerLabel, cameraLabel, cakeLabel, textLabel, fontLabel);
                if (addStickerPanel.getVisibility() == View.VISIBLE) {
                    addStickerPanel.setVisibility(View.GONE);
                } else {
                    addStickerPanel.setVisibility(View.VISIBLE);
                }
                cakePanel.setVisibility(View.GONE);
                addTextPanel.setVisibility(View.GONE);
                addFontPanel.setVisibility(View.GONE);
                addColorPanel.setVisibility(View.GONE);
                break;

            case R.id.llFontStyle:
                // The two sub-tabs inside the color area: the chosen one turns white, the other
                // gray, and only its panel is shown.
                fontStyleIcon.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
                colorIcon.setColorFilter(getResources().getColor(R.color.colorGray), PorterDuff.Mode.SRC_ATOP);
                fontStyleLabel.setTextColor(getResources().getColor(R.color.colorWhite));
                colorLabel.setTextColor(getResources().getColor(R.color.colorGray));
                addColorPanel.setVisibility(View.GONE);
                addFontStylePanel.setVisibility(View.VISIBLE);
                break;


            case R.id.llColor:
                colorIcon.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
                fontStyleIcon.setColorFilter(getResources().getColor(R.color.colorGray), PorterDuff.Mode.SRC_ATOP);
                colorLabel.setTextColor(getResources().getColor(R.color.colorWhite));
                fontStyleLabel.setTextColor(getResources().getColor(R.color.colorGray));
                addColorPanel.setVisibility(View.VISIBLE);
                addFontStylePanel.setVisibility(View.GONE);
                break;

            // Finishes editing: the panels are hidden, imageContainer is captured into
            // SelectedWallpaper.resultBitmap, and after the interstitial the share screen opens.
            case R.id.rlDone:
                cakePanel.setVisibility(View.GONE);
                addTextPanel.setVisibility(View.GONE);
                addFontPanel.setVisibility(View.GONE);
                addStickerPanel.setVisibility(View.GONE);
                imageContainer.setDrawingCacheEnabled(true);
                // Bitmap.createBitmap copies the cache bitmap, so the result stays valid after the
                // drawing cache is disabled and dropped.
                Bitmap picture = Bitmap.createBitmap(imageContainer.getDrawingCache());
                if (picture != null) {
                    // The bitmap from an earlier capture is recycled before being replaced, so at
                    // most one result bitmap from this screen is held in the static field.
                    Bitmap previous = SelectedWallpaper.resultBitmap;
                    if (previous != null) {
                        previous.recycle();
                        SelectedWallpaper.resultBitmap = null;
                    }
                    SelectedWallpaper.resultBitmap = picture;
                }

                // Turning the cache off is put off by 1000 ms, after the copy above is complete.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageContainer.setDrawingCacheEnabled(false);
                    }
                }, 1000);

                // resultBitmap is already set before the ad loads, so it is in place when
                // onFinished starts ShareActivity and closes this editor.
                AdManager.getInstance().loadInterstitialAd(this, new AdManager.InterstitialCallback() {
                    @Override
                    public void onFinished() {
                        Intent intent = new Intent(PhotoFrameEditActivity.this, ShareActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // TouchSettings.type "1" picks the first layout and any other value the second; both
        // layouts need every id looked up below, since each lookup result is used without a null
        // check.
        if (TouchSettings.type.equals("1")) {
            setContentView(R.layout.activity_photo_frame_edit);
        } else {
            setContentView(R.layout.activity_photo_frame_edit1);
        }

        TextView titleView = findViewById(R.id.tital);
        titleView.setText(TouchSettings.title);


        mainImage = findViewById(R.id.ivMain);
        galleryImage = findViewById(R.id.ivGallery);


        cameraIcon = findViewById(R.id.ivCamera);
        cakeIcon = findViewById(R.id.ivCake);
        textIcon = findViewById(R.id.ivText);
        fontIcon = findViewById(R.id.ivFont);
        colorStyleIcon = findViewById(R.id.ivColorStyle);
        stickerIcon = findViewById(R.id.ivSticker);
        colorIcon = findViewById(R.id.ivColor);
        fontStyleIcon = findViewById(R.id.ivFontStyle);

        nameText = findViewById(R.id.tvName);


        cameraLabel = findViewById(R.id.tvCamera);
        cakeLabel = findViewById(R.id.tvCake);
        textLabel = findViewById(R.id.tvText);
        fontLabel = findViewById(R.id.tvFont);
        stickerLabel = findViewById(R.id.tvSticker);
        colorLabel = findViewById(R.id.tvColor);
        fontStyleLabel = findViewById(R.id.tvFontStyle);

        imageContainer = findViewById(R.id.rlImage);

        cakePanel = findViewById(R.id.llAddCake);
        addTextPanel = findViewById(R.id.rlAddText);
        addFontPanel = findViewById(R.id.rlAddFont);
        addColorPanel = findViewById(R.id.rlAddColor);
        addFontStylePanel = findViewById(R.id.rlAddFontStyle);
        addStickerPanel = findViewById(R.id.rlAddSticker);

        closeButton = findViewById(R.id.ivClose);
        doneButton = findViewById(R.id.ivDone);
        nameEdit = findViewById(R.id.etName);


        cakeRecycler = findViewById(R.id.recyclerCake);
        RecyclerView stickerRecycler = findViewById(R.id.recyclerSticker);
        fontRecycler = findViewById(R.id.recyclerFont);
        frameRecycler = findViewById(R.id.recyclerView);
        circleRecycler = findViewById(R.id.circlerecyclerView);
        shadowSeekBar = findViewById(R.id.seekFont);

        stickerNumberView = findViewById(R.id.ivStickerNumber);
        stickerCakeView = findViewById(R.id.ivStickerCake);
        stickerTextView = findViewById(R.id.ivStickerText);
        stickerBdayView = findViewById(R.id.ivStickerBday);
        stickerSelectView = findViewById(R.id.ivStickerSelect);

        stickerNumberView.setOnClickListener(this);
        stickerCakeView.setOnClickListener(this);
        stickerTextView.setOnClickListener(this);
        stickerBdayView.setOnClickListener(this);
        stickerSelectView.setOnClickListener(this);

        findViewById(R.id.rlDone).setOnClickListener(this);
        findViewById(R.id.llCamera).setOnClickListener(this);
        findViewById(R.id.llCake).setOnClickListener(this);
        findViewById(R.id.llText).setOnClickListener(this);
        findViewById(R.id.llFont).setOnClickListener(this);
        findViewById(R.id.llColorStyle).setOnClickListener(this);
        findViewById(R.id.llSticker).setOnClickListener(this);
        findViewById(R.id.llColor).setOnClickListener(this);
        findViewById(R.id.llFontStyle).setOnClickListener(this);

        closeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        adContainer = findViewById(R.id.fbadview);
        adContainer.addView(AdManager.getInstance().createBannerAd(this));

        // The palette is read once here; later changes to SelectedWallpaper.colors do not reach
        // the adapter, which keeps this array.
        colorPalette = SelectedWallpaper.colors;

        // nameText and galleryImage each get a MultiTouchListener tied to mainImage, with false
        // here and true for the gallery image.
        nameText.setOnTouchListener(new MultiTouchListener(mainImage, false));

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.ivCakeBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cakePanel.setVisibility(View.GONE);
            }
        });

        AnimationUtils.loadAnimation(this, R.anim.slide_in_left_w);
        // Starts with the photo chosen before this screen; a camera result later replaces it in
        // onActivityResult.
        galleryImage.setImageBitmap(SelectedWallpaper.galleryBitmap);
        // Must run after mainImage and imageContainer are bound, since the delayed listener reads
        // both.
        scheduleFrameSizing();



        // The frame URL set before this screen, or by a grid click, is loaded scaled to fit inside
        // mainImage.
        DrawableTypeRequest<String> frameRequest = Glide.with(this).load(SelectedWallpaper.imageUrl);
        frameRequest.fitCenter();
        frameRequest.into(mainImage);

        galleryImage.setOnTouchListener(new MultiTouchListener(mainImage, true));
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        frameRecycler.setLayoutManager(frameLayoutManager);
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        circleRecycler.setLayoutManager(colorLayoutManager);
        colorAdapter = new ColorAdapter(colorPalette);
        circleRecycler.setAdapter(colorAdapter);

        // These three run last because they need cakeRecycler, fontRecycler and the asset manager
        // ready; the asset decoding blocks onCreate until done.
        setupCakeGrid();
        loadFonts();
        loadAssetDrawables();

        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0 to fully transparent and 255 to opaque, e.g. progress 128 gives
                // alpha 128 / 255 ≈ 0.50.
                nameText.setAlpha(progress / 255.0F);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 601 is the request sent from the camera tab, where the permission array order is
        // write storage, read storage, camera.
        if (requestCode == 601 && grantResults.length > 0) {
            // Index 2 is the CAMERA entry in that array order.
            int cameraResult = grantResults[2];
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the palette colors as circles under circleRecycler; tapping one colors nameText.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

        private ArrayList<Shader> shaders;

        /**
         * With mode at its initial "no", the adapter works from the colors array.
         */
        String mode = "no";

        private int[] colors;

        ColorAdapter(int[] colors) {
            this.colors = colors;
        }

        @Override
        public int getItemCount() {
            // With mode "no" the count is the palette length, e.g. a 12-color palette gives 12
            // circles.
            if (this.mode.equalsIgnoreCase("no")) {
                return this.colors.length;
            }
            return this.shaders.size();
        }

        /**
         * Shows the palette color as a circle; a click applies it to the name text.
         */
        @Override
        public void onBindViewHolder(ColorViewHolder holder, int position) {
            if (mode.equalsIgnoreCase("no")) {
                int color = this.colors[position];
                // The position is also stored as the view tag.
                holder.circleImage.setTag(position);
                // mutate() gives this circle its own drawable state, so setting its color and
                // stroke does not recolor other circles that share the same background resource;
                // the cast needs the background to be a GradientDrawable.
                GradientDrawable drawable = (GradientDrawable) holder.circleImage.getBackground().mutate();
                // Every circle gets a 2-pixel white ring around its fill color.
                drawable.setStroke(2, getResources().getColor(R.color.colorWhite));
                drawable.setColor(color);

                holder.circleImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The click applies the color of the position bound here, then rebinds
                        // every item.
                        PhotoFrameEditActivity.this.nameText.setTextColor(ColorAdapter.this.colors[position]);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false so the RecyclerView attaches the item itself.
            return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.v_horizontal_item_view, parent, false));
        }

        /**
         * Each item layout has both a plain image and a circle image; the holder hides the plain
         * one so only the color circle shows.
         */
        class ColorViewHolder extends RecyclerView.ViewHolder {
            ImageView image, circleImage;

            ColorViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.image);
                circleImage = view.findViewById(R.id.image1);
                ImageView image_select = view.findViewById(R.id.image_select);
                RelativeLayout circleLayout = view.findViewById(R.id.circleLayout);
                image.setVisibility(View.GONE);
                circleImage.setVisibility(View.VISIBLE);
            }
        }

    }
}

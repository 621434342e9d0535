/*
 * Previews the bitmap left in SelectedWallpaper.resultBitmap and, when one of five targets is
 * tapped, saves it as a timestamped PNG on external storage, then sends it to an app, opens the
 * share chooser or confirms the download. Each target tap stores a code in shareTarget, shows an
 * interstitial through AdManager before the first save, and runs SaveAndShareTask; the task writes
 * savedFile and reads shareTarget when it finishes, so these fields carry state from the tap to
 * onPostExecute. Storage permissions are requested at launch and, for the first target, again
 * before saving, with that save resumed from onRequestPermissionsResult. A native banner ad is
 * loaded at the end of onCreate.
 */
package com.example.photoframe;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.example.AdManager;
import com.example.Wallpaper.LoadingDialog;
import com.example.Wallpaper.SelectedWallpaper;
import com.example.liteformvmaster.activities.MainActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.lymaker.friendshiplyricalmaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imageView;
    /**
     * Static and set from SelectedWallpaper.resultBitmap in onCreate, so it is shared by every instance
     * of this activity.
     */
    public static Bitmap sharedBitmap;
    /**
     * Set by the background task to the file it writes, then read in onPostExecute to build the
     * content URI.
     */
    File savedFile;
    /**
     * Content URI for savedFile from the app's FileProvider, attached to the send intents.
     */
    Uri fileUri ;
    /**
     * Selects what onPostExecute does: "1" to "3" send to a fixed app package, "4" opens the share
     * chooser, "5" only confirms the save. It stays empty until a target is tapped.
     */
    String shareTarget = "";

    /**
     * Turns true once the first interstitial callback finishes; after that, taps save straight
     * away without another ad.
     */
    boolean adShown  = false;

    /**
     * Kept as a field because the load listener renders this same instance once it has loaded.
     */
    NativeBannerAd bannerAd;
    /**
     * Storage permissions, filled in onCreate and reused by the first target's permission check.
     */
    String[] permissions;

    /**
     * Builds a native banner from the placement id in string resources and, once it loads, renders
     * it as the HEIGHT_100 type into native_banner_ad_container. Load errors are ignored, so the
     * container just stays empty.
     */
    public void loadBannerAd() {

        bannerAd = new NativeBannerAd(this, getApplication().getString(R.string.fbnativebanner));

        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                View adView = NativeBannerAdView.render(ShareActivity.this, bannerAd,
                        NativeBannerAdView.Type.HEIGHT_100);
                LinearLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
                nativeBannerAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // request ad
        bannerAd.loadAd();
    }

    @Override
    public void onClick(View view) {

        // Every save target takes the same path: set shareTarget, then run SaveAndShareTask either
        // from the interstitial callback or at once when adShown is already true.
        switch (view.getId()) {

            case R.id.ivHome:
                // CLEAR_TOP removes the activities above an existing MainActivity instead of
                // stacking a new one, and finish() drops this screen as well.
                Intent intent = new Intent(ShareActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;


            case R.id.ivWhatsapp:

                shareTarget = "1";

                // Only this target checks storage permission first; when it is missing, the
                // request uses code 102 and the save resumes in onRequestPermissionsResult.
                if (!AdManager.hasPermissions(this, permissions)) {
                    ActivityCompat.requestPermissions(this, permissions, 102);
                } else {
                    if (!adShown) {
                        // The task starts inside onFinished, so the save waits until the ad flow
                        // ends.
                        AdManager.getInstance().loadInterstitialAd(ShareActivity.this, new AdManager.InterstitialCallback() {
                            @Override
                            public void onFinished() {
                                adShown = true;
                                new SaveAndShareTask().execute();
                            }
                        });
                    }else{
                        new SaveAndShareTask().execute();
                    }
                    break;
                }

                break;


            case R.id.ivInsta:

                shareTarget = "2";

                if (!adShown) {
                    AdManager.getInstance().loadInterstitialAd(ShareActivity.this, new AdManager.InterstitialCallback() {
                        @Override
                        public void onFinished() {
                            adShown = true;
                            new SaveAndShareTask().execute();
                        }
                    });
                }else{
                    new SaveAndShareTask().execute();
                }

                break;


            case R.id.ivFb:

                shareTarget = "3";

                if (!adShown) {
                    AdManager.getInstance().loadInterstitialAd(ShareActivity.this, new AdManager.InterstitialCallback() {
                        @Override
                        public void onFinished() {
                            adShown = true;
                            new SaveAndShareTask().execute();
                        }
                    });
                }else{
                    new SaveAndShareTask().execute();
                }

                break;


            case R.id.ivShare:

                // Code 4 later opens the share chooser with no fixed package.
                shareTarget = "4";

                if (!adShown) {
                    AdManager.getInstance().loadInterstitialAd(ShareActivity.this, new AdManager.InterstitialCallback() {
                        @Override
                        public void onFinished() {
                            adShown = true;
                            new SaveAndShareTask().execute();
                        }
                    });
                }else{
                    new SaveAndShareTask().execute();
                }
                break;


            case R.id.ivDownload:

                // Code 5 saves the file and only shows a confirmation; no intent is sent.
                shareTarget = "5";

                if (!adShown) {
                    AdManager.getInstance().loadInterstitialAd(ShareActivity.this, new AdManager.InterstitialCallback() {
                        @Override
                        public void onFinished() {
                            adShown = true;
                            new SaveAndShareTask().execute();
                        }
                    });
                }else{
                    new SaveAndShareTask().execute();
                }
                break;


            case R.id.ivShow:
                break;


        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // The launch request uses code 101 so it can be told apart from the save-time request,
        // which uses 102.
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        if (!AdManager.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 101);
        }

        imageView = findViewById(R.id.ivShow);
        // SelectedWallpaper.resultBitmap must be set before this activity starts. The preview and the
        // saved file both come from it.
        sharedBitmap = SelectedWallpaper.resultBitmap;
        imageView.setImageBitmap(sharedBitmap);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // This activity handles all of these clicks in onClick, dispatching on the view id.
        findViewById(R.id.ivHome).setOnClickListener(this);
        findViewById(R.id.ivWhatsapp).setOnClickListener(this);
        findViewById(R.id.ivInsta).setOnClickListener(this);
        findViewById(R.id.ivFb).setOnClickListener(this);
        findViewById(R.id.ivShare).setOnClickListener(this);
        findViewById(R.id.ivDownload).setOnClickListener(this);
        findViewById(R.id.ivShow).setOnClickListener(this);


        loadBannerAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 102 falls through to the save below; any other code returns.
        switch (requestCode) {
            case 101:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(ShareActivity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                // The launch-time request only asks: it saves nothing.
                return;
            case 102:
                break;
            default:
                return;
        }

        // A save resumed here skips the interstitial, since the ad branch in onClick was never
        // entered.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new SaveAndShareTask().execute(); }
        else {
            Toast.makeText(ShareActivity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Writes sharedBitmap to a file off the main thread, then acts on shareTarget back on the main
     * thread, with a loading dialog shown from onPreExecute to onPostExecute. No parameters or
     * progress are used; the result is the saved path or null.
     */
    class SaveAndShareTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            try {
                // The directory is external storage, then the app_name and images strings; mkdirs
                // creates any missing levels, and if it cannot, the failure shows up as an
                // exception when the stream opens and is caught below.
                File imagesDir = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) +
                        File.separator + getString(R.string.images) + File.separator);

                imagesDir.mkdirs();

                // Names look like "IMG yyyyMMdd_HHmmss.png", to the second, so two saves in the
                // same second share a name and the second overwrites the first.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                savedFile = new File(imagesDir, "IMG "+timeStamp+".png");

                // try-with-resources closes the stream even when compress throws; PNG is lossless,
                // so the quality of 100 is ignored by the encoder.
                try (FileOutputStream fileOutputStream = new FileOutputStream(savedFile)) {
                    sharedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

                    fileOutputStream.flush();
                }
                return savedFile.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // null tells onPostExecute that nothing was saved.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog.show(ShareActivity.this, "Please wait...", "Save Image");
        }

        @Override
        protected void onPostExecute(String savedPath) {
            // Dismissed before either outcome so a failed save does not leave the dialog showing.
            LoadingDialog.dismiss();
            if (savedPath == null) {
                Toast.makeText(ShareActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared for this app whose paths cover the images directory, or getUriForFile
            // throws.
            fileUri = FileProvider.getUriForFile(getApplicationContext(),getApplicationContext()
                    .getPackageName() + ".provider", savedFile);

            // Codes 1 to 3 build the same ACTION_SEND image intent, limited with setPackage to one
            // app; the read grant lets that app open the content URI, and a missing app raises
            // ActivityNotFoundException, which is turned into a toast.
            if (shareTarget.equals("1")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareIntent.setPackage("com.whatsapp");//package name of the app
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "WhatsApp have not been installed.", Toast.LENGTH_LONG)
                            .show();
                }

            } else if (shareTarget.equals("2")) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareIntent.setPackage("com.instagram.android");//package name of the app
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Instagram have not been installed.", Toast.LENGTH_LONG)
                            .show();
                }

                //================ fb =====================
            } else if (shareTarget.equals("3")) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareIntent.setPackage("com.facebook.katana");//package name of the app
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Facebook have not been installed.", Toast.LENGTH_LONG)
                            .show();
                }

                //================= Share more=================
            } else if (shareTarget.equals("4")) {
                // After starting the chooser, code 4 also opens this app's store listing through
                // the market scheme, falling back to the web listing when nothing handles that
                // scheme.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            } else if (shareTarget.equals("5")) {

                // The file is already written by this point, so code 5 only confirms it.
                Toast.makeText(ShareActivity.this, "Download Complete", Toast.LENGTH_SHORT).show();

            }
        }

    }
}

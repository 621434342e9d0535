/*
 * Starts a local HTTP server over the stubs folder, points the app's Retrofit address at it
 * through a system property and registers the media content provider. It then builds the app's
 * launcher activity under the Robolectric runner and prints the visible text of its view tree.
 * main drives all this by running the Launch class through JUnit, so the runner sets up the
 * Android environment first; failures are printed and turned into the exit status.
 */
package com.example.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.stubs.FrameServer;
import com.example.stubs.MediaStoreProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start: runs the app under Robolectric (the host) at its launcher activity, with the frame
 * server stand-in serving stubs/ and the media store stand-in registered, and prints what the
 * screen shows. A run, not a test: it asserts nothing.
 */
public class AppStart {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            // Port 0 lets the system pick a free port, which is read back on the next line; the
            // stubs folder is found relative to the working directory.
            HttpServer server = FrameServer.start(0, new File("stubs"));
            // Set before the activity starts, since ApiBuilder reads this property each time it
            // builds a client.
            System.setProperty("frame.server.url", "http://localhost:" + server.getAddress().getPort() + "/");
            Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // setup runs create, start and resume, so the printed screen is the one a user would
            // first see.
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            System.out.println("Started " + activity.getClass().getSimpleName() + "; the screen shows:");
            print(activity.getWindow().getDecorView());
            server.stop(0);
        }

        /**
         * Walks the tree depth first, skipping any view that is not VISIBLE together with all its
         * children, and prints only text views whose text is not empty.
         */
        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}

/*
 * Robolectric tests drive the frame list and the card list against a local HTTP server that each
 * test starts on a free port. useServer keeps that server for the @After stop and puts its base
 * URL in the system property frame.server.url before the activity is built. The responses arrive
 * off the main thread, so waitFor polls while idling the main looper. tapItem then checks the item
 * count and grid columns, taps one item and hands back the intent that the tap started, which the
 * tests compare along with static state such as SelectedWallpaper.imageUrl and
 * PhotoFrameListActivity.wallpapers.
 */
package com.example.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Wallpaper.SelectedWallpaper;
import com.example.stubs.FrameServer;
import com.lymaker.friendshiplyricalmaker.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Both list screens against the frame server stand-in serving stubs/ (two frames, three cards). */
@RunWith(RobolectricTestRunner.class)
public class PhotoFrameListActivityTest {
    /**
     * Every test must pass its server through useServer, because stopServer dereferences this
     * field and would throw on null.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        // A delay of 0 closes the listener without waiting for open exchanges, so the next test's
        // server starts clean.
        server.stop(0);
    }

    private void useServer(HttpServer started) {
        server = started;
        System.setProperty("frame.server.url", "http://localhost:" + started.getAddress().getPort() + "/");
    }

    /** Retrofit answers on its own thread and posts to the main looper: wait, bounded. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 seconds; on timeout it returns quietly and the
        // caller's assertions report the failure.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the list, checks its size and columns, taps one item and returns what it opened. */
    private Intent tapItem(Activity activity, RecyclerView list, int count, int columns, int position) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null);
        assertEquals(count, list.getAdapter().getItemCount());
        assertEquals(columns, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Runs pending layout so the tapped position has a bound view;
        // findViewHolderForAdapterPosition gives null for one that was never laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // The click goes to the ivCake image inside the item, not to the item's root view.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivCake).performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue, so each tap can
        // be read only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void frameListShowsTheFramesAndATapOpensTheGalleryWithItsUrl() throws Exception {
        useServer(FrameServer.start(0, new File("stubs")));
        PhotoFrameListActivity activity = Robolectric.buildActivity(PhotoFrameListActivity.class).setup().get();

        Intent opened = tapItem(activity, activity.recyclerView, 2, 1, 1);

        assertEquals(GalleryActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(SelectedWallpaper.imageUrl.endsWith("/frames/red_frame.png"));
        assertEquals("red_frame", PhotoFrameListActivity.wallpapers.get(1).getName());
    }

    @Test
    public void cardListShowsTheCardsInTwoColumnsAndATapOpensTheGalleryWithItsUrl() throws Exception {
        useServer(FrameServer.start(0, new File("stubs")));
        PhotoFrameListActivity1 activity = Robolectric.buildActivity(PhotoFrameListActivity1.class).setup().get();

        // Three cards in two columns; position 2 is the third card, the first cell of the second
        // row.
        Intent opened = tapItem(activity, activity.recyclerView, 3, 2, 2);

        assertEquals(GalleryActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(SelectedWallpaper.imageUrl.endsWith("/cards/thanks_card.png"));
    }

    @Test
    public void aRotationWhileLoadingListsEachFrameOnce() throws Exception {
        // The handler blocks on this latch until recreate has run, so the first activity's request
        // is still unanswered when the recreated one sends its own.
        CountDownLatch rotated = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        HttpServer slow = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                rotated.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // One item per response, so a list holding both answers would have size 2 instead of
            // 1.
            byte[] body = "{\"data\":[{\"image_name\":\"a\",\"image_url\":\"u\",\"thumb_url\":\"u\"}]}".getBytes(StandardCharsets.UTF_8);
            answered.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        slow.start();
        useServer(slow);
        ActivityController<PhotoFrameListActivity> controller = Robolectric.buildActivity(PhotoFrameListActivity.class).setup();
        controller.recreate();
        rotated.countDown();

        // Waits until both requests are answered and the recreated activity has an adapter.
        waitFor(() -> answered.get() == 2 && controller.get().recyclerView.getAdapter() != null);
        // Gives a late callback from the older response time to be posted and run, so a duplicate
        // would land before the assertion.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // wallpapers is static and shared by both activity instances, which is why one list can
        // collect both answers.
        assertEquals(1, PhotoFrameListActivity.wallpapers.size());
    }

    @Test
    public void serverDownClosesTheDialogAndLeavesTheListEmpty() throws Exception {
        // The server is stopped at once, so nothing listens on its port and the request fails to
        // connect.
        HttpServer stopped = FrameServer.start(0, new File("stubs"));
        stopped.stop(0);
        useServer(stopped);
        PhotoFrameListActivity activity = Robolectric.buildActivity(PhotoFrameListActivity.class).setup().get();

        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(PhotoFrameListActivity.wallpapers.isEmpty());
        // No adapter is set when loading fails, and the static list stays empty.
        assertNull(activity.recyclerView.getAdapter());
    }

    @Test
    public void aMissingKeySetsNoAdapter() throws Exception {
        HttpServer broken = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        broken.createContext("/", exchange -> {
            // The item lacks thumb_url, and the test expects that to count as a failed load.
            byte[] body = "{\"data\":[{\"image_name\":\"a\",\"image_url\":\"http://localhost/a.png\"}]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        broken.start();
        useServer(broken);
        PhotoFrameListActivity activity = Robolectric.buildActivity(PhotoFrameListActivity.class).setup().get();

        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Runs whatever was posted after the dialog closed before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(PhotoFrameListActivity.wallpapers.isEmpty());
        assertNull(activity.recyclerView.getAdapter());
    }
}

/*
 * Boots the stub API server and MainActivity under Robolectric on a fixed 360x640 dp xhdpi screen
 * and waits until the shown feed list has rows. It then prints the visible toolbar menu titles,
 * the tab titles, one line per feed row and any dialog's message. Finally it draws the decor view
 * into a PNG, which works because native graphics mode renders real pixels. shownList finds the
 * list on screen, and sleep gives background threads real time to run.
 */
package calnofen.jp.calnofen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calnofen.jp.calnofen.presentation.activity.MainActivity;
import calnofen.jp.calnofen.presentation.item.AdItem;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.presentation.adapter.ContentRecyclerAdapter;
import calnofen.jp.calnofen.testsupport.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the stand-in API server with its seed data, then the app as its users
 * start it (App, MainActivity), until the first page of the feed has loaded. Prints what the screen
 * shows and saves it to target/start-screen.png (in the build dir). Not a test (surefire's default includes skip it):
 * run it with {@code mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        System.out.println("Stand-in API server: " + TestServer.start().getBaseUrl());
        // setup() drives the activity through create, start, resume and visible, so the decor view
        // is attached before the list is searched for.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The condition holds once a shown RecyclerView with an adapter has laid out at least one
        // row, which marks the first feed page as loaded.
        TestServer.waitUntil(() -> shownList(decor) != null && shownList(decor).getChildCount() > 0);
        RecyclerView list = shownList(decor);
        // Lets the row images arrive (Picasso hands them over after a short delay of the clock).
        for (int i = 0; i < 30; i++) {
            // Each pass advances the paused main-looper clock by 100 ms and also sleeps 100 ms of
            // real time, so clock-scheduled callbacks and background threads each get about 3
            // seconds in all (30 x 100 ms).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(100);
        }

        Menu menu = activity.getToolbar().getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are skipped, and a separator is written only before the second and
            // later kept titles, so the line reads like "A, B".
            if (menu.getItem(i).isVisible()) items.append(items.length() == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
        }
        System.out.println("Toolbar: drawer button, " + items);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.append(i == 0 ? "" : " | ").append(((TextView) tabs.getChildAt(i).findViewById(R.id.psts_tab_title)).getText());
        }
        System.out.println("Tabs: " + titles);
        ContentRecyclerAdapter adapter = (ContentRecyclerAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            System.out.println(String.format("%3d  %s", i, item instanceof ArticleItem
                    ? ((ArticleItem) item).getArticle().getTitle() : item instanceof AdItem ? "[ad]" : "[" + item + "]"));
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog lives in its own window, outside the decor view, so its message is printed
        // instead of appearing in the image.
        if (dialog != null && dialog.isShowing()) {
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("Dialog on top (not in the PNG): " + message.getText());
        }

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The build.dir system property picks the output directory, falling back to target when it
        // is unset.
        File png = new File(System.getProperty("build.dir", "target"), "start-screen.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * An interrupt becomes an AssertionError so the run fails instead of silently cutting the wait
     * short.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The feed list of the tab on screen. */
    private static RecyclerView shownList(View view) {
        // Depth-first, parent before children: the first shown RecyclerView with an adapter wins,
        // so the list of the visible tab is found even while other tabs' lists exist hidden.
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

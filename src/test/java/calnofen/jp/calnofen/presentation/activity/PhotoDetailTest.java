/*
 * Tests the photo detail screen and users' photo grids under Robolectric against a local API
 * server. Photos are opened the ways the app opens them: from an article's photo row, by deep
 * link, and from a user's grid. The open helper waits until the user, salon or error area is
 * shown, so each test starts from a loaded or failed screen. The like test reads the server's JSON
 * through Gson, and the share test adds share targets to the shadow package manager before opening
 * the chooser. Tests that change server data or the presenter's static page size restore them
 * afterwards.
 */
package calnofen.jp.calnofen.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.content.PhotoContent;
import calnofen.jp.calnofen.domain.model.dto.PhotoCompactDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.fragment.PhotoFragment;
import calnofen.jp.calnofen.presentation.presenter.TaggedPhotosPresenter;
import calnofen.jp.calnofen.testsupport.TestServer;

import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubApiServer;

/** Photo detail and the photo grids, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {
    private static StubApiServer server;

    @BeforeClass
    public static void startServer() {
        // Started once for the class; the like test resets it after changing data.
        server = TestServer.start();
    }

    private static PhotoDetailActivity open(Intent intent) {
        PhotoDetailActivity photo = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        // Waits for whichever area the response produces, the user, salon or error area, so open
        // returns for both success and failure.
        TestServer.waitUntil(() -> photo.findViewById(R.id.layout_user_area).isShown()
                || photo.findViewById(R.id.layout_salon_area).isShown()
                || photo.findViewById(R.id.included_error_view_layout).isShown());
        return photo;
    }

    private static PhotoDetailActivity openByDeepLink(String id) {
        // Builds the same Intent a deep link would, so the manifest's data handling is exercised.
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse("calnofen-jp://photo?id=" + id)));
    }

    /** The next started Intent for the given screen (other starts are skipped). */
    private static Intent nextStarted(Activity from, Class<?> screen) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            // Intents without a component are skipped, so implicit starts cannot cause a
            // NullPointerException here.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        throw new AssertionError("no " + screen.getSimpleName() + " started");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int imageOf(Activity a, int id) {
        // getCreatedFromResId gives the resource id the drawable was built from, so icons can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Whether the logged-in user's likes on the server hold photo {id}. */
    private static boolean serverLikes(String photoId) {
        // Reads is_liked from the photo JSON the server returns for the current session; a missing
        // field makes this call throw.
        return JsonParser.parseString(TestServer.serverGet("/photos/" + photoId)).getAsJsonObject().get("is_liked").getAsBoolean();
    }

    @Test
    public void photoOpensFromAnArticlesPhotoRow() {
        AuthSession.clearSession();
        Intent intent = ArticleDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "1", false, ArticleDetailActivity.ParentScreen.NOTIFICATION);
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        RecyclerView list = article.findViewById(R.id.recycler_view);
        // Only rows near the screen are bound, so each poll scrolls 300 px until a photo row
        // exists.
        TestServer.waitUntil(() -> {
            if (list.findViewById(R.id.img_photo) != null) return true;
            list.scrollBy(0, 300);
            return false;
        });
        list.findViewById(R.id.img_photo).performClick();

        PhotoDetailActivity photo = open(nextStarted(article, PhotoDetailActivity.class));
        // This article's photo belongs to a salon, so the salon area is shown.
        assertTrue(photo.findViewById(R.id.layout_salon_area).isShown());
        assertEquals("Salon Lumiere", text(photo, R.id.txt_salon_name));
        Toolbar toolbar = photo.findViewById(R.id.toolbar);
        // The toolbar shows the title of the article the photo came from.
        assertEquals("12 bob cut ideas for a fresh spring look", toolbar.getTitle().toString());
    }

    @Test
    public void deepLinkShowsAuthorCreditAndSource() {
        AuthSession.clearSession();
        PhotoDetailActivity photo = openByDeepLink("103");
        assertEquals("Emma Writes", text(photo, R.id.txt_nickname));
        assertEquals("Credit: Brand press kit", text(photo, R.id.txt_source));
        assertEquals("Source: press.example", text(photo, R.id.txt_credit));
        // Photo 103 has no salon, so only the author area is shown.
        assertFalse(photo.findViewById(R.id.layout_salon_area).isShown());
    }

    @Test
    public void tappingThePhotoTogglesTheOverlay() {
        AuthSession.clearSession();
        PhotoDetailActivity photo = openByDeepLink("103");
        ImageView image = photo.findViewById(R.id.imgPhotoView);
        TestServer.waitUntil(() -> {
            // Picasso batches its results for 200 ms of the (paused) clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return image.getDrawable() != null;
        });
        View bottom = photo.findViewById(R.id.layout_photo_bottom);
        View appBar = photo.findViewById(R.id.appBarLayoutForToolbar);

        // The first tap hides the bottom bar and the app bar, and the second tap shows them again.
        tap(image);
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.GONE, appBar.getVisibility());
        tap(image);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, appBar.getVisibility());
    }

    private static void tap(View v) {
        // Taps the centre with a raw down and up 50 ms apart, so touch handlers receive an actual
        // touch sequence rather than a click call.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the paused clock by 500 ms so delayed work from the tap runs before visibility
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void likeAndUnlikeChangeTheServerAndTheButton() throws Exception {
        TestServer.logIn("mei@example.com", "mei-pass1");
        PhotoDetailActivity photo = openByDeepLink("121");
        // Starts from the unliked icon for this user and photo.
        assertEquals(R.drawable.fav_n_w, imageOf(photo, R.id.img_like));

        photo.findViewById(R.id.img_like).performClick();
        // The icon changes as soon as the tap is handled, before the server has confirmed the
        // like.
        assertEquals(R.drawable.ic_favorite_pink, imageOf(photo, R.id.img_like));
        TestServer.waitUntil(() -> serverLikes("121"));

        // Advances the paused clock one second before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photo.findViewById(R.id.img_like).performClick();
        assertEquals(R.drawable.fav_n_w, imageOf(photo, R.id.img_like));
        TestServer.waitUntil(() -> !serverLikes("121"));
        server.reset();         // the like told the author: back to the seed notices
    }

    @Test
    public void authorOpensMyPage() {
        AuthSession.clearSession();
        PhotoDetailActivity photo = openByDeepLink("103");
        photo.findViewById(R.id.layout_user_area).performClick();
        Intent myPage = nextStarted(photo, MyPageActivity.class);
        // The profile Intent carries a UserCompleteDto built from the photo's author.
        UserCompleteDto user = (UserCompleteDto) myPage.getSerializableExtra("extra_user_complete_dto");
        assertEquals("arinest-emma", user.getUUId());
        assertEquals("Emma Writes", user.getNickname());
    }

    @Test
    public void shareOffersTheTargetsWithThePhotosUrl() {
        AuthSession.clearSession();
        // Adds two share targets that accept plain text, to populate the chooser.
        for (String app : new String[] {"com.example.mail", "com.example.notes"}) {
            ComponentName target = new ComponentName(app, app + ".Share");
            // The activity must exist in the package manager before a filter can be attached to
            // it.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(target);
            // Matches the share Intent: ACTION_SEND, the default category, text/plain.
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                filter.addDataType("text/plain");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new AssertionError(e);
            }
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(target, filter);
        }
        PhotoDetailActivity photo = openByDeepLink("103");
        Toolbar toolbar = photo.findViewById(R.id.toolbar);
        // The share item is run through the toolbar's menu, as a tap on it would be.
        toolbar.getMenu().performIdentifierAction(R.id.menu_top_toolbar_share, 0);

        Intent chooser = shadowOf(photo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent main = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // With two targets registered, one extra initial Intent comes alongside the main one.
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, others.length);
        // The shared text is the photo's title, a space, then its share URL.
        assertEquals("Hair color ideas that brighten your face https://share.example/photos/103",
                main.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void photoOpensFromAUsersGrid() {
        AuthSession.clearSession();
        // The user is built locally, so the grid loads without a profile request first.
        UserCompleteDto emma = new UserCompleteDto();
        emma.setUUId("arinest-emma");
        emma.setNickname("Emma Writes");
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class, MyPageActivity.newIntent(RuntimeEnvironment.getApplication(), emma)).setup().get();
        RecyclerView grid = photoGrid(page);
        // Waits until at least one cell is laid out before clicking the first.
        TestServer.waitUntil(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();

        PhotoDetailActivity photo = open(nextStarted(page, PhotoDetailActivity.class));
        assertEquals("Emma Writes", text(photo, R.id.txt_nickname));
    }

    @Test
    public void usersPhotoGridPagesThroughUserPhotos() {
        AuthSession.clearSession();
        // The page size is static and shared across tests, so it is saved here and restored in
        // finally.
        int pageSize = TaggedPhotosPresenter.pageSize;
        TaggedPhotosPresenter.pageSize = 8;      // emma has 20 photos: pages of 8, 8 and 4
        try {
            UserCompleteDto emma = new UserCompleteDto();
            emma.setUUId("arinest-emma");
            MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class, MyPageActivity.newIntent(RuntimeEnvironment.getApplication(), emma)).setup().get();
            RecyclerView grid = photoGrid(page);
            TestServer.waitUntil(() -> {
                // Each poll scrolls 2000 px to reach the end and trigger the next page: 8, then
                // 16, then 20.
                grid.scrollBy(0, 2000);
                return grid.getAdapter().getItemCount() == 20;
            });
        } finally {
            TaggedPhotosPresenter.pageSize = pageSize;
        }
    }

    /**
     * Looks only one level below the top-level fragments, where the tabs' pages live.
     */
    private static RecyclerView photoGrid(MyPageActivity page) {
        for (Fragment container : page.getSupportFragmentManager().getFragments()) {
            for (Fragment f : container.getChildFragmentManager().getFragments()) {
                if (f instanceof PhotoFragment) return f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no PhotoFragment");
    }

    @Test
    public void unknownIdShowsPhotoUnavailable() {
        AuthSession.clearSession();
        PhotoDetailActivity photo = openByDeepLink("9999");
        assertTrue(photo.findViewById(R.id.included_error_view_layout).isShown());
        assertEquals("This photo is no longer available.", text(photo, R.id.txt_error_message));
        // The footer stays hidden when the photo is unavailable.
        assertFalse(photo.findViewById(R.id.layout_photo_footer).isShown());
    }

    /** A PhotoContent made without a list (push, web link) must not see another screen's list. */
    @Test
    public void photoListsOfKeylessContentsStayApart() {
        // Setting a list on one PhotoContent must leave a newly made one with null photos.
        PhotoContent fromArticle = new PhotoContent();
        fromArticle.setPhotos(Collections.singletonList(new PhotoCompactDto()));
        assertNull(new PhotoContent().getPhotos());
        assertEquals(1, fromArticle.getPhotos().size());
    }
}

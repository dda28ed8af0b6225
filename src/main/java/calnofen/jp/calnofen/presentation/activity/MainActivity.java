/*
 * Hosts the app's top screen: a TopPagerFragment under the tag "main_fragment_tag_name", a camera
 * floating button and several startup checks. onCreate runs the required-version check, counts the
 * login, picks or restores the top fragment, wires the button, registers the push token, sets
 * Repro user profiles and shows any message passed in the intent. When setupViews finds a "top"
 * deep link, fromPush is set; onCreate then finishes and reopens the main screen, and onResume and
 * setupListeners skip their analytics. Like-state changes arrive through onNewIntent or
 * onActivityResult and are pushed into the top fragment. Each tutorial dialog is added only until
 * UserPreferences records it as shown.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.fcm.CalnofenGcmReceiver;
import calnofen.jp.calnofen.domain.fcm.FCMRegistrationIntentService;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.content.ContentItem;
import calnofen.jp.calnofen.domain.model.content.ContentListItem;
import calnofen.jp.calnofen.domain.model.content.Version;
import calnofen.jp.calnofen.domain.model.dto.RequiredVersionInfoDto;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.domain.startup.FirebaseLogger;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.behavior.FloatingActionButtonScrollBehavior;
import calnofen.jp.calnofen.presentation.navigation.NotificationRouter;
import calnofen.jp.calnofen.presentation.component.ForceUpdateDialog;
import calnofen.jp.calnofen.presentation.component.TutorialDialog;
import calnofen.jp.calnofen.presentation.customview.SingleClickFloatingActionButton;
import calnofen.jp.calnofen.presentation.fragment.TopPagerFragment;
import calnofen.jp.calnofen.util.ReproSetup;
import calnofen.jp.calnofen.util2.AppVersionHelper;

import com.google.firebase.iid.FirebaseInstanceId;

import io.repro.android.Repro;

import java.util.Date;

public class MainActivity extends BaseTabActivity implements TutorialDialog.OnTutorialListener,
        ForceUpdateDialog.ForceUpdateListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Either newly created in onCreate or, after recreation, the instance found again by tag.
     */
    private TopPagerFragment mainFragment = null;
    /**
     * Null until onCreate inflates it, which is why setFabVisibility checks it.
     */
    private SingleClickFloatingActionButton fab;
    /**
     * Assigned only in setupViews from the intent's "top" deep link; true makes onCreate finish
     * early and stops screen logging.
     */
    private boolean fromPush;

    public static Intent newIntent(Context context, Boolean fragmentReset) {
        // Delegates with a null message, so no message is shown on arrival.
        return newIntent(context, fragmentReset, null);
    }

    /**
     * Both values go into extras; onCreate reads only "extra_message" and shows it when non-empty.
     */
    public static Intent newIntent(Context context, Boolean fragmentReset, String message) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("extra_view_reset", fragmentReset);
        i.putExtra("extra_message", message);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This relies on setupViews having run by now, since that is the only place fromPush is
        // set. Returning here skips the version check, login counter, fragment setup and token
        // registration.
        if (fromPush) {
            finish();
            openMain();
            return;
        }

        // The result is not used here. On a forced update it shows a dialog, and on a too-low API
        // level it opens a web page and finishes this screen.
        checkRequiredVersion();

        //利用開始後からログイン回数を加算
        UserPreferences.getInstance(this).incrementLoginAfterStartUpCounter();

        // After recreation the fragment manager already holds the fragment, so it is looked up
        // instead of being added a second time.
        if (!hasFragment("main_fragment_tag_name")) {
            final ContentItem arinestProfile = AuthSession.INSTANCE.getProfile();
            if (arinestProfile != null) {
                // A list profile opens the top pager on that list type; any other content opens
                // the pickup pager and then launches the screen that NotificationRouter builds for
                // the item.
                if (arinestProfile instanceof ContentListItem) {
                    ContentListItem contentListItem = (ContentListItem) arinestProfile;
                    mainFragment = TopPagerFragment.newInstance(contentListItem.getContentListType());
                    showFragment(mainFragment, "main_fragment_tag_name");
                } else {
                    mainFragment = TopPagerFragment.newPickupInstance();
                    showFragment(mainFragment, "main_fragment_tag_name");

                    Intent null_intent = NotificationRouter.createIntent(arinestProfile, this);
                    startActivityOptionally(null_intent, false, false);
                }
                // Cleared so the pending profile is consumed once and not replayed on the next
                // creation.
                AuthSession.INSTANCE.setProfile(null);
            } else {
                mainFragment = TopPagerFragment.newPickupInstance();
                showFragment(mainFragment, "main_fragment_tag_name");
            }
        } else {
            mainFragment = (TopPagerFragment) findFragment("main_fragment_tag_name");
        }

        // attachToRoot is true, so inflate returns the coordinator layout and the button is then
        // found inside it.
        fab = (SingleClickFloatingActionButton) getLayoutInflater().inflate(
                R.layout.fab_camera, mCoordinatorLayout, true)
                .findViewById(R.id.camera_fab);
        CoordinatorLayout.LayoutParams
                fabLayoutParams = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        final FloatingActionButtonScrollBehavior behavior = new FloatingActionButtonScrollBehavior();
        // The behavior receives the opposite of the scroll direction: up true passes false to
        // setVisible, and any other scroll passes true.
        behavior.setScrollListener(new FloatingActionButtonScrollBehavior.ScrollListener() {
            @Override
            public void onScrollChanged(boolean up) {
                behavior.setVisible(!up);
            }
        });
        fabLayoutParams.setBehavior(behavior);
        fab.setLayoutParams(fabLayoutParams);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to photo posting; other users get openRegister.
                if (AuthSession.isLoggedIn()) {
                    openPhotoPostView();
                } else {
                    openRegister();
                }
            }
        });
        // カメラFABを非表示に
        setFabVisibility(View.GONE);

        // The current instance token is handed to the registration service on every creation that
        // is not a push launch.
        FCMRegistrationIntentService.startTokenRegistration(this, FirebaseInstanceId.getInstance().getToken());

        //リプロ　ユザプロの設定
        setReproUserProfiles();

        Intent newIntent = getIntent();
        // Set through the three-argument newIntent; an empty or absent value shows nothing.
        String blockedMsg = newIntent.getStringExtra("extra_message");
        if (!org.apache.commons.lang.StringUtils.isEmpty(blockedMsg)) {
            showMessage(this, blockedMsg);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Consumes the "top" deep link from the launching intent; see fromPush.
        fromPush = CalnofenGcmReceiver.consumeDeepLink(getIntent(), "top");
    }

    private void setReproUserProfiles() {
        // Sends three Repro profile values: whether notifications are enabled, as on/off text, the
        // stored user profile, and the current time as the boot date.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        boolean isPushOk = notificationManager.areNotificationsEnabled();
        Repro.setStringUserProfile("push setting", ReproSetup.OnOffFormat.toOnOff(isPushOk));
        ReproSetup.setUserProfile(this, UserPreferences.getInstance(this).getUserProfile());
        Repro.setDateUserProfile("boot date", new Date());
    }

    public void showLikeListTutorial() {
        // Shown at most once: once the LikeList step is recorded as shown, the method returns at
        // once.
        if (UserPreferences.getInstance(this).getTutorialShown(TutorialDialog.TutorialStep.LikeList))
            return;
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, at the cost of the dialog not being restored.
        getSupportFragmentManager().beginTransaction().add(TutorialDialog.newInstance(TutorialDialog.TutorialStep.LikeList),
                                           TutorialDialog.TUTORIAL_TAG).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the push path, because it comes before the push check.
        showLikeHeaderTutorial();

        if (fromPush) return;
        FirebaseLogger.setScreenName(this, AnalyticsLogger.ScreenName.ARTICLE_LIST.getTitle());
    }

    /**
     * Three gates in order: the LikeHeader step not yet shown, the like tutorial already done, and
     * no tutorial dialog currently attached under TUTORIAL_TAG.
     */
    private void showLikeHeaderTutorial() {
        if (UserPreferences.getInstance(this).getTutorialShown(TutorialDialog.TutorialStep.LikeHeader))
            return;
        if (!UserPreferences.getInstance(this).getDidLikeTutorial()) return;

        if (getSupportFragmentManager().findFragmentByTag(TutorialDialog.TUTORIAL_TAG) != null) return;

        // Expands the app bar so the header is on screen, then adds the dialog 300 ms later. The
        // finishing check stops a commit on a closing activity.
        mAppBarLayoutForToolbar.setExpanded(true);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                getSupportFragmentManager().beginTransaction().add(TutorialDialog.newInstance(TutorialDialog.TutorialStep.LikeHeader),
                                                   TutorialDialog.TUTORIAL_TAG).commitAllowingStateLoss();
            }
        }, 300L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // Push launches are finished in onCreate, so no screen log is sent for them.
        if (fromPush) return;

        AnalyticsLogger.sendScreenLog(AnalyticsLogger.ScreenName.ARTICLE_LIST);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Applies like-state extras that are delivered to an instance that is already running.
        syncLikeState(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful like-state results are applied; other request codes and cancellations
        // are ignored.
        if (!(resultCode == Activity.RESULT_OK)) {
            return;
        }
        if (requestCode == RequestCode.REQUEST_LIKE_STATE.getCode()) {
            syncLikeState(data);
        }
    }

    /**
     * Needs a non-empty "extra_idea_id"; "extra_sync_like_state" defaults to false when absent.
     * Example: id "42" with the flag true calls updateCurrentFragment("42", true) on the fragment
     * found by tag.
     */
    private void syncLikeState(Intent data) {
        if (data != null) {
            String id = data.getStringExtra("extra_idea_id");
            if (!TextUtils.isEmpty(id)) {
                Boolean isAllLike = data.getBooleanExtra("extra_sync_like_state", false);
                TopPagerFragment top = (TopPagerFragment) findFragment("main_fragment_tag_name");
                top.updateCurrentFragment(id, isAllLike);
            }
        }
    }

    /**
     * アプリの最低条件を満たしているかチェックする
     */
    private boolean checkRequiredVersion() {
        // Returns true only when the force-update dialog is shown. If no info is stored, or either
        // version is invalid, nothing happens. If the current version is below the required one,
        // ForceUpdateDialog appears. Otherwise, a required API level of 21 on a device with SDK 19
        // opens the alternative URL in WebViewActivity and finishes this screen.
        boolean isForceUpdate = false;
        RequiredVersionInfoDto versionInfo = UserPreferences.getInstance(this).getRequiredVersionInfo();
        if (versionInfo == null) {
            return false;
        }
        // 強制アップデートチェック
        String currentVersionName = AppVersionHelper.getVersionName(this);
        // A null version name skips every check.
        if (currentVersionName != null) {
            Version currentVersion = new Version(currentVersionName);
            Version requiredVersion = new Version(versionInfo.getRequiredAppVersion());
            //バージョンチック
            if (currentVersion.isValid() && requiredVersion.isValid()) {
                if (!currentVersion.isAtLeast(requiredVersion)) {
                    isForceUpdate = true;
                    ForceUpdateDialog
                            .newInstance(versionInfo.getUpdateUrl())
                            .show(getFragmentManager(), "force_update_dialog");
                } else {
                    // The API level is compared only when the version requirement is already met.
                    if (versionInfo.getRequiredApiLevel() > Build.VERSION.SDK_INT) {
                        String url = versionInfo.getAlternativeUrl();
                        Intent intent = WebViewActivity.newIntent(this, NavigationIcon.NONE, ToolbarAction.NONE, false, url);
                        startActivityOptionally(intent, false, false);
                        finish();
                    }
                }
            }
        }
        return isForceUpdate;
    }

    /**
     * Does nothing while fab is null, as on the push path that returns before the button is
     * inflated.
     */
    public void setFabVisibility(int visibility) {
        if (fab != null) {
            fab.setVisibility(visibility);
        }
    }

    /**
     * Called by PickupListPresenter when a page of the top list has arrived.
     */
    public void onContentsLoaded() {
        // Every loaded page calls this, but showLikeListTutorial adds the dialog only until it is
        // recorded as shown.
        showLikeListTutorial();
    }

    @Override
    public void finishScreen() {
        // Callback from ForceUpdateDialog; it closes this screen.
        finish();
    }

    @Override
    public void onTutorialDismissed() {
    }

    @Override
    public void onTutorialCancelled() {
    }
}

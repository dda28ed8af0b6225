/*
 * Serves as the shared base for the app's screens. It picks a content layout by subclass type,
 * binds the toolbar, drawer and loading views, and creates a HomePresenter to which it attaches
 * itself as the HomeView. Clicks on the drawer menu, drawer header, navigation icon and toolbar
 * menu are forwarded to that presenter, while the HomeView methods here start other activities or
 * update views. applyNavigationIcon and applyToolbarMenu rebuild the toolbar per mode; the SEARCH
 * mode ties a SearchView to completion popups and a five-entry history in UserPreferences. Share
 * helpers prefer an installed app, fall back to a web or store page, and log analytics events.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.dto.KeywordsCompletionDto;
import calnofen.jp.calnofen.domain.model.dto.SearchHistoryDto;
import calnofen.jp.calnofen.domain.model.enumtype.ActivityFinishResponseKey;
import calnofen.jp.calnofen.domain.model.enumtype.NotificationActivityType;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.component.LoadingDialog;
import calnofen.jp.calnofen.presentation.event.ViewEvent;
import calnofen.jp.calnofen.presentation.fragment.BackPressHandler;
import calnofen.jp.calnofen.presentation.fragment.BaseFragment;
import calnofen.jp.calnofen.presentation.presenter.HomePresenter;
import calnofen.jp.calnofen.presentation.text.ErrorType;
import calnofen.jp.calnofen.presentation.view.HomeView;
import calnofen.jp.calnofen.util.LikeAnimations;
import calnofen.jp.calnofen.util2.DisplayUtils;
import calnofen.jp.calnofen.util2.Logger;
import calnofen.jp.calnofen.util2.SnackbarHelper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses must call super.onCreate first. When it returns, the layout is set, the required view
 * fields are bound and presenter is attached. Only then do the setupViews and setupListeners hooks
 * run.
 */
public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity implements LoadingDialog.LoadingDialogHost, HomeView {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * trackShare indexes this array with ShareTarget.ordinal(), so the entries must stay in the
     * order of the constants FB, TW, LINE. For example, TW has ordinal 1 and selects
     * ARTICLE_SHARE_TW.
     */
    private static final AnalyticsLogger.EventAction[] ARTICLE_SHARE_TARGETS = {
            AnalyticsLogger.EventAction.ARTICLE_SHARE_FB,
            AnalyticsLogger.EventAction.ARTICLE_SHARE_TW,
            AnalyticsLogger.EventAction.ARTICLE_SHARE_LINE
    };

    /**
     * Uses the same ordinal mapping as ARTICLE_SHARE_TARGETS, for PhotoDetailActivity. For
     * example, LINE (ordinal 2) selects PHOTO_SHARE_LINE.
     */
    private static final AnalyticsLogger.EventAction[] PHOTO_SHARE_TARGETS = {
            AnalyticsLogger.EventAction.PHOTO_SHARE_FB,
            AnalyticsLogger.EventAction.PHOTO_SHARE_TW,
            AnalyticsLogger.EventAction.PHOTO_SHARE_LINE
    };

    /**
     * Created in onCreate and set back to null in onPause once isFinishing() is true. The drawer,
     * header and toolbar listeners set up here all reach the presenter through this field.
     */
    HomePresenter presenter;

    /**
     * Filled by ButterKnife.bind in onCreate. shadow, mProgressBar, mAppBarLayoutForToolbar and
     * subStatus are optional and stay null when the chosen layout lacks them.
     */
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.shadow) View shadow;
    @Bind(R.id.left_menu_drawerlayout) DrawerLayout mDrawerLayout;
    @Bind(R.id.left_menu_navigationview) NavigationView mNavigationView;
    @Bind(R.id.progress_bar) ProgressBar mProgressBar;
    @Bind(R.id.loadingIndicatorView) View mLoadingIndicatorView;
    @Bind(R.id.coordlayout) CoordinatorLayout mCoordinatorLayout;
    @Bind(R.id.appBarLayoutForToolbar) AppBarLayout mAppBarLayoutForToolbar;
    @Bind(R.id.subStatus) View subStatus;

    /**
     * Assigned only in the SEARCH branch of applyToolbarMenu, and stays null until that branch has
     * run.
     */
    protected SearchView searchView;
    private String searchQuery = "";

    /**
     * Holds the dialog from showLoadingDialog so that dismissLoadingDialog can close it. Only one
     * dialog is tracked at a time.
     */
    private LoadingDialog loadingDialog;
    /**
     * Tracks whether the like image is currently shown. setLikeState animates and notifies only
     * when the requested state differs from this flag.
     */
    boolean likeVisible = false;
    private boolean liked = false;
    /**
     * Set for one second after a send tap. Further taps in that window are swallowed without
     * reaching the presenter.
     */
    private boolean sendPending;

    /**
     * The one completion or history popup. Each show method dismisses the previous popup before
     * replacing it, and every query change dismisses and clears it.
     */
    private ListPopupWindow suggestPopup;

    /**
     * The ordinal of each constant is an index into ARTICLE_SHARE_TARGETS and PHOTO_SHARE_TARGETS.
     * Adding or reordering constants needs matching changes in both arrays.
     */
    private enum ShareTarget {
        FB,
        TW,
        LINE,
    }

    /**
     * setLikeState calls this only when the visible like state actually flips, not on every call.
     */
    public interface LikeStateListener {
        void onLikeChanged(boolean liked);
    }

    /**
     * Codes passed to startActivityForResult through startActivityForRequest. onActivityResult
     * here reacts only to REQUEST_CALLER_ACTIVITY and REQUEST_PHOTO_ACTIVITY, so the codes need to
     * stay distinct for results to be told apart.
     */
    public enum RequestCode {
        REQUEST_CALLER_ACTIVITY(1000),
        REQUEST_PHOTO_ACTIVITY(1001),
        REQUEST_FILTER_ACTIVITY(1002),
        REQUEST_PHOTO_KEYWORD_ACTIVITY(1010),
        REQUEST_PHOTO_DETAIL_ACTIVITY(1003),
        REQUEST_ARTICLE_ENTRY_ACTIVITY(1004),
        REQUEST_COMMENT_ACTIVITY(1005),
        REQUEST_PHOTO_EDIT_ACTIVITY(1006),
        REQUEST_ARTICLE_EDIT_ACTIVITY(1007),
        REQUEST_PROFILE_ACTIVITY(1008),
        REQUEST_LIKE_STATE(1009),
        REQUEST_TWITTER_ACTIVITY(140),
        REQUEST_INSTAGRAM_ACTIVITY(141);

        private final int code;

        RequestCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Selects the toolbar background in setToolbarStyle.
     */
    public enum ToolbarStyle {
        DEFAULT,
        PHOTO,
        ARTICLE,
        SEARCH,
        DETAIL,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, because the bound ids have to exist in
        // the view tree when binding runs.
        super.onCreate(savedInstanceState);
        // draw activity layout
        if (this instanceof BaseTabActivity) {
            // The layout depends on the concrete subclass, tested in this order.
            // ArticleDetailActivity is asked through resetNavigationHeader whether it has a
            // header, which chooses between the toolbar and fixed-toolbar layouts. Any subclass
            // not listed gets activity_base.
            setContentView(R.layout.activity_tab_base);
        } else if (this instanceof ArticleDetailActivity){
            boolean hasHeader = ((ArticleDetailActivity)this).resetNavigationHeader();
            if (hasHeader) {
                setContentView(R.layout.activity_toolbar_base);
            } else {
                setContentView(R.layout.activity_toolbar_fix_base);
            }
        } else if (this instanceof PhotoDetailActivity) {
            setContentView(R.layout.activity_base_photo_detail);
        } else if (this instanceof LikeListActivity) {
            setContentView(R.layout.activity_base_like_list);
        } else {
            setContentView(R.layout.activity_base);
        }

        // Throws here if the chosen layout lacks a required id such as the toolbar or drawer
        // layout.
        ButterKnife.bind(this);

        // setElevation exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(0);
        }

        setupToolbar(mToolbar);

        // Starts with the logged-out header. showLoggedInMenuHeader can replace it later, since
        // both methods remove the old header first.
        showLoggedOutMenuHeader();

        // The presenter must exist before any listener wired below can fire, because each of them
        // calls through it.
        presenter = new HomePresenter();
        presenter.attachView(this);

        // These are the defaults; subclasses replace them after super.onCreate through
        // setToolbar and setToolbarMenu.
        applyNavigationIcon(NavigationIcon.MENU);
        applyToolbarMenu(ToolbarAction.DEFAULT);

        // Drawer open and close call presenter.onResume and presenter.onPause, so that pair also
        // follows drawer visibility, not only the activity lifecycle.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                presenter.onResume();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                presenter.onPause();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Returns true for the three handled ids so the navigation view treats the item as
        // selected. Any other id returns false.
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                boolean result = true;
                switch (menuItem.getItemId()) {
                    case R.id.menu_left_news:
                        presenter.onSearchProgressHide();
                        break;
                    case R.id.menu_left_setting:
                        presenter.onCategoryHide();
                        break;
                    case R.id.menu_left_etc:
                        presenter.onFooterShow();
                        break;
                    default:
                        result = false;
                        break;
                }
                return result;
            }
        });

        // The subclass hooks run last, after binding, the toolbar defaults and the listeners are
        // in place.
        setupViews();
        setupListeners();

        Intent intent = getIntent();
        if (intent != null) {
            NotificationActivityType type = (NotificationActivityType) intent.getSerializableExtra("extra_payload_type");
            String activityContentId = intent.getStringExtra("extra_payload_content_id_for_log");
        }

    }

    /**
     * An empty hook for subclasses, called once from onCreate. setupListeners below follows the
     * same pattern.
     */
    protected void setupViews() {
    }

    protected void setupListeners() {

    }

    /**
     * Sizes the optional subStatus view to the status bar height on API 21 and later, and hides it
     * on older devices. The height is applied only when DisplayUtils returns a positive value, so
     * a result of 0 keeps the layout's own height. This runs on every focus change, not just the
     * first.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (subStatus != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                subStatus.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams params = subStatus.getLayoutParams();
                int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
                if (statusBarHeight > 0) {
                    params.height = statusBarHeight;
                    subStatus.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Replaces whatever fragment sits in fragment_main and tags it for hasFragment and
     * findFragment. A null fragment does nothing. commit is asynchronous, so a lookup by tag right
     * after may not find the fragment yet.
     */
    protected void showFragment(@Nullable BaseFragment fragment, String tagName) {
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_main, fragment, tagName);
            transaction.commit();
        }
    }

    /**
     * True only when the fragment manager holds a fragment with this tag.
     */
    protected boolean hasFragment(String tagName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tagName);
        if (fragment == null) return false;
        return true;
    }

    protected Fragment findFragment(String tagName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tagName);
        return fragment;
    }

    private void setupToolbar(Toolbar toolbar) {
    }

    /**
     * Back handling runs in order. An open start drawer is closed first. Otherwise the fragment in
     * fragment_main may consume the press as a BackPressHandler. The default back action runs when
     * handleBackPress returns false, when the fragment is not a handler, or when there is no
     * fragment.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager == null) {
                super.onBackPressed();
            } else {
                Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_main);
                if (fragment == null) {
                    super.onBackPressed();
                } else {
                    if (fragment instanceof BackPressHandler) {
                        if(!((BackPressHandler) fragment).handleBackPress()) {
                            super.onBackPressed();
                        }
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    /**
     * Behaves like a hardware back press, including the drawer and fragment handling; navigateBack
     * does the same.
     */
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void showSearchResults(ViewEvent event) {

    }

    /**
     * Removing first keeps a single header at index 0, which removeNavigationHeader relies on. The
     * header's my-page click goes to presenter.onRecommendClick.
     */
    @Override
    public void showLoggedInMenuHeader() {
        removeNavigationHeader();
        LinearLayout headerView = (LinearLayout) mNavigationView.inflateHeaderView(R.layout.header_leftmenu_loggedin);
        headerView.findViewById(R.id.menu_my_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRecommendClick();
            }
        });
        // Passing true hides the sign-up menu item.
        setSignUpMenuVisible(true);
    }

    @Override
    public void showLoggedOutMenuHeader() {
        removeNavigationHeader();
        LinearLayout headerView = (LinearLayout) mNavigationView.inflateHeaderView(R.layout.header_leftmenu_not_loggedin);
        headerView.findViewById(R.id.menu_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRecommendHide();
            }
        });
        // Passing false shows the sign-up menu item again. The header's sign-up click goes to
        // presenter.onRecommendHide.
        setSignUpMenuVisible(false);
    }

    private void removeNavigationHeader() {
        // Only the header at index 0 is removed. That is enough here because both header methods
        // remove before they inflate.
        View headerView = mNavigationView.getHeaderView(0);
        if (headerView != null) {
            mNavigationView.removeHeaderView(headerView);
        }
    }

    /**
     * Sets the sign-up item to the inverse of the argument: true hides it and false shows it. Does
     * nothing when the menu or the item is missing.
     */
    private void setSignUpMenuVisible(boolean visible) {
        Menu menu = mNavigationView.getMenu();
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.menu_sign_up);
            if (item != null) {
                item.setVisible(!visible);
            }
        }
    }

    /**
     * Like the other open methods that take no clearTop, this starts the activity on top of the
     * current one without finishing it.
     */
    @Override
    public void openMyPage() {
        Intent intent = MyPageActivity.newIntent(this);
        startActivityOptionally(intent, false, false);
    }

    @Override
    public void openRegister() {
        // The register screen opens in MAIN layout mode, and the analytics event is logged after
        // the activity is started.
        Intent intent = RegisterActivity.newIntent(this, RegisterActivity.LayoutMode.MAIN, null);
        startActivityOptionally(intent, false, false);
        AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE_LIST, AnalyticsLogger.EventAction.SIGN_IN_UP_FROM_SETTING);
    }

    /**
     * clearTop is true, so the intent's flags are replaced with NEW_TASK and CLEAR_TOP, and
     * activities above an existing MainActivity are removed.
     */
    @Override
    public void openMain() {
        Intent intent = MainActivity.newIntent(this, true);
        startActivityOptionally(intent, true, false);
    }

    public void openMainWithPath(String path) {
        Intent intent = MainActivity.newIntent(this, true, path);
        startActivityOptionally(intent, true, false);
    }

    @Override
    public void openSettings() {
        Intent intent = SettingsActivity.newIntent(this);
        startActivityOptionally(intent, false, false);
    }

    @Override
    public void openEtc() {
        Intent intent = EtcActivity.createIntent(this);
        startActivityOptionally(intent, false, false);
    }

    @Override
    public void openNavigationDrawer() {
        mDrawerLayout.openDrawer(mNavigationView);
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    public void openPhotoPostView() {
        // 親へonActivityResult発生時実装される
    }

    @Override
    public void openNotificationList() {
        Intent intent = NotificationListActivity.newIntent(this);
        startActivityOptionally(intent, false, false);
    }

    @Override
    public void openSearch() {
        Intent intent = SearchActivity.newIntent(this);
        startActivityOptionally(intent, false, false);
    }

    @Override
    public void submitForm() {

    }

    @Override
    public void showTrending() {
        Intent intent = LikeListActivity.createIntent(this);
        startActivityOptionally(intent, false, false);
    }

    @Override
    public void shareContent() {

    }

    @Override
    public void openNews() {
        // Opens the news page in the in-app WebViewActivity with a back icon and no toolbar menu,
        // then logs the news event.
        Intent intent = WebViewActivity.newIntent(this, NavigationIcon.BACK, ToolbarAction.NONE, false, "https://app.example/news/");
        startActivityOptionally(intent, false, false);
        AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.ARTICLE_LIST, AnalyticsLogger.EventAction.CALNOFEN_NEWS);
    }

    /**
     * A null or empty result only hides the loading indicator and leaves any existing popup
     * untouched.
     */
    @Override
    public void showCompletions(List<KeywordsCompletionDto> list) {
        if (list == null || list.size() == 0) {
            hideLoadingIndicator();
            return;
        }
        if (suggestPopup != null) {
            suggestPopup.dismiss();
        }
        // A new popup and adapter are built on each call and anchored under the toolbar. Clicking
        // a row saves the keyword to history, opens SUGGEST results and logs a search event.
        suggestPopup = new ListPopupWindow(this);
        suggestPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        suggestPopup.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        suggestPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        // false means completion rows keep the row layout's own icon instead of the history icon.
        SuggestAdapter adapter = new SuggestAdapter(this, false);
        suggestPopup.setAdapter(adapter);
        for (KeywordsCompletionDto dto: list) {
            adapter.add(dto.getTitle());
        }
        suggestPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String searchText = adapter.getItem(position);
                saveSearchHistory(searchText);
                openSearchResult(searchText, SearchResultActivity.SearchType.SUGGEST);
                AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.SEARCH, AnalyticsLogger.EventAction.PERFORM_SEARCH);
            }
        });
        suggestPopup.setAnchorView(mToolbar);
        suggestPopup.show();

        // Hides the indicator that showLoadingIndicator made visible when the query was sent.
        hideLoadingIndicator();
    }

    /**
     * Shows saved searches newest first. History is stored oldest at index 0, so the loop walks
     * from the end: stored [a, b, c] displays as c, b, a. Nothing is shown when there is no saved
     * history. A picked entry is saved again, which moves it to the newest slot.
     */
    public void showSearchHistoryPopup() {
        SearchHistoryDto dto = UserPreferences.getInstance(getApplicationContext()).getSearchHistory();
        if (dto == null || dto.historyList.size() == 0) {
            return;
        }
        if (suggestPopup != null) {
            suggestPopup.dismiss();
        }
        suggestPopup = new ListPopupWindow(this);
        suggestPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        suggestPopup.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        suggestPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        SuggestAdapter adapter = new SuggestAdapter(this, true);
        suggestPopup.setAdapter(adapter);
        for (int i = dto.historyList.size() - 1; i >= 0; i--) {
            adapter.add(dto.historyList.get(i));
        }
        suggestPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String searchText = adapter.getItem(position);
                saveSearchHistory(searchText);
                openSearchResult(searchText, SearchResultActivity.SearchType.HISTORY);
                AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.SEARCH, AnalyticsLogger.EventAction.SEARCH_HISTORY_CLICK);
            }
        });
        suggestPopup.setAnchorView(mToolbar);
        suggestPopup.show();
    }

    /**
     * Starts SearchResultActivity with the query and how it was entered: free word, suggestion or
     * history.
     */
    private void openSearchResult(String text, SearchResultActivity.SearchType type) {
        Intent intent = SearchResultActivity.newIntent(this, text, type);
        startActivityOptionally(intent, false, false);
    }

    /**
     * Lets subclasses replace the default MENU icon that onCreate set.
     */
    protected void setToolbar(NavigationIcon iconType) {
        applyNavigationIcon(iconType);
    }

    public void setToolbarMenu(ToolbarAction action) {
        applyToolbarMenu(action);
    }

    /**
     * Clears the old icon first, then sets the icon and click listener for the type. MENU and
     * MENU_WHITE route clicks to onKeywordsShow, and the three back styles to onTagListShow.
     * BLACK_BACK tints navbar_back with colorDarkGray using SRC_IN, which keeps the icon's shape
     * and replaces its colour. A type with no case leaves no icon and keeps the previous listener.
     */
    private void applyNavigationIcon(NavigationIcon iconType) {
        mToolbar.setNavigationIcon(null);
        switch (iconType) {
            case MENU:
                mToolbar.setNavigationIcon(R.drawable.menu);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.onKeywordsShow();
                    }
                });
                break;
            case MENU_WHITE:
                mToolbar.setNavigationIcon(R.drawable.navbar_menu);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.onKeywordsShow();
                    }
                });
                break;
            case BACK:
                mToolbar.setNavigationIcon(R.drawable.arrow_back_g);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.onTagListShow();
                    }
                });
                break;
            case WHITE_BACK:
                mToolbar.setNavigationIcon(R.drawable.arrow_back_w);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.onTagListShow();
                    }
                });
                break;
            case BLACK_BACK:
                Drawable d = getResources().getDrawable(R.drawable.navbar_back);
                d.setColorFilter(getResources().getColor(R.color.colorDarkGray), PorterDuff.Mode.SRC_IN);
                mToolbar.setNavigationIcon(d);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.onTagListShow();
                    }
                });
                break;
        }
    }

    /**
     * Each mode inflates its own menu resource and installs a matching click listener. Types
     * without a case, such as NONE, end up with an empty menu and keep the previous listener.
     */
    public void applyToolbarMenu(ToolbarAction menuType) {
        // 前のメニューを消す
        if (mToolbar.getMenu() != null) {
            mToolbar.getMenu().clear();
        }

        switch (menuType) {
            case PHOTO_DETAIL:
                mToolbar.inflateMenu(R.menu.menu_toptoolbar_photo_detail);
                mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        boolean ret = true;
                        switch (item.getItemId()) {
                            // In PHOTO_DETAIL, the appBarLayoutForToolbar id goes to onTagListShow
                            // and share goes to onTrendingHide. Any other item returns false, so
                            // it is not consumed.
                            case R.id.appBarLayoutForToolbar:
                                presenter.onTagListShow();
                                break;
                            case R.id.menu_top_toolbar_share:
                                presenter.onTrendingHide();
                                break;
                            default:
                                ret = false;
                                break;
                        }
                        return ret;
                    }
                });
                break;

            case ARTICLE_DETAIL:
                mToolbar.inflateMenu(R.menu.menu_toptoolbar_article_detail);
                mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        boolean ret = true;
                        switch (item.getItemId()) {
                            case R.id.menu_top_toolbar_share:
                                presenter.onTrendingHide();
                                break;
                            default:
                                ret = false;
                                break;
                        }
                        return ret;
                    }
                });
                break;


            // NEXT and SEND inflate different menus but share one listener, which acts only on the
            // menu_top_toolbar_send id.
            case NEXT:
            case SEND:
                if (menuType == ToolbarAction.NEXT) {
                    mToolbar.inflateMenu(R.menu.menu_toptoolbar_next);
                }
                if (menuType == ToolbarAction.SEND) {
                    mToolbar.inflateMenu(R.menu.menu_toptoolbar_send);
                }
                mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        boolean ret = true;
                        switch (item.getItemId()) {
                            case R.id.menu_top_toolbar_send:
                                // The first tap sets sendPending and calls the presenter. Taps in
                                // the next 1000 ms are consumed but ignored until the posted
                                // Runnable clears the flag on the main thread.
                                if (!sendPending) {
                                    sendPending = true;
                                    presenter.onSearchProgressShow();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendPending = false;
                                        }
                                    }, 1000);
                                }
                                break;
                            default:
                                ret = false;
                                break;
                        }
                        return ret;
                    }
                });
                break;

            case SEARCH:
                mToolbar.inflateMenu(R.menu.menu_toptoolbar_search);
                // SEARCH also paints the toolbar white. Switching to another mode later does not
                // restore the background.
                mToolbar.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                searchView = (SearchView) MenuItemCompat.getActionView(mToolbar.getMenu().findItem(R.id.menu_top_toolbar_search));

                // Makes the field full width and always expanded with the submit button off, and
                // makes the search plate and submit area transparent.
                searchView.setMaxWidth(Integer.MAX_VALUE);
                searchView.setIconifiedByDefault(false);
                searchView.setSubmitButtonEnabled(false);
                searchView.setQueryHint(getString(R.string.search_input_hint));
                searchView.findViewById(R.id.search_plate).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                searchView.findViewById(R.id.submit_area).setBackgroundColor(getResources().getColor(android.R.color.transparent));

                // Connects the SearchView to this activity's searchable configuration from the
                // SearchManager.
                SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    // Submit trims the query. Blank input returns false, so SearchView falls back
                    // to its default handling. Otherwise the text is saved to history and FREEWORD
                    // results open: "  cat " is saved and searched as "cat".
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        boolean ret;
                        String text = StringUtils.trim(query);
                        if (!TextUtils.isEmpty(text)) {
                            saveSearchHistory(text);
                            openSearchResult(text, SearchResultActivity.SearchType.FREEWORD);
                            ret = true;
                            AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.SEARCH, AnalyticsLogger.EventAction.PERFORM_SEARCH);
                        } else {
                            ret = false;
                        }
                        return ret;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        if (suggestPopup != null) {
                            suggestPopup.dismiss();
                            suggestPopup = null;
                        }
                        String text = StringUtils.trim(s);
                        boolean ret;
                        if (TextUtils.isEmpty(text)) {
                            ret = false;
                        } else {
                            showLoadingIndicator();
                            presenter.loadKeywordCompletions(text);
                            ret = true;
                        }
                        return ret;
                    }
                });

                // Hides the magnifier icon by limiting its width to 0 and removing its drawable.
                ImageView searchIcon = (ImageView)searchView.findViewById(R.id.search_mag_icon);
                searchIcon.setAdjustViewBounds(true);
                searchIcon.setMaxWidth(0);
                searchIcon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                searchIcon.setImageDrawable(null);

                EditText searchText = (EditText) searchView.findViewById(R.id.search_src_text);
                // Tapping the field with blank text shows the search history popup. With text
                // present it requests completions, as typing does.
                searchText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.logWarning(TAG, "searchText " + ((EditText)view).getText().toString());
                        String text = StringUtils.trim(((EditText)view).getText().toString());
                        if (TextUtils.isEmpty(text)) {
                            showSearchHistoryPopup();
                        } else {
                            showLoadingIndicator();
                            presenter.loadKeywordCompletions(text);
                        }
                    }
                });
                break;

            case DEFAULT:
                // The notification item is hidden in DEFAULT. The like item goes to onTrendingShow
                // and the search item to onKeywordEmpty.
                mToolbar.inflateMenu(R.menu.menu_toptoolbar_default);
                mToolbar.getMenu().findItem(R.id.menu_top_toolbar_default_notification).setVisible(false);
                mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        boolean result = true;
                        switch (item.getItemId()) {
                            case R.id.menu_top_toolbar_default_like:
                                presenter.onTrendingShow();
                                break;
                            case R.id.menu_top_toolbar_default_search:
                                presenter.onKeywordEmpty();
                                break;
                            default:
                                result = false;
                                break;
                        }
                        return result;
                    }
                });

                break;

            // The notification item carries an action view. Taps on it go to the view's own
            // listener, not the menu listener below. showNotificationBadgeCount also looks up this action view.
            case EDIT:
                // Uses the same menu resource and listener as DEFAULT, but the notification item
                // stays visible and its action view's click goes to onSearchHistoryShow.
                mToolbar.inflateMenu(R.menu.menu_toptoolbar_default);
                MenuItem item = mToolbar.getMenu().findItem(R.id.menu_top_toolbar_default_notification);
                item.setVisible(true);
                View view = MenuItemCompat.getActionView(item);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.onSearchHistoryShow();
                    }
                });
                mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        boolean result = true;
                        switch (item.getItemId()) {
                            case R.id.menu_top_toolbar_default_like:
                                presenter.onTrendingShow();
                                break;
                            case R.id.menu_top_toolbar_default_search:
                                presenter.onKeywordEmpty();
                                break;
                            default:
                                result = false;
                                break;
                        }
                        return result;
                    }
                });

                break;

            case NOTIFICATION_SETTING:
                // The listener ignores the item id, so every item in this menu opens notification
                // settings.
                mToolbar.inflateMenu(R.menu.menu_toptoolbar_notification_setting);
                mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent = SettingsNotificationActivity.newIntent(BaseActivity.this);
                        startActivityOptionally(intent, false, false);

                        return true;
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Keeps a list with the newest entry last, capped at five. An equal entry is removed first so
     * it moves to the end, then index 0 is dropped if the size goes over five. [a,b,c,d,e] plus c
     * gives [a,b,d,e,c], and plus f gives [b,c,d,e,f]. The updated list is written back through
     * UserPreferences. Empty or null text is ignored.
     */
    private void saveSearchHistory(String text) {
        if (!StringUtils.isEmpty(text)) {
            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            SearchHistoryDto dto = userPreferences.getSearchHistory();
            if (dto == null) {
                dto = new SearchHistoryDto();
            }
            int index = dto.historyList.indexOf(text);
            if (index >= 0) {
                dto.historyList.remove(index);
            }
            dto.historyList.add(text);
            if (dto.historyList.size() > 5) {
                dto.historyList.remove(0);
            }
            userPreferences.setSearchHistory(dto);
        }

    }

    /**
     * Changes only the toolbar background; the menu and navigation icon stay as they are.
     */
    public void setToolbarStyle(ToolbarStyle style) {
        switch (style) {
            case DEFAULT:
                mToolbar.setBackgroundResource(R.color.commonToolBarBackColor);
                break;
            case PHOTO:
                Drawable old = new ColorDrawable(0);
                old.setAlpha(128);
                mToolbar.setBackground(old);
                break;
            case ARTICLE:
                mToolbar.setBackgroundResource(R.color.articleToolBarBackColor);
                break;
            case SEARCH:
                mToolbar.setBackgroundResource(R.color.white);
                break;
            case DETAIL:
                mToolbar.setBackgroundResource(R.color.clear);
                break;
        }
    }

    /**
     * Acts on the item at index 0 of the current menu, so the menu needs at least one item with an
     * icon. Enabling clears the tint; disabling tints the icon light grey.
     */
    public void setFirstMenuEnabled(boolean enabled) {
        Menu menu = mToolbar.getMenu();
        if (menu != null) {
            MenuItem item = menu.getItem(0);
            item.setEnabled(enabled);
            if (enabled) {
                item.getIcon().setColorFilter(null);
            } else {
                item.getIcon().setColorFilter(ContextCompat.getColor(this, R.color.colorLightGray), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * ドロワーレイアウトを操作するメソッド
     * LOCK_MODE_UNLOCKED,LOCK_MODE_LOCKED_CLOSED,LOCK_MODE_LOCKED_OPEN
     * DrawerLayout#LOCK_MODE_UNLOCKED(=0)をtrue
     * DrawerLayout#LOCK_MODE_LOCKED_CLOSED(=1)をfalse
     */
    protected void setDrawerEnabled(boolean isDrawerEnabled) {
        // true unlocks the drawer; false locks it closed, so a swipe cannot open it.
        if (isDrawerEnabled) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * clearTop replaces any flags already on the intent with NEW_TASK and CLEAR_TOP, because it
     * uses setFlags, not addFlags. finishSelf finishes this activity after the next one has
     * started.
     */
    public void startActivityOptionally(Intent intent, boolean clearTop, boolean finishSelf) {
        if (clearTop) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        if (finishSelf) {
            finish();
        }
    }

    /**
     * Builds a chooser for plain text of the form subject plus a space plus url. The subject is
     * common_share_photo_subject when title is blank, so title "Sunset" and url u give "Sunset u".
     * The com.facebook.katana entry carries only the url. At least one matching activity is
     * needed.
     */
    public void shareText(String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String subject;
        if (StringUtils.isBlank(title)) {
            subject = getResources().getString(R.string.common_share_photo_subject);
        } else {
            subject = title;
        }
        subject += " " + url;
        intent.putExtra(Intent.EXTRA_TEXT, subject);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> matches = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        List<Intent> targetShareIntents = new ArrayList<Intent>();
        // Sorting by display name fixes the order. Each match then gets its own explicit
        // LabeledIntent carrying its package label and icon.
        Collections.sort(matches, new ResolveInfo.DisplayNameComparator(getPackageManager()));
        for (final ResolveInfo info : matches) {
            Intent targetShareIntent = new Intent(intent);
            final String packageName = info.activityInfo.packageName;
            switch (packageName) {
                case "com.facebook.katana":
                    targetShareIntent.setAction(Intent.ACTION_SEND);
                    targetShareIntent.putExtra(Intent.EXTRA_TEXT, url);
                    targetShareIntent.setPackage("com.facebook.katana");
                    break;
            }
            targetShareIntent.setClassName(packageName, info.activityInfo.name);
            targetShareIntents.add(new LabeledIntent(targetShareIntent, packageName, info.loadLabel(packageManager), info.icon));
        }
        // The last intent becomes the chooser's main intent and the rest go in
        // EXTRA_INITIAL_INTENTS. Sorted matches A, B, C give a chooser for C with A and B as
        // initial intents, so each app appears once.
        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(targetShareIntents.size() - 1), "");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) targetShareIntents.toArray(new LabeledIntent[targetShareIntents.size()]));
        startActivity(chooserIntent);
    }

    // facebook
    public void bindFacebookShare(final View fb, final String id, final String url) {
        // Each click logs the share first. If the package is installed, it sends the url as text
        // straight to that app, and shows an error snackbar if the activity cannot be started.
        // Otherwise it falls back to the SDK ShareDialog with a link, and does nothing when the
        // dialog cannot show.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackShare(id, ShareTarget.FB);
                // FB ができる場合は、そちらを使う
                if (isAppInstalled("com.facebook.katana")) {
                    Intent intent = new Intent();
                    intent.setType("text/plain");
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    intent.setPackage("com.facebook.katana");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Logger.logVerbose(TAG, anfe.getMessage());
                        showErrorMessage(BaseActivity.this, ErrorType.SHARE_FACEBOOK_ERROR);
                    }
                } else {
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(url))
                        .build();

                        ShareDialog shareDialog = new ShareDialog(BaseActivity.this);
                        shareDialog.show(content);
                    }
                }
            }
        });
    }

    // twitter
    public void bindTwitterShare(final View twitter, final String id, final String title, final String url) {
        // With the app installed, "title url" is sent directly to it, and a failed start shows the
        // Twitter error snackbar. Without it, the web tweet page opens in the in-app WebView with
        // the url as the text parameter.
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackShare(id, ShareTarget.TW);
                // Twitter ができる場合は、そちらを使う
                if (isAppInstalled("com.twitter.android")) {
                    Intent intent = new Intent();
                    intent.setType("text/plain");
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setPackage("com.twitter.android");
                    intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Logger.logVerbose(TAG, anfe.getMessage());
                        showErrorMessage(BaseActivity.this, ErrorType.SHARE_TWITTER_ERROR);
                    }
                } else {
                    String query = String.format("https://twitter.com/intent/tweet?text=%s", url);
                    Intent webViewIntent = WebViewActivity.newIntent(getApplicationContext(), NavigationIcon.BACK, ToolbarAction.NONE, false, query);
                    startActivityOptionally(webViewIntent, false, false);
                }
            }
        });
    }

    // line
    public void bindLineShare(final View line, final String id, final String title, final String url) {
        // With the app installed, an ACTION_VIEW intent carries a URI built from "title url", and
        // a failed start shows the LINE error snackbar. Without the app, the store page for its
        // package opens instead.
        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackShare(id, ShareTarget.LINE);
                // LINE ができる場合は、そちらを使う
                if (isAppInstalled("jp.naver.line.android")) {
                    Intent intent = new Intent();
                    intent.setType("text/plain");
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setPackage("jp.naver.line.android");
                    intent.setData(Uri.parse("line://msg/text/" + title + " " + url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Logger.logVerbose(TAG, anfe.getMessage());
                        showErrorMessage(BaseActivity.this, ErrorType.SHARE_LINE_ERROR);
                    }
                } else {
                    openMarket("jp.naver.line.android");
                }
            }
        });
    }

    /**
     * Sends up to two events with the label "article_<id>" or "photo_<id>": the screen's
     * share-icon event and, when target is non-null, the event for that target. For example,
     * PhotoDetailActivity with id 42 and TW sends PHOTO_SHARE_ICON and PHOTO_SHARE_TW, both
     * labelled photo_42. Other activity types send nothing.
     */
    public void trackShare(String id, ShareTarget target) {
        AnalyticsLogger.ScreenName screen = null;
        AnalyticsLogger.EventAction screenAction = null;
        AnalyticsLogger.EventAction shareMethod = null;
        String label = null;
        if (this instanceof ArticleDetailActivity) {
            screen = AnalyticsLogger.ScreenName.ARTICLE;
            screenAction = AnalyticsLogger.EventAction.ARTICLE_SHARE_ICON;
            label = "article_" + id;
            if (target != null) {
                shareMethod = ARTICLE_SHARE_TARGETS[target.ordinal()];
            }

        } else if  (this instanceof PhotoDetailActivity) {
            screen = AnalyticsLogger.ScreenName.PHOTO;
            screenAction = AnalyticsLogger.EventAction.PHOTO_SHARE_ICON;
            label = "photo_" + id;
            if (target != null) {
                shareMethod = PHOTO_SHARE_TARGETS[target.ordinal()];
            }
        }
        if (screenAction != null) {
            AnalyticsLogger.sendEventLog(screen, screenAction, AnalyticsLogger.createDimension(AnalyticsLogger.CustomDimension.ID, label));
        }
        if (shareMethod != null) {
            AnalyticsLogger.sendEventLog(screen, shareMethod, AnalyticsLogger.createDimension(AnalyticsLogger.CustomDimension.ID, label));
        }
    }

    // checking to see if an app is installed
    private boolean isAppInstalled(String packageName) {
        // getApplicationInfo throws for an unknown package, and any exception counts as not
        // installed.
        try {
            getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the store details page for the package through an ACTION_VIEW intent on a market URI.
     */
    private void openMarket(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Works like startActivityOptionally but expects a result. The RequestCode's number is what
     * onActivityResult receives as requestCode.
     */
    public void startActivityForRequest(Intent intent,
                                        boolean clearTop,
                                        boolean finishSelf,
                                        RequestCode requestCode) {
        if (clearTop) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivityForResult(intent, requestCode.getCode());
        if (finishSelf) {
            finish();
        }
    }

    public void showErrorMessage(Context context, ErrorType errorType) {
        // Snackbars are anchored to the drawer layout, as in showMessage; showErrorMessageAt
        // anchors to the given view. The context is passed on to SnackbarHelper.
        SnackbarHelper.showSnackbar(context, mDrawerLayout, errorType.getMessage(getResources()));
    }

    public void showErrorMessageAt(Context context, View anchorView, ErrorType errorType) {
        SnackbarHelper.showSnackbar(context, anchorView, errorType.getMessage(getResources()));
    }

    public void showMessage(Context context, CharSequence text) {
        SnackbarHelper.showSnackbar(context, mDrawerLayout, text.toString());
    }

    public void setToolbarTitleRes(int resId) {
        mToolbar.setTitle(resId);
    }

    public void setToolbarTitle(String text) {
        mToolbar.setTitle(text);
    }

    public void setToolbarTitleColor(int color) {
        mToolbar.setTitleTextColor(color);
    }

    /**
     * Clears the app bar elevation only when the layout has an app bar and the device runs API 21
     * or later.
     */
    public void resetAppBarElevation() {
        if (mAppBarLayoutForToolbar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mAppBarLayoutForToolbar.setElevation(0);
            }
        }
    }

    /**
     * mAppBarLayoutForToolbar must be present. A toolbar_shadow view gets the same visibility when
     * the layout has one.
     */
    public void setAppBarVisibility(int visibility) {
        mAppBarLayoutForToolbar.setVisibility(visibility);

        View toolbarShadow = findViewById(R.id.toolbar_shadow);
        if (toolbarShadow != null) {
            ((View)toolbarShadow).setVisibility(visibility);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the notification badge through the presenter on every resume.
        presenter.refreshBadge();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a finishing activity detaches and drops the presenter; a paused one keeps it for
        // onResume. After this, presenter is null on this instance.
        if (this.isFinishing()) {
            presenter.attachView(null);
            presenter = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.logDebug(TAG, "start onActivityResult");

        // Only RESULT_OK is handled. REQUEST_CALLER_ACTIVITY passes RESULT_OK on and finishes this
        // activity. REQUEST_PHOTO_ACTIVITY opens the photo post view when the result carries
        // SHOULD_START_PHOTO_POST_VIEW as true, and my page otherwise. Any other code is ignored
        // here.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.REQUEST_CALLER_ACTIVITY.getCode()) {
                setResult(RESULT_OK);
                finish();
            }

            if (requestCode == RequestCode.REQUEST_PHOTO_ACTIVITY.getCode()) {
                if (data != null && data.getBooleanExtra(ActivityFinishResponseKey.SHOULD_START_PHOTO_POST_VIEW.name(), false)) {
                    openPhotoPostView();
                } else {
                    openMyPage();
                }
            }

        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * These progress setters do nothing when the layout has no progress bar.
     */
    public void setProgressVisibility(int visibility) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(visibility);
        }
    }

    public void setProgressValue(int prog) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(prog);
        }
    }

    @Override
    public void showLoadingDialog(LoadingDialog.ConnectionState connectionState) {
        // Any dialog already shown is dismissed first, so only one loading dialog is tracked.
        dismissLoadingDialog();
        loadingDialog = LoadingDialog.newInstance(connectionState);
        loadingDialog.show(getSupportFragmentManager(), LoadingDialog.class.getSimpleName());
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showLoadingIndicator() {
        // Both indicator methods do nothing when the view is absent. They are paired around
        // completion requests in the SEARCH mode.
        if (mLoadingIndicatorView != null) {
            mLoadingIndicatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingIndicator() {
        if (mLoadingIndicatorView != null) {
            mLoadingIndicatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNotificationBadgeCount(int count) {
        // Updates the badge inside the notification item's action view. A count of 0 makes the
        // badge INVISIBLE, which keeps its space; any other count shows it with the number.
        // Returns without change when the current menu lacks the notification item.
        Menu menu = mToolbar.getMenu();
        if (menu == null) {
            return;
        }
        MenuItem item = menu.findItem(R.id.menu_top_toolbar_default_notification);
        if (item != null) {
            View iconView = MenuItemCompat.getActionView(item);
            View badge = iconView.findViewById(R.id.badge);
            TextView countText = (TextView) iconView.findViewById(R.id.badgeText);
            countText.setText(String.valueOf(count));
            if (count == 0) {
                badge.setVisibility(View.INVISIBLE);
            } else {
                badge.setVisibility(View.VISIBLE);
            }
        }
    }

    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void setMenuItemsVisible(boolean visible) {
        Menu menu = mToolbar.getMenu();
        if (menu != null) {
            // Applies the same visibility to every item in the current menu.
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(visible);
            }
        }
    }

    /**
     * Stores liked even when there is no menu. It shows or hides img_like with the tool-button
     * animation only when the state flips, so two calls with true animate and notify once. The
     * listener, if given, hears the new state after the flip.
     */
    public void setLikeState(boolean liked, LikeStateListener listener) {
        // state 保存
        this.liked = liked;
        if (mToolbar.getMenu() == null) {
            return;
        }
        ImageView likeImageView = (ImageView) findViewById(R.id.img_like);
        if (liked) {
            if (!likeVisible) {
                likeImageView.setVisibility(View.VISIBLE);
                likeImageView.startAnimation(LikeAnimations.createToolButtonAnimation(this, true));
                likeVisible = true;
                if (listener != null) {
                    listener.onLikeChanged(true);
                }
            }
        } else {
            if (likeVisible) {
                Animation anim = LikeAnimations.createToolButtonAnimation(this, false);
                likeImageView.startAnimation(anim);
                likeImageView.setVisibility(View.GONE);
                likeVisible = false;
                if (listener != null) {
                    listener.onLikeChanged(false);
                }
            }
        }
    }

    /**
     * alpha ranges from 0 to 255 and sets a white background of that opacity. The shadow gets the
     * same fraction, so 128 gives about 0.5.
     */
    public void setToolbarAlpha(int alpha) {
        mToolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        if (shadow != null) {
            shadow.setAlpha(alpha / 255f);
        }
    }

    public int getToolbarHeight() {
        return mToolbar.getHeight();
    }

    public void setToolbarColor(int color) {
        mToolbar.setBackgroundColor(color);
    }

    /**
     * Tints the share icon, if present, and the navigation icon, so a navigation icon must be set.
     * clearShareIconColor undoes both.
     */
    public void setShareIconColor(int color) {
        Menu menu = mToolbar.getMenu();
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.menu_top_toolbar_share);
            if (item != null) {
                item.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            mToolbar.getNavigationIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void clearShareIconColor() {
        Menu menu = mToolbar.getMenu();
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.menu_top_toolbar_share);
            if (item != null) {
                item.getIcon().clearColorFilter();
            }
            mToolbar.getNavigationIcon().clearColorFilter();
        }
    }


    public int getSubStatusHeight() {
        // Returns 0 when the layout has no subStatus view, or before that view has been laid out.
        return subStatus == null ? 0 : subStatus.getHeight();
    }

    public void setSubStatusColor(int color) {
        if (subStatus != null) {
            subStatus.setBackgroundColor(color);
        }
    }

    /**
     * Subclasses override this; the base returns no analytics screen.
     */
    public AnalyticsLogger.ScreenName getAnalyticsCategory() {
        return null;
    }

    /**
     * Adapter for the popup rows; each item is a plain keyword string.
     */
    private class SuggestAdapter extends ArrayAdapter<String> {

        private class ViewHolder {
            ImageView icon;
            TextView keyword;
        }

        private LayoutInflater inflater;
        private boolean showHistoryIcon;

        public SuggestAdapter(Context context, boolean showHistory) {
            super(context, R.layout.suggest_row_view);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            showHistoryIcon = showHistory;
        }

        /**
         * Reuses row views through a ViewHolder kept in the view tag. The history icon is set only
         * when showHistoryIcon is true. Each adapter has a fixed mode, so recycled rows never mix
         * the two icon styles.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.suggest_row_view, null, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.keyword = (TextView) convertView.findViewById(R.id.txt_keyword);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (showHistoryIcon) {
                holder.icon.setImageResource(R.drawable.ic_history_grey);
            }
            String keyword = getItem(position);
            holder.keyword.setText(keyword);
            return convertView;
        }
    }
}

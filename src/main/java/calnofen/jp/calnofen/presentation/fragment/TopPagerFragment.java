/*
 * Hosts a row of looping article-list tabs, one ContentListFragment per ContentListType, under a
 * tab strip. The two-argument setupTabs override stores the strip and pager and attaches the page
 * listener. onActivityCreated then picks the toolbar menu and calls the no-argument setupTabs,
 * which fills tabItems and, the first time only, installs TabPagerAdapter and selects the tab
 * named in the arguments. tabItems is shared by the adapter, the listener and findFragment, and
 * scrollState carries the last drag state from the listener into the analytics mapping. Page
 * changes log analytics and reset the new tab's scroll positions, while the adapter makes the
 * current page and its two neighbours load their first content.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.model.enumtype.CalnofenRoleType;
import calnofen.jp.calnofen.domain.model.enumtype.ContentListType;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger.EventAction;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger.ScreenName;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.domain.startup.FirebaseLogger;
import calnofen.jp.calnofen.presentation.activity.MainActivity;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.customview.TabView;
import calnofen.jp.calnofen.presentation.customview.loopviewpager.LoopViewPager;
import calnofen.jp.calnofen.presentation.customview.pagerslidingtabstrip.PagerSlidingTabStrip;
import calnofen.jp.calnofen.util2.Logger;

import java.util.ArrayList;
import java.util.List;

public class TopPagerFragment extends BaseTabFragment {

    private static final String TAG = TopPagerFragment.class.getSimpleName();

    /**
     * Ordered tab definitions; a list index here is the real tab position used by toRealPosition,
     * createTabView and the neighbour lookup. Null until setupTabs() first runs.
     */
    private List<TabItem> tabItems;

    private PagerSlidingTabStrip tabStrip;
    private LoopViewPager viewPager;
    private TabPagerAdapter adapter;

    /**
     * Last scroll state kept by the listener, either SCROLL_STATE_DRAGGING or SCROLL_STATE_IDLE;
     * it starts at 0, the value of SCROLL_STATE_IDLE.
     */
    private int scrollState;

    /**
     * Same as newInstance(ContentListType.Pickup): the type stored under top_view_type_key decides
     * which tab setupTabs() selects first.
     */
    public static TopPagerFragment newPickupInstance() {
        TopPagerFragment fragment = new TopPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("top_view_type_key", ContentListType.Pickup);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A type that matches none of the eight entries in tabItems, null included, leads to no
     * setCurrentItem call, so the pager keeps its own starting page.
     */
    public static TopPagerFragment newInstance(ContentListType type) {
        TopPagerFragment fragment = new TopPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("top_view_type_key", type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires a MainActivity host; any other activity throws ClassCastException
        // here. The loading indicator shown below stays until onActivityCreated hides it.
        MainActivity activity = (MainActivity) getActivity();
        activity.setFabVisibility(View.GONE);

        showLoadingIndicator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setupTabs(PagerSlidingTabStrip tabStrip, LoopViewPager viewPager) {
        // Only stores the views. setupTabs() dereferences both fields later, so this must have run
        // before onActivityCreated reaches it.
        this.tabStrip = tabStrip;
        this.viewPager = viewPager;

        this.tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selection sends the screen log and an event whose action depends on the
                // tab type and on scrollState. After a drag it is a swipe action, otherwise a
                // click action; for example, a Cosme tab reached by dragging gives
                // ARTICLE_SWIPE_MAKE.
                AnalyticsLogger.sendScreenLog(ScreenName.ARTICLE_LIST);
                AnalyticsLogger.sendEventLog(ScreenName.ARTICLE_LIST, toArticleAction(tabItems.get(position).getType(), scrollState));

                FirebaseLogger.setScreenName(getActivity(), ScreenName.ARTICLE_LIST.getTitle());

                // Resets the remembered scroll positions of the newly selected tab's list, when
                // that fragment is present in the fragment manager.
                ContentListFragment fragment = findFragment(tabItems.get(position).getType());
                if (fragment != null)
                    fragment.clearScrolledPositions();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Remember whether the page change came from a drag or not
                if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_IDLE) {
                    // SCROLL_STATE_SETTLING is ignored, so a DRAGGING value survives the settle
                    // phase after a swipe, and a change with no drag leaves IDLE in place.
                    TopPagerFragment.this.scrollState = state;
                }
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        hideLoadingIndicator();

        // The edit menu needs all three: a cached profile, a logged-in session and a role accepted
        // by isArticleEditUser. A missing profile or any failed check falls back to DEFAULT.
        UserCompleteDto user = UserPreferences.getInstance(App.getInstance()).getUserProfile();
        if (user != null
                && AuthSession.isLoggedIn()
                && CalnofenRoleType.isArticleEditUser(user.getRole())) {
            getBaseActivity().setToolbarMenu(ToolbarAction.EDIT);
        } else {
            getBaseActivity().setToolbarMenu(ToolbarAction.DEFAULT);
        }

        // Runs on every activity creation, so the tab list is rebuilt each time, while the adapter
        // is created only once per pager.
        setupTabs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Once tabItems is emptied, getCount() reports 0 for any adapter that still refers to this
        // fragment.
        if (tabItems != null)
            tabItems.clear();

        if (adapter != null)
            adapter = null;
    }

    /**
     * Linear scan of the fragment manager's fragments. Returns the first ContentListFragment whose
     * type matches, or null when none is attached, such as a neighbour page not yet created.
     */
    private ContentListFragment findFragment(ContentListType type) {
        List<Fragment> fragments = getFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ContentListFragment && ((ContentListFragment) fragment).getContentListType() == type) {
                return (ContentListFragment) fragment;
            }
        }

        return null;
    }

    private void setupTabs() {
        // Rebuilds all eight tabs on every call. Entries left from an earlier view are cleared first
        // so that they are not duplicated.
        if (this.tabItems == null)
            this.tabItems = new ArrayList<>();
        else
            this.tabItems.clear();

        this.tabItems.add(new TabItem(ContentListType.Pickup, getString(R.string.top_pickup_tab_title)));
        this.tabItems.add(new TabItem(ContentListType.Cosme, getString(R.string.top_cosme_tab_title)));
        this.tabItems.add(new TabItem(ContentListType.Hair, getString(R.string.top_hair_tab_title)));
        this.tabItems.add(new TabItem(ContentListType.Fashion, getString(R.string.top_fashion_tab_title)));
        this.tabItems.add(new TabItem(ContentListType.Love, getString(R.string.top_love_tab_title)));
        this.tabItems.add(new TabItem(ContentListType.Lifestyle, getString(R.string.top_lifestyle_tab_title)));
        this.tabItems.add(new TabItem(ContentListType.New, getString(R.string.top_new_tab_title)));
        this.tabItems.add(new TabItem(ContentListType.Ranking, getString(R.string.top_ranking_tab_title)));

        // The adapter is installed only when the pager has none, so a later rebuild of the tab
        // list reuses it and makes no new setCurrentItem call.
        if (viewPager.getAdapter() == null) {
            adapter = new TabPagerAdapter(getFragmentManager());
            viewPager.setAdapter(adapter);

            // Selects the page whose index in tabItems holds the requested type. For example,
            // Fashion sits at index 3, so the call is setCurrentItem(3).
            ContentListType type = (ContentListType) getArguments().getSerializable("top_view_type_key");
            for(int i = 0; i < tabItems.size(); i++) {
                if (type == tabItems.get(i).getType()) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
            tabStrip.setViewPager(viewPager);
        }

        // The limit equals the tab count, 8, and ViewPager keeps that many pages alive on each
        // side of the current one, which is enough to retain every tab.
        viewPager.setOffscreenPageLimit(tabItems.size());
    }

    /**
     * adapter is assigned only in setupTabs and cleared in onDestroy, so this call needs to happen
     * between those two.
     */
    public void updateCurrentFragment(String articleId, boolean liked) {
        // Only a ContentListFragment is ever stored as currentFragment, so the cast holds; it is
        // null until setPrimaryItem first receives one.
        if (adapter.getCurrentFragment() != null)
            ((ContentListFragment) adapter.getCurrentFragment()).setLikeState(articleId, liked);
    }

    /**
     * Maps a tab type and the last scroll state to an analytics action. A null type is only logged
     * and yields null, as does any type missing from both switches. Cosme maps to the MAKE
     * actions.
     */
    private static AnalyticsLogger.EventAction toArticleAction(ContentListType type, int swipeState) {
        AnalyticsLogger.EventAction action = null;
        if (type == null) {
            Logger.logVerbose(TAG, "content list type is specified");
        } else {
            // Only SCROLL_STATE_DRAGGING counts as a swipe; IDLE, which is also the initial value,
            // gives the click variant.
            if (swipeState == ViewPager.SCROLL_STATE_DRAGGING) {
                switch (type) {
                    case Pickup:
                        action = EventAction.ARTICLE_SWIPE_PICKUP;
                        break;
                    case Lifestyle:
                        action = EventAction.ARTICLE_SWIPE_LIFESTYLE;
                        break;
                    case Fashion:
                        action = EventAction.ARTICLE_SWIPE_FASHION;
                        break;
                    case Hair:
                        action = EventAction.ARTICLE_SWIPE_HAIR;
                        break;
                    case Cosme:
                        action = EventAction.ARTICLE_SWIPE_MAKE;
                        break;
                    case Love:
                        action = EventAction.ARTICLE_SWIPE_LOVE;
                        break;
                    case Ranking:
                        action = EventAction.ARTICLE_SWIPE_RANKING;
                        break;
                    case New:
                        action = EventAction.ARTICLE_SWIPE_NEW;
                        break;
                }
            } else {
                switch (type) {
                    case Pickup:
                        action = EventAction.ARTICLE_CLICK_PICKUP;
                        break;
                    case Lifestyle:
                        action = EventAction.ARTICLE_CLICK_LIFESTYLE;
                        break;
                    case Fashion:
                        action = EventAction.ARTICLE_CLICK_FASHION;
                        break;
                    case Hair:
                        action = EventAction.ARTICLE_CLICK_HAIR;
                        break;
                    case Cosme:
                        action = EventAction.ARTICLE_CLICK_MAKE;
                        break;
                    case Love:
                        action = EventAction.ARTICLE_CLICK_LOVE;
                        break;
                    case Ranking:
                        action = EventAction.ARTICLE_CLICK_RANKING;
                        break;
                    case New:
                        action = EventAction.ARTICLE_CLICK_NEW;
                        break;
                }
            }
        }

        return action;
    }

    /**
     * Supplies the pages and tab views. Pager positions are offset by one from tabItems indexes,
     * and the adapter records the page last made primary for updateCurrentFragment.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.TabViewAdapter {

        /**
         * Set only in setPrimaryItem, and only when the primary page is a ContentListFragment.
         */
        private ContentListFragment currentFragment;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Positions outside the real tab range get an empty placeholder fragment
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // With eight tabs, positions 1 to 8 map to tabItems indexes 0 to 7, while positions 0
            // and 9 fall outside and get a plain Fragment. For example, position 3 gives real
            // index 2, a Hair list.
            if (position - 1 >= getCount() || position - 1 < 0) {
                fragment = new Fragment();
            } else {
                switch (tabItems.get(toRealPosition(position)).getType()) {
                    case Pickup:
                        fragment = ContentListFragment.newInstance(ContentListType.Pickup);
                        break;
                    case Lifestyle:
                        fragment = ContentListFragment.newInstance(ContentListType.Lifestyle);
                        break;
                    case Fashion:
                        fragment = ContentListFragment.newInstance(ContentListType.Fashion);
                        break;
                    case Hair:
                        fragment = ContentListFragment.newInstance(ContentListType.Hair);
                        break;
                    case Cosme:
                        fragment = ContentListFragment.newInstance(ContentListType.Cosme);
                        break;
                    case Love:
                        fragment = ContentListFragment.newInstance(ContentListType.Love);
                        break;
                    case Ranking:
                        fragment = ContentListFragment.newInstance(ContentListType.Ranking);
                        break;
                    case New:
                        fragment = ContentListFragment.newInstance(ContentListType.New);
                        break;
                    default:
                        // Not reached for the eight listed types; any other type gets a Pickup
                        // list.
                        fragment = ContentListFragment.newInstance(ContentListType.Pickup);
                        break;
                }
            }

            return fragment;
        }

        // Also triggers pending loads on the neighbouring tabs
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // A placeholder page is not a ContentListFragment, so it leaves the earlier
            // currentFragment in place.
            if (object instanceof ContentListFragment) {
                currentFragment = (ContentListFragment) object;
                currentFragment.loadInitialIfPending();
            }

            // Neighbours wrap around the tab list. With eight tabs, real index 7 has next 0 and
            // previous 6, and real index 0 has previous 7. A neighbour loads only if its fragment
            // is already in the fragment manager.
            int index = toRealPosition(position) + 1;
            if (index >= tabItems.size())
                index = 0;
            ContentListFragment fragment = findFragment(tabItems.get(index).getType());
            if (fragment != null)
                fragment.loadInitialIfPending();

            index = toRealPosition(position) - 1;
            if (index < 0)
                index = tabItems.size() - 1;
            fragment = findFragment(tabItems.get(index).getType());
            if (fragment != null)
                fragment.loadInitialIfPending();

            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            return tabItems != null ? tabItems.size() : 0;
        }

        @Override
        public TabView createTabView(ViewGroup container, int position) {
            // Here position indexes tabItems directly, with no offset, unlike getItem.
            return new TabView(getActivity(), tabItems.get(position).getTitle());
        }

        @Override
        public void onTabSelected(View view) {
            // Applies the selected colour, a bold style derived from the current typeface, and the
            // selected state; onTabDeselected reverses all three.
            TextView textView = (TextView) view.findViewById(R.id.psts_tab_title);
            textView.setTextColor(android.support.v4.content.ContextCompat.getColor(getBaseActivity(), R.color.defaultTabViewTitleSelected));
            textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.BOLD));
            textView.setSelected(true);
        }

        @Override
        public void onTabDeselected(View view) {
            TextView textView = (TextView) view.findViewById(R.id.psts_tab_title);
            textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL));
            textView.setTextColor(android.support.v4.content.ContextCompat.getColor(getBaseActivity(), R.color.defaultTabViewTitleNormal));
            textView.setSelected(false);
        }

        Fragment getCurrentFragment() {
            return currentFragment;
        }

        // Maps a looping pager position to an index in tabItems
        private int toRealPosition(int position) {
            final int count = getCount();
            // Removes the one-place offset and wraps. With count 8, position 0 gives -1 % 8 = -1,
            // corrected to 7, the last tab; position 9 gives 8 % 8 = 0, the first tab. count is
            // the divisor, so tabItems must be non-empty here.
            int realPosition = (position - 1) % count;
            if (realPosition < 0)
                realPosition += count;
            return (realPosition);
        }
    }

    /**
     * Pairs a list type with its display title, both set only in the constructor; its position in
     * tabItems fixes the tab order.
     */
    private final class TabItem {

        private ContentListType type;
        private String title;

        TabItem(ContentListType type, String title) {
            this.type = type;
            this.title = title;
        }

        ContentListType getType() {
            return this.type;
        }

        String getTitle() {
            return this.title;
        }
    }
}

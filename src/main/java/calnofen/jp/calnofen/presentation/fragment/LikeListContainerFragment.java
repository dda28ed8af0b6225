/*
 * Hosts a two-tab screen of liked articles and liked photos, where a TabLayout with custom tab
 * views and a ViewPager keep each other in step through listeners. Pages come from
 * LikeListPagerAdapter, which builds one child fragment per MyPageContentType value and records
 * whichever page is primary. Each page change is logged to analytics as a swipe or a click, chosen
 * by a flag that the pager listener keeps. Activity results go to the primary page, so a like
 * removed on the photo detail screen reaches the photo list. Views must be bound in onCreateView
 * before onActivityCreated wires up the tabs.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.enumtype.MyPageContentType;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.presentation.customview.InflatedLinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

public class LikeListContainerFragment extends BaseFragment {

    private static final String TAG = LikeListContainerFragment.class.getSimpleName();
    @Bind(R.id.tabLayout)
    TabLayout mTabLayout;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    Map<Integer, Boolean> tabFlags;
    /**
     * Created in onActivityCreated; onActivityResult reads the primary page through it.
     */
    private LikeListPagerAdapter pagerAdapter;

    /**
     * The empty Bundle still gives the fragment an arguments object to read.
     */
    public static LikeListContainerFragment newInstance() {
        LikeListContainerFragment fragment = new LikeListContainerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tabFlags = new HashMap<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_like_list_container, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only devices below API 21 get this background resource; from Lollipop on, the layout's
        // own background stays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            mTabLayout.setBackgroundResource(R.drawable.border_tab_bottom_for_less_then_lolipop);

        // The first tab is given the selected style here by hand, because the tab listener is
        // added only after both tabs exist and so never sees the first tab's automatic selection.
        InflatedLinearLayout tabView = new InflatedLinearLayout(getActivity(), R.layout.tabview_like_list);
        TextView titleText = (TextView) tabView.findViewById(R.id.tab_title);
        titleText.setText(getString(R.string.my_page_article_tab_title));
        titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(getBaseActivity(), R.color.defaultTabViewTitleSelected));
        titleText.setTypeface(Typeface.create(titleText.getTypeface(), Typeface.BOLD));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView));

        // The second tab keeps the layout's default color and weight until it is selected.
        tabView = new InflatedLinearLayout(getActivity(), R.layout.tabview_like_list);
        titleText = (TextView) tabView.findViewById(R.id.tab_title);
        titleText.setText(getString(R.string.my_page_gallery_tab_title));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView));

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        pagerAdapter = new LikeListPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so once built every page stays alive and switching tabs
        // never rebuilds a list.
        mViewPager.setOffscreenPageLimit(MyPageContentType.values().length);
        // The base listener moves the tab indicator and selects the tab as pages change; the
        // overrides add analytics on top of that.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {

            // true while the page change was started by a swipe
            private boolean dragging = false;

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A swipe sets dragging before the page is selected, so it is logged as a swipe. A
                // tab tap arrives through setCurrentItem without any drag, so it is logged as a
                // click. Resetting after logging stops one swipe from marking a later tap.
                sendTabAnalytics(position, dragging);
                dragging = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Going idle also clears the flag, which covers a drag that snaps back without
                // selecting a new page.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) dragging = true;
                else if (state == ViewPager.SCROLL_STATE_IDLE) dragging = false;
            }

        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab drives the pager, and the pager then calls onPageSelected above,
                // which is where the click is logged.
                mViewPager.setCurrentItem(tab.getPosition());
                TextView titleText = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(getBaseActivity(), R.color.defaultTabViewTitleSelected));
                titleText.setTypeface(Typeface.create(titleText.getTypeface(), Typeface.BOLD));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the normal color and non-bold face so that only one tab looks selected
                // at a time.
                TextView titleText = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                titleText.setTextColor(android.support.v4.content.ContextCompat.getColor(getBaseActivity(), R.color.defaultTabViewTitleNormal));
                titleText.setTypeface(Typeface.create(titleText.getTypeface(), Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
    }

    private void sendTabAnalytics(int position, boolean dragging) {
        // The page index maps to a content type in the same way as in createFragment, so the
        // logged tab matches the page shown. Each type has a swipe action and a click action; for
        // example, reaching the Photo page by dragging logs LIKE_LIST_SWIPE_PHOTO.
        MyPageContentType tabType = MyPageContentType.fromIntValue(position);
        AnalyticsLogger.EventAction eventAction = null;
        switch (tabType) {
            case Article:
                eventAction = dragging ? AnalyticsLogger.EventAction.LIKE_LIST_SWIPE_ARTICLE : AnalyticsLogger.EventAction.LIKE_LIST_CLICK_ARTICLE;
                break;
            case Photo:
                eventAction = dragging ? AnalyticsLogger.EventAction.LIKE_LIST_SWIPE_PHOTO : AnalyticsLogger.EventAction.LIKE_LIST_CLICK_PHOTO;
                break;
        }
        AnalyticsLogger.sendEventLog(AnalyticsLogger.ScreenName.LIKE_LIST, eventAction);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The primary page is whichever fragment setPrimaryItem last reported; only the photo list
        // acts on the result.
        BaseFragment baseFragment = pagerAdapter.getCurrentFragment();

        // pass the like state returned from the photo detail screen to the photo list
        if (baseFragment instanceof LikePhotoListFragment && data != null) {
            // Missing extras read as false and null. onLikeChanged ignores a null or empty id, so
            // a result without extras changes nothing.
            boolean isLiked = data.getBooleanExtra("result_like_changed", false);
            String photoId = data.getStringExtra("result_like_photo_id");
            ((LikePhotoListFragment)baseFragment).onLikeChanged(photoId, isLiked);
        }
    }

    /**
     * Pages are indexed by MyPageContentType. FragmentPagerAdapter calls getItem only when the
     * manager holds no fragment for that position yet, and later visits reuse the stored one.
     */
    public class LikeListPagerAdapter extends FragmentPagerAdapter {

        /**
         * Set on every setPrimaryItem call; null until the pager has shown its first page.
         */
        private BaseFragment currentFragment;

        @Override
        public Fragment getItem(final int position) {
            return createFragment(position);
        }

        public LikeListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public BaseFragment createFragment(int position) {
            MyPageContentType contentType = MyPageContentType.fromIntValue(position);
            switch (contentType) {
                case Article:
                    return LikeArticleListFragment.newInstance();
                case Photo:
                    return LikePhotoListFragment.newInstance();
            }
            // Reached only for a content type that has no case above.
            return null;
        }

        @Override
        public int getCount() {
            // One page per enum value; a new value without a matching case in createFragment would
            // get a null page.
            return MyPageContentType.values().length;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this with the page it treats as current, and that page is what
            // onActivityResult forwards results to.
            currentFragment = (BaseFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public BaseFragment getCurrentFragment() {
            return currentFragment;
        }
    }
}

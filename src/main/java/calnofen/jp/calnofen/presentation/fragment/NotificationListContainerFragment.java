package calnofen.jp.calnofen.presentation.fragment;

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
import calnofen.jp.calnofen.domain.model.enumtype.NotificationListType;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.activity.RegisterActivity;
import calnofen.jp.calnofen.presentation.customview.InflatedLinearLayout;
import calnofen.jp.calnofen.presentation.presenter.BadgePresenter;
import calnofen.jp.calnofen.presentation.view.NotificationView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts two notification pages in tabs and shows an unread badge on each tab. Page position and
 * NotificationListType value are treated as the same number throughout: page 0 is Activity and
 * page 1 is Service.
 */
public class NotificationListContainerFragment extends BaseFragment implements NotificationView {

    private static final String TAG = NotificationListContainerFragment.class.getSimpleName();

    @Bind(R.id.tabLayout)
    TabLayout mTabLayout;

    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    private NotificationListPagerAdapter pagerAdapter;

    View activityBadge;

    View serviceBadge;

    Map<Integer, Boolean> loadedPages;

    BadgePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before the super call and never reassigned. setPrimaryItem reads it without a
        // null check, so it must exist before the adapter is attached.
        loadedPages = new HashMap<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification_list_container, container,
                false);
        ButterKnife.bind(this, rootView);

        presenter = new BadgePresenter();
        presenter.attachView(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Below API 21 only, the tab layout gets a bottom-border background drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mTabLayout.setBackgroundResource(R.drawable.border_tab_bottom_for_less_then_lolipop);
        }

        // Tabs are added in page order, so this first tab must stay the Activity tab.
        InflatedLinearLayout activityTabView = new InflatedLinearLayout(getActivity(),
                R.layout.tabview_notification);
        ((TextView) activityTabView.findViewById(R.id.tabTitle))
                .setText(R.string.notification_activity_tab_title);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(activityTabView));
        activityBadge = activityTabView.findViewById(R.id.badge);

        InflatedLinearLayout serviceTabView = new InflatedLinearLayout(getActivity(),
                R.layout.tabview_notification);
        ((TextView) serviceTabView.findViewById(R.id.tabTitle))
                .setText(R.string.notification_service_tab_title);
        // The second tab must stay the Service tab to line up with page 1.
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(serviceTabView));
        serviceBadge = serviceTabView.findViewById(R.id.badge);

        pagerAdapter = new NotificationListPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // With two list types the limit is 2, so both pages stay alive and neither is rebuilt when
        // switching.
        mViewPager.setOffscreenPageLimit(NotificationListType.values().length);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Positions are hard-coded here and must match fromIntValue in the adapter.
                if (position == 0) {
                    // When isLoggedIn() is false, selecting the Activity page opens
                    // RegisterActivity and jumps back to the Service page. The Activity list is
                    // only shown when it returns true.
                    if (!AuthSession.isLoggedIn()) {
                        getBaseActivity().startActivityOptionally(
                                RegisterActivity.newIntent(getContext(), RegisterActivity.LayoutMode.MAIN,
                                        null), false, false);

                        mViewPager.setCurrentItem(NotificationListType.Service.getValue());
                    } else {
                        presenter.updateTab(NotificationListType.Activity);
                    }

                } else if (position == 1) {
                    presenter.updateTab(NotificationListType.Service);
                }
            }
        });

        // Tab taps move the pager while the page listener above moves the tabs, so both stay in
        // sync in either direction.
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));


        // The first page shown is Activity, so the presenter is told that tab is current before
        // unread counts are refreshed.
        presenter.showBadges();
        presenter.updateTab(NotificationListType.Activity);
        presenter.refreshUnread();
    }

    @Override
    public void selectServiceTab() {
        // The pager field is null before binding and after unbind, so a late presenter callback
        // does nothing.
        if (null == mViewPager) {
            return;
        }
        mViewPager.setCurrentItem(NotificationListType.Service.getValue());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is detached before the reference is dropped, so the presenter keeps no link to
        // this fragment.
        presenter.attachView(null);
        presenter = null;
    }

    @Override
    public void showTabBadge(NotificationListType notificationListType) {
        // Badges are only ever made visible here and are never hidden.
        switch(notificationListType) {
            case Activity:
                if (activityBadge != null) {
                    activityBadge.setVisibility(View.VISIBLE);
                }
                break;
            case Service:
                if (serviceBadge != null) {
                    serviceBadge.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Builds one NotificationListFragment per list type and starts each page's first load when it
     * first becomes the primary page.
     */
    public class NotificationListPagerAdapter extends FragmentPagerAdapter {
        public NotificationListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        public NotificationListFragment createFragment(int position) {
            NotificationListFragment fragment = null;
            NotificationListType listType = NotificationListType.fromIntValue(position);

            // There is no default branch, so any other type leaves the result null.
            switch (listType) {
                case Activity:
                    fragment = NotificationListFragment.newInstance(
                            NotificationListType.Activity);
                    break;
                case Service:
                    fragment = NotificationListFragment.newInstance(
                            NotificationListType.Service);
                    break;
            }
            return fragment;
        }

        @Override public int getCount() {
            return NotificationListType.values().length;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            NotificationListFragment fragment = (NotificationListFragment) object;
            Boolean isLoaded = loadedPages.get(position);
            // A page is loaded only the first time it becomes primary. Later selections of the
            // same position reuse what is already shown.
            if (isLoaded == null || !isLoaded) {
                fragment.loadWhenVisible();
            }
            loadedPages.put(position, true);
            super.setPrimaryItem(container, position, object);
        }
    }
}

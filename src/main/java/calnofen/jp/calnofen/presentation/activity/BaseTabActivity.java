/*
 * Base for screens with a tab strip above a paging view inside a collapsing toolbar layout. The
 * three views come from @Bind, and onCreate uses them right after super.onCreate, so they must be
 * bound by the time that call returns. Subclasses reach the tab strip and the pager through the
 * getters.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.customview.CustomCollapsingToolbarLayout;
import calnofen.jp.calnofen.presentation.customview.loopviewpager.LoopViewPager;
import calnofen.jp.calnofen.presentation.customview.pagerslidingtabstrip.PagerSlidingTabStrip;

import butterknife.Bind;

public abstract class BaseTabActivity extends BaseActivity {

    private static final String TAG = BaseTabActivity.class.getSimpleName();

    @Bind(R.id.tab_layout)
    PagerSlidingTabStrip tabLayout;
    @Bind(R.id.vp_pager)
    LoopViewPager vpPager;
    @Bind(R.id.toolbar_layout)
    CustomCollapsingToolbarLayout toolbarLayout;

    public PagerSlidingTabStrip getTabLayout() {
        return tabLayout;
    }

    public LoopViewPager getViewPager() {
        return vpPager;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On every offset change the app bar's elevation is set back to its target elevation, so
        // the shadow does not change as the bar collapses.
        toolbarLayout.setOnOffsetChangeListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                ViewCompat.setElevation(appBarLayout, appBarLayout.getTargetElevation());
            }
        });

        // ViewCompat elevation has no effect before Lollipop, so older devices get a bottom-border
        // background on the tab strip.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tabLayout.setBackgroundResource(R.drawable.border_tab_bottom_for_less_then_lolipop);
        }

    }

    @Override
    protected void onDestroy() {
        // Only the tab strip and pager references are dropped here; toolbarLayout keeps its
        // reference.
        super.onDestroy();
        if (tabLayout != null) {
            tabLayout = null;
        }
        if (vpPager != null) {
            vpPager = null;
        }
    }


}

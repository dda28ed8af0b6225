package calnofen.jp.calnofen.presentation.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import calnofen.jp.calnofen.presentation.activity.BaseTabActivity;
import calnofen.jp.calnofen.presentation.customview.loopviewpager.LoopViewPager;
import calnofen.jp.calnofen.presentation.customview.pagerslidingtabstrip.PagerSlidingTabStrip;

/**
 * タブを持つFragmentの基底
 */
public abstract class BaseTabFragment extends BaseFragment {
    private static final String TAG = BaseTabFragment.class.getSimpleName();

    /**
     * タブと画面をセットする
     *
     * @param header     上部タブストリップ
     * @param viewPager viewpager
     */
    protected abstract void setupTabs(PagerSlidingTabStrip header, LoopViewPager viewPager);

    /**
     * タブと画面をセットする
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tabs are set up after super.onActivityCreated() runs. The host must be a BaseTabActivity, because
        // getTabActivity() returns null otherwise and is dereferenced here.
        setupTabs(getTabActivity().getTabLayout(), getTabActivity().getViewPager());
    }

    public BaseTabActivity getTabActivity() {
        FragmentActivity activity = getActivity();
        // Null when detached or when hosted by any other activity.
        return (activity instanceof BaseTabActivity) ? ((BaseTabActivity) activity) : null;
    }
}

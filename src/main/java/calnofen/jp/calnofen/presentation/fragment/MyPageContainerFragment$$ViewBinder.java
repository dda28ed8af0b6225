/*
 * Connects each view field of MyPageContainerFragment to its view in the inflated layout, and
 * clears the same fields again. bind runs when the fragment's view is created and unbind when it
 * is destroyed. The fragment's presenter callbacks test some of these fields for null, so they
 * rely on unbind having cleared them.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.view.View;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

/**
 * Works through ButterKnife.Finder, so the same code serves any source, such as the fragment's
 * root view.
 */
public class MyPageContainerFragment$$ViewBinder<T extends MyPageContainerFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup pairs findRequiredView with castView: a missing id fails at once with an error
     * naming the quoted field, and castView converts the found View to the field's declared type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.user_icon, "field 'mUserIcon'");
        target.mUserIcon = finder.castView(view, R.id.user_icon, "field 'mUserIcon'");
        view = finder.findRequiredView(source, R.id.user_kind, "field 'mUserKind'");
        target.mUserKind = finder.castView(view, R.id.user_kind, "field 'mUserKind'");
        view = finder.findRequiredView(source, R.id.salon_name, "field 'mSalonName'");
        target.mSalonName = finder.castView(view, R.id.salon_name, "field 'mSalonName'");
        view = finder.findRequiredView(source, R.id.user_introduction_message, "field 'mUserIntroductionMessage'");
        target.mUserIntroductionMessage = finder.castView(view, R.id.user_introduction_message, "field 'mUserIntroductionMessage'");
        view = finder.findRequiredView(source, R.id.reserve_button, "field 'mReserveButton'");
        target.mReserveButton = finder.castView(view, R.id.reserve_button, "field 'mReserveButton'");
        view = finder.findRequiredView(source, R.id.user_profile_read_more_area, "field 'mUserProfileReadMoreArea'");
        target.mUserProfileReadMoreArea = finder.castView(view, R.id.user_profile_read_more_area, "field 'mUserProfileReadMoreArea'");
        view = finder.findRequiredView(source, R.id.introduction_read_more, "field 'mIntroductionReadMore'");
        target.mIntroductionReadMore = finder.castView(view, R.id.introduction_read_more, "field 'mIntroductionReadMore'");
        view = finder.findRequiredView(source, R.id.img_instagram, "field 'mImgInstagram'");
        target.mImgInstagram = finder.castView(view, R.id.img_instagram, "field 'mImgInstagram'");
        view = finder.findRequiredView(source, R.id.img_twitter, "field 'mImgTwitter'");
        target.mImgTwitter = finder.castView(view, R.id.img_twitter, "field 'mImgTwitter'");
        view = finder.findRequiredView(source, R.id.included_error_view_layout, "field 'errorLayout'");
        target.errorLayout = finder.castView(view, R.id.included_error_view_layout, "field 'errorLayout'");
    }

    /**
     * Nulls the same twelve fields that bind sets, so later callbacks see null and do not touch
     * views that no longer exist.
     */
    @Override public void unbind(final T target) {
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mUserIcon = null;
        target.mUserKind = null;
        target.mSalonName = null;
        target.mUserIntroductionMessage = null;
        target.mReserveButton = null;
        target.mUserProfileReadMoreArea = null;
        target.mIntroductionReadMore = null;
        target.mImgInstagram = null;
        target.mImgTwitter = null;
        target.errorLayout = null;
    }
}

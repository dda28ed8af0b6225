/*
 * Shows a user's profile header (icon, role or title, introduction, salon name, SNS buttons and
 * reservation button) above a pager with an article tab and a photo tab. The user either comes
 * from the arguments and is reloaded through UserDetailPresenter by UUID, or is read from the
 * cached UserPreferences profile. bindUser fills the header and, for specialists with a salon,
 * asks SalonDetailPresenter for the salon, whose answer decides the reservation button. The
 * lifecycle order matters: onCreate creates the presenters, onCreateView binds the views, and
 * onActivityCreated wires tabs, listeners and loading. Presenter callbacks return early when views
 * are already unbound.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.util.ArticleViews;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.dto.SalonDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.UserDetailDto;
import calnofen.jp.calnofen.domain.model.enumtype.CalnofenRoleType;
import calnofen.jp.calnofen.domain.model.enumtype.MyPageContentType;
import calnofen.jp.calnofen.domain.model.enumtype.PhotoType;
import calnofen.jp.calnofen.domain.model.enumtype.SnsContentType;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.AnalyticsLogger.EventAction;
import calnofen.jp.calnofen.presentation.activity.BaseActivity;
import calnofen.jp.calnofen.presentation.activity.MyPageActivity;
import calnofen.jp.calnofen.presentation.activity.WebViewActivity;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.customview.InflatedLinearLayout;
import calnofen.jp.calnofen.presentation.customview.SingleClickButton;
import calnofen.jp.calnofen.presentation.presenter.SalonDetailPresenter;
import calnofen.jp.calnofen.presentation.presenter.UserDetailPresenter;
import calnofen.jp.calnofen.presentation.view.SalonView;
import calnofen.jp.calnofen.presentation.view.UserDetailLoadView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.FacebookSdk;
import com.makeramen.roundedimageview.RoundedImageView;

import org.apache.commons.lang.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 自分のマイページとアリニスト詳細ページのコンテナ
 */
public class MyPageContainerFragment extends BaseFragment implements SalonView, UserDetailLoadView {

	private final static String tag = MyPageContainerFragment.class.getSimpleName();

	Map<Integer, Boolean> pageStates;
	/**
	 * Created in onActivityCreated, so updateArticleList may only be called after that point.
	 */
	private MyPageAdapter pagerAdapter;
	@Bind(R.id.tabLayout) TabLayout mTabLayout;
	@Bind(R.id.viewPager) ViewPager mViewPager;
	@Bind(R.id.user_icon) RoundedImageView mUserIcon;
	@Bind(R.id.user_kind) TextView mUserKind;
	@Bind(R.id.salon_name) TextView mSalonName;
	@Bind(R.id.user_introduction_message) TextView mUserIntroductionMessage;
	@Bind(R.id.reserve_button) SingleClickButton mReserveButton;
	@Bind(R.id.user_profile_read_more_area) RelativeLayout mUserProfileReadMoreArea;
	@Bind(R.id.introduction_read_more) ImageView mIntroductionReadMore;
	@Bind(R.id.img_instagram) SingleClickButton mImgInstagram;
	@Bind(R.id.img_twitter) SingleClickButton mImgTwitter;
	@Bind(R.id.included_error_view_layout) ErrorLayout errorLayout;

	private UserDetailPresenter userPresenter;
	private SalonDetailPresenter salonPresenter;
	/**
	 * Used for the header and also read by MyPageAdapter when it creates the tab pages, so it must
	 * be set before the adapter is attached.
	 */
	private UserCompleteDto user;
	/**
	 * Becomes true on "read more" and stays true, which stops the layout listener from collapsing
	 * the text again.
	 */
	private boolean introductionExpanded;
	/**
	 * Kept in a field so onDestroyView can remove exactly this listener from the view tree.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener introductionLayoutListener;

	/**
	 * Gives an empty Bundle rather than none, so getArguments() in onActivityCreated is non-null
	 * and yields no user, which selects the cached profile.
	 */
	public static MyPageContainerFragment newInstance() {
		MyPageContainerFragment fragment = new MyPageContainerFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public static MyPageContainerFragment newInstance(UserCompleteDto user) {
		MyPageContainerFragment fragment = new MyPageContainerFragment();
		Bundle args = new Bundle();
		args.putSerializable("extra_user_complete_dto", user);
		fragment.setArguments(args);
		return fragment;
	}

	public MyPageContainerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageStates = new HashMap<>();
		userPresenter = new UserDetailPresenter();
		userPresenter.attachView(this);
		salonPresenter = new SalonDetailPresenter();
		salonPresenter.attachView(this);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 final Bundle savedInstanceState) {
		// Views are bound here, before onActivityCreated reads any bound field.
		View view = inflater.inflate(R.layout.fragment_my_page_container, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Below Lollipop the tab strip gets a drawable with a bottom border as its background.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			mTabLayout.setBackgroundResource(R.drawable.border_tab_bottom_for_less_then_lolipop);
		}
		user = (UserCompleteDto) getArguments().getSerializable("extra_user_complete_dto");
		// Without a passed user the cached profile is bound at once, with no network load; if no
		// profile is cached the header stays empty. With a passed user the header is filled only
		// when showUserDetail delivers the loaded detail.
		if (user == null) {
			user = UserPreferences.getInstance(App.getContext()).getUserProfile();
			if (user != null) {
				bindUser(user);
			}
		} else {
			// Loading user detail
			userPresenter.loadUserDetail(user.getUUId());
		}
		// Initialize TabLayout
		InflatedLinearLayout layout = new InflatedLinearLayout(getActivity(), R.layout.tabview_my_page);
		// The first tab is styled as selected by hand because the tab listener is only added after
		// both tabs exist, so it never runs for this first tab.
		TextView articleText = (TextView) layout.findViewById(R.id.tab_title);
		articleText.setText(getString(R.string.my_page_article_tab_title));
		articleText.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.defaultTabViewTitleSelected));
		articleText.setTypeface(Typeface.create(articleText.getTypeface(), Typeface.BOLD));
		mTabLayout.addTab(mTabLayout.newTab().setCustomView(layout));
		InflatedLinearLayout photoLayout = new InflatedLinearLayout(getActivity(), R.layout.tabview_my_page);
		TextView photoText = (TextView) photoLayout.findViewById(R.id.tab_title);
		photoText.setText(getString(R.string.my_page_gallery_tab_title));
		mTabLayout.addTab(mTabLayout.newTab().setCustomView(photoLayout));
		pagerAdapter = new MyPageAdapter(getChildFragmentManager());
		mViewPager.setAdapter(pagerAdapter);
		// A limit equal to the number of content types keeps every page alive while the user
		// swipes.
		mViewPager.setOffscreenPageLimit(MyPageContentType.values().length);
		// Extending TabLayoutOnPageChangeListener and calling super keeps the tab indicator in
		// step with swipes. The cast requires the host activity to be a MyPageActivity, whose
		// resetNavigationHeader result chooses the "my" or "other user" event. For example,
		// swiping to position 1 on one's own page logs MY_POSTED_PHOTOS_TAB_CLICK. A position
		// other than 0 or 1 sends a null action.
		mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {
			@Override
			public void onPageSelected(final int position) {
				super.onPageSelected(position);
				BaseActivity activity = getBaseActivity();
				boolean isMyPage = ((MyPageActivity) activity).resetNavigationHeader();
				EventAction action = null;
				switch (position) {
					case 0:// 記事一覧
						action = isMyPage ? EventAction.MY_POSTED_ARTICLES_TAB_CLICK : EventAction.USER_POSTED_ARTICLES_TAB_CLICK;
						break;
					case 1:// 写真一覧
						action = isMyPage ? EventAction.MY_POSTED_PHOTOS_TAB_CLICK : EventAction.USER_POSTED_PHOTOS_TAB_CLICK;
						break;
				}
				AnalyticsLogger.sendEventLog(activity.getAnalyticsCategory(), action);
			}
		});
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Selecting a tab moves the pager, and then its title turns bold in the selected
				// colour; onTabUnselected undoes the style.
				mViewPager.setCurrentItem(tab.getPosition());
				TextView text = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
				text.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.defaultTabViewTitleSelected));
				text.setTypeface(Typeface.create(text.getTypeface(), Typeface.BOLD));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				TextView text = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
				text.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.defaultTabViewTitleNormal));
				text.setTypeface(Typeface.create(text.getTypeface(), Typeface.NORMAL));
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		// Runs on every layout pass of the view tree. While the text is not expanded and wraps
		// past two lines, say to five lines, it is clamped to two lines with an ellipsis and the
		// "read more" area is shown.
		introductionLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (mUserIntroductionMessage.getLineCount() > 2 && !introductionExpanded) {
							mUserIntroductionMessage.setMaxLines(2);
							mUserIntroductionMessage.setEllipsize(TextUtils.TruncateAt.END);
							mUserProfileReadMoreArea.setVisibility(View.VISIBLE);
						}
					}
				};
		mUserIntroductionMessage.getViewTreeObserver().addOnGlobalLayoutListener(introductionLayoutListener);
		mIntroductionReadMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lifting the limit and setting the flag together keep the next layout pass from
				// clamping the text again.
				mUserProfileReadMoreArea.setVisibility(View.GONE);
				mUserIntroductionMessage.setMaxLines(Integer.MAX_VALUE);
				introductionExpanded = true;
			}
		});
		errorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Retry hides the error view and reloads by the current user's UUID, which again
				// ends in showUserDetail or showServerError.
				errorLayout.setVisibility(View.GONE);
				userPresenter.loadUserDetail(user.getUUId());
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The listener is removed before unbinding because it reads the bound fields. The null
		// checks keep a second call harmless.
		if (introductionLayoutListener != null && mUserIntroductionMessage != null) {
			mUserIntroductionMessage.getViewTreeObserver().removeGlobalOnLayoutListener(introductionLayoutListener);
			introductionLayoutListener = null;
		}
		ButterKnife.unbind(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching the views stops the presenters from calling back into a destroyed fragment.
		userPresenter.attachView(null);
		userPresenter = null;
		salonPresenter.attachView(null);
		salonPresenter = null;
	}

	// UserDetailLoadView

	@Override
	public void showUserDetail(UserDetailDto userDetailDto) {
		// A response that arrives after onDestroyView finds the fields nulled and is dropped.
		if (mUserIcon == null) {
			return;
		}
		bindUser(UserDetailDto.userDetailToCompleteDto(userDetailDto));
	}

	@Override
	public void showServerError(ServerErrorResponseDto error) {
		// A 404 shows the user-withdrawn message with the second argument false. Any other error,
		// or a null error, only makes the error view visible with whatever message it already
		// holds. Tapping it retries in either case.
		if (error != null && error.getStatusCode() == 404 && errorLayout != null) {
			errorLayout.showErrorMessage(R.string.error_user_withdraw, false);
			errorLayout.setVisibility(View.VISIBLE);
		} else if (errorLayout != null) {
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	// User binding

	private void bindUser(final UserCompleteDto user) {
		// Chooses the "medium" entry of the profile image URLs. loadPhotoIfPresent sets the icon
		// from that URL.
		String imageUrl = PhotoType.photoUrl(user.getProfileImageUrls(), "medium");
		ArticleViews.loadPhotoIfPresent(getBaseActivity(), mUserIcon, imageUrl);
		// Specialists show their own title; other roles show the status text of their role.
		if (CalnofenRoleType.isSpecialist(user.getRole())) {
			mUserKind.setText(user.getTitle());
		} else {
			mUserKind.setText(CalnofenRoleType.getStatusString(user.getRole()));
		}
		mUserIntroductionMessage.setText(user.getIntroduction());

		// Salon details are shown only to specialists who have a salon map. Name and link are each
		// set only when that entry is not empty.
		if (user.getSalon() != null && CalnofenRoleType.isSpecialist(user.getRole())) {
			if (!StringUtils.isEmpty(user.getSalon().get("name"))) {
				mSalonName.setText(user.getSalon().get("name"));
			}
			if (!StringUtils.isEmpty(user.getSalon().get("uuid"))) {
				// The listener keeps the user parameter, not the field, and builds the salon web
				// URL from the salon's uuid entry.
				mSalonName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openWebUrl(getString(R.string.salon_web_url, user.getSalon().get("uuid")));
						AnalyticsLogger.sendEventLog(getBaseActivity().getAnalyticsCategory(), EventAction.SPECIALIST_SALON);
					}
				});
			}
			mSalonName.setVisibility(View.VISIBLE);
		} else {
			mSalonName.setVisibility(View.GONE);
		}

		// Without an SNS map both buttons keep the visibility they had before.
		if (user.getSns() != null) {
			bindSnsButton(mImgInstagram, user.getSns().get(SnsContentType.INSTAGRAM.getValue()));
			bindSnsButton(mImgTwitter, user.getSns().get(SnsContentType.TWITTER.getValue()));
		}
		// The reservation button depends on this asynchronous salon load and appears later in
		// showSalon or hideSalonInfo.
		if (user.getSalon() != null && CalnofenRoleType.isSpecialist(user.getRole())) {
			salonPresenter.loadSalon(user.getSalon().get("id"));
		}
	}

	private void bindSnsButton(SingleClickButton button, final String url) {
		// A null or empty URL hides the button. Otherwise a tap opens the URL and logs ARINEST_SNS
		// with the URL as the ID dimension.
		if (!StringUtils.isEmpty(url)) {
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openWebUrl(url);
					AnalyticsLogger.sendEventLog(EventAction.ARINEST_SNS, AnalyticsLogger.createDimension(AnalyticsLogger.CustomDimension.ID, url));
				}
			});
		} else {
			button.setVisibility(View.GONE);
		}
	}

	private void openWebUrl(final String url) {
		// The intent is built with the application context from FacebookSdk and opens the page
		// with a back icon and no toolbar action.
		Intent intent = WebViewActivity.newIntent(FacebookSdk.getApplicationContext(), NavigationIcon.BACK, ToolbarAction.NONE, false, url);
		getBaseActivity().startActivityOptionally(intent, false, false);
	}

	@Override
	public void showSalon(final SalonDto dto) {
		// Salon results can arrive after the view is unbound; the null reservation button then
		// means there is nothing to update.
		if (mReserveButton == null) {
			return;
		}
		// Only a non-empty reservation URL shows the button. In that case the "read more" arrow
		// gets right padding so it sits beside the button.
		if (!StringUtils.isEmpty(dto.getReservationUrl())) {
			mReserveButton.setVisibility(View.VISIBLE);
			mReserveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openWebUrl(dto.getReservationUrl());
					AnalyticsLogger.sendEventLog(getBaseActivity().getAnalyticsCategory(), EventAction.SPECIALIST_RESERVE);
				}
			});
			// readMore右に余白追加
			int paddingRight = getResources().getDimensionPixelSize(R.dimen.my_page_arrow_padding);
			mIntroductionReadMore.setPadding(0, 0, paddingRight, 0);
		} else {
			mReserveButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void hideSalonInfo() {
		// Hides the salon name as well as the button, overriding the VISIBLE set in bindUser.
		if (mReserveButton == null) {
			return;
		}
		mReserveButton.setVisibility(View.GONE);
		mSalonName.setVisibility(View.GONE);
	}

	// Update article list

	public void updateArticleList(final String articleUuid, final boolean like) {
		// Acts only when the page now in front is the article list. On the photo tab, or before
		// any page becomes primary, the like change is not applied.
		if (pagerAdapter.getCurrentFragment() instanceof MyPageArticleListFragment) {
			((MyPageArticleListFragment) pagerAdapter.getCurrentFragment()).updateLikeState(articleUuid, like);
		}
	}

	// PagerAdapter

	public class MyPageAdapter extends FragmentPagerAdapter {
		/**
		 * Holds whatever page the pager last reported as primary; null until the first report.
		 */
		private BaseFragment currentFragment;

		public MyPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return createFragment(position);
		}

		public BaseFragment createFragment(int position) {
			// The pager position is mapped to a content type. A type with no case here returns
			// null.
			MyPageContentType type = MyPageContentType.fromIntValue(position);
			BaseFragment fragment = null;
			switch (type) {
				case Photo:
					fragment = PhotoFragment.newInstance(user);
					break;
				case Article:
					fragment = MyPageArticleListFragment.newInstance(user);
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return MyPageContentType.values().length;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Records the page that is now primary, so updateArticleList can reach it through
			// getCurrentFragment.
			currentFragment = (BaseFragment) object;
		}

		BaseFragment getCurrentFragment() {
			return currentFragment;
		}
	}

}

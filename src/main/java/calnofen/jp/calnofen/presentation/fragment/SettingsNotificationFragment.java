/*
 * Shows the user's notification preferences as five switches and saves each change as it happens.
 * SettingsNoticesPresenter delivers the settings to showNotices, which fills the switches with
 * their listeners removed so loading starts no save. After that, each flip reaches
 * onCheckedChanged. It edits the shared notices object, records the switch in lastChangedSwitch
 * and asks the presenter to save the whole object. When showNotices receives null, the last
 * flipped switch is turned back. The service-notice and recommendation values are also pushed to
 * Repro user profile properties.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.dto.SettingsNoticesDto;
import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;
import calnofen.jp.calnofen.domain.model.enumtype.CalnofenRoleType;
import calnofen.jp.calnofen.presentation.customview.ErrorLayout;
import calnofen.jp.calnofen.presentation.presenter.SettingsNoticesPresenter;
import calnofen.jp.calnofen.presentation.view.SettingsNoticesView;
import calnofen.jp.calnofen.util.ReproSetup;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.repro.android.Repro;

public class SettingsNotificationFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, SettingsNoticesView
{
    private static final String tag = SettingsNotificationFragment.class.getSimpleName();
    @Bind(R.id.included_error_view_layout)
    ErrorLayout mErrorViewLayout;
    @Bind(R.id.sw_notification_information)
    Switch swNotificationInformation;
    @Bind(R.id.sw_notification_recommend)
    Switch swNotificationRecommend;
    @Bind(R.id.sw_notification_like_article)
    Switch swNotificationLikeArticle;
    @Bind(R.id.sw_notification_pv_article)
    Switch swNotificationPvArticle;
    @Bind(R.id.sw_notification_like_photo)
    Switch swNotificationLikePhoto;
    @Bind(R.id.notification_settings_activity)
    View viewNotificationSettingsActivity;
    /**
     * Created in onActivityCreated and detached in onDestroyView.
     */
    private SettingsNoticesPresenter presenter;
    /**
     * The settings object last loaded by showNotices. onCheckedChanged edits it in place and
     * passes the whole object to saveNotices. While it is null, switch changes update and save
     * nothing.
     */
    private SettingsNoticesDto notices;
    /**
     * The most recently flipped switch. showNotices clears it on a non-null result and flips it
     * back on a null one.
     */
    private Switch lastChangedSwitch;
    /**
     * True while a failed save is rolled back: onCheckedChanged then puts the old value back into
     * notices without starting another save.
     */
    private boolean rollingBack;

    /**
     * 新しいFragmentインスタンスを作成する
     *
     * @return fragment settings notification fragment
     */
    public static SettingsNotificationFragment newInstance()
    {
        return new SettingsNotificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // With a null parent, the inflater has no container to build layout parameters from, so
        // the root's layout_ attributes are not turned into LayoutParams here.
        View view = inflater.inflate(R.layout.fragment_settings_notification, null, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        presenter = new SettingsNoticesPresenter();
        presenter.attachView(this);
        // Retry reloads and hides the error view at once. showErrorView can show it again.
        mErrorViewLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // リトライ時
                presenter.loadNotices();
                hideError();
            }
        });

        // 未ログインまたは一般ユーザーの場合は、アクティビティ通知を非表示
        UserCompleteDto user = UserPreferences.getInstance(App.getInstance()).getUserProfile();
        // The check runs once per view setup. Nothing here makes the section visible again if the
        // profile changes while the screen is open.
        if (user == null || CalnofenRoleType.isGeneral(user.getRole()))
        {
            viewNotificationSettingsActivity.setVisibility(View.GONE);
        }

        // Runs after the retry listener and the visibility check are in place. The loaded settings
        // arrive through showNotices.
        presenter.loadNotices();
    }

    @Override
    public void onDestroyView()
    {
        // プレゼンター終了
        presenter.attachView((SettingsNoticesView) null);
        ButterKnife.unbind(this);

        super.onDestroyView();
    }

    @Override
    public void showNotices(SettingsNoticesDto settingsNoticesData)
    {
        if (settingsNoticesData != null)
        {
            // The loaded object becomes the one that onCheckedChanged edits and saves.
            this.notices = settingsNoticesData;

            // コンポーネントの再設定.
            setCheckListeners(null);
            swNotificationInformation.setChecked(settingsNoticesData.isReceiveServiceNotice());
            swNotificationRecommend.setChecked(settingsNoticesData.isReceiveRecommendation());
            swNotificationLikeArticle.setChecked(settingsNoticesData.isReceiveLikeArticle());
            swNotificationPvArticle.setChecked(settingsNoticesData.isReceiveAchievePv());
            swNotificationLikePhoto.setChecked(settingsNoticesData.isReceiveLikePhoto());

            // リアルタイムセグメント用プロパティ設定 from API (on/off)
            Repro.setStringUserProfile("new_contents", ReproSetup.OnOffFormat.toOnOff(settingsNoticesData.isReceiveServiceNotice()));
            Repro.setStringUserProfile("recommend", ReproSetup.OnOffFormat.toOnOff(settingsNoticesData.isReceiveRecommendation()));

            // Listeners go back on only after every switch holds the loaded value.
            // lastChangedSwitch is cleared because the loaded state now matches the switches.
            setCheckListeners(this);
            lastChangedSwitch = null;
        } else
        {
            // A null result while lastChangedSwitch is null changes nothing.
            if (lastChangedSwitch != null)
            {
                // 設定を戻す (the rollback starts no new save)
                rollingBack = true;
                // The listener is still attached, so this setChecked re-enters onCheckedChanged.
                // That call writes the old value back into notices and Repro and reassigns
                // lastChangedSwitch, but skips the save because rollingBack is true. Example: the
                // user turns recommend on, showNotices then gets null, and the switch goes off
                // again along with the recommendation value in notices.
                lastChangedSwitch.setChecked(!lastChangedSwitch.isChecked());
                rollingBack = false;
                lastChangedSwitch = null;
            }
        }
    }

    /**
     * 全スイッチのチェック変更リスナーを設定する
     *
     * @param listener the listener, or null to remove
     */
    private void setCheckListeners(CompoundButton.OnCheckedChangeListener listener)
    {
        swNotificationInformation.setOnCheckedChangeListener(listener);
        swNotificationRecommend.setOnCheckedChangeListener(listener);
        swNotificationLikeArticle.setOnCheckedChangeListener(listener);
        swNotificationPvArticle.setOnCheckedChangeListener(listener);
        swNotificationLikePhoto.setOnCheckedChangeListener(listener);
    }

    /**
     * Only shows the overlay; the switches keep whatever state they had.
     */
    @Override
    public void showErrorView()
    {
        // エラー画面表示
        mErrorViewLayout.setVisibility(View.VISIBLE);
    }

    public void hideError()
    {
        // エラー画面非表示
        mErrorViewLayout.setVisibility(View.GONE);
    }

    /**
     * The switch id picks the field to change. Only the service-notice and recommendation switches
     * also update Repro. An unknown id leaves lastChangedSwitch as it was but still saves.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        if (notices != null)
        {
            switch (compoundButton.getId())
            {
                case R.id.sw_notification_information:
                    notices.setReceiveServiceNotice(isChecked);

                    // リアルタイムセグメント用プロパティ設定 from switch (on/off)
                    Repro.setStringUserProfile("new_contents", ReproSetup.OnOffFormat.toOnOff(isChecked));

                    lastChangedSwitch = swNotificationInformation;
                    break;
                case R.id.sw_notification_recommend:
                    notices.setReceiveRecommendation(isChecked);

                    // おすすめ記事のリアルタイムセグメント用プロパティー設定(on/off)
                    Repro.setStringUserProfile("recommend", ReproSetup.OnOffFormat.toOnOff(isChecked));

                    lastChangedSwitch = swNotificationRecommend;
                    break;
                case R.id.sw_notification_like_article:
                    notices.setReceiveLikeArticle(isChecked);
                    lastChangedSwitch = swNotificationLikeArticle;
                    break;
                case R.id.sw_notification_pv_article:
                    notices.setReceiveAchievePv(isChecked);
                    lastChangedSwitch = swNotificationPvArticle;
                    break;
                case R.id.sw_notification_like_photo:
                    notices.setReceiveLikePhoto(isChecked);
                    lastChangedSwitch = swNotificationLikePhoto;
                    break;
                default:
                    break;
            }
            // 現状は常にON
            notices.setReceiveAreaActivity(true);

            // 更新.
            if (!rollingBack)
            {
                // Each flip saves the full object, so two quick flips send two saves.
                // lastChangedSwitch holds only the second switch, so a null result rolls back only
                // that one.
                presenter.saveNotices(notices);
            }
        }
    }
}

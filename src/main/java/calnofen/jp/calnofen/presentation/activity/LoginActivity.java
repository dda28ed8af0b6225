/*
 * Login screen hosting LoginFragment. createIntentWithUrl marks the intent, and on creation the
 * URL of the page the user came from is wrapped in a KeyContent and passed to
 * AuthSession.INSTANCE.setProfile. createIntent sets the mark to false, so no URL is stored. The
 * toolbar title, disabled drawer and back icon are set after that step, and the fragment is added
 * only on first creation.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.content.KeyContent;
import calnofen.jp.calnofen.domain.startup.AuthSession;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.fragment.LoginFragment;

public class LoginActivity extends BaseActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();

    public static Intent createIntentWithUrl(Context context, String fromPageUrl) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("extra_should_set_launch_after_login", true);
        intent.putExtra("extra_launch_after_login_url", fromPageUrl);
        return intent;
    }

    //ログイン後に移動しない場合に用いる
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("extra_should_set_launch_after_login", false);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceStateBundle) {
        super.onCreate(savedInstanceStateBundle);

        //ログイン後の遷移をキーコンテントから生成
        if (getIntent() != null && getIntent().getBooleanExtra("extra_should_set_launch_after_login", false)) {
            String cachedUrl = getIntent().getStringExtra("extra_launch_after_login_url");
            // A null or empty URL leaves AuthSession unchanged.
            if (cachedUrl != null && !org.apache.commons.lang.StringUtils.isEmpty(cachedUrl)) {
                KeyContent launchAfterLoginContent = new KeyContent(cachedUrl);
                AuthSession.INSTANCE.setProfile(launchAfterLoginContent);
            }
        }

        setToolbarTitleRes(R.string.toolbar_title_login);
        setDrawerEnabled(false);
        setToolbar(NavigationIcon.BACK);
        setToolbarMenu(ToolbarAction.NONE);

        if (!hasFragment("main_fragment_tag_name")) {
            LoginFragment fragment = LoginFragment.newInstance();
            showFragment(fragment, "main_fragment_tag_name");
        }
    }



}

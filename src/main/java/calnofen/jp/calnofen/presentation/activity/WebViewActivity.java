/*
 * Shows a web page inside a WebViewFragment, with toolbar and drawer behaviour chosen by the
 * caller through intent extras. newIntent writes the navigation icon, the toolbar action, the
 * drawer-swipe flag, the page path and optionally a title. onCreate reads each extra back,
 * substitutes a default for any that is missing, and creates the fragment with the resolved path.
 * The WEB_BROWSER screen is reported from setupListeners and on every resume.
 */
package calnofen.jp.calnofen.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import calnofen.jp.calnofen.domain.startup.AnalyticsLogger;
import calnofen.jp.calnofen.domain.startup.FirebaseLogger;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;
import calnofen.jp.calnofen.presentation.fragment.WebViewFragment;

public class WebViewActivity extends BaseActivity {

	private static final String logTag = MainActivity.class.getSimpleName();


	/* ------------------------------------------
     * Constructors
     * ------------------------------------------ */

	public static Intent newIntent(Context context, NavigationIcon navigationItemType, ToolbarAction menuType, Boolean isSwapEnable, String webServerPath) {
		// This overload leaves out the title extra, so onCreate skips setToolbarTitle.
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("extra_navigation_item_type", navigationItemType);
		intent.putExtra("extra_menu_type", menuType);
		intent.putExtra("extra_menu_swipe_enabled", isSwapEnable);
		intent.putExtra("extra_web_server_path", webServerPath);

		return intent;
	}

	/**
	 * Writes the same extras as the overload above, plus extra_toolbar_title.
	 */
	public static Intent newIntent(Context context, NavigationIcon navigationItemType, ToolbarAction menuType, Boolean isSwapEnable, String toolbarTitle, String webServerPath) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("extra_navigation_item_type", navigationItemType);
		intent.putExtra("extra_menu_type", menuType);
		intent.putExtra("extra_menu_swipe_enabled", isSwapEnable);
		intent.putExtra("extra_toolbar_title", toolbarTitle);
		intent.putExtra("extra_web_server_path", webServerPath);

		return intent;
	}
	/* ------------------------------------------
     * Activity lifecycle
     * ------------------------------------------ */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// StringUtils.isEmpty treats both null and an empty string as empty, so either one gets
		// the default below.
		String webServerPath = getIntent().getStringExtra("extra_web_server_path");
		// When the path is empty, a fixed default address is loaded instead.
		webServerPath = (org.apache.commons.lang.StringUtils.isEmpty(webServerPath)) ? "https://app.example/" : webServerPath;

		String toolbarTitle = getIntent().getStringExtra("extra_toolbar_title");
		// The title is applied only when it is non-empty; otherwise this activity does not set the
		// toolbar title at all.
		if (!org.apache.commons.lang.StringUtils.isEmpty(toolbarTitle)){
			setToolbarTitle(toolbarTitle);
		}

		NavigationIcon navigationItemType = (NavigationIcon) getIntent().getSerializableExtra("extra_navigation_item_type");
		// A missing icon extra falls back to MENU, and a missing action extra below falls back to
		// DEFAULT.
		setToolbar(navigationItemType == null ? NavigationIcon.MENU : navigationItemType);

		ToolbarAction menuItemType = (ToolbarAction) getIntent().getSerializableExtra("extra_menu_type");
		setToolbarMenu(menuItemType == null ? ToolbarAction.DEFAULT : menuItemType);

		// The drawer opens by swipe unless the extra turns it off.
		setDrawerEnabled(getIntent().getBooleanExtra("extra_menu_swipe_enabled", true));

        // On recreation the fragment restored under this tag is reused, and the freshly resolved
        // webServerPath is not passed to it.
        if (!hasFragment("main_fragment_tag_name")) {
            showFragment(WebViewFragment.newInstance(webServerPath), "main_fragment_tag_name");
        }
    }


    /* ------------------------------------------
     * Protected methods
     * ------------------------------------------ */

    @Override
    protected void setupListeners() {
        super.setupListeners();
        AnalyticsLogger.sendScreenLog(AnalyticsLogger.ScreenName.WEB_BROWSER);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the Firebase screen name is set again whenever the page returns
        // to the foreground.
        FirebaseLogger.setScreenName(this, AnalyticsLogger.ScreenName.WEB_BROWSER.getTitle());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Sets up app-wide state at startup. Below Lollipop it creates the cookie sync manager, and it
 * hands the context to the HTTP client factory and the cookie utilities. If no device UUID is
 * saved it creates one and registers the device, and it then fetches the required app version and
 * caches it in UserPreferences. Both remote calls are asynchronous, and their failures are
 * ignored.
 */
package calnofen.jp.calnofen.domain.startup;

import android.content.Context;
import android.webkit.CookieSyncManager;

import calnofen.jp.calnofen.util2.CookieUtils;
import calnofen.jp.calnofen.util2.Logger;
import calnofen.jp.calnofen.network.HttpClientFactory;
import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.api.UserRemoteService;
import calnofen.jp.calnofen.domain.model.api.VersionRemoteService;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.dto.RequiredVersionInfoDto;
import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;

import org.apache.commons.lang.StringUtils;

import java.util.UUID;

/**
 * Initialize global config
 */
public class AppInitializer {

    private static final String TAG = AppInitializer.class.getSimpleName();

    public static void initialize(final Context context) {
        // Below Lollipop, CookieSyncManager must be created before cookies can be synced; from
        // Lollipop on, CookieManager syncs by itself.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }

        // The HTTP client factory is set up before any remote call below is made.
        HttpClientFactory.init(context);

        // Cookieの初期化
        CookieUtils.setContext(context);

        // UUID生成
        UserPreferences prefs = UserPreferences.getInstance(context);
        // A new UUID is generated and stored only when the saved one fails the StringUtils.isEmpty check.
        // registerDevice is called only in that branch, right after the store.
        if (StringUtils.isEmpty(prefs.getOriginalUuid())) {
            UserPreferences.getInstance(context).setOriginalUuid(UUID.randomUUID().toString());
            registerDevice();
        }
        Logger.logDebug(TAG, "UUID: " + prefs.getOriginalUuid());

        // 最新の必須バージョン取得
        VersionRemoteService service = new VersionRemoteService();
        service.getRequiredVersion(new ApiCallback<RequiredVersionInfoDto>() {
            @Override
            public void onSuccess(RequiredVersionInfoDto response) {
                // The response is stored as-is; on failure or a server error nothing is written,
                // so any earlier saved version info stays.
                UserPreferences.getInstance(context).setRequiredVersionInfo(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // do nothing
            }

            @Override
            public void onServerError(ServerErrorResponseDto error) {
                // do nothing
            }
        });
    }

    private static void registerDevice() {
        UserRemoteService remoteService = new UserRemoteService();
        // The UUID is saved before this call, so later launches skip registration whatever the
        // outcome here.
        remoteService.registerApp(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                // do nothing
            }

            @Override
            public void onFailure(Throwable throwable) {
                // do nothing
            }

            @Override
            public void onServerError(ServerErrorResponseDto error) {
                // do nothing
            }
        });
    }
}

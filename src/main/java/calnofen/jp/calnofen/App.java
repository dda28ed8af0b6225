package calnofen.jp.calnofen;

import android.app.Application;
import android.content.Context;

/**
 * The Application. Holds the process-wide context that the services and helpers read.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context a() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }
}

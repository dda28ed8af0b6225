package calnofen.jp.calnofen;

import com.google.android.gms.ads.AdSize;

import java.util.Arrays;
import java.util.List;

/**
 * Constants for the sign-in and ad SDKs.
 */
public class AdConstants {

    /** Read permissions asked for at Facebook login and sign-up. */
    public static final List<String> FACEBOOK_PERMISSIONS = Arrays.asList("email");

    /** Size of the article detail's DFP banner (the fallback of the native rectangle ad): 300x250 dp. */
    public static final AdSize BANNER_SIZE = new AdSize(300, 250);
}

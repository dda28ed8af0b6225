/*
 * Downloads an image from a URL and decodes it to a Bitmap in a single blocking call, with
 * 15-second connect and read timeouts.
 */
package calnofen.jp.calnofen.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapDownloader {

    public static Bitmap downloadBitmap(String stringUrl) {
        URL url;
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        int CONNECTION_TIMEOUT_MS = 15000;
        int READ_TIMEOUT_MS = 15000;

        // A malformed URL, an I/O failure or data that does not decode all yield null; the finally
        // block closes the stream and disconnects in every case.
        try {
            url = new URL(stringUrl);
            // On Android this must run off the main thread, where network access throws an
            // exception that is not caught here.
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECTION_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            is = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }
}

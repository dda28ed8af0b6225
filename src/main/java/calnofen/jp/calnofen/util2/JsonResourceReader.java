/*
 * Reads a raw resource as UTF-8 text and parses it as one JSON array, returning null when reading
 * fails or the text is not an array.
 */
package calnofen.jp.calnofen.util2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonResourceReader {

    private final static String TAG = JsonResourceReader.class.getSimpleName();

    public static JSONArray readJsonArray(Context c, int resourceId) {
        InputStream inputStream = c.getResources().openRawResource(resourceId);
        Writer writer = new StringWriter();
        JSONArray jsonObject;

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    "UTF-8"));
            // Lines are joined with no separator; for valid JSON the newlines are only whitespace,
            // so the parsed result does not change.
            String line = reader.readLine();
            while (line != null) {
                writer.write(line);
                line = reader.readLine();
            }
            jsonObject = new JSONArray(writer.toString());
        } catch (IOException e) {
            Logger.logVerbose(TAG, e.toString());
            return null;
        } catch (JSONException e) {
            Logger.logVerbose(TAG, e.toString());
            return null;
        } finally {
            try {
                // The raw stream is closed on success and on both failure paths.
                inputStream.close();
            } catch (IOException e) {
                Logger.logVerbose(TAG, e.toString());
            }
        }
        return jsonObject;
    }
}

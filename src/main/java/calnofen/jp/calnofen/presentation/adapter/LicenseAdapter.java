/*
 * Shows license entries read from the raw JSON resource license in a ListView. The constructor
 * loads the whole file at once into LicenseItem objects, and getView binds each one's title and
 * term text to a list_row_license row. A missing file or an unreadable entry only logs a verbose
 * message, so the list is shorter or empty rather than failing.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.model.LicenseItem;
import calnofen.jp.calnofen.util2.JsonResourceReader;
import calnofen.jp.calnofen.util2.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LicenseAdapter extends BaseAdapter {
    private static final String TAG = LicenseAdapter.class.getSimpleName();

    private Context context;
    private ArrayList<LicenseItem> licenses;

    public LicenseAdapter(Context context) {
        this.context = context;
        loadLicenses();
    }

    /**
     * Entries are kept in file order; an element that is not a JSON object, or that LicenseItem
     * rejects with JSONException, is skipped and the rest still load. A null array from the reader
     * leaves the list empty.
     */
    private void loadLicenses() {
        this.licenses = new ArrayList<>();

        JSONArray licensesJson = JsonResourceReader.readJsonArray(this.context, R.raw.license);
        if (licensesJson == null) {
            Logger.logVerbose(TAG, "failed to read license file.");
            return;
        }

        for (int i = 0; i < licensesJson.length(); i++) {

            try {
                JSONObject licenseJson = licensesJson.getJSONObject(i);

                LicenseItem license = new LicenseItem(licenseJson);
                this.licenses.add(license);
            } catch (JSONException e) {
                Logger.logVerbose(TAG, "failed to read license json object.");
            }
        }
    }

    @Override
    public int getCount() {
        // Never null, because loadLicenses creates the list before any early return.
        return this.licenses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.licenses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the recycled row when given one and inflates with no parent otherwise.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_row_license, null);
        }

        LicenseItem license = this.licenses.get(position);

        // Views are looked up on every call, since no holder is attached to the row.
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(license.getTitle());

        TextView term = (TextView) convertView.findViewById(R.id.term);
        term.setText(license.getTerm());

        return convertView;
    }
}

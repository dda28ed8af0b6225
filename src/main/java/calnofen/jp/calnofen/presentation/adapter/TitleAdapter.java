/*
 * Lists TextItem titles, one listview_title_item row per item, through an ArrayAdapter. The
 * constructor copies the given items into the adapter and passes resource id 0, which works
 * because getView inflates its own layout and sets the title text.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.item.TextItem;

import java.util.ArrayList;

public class TitleAdapter extends ArrayAdapter<TextItem> {
    private LayoutInflater inflater;

    public TitleAdapter(Context context, ArrayList<TextItem> items) {
        super(context, 0);
        addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // New rows are inflated into the parent without attaching; recycled rows are reused as
        // they are.
        if (convertView == null) {
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_title_item, parent, false);
        }

        TextItem item = getItem(position);

        TextView title = (TextView) convertView.findViewById(R.id.title_text_view);
        title.setText(item.getTitle());
        return convertView;
    }
}

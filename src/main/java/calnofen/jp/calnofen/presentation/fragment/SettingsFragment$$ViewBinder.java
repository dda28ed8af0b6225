/*
 * Binds the settings ListView into mListView and sends each row tap to onListItemClick with only
 * its position; unbind clears the field. A missing list_view makes findRequiredView fail at bind
 * time.
 */
package calnofen.jp.calnofen.presentation.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import calnofen.jp.calnofen.R;

import butterknife.ButterKnife;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'mListView' and method 'onListItemClick'");
        target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View itemView,
                    int position,
                    long id
            ) {
                // The parent, row view and id are dropped; the fragment decides by position alone.
                target.onListItemClick(position);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
    }
}

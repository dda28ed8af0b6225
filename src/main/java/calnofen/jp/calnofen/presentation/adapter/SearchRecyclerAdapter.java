/*
 * Shows search keywords in a RecyclerView, each row with a name and a square photo. The list
 * passed to the constructor is held and read directly, so getItemCount and binding reflect that
 * list as given. onCreateViewHolder inflates list_item_keyword, the ViewHolder gets its views
 * through ButterKnife.bind, and onBindViewHolder fills them and sends taps to the optional
 * listener with the keyword's name.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.dto.KeywordDto;
import calnofen.jp.calnofen.util.ArticleViews;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<KeywordDto> keywords;
    /**
     * Read once from search_photo_size and used as both width and height of every loaded photo.
     */
    private int photoSize;

    private OnKeywordClickListener clickListener;

    public SearchRecyclerAdapter(Context context, List<KeywordDto> keywords) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.keywords = keywords;
        this.photoSize = (int) this.context.getResources().getDimension(R.dimen.search_photo_size);
    }

    public void setOnKeywordClickListener(OnKeywordClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_keyword, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder v, int position) {
        final KeywordDto keyword = this.keywords.get(position);

        v.txtKeyword.setText(keyword.getName());

        // Takes the URL stored under the key "medium" in the keyword's image map.
        String photoUrl = keyword.getImageUrls().get("medium");
        ArticleViews.loadPhotoSized(this.context, v.imgKeyword, photoUrl, this.photoSize, this.photoSize);

        v.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if (clickListener != null) {
                    clickListener.onKeywordClick(keyword.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        @Bind(R.id.img_keyword)
        ImageView imgKeyword;

        @Bind(R.id.txt_keyword)
        TextView txtKeyword;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Fills imgKeyword and txtKeyword from this row; the fields must not be used before
            // this call.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnKeywordClickListener {

        void onKeywordClick(String keyword);
    }
}

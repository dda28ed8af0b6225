/*
 * Shows photos in a grid RecyclerView whose cell size is fixed in the constructor from the screen
 * width and the column count. addPhotos fills or extends the list. onBindViewHolder sizes each
 * cell and loads its image with Picasso, or shows a fallback drawable. Taps go to an optional
 * listener, and removeAt deletes one photo and animates the change.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.dto.PhotosDto;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = PhotoAdapter.class.getSimpleName();
    private List<PhotosDto> photos;

    private PhotoAdapter.OnPhotoClickListener onItemClickListener = null;

    private Context context;
    private int columnWidth;
    private int itemHeight;

    public interface OnPhotoClickListener {
        void onPhotoClick(int position, PhotosDto photo);
    }

    /**
     * num is the column count and must not be zero. columnWidth splits the screen width evenly,
     * while itemHeight first subtracts num + 1 margins. Example: width 1080, num 3 and padding 12
     * give columnWidth 360 and itemHeight (1080 - 48) / 3 = 344.
     */
    public PhotoAdapter(Context ctx, int num) {
        this.context = ctx;

        // count columns
        int padding = (int) context.getResources().getDimension(R.dimen.top_photo_image_content_margin);
        final int displayWidth = context.getResources().getDisplayMetrics().widthPixels;

        this.columnWidth = displayWidth / num;
        this.itemHeight = (displayWidth - padding * (num + 1)) / num;
    }

    public void setOnItemClickListener(PhotoAdapter.OnPhotoClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Appends photos whose id is not already present; isNew starts a fresh list. A null or empty
     * id never counts as a duplicate, and repeats within the incoming list are dropped as the list
     * grows.
     */
    public void addPhotos(List<PhotosDto> photos, boolean isNew) {
        if (isNew || null == this.photos) {
            this.photos = new ArrayList<>();
        }

        for (PhotosDto newPhoto: photos) {
            boolean isExists = false;
            for (PhotosDto p: this.photos) {
                if (!TextUtils.isEmpty(newPhoto.getId())
                    && newPhoto.getId().equals(p.getId())) {
                    isExists = true;
                }
            }
            if (!isExists) {
                this.photos.add(newPhoto);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.list_item_photo, viewGroup, false);

        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Takes the photo at the holder's current adapter position. A null photo, or one without
        // compact data, falls through to the no-image drawable.
        final PhotosDto photo = this.photos.get(holder.getAdapterPosition());
        final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; taps are ignored when none is set.
                if (null != onItemClickListener) {
                    onItemClickListener.onPhotoClick(holder.getAdapterPosition(), photo);
                }
            }
        });

        String url = (null == photo || null == photo.getPhotoCompactDto())
                ? "" : photo.getPhotoCompactDto().getImageUrl();

        // Every cell gets the constructor's width and height, and Picasso resizes to the same size
        // so the bitmap matches the cell.
        viewHolder.image.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, itemHeight));

        // A null or empty URL shows the no-image drawable. Otherwise the failed-image drawable
        // shows while Picasso loads, and the result is center-cropped.
        if (!StringUtils.isEmpty(url)) {
            Picasso.with(context).load(url)
                    .placeholder(R.drawable.image_failed_square)
                    .resize(columnWidth, itemHeight)
                    .centerCrop()
                    .into(viewHolder.image);
        } else {
            viewHolder.image.setImageResource(R.drawable.img_no_image_article_list);
        }

    }


    /**
     * Removes the photo, then reports the removal and the shifted rows after it, so those rows are
     * rebound with their new positions.
     */
    public void removeAt(int position) {
        photos.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, photos.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return (null == photos) ? 0 : photos.size();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final RoundedImageView image;

        public PhotoViewHolder(View v) {
            super(v);
            this.root = v;
            this.image = (RoundedImageView) v.findViewById(R.id.content_icon);
        }
    }
}

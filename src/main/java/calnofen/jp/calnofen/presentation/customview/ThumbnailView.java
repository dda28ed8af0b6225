/*
 * Thumbnail tile that shows a rounded image with a title. Its three view fields are filled only
 * when ButterKnife binds the view, and the class makes no bind call of its own, so the setters and
 * the getter need that binding to have happened. Only the XML-inflation constructor is declared.
 */
package calnofen.jp.calnofen.presentation.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.jp.calnofen.R;

import butterknife.Bind;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * サムネイルレイアウト
 */
public class ThumbnailView extends FrameLayout {
    /** タグ */
    private static final String TAG = ThumbnailView.class.getSimpleName();

    /** レイアウト */
    @Bind(R.id.layout_image)
    RelativeLayout mLayout;
    /** サムネイル画像 */
    @Bind(R.id.img_thumbnail)
    RoundedImageView mImgThumbnail;
    /** タイトル */
    @Bind(R.id.tv_title) TextView mTvTitle;

    /**
     * 画像をセットする
     */
    public void setBitmap(Bitmap bitmap) {
        mImgThumbnail.setImageBitmap(bitmap);
    }

    /**
     * タイトルを取得する
     */
    public String getTitle() {
        // Returns the displayed text as a String, including text set from XML.
        return mTvTitle.getText().toString();
    }

    /**
     * タイトルをセットする
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Builds and plays view animations for liking: a two-part appear animation, show and hide
 * animations for tool buttons, and a frame-by-frame effect drawn as an ImageView background. The
 * first two only return Animation objects for the caller to start; playLikeAnimation shows the
 * layout, starts the frames and later removes the background.
 */
package calnofen.jp.calnofen.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import calnofen.jp.calnofen.R;

public class LikeAnimations {

    /**
     * いいねの出現アニメーションのAnimationを生成する
     * @return Animationのインスタンス
     */
    public static Animation createLikeButtonAnimation(Context context) {
        Animation sec1 = AnimationUtils.loadAnimation(context, R.anim.like_button_sec1);
        Animation sec2 = AnimationUtils.loadAnimation(context, R.anim.like_button_sec2);
        // The second part starts 100 ms after the first; the set is created with false so each
        // part keeps its own interpolator.
        sec2.setStartOffset(100);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(sec1);
        animationSet.addAnimation(sec2);

        return animationSet;
    }

    /**
     * ツールボタンの表示非表示のアニメーションを生成する
     * @param visible true: 表示 false: 非表示
     * @return Animationのインスタンス
     */
    public static Animation createToolButtonAnimation(Context context, boolean visible) {
        Animation animation;
        if (visible) {
            animation = AnimationUtils.loadAnimation(context, R.anim.like_tool_button_visible);

        } else {
            animation = AnimationUtils.loadAnimation(context, R.anim.like_tool_button_invisible);
        }
        // Both fill settings keep the view at the animation's end state, so a hidden button stays
        // hidden once the animation ends.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);

        return animation;
    }

    /**
     * いいねアニメーションの再生
     * @param layout アニメーションを再生するレイアウト
     * @param imageView 表示する画像
     */
    public static void playLikeAnimation(FrameLayout layout, final ImageView imageView) {
        layout.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(R.drawable.like_animation_display);

        // The frames are started from a runnable posted to the view rather than right after the
        // background is set.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires like_animation_display to be an animation-list drawable. A
                // running animation is stopped first so a repeated like restarts from the first
                // frame.
                AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                }
                // Removal of the background is scheduled after sixty times the first frame's
                // duration: a 50 ms first frame gives 3000 ms.
                frameAnimation.start();
                // 再生後に背景を外す
                imageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setBackground(null);
                    }
                }, frameAnimation.getDuration(0) * 30 * 2);
            }
        });
    }
}

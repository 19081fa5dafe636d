/*
 * Backdrop of six crystal images that scroll endlessly as soon as the view is constructed. Three
 * top images slide from their laid-out spot up by one screen height, and three bottom images slide
 * from one screen height below up to their spot; top and bottom images with the same number share
 * a duration. All six animators run in one AnimatorSet, which stopAnimations cancels while also
 * dropping the hardware layers; clearImages separately removes the drawables.
 */
package com.quanefen.sight.common.ui.app;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanefen.sight.R.styleable;
import com.quanefen.sight.SightApplication;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

public class CrystalAnimation extends FrameLayout
{
    /**
     * Travel distance in pixels, taken from the application's screen height so each image moves
     * exactly one screen.
     */
    public int distance;

    /**
     * Per-pair durations in milliseconds; 10000 applies when no attributes are given.
     */
    public int firstDuration = 10000;
    public int secondDuration = 10000;
    public int thirdDuration = 10000;

    public ImageView topImage1;
    public ImageView topImage2;
    public ImageView topImage3;
    public ImageView bottomImage1;
    public ImageView bottomImage2;
    public ImageView bottomImage3;

    public AnimatorSet animatorSet;

    public CrystalAnimation(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setup(attrs);
    }

    private void setup(AttributeSet attrs)
    {
        LayoutInflater.from(getContext()).inflate(R.layout.crystal, this);

        distance = SightApplication.instance.screenHeight;

        if (attrs != null)
        {
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, styleable.CrystalAnimation, 0, 0);
            try
            {
                // Index 3 is a shared fallback: with only it set to 5000, all three durations
                // become 5000, while any of indices 0 to 2 overrides its own pair.
                int defaultDuration = typedArray.getInteger(3, 10000);
                this.firstDuration = typedArray.getInteger(0, defaultDuration);
                this.secondDuration = typedArray.getInteger(1, defaultDuration);
                this.thirdDuration = typedArray.getInteger(2, defaultDuration);
            }
            finally
            {
                typedArray.recycle();
            }
        }

        // 水晶イメージのViewを取得する
        this.topImage1 = (ImageView) findViewById(R.id.img_top1);
        this.topImage2 = (ImageView) findViewById(R.id.img_top2);
        this.topImage3 = (ImageView) findViewById(R.id.img_top3);
        this.bottomImage1 = (ImageView) findViewById(R.id.img_bottom1);
        this.bottomImage2 = (ImageView) findViewById(R.id.img_bottom2);
        this.bottomImage3 = (ImageView) findViewById(R.id.img_bottom3);

        // Animation starts from the constructor, so distance, the durations and the image fields
        // must all be set beforehand.
        startAnimations();
    }

    public final void clearImages()
    {
        this.topImage1.setImageDrawable(null);
        this.topImage2.setImageDrawable(null);
        this.topImage3.setImageDrawable(null);
        this.bottomImage1.setImageDrawable(null);
        this.bottomImage2.setImageDrawable(null);
        this.bottomImage3.setImageDrawable(null);
    }

    /**
     * Builds a linear, endlessly restarting translationY animation. With distance 2000, an upward
     * animator goes 0 to -2000 and a downward one 2000 to 0; both move the image upwards, and
     * RESTART makes it jump back to the start value each cycle.
     */
    public final ObjectAnimator createAnimator(ImageView targetView, int duration, boolean isUp)
    {
        String propertyName = "translationY";
        float[] propertyDistance = new float[2];

        propertyDistance[0] = isUp ? 0 : distance;
        propertyDistance[1] = isUp ? -distance : 0;

        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, propertyName, propertyDistance);
        animator.setDuration(duration);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());

        return animator;
    }

    public final void startAnimations()
    {
        ObjectAnimator topAnimator1 = createAnimator(this.topImage1, this.firstDuration, true);
        ObjectAnimator topAnimator2 = createAnimator(this.topImage2, this.secondDuration, true);
        ObjectAnimator topAnimator3 = createAnimator(this.topImage3, this.thirdDuration, true);
        ObjectAnimator bottomAnimator1 = createAnimator(this.bottomImage1, this.firstDuration, false);
        ObjectAnimator bottomAnimator2 = createAnimator(this.bottomImage2, this.secondDuration, false);
        ObjectAnimator bottomAnimator3 = createAnimator(this.bottomImage3, this.thirdDuration, false);

        // アニメーション中はハードウェアレイヤーで描画する
        topImage1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        topImage2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        topImage3.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        bottomImage1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        bottomImage2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        bottomImage3.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        this.animatorSet = new AnimatorSet();

        this.animatorSet.playTogether(
                topAnimator1, topAnimator2, topAnimator3,
                bottomAnimator1, bottomAnimator2, bottomAnimator3);
        // playTogether starts all six at once; since each repeats forever, the set only ends when
        // cancelled.
        this.animatorSet.start();
    }

    public final void stopAnimations()
    {
        // Layers are turned off before the null check so hardware layers are released even when no
        // set exists.
        topImage1.setLayerType(View.LAYER_TYPE_NONE, null);
        topImage2.setLayerType(View.LAYER_TYPE_NONE, null);
        topImage3.setLayerType(View.LAYER_TYPE_NONE, null);
        bottomImage1.setLayerType(View.LAYER_TYPE_NONE, null);
        bottomImage2.setLayerType(View.LAYER_TYPE_NONE, null);
        bottomImage3.setLayerType(View.LAYER_TYPE_NONE, null);

        if (this.animatorSet == null)
        {
            return;
        }

        // cancel stops the infinite repeats; the images stay at whatever translation they had
        // reached.
        this.animatorSet.cancel();
    }
}

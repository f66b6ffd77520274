/*
 * Draws bitmaps flying over a LinearLayout's children along random curves. Each flight is an
 * infinitely repeating ValueAnimator whose BezierFlyEvaluator produces a FlyParticle for every
 * frame. The update listener stores that particle in particles under its own hash code and
 * requests a redraw, dispatchDraw paints every stored particle, and the end listener removes it by
 * the same key. A size change cancels all flights and starts three new ones sized to the view.
 */
package com.wy.ttacg.views.view.fly;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import com.wy.ttacg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 支持添加多个图片 "飘浮" 效果
 */
public class MagicFlyLinearLayout extends LinearLayout {

    // 将要显示的bitmap列表
    private List<Bitmap> bitmaps;
    // 模拟飘浮效果的补间动画持续时间
    private int duration;
    // 画笔，用于绘制bitmap
    private Paint paint;
    // 正在飘浮的粒子，按更新监听器的 hashCode 存放
    private SparseArray<FlyParticle> particles = new SparseArray<FlyParticle>();
    // 正在运行的飘浮动画，换尺寸或离开窗口时取消
    private List<ValueAnimator> animators = new ArrayList<>();
    // view的高度和宽度
    private int viewHeight, viewWidth;

    private Rect srcRect, dstRect; //用于画图的rect

    public MagicFlyLinearLayout(Context context) {
        this(context, null);
    }

    public MagicFlyLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicFlyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    // 初始化配置
    private void initAttrs(Context context, AttributeSet attrs) {
        bitmaps = new ArrayList<>();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MagicFlyLinearLayout);

        // Flight time in milliseconds comes from the flyDuration attribute, or 4000 if it is
        // unset. The array is recycled right after it is read.
        this.duration = ta.getInt(R.styleable.MagicFlyLinearLayout_flyDuration, 4000);

        ta.recycle();

        srcRect = new Rect();
        dstRect = new Rect();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // These are three entries of the same resource id, so every flight picks the same image.
        // FlyStarter needs at least one entry.
        addBitmap(2131492996);
        addBitmap(2131492996);
        addBitmap(2131492996);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Particles are drawn after the children, so they appear on top of them.
        super.dispatchDraw(canvas);

        for (int i = 0; i < particles.size(); i++) {
            FlyParticle particle = particles.valueAt(i);
            if (particle != null) {
                srcRect.left = 0;
                srcRect.top = 0;
                srcRect.right = particle.bitmap.getWidth();
                srcRect.bottom = particle.bitmap.getHeight();
                dstRect.left = (int) particle.position.x;
                dstRect.top = (int) particle.position.y;
                // The position is the top-left corner and the box shrinks with scale. For example,
                // a 100x80 bitmap at scale 0.5 placed at (30, 40) fills (30, 40) to (80, 80).
                dstRect.right = dstRect.left + (int) (particle.bitmap.getWidth() * particle.scale);
                dstRect.bottom = dstRect.top + (int) (particle.bitmap.getHeight() * particle.scale);
                paint.setAlpha(particle.alpha);
                canvas.drawBitmap(particle.bitmap, srcRect, dstRect, paint);
            }
        }
    }

    // 对外提供的添加bitmap的方法
    public void addBitmap(int bitmapId) {

        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), bitmapId);
        bitmaps.add(bitmap);
    }

    // 对外提供开始运动的方法
    public void startFlying() {
        FlyStarter starter = new FlyStarter();
        // Before the first measure both sizes are 0, so the start is posted to the message queue
        // and runs after layout.
        if (viewHeight > 0 || viewWidth > 0) {
            starter.run();
        } else {
            post(starter);
        }
    }

    // 测量本身view的大小
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Running flights keep the old size in their evaluators, so they are cancelled and three
        // new ones start with the new width and height.
        stopFlying();
        startFlying();
        startFlying();
        startFlying();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFlying();
    }

    // 取消所有飘浮动画
    private void stopFlying() {
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
    }

    // 抽象出来运动开始的对象
    private class FlyStarter implements Runnable {
        @Override
        public void run() {
            Random random = new Random();
            // Picks one image per flight; nextInt throws if bitmaps is empty.
            int index = random.nextInt(bitmaps.size());

            BezierFlyEvaluator evaluator = new BezierFlyEvaluator(viewWidth, viewHeight, bitmaps.get(index));
            // The animator starts at createEnd and ends at createStart, so each flight goes from
            // the bottom centre up to a random point on the top edge. It repeats until cancelled.
            ValueAnimator flyAnim = ValueAnimator.ofObject(evaluator, evaluator.createEnd(), evaluator.createStart());
            flyAnim.setDuration(duration);
            flyAnim.setRepeatCount(ValueAnimator.INFINITE);
            flyAnim.setInterpolator(new AccelerateInterpolator());
            FlyUpdateListener listener = new FlyUpdateListener();
            flyAnim.addUpdateListener(listener);
            // The end listener gets the update listener's hash code, which is the key that
            // listener stores its particle under, so cancelling removes exactly this flight's
            // particle.
            flyAnim.addListener(new FlyEndListener(listener.hashCode()));
            animators.add(flyAnim);
            flyAnim.start();
        }
    }


    // 动画向量过程的listener
    private class FlyUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            FlyParticle particle = (FlyParticle) animation.getAnimatedValue();
            // hashCode() here is the listener's own, which gives one key per flight. Each frame
            // replaces the previous particle stored for that key.
            particles.put(hashCode(), particle);
            MagicFlyLinearLayout.this.postInvalidate();
        }
    }

    // 动画结束的listener
    private class FlyEndListener extends AnimatorListenerAdapter {
        private int key;

        public FlyEndListener(int key) {
            this.key = key;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            particles.remove(key);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            particles.remove(key);
        }
    }
}

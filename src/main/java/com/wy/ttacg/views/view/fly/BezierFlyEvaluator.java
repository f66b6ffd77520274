/*
 * Computes one flight of a bitmap along a cubic Bezier curve inside a fixed-size area. The
 * constructor picks the two random control points once, so every frame of a flight, and every
 * repeat of it, follows the same path. createStart and createEnd build the two end states, and
 * evaluate blends them by the animation fraction.
 */
package com.wy.ttacg.views.view.fly;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.Random;

public class BezierFlyEvaluator extends AbstractFlyEvaluator {
    // 控制点1
    private PointF control1;
    // 控制点2
    private PointF control2;

    public BezierFlyEvaluator(int width, int height, Bitmap bitmap) {
        super(width, height, bitmap);
        initControlPoint();
    }

    /**
     * 运动轨迹上两个控制点
     */
    private void initControlPoint() {
        // Largest y the bitmap's top edge can take inside the area. control1 takes a y in the
        // lower half [middle/2, middle] and control2 one in the upper half [0, middle/2], so a
        // flight that starts at the bottom bends through the lower point first.
        int middle = getAreaHeight() - getBitmap().getHeight();
        int p4Y = middle / 2;

        control1 = randomPoint(p4Y, middle);
        control2 = randomPoint(0, p4Y);
    }

    private PointF randomPoint(int min, int max) {

        PointF p = new PointF();
        Random random = new Random();
        p.x = random.nextInt(Math.max(1, getAreaWidth() - getBitmap().getWidth()));
        p.y = randomInRange(min, max);
        return p;
    }

    private int randomInRange(int min, int max) {
        Random random = new Random();
        // With min 450 and max 900, nextInt(900) gives 0..899, modulo 451 gives 0..450, and adding
        // 450 gives 450..900.
        return random.nextInt(Math.max(1, max)) % (max - min + 1) + min;
    }

    /**
     * 顶部随机位置、完全透明、原始大小的状态
     */
    public FlyParticle createStart() {
        FlyParticle particle = new FlyParticle();
        particle.bitmap = getBitmap();
        particle.alpha = 0x00;
        particle.scale = 1.0f;
        PointF start = new PointF();
        int x = new Random().nextInt(getAreaWidth());
        start.x = x;
        start.y = 0;
        particle.position = start;

        return particle;
    }

    /**
     * 底部中央、不透明、缩小的状态
     */
    public FlyParticle createEnd() {
        FlyParticle particle = new FlyParticle();
        particle.bitmap = getBitmap();
        particle.alpha = 0xFF;
        particle.scale = 0.1f;
        PointF end = new PointF();
        end.x = (getAreaWidth() / 2);
        end.y = getAreaHeight() - getBitmap().getHeight() / 2;
        particle.position = end;
        return particle;
    }

    @Override
    public FlyParticle evaluate(float fraction, FlyParticle startValue, FlyParticle endValue) {
        // 以起点、两个控制点和终点构成三阶贝塞尔曲线，按 fraction 取曲线上的点
        float t = 1 - fraction;
        FlyParticle particle = new FlyParticle();
        PointF point = new PointF();
        bezierPoint(startValue, endValue, fraction, t, point);
        particle.position = point;
        // At fraction 0, t is 1 and the scale is 0. At fraction 0.5, t^10 is about 0.001, so the
        // scale is already near 1. Alpha falls linearly from 255 to 0.
        particle.scale = Math.abs((float) (1 - Math.pow(t, 10)));
        particle.alpha = (int) (255 * t);
        particle.bitmap = getBitmap();
        return particle;
    }

    private void bezierPoint(FlyParticle startValue, FlyParticle endValue, float fraction, float t, PointF point) {
        // fraction 为 0 时只剩起点，为 1 时只剩终点
        point.x = (t * t * t * (startValue.position.x)) + (3 * t * t * fraction * control1.x)
                + (3 * t * fraction * fraction * control2.x) + (fraction * fraction * fraction * (endValue.position.x));
        point.y = (t * t * t * (startValue.position.y)) + (3 * t * t * fraction * control1.y)
                + (3 * t * fraction * fraction * control2.y) + (fraction * fraction * fraction * (endValue.position.y));
    }
}

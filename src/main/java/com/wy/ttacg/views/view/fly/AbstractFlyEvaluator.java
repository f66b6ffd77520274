/*
 * Base for evaluators that turn an animation fraction into a FlyParticle, holding the bitmap being
 * moved and the width and height of the area it moves in, all set once in the constructor.
 */
package com.wy.ttacg.views.view.fly;

import android.animation.TypeEvaluator;
import android.graphics.Bitmap;

public abstract class AbstractFlyEvaluator implements TypeEvaluator<FlyParticle> {

    // 运动的图片
    private Bitmap bitmap;
    // 运动的画布的长宽
    private int height, width;

    public AbstractFlyEvaluator(int width, int height, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getAreaHeight() {
        return height;
    }

    public int getAreaWidth() {
        return width;
    }
}

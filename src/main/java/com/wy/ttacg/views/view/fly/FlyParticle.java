/*
 * Holds one frame's drawing state of a flying bitmap: its image, alpha, scale and top-left
 * position.
 */
package com.wy.ttacg.views.view.fly;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * 代表了漂浮的每一个bitmap组成的数据结构
 */
public class FlyParticle {
    public Bitmap bitmap;
    // 透明度
    public int alpha;

    // 缩放
    public float scale;

    // 位置
    public PointF position;
}

/*
 * Random picks and count formatting built on Math.random and BigDecimal.
 */
package com.android.base.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 *  数字相关工具类
 */
public final class NumberUtils {

  /**
   * Builds all values min..max, then each round takes a random index and removes it, so picks
   * never repeat. Null is returned after printing a message when max - min is under 1 or under
   * totalNumber; e.g. min=1, max=5 holds five values but allows at most 4 picks.
   */
  public static List<Integer> pickRandomDistinct(int min, int max, int totalNumber) {
    // 1.校验数据
    int rangeNumber = max - min;
    if (rangeNumber < 1) {
      System.out.print("最小值和最大值数据有误");
      return null;
    }
    if (rangeNumber < totalNumber) {
      System.out.print("指定随机个数超过范围");
      return null;
    }

    List<Integer> result = new ArrayList<>();
    // 2.创建包含最小值和最大值的数组
    List<Integer> items = new ArrayList<>();
    for (int i = min; i <= max; i++) {
      items.add(i);
    }
    // 3.随机取数
    for (int k = 0; k < totalNumber; k++) {
      int luckyIndex = (int) (Math.random() * items.size());
      result.add(items.get(luckyIndex));
      items.remove(luckyIndex);
    }
    return result;
  }

  /*
  * min < max 时获取范围内的随机整形数字【闭区间】
  * */
  public static int randomInt(int min, int max) {
    // Math.random() * (max - min + 1) truncates to 0..max-min, so for 3..5 the result is 3, 4 or
    // 5.
    return min + (int) (Math.random() * (max - min + 1));
  }

  /**
   * 数字达到10000时转换为以万为单位的字符串, 否则原样返回
   */
  public static String formatCount(long num, int scale) {
    String text = "0";
    // Zero and negative counts both show "0".
    if (num <= 0) {
      text = "0";
    } else if (num < 10000) {
      text = String.valueOf(num);
    } else {
      // valueOf(num, 4) divides by 10000: 12345 at scale 1 gives "1.2万"; going through a double
      // means 20000 at scale 0 gives "2.0万".
      text = BigDecimal.valueOf(num, 4).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue() + "万";
    }
    return text;
  }


}

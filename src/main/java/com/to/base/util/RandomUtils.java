package com.to.base.util;

import java.util.Random;

public final class RandomUtils {

    private static final Random random = new Random();

    /**
     * 在一定范围内生成一个随机数
     *
     * @param min 范围的最小值
     * @param max 范围的最大值
     * @return 在[min，max) 的范围之间产生一个随机数
     */
    public static int randomInRange(int min, int max) {
        if (min >= max) {
            return min;
        } else {
            // The result lies in [min, max), e.g. (3, 7) gives 3 to 6. When min >= max the result
            // is min.
            return (int) (random.nextFloat() * (max - min) + min);
        }
    }
}

/*
 * Keeps per-instance count, score and weight arrays for subclasses and offers static checks on
 * count arrays. isRatioInRange tests a four-part proportion and the spread of the counts.
 * findMatchIndex picks the first pattern whose patternMatchVariance result is under a threshold.
 * decrementMinIndex and incrementMaxIndex move one count by the lowest or highest score. The
 * getters return the live arrays, not copies, so subclasses fill and adjust them in place and all
 * callers share that state.
 */
package app.pattern;

import com.google.zxing.NotFoundException;
import com.google.zxing.oned.OneDReader;

/**
 * PatternRatioBase 类继承自 OneDReader，用于图案识别和模式匹配。
 * 该类提供若干计数与得分数组，以及比例校验、图案匹配和按得分调整计数的静态辅助方法。
 */
public abstract class PatternRatioBase extends OneDReader {

    /**
     * 用于存储图案中每个部分的计数，包含 4 个元素的数组。
     */
    private final int[] counts = new int[4];

    /**
     * 窗口计数数组，长度为 8。
     */
    private final int[] windowCounts = new int[8];

    /**
     * 存储每个图案部分的得分，长度为 4 的数组。
     */
    private final float[] scores = new float[4];

    /**
     * 存储每个图案部分的权重，长度为 4 的数组。
     */
    private final float[] weights = new float[4];

    /**
     * 计数数组，长度为 windowCounts 的一半（4）。
     */
    private final int[] lowCounts = new int[windowCounts.length / 2];

    /**
     * 计数数组，长度为 windowCounts 的一半（4）。
     */
    private final int[] highCounts = new int[windowCounts.length / 2];

    /**
     * 受保护的默认构造函数。
     */
    protected PatternRatioBase() {
    }

    /**
     * 检查给定计数数组的比例是否在特定范围内，并用于判断图案是否有效。
     * 该方法通过计算给定数组的比例并验证其最大值和最小值来确定图案是否有效。
     *
     * @param counts 计数数组，表示图案的统计特征。
     * @return 返回布尔值，若比例在指定范围内则返回 true，反之返回 false。
     */
    protected static boolean isRatioInRange(int[] counts) {
        // 计算图案比例，选择数组索引 0 和 1 作为特征比例的两个部分进行计算。
        int sum = counts[0] + counts[1];

        // 根据计数数组的四个元素计算比例。
        float ratio = (float) sum / (counts[2] + sum + counts[3]);

        // 判断计算出的比例是否在合适的范围内：若比例在 0.79167 到 0.89286 之间，继续进行后续判断。
        if (ratio >= 0.7916667F && ratio <= 0.89285713F) {
            // Reached only when the ratio passes. The ratio reads indexes 0 to 3, so counts needs
            // at least four entries, but this scan covers the whole array. If all four counts are
            // zero the ratio is 0/0, which is NaN, so both range checks fail and the result is
            // false.
            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;

            // 遍历计数数组，找出最大值和最小值。
            for (int count : counts) {
                if (count > max) {
                    max = count;
                }
                if (count < min) {
                    min = count;
                }
            }

            // 如果最大值小于最小值的 10 倍，则认为图案是有效的，并返回 true。
            if (max < 10 * min) {
                // With non-negative counts, any zero entry fails this test. Example {4,4,1,1}: the
                // ratio is 8/10 = 0.8, which is in range, and max 4 < 10 × min 1, so true. Example
                // {30,30,1,10}: the ratio is 60/71 ≈ 0.845, but 30 < 10 is false.
                return true;
            }
        }

        // 如果比例不在有效范围内，或者最大值与最小值的差距过大，返回 false。
        return false;
    }

    /**
     * 根据计数数组找到与给定图案匹配的索引。
     * 该方法依次比较计数数组与已知图案，返回第一个差异低于阈值的图案。
     *
     * @param counts  计数数组，表示图像中检测到的特征。
     * @param patterns 图案数组，包含与计数数组进行比较的预定义图案。
     * @return 返回第一个匹配图案的索引。
     * @throws NotFoundException 如果未能找到匹配的图案，则抛出异常。
     */
    protected static int findMatchIndex(int[] counts, int[][] patterns) throws NotFoundException {
        // 遍历所有的图案，寻找与计数数组匹配的图案。
        for (int i = 0; i < patterns.length; ++i) {
            // 计算计数数组与当前图案之间的差异，如果差异低于阈值，表示找到了匹配的图案。
            if (patternMatchVariance(counts, patterns[i], 0.45F) < 0.2F) {
                // Patterns are tried in array order and the first result under 0.2 wins, even if a
                // later pattern scores lower. An empty patterns array goes straight to the throw.
                return i;
            }
        }

        // 如果没有找到匹配的图案，则抛出 NotFoundException 异常。
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * 找到得分最低的索引，并将该索引的计数减 1。
     * 此方法通过遍历得分数组，找到得分最低的元素的索引，并将该索引对应的计数减少 1。
     *
     * @param counts 计数数组，表示每个得分项的计数。
     * @param scores 得分数组，表示每个得分项的分数。
     */
    protected static void decrementMinIndex(int[] counts, float[] scores) {
        // The loop bound is counts.length but it reads scores, so scores needs at least as many
        // entries as counts. The strict comparison keeps the earliest index on ties: scores
        // {0.5,0.2,0.2} with counts {3,3,3} lowers counts[1] to 2.
        int minIndex = 0;  // 初始化最小值索引为 0
        float minScore = scores[minIndex];  // 初始化最小得分为第一个元素

        // 遍历得分数组，找出最小得分及其索引。
        for (int i = 1; i < counts.length; ++i) {
            if (scores[i] < minScore) {
                minScore = scores[i];  // 更新最小得分
                minIndex = i;  // 更新最小得分对应的索引
            }
        }

        // 将最小得分对应的索引的计数减 1
        --counts[minIndex];
    }

    /**
     * 找到得分最高的索引，并将该索引的计数加 1。
     * 此方法通过遍历得分数组，找到得分最高的元素的索引，并将该索引对应的计数增加 1。
     *
     * @param counts 计数数组，表示每个得分项的计数。
     * @param scores 得分数组，表示每个得分项的分数。
     */
    protected static void incrementMaxIndex(int[] counts, float[] scores) {
        // Works like decrementMinIndex with a strict greater-than: scores {0.1,0.9,0.9} raises
        // counts[1] by one.
        int maxIndex = 0;  // 初始化最大值索引为 0
        float maxScore = scores[maxIndex];  // 初始化最大得分为第一个元素

        // 遍历得分数组，找出最大得分及其索引。
        for (int i = 1; i < counts.length; ++i) {
            if (scores[i] > maxScore) {
                maxScore = scores[i];  // 更新最大得分
                maxIndex = i;  // 更新最大得分对应的索引
            }
        }

        // 将最大得分对应的索引的计数加 1
        ++counts[maxIndex];
    }

    /**
     * 获取窗口计数数组。
     *
     * @return 返回窗口计数数组。
     */
    protected final int[] getWindowCounts() {
        // Returns the live eight-entry array, so a caller's writes change this instance's state.
        return windowCounts;
    }

    /**
     * 获取计数数组。
     *
     * @return 返回计数数组。
     */
    protected final int[] getCounts() {
        return counts;
    }

    /**
     * 获取 highCounts 计数数组。
     *
     * @return 返回 highCounts 计数数组。
     */
    protected final int[] getHighCounts() {
        // lowCounts and highCounts are both sized from half of windowCounts' length, so resizing
        // windowCounts resizes both.
        return highCounts;
    }

    /**
     * 获取权重数组。
     *
     * @return 返回权重数组。
     */
    protected final float[] getWeights() {
        return weights;
    }

    /**
     * 获取 lowCounts 计数数组。
     *
     * @return 返回 lowCounts 计数数组。
     */
    protected final int[] getLowCounts() {
        return lowCounts;
    }

    /**
     * 获取分数数组。
     *
     * @return 返回分数数组。
     */
    protected final float[] getScores() {
        return scores;
    }
}

/*
 * Bundles an int key with an int array and two ResultPoints built from two ints and one shared
 * score. Identity rests on the key alone, so equals and hashCode ignore the array and the parts.
 */
package app.pattern;

import com.google.zxing.ResultPoint;

/**
 * ScoredGroup 类包含一个键值（key）、一组整数（values）、
 * 以及两个 ResultPoint 对象（parts）。其中，parts 是分别用 first 和 second
 * 与同一个 score 值构建的。
 */
public final class ScoredGroup {

    /**
     * 该类的键值（key），用于标识此评分组。
     */
    private final int key;

    /**
     * 存储一组整数值的数组（values）。
     */
    private final int[] values;

    /**
     * 存储两个 ResultPoint 对象，每个对象由一个整数值和 score 构造。
     */
    private final ResultPoint[] parts;

    /**
     * 构造函数，用于初始化 ScoredGroup 对象。
     *
     * @param key 评分组的键值。
     * @param values 一个整数数组。
     * @param first 第一个部分的整数值。
     * @param second 第二个部分的整数值。
     * @param score 两个部分共用的值。
     */
    public ScoredGroup(int key, int[] values, int first, int second, int score) {
        this.key = key;
        // The array reference is kept as passed, so the caller's later changes show through
        // getValues.
        this.values = values;
        // The int score is widened to float and given to both parts, so the two always start with
        // the same score. Ints beyond 2^24 in magnitude may round.
        this.parts = new ResultPoint[] { new ResultPoint(first, (float) score), new ResultPoint(second, (float) score) };
    }

    /**
     * 判断当前对象是否与另一个对象相等。
     * 该方法通过比较两个对象的 key 值来判断是否相等。
     *
     * @param obj 要比较的对象。
     * @return 如果两个对象的 key 相同，则返回 true；否则返回 false。
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ScoredGroup) {
            ScoredGroup other = (ScoredGroup) obj;
            // Groups with the same key are equal even when their values or parts differ, which
            // decides what collapses together in sets and maps.
            return this.key == other.key;  // 比较两个对象的 key 值
        } else {
            return false;  // 如果不是 ScoredGroup 类型，返回 false
        }
    }

    /**
     * 返回当前对象的哈希码值。
     * 该方法直接返回 key 作为哈希码。
     *
     * @return 返回当前对象的哈希码值。
     */
    @Override
    public int hashCode() {
        // Returning the key keeps hashCode consistent with the key-only equals.
        return this.key;  // 返回 key 作为哈希码
    }

    /**
     * 获取 parts 数组。
     * parts 数组包含了两个 ResultPoint 对象。
     *
     * @return 返回 parts 数组。
     */
    public ResultPoint[] getParts() {
        // Returns the internal array itself, so replacing an element changes this group's parts.
        return this.parts;  // 返回 parts 数组
    }

    /**
     * 获取 values 数组。
     *
     * @return 返回 values 数组。
     */
    public int[] getValues() {
        return this.values;  // 返回 values 数组
    }

    /**
     * 获取评分组的 key 值。
     * key 是该评分组的标识符。
     *
     * @return 返回 key 值。
     */
    public int getKey() {
        return this.key;  // 返回 key 值
    }
}

/*
 * Immutable pair of ints whose equality, hash and text form all come from both fields.
 */
package app.pattern;

/**
 * IntPair 类表示一个整数对
 * 该类用于封装一对整数（即两个整型数值）并提供相关的操作，如比较、获取元素值等
 */
public class IntPair {

    /**
     * 整数对中的第一个元素
     * 存储该对中的第一个整数值
     */
    private final int first;

    /**
     * 整数对中的第二个元素
     * 存储该对中的第二个整数值
     */
    private final int second;

    /**
     * 构造函数，用于创建一个新的整数对
     * 该构造函数接受两个整数作为参数，并将它们存储在该对中
     *
     * @param first 整数对中的第一个元素
     * @param second 整数对中的第二个元素
     */
    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    /**
     * 判断当前对象是否与另一个对象相等
     * 该方法检查另一个对象是否为 IntPair 类型，并且它们的 first 和 second 值是否都相等，则它们是相等的
     *
     * @param other 需要比较的对象
     * @return 如果对象相等返回 true，否则返回 false
     */
    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof IntPair)) {
            return false;
        } else {
            IntPair otherPair = (IntPair) other;
            // Both fields must match in order, so (1,2) does not equal (2,1). A null argument
            // fails instanceof and returns false.
            return this.first == otherPair.first && this.second == otherPair.second;
        }
    }

    /**
     * 重写 hashCode 方法，返回当前对象的哈希码
     * 通过将 first 和 second 进行异或操作来计算哈希码
     *
     * @return 返回当前对象的哈希码
     */
    @Override
    public final int hashCode() {
        // XOR gives equal pairs equal hashes but collides often: (1,2) and (2,1) both give 3, and
        // any (n,n) gives 0.
        return this.first ^ this.second;  // 使用异或操作计算哈希码
    }

    /**
     * 返回整数对的字符串表示形式
     * 该方法将 first 和 second 值进行字符串拼接，并以括号形式展示
     *
     * @return 返回该整数对的字符串表示形式
     */
    @Override
    public final String toString() {
        // Prints first, then second in parentheses, so IntPair(3,7) shows as 3(7).
        return this.first + "(" + this.second + ')';  // 返回字符串表示形式
    }

    /**
     * 获取整数对中的第二个元素
     *
     * @return 返回对中的第二个整数值
     */
    public final int getSecond() {
        return this.second;
    }

    /**
     * 获取整数对中的第一个元素
     *
     * @return 返回对中的第一个整数值
     */
    public final int getFirst() {
        return this.first;
    }
}

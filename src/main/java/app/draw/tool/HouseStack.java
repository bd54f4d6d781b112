package app.draw.tool;

import com.kc.intelpaint.draw.bean.KYHouse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Last-in-first-out stack of KYHouse entries held in an ArrayList whose end is the top: push
 * appends, peek reads the last element and pop removes it.
 */
public class HouseStack implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<KYHouse> houses;

    public HouseStack() {
        houses = new ArrayList<KYHouse>();
    }

    public void push(KYHouse house) {
        houses.add(house);
    }

    /**
     * Throws IndexOutOfBoundsException when the stack is empty.
     */
    public KYHouse peek() {//获取栈顶的户型
        return houses.get(size() - 1);
    }

    public int size() {
        return houses.size();
    }

    public ArrayList<KYHouse> getHouses() {
        return houses;
    }

    public void pop() {
        houses.remove(size() - 1);
    }
}

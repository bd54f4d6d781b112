package app.draw.tool;

import com.kc.intelpaint.draw.bean.KYHouse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The same stack of KYHouse entries with the end of the list as the top, but the list is also a
 * public field, so outside code can change it directly.
 */
public class PublicHouseStack implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList<KYHouse> houses;

    public PublicHouseStack() {
        houses = new ArrayList<KYHouse>();
    }

    /**
     * Returns null instead of throwing when the stack is empty; pop still throws on an empty
     * stack.
     */
    public KYHouse peek() {
        if (size() <= 0) {
            return null;
        }
        return houses.get(size() - 1);
    }

    public void push(KYHouse house) {
        houses.add(house);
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

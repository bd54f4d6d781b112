package events;

import com.kc.intelpaint.houseinfo.models.HouseInfoBean;

/**
 * The answer of the house-info pages to a SaveClickEvent: the customer's details gathered from
 * every page, for HouseInfoActivity to store.
 */
public class OpeningItem {
    private final HouseInfoBean houseInfo;

    public OpeningItem(HouseInfoBean houseInfo) {
        this.houseInfo = houseInfo;
    }

    public HouseInfoBean getHouseInfo() {
        return houseInfo;
    }
}

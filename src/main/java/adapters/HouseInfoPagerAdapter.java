/*
 * The two pages of HouseInfoActivity: the customer's base information (customer_baseinfo) and
 * the customer's requests (customer_demand), each a HouseInfoPageFragment.
 */
package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class HouseInfoPagerAdapter extends FragmentPagerAdapter {

    public HouseInfoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return HouseInfoPageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return HouseInfoPageFragment.PAGE_COUNT;
    }
}

/*
 * One page of HouseInfoActivity. Page 0 (customer_baseinfo) holds owner, phone, region, address,
 * house name and type; page 1 (customer_demand) holds occupation, people, eating habit, hobby,
 * living habit and remarks. Page 0 also opens the contact picker (the activity reads the result
 * under request code 10086 and posts the number as a WallSegment, which page 0 shows), and answers
 * a SaveClickEvent by gathering the fields of every page into one HouseInfoBean posted as an
 * OpeningItem.
 */
package adapters;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.kc.intelpaint.houseinfo.models.HouseInfoBean;
import com.kc.intelpaint.mp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.OpeningItem;
import events.SaveClickEvent;
import events.WallSegment;

public class HouseInfoPageFragment extends Fragment {

    static final int PAGE_COUNT = 2;
    private static final int[] LAYOUTS = {R.layout.customer_baseinfo, R.layout.customer_demand};
    private static final String ARG_PAGE = "page";
    /** The request code HouseInfoActivity.onActivityResult reads a picked contact under. */
    private static final int CONTACT_REQUEST_CODE = 10086;

    private int page;
    private View root;

    static HouseInfoPageFragment newInstance(int page) {
        HouseInfoPageFragment fragment = new HouseInfoPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments() == null ? 0 : getArguments().getInt(ARG_PAGE);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(LAYOUTS[page], container, false);
        if (page == 0) {
            root.findViewById(R.id.iv_customer_getPhone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    try {
                        getActivity().startActivityForResult(intent, CONTACT_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactPicked(WallSegment event) {
        if (page == 0 && root != null) {
            ((EditText) root.findViewById(R.id.xet_customer_phonenum)).setText(event.getPhone());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveClick(SaveClickEvent event) {
        if (page != 0 || getFragmentManager() == null) {
            return;
        }
        HouseInfoBean bean = new HouseInfoBean();
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment instanceof HouseInfoPageFragment) {
                ((HouseInfoPageFragment) fragment).fill(bean);
            }
        }
        EventBus.getDefault().post(new OpeningItem(bean));
    }

    private void fill(HouseInfoBean bean) {
        if (root == null) {
            return;
        }
        if (page == 0) {
            bean.setOwnerName(text(R.id.xet_customer_name));
            bean.setContactInformation(text(R.id.xet_customer_phonenum));
            bean.setCityArea(text(R.id.xet_customer_provinces));
            bean.setAddress(text(R.id.xet_customer_address));
            bean.setHouseName(text(R.id.xet_customer_housename));
            bean.setHouseType(text(R.id.xet_customer_housetype));
        } else {
            bean.setOwnerOccupation(text(R.id.xet_customer_job));
            bean.setCount(text(R.id.xet_customer_people));
            bean.setEatingHabit(text(R.id.xet_customer_eat));
            bean.setHobby(text(R.id.xet_customer_hobby));
            bean.setLivingHabit(text(R.id.xet_customer_habits));
            bean.setNote(text(R.id.et_customer_remarks));
        }
    }

    private String text(int id) {
        return ((EditText) root.findViewById(id)).getText().toString().trim();
    }
}

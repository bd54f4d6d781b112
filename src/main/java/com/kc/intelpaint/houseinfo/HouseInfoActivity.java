/*
 * Hosts a two-page house-information screen: a TabLayout bound to a ViewPager whose tab labels
 * come from string resources, and a save button that only broadcasts a SaveClickEvent on the
 * EventBus. The actual save happens when an OpeningItem event arrives carrying a HouseInfoBean,
 * which replaces the held bean and is saved, with a toast reporting the outcome. A picked contact
 * comes back through onActivityResult, where its phone number is read and posted as a WallSegment
 * event. The activity stays registered with the bus from onCreate until onDestroy, and tab margins
 * are recomputed once after the first layout pass.
 */
package com.kc.intelpaint.houseinfo;

import events.OpeningItem;
import events.SaveClickEvent;
import events.WallSegment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.houseinfo.models.HouseInfoBean;
import com.kc.intelpaint.mp.R;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import adapters.HouseInfoPagerAdapter;

public class HouseInfoActivity extends BaseActivity {
    /**
     * onActivityResult handles only results carrying this request code; results with any other
     * code are ignored.
     */
    final int contactRequestCode=10086;
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView saveButton;
    /**
     * Starts as an empty bean and is replaced wholesale by each OpeningItem event.
     */
    HouseInfoBean houseInfo =new HouseInfoBean();
    /**
     * Holds one label per page; it is filled in onCreate before initTabs reads it.
     */
    String[] titles;

    /**
     * Expects a cursor already positioned on a contact row. Returns an empty string when the
     * contact has no phone number or the query finds no phone rows. With several numbers, the loop
     * overwrites on every row, so the last row wins; for example, rows A then B give B.
     */
    private String getContactPhoneNumber(Cursor cursor) {
        String phoneNumber ="";
        int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        if (hasPhoneNumber > 0) {
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phones.moveToFirst()) {
                while (!phones.isAfterLast()) {
                    int phoneColumn = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int phoneTypeColumn = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phoneType = phones.getInt(phoneTypeColumn);
                    String phoneNumber2 = phones.getString(phoneColumn);
                    phoneNumber=phoneNumber2;
                    phones.moveToNext();
                }
                if (!phones.isClosed()) {
                    phones.close();
                }

             }
        }
        return phoneNumber;
    }

    @Subscribe
    public void HouseInfoSave(OpeningItem event)
    {
        // The event's bean replaces the field, so the save and any later use work on the sender's
        // object.
        houseInfo =event.getHouseInfo();
        if (houseInfo.save()){
            KCLFApplication.context.showToast(getString(R.string.save_success));
        }
        else
            KCLFApplication.context.showToast(getString(R.string.fail_save));
    }


    void bindSaveButton(){
        saveButton=findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved here; the event goes to whatever subscribers the bus has for
                // SaveClickEvent.
                EventBus.getDefault().post(new SaveClickEvent());
            }
        });
    }

    void initTabs()
    {
        tabLayout=findViewById(R.id.tabLayout);
        for (String title:titles) {
            TabLayout.Tab tab= tabLayout.newTab();
            tab.setText(title);
            tabLayout.addTab(tab);

        }
       tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // This only registers a one-shot layout listener; the margins are computed later, once the
        // tab strip has been measured.
        adjustTabPadding(tabLayout);


        viewPager=findViewById(R.id.houseInfoPager);
        HouseInfoPagerAdapter adapter=new HouseInfoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter and discards the ones added above,
        // so the loop below puts the resource titles back. titles needs at least as many entries
        // as the adapter has pages, or the index runs past the array.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i <tabLayout.getTabCount() ; i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setText(titles[i]);
        };

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.themColor).init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String phoneNumber="";
        if (requestCode==contactRequestCode) {
            if (resultCode == RESULT_OK) {
                Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                // The cursor is moved to its first row because getContactPhoneNumber reads from
                // the cursor's current position.
                cursor.moveToFirst();
                phoneNumber=getContactPhoneNumber(cursor);

                WallSegment wall=new WallSegment(phoneNumber);
                EventBus.getDefault().post(wall);

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_info);
        // Registration must precede any event meant for this activity, and it is undone in
        // onDestroy so the bus stops holding a reference to the destroyed activity.
        EventBus.getDefault().register(this);
        // titles must be set before the tabs are built from them
        titles=new String[]{getString(R.string.base_info),getString(R.string.client_request)};
        initTabs();
        bindSaveButton();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除注册
    }

    public void adjustTabPadding(final TabLayout tabLayout) {
        //在initTabs()里调用
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so that the layout-parameter changes below, which trigger
                        // another layout pass, do not run this calculation again.
                        tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // 拿到tabLayout的mTabStrip属性
                        LinearLayout mTabStrip = null;

                        try {
                            // Reads TabLayout's private tab-strip container by reflection, since
                            // it is not exposed through a public method.
                            Field mTabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");

                            mTabStripField.setAccessible(true);
                            try {
                                mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        }

                        int tabCount = mTabStrip.getChildCount();
                        // These maxima carry across iterations, so each tab's margin uses the
                        // largest text size and length among itself and the tabs before it.
                        int resultTextMaxLength = 0;
                        int resultTextSize = 0;
                        for (int i = 0; i < tabCount; i++) {
                            View tabView = mTabStrip.getChildAt(i);
                            tabView.setPadding(0, 0, 0, 0);
                            if (tabView instanceof ViewGroup) {
                                ViewGroup viewGroup = (ViewGroup) tabView;

                                for (int j = 0; j < mTabStrip.getChildCount(); j++) {
                                    if (viewGroup.getChildAt(j) instanceof TextView) {

                                        TextView mTextView = (TextView) viewGroup.getChildAt(j);
                                        int textMaxLength = mTextView.getText().length();
                                        int textSize=(int)mTextView.getTextSize();
                                        if (textSize>resultTextSize){
                                            resultTextSize=textSize;
                                        }
                                        if (textMaxLength > resultTextMaxLength) {
                                            resultTextMaxLength = textMaxLength;
                                        }
                                    }
                                }
                            }

                            // Margin per side = (tab's share of width - (2dp + text size) *
                            // character count) / 2 - 2dp. For example, with width 1080, two tabs,
                            // 2dp as 6px, text size 42 and 4 characters: (540 - 48*4)/2 - 6 = 168.
                            // Wide text can make the margin negative.
                            int i1 = ((tabLayout.getWidth() / tabCount) - (KCLFApplication.context.dp2px(2.0F) + resultTextSize) * resultTextMaxLength) / 2 - KCLFApplication.context.dp2px(2.0F);

                            // Zero width with weight 1 splits the strip evenly among the tabs
                            // before the margins are applied.
                            LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
                            mlayoutParams.leftMargin = i1;
                            mlayoutParams.rightMargin = i1;
                            tabView.setLayoutParams(mlayoutParams);
                            tabView.invalidate();
                        }
                    }
                });
    }

    public void houseInfoBack(View view) {
        // Ends the activity directly; nothing is posted or saved first.
        finish();
    }
}

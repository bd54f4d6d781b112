/*
 * Three-wheel picker for feet-and-inch lengths: feet 0 to 400, whole inches 0 to 11, and
 * sixteenths of an inch. A selection is reported to one OnWheelSelectListener as its label, and
 * the view does not record it itself, so the receiver must write it into the public feetValue,
 * inchValue or markValue field before calling getFeetInchMark. applyFeetInch goes the other way,
 * parsing a text length and scrolling each wheel to its part, while show and hide toggle
 * visibility.
 */
package com.kc.intelpaint.draw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.contrarywind.view.WheelView;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.SettingSPInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.draw.tool.DrawConstants;
import app.geometry.GeometryUtils;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class InchFeetWheelView extends RelativeLayout {
    private List<String> feetItems = new ArrayList<>();
    private List<String> inchItems = new ArrayList<>();
    private List<String> markItems = new ArrayList<>();
    private WheelView mainWheel;
    private WheelView subWheel;
    private WheelView threeWheel;
    /**
     * Current labels for each wheel, starting at zero; they must use the same prime and quote
     * characters as the item lists, or the zero checks in getFeetInchMark do not match.
     */
    public String feetValue = "0′";
    public String inchValue = "0\"";
    public String markValue = "0\"";
    private View contentView;

    public InchFeetWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating without a parent drops the root's layout attributes, and the content is added
        // as a child afterwards. fillItems must run before setupWheels because the adapters wrap
        // those lists.
        contentView = inflater.inflate(R.layout.inchfeet_wheelview, null);
        fillItems();
        initViews();
        setupWheels();
        addView(contentView);
    }

    private void initViews() {
        this.mainWheel = (WheelView) this.contentView.findViewById(R.id.main_inchfeet_wheelview);
        this.subWheel = (WheelView) this.contentView.findViewById(R.id.sub_inchfeet_wheelview);
        this.threeWheel = (WheelView) this.contentView.findViewById(R.id.three_inchfeet_wheelview);
    }

    private void setupWheels() {
        mainWheel.setAdapter(new ArrayWheelAdapter<>(feetItems));
        mainWheel.setOnItemSelectedListener(new OnItemSelectedListener(){

            @Override
            public void onItemSelected(int index) {
                Log.d("WheelView",feetItems.get(index));
                if (listener!=null) {
                    // Passes the label, such as "12′", not the index.
                    listener.onFeetChanged(feetItems.get(index));
                }
            }
        });

        subWheel.setAdapter(new ArrayWheelAdapter<>(inchItems));
        subWheel.setOnItemSelectedListener(new OnItemSelectedListener(){

            @Override
            public void onItemSelected(int index) {
                Log.d("WheelView",inchItems.get(index));
                if (listener!=null) {
                    listener.onInchChanged(inchItems.get(index));
                }
            }
        });

        threeWheel.setAdapter(new ArrayWheelAdapter<>(markItems));
        threeWheel.setOnItemSelectedListener(new OnItemSelectedListener(){

            @Override
            public void onItemSelected(int index) {
                Log.d("WheelView",markItems.get(index));
                if (listener!=null) {
                    listener.onMarkChanged(markItems.get(index));
                }
            }
        });
    }

    private void fillItems() {
        // Index equals value for feet and inches, so index 12 is "12′".
        for (int i = 0; i <= 400; i++) {
            feetItems.add(i + "′");
        }
        for (int j = 0; j <= 11; j++) {
            inchItems.add(j + "\"");
        }

        // Index k stands for k sixteenths: 0 is shown as "0\"" and 3 as "3/16\"", giving 16
        // entries.
        for (int k = 0; k <= 15; k++) {
            if (k == 0) {
                markItems.add(k + "\"");
            } else {
                markItems.add(k + "/16\"");
            }

        }
    }

    public void hide() {
        if (isWheelVisible()) {
            this.setVisibility(View.GONE);
        }
    }


    public void applyFeetInch(String value) {
        // Does nothing unless the precision is foot-inch, so the wheels keep their old positions
        // otherwise.
        if (!SettingSPInfo.getPrecision().equals(DrawConstants.footInchLabel)) {
            return;
        }
        // Missing parts fall back to zero labels. Each part gets its unit mark appended before
        // matching; for example, a mark of "3/16" becomes "3/16\"".
        HashMap<String, String> map = GeometryUtils.parseFeetInches(value);
        String foot = map.get("foot");
        String inch = map.get("inch");
        String mark = map.get("mark");

        if (foot != null) {
            feetValue = foot + "′";
        } else {
            feetValue = "0′";
        }

        if (inch != null) {
            inchValue = inch + "\"";
        } else {
            inchValue = "0\"";
        }

        if (mark != null) {
            markValue = mark + "\"";
        } else {
            markValue = "0\"";
        }


        // Linear search by label. If nothing matches, for example more than 400 feet, that wheel
        // keeps its position while feetValue still holds the parsed label.
        for (int i = 0; i < feetItems.size(); i++) {
            if (feetItems.get(i).equals(feetValue)) {
                mainWheel.setCurrentItem(i);
                break;
            }
        }

        for (int j = 0; j < inchItems.size(); j++) {
            if (inchItems.get(j).equals(inchValue)) {
                subWheel.setCurrentItem(j);
                break;
            }
        }

        for (int m = 0; m < markItems.size(); m++) {
            if (markItems.get(m).equals(markValue)) {
                threeWheel.setCurrentItem(m);
                break;
            }
        }


    }


    /**
     * Builds display text from the three stored labels. With feet 5′, inch 3" and mark 1/16" all
     * non-zero, the result is "5′ 3 1/16\"", dropping the inch quote before the fraction. Feet
     * zero with inch and mark set gives "3 1/16\"". Feet and inch set with mark zero gives "5′
     * 3\"". Feet and mark set with inch zero gives "5′ 1/16\"". Otherwise at most one part is
     * non-zero and its label alone is returned, or "0′" when all three are zero.
     */
    public String getFeetInchMark() {
        String result;

        if (feetValue.equals("0′") || inchValue.equals("0\"") || markValue.equals("0\"")) {
            if (inchValue.equals("0\"") || markValue.equals("0\"")) {
                if (feetValue.equals("0′") || inchValue.equals("0\"")) {
                    if (feetValue.equals("0′") || markValue.equals("0\"")) {
                        if (!inchValue.equals("0\"")) {
                            result = inchValue;
                        } else if (!feetValue.equals("0′")) {
                            result = feetValue;
                        } else if (!markValue.equals("0\"")) {
                            result = markValue;
                        } else {
                            result = feetValue;
                        }

                    } else {
                        result = feetValue + " " + markValue;
                    }
                } else {
                    result = feetValue + " " + inchValue;
                }
            } else {
                result = inchValue.substring(0, inchValue.length() - 1) + " " + markValue;
            }


        } else {
            result = feetValue + " " + inchValue.substring(0, inchValue.length() - 1) + " " + markValue;
        }


        return result;
    }

    /**
     * Shows the view if it is hidden, then syncs the wheels to the given text.
     */
    public void show(String value) {

        if (!isWheelVisible()) {
            this.setVisibility(View.VISIBLE);
        }
        applyFeetInch(value);
    }

    public boolean isWheelVisible() {
        return this.getVisibility() == View.VISIBLE;
    }

    private OnWheelSelectListener listener;

    public void setOnInchFeetWheelSelectListener(OnWheelSelectListener listener) {
        this.listener = listener;
    }

    public interface OnWheelSelectListener {
        void onFeetChanged(String value);

        void onMarkChanged(String value);

        void onInchChanged(String value);
    }
}

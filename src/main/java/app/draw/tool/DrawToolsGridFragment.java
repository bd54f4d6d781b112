/*
 * Shows one tool page of the drawing toolbar as a four-column grid and hands the chosen item to
 * the hosting drawing screen. newInstance stores two ints in the arguments. onCreateView inflates
 * the layout, then initRecycler builds the grid, the empty lists and the adapter. loadTools then
 * reads the arguments, picks a string array of labels and a matching list of drawable ids, and
 * turns each label and icon pair into a DrawToolsItem for the adapter. A touch on a grid cell
 * looks up the item by its position in toolItems and makes it the canvas's current tool.
 */
package app.draw.tool;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.draw.dialogs.ToolsAdapter;
import com.kc.intelpaint.draw.graph.DrawActivity;
import com.kc.intelpaint.draw.graph.DrawRecyclerView;
import com.kc.intelpaint.draw.view.DrawToolsItem;
import com.kc.intelpaint.mp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 画图工具栏 子类 Fragment
 */
public class DrawToolsGridFragment extends Fragment {
    /**
     * Inflated in onCreateView; initRecycler looks up the grid inside it, so it must be set before
     * initRecycler runs.
     */
    protected View rootView;
    private DrawRecyclerView toolsRecycler;
    private ToolsAdapter toolsAdapter;
    /**
     * Items shown by the adapter, in grid order; the touch listener indexes this list with the
     * adapter position, so its order must match what the adapter was given.
     */
    private List<DrawToolsItem> toolItems;
    /**
     * Drawable ids that loadTools fills in the same order as names, so entry i is the icon for
     * label i.
     */
    private List<Integer> iconIds;
    private int type;//第二层分类
    private int category;//第一层分类：结构，陈设，户型布局
    /**
     * Labels from the chosen string array; its length decides how many items are built.
     */
    private String[] names;

    /**
     * Reads the two argument ints, selects the labels and icons for that category and type, and
     * publishes the resulting items to the adapter. It needs initRecycler to have run first,
     * because it writes into iconIds, toolItems and toolsAdapter, which are created there.
     */
    private void loadTools() {
        Bundle arguments = getArguments();
        // Both keys default to 0 when missing, so a fragment created without newInstance shows the
        // first list of the first category.
        type = arguments.getInt("key_type", 0);
        category = arguments.getInt("key_ftype", 0);
        // Only iconIds is reset here, before a branch appends to it.
        iconIds.clear();
        // The combinations that set names are category 0 with type 0 to 5, category 1 with type 0
        // to 3, and category 2 with type 0 to 4. The tab fragment passes its tab index as type and
        // its own position as category.
        if (category == 0) {//构件
            if (type == 0) {
                // Each branch sets names from one string array and appends icons in the same order
                // as that array's entries. Adding or reordering an entry in the array needs the
                // same change here, or labels and icons pair up wrongly.
                names = getActivity().getResources().getStringArray(R.array.structural_doors);
                iconIds.add(R.drawable.draw_bealock);
                iconIds.add(R.drawable.draw_singledoor);
                iconIds.add(R.drawable.draw_doubledoor);
                iconIds.add(R.drawable.draw_slidingdoor);
                iconIds.add(R.drawable.draw_frenchwindows);
                iconIds.add(R.drawable.draw_commondoor);
                iconIds.add(R.drawable.draw_baywindows);
                iconIds.add(R.drawable.draw_baywindow);
                iconIds.add(R.drawable.draw_handrail);
            } else if (type == 1) {
                names = getActivity().getResources().getStringArray(R.array.structural_beams);
                iconIds.add(R.drawable.draw_bridge);
                iconIds.add(R.drawable.draw_squarecolumn);
                iconIds.add(R.drawable.draw_cylinder);
                iconIds.add(R.drawable.draw_airflue);
                iconIds.add(R.drawable.draw_assure);
                iconIds.add(R.drawable.draw_customcircle);
            } else if (type == 2) {
                names = getActivity().getResources().getStringArray(R.array.structural_wallgoods);
                iconIds.add(R.drawable.draw_electricitybox);
                iconIds.add(R.drawable.draw_entranceguard);
                iconIds.add(R.drawable.draw_heatingradiator);
                iconIds.add(R.drawable.draw_airconditioner);
                iconIds.add(R.drawable.draw_gasmeter);
                iconIds.add(R.drawable.draw_bridge);
                iconIds.add(R.drawable.draw_strong);
                iconIds.add(R.drawable.draw_switch);
                iconIds.add(R.drawable.draw_downstream);
            } else if (type == 3) {
                names = getActivity().getResources().getStringArray(R.array.structural_landmarks);
                iconIds.add(R.drawable.draw_closestool);
                iconIds.add(R.drawable.draw_floordrain);
                iconIds.add(R.drawable.draw_fieldcutting);
                iconIds.add(R.drawable.draw_sailupstream);
                iconIds.add(R.drawable.draw_customcircle);
            } else if (type == 4) {
                names = getActivity().getResources().getStringArray(R.array.structural_stairway);
                iconIds.add(R.drawable.draw_stairsone);
                iconIds.add(R.drawable.draw_stairstow);
                iconIds.add(R.drawable.draw_stairstow_);
            } else if (type == 5) {
                names = getActivity().getResources().getStringArray(R.array.structural_wash);
                iconIds.add(R.drawable.lfsq_draw_bathtub);
                iconIds.add(R.drawable.lfsq_draw_wcsquatting);
                iconIds.add(R.drawable.lfsq_draw_wctoilets);
                iconIds.add(R.drawable.lfsq_draw_washbasin);
                iconIds.add(R.drawable.lfsq_draw_parts_1);
                iconIds.add(R.drawable.lfsq_draw_parts_2);
            }
        } else if (category == 1) {//家具
            if (type == 0) {
                names = getActivity().getResources().getStringArray(R.array.furniture_bedroom);
                iconIds.add(R.drawable.wan_neng_tu_biao);
                iconIds.add(R.drawable.furniture_bigchest);
                iconIds.add(R.drawable.round_wardrobe_left);
                iconIds.add(R.drawable.round_wardrobe_right);
                iconIds.add(R.drawable.furniture_15metersbed);
                iconIds.add(R.drawable.furniture_18metersbed);
                iconIds.add(R.drawable.furniture_deak);
                iconIds.add(R.drawable.furniture_bedsidetable);
                iconIds.add(R.drawable.furniture_dresser);
                iconIds.add(R.drawable.furniture_bookcase);
                iconIds.add(R.drawable.furniture_tv);
                iconIds.add(R.drawable.furniture_hangers);
            } else if (type == 1) {
                names = getActivity().getResources().getStringArray(R.array.furniture_livingroom);
                iconIds.add(R.drawable.wan_neng_tu_biao);
                iconIds.add(R.drawable.furniture_tv);
                iconIds.add(R.drawable.furniture_meal);
                iconIds.add(R.drawable.furniture_meal);
                iconIds.add(R.drawable.furniture_bmeal);
                iconIds.add(R.drawable.furniture_dining_table);
                iconIds.add(R.drawable.furniture_teatable);
                iconIds.add(R.drawable.furniture_onesofa);
                iconIds.add(R.drawable.furniture_twosofa);
                iconIds.add(R.drawable.furniture_threesofa);
                iconIds.add(R.drawable.furniture_rchair);
                iconIds.add(R.drawable.furniture_lchair);
            } else if (type == 2) {
                names = getActivity().getResources().getStringArray(R.array.furniture_kitchen);
                iconIds.add(R.drawable.furniture_kitchen);
                iconIds.add(R.drawable.furniture_filer);
                iconIds.add(R.drawable.furniture_water);
                iconIds.add(R.drawable.furniture_kitchenone);
                iconIds.add(R.drawable.furniture_kitchenl);
                iconIds.add(R.drawable.graphicinterface_furniture_kitchenl);
                iconIds.add(R.drawable.furniture_kitchenu);
                iconIds.add(R.drawable.graphicinterface_furniture_kitchenu);
            } else if (type == 3) {
                names = getActivity().getResources().getStringArray(R.array.furniture_study);
                iconIds.add(R.drawable.wan_neng_tu_biao);
                iconIds.add(R.drawable.furniture_12meterbed);
                iconIds.add(R.drawable.furniture_12meterbed);
                iconIds.add(R.drawable.furniture_ark);
                iconIds.add(R.drawable.furniture_deak);
                iconIds.add(R.drawable.furniture_rdesk);
                iconIds.add(R.drawable.furniture_ldesk);
                iconIds.add(R.drawable.furniture_desktable);
                iconIds.add(R.drawable.furniture_bdesktable);
                iconIds.add(R.drawable.furniture_onesofa);
                iconIds.add(R.drawable.furniture_recreationalchair);
            }
        } else if (category == 2) { //户型
            if (type == 0) {
                names = getActivity().getResources().getStringArray(R.array.room_livingroom);
                iconIds.add(R.drawable.modeling_1);
                iconIds.add(R.drawable.modeling_2);
                iconIds.add(R.drawable.modeling_3);
                iconIds.add(R.drawable.modeling_4);
                iconIds.add(R.drawable.modeling_5);
                iconIds.add(R.drawable.modeling_6);
            } else if (type == 1) {
                names = getActivity().getResources().getStringArray(R.array.room_restaurant);
                iconIds.add(R.drawable.modeling_7);
                iconIds.add(R.drawable.modeling_8);
                iconIds.add(R.drawable.modeling_9);
                iconIds.add(R.drawable.modeling_10);
                iconIds.add(R.drawable.modeling_11);
                iconIds.add(R.drawable.modeling_12);
            } else if (type == 2) {
                names = getActivity().getResources().getStringArray(R.array.room_kitchen);
                iconIds.add(R.drawable.door_b1_1);
                iconIds.add(R.drawable.door_b1_1);
                iconIds.add(R.drawable.door_b2_1);
                iconIds.add(R.drawable.door_b2_1);
            } else if (type == 3) {
                names = getActivity().getResources().getStringArray(R.array.room_bedroom);
                iconIds.add(R.drawable.modeling_19);
                iconIds.add(R.drawable.modeling_20);
                iconIds.add(R.drawable.modeling_21);
                iconIds.add(R.drawable.modeling_22);
                iconIds.add(R.drawable.modeling_23);
                iconIds.add(R.drawable.modeling_24);
            } else if (type == 4) {
                names = getActivity().getResources().getStringArray(R.array.room_toilet);
                iconIds.add(R.drawable.modeling_13);
                iconIds.add(R.drawable.modeling_14);
                iconIds.add(R.drawable.modeling_15);
                iconIds.add(R.drawable.modeling_16);
                iconIds.add(R.drawable.modeling_17);
                iconIds.add(R.drawable.modeling_18);
            }
        }
        // Builds one item per label. It relies on a branch above having set names and on iconIds
        // holding at least names.length ids, since iconIds.get(i) throws IndexOutOfBoundsException
        // for a missing index.
        for (int i = 0; i < names.length; i++) {
            DrawToolsItem item = new DrawToolsItem();
            // The three colour setters carry the item's coordinates: category, type and index
            // within the list. For example, category 1, type 2 and the third label give red 1,
            // green 2 and blue 2, with the id iconIds.get(2), which is furniture_water.
            item.setRed(category);
            item.setGreen(type);
            item.setBlue(i);
            item.setLabel(names[i]);
            item.setId(iconIds.get(i));
            toolItems.add(item);
        }
        // Hands the whole list to the adapter only after every item is built.
        toolsAdapter.setItems(toolItems);
    }

    /**
     * Creates the grid together with the empty lists and the adapter that loadTools fills, and
     * wires touches through to the host activity.
     */
    private void initRecycler() {
        toolsRecycler = (DrawRecyclerView) rootView.findViewById(R.id.rv_drawtools_content);
        // Four spans per row, so items fill the grid four to a line in list order.
        toolsRecycler.setLayoutManager(new GridLayoutManager(this.getActivity().
                getApplicationContext(), 4));
        toolItems = new ArrayList<>();
        iconIds = new ArrayList<>();
        toolsAdapter = new ToolsAdapter();
        toolsRecycler.setAdapter(toolsAdapter);
        toolsAdapter.setListener(new ToolsAdapter.OnToolTouchListener() {
            @Override
            public void onItemTouch(View v, int position) {
                // The touch is ignored when the host is not a DrawActivity, including when
                // getActivity returns null, since instanceof is false for null.
                if (getActivity() instanceof DrawActivity) {
                    DrawActivity activity = (DrawActivity) getActivity();
                    // The position indexes toolItems directly; this matches the grid because the
                    // adapter was given this same list.
                    activity.canvas.pendingToolItem = toolItems.get(position);
                    activity.showMainPanel();
                }
            }
        });
    }

    public DrawToolsGridFragment() {

    }

    /**
     * type is stored under key_type as the list within a category, and ftype under key_ftype as
     * the category; loadTools reads them back under the same keys. Because they are fragment
     * arguments, they are kept when the system recreates the fragment.
     */
    public static DrawToolsGridFragment newInstance(int type, int ftype) {
        DrawToolsGridFragment fragment = new DrawToolsGridFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        bundle.putInt("key_ftype", ftype);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment machinery attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.frag_draw_tools2, container, false);
        // initRecycler must run before loadTools, which fills the lists and the adapter that it
        // creates.
        initRecycler();
        loadTools();
        return rootView;
    }
}

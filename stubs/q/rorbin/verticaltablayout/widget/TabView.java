/*
 * Stand-in for TabView of the VerticalTabLayout library (q.rorbin.verticaltablayout), which no
 * registry serves: one tab of a VerticalTabLayout, a centred title whose colour follows the
 * checked state (the selected colour of its TabTitle when checked, the normal one otherwise).
 */
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class TabView extends TextView implements ITabView {
    private ITabView.TabTitle title = new ITabView.TabTitle.Builder().build();
    private boolean checked;

    public TabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding / 2, padding, padding / 2, padding);
        applyColor();
    }

    public void setTitle(ITabView.TabTitle title) {
        if (title != null) {
            this.title = title;
            setText(title.content);
            applyColor();
        }
    }

    public ITabView.TabTitle getTitle() {
        return title;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        applyColor();
    }

    public boolean isChecked() {
        return checked;
    }

    private void applyColor() {
        setTextColor(checked ? title.colorSelected : title.colorNormal);
    }
}

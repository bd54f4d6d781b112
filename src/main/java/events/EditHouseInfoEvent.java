package events;

import com.kc.intelpaint.houselist.bean.KYProject;

/**
 * Posted after a house's details were edited and saved: the list row at position shows project.
 */
public class EditHouseInfoEvent {
    private final int position;
    private final KYProject project;

    public EditHouseInfoEvent(int position, KYProject project) {
        this.position = position;
        this.project = project;
    }

    public int getPosition() {
        return position;
    }

    public KYProject getProject() {
        return project;
    }
}

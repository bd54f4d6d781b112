package events;

/**
 * Posted when the save button of the house-info screen (HouseInfoActivity) is pressed: its pages
 * collect what was typed and answer with an OpeningItem.
 */
public class SaveClickEvent {
}

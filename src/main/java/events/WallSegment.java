package events;

/**
 * Posted by HouseInfoActivity with the phone number of the contact the user picked, for the
 * house-info page that shows the customer's phone.
 */
public class WallSegment {
    private final String phone;

    public WallSegment(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}

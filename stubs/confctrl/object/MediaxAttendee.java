// Stand-in for the vendor conference-control SDK: one attendee of a BookInfoMediax booking; setters with empty bodies take values the stand-in does not use.
package confctrl.object;

import confctrl.common.ConfRole;

public class MediaxAttendee {
    private String name;
    private String number;
    private ConfRole role;
    private AttendeeType type;

    public void setAccountId(String accountId) {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public ConfRole getRole() {
        return role;
    }

    public void setRole(ConfRole role) {
        this.role = role;
    }

    public AttendeeType getType() {
        return type;
    }

    public void setType(AttendeeType type) {
        this.type = type;
    }
}

// Stand-in for the vendor conference-control SDK: a conference booking request on the second server kind; setters with empty bodies take values the stand-in does not use.
package confctrl.object;

import java.util.List;

public class BookInfoMediax {
    private String subject;
    private int mediaType;
    private int confLen;
    private int size;
    private int numOfAttendee;
    private List<MediaxAttendee> mediaxAttendeeList;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /** Media flags: 1 voice, 4 HD video, 16 data. */
    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /** Length in seconds. */
    public int getConfLen() {
        return confLen;
    }

    public void setConfLen(int confLen) {
        this.confLen = confLen;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getNumOfAttendee() {
        return numOfAttendee;
    }

    public void setNumOfAttendee(int numOfAttendee) {
        this.numOfAttendee = numOfAttendee;
    }

    public List<MediaxAttendee> getMediaxAttendeeList() {
        return mediaxAttendeeList;
    }

    public void setMediaxAttendeeList(List<MediaxAttendee> mediaxAttendeeList) {
        this.mediaxAttendeeList = mediaxAttendeeList;
    }

    public void setMode(ConfEncryptMode mode) {
    }

    public void setLanguage(Language language) {
    }

    public void setTimeZone(TimeZone timeZone) {
    }

    public void setReminder(Reminder reminder) {
    }

    public void setType(UserType type) {
    }

    public void setAllowInvite(int allowInvite) {
    }

    public void setAllowVideoControl(int allowVideoControl) {
    }

    public void setAutoInvite(int autoInvite) {
    }

    public void setAutoProlong(int autoProlong) {
    }

    public void setConfFilter(int confFilter) {
    }

    public void setEnterPrompt(int enterPrompt) {
    }

    public void setLeavePrompt(int leavePrompt) {
    }

    public void setMultiStreamFlag(int multiStreamFlag) {
    }

    public void setRecordFlag(int recordFlag) {
    }

    public void setWelcomeVoiceEnable(int welcomeVoiceEnable) {
    }
}

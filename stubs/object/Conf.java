// Stand-in for the vendor SDK: conference notice payload (onConfNotify).
package object;

public class Conf {
    private final String subject;

    public Conf(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }
}

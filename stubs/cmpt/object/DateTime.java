// Stand-in for the vendor certificate component: a point in time (UTC), such as a certificate's expiry.
package cmpt.object;

import java.util.Calendar;
import java.util.TimeZone;

public class DateTime {
    private final long sec64;
    private final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    public DateTime(long sec64) {
        this.sec64 = sec64;
        calendar.setTimeInMillis(sec64 * 1000L);
    }

    /** Seconds since the epoch. */
    public long getSec64() {
        return sec64;
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}

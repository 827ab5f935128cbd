// Stand-in for the vendor conference-control SDK: the in-memory conference server (booking service and MCU) behind TupConfCtrlManager and the data-conference engine.
package confctrl.sdk;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conferences live here while the app runs: bookings create them, the list, conference control
 * and the data-conference engine read and change them. All state is guarded by this class's lock.
 */
public final class ConfServer {
    /** Told when a conference ends, so the call stand-in can hang up the calls that were in it. */
    public interface EndListener {
        void onConferenceEnded(String confId);
    }

    /** M number of the one MCU. */
    static final int MCU = 1;

    private static final int DEFAULT_LENGTH = 7200;
    private static final List<Conf> CONFS = new ArrayList<Conf>();
    private static final Map<Integer, String> CALLS = new HashMap<Integer, String>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int lastId = 70000;
    private static EndListener endListener;

    private ConfServer() {
    }

    static final class Site {
        final int t;
        final String number;
        final String name;
        final boolean isdn;
        boolean joined;
        boolean muted;

        Site(int t, String number, String name, boolean isdn) {
            this.t = t;
            this.number = number;
            this.name = (name == null || name.isEmpty()) ? number : name;
            this.isdn = isdn;
        }
    }

    static final class Conf {
        final String id;
        final String name;
        final String password;
        final String owner;
        final int start;
        int end;
        final boolean data;
        final String cryptKey;
        boolean dataEnded;
        boolean locked;
        boolean ended;
        int chairT;
        int broadcastT;
        /** The document another site shares (that site's T), and its page; 0 when none is shared. */
        int shareDocument;
        int sharePage;
        private int nextT = 1;
        final List<Site> sites = new ArrayList<Site>();

        Conf(String owner, String name, String password, int start, int lengthSeconds, boolean data) {
            this.id = nextId();
            this.owner = owner;
            this.name = (name == null || name.isEmpty()) ? id : name;
            this.password = password == null ? "" : password;
            this.start = start;
            this.end = start + (lengthSeconds > 0 ? lengthSeconds : DEFAULT_LENGTH);
            this.data = data;
            byte[] key = new byte[16];
            RANDOM.nextBytes(key);
            StringBuilder hex = new StringBuilder();
            for (byte b : key) {
                hex.append(String.format("%02x", b));
            }
            this.cryptKey = hex.toString();
        }

        Site addSite(String number, String siteName, boolean isdn) {
            Site site = new Site(nextT++, number, siteName, isdn);
            sites.add(site);
            return site;
        }

        Site site(int m, int t) {
            for (Site site : sites) {
                if (m == MCU && site.t == t) {
                    return site;
                }
            }
            return null;
        }

        Site siteOf(String number) {
            for (Site site : sites) {
                if (site.number.equals(number)) {
                    return site;
                }
            }
            return null;
        }

        boolean running() {
            int now = now();
            return !ended && start <= now && now < end;
        }
    }

    private static synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /** The user part of a number such as "1234@example.org" or "sip:1234@example.org". */
    public static String user(String number) {
        if (number == null) {
            return "";
        }
        int at = number.indexOf('@');
        String user = at < 0 ? number : number.substring(0, at);
        return user.substring(user.indexOf(':') + 1);
    }

    static synchronized void add(Conf conf) {
        CONFS.add(conf);
    }

    static synchronized Conf find(String id) {
        for (Conf conf : CONFS) {
            if (conf.id.equals(id)) {
                return conf;
            }
        }
        return null;
    }

    /** Conferences that have not ended and that the number books or sits in, by start time. */
    static synchronized List<Conf> listFor(String number, int latestStart) {
        List<Conf> found = new ArrayList<Conf>();
        int now = now();
        for (Conf conf : CONFS) {
            boolean mine = conf.owner.equals(number) || conf.siteOf(number) != null;
            if (mine && !conf.ended && conf.end > now && (latestStart <= now || conf.start <= latestStart)) {
                int i = 0;
                while (i < found.size() && found.get(i).start <= conf.start) {
                    i++;
                }
                found.add(i, conf);
            }
        }
        return found;
    }

    /** The conference a dialled number reaches: the one whose id it dials, as the conference list gives it. */
    private static Conf byNumber(String dialled) {
        return find(user(dialled));
    }

    /** The running conference a call reached: the one it was bound to, else the latest one the number sits in. */
    static synchronized Conf confOfCall(int callId, String number) {
        Conf bound = CALLS.containsKey(callId) ? byNumber(CALLS.get(callId)) : null;
        if (bound != null) {
            return bound.running() ? bound : null;
        }
        Conf latest = null;
        for (Conf conf : CONFS) {
            if (conf.running() && conf.siteOf(number) != null && (latest == null || conf.start > latest.start)) {
                latest = conf;
            }
        }
        return latest;
    }

    static void end(Conf conf) {
        EndListener listener;
        synchronized (ConfServer.class) {
            if (conf.ended) {
                return;
            }
            conf.ended = true;
            conf.chairT = 0;
            conf.broadcastT = 0;
            listener = endListener;
        }
        if (listener != null) {
            listener.onConferenceEnded(conf.id);
        }
    }

    /** True when the number dials a conference that is running now. */
    public static synchronized boolean isConference(String number) {
        Conf conf = byNumber(number);
        return conf != null && conf.running();
    }

    /** True when the number is the id of a running conference that has a data conference. */
    public static synchronized boolean hasDataConference(String number) {
        Conf conf = byNumber(number);
        return conf != null && dataRunning(Integer.parseInt(conf.id));
    }

    /** The subject of the running conference the number dials; null when it dials none. */
    public static synchronized String subject(String number) {
        Conf conf = byNumber(number);
        return conf != null && conf.running() ? conf.name : null;
    }

    /** Binds a connected call to the conference whose id it dialled. */
    public static synchronized void callConnected(int callId, String number) {
        CALLS.put(callId, number);
    }

    public static synchronized void setEndListener(EndListener listener) {
        endListener = listener;
    }

    /**
     * Answer of the data-conference server to a join.
     *
     * @return 0 joined, 7 conference over or unknown, 26 wrong conference key
     */
    public static synchronized int dataJoin(int confId, String confKey) {
        if (!dataRunning(confId)) {
            return 7;
        }
        return find(String.valueOf(confId)).cryptKey.equals(confKey) ? 0 : 26;
    }

    /**
     * The site at number shares page `page` (from 1) of a document in the newest running data
     * conference it has joined, or turns to that page; page 0 stops the share. Each joined
     * data-conference instance reports it at its next heartbeat.
     *
     * @return false when the number has joined no running data conference
     */
    public static synchronized boolean sharePage(String number, int page) {
        Conf found = null;
        for (Conf conf : CONFS) {
            Site site = conf.siteOf(number);
            if (site != null && site.joined && conf.data && !conf.dataEnded && conf.running()) {
                found = conf;
            }
        }
        if (found == null) {
            return false;
        }
        found.shareDocument = page > 0 ? found.siteOf(number).t : 0;
        found.sharePage = Math.max(page, 0);
        return true;
    }

    /** What a data conference shares: {document, page}, both 0 when nothing is. */
    public static synchronized int[] dataShare(int confId) {
        Conf conf = find(String.valueOf(confId));
        return conf == null ? new int[2] : new int[] {conf.shareDocument, conf.sharePage};
    }

    public static synchronized boolean dataRunning(int confId) {
        Conf conf = find(String.valueOf(confId));
        return conf != null && conf.data && !conf.dataEnded && conf.running();
    }

    /**
     * Ends the data part of a conference; only the chairman's site may.
     *
     * @return 0 ended, 7 no such data conference, 26 the site is not the chairman
     */
    public static synchronized int dataTerminate(int confId, int t) {
        if (!dataRunning(confId)) {
            return 7;
        }
        Conf conf = find(String.valueOf(confId));
        if (conf.chairT == 0 || conf.chairT != t) {
            return 26;
        }
        conf.dataEnded = true;
        return 0;
    }
}

// Stand-in for the vendor enterprise-directory component: the directory server, answering from the directory.csv file beside this class.
package corpsdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Entries sit in catalogues (units) given as a path from the root. A search with a key returns
 * the people below the given catalogue path whose name, number, email or phones contain the
 * key; a search without a key returns one level: the catalogues directly below the path, then
 * the people directly in it. Results come page by page on the directory's own thread.
 */
public final class CorpDirectory {
    /** Answer to one search. */
    public interface SearchListener {
        void onSearchResult(int seqNo, List<Entry> entries, boolean lastPage);
    }

    /** A person, or a catalogue (then only dn and name are set, and name is the catalogue's name). */
    public static final class Entry {
        public final boolean catalogue;
        public final String dn;
        public final String name;
        public final String number;
        public final String lineType;
        public final String email;
        public final String mobile;
        public final String office;
        public final String address;
        final List<String> path;

        Entry(List<String> path, String[] f) {
            this.catalogue = f == null;
            this.path = path;
            this.name = catalogue ? path.get(path.size() - 1) : f[1];
            StringBuilder dn = new StringBuilder((catalogue ? "ou=" : "cn=") + name);
            for (int i = path.size() - (catalogue ? 2 : 1); i >= 0; i--) {
                dn.append(",ou=").append(path.get(i));
            }
            this.dn = dn.toString();
            this.number = catalogue ? "" : f[2];
            this.lineType = catalogue ? "" : f[3];
            this.email = catalogue ? "" : f[4];
            this.mobile = catalogue ? "" : f[5];
            this.office = catalogue ? "" : f[6];
            this.address = catalogue ? "" : f[7];
        }

        boolean matches(String key) {
            String k = key.toLowerCase(Locale.ROOT);
            for (String field : new String[] {name, number, email, mobile, office}) {
                if (field.toLowerCase(Locale.ROOT).contains(k)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "CorpDirectory");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static List<Entry> people;
    private static int lastSeqNo = 0;

    private CorpDirectory() {
    }

    private static synchronized List<Entry> people() throws IOException {
        if (people == null) {
            List<Entry> read = new ArrayList<Entry>();
            InputStream in = CorpDirectory.class.getResourceAsStream("directory.csv");
            if (in == null) {
                throw new IOException("directory.csv is not on the class path");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, UTF8));
            try {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    String[] f = line.split(";", -1);
                    if (!line.startsWith("#") && f.length == 8) {
                        read.add(new Entry(Arrays.asList(f[0].split("/")), f));
                    }
                }
            } finally {
                reader.close();
            }
            people = read;
        }
        return people;
    }

    private static boolean under(List<String> path, List<String> base) {
        return path.size() >= base.size() && path.subList(0, base.size()).equals(base);
    }

    /**
     * Starts a search.
     *
     * @param key text to look for; empty lists one catalogue level
     * @param page page wanted, from 0
     * @param pageSize entries per page
     * @param cataloguePath catalogue names from the root down (empty or null = the whole directory)
     * @return the sequence number the answer will carry (always above 0)
     */
    public static int search(final String key, final int page, final int pageSize, List<String> cataloguePath,
                             final SearchListener listener) {
        final List<String> base = cataloguePath == null ? new ArrayList<String>() : new ArrayList<String>(cataloguePath);
        final int seqNo;
        synchronized (CorpDirectory.class) {
            seqNo = ++lastSeqNo;
        }
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                List<Entry> found = new ArrayList<Entry>();
                try {
                    List<Entry> persons = new ArrayList<Entry>();
                    Set<List<String>> catalogues = new LinkedHashSet<List<String>>();
                    for (Entry person : people()) {
                        if (!under(person.path, base)) {
                            continue;
                        }
                        if (key != null && !key.isEmpty()) {
                            if (person.matches(key)) {
                                persons.add(person);
                            }
                        } else if (person.path.size() == base.size()) {
                            persons.add(person);
                        } else {
                            catalogues.add(person.path.subList(0, base.size() + 1));
                        }
                    }
                    for (List<String> path : catalogues) {
                        found.add(new Entry(path, null));
                    }
                    found.addAll(persons);
                } catch (IOException e) {
                    found.clear();
                }
                int from = Math.min(Math.max(page, 0) * Math.max(pageSize, 1), found.size());
                int to = Math.min(from + Math.max(pageSize, 1), found.size());
                listener.onSearchResult(seqNo, new ArrayList<Entry>(found.subList(from, to)), to >= found.size());
            }
        });
        return seqNo;
    }
}

// Stand-in for the vendor enterprise-directory component: the component object the app creates (its directory server is CorpDirectory).
package corpsdk;

import common.CorpManagerNotify;

public class CorpManager {
    public CorpManager(CorpManagerNotify notify) {
    }

    public void loadLib() {
    }
}

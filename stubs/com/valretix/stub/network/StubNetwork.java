// Stand-in for the third-party ad network behind the Valretix platforms: the network's answer to
// an ad request. A third-party block marked "no fill" answers every load with a load failure.
package com.valretix.stub.network;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class StubNetwork {

    /** Code of the "no fill" load failure. */
    public static final int NO_FILL = 204;

    private static final Set<String> noFill = Collections.synchronizedSet(new HashSet<String>());

    public static void setNoFill(String thirdPartyBlockId, boolean on) {
        if (on) {
            noFill.add(thirdPartyBlockId);
        } else {
            noFill.remove(thirdPartyBlockId);
        }
    }

    public static boolean isNoFill(String thirdPartyBlockId) {
        return noFill.contains(thirdPartyBlockId);
    }

    /** Every block fills again. */
    public static void reset() {
        noFill.clear();
    }
}

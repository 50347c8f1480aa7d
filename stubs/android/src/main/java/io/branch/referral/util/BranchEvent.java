package io.branch.referral.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a Branch event (see io.branch.referral.Branch): logging keeps it in memory. */
public class BranchEvent {
    public static final List<BRANCH_STANDARD_EVENT> LOGGED = new ArrayList<>();

    private final BRANCH_STANDARD_EVENT name;

    public BranchEvent(BRANCH_STANDARD_EVENT name) {
        this.name = name;
    }

    public boolean logEvent(Context context) {
        // Nothing reaches Branch's service, unlike the SDK.
        LOGGED.add(name);
        return true;
    }
}

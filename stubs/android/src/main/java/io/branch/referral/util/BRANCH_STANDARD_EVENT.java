package io.branch.referral.util;

/** Stand-in for Branch's standard event names (see io.branch.referral.Branch). */
public enum BRANCH_STANDARD_EVENT {
    /**
     * Only one SDK event.
     */
    COMPLETE_REGISTRATION
}

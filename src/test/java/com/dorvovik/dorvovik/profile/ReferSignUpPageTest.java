/*
 * Seeds sixteen referral records on the stub server for the signed-in user, opens ReferSignUpPage
 * from the own profile's drawer and checks the paging. The first load must give fifteen entries in
 * seeding order and move the page counter to 2. A second loadReferrals call must add the one that
 * is left.
 */
package com.dorvovik.dorvovik.profile;

import static org.junit.Assert.*;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.refer_sign_up.ReferSignUpPage;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

/** From the own profile's drawer: the users who signed up through the user's referral code, 15 a page. */
@RunWith(RobolectricTestRunner.class)
public class ReferSignUpPageTest {
    @Test
    public void referredUsersListedFifteenAPage() {
        Store.User me = AppHarness.signIn("Ravi");
        Store store = StubServer.store();
        // Sixteen is one more than a page, so the second page holds exactly one referral.
        for (int i = 1; i <= 16; i++) {
            Store.User friend = store.newUser();
            friend.name = "Friend " + i;
            // Each record ties a new friend to the user's username as referral code and to the
            // user's id as referrer.
            store.referrals.add(Map.of("referral_code", me.username, "referrer", String.valueOf(me.id),
                    "user", String.valueOf(friend.id), "date_joined", "2026-12-01"));
        }
        CurrentUserProfilePage profile = Robolectric.buildActivity(CurrentUserProfilePage.class).setup().get();
        profile.navigationView.getMenu().performIdentifierAction(R.id.referrals, 0);
        ReferSignUpPage page = (ReferSignUpPage) AppHarness.next(profile);
        // The page counter reaching 2 marks the first page as loaded.
        assertTrue(AppHarness.waitFor(() -> page.page == 2, 10000));
        assertEquals(15, page.referrals.size());
        assertEquals("Friend 1", page.referrals.get(0).name);
        page.loadReferrals(); // as a scroll to the end of the list does
        assertTrue(AppHarness.waitFor(() -> page.referrals.size() == 16, 10000));
    }
}

package com.dorvovik.dorvovik.profile;

import com.dorvovik.dorvovik.AppHarness;

import io.paperdb.Paper;

import org.robolectric.RuntimeEnvironment;

import stub.server.Store;
import stub.server.StubServer;

/** A user signed in on the server and on the device, as a phone login leaves them. */
final class ProfileFixture {
    private ProfileFixture() {
    }

    static Store.User signIn(String name) {
        AppHarness.startServer();
        Store.User user = StubServer.store().newUser();
        user.guest = false;
        user.name = name;
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().write("access_token", StubServer.store().issueTokens(user)[0]);
        Paper.book().write("user_id", String.valueOf(user.id));
        return user;
    }
}

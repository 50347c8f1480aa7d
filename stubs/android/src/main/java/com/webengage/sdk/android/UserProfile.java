package com.webengage.sdk.android;

import com.webengage.sdk.android.utils.Gender;

/** Stand-in for WebEngage's user profile (see {@link WebEngage}): the fields the app sets. */
public final class UserProfile {
    public final String firstName;
    public final String lastName;
    public final String birthDate;
    public final String phoneNumber;
    public final String email;
    public final Gender gender;

    UserProfile(Builder builder) {
        firstName = builder.firstName;
        lastName = builder.lastName;
        birthDate = builder.birthDate;
        phoneNumber = builder.phoneNumber;
        email = builder.email;
        gender = builder.gender;
    }

    public static final class Builder {
        String firstName;
        String lastName;
        String birthDate;
        String phoneNumber;
        String email;
        Gender gender;

        public Builder setFirstName(String value) {
            firstName = value;
            return this;
        }

        public Builder setLastName(String value) {
            lastName = value;
            return this;
        }

        public Builder setBirthDate(String value) {
            birthDate = value;
            return this;
        }

        public Builder setPhoneNumber(String value) {
            phoneNumber = value;
            return this;
        }

        public Builder setEmail(String value) {
            email = value;
            return this;
        }

        public Builder setGender(Gender value) {
            gender = value;
            return this;
        }

        public UserProfile build() {
            return new UserProfile(this);
        }
    }
}

package com.webengage.sdk.android.utils;

/** Stand-in for WebEngage's gender values (see com.webengage.sdk.android.WebEngage). */
public enum Gender {
    MALE, FEMALE, OTHER;

    /** The gender named by value ("male", "Female"...), or null for any other text. */
    public static Gender valueByString(String value) {
        for (Gender gender : values()) {
            if (gender.name().equalsIgnoreCase(value)) {
                return gender;
            }
        }
        return null;
    }
}

/*
 * Profile filled from the login reply and kept through LocalConfig; gender is kept as text and
 * read as a number through getGender.
 */
package com.mellevia.sdk.moduel.login;

/**
 * The logged-in user's profile, from the login reply.
 */
public class UserProfile {
    /**
     * The bound phone number ("" when none).
     */
    public String mobile;
    public String nickname;
    /**
     * "1" male, "2" female.
     */
    public String gender;
    public String qqNumberText;
    public String wxText;
    public String qqGroupText;
    public String qqNumber;

    public int getGender() {
        try {
            // Null or non-numeric text, such as "abc", throws NumberFormatException and is read as
            // 1.
            return Integer.parseInt(gender);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}

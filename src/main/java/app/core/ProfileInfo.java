package app.core;

import java.util.Date;

/**
 * A user's profile as the app shows and edits it; UserProfileRecord is its wire form.
 */
public final class ProfileInfo {
    public String nickName;
    public String overlayName;
    public String signature;
    public String countryCode;
    public Gender gender = Gender.Unspecific;
    public Date dateOfBirth;
}

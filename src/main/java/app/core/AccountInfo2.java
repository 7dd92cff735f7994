package app.core;

/**
 * The signed-in account as AccountStore keeps it.
 */
public final class AccountInfo2 {
    public String userName;
    public long userId;
    public int loginToken;
    public Boolean verified;
    public EmailInfo emailInfo;
    public ParcelableItem phoneInfo;
    public ProfileInfo profile;
}

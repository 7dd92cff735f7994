/*
 * Compact stored form of an email entry, with the verified flag kept as a byte, converted both
 * ways to EmailInfo.
 */
package app.core;

public final class EMailRecord {
    public String  em;
    public byte    v;

    public final EmailInfo toEMailInfo() {
        EmailInfo emailInfo = new EmailInfo();
        emailInfo.address = this.em;
        // Any positive v counts as verified. Zero and negative values do not.
        emailInfo.verified = Boolean.valueOf(this.v > (byte) 0);
        return emailInfo;
    }

    public static EMailRecord fromEMailInfo(EmailInfo emailInfo) {
        EMailRecord eMailRecord = new EMailRecord();
        eMailRecord.em = emailInfo.address;
        // verified must be non-null here because it is unboxed.
        eMailRecord.v = emailInfo.verified.booleanValue() ? (byte) 1 : (byte) 0;
        return eMailRecord;
    }
}

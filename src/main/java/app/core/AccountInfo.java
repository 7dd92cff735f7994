/*
 * Plain mutable record of account fields and a UserProfileRecord, with no behavior.
 */
package app.core;

public final class AccountInfo {
    public short av;
    public String un;
    public String p;
    public String em;
    public String lng;
    public UserProfileRecord pf;
    
}

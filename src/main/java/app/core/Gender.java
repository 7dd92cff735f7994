/*
 * Gender choices, each carrying the numeric code AccountStore persists.
 */
package app.core;

public enum Gender {


    Unspecific(0),
    Male(1),
    Female(2);

    public int code;

    private Gender(int code) {
        this.code = code;
    }
}

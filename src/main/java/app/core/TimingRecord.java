/*
 * Plain data holder with six public fields and no methods.
 */
package app.core;

public final class TimingRecord {
    public long                 e;
    public long                 p;

    public String               s;

    public int                  t;
    public long                 u;

    public byte                 z;
}

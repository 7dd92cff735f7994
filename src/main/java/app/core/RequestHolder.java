/*
 * Plain holder for an ErrorCode and a ResultParcel.
 */
package app.core;

public class RequestHolder {
    public ErrorCode     r;
    public ResultParcel  v;
}

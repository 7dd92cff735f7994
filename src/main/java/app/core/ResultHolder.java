/*
 * Plain holder for a single ErrorCode.
 */
package app.core;

public class ResultHolder {
    public ErrorCode r;
}

/*
 * Holds one ErrorCode in the public field r, which stays null until assigned.
 */
package app.core;

public class ContainerHolder
{
    public ErrorCode r;
    
    public ContainerHolder() {
        super();
    }
}

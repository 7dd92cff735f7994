/*
 * Runnable that hands a list and a flag to AccountController.processDeferredItems and then clears
 * that same list, so the caller's list is empty once run returns.
 */
package app.core;

import java.util.ArrayList;

final class DeferredListUpdate implements Runnable {

    private AccountController owner;
    private ArrayList items;
    private boolean flag;
    private boolean active;

    DeferredListUpdate(AccountController owner, ArrayList items, boolean flag) {
        this.owner = owner;
        this.items = items;
        this.flag = flag;
        active = true;
    }

    @Override
    public final void run() {
        owner.processDeferredItems(items, flag);
        items.clear();
    }
}

/*
 * Click listener that calls fire() on its ActionTrigger for every click and ignores the clicked
 * view.
 */
package app.core;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    private ActionOwner owner;
    private ActionTrigger action;
    
    ActionClickListener(final ActionOwner owner, final ActionTrigger action) {
        super();
        this.owner = owner;
        this.action = action;
    }
    
    @Override
    public final void onClick(final View view) {
        this.action.fire();
    }
}

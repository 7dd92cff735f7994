package app.core;

import android.view.View;

/**
 * Sends every click to the owner's onAction, whichever view was clicked.
 */
final class ActionClickListener2 implements View.OnClickListener {
    private ActionOwner owner;

    ActionClickListener2(ActionOwner actionOwner) {
        this.owner = actionOwner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onAction();
    }
}

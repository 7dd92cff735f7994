/*
 * Runnable that holds an AccountController and a ViewHolder and passes the view to handleView when
 * it runs.
 */
package app.core;

final class HideKeyboardRunnable implements Runnable {

    private AccountController owner;
    private ViewHolder view;

    HideKeyboardRunnable(AccountController owner, ViewHolder view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        owner.handleView(view);
    }
}

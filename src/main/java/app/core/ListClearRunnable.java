/*
 * Runnable that sends a list and a refresh flag to AccountController.processItems, then clears
 * that same list, so the caller's list is empty afterwards.
 */
package app.core;

import java.util.ArrayList;

final class ListClearRunnable implements Runnable {

	private AccountController owner;
	private ArrayList items;
	private int count;
	private boolean refresh;
	private boolean active;

	ListClearRunnable(AccountController owner, ArrayList items, boolean refresh) {
		this.owner = owner;
		this.items = items;
		count = 1;
		this.refresh = refresh;
		active = true;
	}

	@Override
	public final void run() {
		owner.processItems(items, refresh);
		items.clear();
	}
}

/*
 * Wraps a single FragmentTransaction. Each builder method passes its work to that transaction and
 * returns this, so calls can be chained until commit.
 */
package app.core;

import android.app.Fragment;
import android.app.FragmentTransaction;

import com.coolmix.mobiapp.posusu.R;

/**
 * A fragment transaction on R.id.container. apply() puts it on the back stack, so popping it
 * brings the hidden screen back.
 */
public final class TransactionBuilder {
    private final FragmentTransaction transaction;

    TransactionBuilder(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * add keeps any fragments already in the container, while replace removes them first; popping
     * the back stack entry reverses either one.
     */
    public TransactionBuilder add(Fragment fragment, String tag) {
        this.transaction.add(R.id.container, fragment, tag);
        return this;
    }

    public TransactionBuilder replace(Fragment fragment, String tag) {
        this.transaction.replace(R.id.container, fragment, tag);
        return this;
    }

    public TransactionBuilder setTransition() {
        this.transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        return this;
    }

    public TransactionBuilder hide(Fragment fragment) {
        this.transaction.hide(fragment);
        return this;
    }

    public TransactionBuilder apply() {
        // With a null name, the entry can only be popped in order, not by name.
        this.transaction.addToBackStack(null);
        return this;
    }

    public int commit() {
        // Returns the back stack entry id when apply() was called; otherwise the result is
        // negative.
        return this.transaction.commit();
    }
}

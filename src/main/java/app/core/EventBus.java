package app.core;

/**
 * What a fragment asks of the activity that hosts it: show another screen, and hand one result
 * back to the screen underneath.
 */
public interface EventBus {
    void showFragment(BaseFragment fragment);

    void setPendingResult(String resultKey, Object result);

    void clearPendingResult();

    Object takePendingResult(String resultKey);
}

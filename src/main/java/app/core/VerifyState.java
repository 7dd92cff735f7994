package app.core;

/**
 * The service's verdict on a photo. Pass is an exact match; High, Medium and Low are ever weaker
 * matches, so a larger value means less confidence. Failed stands apart from that scale.
 */
public enum VerifyState {
    Failed(0),
    Pass(1),
    High(2),
    Medium(3),
    Low(4);

    private final int value;

    private VerifyState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /** Any value that names no state, null included, reads as Failed. */
    public static VerifyState fromValue(Integer value) {
        if (value != null) {
            for (VerifyState state : values()) {
                if (state.value == value.intValue()) {
                    return state;
                }
            }
        }
        return Failed;
    }
}

package app.core;

/**
 * Told at each frame of an animation.
 */
interface ViewUpdateOwner {
    void onViewUpdated();
}

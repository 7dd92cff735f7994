package app.core;

/** Handed on to AccountController.handleView (HideKeyboardRunnable); declares nothing its users call. */
interface ViewHolder {
}

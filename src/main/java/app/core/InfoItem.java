package app.core;

import android.graphics.Color;
import android.view.View;

/**
 * One row of the photo details: a view of its own, a spacer (spacerText on spacerColor), or a
 * title and caption with a value at the right.
 */
final class InfoItem {
    View view;
    String spacerText;
    int spacerColor;
    String title;
    String caption;
    String value;
    int valueColor = Color.DKGRAY;
    int labelColor = Color.BLACK;
    boolean bold;
}

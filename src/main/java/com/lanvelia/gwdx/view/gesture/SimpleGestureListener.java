package com.lanvelia.gwdx.view.gesture;

import android.view.GestureDetector;

/**
 * Base of the app's gesture listeners: every gesture is ignored unless a subclass overrides it.
 */
public class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
}

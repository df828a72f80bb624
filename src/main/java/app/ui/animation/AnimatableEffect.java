/*
 * A subtype of Animatable that adds no methods of its own.
 */
package app.ui.animation;

import android.graphics.drawable.Animatable;

public interface AnimatableEffect extends Animatable {
}

/*
 * Each test builds a plain View, fills ShapeAttributes and calls
 * ShapeDrawableHelper.applyBackground. It then reads the resulting StateListDrawable through
 * colorOf, which sets a state set and returns the solid colour of whichever GradientDrawable is
 * current.
 */
package shape2;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shape.ShapeAttributes;

/**
 * The background the Ansen shape views get: the pressed colour shows only while pressed, and a
 * selected view takes its select colour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShapeDrawableHelperTest {

    /**
     * With no states passed, the state set is empty, so the default item is current; passing
     * state_pressed gives BLUE in the first test and no state gives RED.
     */
    private static int colorOf(StateListDrawable background, int... state) {
        background.setState(state);
        return ((GradientDrawable) background.getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void pressedColourShowsOnlyWhilePressed() {
        View view = new View(RuntimeEnvironment.getApplication());
        ShapeAttributes attributes = new ShapeAttributes();
        attributes.solidColor = Color.RED;
        attributes.pressedSolidColor = Color.BLUE;

        ShapeDrawableHelper.applyBackground(view, attributes);

        StateListDrawable background = (StateListDrawable) view.getBackground();
        assertEquals(Color.BLUE, colorOf(background, android.R.attr.state_pressed));
        assertEquals(Color.RED, colorOf(background));
    }

    @Test
    public void selectedViewTakesSelectColour() {
        View view = new View(RuntimeEnvironment.getApplication());
        // The view is selected before the background is built, and colorOf then passes no
        // state_selected. So GREEN can only come from the helper reading the view's selected flag.
        view.setSelected(true);
        ShapeAttributes attributes = new ShapeAttributes();
        attributes.solidColor = Color.RED;
        attributes.selectSolidColor = Color.GREEN;

        ShapeDrawableHelper.applyBackground(view, attributes);

        assertEquals(Color.GREEN, colorOf((StateListDrawable) view.getBackground()));
    }
}

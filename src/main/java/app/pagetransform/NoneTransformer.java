/*
 * Leaves every page untouched; isPagingEnabled reports true.
 */
package app.pagetransform;

import android.view.View;

public class NoneTransformer extends PageTransformer {
    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void transformPage(View view, float position) {
    }
}

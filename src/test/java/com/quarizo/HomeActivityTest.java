/*
 * Checks that HomeActivity starts on the maths tricks categories: the app's application class, the
 * category fragment on top with its action-bar title, and a list that fills and shows rows.
 */
package com.quarizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.quarizo.activity.HomeActivity;
import com.quarizo.fragment.mathtricks.MathTricksCategoryFragment;

import org.junit.Test;

public class HomeActivityTest extends AppTestCase {

    @Test
    public void startsOnTheMathsTricksCategories() {
        HomeActivity activity = startHome();
        assertTrue(activity.getApplication() instanceof QuariZoApplication);
        assertTrue(top(activity) instanceof MathTricksCategoryFragment);
        assertEquals(activity.getString(R.string.title_maths_category), activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.rv_math_tricks_category);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Child views exist only after a layout pass, so hasRoom and the child count are checked
        // after layOut.
        layOut(activity.getWindow().getDecorView());
        assertTrue(hasRoom(list));
        assertTrue(list.getChildCount() > 0);
    }
}

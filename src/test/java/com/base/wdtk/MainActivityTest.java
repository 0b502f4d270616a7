/*
 * Checks that the main screen opens on FragmentHome and that each bottom tab, pressed in turn and
 * finally back to home, leaves exactly one visible page in main_container of the expected fragment
 * class.
 */
package com.base.wdtk;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.base.wdtk.fragment.FragmentDiscover;
import com.base.wdtk.fragment.FragmentHome;
import com.base.wdtk.fragment.FragmentMe;
import com.base.wdtk.fragment.discover.FragmentDongtai;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void opensOnHomeAndEachTabShowsItsPage() {
        MainActivity main = start();
        assertTrue(shown(main) instanceof FragmentHome);
        click(main, R.id.tab_dongtai);
        assertTrue(shown(main) instanceof FragmentDongtai);
        click(main, R.id.tab_discover);
        assertTrue(shown(main) instanceof FragmentDiscover);
        click(main, R.id.tab_me);
        assertTrue(shown(main) instanceof FragmentMe);
        click(main, R.id.tab_home);
        assertTrue(shown(main) instanceof FragmentHome);
    }

    /** The one page of the main screen that is visible. */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // All three tests are needed: the fragment sits in main_container, Fragment.isVisible
            // holds (added, not hidden, view attached and shown), and its root view is VISIBLE. A
            // page hidden by either fragment hiding or view visibility is skipped.
            if (fragment.getId() == R.id.main_container && fragment.isVisible()
                    && fragment.getView().getVisibility() == View.VISIBLE) {
                // A second match fails with "two pages shown". If nothing matches, the result is
                // null and the instanceof check in the test fails.
                assertTrue("two pages shown", visible == null);
                visible = fragment;
            }
        }
        // Null when no fragment in main_container passes all three tests.
        return visible;
    }
}

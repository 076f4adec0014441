/*
 * Checks the AdMob bridge Main: init adds one full-screen overlay to the game's content view, and
 * show puts a banner into that overlay at a vertical and horizontal placement or takes it out.
 * assertPlacedAt reads the RelativeLayout rules on the banner's layout parameters to check
 * placement. overlay finds the overlay as the content view's last child.
 */
package com.welmetix.unityadmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        // Main keeps its layout in static fields, which outlive a test's game activity.
        for (String name : new String[] {"layout", "layoutParams", "adView"}) {
            Field field = Main.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Activity game = Robolectric.setupActivity(Activity.class);
        UnityPlayer.currentActivity = game;
        content = game.findViewById(android.R.id.content);
    }

    private RelativeLayout overlay() {
        return (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
    }

    private static void assertPlacedAt(AdView banner, int vertical, int horizontal) {
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        // getRules has one entry per verb and 0 means the rule is off, so nonzero entries for both
        // verbs show the banner is anchored on both axes.
        assertNotEquals(0, rules[vertical]);
        assertNotEquals(0, rules[horizontal]);
    }

    @Test
    public void initAddsOneOverlayAndALaterInitChangesNothing() {
        int before = content.getChildCount();
        Main.init("unit-1", 0, 1, 2);
        // The second init must change nothing: there is no second overlay, the unit stays unit-1,
        // and placement 1,2 from the first call stays bottom and right.
        Main.init("unit-2", 1, 0, 0);

        assertEquals(before + 1, content.getChildCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay().getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay().getLayoutParams().height);
        Main.show(true);
        AdView banner = (AdView) overlay().getChildAt(0);
        assertEquals("unit-1", banner.adUnitId);
        assertSame(AdSize.SMART_BANNER, banner.adSize);
        assertPlacedAt(banner, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    @Test
    public void showPutsTheBannerInAndTakesItOut() {
        Main.show(false); // before init there is no layout, and nothing to take out
        Main.init("unit-1", 0, 0, 0);

        Main.show(true);
        AdView banner = (AdView) overlay().getChildAt(0);
        // Placement 0,0 is expected to give top and horizontal centre.
        assertPlacedAt(banner, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL);
        // The AdView here sets a solid background colour only in loadAd, so a ColorDrawable shows
        // that an ad was requested.
        assertTrue(banner.getBackground() instanceof ColorDrawable);

        Main.show(false);
        assertEquals(0, overlay().getChildCount());
    }

    @Test
    public void showAtAPlacementMovesTheBannerAndKeepsThePlacement() {
        Main.init("unit-1", 0, 0, 0);
        Main.show(true);

        // Vertical 1 and horizontal 1 give bottom and left; the banner is moved rather than added
        // again, and a later show(true) keeps this placement.
        Main.show(true, 1, 1);
        assertEquals(1, overlay().getChildCount());
        assertPlacedAt((AdView) overlay().getChildAt(0), RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT);

        Main.show(false);
        Main.show(true);
        assertPlacedAt((AdView) overlay().getChildAt(0), RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT);
    }
}

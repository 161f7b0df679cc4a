package com.nordetix.selfiecamera.fragment;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Option cycling of the quick settings buttons. */
@RunWith(RobolectricTestRunner.class)
public class PanelRulesTest {
    @Test
    public void optionGroupCyclesAndWraps() {
        OptionItem auto = new OptionItem(1, 0), on = new OptionItem(3, 0), off = new OptionItem(2, 0);
        OptionItem[] items = {auto, on, off};
        // Starts at on; each syncSelection moves to the next item and wraps: on, off, auto.
        OptionGroup flash = new OptionGroup(items, on);
        assertSame(off, flash.syncSelection());
        assertSame(auto, flash.syncSelection());
        assertSame(auto, flash.getSelectedItem());
        // A stored value that matches no item starts over at the first one.
        assertSame(auto, new OptionGroup(items, null).syncSelection());
    }
}

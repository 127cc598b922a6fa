package com.to.base.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilTest {

    @Test
    public void sourceIdPicksOneChannelIgnoringCase() {
        // The mixed-case id sets only the JRTT flag; the other two stay false.
        ChannelUtil.setChannel("toutiao_JRTT_01");
        assertTrue(ChannelUtil.isJrtt());
        assertFalse(ChannelUtil.isGdt());
        assertFalse(ChannelUtil.isKshou());

        // An empty id sets none of the three flags.
        ChannelUtil.setChannel("");
        assertFalse(ChannelUtil.isJrtt() || ChannelUtil.isGdt() || ChannelUtil.isKshou());
    }
}

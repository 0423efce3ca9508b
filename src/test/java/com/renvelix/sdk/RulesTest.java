/*
 * Checks that each AESUtils encode/decode pair restores the input, and that PriorityUtil.pickAd
 * honours its zero-priority rule.
 */
package com.renvelix.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvelix.sdk.entity.AdInfo;
import com.renvelix.sdk.util.PriorityUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.AESUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void aesUtilsPairsRoundTrip() throws Exception {
        String text = "{\"user\":\"player1\",\"level\":12}";
        String hex = AESUtils.encode(text);
        // The String form gives lowercase hex text.
        assertTrue(hex.matches("[0-9a-f]+"));
        assertEquals(text, AESUtils.decode(hex));

        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        byte[] ecb = AESUtils.decode(AESUtils.encode(plain, key), key);
        // The text is 29 bytes. The byte-array decode returns more than that, starting with the
        // plaintext.
        assertArrayEquals(plain, Arrays.copyOf(ecb, plain.length));
        // The first byte after the plaintext is 0, so this decode does not strip its padding.
        assertEquals(0, ecb[plain.length]);

        // The generator pair restores exactly the original bytes.
        assertArrayEquals(plain, AESUtils.decodeGenerator(AESUtils.encodeGenerator(plain, key), key));
    }

    private static AdInfo ad(int priority) {
        AdInfo ad = new AdInfo();
        ad.setPriority(priority);
        return ad;
    }

    @Test
    public void pickAdNeverDrawsPriorityZeroBesideAPositiveOne() {
        List<AdInfo> ads = Arrays.asList(ad(0), ad(30), ad(0), ad(70));
        // 200 draws from 0,30,0,70 never return a zero-priority ad.
        for (int i = 0; i < 200; i++) {
            assertTrue(PriorityUtil.pickAd(ads).getPriority() > 0);
        }
        List<AdInfo> zeros = Arrays.asList(ad(0), ad(0));
        // When all priorities are zero, an ad from the list is still returned.
        assertTrue(zeros.contains(PriorityUtil.pickAd(zeros)));
        assertNull(PriorityUtil.pickAd(new ArrayList<AdInfo>()));
    }
}

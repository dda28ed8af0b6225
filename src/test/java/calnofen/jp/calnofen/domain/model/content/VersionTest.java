/*
 * Pins the Version rules. Parts compare as numbers from the most significant, and equal versions
 * pass isAtLeast. Only three dot-separated numeric parts make a valid version.
 */
package calnofen.jp.calnofen.domain.model.content;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The version rule that decides whether MainActivity shows the force-update dialog. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    @Test
    public void comparesPartsAsNumbersMostSignificantFirst() {
        // Compared as numbers 10 > 9, so 0.10.0 passes even though the string "0.10.0" sorts
        // before "0.9.1".
        assertTrue(new Version("0.10.0").isAtLeast(new Version("0.9.1")));
        assertTrue(new Version("1.2.3").isAtLeast(new Version("1.2.3")));
        assertFalse(new Version("1.2.3").isAtLeast(new Version("1.2.4")));
        assertFalse(new Version("1.9.9").isAtLeast(new Version("2.0.0")));
    }

    @Test
    public void malformedVersionsAreInvalid() {
        assertFalse(new Version(null).isValid());
        assertFalse(new Version("1.2").isValid());
        assertFalse(new Version("1.x.3").isValid());
        assertTrue(new Version("1.2.3").isValid());
    }
}

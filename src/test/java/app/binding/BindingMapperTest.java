/*
 * Checks the data-binding mapper with no layouts registered, where lookups fall through to zero or
 * null. The static tagRequired map switches on a check that a bound view carries a tag.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingMapperTest {

    @Test
    public void mapperKnowsNoLayoutAndChecksTagsWhereRequired() {
        BindingMapper mapper = new BindingMapper();
        assertEquals(0, mapper.getLayoutId(null));
        assertEquals(0, mapper.getLayoutId("layout/unknown_0"));
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertTrue(mapper.collectDependencies().get(0) instanceof DataBinderMapperImpl);
        View view = new View(RuntimeEnvironment.getApplication());
        assertNull(mapper.getDataBinder(null, view, 5));
        // An empty view array is also answered with null.
        assertNull(mapper.getDataBinder(null, new View[0], 5));
        // Marking layout id 5 as tag-required makes an untagged view an error. The finally block
        // clears the static map so that later tests see it empty.
        BindingMapper.tagRequired.put(5, 1);
        try {
            mapper.getDataBinder(null, view, 5);
            throw new AssertionError("an untagged view was bound");
        } catch (RuntimeException expected) {
            assertEquals("view must have a tag", expected.getMessage());
        } finally {
            BindingMapper.tagRequired.clear();
        }
    }
}

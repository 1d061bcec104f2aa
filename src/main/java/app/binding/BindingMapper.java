/*
 * Data binding mapper with no generated layouts of its own. Its tables hold only the "_all" BR id
 * and no layout names or tag requirements, so both getDataBinder overloads return null and
 * getLayoutId returns 0 for every tag. Actual bindings are resolved through collectDependencies,
 * which adds the base adapters' DataBinderMapperImpl.
 */
package app.binding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindingMapper extends DataBinderMapper {

    public static class BrIds {
        public static final SparseArray<String> brNames = new SparseArray<>(1);
        static {
            brNames.put(0, "_all");
        }
    }

    public static class LayoutIds {
        public static final HashMap<String,Integer> layoutIdByName = new HashMap<String, Integer>(0);
    }

    /**
     * Empty, so get returns the default 0 for every layout id and the tag checks never throw.
     */
    public static final SparseIntArray tagRequired = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,int
            layoutId) {
        if (tagRequired.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Returns null for any id other than 0.
        return BrIds.brNames.get(id);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.layoutIdByName.get(tag);
        // Unknown tags map to 0, which means no layout.
        return tmpVal == null ? 0 : tmpVal;
    }


    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,int
            layoutId) {

        // Null or empty arrays return early, before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        if (tagRequired.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}

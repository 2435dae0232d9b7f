/*
 * Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler
 * generates into an app and no artifact holds: DataBindingUtil's mapper. It hands each layout to
 * the app's own com.elbedex.ui.DataBinderMapperImpl (and the mappers that one names), which the
 * runtime loads by name on the first lookup.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.elbedex.ui");
    }
}

// Stands in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler
// generates for each app (no generator runs in this build). DataBindingUtil creates it in its
// static initialiser; it hands every lookup on to the app's own mapper,
// com.dorderix.cody.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dorderix.cody.DataBinderMapperImpl());
  }
}

// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data binding plugin generates
// into the app: merges the mapper of each module that has binding layouts (com.yy.leopard's, named by
// class so that it is loaded when first needed).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.yy.leopard.DataBinderMapperImpl");
    }
}

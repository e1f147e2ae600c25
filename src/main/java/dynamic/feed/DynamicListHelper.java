/*
 * Final class with a static show method that takes a DynamicListView and a list.
 */
package dynamic.feed;

import java.util.List;

public final class DynamicListHelper {

    public static void show(DynamicListView listView, List dynamics) {


    }


}

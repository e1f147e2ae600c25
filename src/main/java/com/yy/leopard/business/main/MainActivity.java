package com.yy.leopard.business.main;

import com.yy.leopard.business.square.bean.AdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen of this version of the app is not part of the build; what its holders read
 * from it, the ads loaded for the app's ad slots, is kept here.
 */
public class MainActivity {
    public static List<AdBean> adList = new ArrayList<>();
}

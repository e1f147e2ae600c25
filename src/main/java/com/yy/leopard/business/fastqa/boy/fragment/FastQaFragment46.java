package com.yy.leopard.business.fastqa.boy.fragment;

import androidx.fragment.app.Fragment;

/**
 * The 1v1 fast-QA game screen of this version is not part of the build; what its holders read
 * from it, the media type of the round being played (1 picture, 2 voice, 3 video), is kept here.
 */
public class FastQaFragment46 extends Fragment {
    public static int oneToOneType;
}

package com.dorderix.mp3convert;

public final class R {
    private R(){}
}

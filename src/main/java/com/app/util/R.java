package com.app.util;

public final class R {
	private R() {
	}
}

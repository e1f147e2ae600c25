package com.app.presenter;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options app.base.GlideRequests keeps (Glide's generated-API options type).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}

package com.fenlatia.ojk_app_android.other;

import com.bumptech.glide.request.RequestOptions;

/**
 * The default options type that GlideRequests stores. Nothing is added to RequestOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}

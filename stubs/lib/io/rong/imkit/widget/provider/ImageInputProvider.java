// Stand-in for RongCloud IMKit (io.rong.imkit.widget.provider): the "pick a picture" input button.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {

    public ImageInputProvider(RongContext context) {
        super(context);
    }
}

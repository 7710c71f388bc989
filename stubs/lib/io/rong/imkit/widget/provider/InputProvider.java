// Stand-in for RongCloud IMKit (io.rong.imkit.widget.provider): the extra buttons of the chat input bar.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {

    public abstract static class ExtendProvider {
        private final RongContext context;

        protected ExtendProvider(RongContext context) {
            this.context = context;
        }
    }
}
